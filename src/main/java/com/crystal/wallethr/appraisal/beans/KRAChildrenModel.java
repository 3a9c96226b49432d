/*
 * Represents a KPI child row from JSON and exposes it through IKRAModel. Only the KPI name and
 * remarks come from data; the KRA name, both ratings and the manager remarks are fixed blanks.
 */
package com.crystal.wallethr.appraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class KRAChildrenModel implements IKRAModel, Serializable {
    public final static String $TYPE = "KPIITem";

    @SerializedName("KPITemplateID")
    public UUID KPITemplateID;
    @SerializedName("KPIName")
    public String KPIName;
    @SerializedName("TargetNumeric")
    public String TargetNumeric;
    @SerializedName("TargetText")
    public String TargetText;
    @SerializedName("Remarks")
    public String Remarks;



    /**
     * Returns an empty string rather than null, so callers can show or compare it without a null
     * check.
     */
    @Override
    public String getKRAName() {
        return "";
    }

    @Override
    public String getRemarks() {
        return Remarks;
    }

    @Override
    public String getKPIName() {
        return KPIName;
    }

    @Override
    public Integer getManagerRating() {
        return 0;
    }

    @Override
    public String getManagerRemarks() {
        return "";
    }

    @Override
    public int getAssociateRating() {
        return 0;
    }
}
