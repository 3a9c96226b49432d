/*
 * Carries one employee's details as Gson reads them from JSON keys matching the field names,
 * including the lowercase id and text keys. It has no table annotation and is not in
 * WalletDatabase.TABLES. Each getter and setter only reads or writes its public field, which
 * callers may also touch directly.
 */
package com.crystal.wallethr.beans;

import com.google.gson.annotations.SerializedName;

public class EmployeeModel {

    public static final String $TYPE = "EmployeeModel";

    /**
     * This is a boxed Integer that stays null when the key is absent, so unboxing the result of
     * getAssociateID needs a null check first.
     */
    @SerializedName("AssociateID")
    public Integer AssociateID;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("Department")
    public String Department;

    @SerializedName("Designation")
    public String Designation;

    @SerializedName("Location")
    public String Location;

    @SerializedName("Photo")
    public String Photo;

    /**
     * The id key arrives as a String, separate from the numeric AssociateID, and this class never
     * keeps the two in step.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("text")
    public String text;

    public Integer getAssociateID() {
        return AssociateID;
    }

    public void setAssociateID(Integer associateID) {
        AssociateID = associateID;
    }

    public String getAssociateCode() {
        return AssociateCode;
    }

    public void setAssociateCode(String associateCode) {
        AssociateCode = associateCode;
    }

    public String getAssociateName() {
        return AssociateName;
    }

    public void setAssociateName(String associateName) {
        AssociateName = associateName;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
