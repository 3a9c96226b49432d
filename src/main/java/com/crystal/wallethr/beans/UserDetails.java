/*
 * Holds a user's id, company, display and user names, photo, IMEI and password-expiry flag as Gson
 * reads them from same-named JSON keys. The class carries no table annotation.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.google.gson.annotations.SerializedName;

public class UserDetails {
    public static final String $TYPE = "UserDetails";
    /**
     * Only IMEI carries FieldVersion, here with version 3. It has a getter but no setter, so it
     * changes only through deserialization or reflection.
     */
    @FieldVersion(version = 3)
    @SerializedName("IMEI")
    private String IMEI;

    /**
     * CompanyId and UserId are boxed and are null when absent, so unboxing them needs a check.
     */
    @SerializedName("CompanyId")
    private Integer CompanyId;

    @SerializedName("UserId")
    private Integer UserId;

    public String getIMEI() {
        return IMEI;
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(Integer companyId) {
        CompanyId = companyId;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer userId) {
        UserId = userId;
    }

    @SerializedName("DisplayName")
    private String DisplayName;

    @SerializedName("UserName")
    private String UserName;

    /**
     * This is a primitive boolean, so a missing PasswordExpired key leaves it false rather than
     * null.
     */
    @SerializedName("PasswordExpired")
    private boolean PasswordExpired;

    @SerializedName("Photo")
    private String Photo;

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public boolean isPasswordExpired() {
        return PasswordExpired;
    }

    public void setPasswordExpired(boolean passwordExpired) {
        PasswordExpired = passwordExpired;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
