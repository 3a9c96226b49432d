/*
 * Holds a company id and name as one selectable item, filled by Gson; toString returns the name
 * for display.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.google.gson.annotations.SerializedName;

public class CompanyItemModel {

    public static final String $TYPE = "CompanyItemModel";

    @IsID
    @SerializedName("CompanyId")
    private Integer CompanyId;

    /**
     * The local field name is "companyName" while the JSON key is "CompanyName"; the two mappings
     * differ only in case.
     */
    @FieldName("companyName")
    @SerializedName("CompanyName")
    private String CompanyName;

    public Integer getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(Integer CompanyId) {
        this.CompanyId = CompanyId;
    }

    /**
     * Read-only: the name has no setter and is set only by deserialization.
     */
    public String getCompanyName() {
        return CompanyName;
    }


    @Override
    public String toString() {
        return CompanyName;
    }
}
