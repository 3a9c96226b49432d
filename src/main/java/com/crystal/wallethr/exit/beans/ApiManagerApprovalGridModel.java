/*
 * Holds one resignation approval record filled by Gson from JSON, with the same keys as
 * ApiHrApprovalGridModel, and answers IExitApproval by returning each public field as is. Nothing
 * is validated or converted: null strings and dates pass straight through to callers. Writing a
 * public field changes what the matching accessor returns from then on, because each accessor
 * returns the field itself and holds no copy.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ApiManagerApprovalGridModel implements IExitApproval{
    /**
     * Because the field is static, Gson's default settings exclude it from the JSON.
     */
    public  static final String $TYPE="ApiManagerApprovalGridModel";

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
    /**
     * Status is a String taken as sent, unlike the int Status in ExitPendingClearanceGridModel.
     * Comparing it with numbers therefore needs a conversion by the caller.
     */
    @SerializedName("Status")
    public String Status;
    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;
    @SerializedName("ResignationApprovalId")
    public String ResignationApprovalId;
    /**
     * This field is a primitive, so JSON null and an absent key both give false and the two cases
     * can't be told apart.
     */
    @SerializedName("IsDynaimcWorkFlow")
    public boolean IsDynaimcWorkFlow;

    @Override
    public boolean IsDynaimcWorkFlow() { return IsDynaimcWorkFlow; }
    @Override
    public String ResignationApprovalId() { return ResignationApprovalId; }

    @Override
    public String ResignationEntryId() { return ResignationEntryId; }

    @Override
    public String Status() { return Status; }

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


}
