/*
 * Fetches one day's regularization records through a DeviationService call chosen by a subclass,
 * and lists them in an AlertDialog titled with a fixed string resource. showDialog resets the
 * flags and calls loadData with the date as both bounds. It shows the fragment's progress
 * indicator only when loadData asks for it and no callback has arrived yet. Each callback hides
 * the progress, then uses the value hideProgress returns together with the cancel flag to decide
 * whether the list, an error message or a cookie refresh follows. Three nested subclasses pick the
 * service call, and the inner Adapter renders rows that cannot be clicked.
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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.beans.IRegularizationData;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.DeviationService;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

/**
 * Dialog class which is responsible for the display of Regularization List
 */
public abstract class AbstractDayDeviationDialog extends ContextWrapper {
    public static final String TAG = AbstractDayDeviationDialog.class.getSimpleName();

    /**
     * Becomes true in either callback; it is checked after loadData returns so that progress is
     * not shown for a request that has already been answered.
     */
    private boolean requestCompleted = false;
    /**
     * Set by the progress indicator's cancel listener; later callbacks still hide the progress but
     * then return.
     */
    private boolean requestCancelled;
    /**
     * Holds loadData's result; the callbacks also read it and combine it with hideProgress's
     * return value.
     */
    private boolean showProgress;

    protected DeviationService service;
    /**
     * Day being shown; it is passed as both bounds to loadData.
     */
    Date date;

    public AbstractDayDeviationDialog(Context context, Date date) {
        super(context);
        this.date = date;
        service = new DeviationService(context);
    }

    /**
     * Method which is responsible for displaying
     * Regularization Dialog
     *
     * @param fragment
     */
    public void showDialog(final AbstractAggregateDataFragment fragment) {
        // Reset on every call so an earlier cancel or completion does not carry over.
        requestCancelled = false;
        requestCompleted = false;

        showProgress = loadData(date, date, new RequestListener<List<IRegularizationData>>() {

            @Override
            public void onSuccess(String message, List<IRegularizationData> data) {
                requestCompleted = true;
                // The fragment's hideProgress returns a boolean, which is kept as taskDone and
                // tested below.
                boolean taskDone = fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                // When progress was requested but hideProgress returned false, the list is not
                // shown. When showProgress is false, the list is shown whatever that value is.
                if (showProgress && !taskDone) {
                    return;
                }
                showDeviationLogs(date, data);
            }

            @Override
            public void onError(String message, int statusCode) {
                requestCompleted = true;
                boolean taskDone = fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }
                // The message dialog is shown when progress was requested and hideProgress
                // returned false, or when the error is not a forbidden one. Only a forbidden error
                // (matching message text or status 403) outside that first case calls
                // Common.NewCookie. For example, 403 with showProgress false refreshes the cookie,
                // 500 shows the message, and 403 with showProgress true and taskDone false also
                // shows the message.
                if ((showProgress && !taskDone) || (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && statusCode != HttpURLConnection.HTTP_FORBIDDEN))
                    DialogHelper.showDialog(getBaseContext(), null, message);

                else
                    Common.NewCookie(getApplicationContext());
            }

        });
        // Skipped when a callback already ran before loadData returned, since requestCompleted is
        // then true.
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
     * Method which is responsible for displaying the List of Regularization
     * data in Alert Dialog
     *
     * @param absenceList
     */

    protected void showDeviationLogs(Date date, List<IRegularizationData> absenceList) {
        // No dialog appears for a null or empty list.
        if ((absenceList != null) && (absenceList.size() > 0)) {
            try {
                Adapter adapter = new Adapter(this, absenceList);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // No click listener is given and isEnabled disables every row, so the list is
                // read-only.
                builder.setAdapter(adapter, null);
                builder.setTitle(getString(R.string.show_regularization));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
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
     * Implementations start the day's request and return whether a progress indicator should be
     * shown; the results come back through the listener.
     */
    protected abstract boolean loadData(Date fromDate, Date toDate, RequestListener<List<IRegularizationData>> listener);


    /**
     * Adapter class for rendering the View of Regularization data in ListView
     */

    public class Adapter extends BaseAdapter {
        /**
         * Records in display order; getItemId returns the position as the id.
         */
        private List<IRegularizationData> lvRequests;
        private LayoutInflater inflater;

        public Adapter(Context context, List<IRegularizationData> lvRequests) {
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
                convertView = inflater.inflate(R.layout.my_deviation_list_item, parent, false);

            IRegularizationData lvRequested = lvRequests.get(position);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);

            if (lvRequested.getDate() != null) {
                holder.getTextView(R.id.text_date).setText(DateTimeHelper.MMM_DD_YYYY.format(lvRequested.getDate()));
            } else {
                holder.getTextView(R.id.text_date).setText("");
            }
            if (!StringUtil.isNullOrEmpty(lvRequested.getDayStatusName())) {
                holder.getTextView(R.id.text_day_status).setText(lvRequested.getDayStatusName());
            } else {
                holder.getTextView(R.id.text_day_status).setText("");
            }
            if (!StringUtil.isNullOrEmpty(lvRequested.getTakenAs())) {
                // The takenAs and status strings are mapped through LeaveDayTypeEnum and
                // RequestStatusEnum and shown with getToString, not as the raw values.
                LeaveDayTypeEnum dayType = LeaveDayTypeEnum.getLeaveDayType(lvRequested.getTakenAs());
                holder.getTextView(R.id.text_taken_as).setText(dayType.getToString());
            } else {
                holder.getTextView(R.id.text_taken_as).setText("");
            }
            if (!StringUtil.isNullOrEmpty(lvRequested.getReason())) {
                holder.getTextView(R.id.text_reason).setText(lvRequested.getReason());
            } else {
                holder.getTextView(R.id.text_reason).setText("");
            }
            if (!StringUtil.isNullOrEmpty(lvRequested.getStatus())) {
                RequestStatusEnum rstatus = RequestStatusEnum.getLeaveStatus(lvRequested.getStatus());
                holder.getTextView(R.id.text_req_status).setText(rstatus.getToString());
            } else {
                holder.getTextView(R.id.text_req_status).setText("");
            }
            // When there is no reject reason, the whole container is hidden rather than just
            // having its text emptied.
            if (!StringUtil.isNullOrEmpty(lvRequested.getRejectReason())) {
                holder.getTextView(R.id.text_rej_reason).setText(lvRequested.getRejectReason());
                holder.getView(R.id.rej_reason_container).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.rej_reason_container).setVisibility(View.GONE);
            }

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
     * Class which is responsible for displaying the Regularization data of
     * Logged in employee
     */
    public static class MyDayDeviationDialog extends AbstractDayDeviationDialog {

        public MyDayDeviationDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IRegularizationData>> listener) {
            // Only fromDate is read; the range runs from DateTimeHelper's date part of the day to
            // its day-end time.
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getMyDeviationDataInRange(fromDay, date, listener);
        }

    }

    /**
     * Class which is responsible for displaying the Regularization data of
     * Employee selected by Manager.
     */
    public static class EmployeeDeviationDialog extends AbstractDayDeviationDialog {
        /**
         * Employee id forwarded to the subordinate service call.
         */
        private int employeeId;

        public EmployeeDeviationDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IRegularizationData>> listener) {
            // Fetches the same single-day range for the given employee id.
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getSubordinateDeviationDataInRange(employeeId, fromDay, date, listener);
        }

    }

    /**
     * Class which is responsible for displaying the Regularization data of
     * Employee selected by HR
     */
    public static class HREmployeeDeviationDialog extends AbstractDayDeviationDialog {
        /**
         * Employee id forwarded to the HR service call.
         */
        private int employeeId;

        public HREmployeeDeviationDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IRegularizationData>> listener) {
            // This variant takes the end of the range from toDate. Because showDialog passes the
            // same date for both bounds, the range still covers one day.
            Date date = DateTimeHelper.getDayEndTime(toDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getHRDeviationDataInRange(employeeId, fromDay, date, listener);
        }
    }
}
