/*
 * Gson-mapped row of a travel plan awaiting approval, exposed through IApprovalViewData. Each plan
 * getter returns its field unchanged. The three expense getters return null, because this class
 * holds no expense fields. Most values are boxed, so any getter can yield null when its key is
 * missing.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TravelPlanApprovalModel implements IApprovalViewData {
    final public static String $TYPE="ApiTravelPlanApprovalGridModel";
     @SerializedName("TravelPlanID")
    public Integer TravelPlanID;

     @SerializedName("FormattedTravelId")
    public String FormattedTravelId;

     @SerializedName("FromDate")
    public Date FromDate;

     @SerializedName("ToDate")
    public Date ToDate;

     @SerializedName("AssociateId")
    public Integer AssociateId;

     @SerializedName("AssociateName")
    public String AssociateName;

     @SerializedName("AssociateCode")
    public String AssociateCode;

     @SerializedName("Photo")
    public String Photo;

     @SerializedName("ApprovalLevel")
    public Integer ApprovalLevel;

     @SerializedName("TravelPlanApprovalID")
    public Integer TravelPlanApprovalID;

     @SerializedName("IsDeviated")
    public Boolean IsDeviated;

     @SerializedName("IsEditTravellers")
    public Boolean IsEditTravellers;

     @SerializedName("TravelAdvanceEditable")
    public Boolean TravelAdvanceEditable;

     @SerializedName("TravelLocationAttribute")
    public Integer TravelLocationAttribute;

     @SerializedName("TravelType")
    public String TravelType;

     /**
      * Only reachable as a field, since no getter here returns it.
      */
     @SerializedName("TravelTypeDescription")
    public String TravelTypeDescription;

     @SerializedName("IsPlanCancelled")
    public Boolean IsPlanCancelled;

     @SerializedName("CanShowApprovalRemarks")
    public Boolean CanShowApprovalRemarks;

     @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;

    @SerializedName("IsFinanceLevel")
    public Boolean IsFinanceLevel;

    /**
     * Always null for a plan row, whatever the JSON contains, so code reading IApprovalViewData
     * must handle a null expense approval id.
     */
    @Override
    public Integer getExpenseApprovalId() {
        return null;
    }

    /**
     * Always null here, for the same reason as getExpenseApprovalId.
     */
    @Override
    public Integer getExpenseId() {
        return null;
    }

    /**
     * Always null here; the formatted travel id is the one populated for plans.
     */
    @Override
    public String getFormattedExpenseId() {
        return null;
    }

    @Override
    public Integer getTravelPlanID() {
        return TravelPlanID;
    }

    /**
     * Returns the boxed field as-is, so it is null when the key was absent.
     */
    @Override
    public Boolean IsFinanceLevel() {
        return IsFinanceLevel;
    }

    @Override
    public String getFormattedTravelId() {
        return FormattedTravelId;
    }

    @Override
    public Date getFromDate() {
        return FromDate;
    }

    /**
     * Id of this approval step, distinct from TravelPlanID, which identifies the plan itself.
     */
    @Override
    public Integer getTravelPlanApprovalID() {
        return TravelPlanApprovalID;
    }

    @Override
    public Integer getApprovalLevel() {
        return ApprovalLevel;
    }

    @Override
    public Date getToDate() {
        return ToDate;
    }

    @Override
    public Integer getAssociateId() {
        return AssociateId;
    }

    @Override
    public String getAssociateName() {
        return AssociateName;
    }

    @Override
    public String getAssociateCode() {
        return AssociateCode;
    }

    @Override
    public String getPhoto() {
        return Photo;
    }

    @Override
    public Boolean IsDeviated() {
        return IsDeviated;
    }

    @Override
    public Boolean TravelAdvanceEditable() {
        return TravelAdvanceEditable;
    }

    /**
     * Returns the Integer code unchanged, and null if the key is missing.
     */
    @Override
    public Integer TravelLocationAttribute() {
        return TravelLocationAttribute;
    }

    @Override
    public Boolean IsEditTravellers() {
        return IsEditTravellers;
    }

    @Override
    public String getTravelType() {
        return TravelType;
    }

    @Override
    public Boolean IsPlanCancelled() {
        return IsPlanCancelled;
    }

    /**
     * Method named like the field; it returns PlanAppliedDate unchanged.
     */
    @Override
    public Date PlanAppliedDate() {
        return PlanAppliedDate;
    }

    @Override
    public Boolean CanShowApprovalRemarks() {
        return CanShowApprovalRemarks;
    }

}
