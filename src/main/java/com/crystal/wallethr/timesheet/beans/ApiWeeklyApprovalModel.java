/*
 * Weekly variant of the approval payload. Rows become ApprovalWeekly entries, next to TSDates and
 * OLMSDetails, all read through IApprovalModel. Its $TYPE string is the same as the daily model's.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiWeeklyApprovalModel implements IApprovalModel{
    public static final String $TYPE = "ApiApprovalModel";

    @SerializedName("Rows")
    public List<ApprovalWeekly> WeeklyRows;

    @SerializedName("TSDates")
    public List<ApiTSDates> tsDates;

    @SerializedName("OLMSDetails")
    public List<OLMSDetails> olmsDetails;

    @Override
    public List<ApiTSDates> tsDates() {
        return tsDates;
    }

    @Override
    public List<OLMSDetails> olmsDetails() {
        return olmsDetails;
    }

    @Override
    public List<ApprovalWeekly> WeeklyRows() {
        return WeeklyRows;
    }

    /**
     * Always returns null, because this model carries only weekly rows.
     */
    @Override
    public List<ApprovalDaily> DailyRows() {
        return null;
    }
}
