/*
 * Ties the shared one-day request dialog to hourly on-duty requests. The constructor hands the
 * base class the row layout and the ids of the start and end time views, and each nested subclass
 * decides in loadData whose requests the OnDutyService reads. The base showDialog calls loadData
 * with the dialog's date as both bounds, then shows a progress dialog only when loadData returned
 * true and no listener callback has fired yet.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.services.OnDutyService;

import java.util.Date;
import java.util.List;

/**
 * Dialog listing the hourly on-duty requests of one day, opened from the attendance calendar.
 */
public abstract class AbstractHourlyOdDialog extends AbstractPermissionOnDutyDialog {
    /**
     * Built in the constructor from the dialog's own context, so it exists before any loadData
     * call; protected so the nested subclasses can reach it.
     */
    protected OnDutyService service;

    public AbstractHourlyOdDialog(Context context, Date date) {
        // The adapter fills these two ids with the from and to times in 12-hour form, or leaves
        // them blank when a time is null.
        super(context, date, R.layout.hourly_onduty_list_item, R.id.textonDtyStartTime, R.id.textonDtyEndTime);
        service = new OnDutyService(context);
    }

    /**
     * Hourly on-duty requests of the signed-in user, from the local table.
     */
    public static class MyHourlyOnDutyDialog extends AbstractHourlyOdDialog {
        public MyHourlyOnDutyDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            // The range runs from the date part of fromDate to its day end time, so one day is
            // read; the returned flag tells the base class whether to wait with a progress dialog.
            return service.getHourlyOnDutyDataInRange(DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), 2, listener);
        }
    }

    /**
     * Hourly on-duty requests of a subordinate, for the manager.
     */
    public static class EmployeeHourlyOnDutyDialog extends AbstractHourlyOdDialog {
        private int employeeId;

        public EmployeeHourlyOnDutyDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            // Same one-day range, read for the employeeId given at construction.
            return service.getSubordinateHourlyODDataInRange(employeeId, DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), listener);
        }
    }

    /**
     * Hourly on-duty requests of an employee chosen by HR, from the server.
     */
    public static class HREmployeeHourlyOnDutyDialog extends AbstractHourlyOdDialog {
        private int employeeId;

        public HREmployeeHourlyOnDutyDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            // Same one-day range as the other dialogs, read for the employeeId chosen by HR.
            return service.getHRHourlyOnDutyInRange(employeeId, DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), listener);
        }
    }
}
