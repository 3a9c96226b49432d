/*
 * Holds a travel plan under approval as read from JSON: approval flags and dates, the plan itself,
 * its detail rows, approval managers, advances, travellers and attachments. The three fields at
 * the end have no annotation and carry approval outcome data on the object.
 */
package com.crystal.wallethr.travel.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ApprovalDetails {
    public static final String $TYPE =  "TravelPlanApprovalModel";

    @SerializedName("AssociateId")
    public int AssociateId;

    @SerializedName("ApprovalRemarks")
    public String ApprovalRemarks;

    @SerializedName("IsDeviated")
    public boolean IsDeviated;

    @SerializedName("IsPlanCancelled")
    public boolean IsPlanCancelled;

    @SerializedName("IsEditTravellers")
    public boolean IsEditTravellers;

    @SerializedName("FormattedTravelId")
    public String FormattedTravelId;

    @SerializedName("PlanAppliedDate")
    public Date PlanAppliedDate;

    @SerializedName("TravelAdvanceEditable")
    public boolean TravelAdvanceEditable;

    @SerializedName("CanShowApprovalRemarks")
    public boolean CanShowApprovalRemarks;

    @SerializedName("FromDate")
    public Date FromDate;

    @SerializedName("ToDate")
    public Date ToDate;

    @SerializedName("IsFinanceLevel")
    public boolean IsFinanceLevel;

    @SerializedName("TravelLocationAttribute")
    public int TravelLocationAttribute;

    /**
     * An int here, while ApiTravelPlanListManagerDetailsModel holds TravelPlanApprovalID as a
     * String.
     */
    @SerializedName("TravelPlanApprovalID")
    public int TravelPlanApprovalID;


    @SerializedName("travelPlan")
    public ApprovalTravelPlan travelPlan;

    /**
     * These lists stay null, not empty, when their keys are absent from the JSON.
     */
    @SerializedName("travelDetails")
    public List<ApprovalTravelDetail> travelDetails;

    @SerializedName("travelApprovalManagers")
    public List<PlanApprovalManagerModel> travelApprovalManagers;

    @SerializedName("travelAdvance")
    public List<ApprovalPlanAdvanceModel> travelAdvance;

    @SerializedName("travellerDetails")
    public List<TravelersDetails> travellerDetails;

    @SerializedName("travelAttachment")
    public List<TravelPlanAttachmentModel> travelAttachment;

    public int ApprovalLevelStatus;
    public String RejectionRemarks;
    public String TravelPlanID;
}
