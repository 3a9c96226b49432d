/*
 * Common view over daily and weekly approval data. Each implementation here returns null for the
 * other kind's rows.
 */
package com.crystal.wallethr.timesheet.beans;

import java.util.List;

public interface IApprovalModel {
    public List<ApiTSDates> tsDates();
    public List<OLMSDetails> olmsDetails();
    public List<ApprovalDaily> DailyRows();
    public List<ApprovalWeekly> WeeklyRows();
}
