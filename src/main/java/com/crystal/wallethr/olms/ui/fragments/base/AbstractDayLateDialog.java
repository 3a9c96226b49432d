/*
 * Fetches one day's aggregate records through an AggregateDataService call chosen by a subclass,
 * and shows their late start and end times as a list in an AlertDialog titled with the date.
 * showDialog resets the flags, passes the date as both bounds to loadData, and shows the
 * fragment's progress only when asked to and not yet answered. The callbacks use the cancel flag
 * and hideProgress's return value to choose between the list, a message dialog and a cookie
 * refresh. The inner Adapter builds striped rows that cannot be clicked.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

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
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

/**
 * Dialog Class which is responsible for display of daywise timeLog data dialog
 */
public abstract class AbstractDayLateDialog extends ContextWrapper {
    public static final String TAG = AbstractDayLateDialog.class.getSimpleName();

    /**
     * Set in either callback; it stops the progress indicator from being shown when the answer
     * arrived before loadData returned.
     */
    private boolean requestCompleted = false;
    /**
     * Set when the user cancels the progress indicator; later callbacks still hide the progress
     * but then stop.
     */
    private boolean requestCancelled;
    /**
     * Holds loadData's result; the callbacks combine it with hideProgress's return value.
     */
    private boolean showProgress;

    protected AggregateDataService service;
    /**
     * Day that is both fetched and formatted as the dialog title.
     */
    Date date;

    public AbstractDayLateDialog(Context context, Date date) {
        super(context);
        this.date = date;
        service = new AggregateDataService(context);
    }

    /**
     * Method which is responsible for displaying
     * Aggregate Data Dialog
     *
     * @param fragment
     */
    public void showDialog(final AbstractAggregateDataFragment fragment) {
        // Reset on every call so a previous request's state does not carry over.
        requestCancelled = false;
        requestCompleted = false;

        showProgress = loadData(date, date, new RequestListener<List<IAggregateData>>() {

            @Override
            public void onSuccess(String message, List<IAggregateData> data) {
                requestCompleted = true;
                // Holds hideProgress's return value; when progress was requested, false means the
                // list is not shown.
                boolean taskDone = fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                if (showProgress && !taskDone) {
                    return;
                }
                showLateLogs(date, data);
            }

            @Override
            public void onError(String message, int statusCode) {
                requestCompleted = true;
                boolean taskDone = fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                // The message dialog is shown when progress was requested and hideProgress
                // returned false, or for any non-forbidden error. Common.NewCookie runs only for a
                // forbidden error (matching message text or 403) outside that case. For example,
                // 403 with showProgress false refreshes the cookie, while 404 shows the message.
                if ((showProgress && !taskDone) || (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && statusCode != HttpURLConnection.HTTP_FORBIDDEN))
                    DialogHelper.showDialog(getBaseContext(), null, message);
                else
                    Common.NewCookie(getApplicationContext());
            }

        });
        // Not shown when requestCompleted is already true, that is, when a callback ran before
        // loadData returned.
        if (showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCancelled = true;
                }
            });
        }
    }

    /**
     * Method which is responsible for displaying the List of Daywise
     * Late data in Alert Dialog
     *
     * @param lateList
     */
    protected void showLateLogs(Date date, List<IAggregateData> lateList) {
        // A null or empty list shows nothing.
        if ((lateList != null) && (lateList.size() > 0)) {
            try {
                Adapter adapter = new Adapter(this, lateList);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // No click listener is given and isEnabled disables every row, so the list is
                // display-only.
                builder.setAdapter(adapter, null);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            } catch (Exception e) {
                // Failures are logged under TAG and swallowed.
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }

        }

    }

    /**
     * Implementations start the request and return whether showDialog should display the progress
     * indicator.
     */
    protected abstract boolean loadData(Date fromDate, Date toDate, RequestListener<List<IAggregateData>> listener);

    /**
     * Adapter class for rendering the View of Timelog data in ListView
     */
    public class Adapter extends BaseAdapter {
        /**
         * Records in display order; getItemId returns the position as the id.
         */
        private List<IAggregateData> lvRequests;

        private LayoutInflater inflater;


        public Adapter(Context context, List<IAggregateData> lvRequests) {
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every field is set or cleared for this row.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.my_timelog_list_item, parent, false);
            IAggregateData lvRequested = lvRequests.get(position);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);

            // The time text is "start - end", each part uppercased, when both exist; else it is
            // cleared.
            if (lvRequested.getLateStart() != null && lvRequested.getLateEnd() != null) {
                String time = DateTimeHelper.HH_MM_12_HOURS.format(lvRequested.getLateStart()).toUpperCase();
                time += " - " + DateTimeHelper.HH_MM_12_HOURS.format(lvRequested.getLateEnd()).toUpperCase();
                holder.getTextView(R.id.text_timeLog).setText(time);
            } else {
                holder.getTextView(R.id.text_timeLog).setText("");
            }

            // Rows alternate background by position parity: positions 0, 2 and 4 get
            // even_list_color, and 1, 3 and 5 get odd_list_color. Setting it on every call keeps
            // recycled rows correct.
            if (position % 2 == 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));

            return convertView;
        }

        /**
         * Returning false for every position makes the rows neither selectable nor clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

    }

    /**
     * Class which is responsible for displaying the Day Late data of
     * Logged in Employee
     */
    public static class MyDayLateDialog extends AbstractDayLateDialog {

        public MyDayLateDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IAggregateData>> listener) {
            // Only fromDate is read; the range runs from DateTimeHelper's date part of the day to
            // its day-end time.
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getMyDataInRange(fromDay, date, listener);
        }

    }

    /**
     * Class which is responsible for displaying the Day Late data of
     * Employee selected by Manager.
     */
    public static class EmployeeLateDialog extends AbstractDayLateDialog {
        /**
         * Employee id forwarded to the subordinate service call.
         */
        private int employeeId;

        public EmployeeLateDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;

        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IAggregateData>> listener) {
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getSubordinateDataInRange(employeeId, fromDay, date, listener);
        }

    }

    /**
     * Shows the same single-day late dialog for a given employee id through the HR service call.
     * Its loadData takes the end of the range from toDate, which equals fromDate when called from
     * showDialog.
     */
    public static class HREmployeeLateDialog extends AbstractDayLateDialog {
        private int employeeId;

        public HREmployeeLateDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;

        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IAggregateData>> listener) {
            Date date = DateTimeHelper.getDayEndTime(toDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getHRDataInRange(employeeId, fromDay, date, listener);
        }

    }
}
