/*
 * Gson-mapped country entry that fills ILocationAndEmp lists: only getText and getId return its
 * own data, and the other methods return an empty string or 0.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

public class ApiCountryDataModel implements ILocationAndEmp {
    public static final String $TYPE = "ApiCountryDataModel";
    @SerializedName("Id")
    public Integer Id;
    @SerializedName("Text")
    public String Text;

    @Override
    public String getViewType() {
        return "";
    }

    @Override
    public Integer getAssociateID() {
        return 0;
    }

    /**
     * Returns an empty string, not Id; the numeric value is only reachable through getId.
     */
    @Override
    public String getid() {
        return "";
    }

    @Override
    public String getText() {
        return Text;
    }

    @Override
    public String getAssociateName() {
        return "";
    }

    @Override
    public String getAssociateCode() {
        return "";
    }

    @Override
    public String getPhoto() {
        return "";
    }

    @Override
    public String getDesignation() {
        return "";
    }

    @Override
    public String getLocation() {
        return "";
    }

    @Override
    public String getDepartment() {
        return "";
    }

    /**
     * Returns the boxed Id, which is null when the JSON had no Id key.
     */
    @Override
    public Integer getId() {
        return Id;
    }

}
