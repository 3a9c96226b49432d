/*
 * Holds an employee's details as Gson reads them from JSON and exposes them through the
 * ILocationAndEmp getters. Most getters return the matching field unchanged; getId and getViewType
 * return constants.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class EmployeeModel implements ILocationAndEmp {
    public static final String $TYPE = "EmployeeModel";
    /**
     * AssociateCode^AssociateID^AssociateName^Department^Designation^Location^Photo
     */
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateID")
    public Integer AssociateID;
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
    @SerializedName("id")
    public String id;
    @SerializedName("text")
    public String text;

    /**
     * Returns a constant for every instance; no field affects it.
     */
    public String getViewType() {
        return "";
    }

    @Override
    public Integer getAssociateID() {
        return AssociateID;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public String getDepartment() {
        return Department;
    }

    @Override
    public String getDesignation() {
        return Designation;
    }

    @Override
    public String getLocation() {
        return Location;
    }

    @Override
    public String getPhoto() {
        return Photo;
    }

    /**
     * Returns the string id field bound to the lowercase id key; it differs from getId below only
     * in the case of one letter.
     */
    @Override
    public String getid() {
        return id;
    }

    /**
     * Always returns 0, ignoring both AssociateID and id, so a caller wanting the employee's
     * AssociateID must use getAssociateID.
     */
    @Override
    public Integer getId() {
        return 0;
    }

    @Override
    public String getText() {
        return text;
    }

    public EmployeeModel() {

    }
}
