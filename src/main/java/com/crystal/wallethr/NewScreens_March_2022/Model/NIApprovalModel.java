/*
 * Groups weekly approval rows, daily rows, NOLMSDetails entries and timesheet dates into one
 * container. The accessors only pass list references in and out. The fields have no annotations
 * and are package-private, so a reflection mapper sees the exact spellings WeeklyRows, DailyRows,
 * olmsDetails and tsDates.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.crystal.wallethr.timesheet.beans.ApprovalWeekly;

import java.util.List;

public class NIApprovalModel {
    /**
     * None of the lists is initialized. Each getter returns null until its setter runs or a mapper
     * fills it.
     */
    List<ApprovalWeekly> WeeklyRows;
    List<NApprovalDaily> DailyRows;

    public List<NOLMSDetails> getOlmsDetails() {
        return olmsDetails;
    }

    public void setOlmsDetails(List<NOLMSDetails> olmsDetails) {
        this.olmsDetails = olmsDetails;
    }

    List<NOLMSDetails> olmsDetails;
    public List<NApiTSDates> getTsDates() {
        return tsDates;
    }

    public void setTsDates(List<NApiTSDates> tsDates) {
        this.tsDates = tsDates;
    }

    List<NApiTSDates> tsDates;

    public List<NApprovalDaily> getDailyRows() {
        return DailyRows;
    }

    public void setDailyRows(List<NApprovalDaily> dailyRows) {
        DailyRows = dailyRows;
    }

    public List<ApprovalWeekly> getWeeklyRows() {
        return WeeklyRows;
    }

    public void setWeeklyRows(List<ApprovalWeekly> weeklyRows) {
        WeeklyRows = weeklyRows;
    }
}
