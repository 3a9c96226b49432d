/*
 * Fetches the on-duty records for one day through an OnDutyService call chosen by a subclass, and
 * shows them as a list inside an AlertDialog. showDialog resets the request flags and calls
 * loadData with the same date as both bounds. The boolean that loadData returns decides whether
 * the fragment's progress indicator appears. Each listener callback hides the progress, drops the
 * result if the user cancelled, and then either opens the list dialog or handles the error. The
 * three nested subclasses differ only in which service method loadData calls and whether an
 * employee id is passed, and the inner Adapter renders each record as one row.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.olms.beans.IDatewiseOnDuty;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.services.OnDutyService;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

/**
 * Dialog Class which is responsible for display of datewise OnDuty dialog
 */
public abstract class AbstractDatewiseOnDutyDialog extends ContextWrapper {
    public static final String TAG = AbstractDatewiseOnDutyDialog.class.getSimpleName();

    /**
     * Set by either callback and read right after loadData returns, so a callback that has already
     * arrived by then keeps the progress indicator from being shown.
     */
    private boolean requestCompleted = false;
    /**
     * Set by the progress indicator's cancel listener; callbacks that arrive afterwards still hide
     * the progress but show nothing.
     */
    private boolean requestCancelled;
    /**
     * Holds loadData's return value; true asks for the progress indicator while the request is
     * still outstanding.
     */
    private boolean showProgress;

    protected OnDutyService service;
    /**
     * Day whose records are shown; it is passed as both range bounds to loadData and formatted as
     * the dialog title.
     */
    Date date;

    public AbstractDatewiseOnDutyDialog(Context context, Date date) {
        super(context);
        this.date = date;
        service = new OnDutyService(context);
    }

    /**
     * Method which is responsible for displaying
     * Datewise OnDuty Dialog
     *
     * @param fragment
     */
    public void showDialog(final AbstractAggregateDataFragment fragment) {
        // Both flags are reset on every call so that a cancel or completion from an earlier
        // request does not affect this one.
        requestCancelled = false;
        requestCompleted = false;

        // Subclasses turn the single date into a day range and start the request; the listener
        // below receives either the list or the error.
        showProgress = loadData(date, date, new RequestListener<List<IDatewiseOnDuty>>() {

            @Override
            public void onSuccess(String message, List<IDatewiseOnDuty> data) {
                requestCompleted = true;
                fragment.hideProgress();
                // After a cancel the progress is still hidden, but the result is discarded.
                if (requestCancelled) {
                    return;
                }
                // A null or empty list produces no dialog at all, because showOndutyLogs checks
                // for that.
                Common.closeConnection(getApplicationContext());
                showOndutyLogs(date, data);
            }

            @Override
            public void onError(String message, int statusCode) {
                requestCompleted = true;
                fragment.hideProgress();
                if (requestCancelled) {
                    return;
                }

                Common.closeConnection(getApplicationContext());
                // A 503 status opens ServerUnderMaintenanceActivity, but the checks below still
                // run, so a message dialog also follows unless the error counts as forbidden.
                if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
                    Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A forbidden result, recognised by either the localized message text or a 403
                // status, calls Common.NewCookie instead of showing the message. For example,
                // status 403 with any message takes this branch, while status 500 shows the
                // message.
                if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || statusCode == HttpURLConnection.HTTP_FORBIDDEN)
                    Common.NewCookie(getApplicationContext());
                else {
                    DialogHelper.showDialog(getBaseContext(), null, message);
                }
            }

        });
        // Progress appears only if loadData asked for it and no callback has run yet, for instance
        // when the listener was invoked before loadData returned.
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
     * Method which is responsible for displaying the List of datewise
     * OnDuty list data in Alert Dialog
     *
     * @param ondutyList
     */
    protected void showOndutyLogs(Date date, List<IDatewiseOnDuty> ondutyList) {
        // Null or empty lists are ignored, so nothing is shown for a day without records.
        if ((ondutyList != null) && (ondutyList.size() > 0)) {
            try {
                Adapter adapter = new Adapter(this, ondutyList);

                // The builder is given this wrapper, so it depends on the context passed to the
                // constructor.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                // No item click listener is given, so the list is display-only and the OK button
                // dismisses the dialog.
                builder.setAdapter(adapter, null);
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
     * Implementations start the request for the range and report the outcome through the listener;
     * the returned flag decides whether showDialog displays the fragment's progress indicator.
     */
    protected abstract boolean loadData(Date fromDate, Date toDate, RequestListener<List<IDatewiseOnDuty>> listener);

    /**
     * Adapter class for rendering the View of Datewise OnDuty data in ListView
     */
    public class Adapter extends BaseAdapter {
        /**
         * Records in display order; getItemId returns the position as the id.
         */
        private List<IDatewiseOnDuty> onDutys;
        private LayoutInflater inflater;


        public Adapter(Context context, List<IDatewiseOnDuty> onDutys) {
            this.onDutys = onDutys;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return onDutys.size();
        }

        @Override
        public Object getItem(int position) {
            return onDutys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The suppression covers the single-argument Html.fromHtml, which is deprecated on newer
         * Android versions.
         */
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is. The status, days and both dates are always
            // overwritten, and the optional blocks below are shown or hidden, so nothing from the
            // previous record stays visible.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.datewise_onduty_list_item, parent, false);
            IDatewiseOnDuty onDuty = onDutys.get(position);

            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);

            // Each date line is the formatted date followed by the day type wrapped in <i> tags in
            // parentheses, and Html.fromHtml renders that part in italics.
            LeaveDayTypeEnum fromDayType = LeaveDayTypeEnum.getLeaveDayType(onDuty.getFromDayType());
            String fromDate = DateTimeHelper.MMM_DD_YYYY.format(onDuty.getFromDate());
            fromDate += "<i> (" + fromDayType.toString() + ")</i>";
            holder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(fromDate));

            LeaveDayTypeEnum toDayType = LeaveDayTypeEnum.getLeaveDayType(onDuty.getToDayType());
            String toDate = DateTimeHelper.MMM_DD_YYYY.format(onDuty.getToDate());
            toDate += "<i> (" + toDayType.toString() + ")</i>";
            holder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(toDate));

            holder.getTextView(R.id.text_Status).setText(onDuty.getRequestStatus().toString());

            holder.getTextView(R.id.text_LeaveDays).setText(onDuty.getODDays().toString());

            // The remarks and reject-reason blocks are hidden for null or empty text, so a
            // recycled row does not keep an earlier record's block visible.
            if (!StringUtil.isNullOrEmpty(onDuty.getReason())) {
                holder.getTextView(R.id.textRemarks).setText(onDuty.getReason());
                holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);

            } else {
                holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(onDuty.getRejectReason())) {
                holder.getTextView(R.id.textRejectReason).setText(onDuty.getRejectReason());
                holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Class which is responsible for displaying the datewise OnDuty data of
     * Logged in Employee
     */
    public static class MyDatwiseOnDutyDialog extends AbstractDatewiseOnDutyDialog {
        public MyDatwiseOnDutyDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IDatewiseOnDuty>> listener) {
            // Only fromDate is read. Because showDialog passes the same date twice, the range runs
            // from DateTimeHelper's date part of that day to its day-end time, and the literal 2
            // is passed through to the service unchanged.
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getDateWiseDataInRange(fromDay, date, 2, listener);
        }
    }

    /**
     * Class which is responsible for displaying the datewise OnDuty data of
     * Employee selected by Manager.
     */
    public static class EmployeeDatewiseOnDutyDialog extends AbstractDatewiseOnDutyDialog {
        /**
         * Employee id forwarded to the service call.
         */
        private int employeeId;

        public EmployeeDatewiseOnDutyDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IDatewiseOnDuty>> listener) {
            // Requests the same single-day range for the given employee id through the subordinate
            // service call.
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getSubordinateDatewiseODDataInRange(employeeId, fromDay, date, listener);
        }
    }

    /**
     * Class which is responsible for displaying the datewise OnDuty data of
     * Employee selected by HR
     */
    public static class HREmployeeDatewiseOnDutyDialog extends AbstractDatewiseOnDutyDialog {
        private int employeeId;

        public HREmployeeDatewiseOnDutyDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(Date fromDate, Date toDate, RequestListener<List<IDatewiseOnDuty>> listener) {
            // Requests the same single-day range for the given employee id through the HR service
            // call.
            Date date = DateTimeHelper.getDayEndTime(fromDate);
            Date fromDay = DateTimeHelper.getDatePart(fromDate);
            return service.getHRDatewiseODDataInRange(employeeId, fromDay, date, listener);
        }
    }
}
