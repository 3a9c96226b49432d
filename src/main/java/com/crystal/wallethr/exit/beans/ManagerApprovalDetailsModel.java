/*
 * Carries a resignation record for the manager's approval step, parsed from JSON by Gson. Every
 * field except NoticePeriodDifferReason also appears in HRApprovalModel, while the HR notice,
 * reason, checklist and rejection-reason fields are left out.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManagerApprovalDetailsModel {
    public static final String $TYPE = "ApiManagerApprovalModel";
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("AssociateID")
    public String AssociateID;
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
    /**
     * Unannotated fields like this one are still read under their own names unless the Gson
     * instance sets a naming policy.
     */
    public java.util.Date NewRelievingDate;
    public java.util.Date Resignationdatefield;
    @SerializedName("RequestedNoticePeriod")
    public String RequestedNoticePeriod;
    public String Associatefield;
    @SerializedName("OfferRelievingDate")
    public java.util.Date OfferRelievingDate;
    /**
     * Primitive int, so a missing key leaves 0.
     */
    public int ManagerNoticePeriod;
    @SerializedName("ReasonForLeaving")
    public String ReasonForLeaving;
    @SerializedName("ResignationFormEntryId")
    public String ResignationFormEntryId;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("ResignationApprovalId")
    public String ResignationApprovalId;
    @SerializedName("NoticePeriodOffer")
    public int NoticePeriodOffer;
    @SerializedName("EmployeeNotes")
    public String EmployeeNotes;
    public String ManagerNotes;
    /**
     * Read from a key matching this spelling, while HRApprovalModel reads NoticePeriodDfferReason,
     * so the two models take this reason from different keys.
     */
    public String NoticePeriodDifferReason;
    @SerializedName("Status")
    public int Status;
    @SerializedName("ManagerId")
    public String ManagerId;
    @SerializedName("IsDynaimcWorkFlow")
    public boolean IsDynaimcWorkFlow;
    @SerializedName("ManagerName")
    public String ManagerName;
    @SerializedName("ResignationFormId")
    public String ResignationFormId;
    public String SaveName;
    public String FileName;
    @SerializedName("UserAttachment")
    public List<UserAttachment> UserAttachment;
    public String HRRejectionRemarks;
    @SerializedName("FormModel")
    public FormModel FormModel;
}
