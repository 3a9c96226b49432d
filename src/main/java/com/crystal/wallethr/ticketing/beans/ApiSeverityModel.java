/*
 * Holds one severity level, filled by Gson and mapped to the local store by annotations. Its
 * toString returns the severity name, so code that prints or lists the object shows the name, or
 * null when no name is set.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

public class ApiSeverityModel {

    public static final String $TYPE = "ApiSeverity";
    @IsID
    private int _id;

    @FieldName("SeverityId")
    @SerializedName("SeverityId")
    @IsSubID
    public Integer SeverityId;

    @FieldName("SeverityName")
    @SerializedName("SeverityName")
    public String SeverityName;

    /**
     * Order value as received; nothing in this class sorts by it.
     */
    @FieldName("Sort")
    @SerializedName("Sort")
    public Integer Sort;

    @FieldName("IsDeleted")
    @SerializedName("IsDeleted")
    public Boolean IsDeleted;

    public Integer getSeverityId() {
        return SeverityId;
    }

    public void setSeverityId(Integer SeverityId) {
        this.SeverityId = SeverityId;
    }

    public String getSeverityName() {
        return SeverityName;
    }

    public void setSeverityName(String SeverityName) {
        this.SeverityName = SeverityName;
    }

    public Integer getSort() {
        return Sort;
    }

    public void setSort(Integer Sort) {
        this.Sort = Sort;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    /**
     * Returns null when SeverityName is null, not an empty string.
     */
    @Override
    public String toString() {
        return getSeverityName();
    }
}
