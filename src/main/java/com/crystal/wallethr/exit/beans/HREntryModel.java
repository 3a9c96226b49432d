/*
 * Holds one resignation entry as listed for HR, parsed by Gson from JSON under each
 * @SerializedName key. Beside identity and dates it carries rejected and pending level values with
 * matching Show flags, the HR notice period and reasons, a checklist, HREntryAttachment items and
 * asset incharge details.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class HREntryModel {
    public static final String $TYPE = "HREntryModel";
    @SerializedName("AssociateId")
    public int AssociateId;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("Photo")
    public String Photo;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("ResignationId")
    public String ResignationId;
    @SerializedName("Associatename")
    public String Associatename;
    @SerializedName("DateofResignation")
    public Date DateofResignation;
    @SerializedName("OfferRelievingDate")
    public Date OfferRelievingDate;
    @SerializedName("ResignationDate")
    public Date ResignationDate;
    @SerializedName("RelievingDate")
    public Date RelievingDate;

    /**
     * The rejected and pending values are paired with separate Show flags; any boolean whose key
     * is missing reads as false.
     */
    @SerializedName("ResignationRejectedLevel")
    public boolean ResignationRejectedLevel;
    @SerializedName("ClearanceRejectedLevel")
    public String ClearanceRejectedLevel;
    @SerializedName("PendingResignationManager")
    public String PendingResignationManager;
    @SerializedName("ShowResignationRejectedLevel")
    public boolean ShowResignationRejectedLevel;
    @SerializedName("ShowClearanceRejectedLevel")
    public boolean ShowClearanceRejectedLevel;
    @SerializedName("ShowResignationPendingLevel")
    public boolean ShowResignationPendingLevel;
    @SerializedName("PendingClearanceManager")
    public String PendingClearanceManager;
    @SerializedName("ShowClearancePendingLevel")
    public boolean ShowClearancePendingLevel;
    @SerializedName("Status")
    public int Status;
    @SerializedName("StatusName")
    public String StatusName;
    @SerializedName("Rejoin")
    public boolean Rejoin;

    /**
     * Lists stay null rather than empty when their key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("CheckList")
    public List<CheckListRoleManagerSelectionModel> CheckList;


    @SerializedName("SeparationType")
    public String SeparationType;
    /**
     * HRNoticePeriod, NoticePeriodOffer and StopPayment are Strings here, while HRApprovalModel
     * reads the same keys as int, int and boolean, so values need conversion between the two
     * models.
     */
    @SerializedName("HRNoticePeriod")
    public String HRNoticePeriod;
    @SerializedName("HRReasonForLeaving")
    public String HRReasonForLeaving;
    @SerializedName("NatureReasonForLeaving")
    public String NatureReasonForLeaving;
    @SerializedName("NoticePeriodOffer")
    public String NoticePeriodOffer;
    @SerializedName("HRNotes")
    public String HRNotes;

    /**
     * Parsed as a Date, so the payload must match the date format the Gson instance is set up
     * with, or parsing fails.
     */
    @SerializedName("HRRelievingDate")
    public Date HRRelievingDate;
    @SerializedName("NoticePeriodDifferReason")
    public String NoticePeriodDifferReason;
    @SerializedName("StopPayment")
    public String StopPayment;
   @SerializedName("ProceedFandfWithoutConsideringclearance")
    public boolean ProceedFandfWithoutConsideringclearance;
    @SerializedName("IncludeApplyDate")
    public boolean IncludeApplyDate;
    @SerializedName("ReportingManger")
    public int ReportingManger;
    @SerializedName("ListAttachment")
    public List<HREntryAttachment> ListAttachment;
    @SerializedName("AssetInchargeDetails")
    public List<AssetInchargeDetails> AssetInchargeDetails;
    /**
     * Deletable and Viewable default to false when their keys are missing.
     */
    @SerializedName("Deletable")
    public boolean Deletable;
    @SerializedName("Viewable")
    public boolean Viewable;
}
