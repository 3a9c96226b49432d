/*
 * Fetches one day's attendance event entries and lists them in a dialog showing times, status,
 * duration, remarks, entry mode and cancel remarks. showDialog first asks the event service for a
 * set of event type ids, then passes them with the date to loadData; the concrete variant (own
 * data, a subordinate's data, or HR data for an employee) decides which request-service query
 * runs. On success, the entries are filtered to those whose type id is in the set, then handed to
 * showPermissionLogs. A cancellable progress indicator on the fragment is shown when loadData asks
 * for it, and three shared flags decide whether a result that arrives is still displayed.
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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AttendanceGeneralDialog extends ContextWrapper {

    public static final String TAG = AttendanceGeneralDialog.class.getSimpleName();
    protected AttendanceRequestService service;
    protected AttendanceEventService eventService;
    Date date;
    /**
     * Set by either callback, so that showDialog can tell whether the request finished before it
     * reached the progress step.
     */
    private boolean requestCompleted = false;
    /**
     * Set when the user cancels the progress indicator; both callbacks then return without showing
     * anything.
     */
    private boolean requestCancelled;
    /**
     * loadData's result, consulted by the callbacks together with hideProgress's result.
     */
    private boolean showProgress;

    /**
     * The date is passed as startTime, endTime and byDate; the return value asks for a progress
     * indicator. Only some variants forward byDate.
     */
    protected abstract boolean loadData(List<String> typeIds, Date startTime, Date endTime, Date byDate, RequestListener<List<IEventEntry>> requestListener);

    public AttendanceGeneralDialog(Context base, Date date) {
        super(base);
        this.date = date;
        service = new AttendanceRequestService(base);
        eventService = new AttendanceEventService(base);

    }

    public void showDialog(AbstractAttendanceDataFragment fragment) {
        // Only the cancel flag is reset here; requestCompleted is left as it is.
        requestCancelled = false;

        // The fixed identifier string selects which event type ids are fetched; the same list is
        // sent to the query and used again to filter its results.
        final List<String> eventTypes = eventService.getEventIds("d43d4ff7-aa23-41be-838f-53e77b68d7a0");

        showProgress = loadData(eventTypes, date, date, date, new RequestListener<List<IEventEntry>>() {

            @Override
            public void onSuccess(String message, List<IEventEntry> lvRequests) {
                requestCompleted = true;
                boolean hideSuccessful = fragment.hideProgress();
                if (requestCancelled) return;
                // The filter list starts empty, so when the display rule below fails,
                // showPermissionLogs receives an empty list and shows nothing.
                List<IEventEntry> filteredRequests = new ArrayList<>();
                if (!showProgress || hideSuccessful) {
                    for (IEventEntry iEventEntry : lvRequests) {
                        // Keeps only entries whose type id is in eventTypes, so entries of other
                        // types returned by the service are dropped.
                        if (eventTypes.contains(iEventEntry.getEventTypeId())) {
                            filteredRequests.add(iEventEntry);
                        }
                    }
                }
                showPermissionLogs(date, filteredRequests);
            }

            @Override
            public void onError(String message, int errorCode) {
                requestCompleted = true;
                // Unlike the success path, errors have no forbidden-response branch here; every
                // message goes through the same display rule.
                boolean hideSuccessful = fragment.hideProgress();
                if (requestCancelled) return;
                if (!showProgress || hideSuccessful) {
                    DialogHelper.showDialog(getBaseContext(), null, message);
                }
            }
        });

        // Progress is shown only when requested and not already answered; otherwise no callback
        // would follow to hide it.
        if (showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The request is not stopped; its result is simply ignored.
                    requestCancelled = true;
                }
            });
        }
    }

    protected void showPermissionLogs(Date date, List<IEventEntry> lvRequests) {
        // A null or empty list means no dialog appears, including when every entry was filtered
        // out.
        if (lvRequests != null && lvRequests.size() > 0) {
            try {
                Adapter arrayAdapter = new Adapter(this, lvRequests);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
                builderSingle.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builderSingle.setAdapter(arrayAdapter, null);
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

    public static class MyGeneralDialog extends AttendanceGeneralDialog {


        public MyGeneralDialog(FragmentActivity fragmentActivity, Date date) {
            super(fragmentActivity, date);
        }

        @Override
        protected boolean loadData(List<String> typeIds, Date startTime, Date endTime, Date byDate, RequestListener<List<IEventEntry>> requestListener) {
            // The query spans from the start of startTime's day to its end.
            Date endDateTime = DateTimeHelper.getDayEndTime(startTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            return service.getMyDataInRange(typeIds, startDate, endDateTime, requestListener);
        }
    }

    public static class EmployeeGeneralDialog extends AttendanceGeneralDialog {

        private int employeeId;

        public EmployeeGeneralDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(List<String> typeIds, Date startTime, Date endTime, Date byDate, RequestListener<List<IEventEntry>> requestListener) {
            Date endDateTime = DateTimeHelper.getDayEndTime(startTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            // Subordinate queries also forward byDate, which showDialog sets to the same date.
            return service.getSubordinateDataInRange(typeIds, employeeId, startDate, endDateTime, byDate, requestListener);
        }
    }

   public static class HREmployeeGeneralDialog extends AttendanceGeneralDialog {

        private int employeeId;

        public HREmployeeGeneralDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(List<String> typeIds, Date startTime, Date endTime, Date byDate, RequestListener<List<IEventEntry>> requestListener) {
            Date endDateTime = DateTimeHelper.getDayEndTime(startTime);
            Date startDate = DateTimeHelper.getDatePart(startTime);

            // The HR query forwards byDate but not the type ids.
            return service.getHRDataInRange(employeeId, startDate, endDateTime, byDate, requestListener);
        }
    }

    /**
     * An inner adapter, so it inflates rows with the enclosing context passed from
     * showPermissionLogs.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<IEventEntry> iEventEntries;

        public Adapter(Context context, List<IEventEntry> lvRequests) {
            this.iEventEntries = lvRequests;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return iEventEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return iEventEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IEventEntry iEventEntry = iEventEntries.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.permission_list_item, parent, false);
            }

            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);

            // A missing start or end time is shown as an empty field rather than being formatted.
            if (iEventEntry.getFromDateTime() != null) {
                viewHolder.getTextView(R.id.textonPrmStartTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(iEventEntry.getFromDateTime()).toUpperCase());
            } else {
                viewHolder.getTextView(R.id.textonPrmStartTime).setText("");
            }

            if (iEventEntry.getToDateTime() != null) {
                viewHolder.getTextView(R.id.textPrmEndTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(iEventEntry.getToDateTime()).toUpperCase());
            } else {
                viewHolder.getTextView(R.id.textPrmEndTime).setText("");
            }

            // The status name is set unconditionally.
            viewHolder.getTextView(R.id.textStatus).setText(iEventEntry.getStatusName());

            // A zero minute count leaves the duration blank instead of showing a zero duration.
            if (iEventEntry.getMinutes() != 0) {
                viewHolder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(iEventEntry.getMinutes()));
            } else {
                viewHolder.getTextView(R.id.textHours).setText("");
            }

            // Remarks and their layout appear only for a non-empty reason; otherwise the whole
            // remarks block is hidden.
            if (!StringUtil.isNullOrEmpty(iEventEntry.getReason())) {
                viewHolder.getTextView(R.id.textRemarks).setText(iEventEntry.getReason());
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }

            if(iEventEntry.getEntryMode() !=null){
                viewHolder.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
                // Any non-null entry mode is shown, trimmed of surrounding whitespace; an empty
                // string still makes the row visible.
                viewHolder.getTextView(R.id.applied_by).setText(iEventEntry.getEntryMode().trim());
            } else {
                viewHolder.getView(R.id.appliedByLayout).setVisibility(View.GONE);
            }

            // The cancel-remarks block is shown only when there is text. Every branch sets
            // visibility explicitly, because recycled rows keep their previous state.
            if (!StringUtil.isNullOrEmpty(iEventEntry.getCancelRemarks())) {
                viewHolder.getTextView(R.id.textRejectReason).setText(iEventEntry.getCancelRemarks());
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }

            return convertView;

        }
    }
}
