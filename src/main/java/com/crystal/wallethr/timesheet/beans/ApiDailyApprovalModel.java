/*
 * Daily variant of the approval payload. Gson fills Rows as ApprovalDaily entries, next to the
 * TSDates and OLMSDetails lists, and callers read all three through IApprovalModel.
 */
package com.crystal.wallethr.timesheet.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiDailyApprovalModel implements IApprovalModel{
    public static final String $TYPE = "ApiApprovalModel";

    @SerializedName("Rows")
    public List<ApprovalDaily> DailyRows;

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
    public List<ApprovalDaily> DailyRows() {
        return DailyRows;
    }

    /**
     * Always returns null, because this model carries only daily rows, so a caller holding an
     * IApprovalModel must handle null here.
     */
    @Override
    public List<ApprovalWeekly> WeeklyRows() {
        return null;
    }
}
