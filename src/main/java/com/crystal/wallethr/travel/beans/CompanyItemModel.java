/*
 * Holds a company's id and name, filled by Gson from JSON and declared through the project's Table
 * annotation for a Company table in TravelDatabase, with CompanyId marked by IsID.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "Company", dataSet = TravelDatabase.class, version = 1, autoIncrementID = false)
public class CompanyItemModel {

    public static final String $TYPE = "CompanyItemModel";
    /**
     * CompanyId^CompanyName
     */
    @IsID
    @SerializedName("CompanyId")
    private Integer CompanyId;
    @SerializedName("CompanyName")
    @FieldName("companyName")
    private String CompanyName;

    public CompanyItemModel() {
    }

    public Integer getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * Returns the name alone, so anything that renders this object through toString shows the
     * company name; a missing name gives null.
     */
    @Override
    public String toString() {
        return CompanyName;
    }
}
