/*
 * Carries a resignation entry with its dates, notice periods, status, approval levels, attachments
 * and dynamic form, parsed by Gson from the annotated keys. The form comes as two lists, Fields of
 * FormFieldModel and FormData of FieldValue, the same pair FormModel carries. Only fileName and
 * actualFileName have accessors. They carry no annotation, so Gson reads and writes them under
 * those exact lower-case names.
 */
package com.crystal.wallethr.exit.beans;

import com.crystal.wallethr.timeattendance.beans.UploadedFile;
import com.crystal.wallethr.timeattendance.fields.FieldValue;
import com.crystal.wallethr.timeattendance.fields.FormFieldModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ExitResignationEntryModel {
    public static final String $TYPE = "ResignationEntryModel";
    @SerializedName("ViewExitForm")
    public boolean ViewExitForm;

    @SerializedName("ResignationEntryId")
    public String ResignationEntryId;

    @SerializedName("DataId")
    public String DataId;
    @SerializedName("ResignationDate")
    public Date ResignationDate;
    @SerializedName("StartDate")
    public Date StartDate;
    @SerializedName("OfferRelievingDate")
    public Date OfferRelievingDate;
    @SerializedName("Notes")
    public String Notes;
    @SerializedName("ShowDynamicWorkFlowStatus")
    public boolean ShowDynamicWorkFlowStatus;
    @SerializedName("ReasonForLeaving")
    public String ReasonForLeaving;
    @SerializedName("CanShowWorkFlow")
    public boolean CanShowWorkFlow;
    /**
     * NoticePeriodOffer is an int while RequestedNoticePeriod is a String, so comparing the two
     * needs a conversion first.
     */
    @SerializedName("NoticePeriodOffer")
    public int NoticePeriodOffer;
    @SerializedName("RequestRelievingDate")
    public Date RequestRelievingDate;
    @SerializedName("LevelNumber")
    public int LevelNumber;
    @SerializedName("ReportingManager")
    public int ReportingManager;
    @SerializedName("RequestedNoticePeriod")
    public String RequestedNoticePeriod;
    @SerializedName("FormId")
    public String FormId;
    @SerializedName("IncludeApplyDate")
    public boolean IncludeApplyDate;
    @SerializedName("DocumentRequired")
    public boolean DocumentRequired;
    @SerializedName("ListAttachment")
    public List<UploadedFile> ListAttachment;
    @SerializedName("ResignationApprovalDetails")
    public List<ExitResignationApprovalDetails> ResignationApprovalDetails;

    @SerializedName("Fields")
    public List<FormFieldModel> Fields;

    @SerializedName("FormData")
    public List<FieldValue> FormData;
    /**
     * The blank line after the annotation does not detach it: Status is still read from the Status
     * key as an int, with 0 when the key is missing.
     */
    @SerializedName("Status")

    public int Status;

    @SerializedName("StatusName")
    public String StatusName;
    @SerializedName("isRevoke")
    public boolean isRevoke;

    public List<String> fileName;
    public List <String> actualFileName;

    public List<String> getFileName() {
        return fileName;
    }

    public void setFileName(List<String> fileName) {
        this.fileName = fileName;
    }
    public List<String> getActualFileName() {
        return actualFileName;
    }

    public void setActualFileName(List<String> actualFileName) {
        this.actualFileName = actualFileName;
    }
}
