/*
 * Loads one day's attendance records and lists their excess-stay intervals in a dialog, with
 * variants for the user's own data, a subordinate's data or HR data for an employee. showDialog
 * resets its flags and asks loadData to start the query; the boolean it returns decides whether a
 * cancellable progress indicator is put on the fragment. The listener hides that progress, then
 * opens the list through showExcessStayLogs, shows the error text, or, on a forbidden response,
 * renews the cookie. The flags let a late or cancelled response be dropped.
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

public abstract class AttendanceExcessStayDialog extends ContextWrapper {

    public static final String TAG = AttendanceExcessStayDialog.class.getSimpleName();
    protected AttendanceDataService service;
    Date date;
    /**
     * Marks that a callback has run, so that showDialog does not show progress for a request that
     * is already answered.
     */
    private boolean requestCompleted = false;
    /**
     * Set when the user cancels the progress indicator; later results are then ignored.
     */
    private boolean requestCancelled;
    /**
     * Holds loadData's return value, read by the callbacks.
     */
    private boolean showProgress;

    /**
     * Must start the query and return true when progress should be displayed while the listener is
     * pending.
     */
    protected abstract boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener);

    public AttendanceExcessStayDialog(Context base, Date date) {
        super(base);
        this.date = date;
        service = new AttendanceDataService(base);
    }

    public void showDialog(AbstractAttendanceDataFragment fragment) {
        requestCancelled = false;
        // Both flags are reset on every call, so an instance can be reused for another request
        // without inheriting the previous outcome.
        requestCompleted = false;
        showProgress = loadData(date, date, new RequestListener<List<ITimeAttendance>>() {

            @Override
            public void onSuccess(String message, List<ITimeAttendance> iTimeAttendances) {
                requestCompleted = true;
                // hideProgress is called before the cancel check, so a cancelled request still
                // clears the indicator.
                boolean hideSuccessful = fragment.hideProgress();
                if (requestCancelled) return;
                // The list appears only if no progress was requested or the fragment confirms it
                // hid the progress.
                if (!showProgress || hideSuccessful) {
                    showExcessStayLogs(date, iTimeAttendances);
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                requestCompleted = true;
                // The constant is compared first, so a null message does not throw and falls
                // through to the 403 check.
                if (getString(R.string.REQUEST_FORBIDDEN).equals(message)
                        || errorCode == 403) {

                    fragment.hideProgress();
                    // In the forbidden case only the cookie is renewed; no message or list is
                    // shown.
                    Common.NewCookie(getApplicationContext());

                } else {
                    boolean hideSuccessful = fragment.hideProgress();
                    if (requestCancelled) return;
                    // Errors follow the same display rule as successes.
                    if (!showProgress || hideSuccessful) {
                        DialogHelper.showDialog(getBaseContext(), null, message);
                    }
                }
            }
        });

        // If the listener fired during loadData, requestCompleted is already true and no indicator
        // is shown that nothing would hide.
        if (showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The request keeps running; its result is discarded when it arrives.
                    requestCancelled = true;
                }
            });
        }
    }

    protected void showExcessStayLogs(Date date, List<ITimeAttendance> excessStays) {
        // A null or empty result shows no dialog at all.
        if (excessStays != null && excessStays.size() > 0) {
            try {
                Adapter arrayAdapter = new Adapter(this, excessStays);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                // No click listener is set, and the adapter disables every row, so tapping a row
                // does nothing.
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
                // A failure while building or showing the dialog is logged, not rethrown.
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    public static class MyExcessStayDialog extends AttendanceExcessStayDialog {


        public MyExcessStayDialog(FragmentActivity fragmentActivity, Date date) {
            super(fragmentActivity, date);
        }

        @Override
        protected boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener) {
            // The query covers the whole day of startTime, from its date part to its day end;
            // endTime is unused.
            Date endDateTime = DateTimeHelper.getDayEndTime(startTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            return service.getMyDataInRange(startDate, endDateTime, requestListener);
        }
    }

    public static class EmployeeExcessStayDialog extends AttendanceExcessStayDialog {

        private int employeeId;

        public EmployeeExcessStayDialog(Context context, int employeeId, Date date) {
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
    public static class HREmployeeExcessStayDialog extends AttendanceExcessStayDialog {

        private int employeeId;

        public HREmployeeExcessStayDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date startTime, Date endTime, RequestListener<List<ITimeAttendance>> requestListener) {
            // The day end comes from endTime, which showDialog sets equal to startTime, so the
            // range is the same single day.
            Date endDateTime = DateTimeHelper.getDayEndTime(endTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            return service.getHRDataInRange(employeeId, startDate, endDateTime, requestListener);
        }
    }

    /**
     * The adapter is an inner class, so it reads colours from the enclosing context's resources.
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
            // A recycled row is reused; otherwise the time-log row layout is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.my_timelog_list_item, parent, false);
            }
            ITimeAttendance iTimeAttendance = lvRequests.get(position);

            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            // The row text is the excess-stay start and end in 12-hour format, upper-cased and
            // joined by " - ".
            String timeRange = DateTimeHelper.HH_MM_12_HOURS.format(iTimeAttendance.getExcessStayStart()).toUpperCase() + " - " + DateTimeHelper.HH_MM_12_HOURS.format(iTimeAttendance.getExcessStayEnd()).toUpperCase();
            viewHolder.getTextView(R.id.text_timeLog).setText(timeRange);

            // Alternating colours are applied on every bind, so recycled rows never keep a stale
            // colour.
            if (position % 2 == 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));

            return convertView;

        }


    }
}
