/*
 * Ties the shared one-day request dialog to permission requests. The constructor hands the base
 * class the permission row layout and its start and end time view ids, and each nested subclass
 * picks in loadData whose requests the PermissionService reads. The base showDialog passes the
 * dialog's date as both bounds and waits with a progress dialog only when loadData returns true
 * before any result has arrived.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.services.PermissionService;

import java.util.Date;
import java.util.List;

/**
 * Dialog listing the permission requests of one day, opened from the attendance calendar.
 */
public abstract class AbstractPermissionDialog extends AbstractPermissionOnDutyDialog {
    /**
     * Built in the constructor from the dialog's own context, so it exists before any loadData
     * call; protected so the nested subclasses can reach it.
     */
    protected PermissionService service;

    public AbstractPermissionDialog(Context context, Date date) {
        // The adapter writes the from and to times, in 12-hour form or blank when null, into these
        // two ids of each row.
        super(context, date, R.layout.permission_list_item, R.id.textonPrmStartTime, R.id.textPrmEndTime);
        service = new PermissionService(context);
    }

    /**
     * Permission requests of the signed-in user, from the local table.
     */
    public static class MyPermissionDialog extends AbstractPermissionDialog {
        public MyPermissionDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            // The range runs from the date part of fromDate to its day end time, so one day is
            // read; the returned flag tells the base class whether the answer comes later.
            return service.getMyDataInRange(DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), 0, listener);
        }
    }

    /**
     * Permission requests of a subordinate, for the manager.
     */
    public static class EmployeePermissionDialog extends AbstractPermissionDialog {
        private int employeeId;

        public EmployeePermissionDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            // Same one-day range, read for the employeeId given at construction.
            return service.getSubordinatePODDataInRange(employeeId, DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), listener);
        }
    }

    /**
     * Permission requests of an employee chosen by HR, from the server.
     */
    public static class HREmployeePermissionDialog extends AbstractPermissionDialog {
        private int employeeId;

        public HREmployeePermissionDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
            // Same one-day range, read for the employeeId chosen by HR.
            return service.getHRPermissionDataInRange(employeeId, DateTimeHelper.getDatePart(fromDate), DateTimeHelper.getDayEndTime(fromDate), listener);
        }
    }
}
