/*
 * Fetches one day's leave entries and shows them in a dialog. showDialog first gets a list of
 * event type ids from the event service for a fixed id string. It hands that list and the date to
 * the subclass's loadData, then keeps only the response entries whose type id is in the list
 * before passing them to showLeaveLogs. The inner Adapter renders each entry with its leave type
 * name, its from and to dates with day types, the day count, the status and the optional
 * applied-by, reason and rejection text. The three subclasses differ in which request-service call
 * they make and which arguments they forward.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AttendanceLeaveDialog extends ContextWrapper {
    public static final String TAG = "AttendanceLeaveDialog";
    Date date;
    protected AttendanceRequestService service;
    /**
     * showDialog uses this instance to get the allowed event type ids; the Adapter creates its own
     * service instance for each row.
     */
    protected AttendanceEventService eventService;
    private boolean requestCancelled;
    private boolean showProgress;
    private boolean requestCompleted=false;

    public AttendanceLeaveDialog(Context context, Date whichDate) {
        super(context);
        this.date = whichDate;
        service = new AttendanceRequestService(context);
        eventService = new AttendanceEventService(context);
    }


    public void showDialog(final AbstractAttendanceDataFragment fragment) {
        requestCancelled = false;
      // The same id list has two roles: it is passed to loadData and it filters the response in
      // onSuccess, so entries of other event types never reach the dialog even when a subclass
      // does not forward the list.
      final List<String> eventTypeIds = eventService.getEventIds("331497a8-d319-4324-96d3-e14084eb41af");
        // The one date is passed as dateFrom, dateTo and whichDate, and the subclasses widen it to
        // a day range; the boolean that loadData returns is not read here.
        loadData(eventTypeIds, date, date, date, new RequestListener<List<IEventEntry>>() {
            @Override
            public void onSuccess(String successMsg, List<IEventEntry> response) {
                requestCompleted = true;
                if (requestCancelled) {
                    return;
                }
                List<IEventEntry> entryList = new ArrayList<>();
                // Keeps the response order and only the entries whose getEventTypeId is in
                // eventTypeIds; if none match, the list is empty and showLeaveLogs opens nothing.
                for (IEventEntry entry : response) {
                    if (eventTypeIds.contains(entry.getEventTypeId())) {
                        entryList.add(entry);
                    }
                } showLeaveLogs(date, entryList);

            }

            @Override
            public void onError(String errorMsg, int errorTag) {
                requestCompleted=true;
              // On error the fragment's progress indicator is hidden and no message is shown.
              fragment.hideProgress();
            }
        });
    }

    protected abstract boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date whichDate,
                                        RequestListener<List<IEventEntry>> requestListener);

    protected void showLeaveLogs(Date date, List<IEventEntry> leaveLogs) {
        // A null or empty list opens no dialog.
        if (null != leaveLogs && leaveLogs.size() > 0) {
            try {
                Adapter adapter = new Adapter(this, leaveLogs);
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
                Log.e(TAG, "Testing Alert Dialog failed", e);
            }
        }
    }

    /**
     * Inner rather than static, so getString resolves the unknown label through the enclosing
     * dialog's context.
     */
    public class Adapter extends BaseAdapter {
        /**
         * Kept from construction for the per-row AttendanceEventService lookup in getView.
         */
        private Context context;
        private List<IEventEntry> eventEntries;
        private android.view.LayoutInflater inflater;

        public Adapter(Context context, List<IEventEntry> eventEntries) {
            this.eventEntries = eventEntries;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return eventEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return eventEntries.get(position);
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
                convertView = inflater.inflate(R.layout.my_leave_list_item, parent, false);
            }

            IEventEntry entry = eventEntries.get(position);
            // Resolves the entry's type id to its event type on every getView call, creating a new
            // service each time; a null result shows the unknown label instead of a name.
            ApiAttendanceEventType attendanceEventType = new AttendanceEventService(context).getAttendanceEventType(entry.getEventTypeId());

            ViewHolderMap mapper = ViewHolderMap.getViewHolder(convertView);
            if (null == attendanceEventType) {
                mapper.getTextView(R.id.text_LeaveType).setText(getString(R.string.unkown));
            } else
                mapper.getTextView(R.id.text_LeaveType).setText(attendanceEventType.getEventName());

            // Each day type is wrapped in <i> tags inside brackets after its date, so
            // Html.fromHtml renders it in italics next to the formatted date.
            DayTypeEnum fromDayType = DayTypeEnum.getDayType(entry.getFromDayType());
            String fromDateText = DateTimeHelper.MMM_DD_YYYY.format(
                    entry.getFromDate()) + "<i> (" + fromDayType.toString() + ")</i>";
            mapper.getTextView(R.id.text_FromDate).setText(Html.fromHtml(fromDateText));

            DayTypeEnum toDayType = DayTypeEnum.getDayType(entry.getToDayType());
            String toDateText = DateTimeHelper.MMM_DD_YYYY.format(
                    entry.getToDate()) + "<i> (" + toDayType.toString() + ")</i>";
            mapper.getTextView(R.id.text_ToDate).setText(Html.fromHtml(toDateText));
            // Appending "" converts the day count to a String before it reaches setText.
            mapper.getTextView(R.id.text_LeaveDays).setText(entry.getDays() + "");
            mapper.getTextView(R.id.text_Status).setText(entry.getStatusName().trim());

            // Each optional section sets its visibility in both branches, because convertView may
            // be a recycled row still showing another entry's section.
            if (null != entry.getEntryMode()) {
                mapper.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
                mapper.getTextView(R.id.applied_by).setText(entry.getEntryMode());
            } else {
                mapper.getView(R.id.appliedByLayout).setVisibility(View.GONE);
            }
            if (StringUtil.isNullOrEmpty(entry.getReason())) {
                mapper.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            } else {
                mapper.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
                mapper.getTextView(R.id.textRemarks).setText(entry.getReason());
            }
            // The cancel remarks fill the reject reason section, which is shown only when they are
            // non-empty.
            if (StringUtil.isNullOrEmpty(entry.getCancelRemarks())) {
                mapper.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            } else {
                mapper.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
                mapper.getTextView(R.id.textRejectReason).setText(entry.getCancelRemarks());
            }

            return convertView;
        }
    }

    //hr
    public static class HREmployeeLeaveDialog extends AttendanceLeaveDialog {
        private int employeeId;

        public HREmployeeLeaveDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date whichDate, RequestListener<List<IEventEntry>> requestListener) {
            // Takes the end bound from dateTo and does not forward eventTypes, so for this
            // subclass the onSuccess filter alone limits the event types.
            Date endTime = DateTimeHelper.getDayEndTime(dateTo);
            Date startTime = DateTimeHelper.getDatePart(dateFrom);
            return service.getHRDataInRange(employeeId, startTime, endTime, whichDate, requestListener);
        }
    }

    //employee
    public static class EmployeeLeaveDialog extends AttendanceLeaveDialog {
        private int employeeId;

        public EmployeeLeaveDialog(Context context, int employeeId, Date date) {
            super(context, date);
            this.employeeId = employeeId;
        }

        @Override
        protected boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date whichDate, RequestListener<List<IEventEntry>> requestListener) {
            Date endTime = DateTimeHelper.getDayEndTime(dateFrom);
            Date startTime = DateTimeHelper.getDatePart(dateFrom);
            // Forwards the type ids, the employee id, the one-day bounds and whichDate to the
            // subordinate query.
            return service.getSubordinateDataInRange(eventTypes, employeeId, startTime, endTime, whichDate, requestListener);
        }
    }

    public static class MyDayLeaveDialog extends AttendanceLeaveDialog {

        public MyDayLeaveDialog(FragmentActivity context, Date date) {
            super(context, date);
        }

        @Override
        protected boolean loadData(List<String> eventTypes, Date dateFrom, Date dateTo, Date whichDate, RequestListener<List<IEventEntry>> requestListener) {
            Date endTime = DateTimeHelper.getDayEndTime(dateFrom);
            Date startTime = DateTimeHelper.getDatePart(dateFrom);
            // Leaves out whichDate and sends only the type ids and the day's start and end bounds.
            return service.getMyDataInRange(eventTypes, startTime, endTime, requestListener);
        }
    }
}
