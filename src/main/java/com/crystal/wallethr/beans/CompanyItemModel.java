/*
 * Holds a company's id and name, read by Gson from the CompanyId and CompanyName keys and tied by
 * its annotation to the Company table of WalletDatabase.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "Company", dataSet = WalletDatabase.class, version = 1, autoIncrementID = false)
public class CompanyItemModel {

    public static final String $TYPE = "CompanyItemModel";

    @SerializedName("CompanyId")
    @IsID
    private Integer CompanyId;

    @SerializedName("CompanyName")
    @FieldName("companyName")
    private String CompanyName;

    public Integer getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    /**
     * Returns the name alone, so any code that prints or lists the object shows it; the result is
     * null if no name was read.
     */
    @Override
    public String toString() {
        return CompanyName;
    }

}
