/*
 * Holds the header of a travel request as read from JSON: plan id, date range, extension dates,
 * status, associate and company details, and permission flags. Every field is mapped by
 * @SerializedName. The primitive int and boolean fields fall back to 0 or false when their key is
 * absent.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiTravelPlanTravelRequestDetailsModel {
    public static final String $TYPE =  "TravelRequest";

    @SerializedName("PlanId")
    public String PlanId;

    @SerializedName("FromDate")
    public Date FromDate;

    @SerializedName("ToDate")
    public Date ToDate;

    /**
     * An int, so a missing Status key reads as 0, the same as a real status of 0.
     */
    @SerializedName("Status")
    public int Status;

    /**
     * These dates stand apart from FromDate and ToDate, and stay null when the JSON leaves them
     * out.
     */
    @SerializedName("ExtFromDate")
    public Date ExtFromDate;

    @SerializedName("ExtToDate")
    public Date ExtToDate;

    @SerializedName("TravelExtensionApplicable")
    public boolean TravelExtensionApplicable;

    /**
     * A String, not a boolean, so callers must compare its text rather than test it as a flag.
     */
    @SerializedName("IsTravelExtended")
    public String IsTravelExtended;

    @SerializedName("PlanDetailsAttributeName")
    public String PlanDetailsAttributeName;

    @SerializedName("PlanDetailsAttributeId")
    public String PlanDetailsAttributeId;

    @SerializedName("AssociateCode")
    public String AssociateCode;

    /**
     * PlanType, type and hidPlanType come from three different keys, and nothing here relates
     * them.
     */
    @SerializedName("PlanType")
    public String PlanType;

    @SerializedName("type")
    public String type;

    @SerializedName("Notes")
    public String Notes;

    @SerializedName("CompanyName")
    public String CompanyName;

    @SerializedName("AssociateName")
    public String AssociateName;

    @SerializedName("BaseCurrencyId")
    public int BaseCurrencyId;

    /**
     * An int here, while other travel models hold AssociateId as a String.
     */
    @SerializedName("AssociateID")
    public int AssociateID;

    @SerializedName("CanAllowReApproval")
    public boolean CanAllowReApproval;

    @SerializedName("CancellationRemarks")
    public String CancellationRemarks;

    @SerializedName("CanSelectTravelManagers")
    public boolean CanSelectTravelManagers;

    @SerializedName("hidPlanType")
    public String hidPlanType;

    @SerializedName("IsEditable")
    public boolean IsEditable;

    @SerializedName("ManagerRejectionRemarks")
    public String ManagerRejectionRemarks;

}
