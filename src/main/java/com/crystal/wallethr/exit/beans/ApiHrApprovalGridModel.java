/*
 * Carries one resignation approval record that Gson fills from JSON and that is exposed through
 * IExitApproval. Each interface method returns its same-named public field unchanged, with no
 * defaulting or formatting. A key missing from the JSON therefore comes back as null, or as false
 * for IsDynaimcWorkFlow. ApiManagerApprovalGridModel implements the same interface with the same
 * keys, so code written against IExitApproval can read records of either kind the same way.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiHrApprovalGridModel implements IExitApproval {
    /**
     * Because the field is static, Gson's default settings skip it, so it never appears in or
     * comes from the JSON.
     */
    public static final String $TYPE = "ApiHrApprovalGridModel";
    @Override
    public String AssociateId() { return AssociateId; }

    @Override
    public String AssociateName() { return AssociateName; }

    @Override
    public String AssociateCode() { return AssociateCode; }

    @Override
    public String Photo() { return Photo; }

    @Override
    public String EmployeeNotes() { return EmployeeNotes; }

    @Override
    public String OfferNoticePeriod() { return OfferNoticePeriod; }

    @Override
    public Date OfferRelievingDate() { return OfferRelievingDate; }

    @Override
    public String ReasonForRelieving() { return ReasonForRelieving; }

    @Override
    public String RequestedNoticePeriod() { return RequestedNoticePeriod; }

    @Override
    public Date RequestRelievingDate() { return RequestRelievingDate; }

    @Override
    public Date ResignationDate() { return ResignationDate; }


    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;

    @SerializedName("ResignationApprovalId")
    public String ResignationApprovalId;

    @SerializedName("AssociateId")
    public String AssociateId;
    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("Photo")
    public String Photo;
    @SerializedName("OfferNoticePeriod")
    public String OfferNoticePeriod;
    /**
     * Gson's own Date handling parses the Date fields. A value it cannot read as a date makes
     * deserialization throw rather than leaving the field null.
     */
    @SerializedName("OfferRelievingDate")
    public Date OfferRelievingDate;
    @SerializedName("EmployeeNotes")
    public String EmployeeNotes;
    @SerializedName("RequestRelievingDate")
    public Date RequestRelievingDate;
    @SerializedName("ResignationDate")
    public Date ResignationDate;
    @SerializedName("ReasonForRelieving")
    public String ReasonForRelieving;
    @SerializedName("RequestedNoticePeriod")
    public String RequestedNoticePeriod;
    @SerializedName("IsDynaimcWorkFlow")
    public boolean IsDynaimcWorkFlow;
    @SerializedName("Status")
    public String Status;

    @Override
    public String Status() { return Status; }

    @Override
    public String ResignationEntryId() { return ResignationEntryId; }

    @Override
    public boolean IsDynaimcWorkFlow() { return IsDynaimcWorkFlow; }

    @Override
    public String ResignationApprovalId() { return ResignationApprovalId; }
}
