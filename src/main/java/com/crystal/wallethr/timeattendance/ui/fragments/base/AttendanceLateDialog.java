/*
 * Shows a dialog listing the late periods recorded for one day. showDialog hands the day to the
 * subclass's loadData together with a listener. The boolean that loadData returns decides whether
 * the fragment shows a cancellable progress indicator while the request runs. Three shared flags
 * link the listener to that indicator: a cancelled request drops its result, and a completed one
 * stops the indicator from opening. On success the rows go to showLateLogs, which builds an
 * AlertDialog around the inner Adapter; the subclasses differ only in which service call fetches
 * the data.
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

/**
 * Extends ContextWrapper so getString, getResources and the dialog builder can use the wrapped
 * context directly.
 */
public abstract class AttendanceLateDialog extends ContextWrapper {
    public static final String TAG = "AttendanceLateDialog";
    Context context;

    protected AttendanceDataService service;
    Date date;
    /**
     * Reset at the start of each showDialog call and set by the progress indicator's cancel
     * callback; once set, either listener callback returns before showing anything.
     */
    private boolean requestCancelled;
    private boolean showProgress;
    /**
     * Lets showDialog skip the progress indicator when the listener has already run during
     * loadData, so no indicator opens after its result has arrived.
     */
    private boolean requestCompleted = false;

    public AttendanceLateDialog(Context context, Date whichDate) {
        super(context);
        this.date = whichDate;
        this.context = context;
        service = new AttendanceDataService(context);
    }

    public void showDialog(final AbstractAttendanceDataFragment fragment) {
        requestCancelled = false;
       // The listener reads showProgress when it runs; if it runs inside loadData, showProgress
       // still holds its earlier value (false on a first call), so the result is shown directly.
       showProgress= loadData(date, date, new RequestListener<List<ITimeAttendance>>() {
            @Override
            public void onSuccess(String successMsg, List<ITimeAttendance> response) {
                requestCompleted = true;
               // hideProgress is called before the cancel check, so the indicator is closed even
               // for a cancelled request; its result then becomes one of the two conditions for
               // showing anything.
               boolean hideProgress= fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                // Shows the logs when no indicator was requested or when hideProgress returned
                // true; with showProgress true and hideProgress false nothing is displayed.
                if(!showProgress || hideProgress) {
                    showLateLogs(date, response);
                }
            }

            @Override
            public void onError(String errorMsg, int errorTag) {
                requestCompleted = true;
                boolean hideProgress = fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                if(!showProgress || hideProgress) {
                    DialogHelper.showDialog(getBaseContext(), null, errorMsg);
                }

            }
        });
  // Opens the indicator only if loadData asked for one and the listener has not already set
  // requestCompleted.
  if(showProgress && !requestCompleted){
     fragment.showProgress(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
             requestCancelled=true;
         }
     });
 }  }

    protected abstract boolean loadData(Date dateFrom, Date dateTo, RequestListener<List<ITimeAttendance>> requestListener);

    protected void showLateLogs(Date date, List<ITimeAttendance> lateLogs) {
        // A null or empty list opens no dialog at all.
        if (null != lateLogs && lateLogs.size() > 0) {
            try {
                Adapter adapter = new Adapter(this, lateLogs);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // A null item listener together with isEnabled returning false makes the rows
                // display-only.
                builder.setAdapter(adapter, null);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    /**
     * Inner rather than static, so getResources uses the enclosing dialog's context for the row
     * colours.
     */
    public class Adapter extends BaseAdapter {
        private List<ITimeAttendance> lvRequests;
        private LayoutInflater inflater;

        public Adapter(Context context, List<ITimeAttendance> lvRequests) {
            super();
            this.lvRequests = lvRequests;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lvRequests.size();
        }

        @Override
        public Object getItem(int position) {
            return lvRequests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_timelog_list_item, parent, false);
            }
            ITimeAttendance lateLog = lvRequests.get(position);
            ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(convertView);

            // Each row reads as the late start and end in 12-hour form, upper-cased and joined by
            // " - ".
            String formated = DateTimeHelper.HH_MM_12_HOURS.format(lateLog.getLateStart()).toUpperCase()
                    + " - "
                    + DateTimeHelper.HH_MM_12_HOURS.format(lateLog.getLateEnd()).toUpperCase();
            viewHolderMap.getTextView(R.id.text_timeLog).setText(formated);
            // Stripes rows by position: 0, 2 and 4 get the even colour, 1, 3 and 5 the odd one;
            // both branches set a colour, so a recycled view never keeps a wrong stripe.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(
                        R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(getResources().getColor(
                        R.color.odd_list_color));
            }
            return convertView;
        }
    }

    //employee
    public static class EmployeeLateDialog extends AttendanceLateDialog {
        private int employeeId;

        public EmployeeLateDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date dateFrom, Date dateTo, RequestListener<List<ITimeAttendance>> requestListener) {
            // Ignores dateTo and builds both bounds from dateFrom, from getDatePart to
            // getDayEndTime; showDialog passes the same date for both, so the range covers that
            // one day.
            Date endTime = DateTimeHelper.getDayEndTime(dateFrom);
            Date startTime = DateTimeHelper.getDatePart(dateFrom);
            return service.getSubordinateDataInRange(employeeId, startTime, endTime, requestListener);
        }
    }

    public static class MyDayLateDialog extends AttendanceLateDialog {

        public MyDayLateDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date dateFrom, Date dateTo, RequestListener<List<ITimeAttendance>> requestListener) {
            Date endTime = DateTimeHelper.getDayEndTime(dateFrom);
            Date startTime = DateTimeHelper.getDatePart(dateFrom);
            // Same one-day bounds, but getMyDataInRange takes no employee id.
            return service.getMyDataInRange(startTime, endTime, requestListener);
        }
    }

    //employee hr
    public static class HREmployeeLateDialog extends AttendanceLateDialog {
        private int employeeId;

        public HREmployeeLateDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date dateFrom, Date dateTo, RequestListener<List<ITimeAttendance>> requestListener) {
            // Takes the end bound from dateTo instead; because showDialog passes one date for both
            // ends, the resulting range matches the other subclasses.
            Date endTime = DateTimeHelper.getDayEndTime(dateTo);
            Date startTime = DateTimeHelper.getDatePart(dateFrom);
            return service.getHRDataInRange(employeeId, startTime, endTime, requestListener);
        }
    }
}
