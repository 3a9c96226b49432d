/*
 * Holds an associate's resignation details, filled by Gson through @SerializedName keys equal to
 * the field names, and has no methods. Values are kept as sent: notice periods are strings, not
 * numbers. The four dates are java.util.Date objects whose parsing depends on the Gson instance's
 * date settings.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AssociateDataModel {
    public static final String $TYPE="AssociateData";

    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;

    @SerializedName("ReportingManagerName")
    public String ReportingManagerName;

    @SerializedName("AssociateName")
    public String AssociateName;
    @SerializedName("AssociateCode")
    public String AssociateCode;
    @SerializedName("Designation")
    public String Designation;
    @SerializedName("Department")
    public String Department;
    @SerializedName("Location")
    public String Location;
    @SerializedName("DateOfJoin")
    public Date DateOfJoin;
    @SerializedName("ReasonForRelieving")
    public String ReasonForRelieving;
    @SerializedName("ResignationDate")
    public Date ResignationDate;
    @SerializedName("OfferNoticePeriod")
    public String OfferNoticePeriod;
    @SerializedName("OfferRelievingDate")
    public Date OfferRelievingDate;

    /**
     * The HR-prefixed fields sit beside the offer and resignation values above rather than
     * replacing them, so both versions stay available side by side.
     */
    @SerializedName("HRReasonForLeaving")
    public String HRReasonForLeaving;
    @SerializedName("HRRelievingDate")
    public Date HRRelievingDate;
    @SerializedName("HRNoticePeriod")
    public String HRNoticePeriod;
    @SerializedName("NPDiffReason")
    public String NPDiffReason;
    @SerializedName("HRNotes")
    public String HRNotes;
    @SerializedName("SeparationType")
    public String SeparationType;
    @SerializedName("HRName")
    public String HRName;
}
