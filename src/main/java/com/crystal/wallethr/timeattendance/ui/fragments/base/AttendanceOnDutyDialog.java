/*
 * Fetches one day's on-duty attendance entries for a date and lists them in an AlertDialog titled
 * with that date. showDialog looks up a set of event type ids and starts the subclass's loadData
 * request with a listener. The boolean that loadData returns decides whether the fragment's
 * cancellable progress indicator is shown. The listener hides progress, drops the result if the
 * user cancelled, and keeps only entries whose type is in those ids. It then hands them to
 * showOndutyLogs, whose rows come from the inner Adapter. The three nested subclasses differ only
 * in which AttendanceRequestService range call they make and which arguments they pass to it.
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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Util methods for showing on duty dialogs
 * */
public abstract class AttendanceOnDutyDialog extends ContextWrapper {

    public static final String TAG = AttendanceOnDutyDialog.class.getSimpleName();
    /**
     * The day whose entries are requested and whose MMM_DD_YYYY text becomes the dialog title;
     * package-private, so the nested subclasses can read it.
     */
    Date date;
    protected AttendanceRequestService service;
    protected AttendanceEventService eventService;

    /**
     * Holds loadData's result for the current showDialog call; the listener reads it to decide
     * whether a hidden progress indicator is expected.
     */
    private boolean showProgress;
    /**
     * Set by the progress cancel listener; once true, both callbacks hide progress and then return
     * without showing anything.
     */
    private boolean requestCancelled;
    /**
     * Set by either callback, so a response delivered before loadData returns keeps the progress
     * indicator from being shown afterwards.
     */
    private boolean requestCompleted=false;
    /**
     * Both services are built from the same base context that this wrapper delegates to.
     */
    public AttendanceOnDutyDialog(Context base, Date date) {
        super(base);
        this.date=date;
        this.service=new AttendanceRequestService(base);
        this.eventService=new AttendanceEventService(base);
    }

    /**
     * The fragment is used only for its showProgress and hideProgress calls around the request.
     */
    public void showDialog(final AbstractAttendanceDataFragment fragment) {
        // Both flags are cleared so a dialog object reused for another call does not inherit the
        // cancel or completion state of an earlier one.
        this.requestCancelled=false;
        this.requestCompleted=false;
        // These ids serve two roles: they go to loadData and they later filter the response
        // entries by event type id.
        final List<String> eventTypes = eventService.getEventIds("43549b43-24e1-45f7-aaa9-948f7b0bbc4e");
        Date date=this.date;
        // The same date fills from, to and server date; each subclass widens from and to into a
        // whole day itself. A callback that runs before loadData returns still sees showProgress
        // as it was before this assignment.
        this.showProgress =loadData(eventTypes, date, date, date, new RequestListener<List<IEventEntry>>() {
            @Override
            public void onSuccess(String message, List<IEventEntry> iEventEntries) {
                requestCompleted=true;
                // Progress is hidden before the cancel check, so a cancelled request still clears
                // whatever indicator the fragment holds.
                boolean hidden=fragment.hideProgress();
                if (requestCancelled)
                    return;
                List<IEventEntry> onDutyLogs = new ArrayList<>();
                // Entries are kept only when no progress was expected or the fragment reports it
                // hid one; otherwise the list stays empty and no dialog opens. For example,
                // showProgress true with hideProgress returning false yields nothing on screen.
                if(!showProgress ||hidden) {
                    for (IEventEntry iEventEntry : iEventEntries) {
                        if (eventTypes.contains(iEventEntry.getEventTypeId())) {
                            onDutyLogs.add(iEventEntry);
                        }
                    }
                }
                showOndutyLogs(AttendanceOnDutyDialog.this.date, onDutyLogs);
            }

            @Override
            public void onError(String error,int error_code) {
                // error is dereferenced with equals below, so a null message would throw here.
                requestCompleted=true;
                // A 403 code or forbidden message only renews the cookie. Progress is not hidden on this path and no
                // error dialog appears.
                if(error.equals(getString(R.string.REQUEST_FORBIDDEN))||error_code==403){
                    Common.NewCookie(getApplicationContext());
                }else {
                    boolean hidden=fragment.hideProgress();
                    if (requestCancelled)
                        return;
                    // Same rule as the success path: the error dialog appears only when no
                    // progress was expected or the fragment hid it.
                    if(!showProgress ||hidden)
                        DialogHelper.showDialog(getBaseContext(),null,error);
                }
            }
        });
        // Progress is shown only when loadData asked for it and no callback has fired yet.
        // Cancelling it only sets the flag; the request is not stopped here, and its later
        // callback is ignored.
        if(this.showProgress && !requestCompleted) {
            fragment.showProgress(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCancelled = true;
                }
            });
        }
    }

    /**
     * Load on duty data
     * */
    protected abstract boolean loadData(List<String> eventTypes,Date dateFrom,Date dateTo,Date serverDate,RequestListener<List<IEventEntry>> listener);

    /**
     * A null or empty list opens no dialog, so a day without matching entries shows nothing.
     */
    protected void showOndutyLogs(Date date, List<IEventEntry> onDutyLogs) {
        if (onDutyLogs != null && onDutyLogs.size() > 0) {
            // Any exception while building or showing the dialog is logged under TAG and not
            // rethrown, so the caller sees no error.
            try{
                Adapter adapter = new Adapter(this, onDutyLogs);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                // No row click handler is registered; the OK button is what dismisses the dialog.
                builder.setAdapter(adapter, null);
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
     * Sends the employee id to the HR range call without the event type ids; the filter in
     * showDialog still narrows the result by type.
     */
    public static class HREmployeeDatewiseOnDutyDialog extends AttendanceOnDutyDialog {

        private int employeeId;

        public HREmployeeDatewiseOnDutyDialog(Context base,int employeeId,Date date) {
            super(base,date);
            this.employeeId=employeeId;
        }


        @Override
        protected boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date serverDate, RequestListener<List<IEventEntry>> listener) {
            // dateTo is derived from the caller's dateFrom before dateFrom is cut to its date
            // part, so the range runs from that day's start to its end time.
            dateTo= DateTimeHelper.getDayEndTime(dateFrom);
            dateFrom=DateTimeHelper.getDatePart(dateFrom);
            return this.service.getHRDataInRange(this.employeeId,dateFrom,dateTo,serverDate,listener);
        }
    }

    /**
     * Passes the event type ids, the employee id, the one-day range and the original date as
     * server date.
     */
    public static class EmployeeDatewiseOnDutyDialog extends AttendanceOnDutyDialog {

        private int employeeId;

        public EmployeeDatewiseOnDutyDialog(Context base,int employeeId,Date date) {
            super(base,date);
            this.employeeId=employeeId;
        }

        @Override
        protected boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date serverDate, RequestListener<List<IEventEntry>> listener) {
            dateTo= DateTimeHelper.getDayEndTime(dateFrom);
            dateFrom=DateTimeHelper.getDatePart(dateFrom);
            return this.service.getSubordinateDataInRange(eventTypes,employeeId,dateFrom,dateTo,serverDate,listener);
        }
    }

    /**
     * Built from a FragmentActivity; its range call gets the event type ids and the day bounds,
     * but no employee id and no server date.
     */
    public static class MyDatwiseOnDutyDialog extends AttendanceOnDutyDialog {

        public MyDatwiseOnDutyDialog(FragmentActivity base, Date date) {
            super(base,date);
        }

        @Override
        protected boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date serverDate, RequestListener<List<IEventEntry>> listener) {
            dateTo= DateTimeHelper.getDayEndTime(dateFrom);
            dateFrom=DateTimeHelper.getDatePart(dateFrom);
            return this.service.getMyDataInRange(eventTypes,dateFrom,dateTo,listener);
        }

    }

    //Adapter for on duty logs
    public class Adapter extends BaseAdapter {

        /**
         * The filtered list from showOndutyLogs, held by reference as given.
         */
        private List<IEventEntry> onDutys;
        private LayoutInflater inflater;
        private Context context;
        public Adapter(Context context,List<IEventEntry> onDutys) {
            this.onDutys=onDutys;
            inflater = LayoutInflater.from(context);
            this.context = context;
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
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the list has no view to recycle; recycled views are
            // reset field by field below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.datewise_onduty_list_item, parent, false);
            }
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            IEventEntry entry = onDutys.get(position);
            // A new event service is created for every row to look up the event type's display
            // name; an unknown type id shows the unknown string.
            AttendanceEventService service = new AttendanceEventService(context);
            ApiAttendanceEventType attendanceEventType = service.getAttendanceEventType(entry.getEventTypeId());
            if (attendanceEventType == null) {
                viewHolder.getTextView(R.id.text_OnDutyType).setText(getString(R.string.unkown));
            } else {
                viewHolder.getTextView(R.id.text_OnDutyType).setText(attendanceEventType.getEventName());
            }
            // Hourly entries show start time, end time and duration; others show a date range and
            // day count. Each branch sets both layouts' visibility so a recycled row of the other
            // kind does not keep stale fields.
            if (entry.getIsEventHourly()) {
                viewHolder.getView(R.id.timeLayout).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.dateLayout).setVisibility(View.GONE);
                viewHolder.getTextView(R.id.startTime).setText(com.crystal.wallethr.core.util.DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()).toUpperCase());
                viewHolder.getTextView(R.id.endTime).setText(com.crystal.wallethr.core.util.DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()).toUpperCase());
                // Zero minutes clears the hours text.
                viewHolder.getTextView(R.id.textHours).setText(entry.getMinutes()!=0?DateTimeHelper.formatHoursAndMinutes(entry.getMinutes()):"");
            } else {
                viewHolder.getView(R.id.dateLayout).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.timeLayout).setVisibility(View.GONE);
                viewHolder.getTextView(R.id.text_FromDate).setText(com.crystal.wallethr.core.util.DateTimeHelper.MMM_DD_YYYY.format(entry.getFromDate()).toUpperCase());
                viewHolder.getTextView(R.id.text_ToDate).setText(com.crystal.wallethr.core.util.DateTimeHelper.MMM_DD_YYYY.format(entry.getToDate()).toUpperCase());
                viewHolder.getTextView(R.id.text_LeaveDays).setText(String.valueOf(entry.getDays()));
            }
            // A non-null entry mode is shown trimmed, so an empty one still makes the applied-by
            // row visible, unlike reason and cancel remarks.
            if (entry.getEntryMode()!=null)
            {
                viewHolder.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.applied_by).setText(entry.getEntryMode().trim());
            } else {
                viewHolder.getView(R.id.appliedByLayout).setVisibility(View.GONE);
            }
            viewHolder.getTextView(R.id.text_Status).setText(entry.getStatusName());
            // Reason and cancel remarks are hidden when StringUtil.isNullOrEmpty reports them null
            // or empty.
            if (!StringUtil.isNullOrEmpty(entry.getReason())) {
                viewHolder.getTextView(R.id.textRemarks).setText(entry.getReason());
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(entry.getCancelRemarks())) {
                viewHolder.getTextView(R.id.textRejectReason).setText(entry.getCancelRemarks());
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }



            return convertView;
        }
    }

}
