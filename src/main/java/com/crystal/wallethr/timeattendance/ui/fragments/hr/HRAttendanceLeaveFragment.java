/*
 * Loads one employee's event entries through the inherited general-calendar flow and keeps only
 * those whose event type belongs to the category id from the arguments. Each kept entry is added
 * to a per-day list, and the lists go into the calendar cache. onPostDraw and onDateClicked read
 * those lists back, one to label the cell and one to open a read-only dialog built on
 * EntryAdapter. The category filter depends on categoryEventTypes, which onCreate fills; if the
 * category key is missing, the list stays empty and every entry is dropped.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calendar of one employee's leave requests viewed by HR. It loads like the general calendar, but
 * a date-wise entry is shown on every day from its from-date to its to-date, the cell carries the
 * event type's short name, and a tapped day lists the entries with their dates and day types.
 */
public class HRAttendanceLeaveFragment extends HRAttendanceGeneralFragment {

    /**
     * Log tag for a dialog that fails to build or show in onDateClicked.
     */
    public static final String TAG = "HRAttendanceLeaveFragment";
    // The argument keys of HRAttendanceGeneralFragment.createForEmployee.
    private static final String EMPLOYEE = "EmployeeName";
    private static final String ID = "AssociateId";
    private static final String CATEGORYID = "CategoryId";

    /**
     * Starts empty, so isOfCategory rejects every entry until onCreate replaces this list with the
     * category's event ids.
     */
    private List<String> categoryEventTypes = new ArrayList<>();

    /**
     * Like createForEmployee in the parent, but it returns this subclass, so loads are filtered by
     * category.
     */
    public static HRAttendanceLeaveFragment createForEmployee(ApiEmployeeInfo employee, String categoryId) {
        HRAttendanceLeaveFragment fragment = new HRAttendanceLeaveFragment();
        fragment.setArguments(employeeArguments(employee, categoryId));
        return fragment;
    }

    /**
     * Package-private so the on-duty subclass's factory builds the same arguments. It stores the
     * name and id as separate values rather than the employee object, and a null employee throws
     * here.
     */
    static Bundle employeeArguments(ApiEmployeeInfo employee, String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, employee.getAssociateName());
        bundle.putInt(ID, employee.getAssociateId());
        bundle.putString(CATEGORYID, categoryId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup runs after super.onCreate. Without a category key the filter list stays
        // empty.
        if (getArguments() != null && getArguments().containsKey(CATEGORYID)) {
            categoryEventTypes = eventService.getEventIds(getArguments().getString(CATEGORYID));
        }
    }

    /**
     * Keeps the entries of the category's event types. A date-wise entry goes under every day of
     * its range, an hourly one under its entry date.
     */
    @Override
    public void onSuccess(String tag, List<IEventEntry> response) {
        // Marks the request done and drops the progress dialog. Setting the dialog to null means a
        // later callback does not dismiss it again.
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // Keys are the millisecond times of midnight-truncated dates, so all entries for one day
        // share one list, and each list is handed to the cache only once.
        Map<Long, ArrayList<IEventEntry>> entryMap = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (IEventEntry entry : response) {
            if (!isOfCategory(entry)) {
                continue;
            }
            // An entry counts as date-wise only when both from and to are set. An entry with
            // neither range nor entry date is skipped.
            if (entry.getFromDate() != null && entry.getToDate() != null) {
                // Walks from the day of fromDate while that midnight is not after toDate. For
                // example, from Mar 3 10:00 to Mar 5 00:00 adds Mar 3, 4 and 5, and a to-date
                // earlier than the from-date adds nothing.
                calendar.setTime(DateTimeHelper.getDatePart(entry.getFromDate()));
                while (!calendar.getTime().after(entry.getToDate())) {
                    add(entryMap, calendar.getTime(), entry);
                    calendar.add(Calendar.DATE, 1);
                }
            } else if (entry.getEntryDate() != null) {
                add(entryMap, DateTimeHelper.getDatePart(entry.getEntryDate()), entry);
            }
        }
        for (Map.Entry<Long, ArrayList<IEventEntry>> day : entryMap.entrySet()) {
            calendarView.putCache(new Date(day.getKey()), day.getValue());
        }
        // Redraws so onPostDraw sees the new lists.
        calendarView.invalidate();
    }

    /**
     * A case-insensitive linear scan. A null event type id never matches, because
     * equalsIgnoreCase(null) is false.
     */
    private boolean isOfCategory(IEventEntry entry) {
        for (String eventType : categoryEventTypes) {
            if (eventType.equalsIgnoreCase(entry.getEventTypeId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the day's list on first use and appends the entry; duplicates are kept.
     */
    private static void add(Map<Long, ArrayList<IEventEntry>> entryMap, Date date, IEventEntry entry) {
        ArrayList<IEventEntry> list = entryMap.get(date.getTime());
        if (list == null) {
            list = new ArrayList<>();
            entryMap.put(date.getTime(), list);
        }
        list.add(entry);
    }

    /**
     * The short name of the first entry's event type, in the top-right corner.
     */
    @Override
    public void onPostDraw(Canvas canvas, Drawable background, Date date) {
        // The cast holds because onSuccess stores ArrayLists in the cache.
        ArrayList<IEventEntry> entryList = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (entryList == null || entryList.isEmpty()) {
            return;
        }
        ApiAttendanceEventType eventType = eventService.getAttendanceEventType(getFirstRecord(entryList).getEventTypeId());
        // An unknown type or missing short name gives an empty string, and nothing is drawn.
        String shortName = eventType != null && eventType.getShortName() != null ? eventType.getShortName() : "";
        if (shortName.length() > 0) {
            // Padding is 5 dp. The text's right edge sits that far inside the cell's right edge,
            // and the baseline sits at top + padding + text height, so the glyph tops land about 5
            // dp below the cell top.
            int padding = (int) (5 * oneDP);
            Rect bounds = background.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            mTextPaint.getTextBounds(shortName, 0, shortName.length(), textRect);
            canvas.drawText(shortName, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
        }
    }

    @Override
    public void onDateClicked(Date date) {
        ArrayList<IEventEntry> entryList = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (entryList == null || entryList.isEmpty()) {
            return;
        }
        // Any exception while building or showing the dialog is logged, so the tap does nothing
        // instead of crashing.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // A null item listener, since isEnabled makes every row untappable.
            builder.setAdapter(new EntryAdapter(entryList), null);
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Read-only rows: hourly entries with their times, date-wise ones with dates, day types and
     * day count.
     */
    private class EntryAdapter extends BaseAdapter {
        /**
         * Holds the same list the cache holds, not a copy.
         */
        private final List<IEventEntry> entries;

        EntryAdapter(List<IEventEntry> entries) {
            this.entries = entries;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, because the layout
            // depends on whether the entry is hourly.
            IEventEntry entry = entries.get(position);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view;
            ViewHolderMap holder;
            if (entry.getIsEventHourly()) {
                view = inflater.inflate(R.layout.permission_list_item, parent, false);
                holder = ViewHolderMap.getViewHolder(view);
                // The times are set only when both ends exist; otherwise the layout's defaults
                // remain.
                if (entry.getFromDateTime() != null && entry.getToDateTime() != null) {
                    holder.getTextView(R.id.textonPrmStartTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()).toUpperCase());
                    holder.getTextView(R.id.textPrmEndTime).setText(DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()).toUpperCase());
                }
                holder.getTextView(R.id.textStatus).setText(entry.getStatusName());
                // Zero minutes leaves the hours text untouched.
                if (entry.getMinutes() != 0) {
                    holder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(entry.getMinutes()));
                }
            } else {
                view = inflater.inflate(R.layout.my_leave_list_item, parent, false);
                holder = ViewHolderMap.getViewHolder(view);
                ApiAttendanceEventType eventType = eventService.getAttendanceEventType(entry.getEventTypeId());
                // Shows the unknown string when the event type id has no stored type.
                holder.getTextView(R.id.text_LeaveType).setText(eventType == null ? getString(R.string.unkown) : eventType.getShortName());
                if (entry.getFromDate() != null) {
                    // fromHtml puts the day type in italics after the date.
                    holder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(DateTimeHelper.MMM_DD_YYYY.format(entry.getFromDate())
                            + "<i> (" + DayTypeEnum.getDayType(entry.getFromDayType()) + ")</i>"));
                }
                if (entry.getToDate() != null) {
                    holder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(DateTimeHelper.MMM_DD_YYYY.format(entry.getToDate())
                            + "<i> (" + DayTypeEnum.getDayType(entry.getToDayType()) + ")</i>"));
                }
                holder.getTextView(R.id.text_LeaveDays).setText(String.valueOf(entry.getDays()));
                holder.getTextView(R.id.text_Status).setText(entry.getStatusName());
            }
            // Both layouts must contain the remarks and reject-reason ids, because this part runs
            // for hourly and date-wise rows alike. Each section is hidden when its text is null or
            // empty.
            if (StringUtil.isNullOrEmpty(entry.getReason())) {
                holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.textRemarks).setText(entry.getReason());
            }
            if (StringUtil.isNullOrEmpty(entry.getCancelRemarks())) {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.textRejectReason).setText(entry.getCancelRemarks());
            }
            return view;
        }
    }
}
