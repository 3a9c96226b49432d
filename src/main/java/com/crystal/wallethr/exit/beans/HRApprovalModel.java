/*
 * Holds one resignation record as HR sees it during approval, filled from JSON by Gson through the
 * key in each @SerializedName. It carries the associate's identity, the requested, offered,
 * manager and HR notice periods and relieving dates, the notes from each party, attachments and a
 * checklist. HrApprovalDetailsModel nests it under the hrapproval key.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HRApprovalModel {

    /**
     * Static, so Gson's default exclusion of static fields keeps it out of parsed and written
     * JSON.
     */
    public static final String $TYPE = "HRApprovalModel";
    /**
     * The annotation string, not the field name, is the JSON key, so a field can be renamed freely
     * but the key must match the payload exactly.
     */
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateID")
    public String AssociateID;
    /**
     * Has no annotation, so Gson reads it under the field name itself unless the Gson instance
     * sets a naming policy.
     */
    public String Associate;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("Designation")
    public String Designation;
    @SerializedName("DOJ")
    public java.util.Date DOJ;
    @SerializedName("ResignationDate")
    public java.util.Date ResignationDate;
    @SerializedName("RequestRelievingDate")
    public java.util.Date RequestRelievingDate;
    @SerializedName("NewRelievingDate")
    public java.util.Date NewRelievingDate;
    @SerializedName("Resignationdatefield")
    public java.util.Date Resignationdatefield;
    @SerializedName("RequestedNoticePeriod")
    public String RequestedNoticePeriod;
    @SerializedName("Associatefield")
    public String Associatefield;
    /**
     * Primitive int, so a missing key leaves 0, which cannot be told apart from a real 0;
     * HREntryModel reads this key as a String.
     */
    @SerializedName("HRNoticePeriod")
    public int HRNoticePeriod;
    @SerializedName("ReasonForLeaving")
    public String ReasonForLeaving;
    @SerializedName("HRReasonForLeaving")
    public String HRReasonForLeaving;
    @SerializedName("NatureReasonForLeaving")
    public String NatureReasonForLeaving;
    @SerializedName("ResignationFormEntryId")
    public String ResignationFormEntryId;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("ResignationApprovalId")
    public String ResignationApprovalId;
    @SerializedName("NoticePeriodOffer")
    public int NoticePeriodOffer;
    @SerializedName("OfferRelievingDate")
    public java.util.Date OfferRelievingDate;
    @SerializedName("EmployeeNotes")
    public String EmployeeNotes;
    @SerializedName("ManagerNotes")
    public String ManagerNotes;
    @SerializedName("NoticePeriodDfferReason")
    public String NoticePeriodDfferReason;
    @SerializedName("HRNPDiffReason")
    public String HRNPDiffReason;
    @SerializedName("Status")
    public int Status;
    @SerializedName("ManagerId")
    public String ManagerId;
    @SerializedName("IsDynaimcWorkFlow")
    public boolean IsDynaimcWorkFlow;
    @SerializedName("ManagerNoticePeriod")
    public int ManagerNoticePeriod;
    @SerializedName("HRNotes")
    public String HRNotes;
    @SerializedName("StopPayment")
    public boolean StopPayment;
    @SerializedName("SeparationType")
    public String SeparationType;
    @SerializedName("ResignationFormId")
    public String ResignationFormId;
    @SerializedName("ManagerName")
    public String ManagerName;
    public List<CheckListRoleManagerSelectionModel> CheckList;
    @SerializedName("SaveName")
    public String SaveName;
    @SerializedName("FileName")
    public String FileName;
    @SerializedName("UserAttachment")
    public List<UserAttachment> UserAttachment;
    @SerializedName("HRRejectionReason")
    public String HRRejectionReason;
    @SerializedName("HRRejectionRemarks")
    public String HRRejectionRemarks;
    /**
     * Kept as a String, whereas HREntryModel parses the same key into a Date, so no date format is
     * applied here.
     */
    @SerializedName("HRRelievingDate")
    public String HRRelievingDate;
    @SerializedName("FormModel")
    public FormModel FormModel;
}
