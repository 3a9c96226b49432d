/*
 * Fetches one day's attendance records and lists their early-going intervals in a dialog. Three
 * concrete variants differ only in the query that loadData runs: the user's own data, a
 * subordinate's data, or HR data for an employee. showDialog calls loadData with the stored date
 * and uses its boolean result to decide whether to show a cancellable progress indicator on the
 * given fragment. The listener hides that progress, then opens the list through showEarlyGoingLogs
 * or shows the error message. Three flags shared between showDialog and its callbacks decide
 * whether a result is still wanted when it arrives.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.util.Date;
import java.util.List;

public abstract class AttendanceEarlyGoingDialog extends ContextWrapper {

    public static final String TAG = AttendanceEarlyGoingDialog.class.getSimpleName();
    protected AttendanceDataService service;
    Date date;
    /**
     * Set by either callback, so that showDialog can skip the progress indicator when the answer
     * arrived before loadData returned.
     */
    private boolean requestCompleted = false;
    /**
     * Set only when the user cancels the progress indicator; the callbacks then drop their result.
     */
    private boolean requestCancelled;
    /**
     * Holds loadData's return value; the callbacks read it to decide whether a failed hideProgress
     * should suppress output.
     */
    private boolean showProgress;

    /**
     * Starts the query and reports through the listener; returns true when a progress indicator
     * should be shown while waiting. showDialog passes the same date as both start and end.
     */
    protected abstract boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener);

    public AttendanceEarlyGoingDialog(Context base, Date date) {
        super(base);
        this.date = date;
        service = new AttendanceDataService(base);
    }

    public void showDialog(AbstractAttendanceDataFragment fragment) {
        requestCancelled = false;
        // showProgress is assigned only after loadData returns, so a callback that runs inside
        // loadData sees the earlier value (false on first use) and shows its result at once.
        showProgress = loadData(date, date, new RequestListener<List<ITimeAttendance>>() {

            @Override
            public void onSuccess(String message, List<ITimeAttendance> iTimeAttendances) {
                requestCompleted = true;
                // Progress is hidden before the cancel check, so the indicator is cleared even for
                // a cancelled request.
                boolean hideSuccessful = fragment.hideProgress();
                if (requestCancelled) return;
                // The list is shown when no progress was requested, or when the fragment reports
                // that it hid the progress; otherwise the result is dropped.
                if (!showProgress || hideSuccessful) {
                    showEarlyGoingLogs(date, iTimeAttendances);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                requestCompleted = true;
                // On a forbidden response the progress is hidden and the cookie is renewed; no
                // message dialog is shown in this branch.
                if (message.equals(getString(R.string.REQUEST_FORBIDDEN))
                        || errorCode == 403) {

                    fragment.hideProgress();
                    Common.NewCookie(getApplicationContext());

                } else {
                    // Same rule as the success path, applied to the error message instead of the
                    // list.
                    boolean hideSuccessful = fragment.hideProgress();
                    if (requestCancelled) return;
                    if (!showProgress || hideSuccessful) {
                        DialogHelper.showDialog(getBaseContext(), null, message);
                    }
                }
            }
        });

        // The indicator appears only if loadData asked for it and no callback has already run; if
        // a callback had run, nothing would be left to hide it.
        if (showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Only the flag is set here; the request is not stopped, and its result is
                    // ignored on arrival.
                    requestCancelled = true;
                }
            });
        }
    }

    protected void showEarlyGoingLogs(Date date, List<ITimeAttendance> earlyGoings) {
        // A null or empty list shows nothing, so a day without early-going records produces
        // neither a dialog nor a message.
        if (earlyGoings != null && earlyGoings.size() > 0) {
            try {

                Adapter arrayAdapter = new Adapter(this, earlyGoings);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                // A null click listener, together with isEnabled returning false, keeps the list
                // display-only.
                builderSingle.setAdapter(arrayAdapter, null);
                builderSingle.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builderSingle.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderSingle.setCancelable(true);
                builderSingle.show();
            } catch (Exception e) {
                // A failure while building or showing the dialog is logged and not rethrown.
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    public static class MyEarlyGoingDialog extends AttendanceEarlyGoingDialog {


        public MyEarlyGoingDialog(FragmentActivity fragmentActivity, Date date) {
            super(fragmentActivity, date);
        }

        @Override
        protected boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener) {
            // The range runs from the start of startTime's day (getDatePart) to that day's end
            // (getDayEndTime); endTime is not read.
            Date endDateTime = DateTimeHelper.getDayEndTime(startTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            return service.getMyDataInRange(startDate, endDateTime, requestListener);
        }
    }

    public static class EmployeeEarlyGoingDialog extends AttendanceEarlyGoingDialog {

        private int employeeId;

        public EmployeeEarlyGoingDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener) {
            Date endDateTime = DateTimeHelper.getDayEndTime(startTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            return service.getSubordinateDataInRange(employeeId, startDate, endDateTime, requestListener);
        }
    }

    public static class HREmployeeEarlyGoingDialog extends AttendanceEarlyGoingDialog {

        private int employeeId;

        public HREmployeeEarlyGoingDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener) {
            // This variant takes the day end from endTime, but showDialog passes the same date for
            // both, so the range matches the other variants.
            Date endDateTime = DateTimeHelper.getDayEndTime(endTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            return service.getHRDataInRange(employeeId, startDate, endDateTime, requestListener);
        }
    }


    /**
     * The adapter is an inner class, so getResources in getView resolves against the enclosing
     * context.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ITimeAttendance> lvRequests;

        public Adapter(Context context, List<ITimeAttendance> lvTimeAttendance) {
            this.lvRequests = lvTimeAttendance;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return lvRequests.size();
        }

        public Object getItem(int position) {
            return lvRequests.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public boolean isEnabled(int position) {
            return false;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when supplied; otherwise a new one is inflated without
            // attaching it to the parent.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.my_timelog_list_item, parent, false);
            }
            ITimeAttendance iTimeAttendance = lvRequests.get(position);

            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            // Each row shows the early-going start and end in 12-hour form, joined by " - ", with
            // the day-period text upper-cased.
            String timeRange = DateTimeHelper.HH_MM_12_HOURS.format(iTimeAttendance.getEarlyGoingStart()).toUpperCase() +  " - " + DateTimeHelper.HH_MM_12_HOURS.format(iTimeAttendance.getEarlyGoingEnd()).toUpperCase();
            viewHolder.getTextView(R.id.text_timeLog).setText(timeRange);

            // Both colours are set on every call, because a recycled row would otherwise keep the
            // colour of its previous position.
            if (position % 2 == 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));

            return convertView;

        }


    }
}
