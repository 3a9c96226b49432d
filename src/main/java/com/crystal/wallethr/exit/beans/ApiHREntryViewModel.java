/*
 * Holds the data for an HR resignation entry screen, which Gson fills from JSON using
 * @SerializedName keys that exactly match the field names. String level values sit beside boolean
 * Show flags, and option lists feed dropdowns. There are no methods, so callers read and write the
 * public fields directly.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiHREntryViewModel {
    /**
     * Because the field is static, Gson's default settings neither read nor write it, so it is a
     * constant and not part of the payload.
     */
    public  static final String $TYPE="ApiHREntryViewModel";
    @SerializedName("ResignationId")
    public String ResignationId;
    @SerializedName("IncludeApplyDate")
    public boolean IncludeApplyDate;
    @SerializedName("ClearanceRejectedLevel")
    public String ClearanceRejectedLevel;
    @SerializedName("ShowClearancePendingLevel")
    public boolean ShowClearancePendingLevel;
    @SerializedName("ShowClearanceRejectedLevel")
    public boolean ShowClearanceRejectedLevel;
    @SerializedName("ResignationRejectedLevel")
    public String ResignationRejectedLevel;
    @SerializedName("ShowResignationRejectedLevel")
    public boolean ShowResignationRejectedLevel;
    /**
     * Differ, Reason and Reason1 share the EntrySelectListItem type, while ReasonForLeavingData
     * has its own item type. A missing key leaves any of these lists null, not empty.
     */
    @SerializedName("Differ")
    public List<EntrySelectListItem> Differ;

    @SerializedName("ReasonForLeavingData")
    public List<ReasonForLeavingDrropDown> ReasonForLeavingData;
    @SerializedName("Reason")
    public List<EntrySelectListItem> Reason;
    @SerializedName("Reason1")
    public List<EntrySelectListItem> Reason1;

    @SerializedName("Deletable")
    public boolean Deletable;
    @SerializedName("StatusName")
    public String StatusName;
    @SerializedName("Status")
    public boolean Status;

    @SerializedName("ProceedFandfWithoutConsideringclearance")
    public boolean ProceedFandfWithoutConsideringclearance;
    @SerializedName("Viewable")
    public boolean Viewable;
    @SerializedName("Rejoin")
    public boolean Rejoin;

    @SerializedName("StopPayment")
    public boolean StopPayment;

}
