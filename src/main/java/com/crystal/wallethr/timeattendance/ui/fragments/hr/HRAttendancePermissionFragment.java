/*
 * Shows an HR user one employee's permission requests on a paged calendar, loading each visible
 * page from the server. createForEmployee stores the employee name, associate id and category id
 * as arguments, and onCreate reads them back, turning the category into a list of event type ids.
 * Each page change asks AttendanceRequestService for a six-week range, with this fragment as the
 * listener. onSuccess keeps only entries whose event type is in that list, groups them by day and
 * writes them into the calendar's cache. The draw callbacks and the day-click dialog then read
 * that cache, using the first entry of a day for the cell's status label and times.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ApiSubApprovalEventEntry;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the calendar's day, draw and page listener, and as the listener for its own range
 * requests, so one instance ties the fetched data to what the calendar draws.
 */
public class HRAttendancePermissionFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener,
        CalendarView.OnPageChangeListener, RequestListener<List<IEventEntry>> {

    public static final String TAG = "HRAttendancePermissionFragment";
    public String empName;
    protected CalendarView calendarView;
    protected Drawable background;
    protected Drawable backgroundGreen;
    protected Drawable backgroundYellow;
    private Drawable backgroundBlue;
    protected Drawable backgroundRed;
    protected TextPaint mTextPaint;
    /**
     * Scratch rectangle shared by onPreDraw and onPostDraw; each text measurement overwrites it.
     */
    protected Rect textRect;
    /**
     * Pixels per density-independent pixel, set in onCreateView; at density 2.0 it is 2, so the
     * 5dp cell padding becomes 10px.
     */
    protected float oneDP;
    protected AttendanceRequestService service;
    /**
     * Set to false before each range request and back to true when onSuccess or onError runs.
     */
    protected boolean requestCompleted;
    public TextView textEmployee;
    public TextView textLastSync;
    protected ProgressDialog progressDialog;
    protected Drawable backgroundPresent;
    protected AttendanceEventService eventService;
    /**
     * Stays -1 when the arguments carry no id, and that value is still sent with every range
     * request.
     */
    private int associateId = -1;
    private static final String ID = "AssociateId";
    /**
     * Event type ids of the chosen category; it stays null when no CATEGORYID argument was given,
     * and onSuccess loops over it to filter the response.
     */
    private List<String> eventTypes;
    private static final String EMPLOYEE = "EmployeeName";
    private static final String CATEGORYID = "CategoryId";



    /**
     * Packs name, associate id and category id under the keys that the getters read back in
     * onCreate.
     */
    public static HRAttendancePermissionFragment createForEmployee(ApiEmployeeInfo info, String CategoryId) {
        HRAttendancePermissionFragment fragment = new HRAttendancePermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, info.getAssociateName());
        bundle.putInt(ID, info.getAssociateId());
        bundle.putString(CATEGORYID,CategoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceRequestService(getActivity());
        eventService = new AttendanceEventService((getActivity()));
        // Runs after both services are built, because getEventTypes needs eventService.
        getEventTypes();
        getAssociateId();
        getEmployeeName();
        setHasOptionsMenu(true);
    }

    /**
     * Assigns the field rather than returning a value; without arguments or the key, eventTypes
     * keeps its previous value.
     */
    public void getEventTypes() {
        if(getArguments() != null && getArguments().containsKey(CATEGORYID)) {
            eventTypes = eventService.getEventIds(getArguments().getString(CATEGORYID));
        }
    }

    public void getEmployeeName() {
        if(getArguments() != null && getArguments().containsKey(EMPLOYEE)) {
            empName = getArguments().getString(EMPLOYEE);
        }
    }
    public void getAssociateId() {
        if(getArguments() != null && getArguments().containsKey(ID)) {
            associateId = getArguments().getInt(ID);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shared refresh menu and then removes its refresh item, so only the other
        // items, such as help, remain.
        inflater.inflate(R.menu.menu_refresh, menu);
        menu.removeItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help opens the legend dialog; the result of super is still returned for every item.
        if (item.getItemId() == R.id.action_help) {
            showLegends();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);

        // Event counts are turned off here, and getEventCount returns -1 anyway, so cells show
        // status only through the draw callbacks.
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        backgroundGreen = getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);
        backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
        backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
        backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        textLastSync = view.findViewById(R.id.textLastSync);
        textLastSync.setVisibility(View.GONE);

        textEmployee = view.findViewById(R.id.textEmployee);

        // empName is null when the arguments had no name, and then the name row is hidden.
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return view;
    }

    public void showLegends() {
        // Builds three legend entries, each an int colour paired with a label, and hands them to
        // LegendAdapter to show.
        LegendAdapter.LegendItem legendApproved = new LegendAdapter.LegendItem(-16474587, getString(R.string.approved_label));
        LegendAdapter.LegendItem legendForwarded = new LegendAdapter.LegendItem(-1117692, getString(R.string.pending_forward));
        LegendAdapter.LegendItem legendRejected = new LegendAdapter.LegendItem(-509382, getString(R.string.rejected_cancel));
        LegendAdapter adapter = new LegendAdapter();
        adapter.showLegend(getActivity(), legendApproved, legendForwarded, legendRejected);
    }


    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        showBackground(canvas, drawable, backgroundPresent);
        // The lists onSuccess puts in the cache are ArrayLists, which is what this cast relies on.
        ArrayList<IEventEntry> events = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (events == null || events.size() <= 0) {
            return false;
        }
        // Only the first entry of the day decides the label; the status comparison ignores case.
        String status = getFirstRecord(events).getStatusName();
        if (status.equalsIgnoreCase("Approved"))
            drawText(getActivity(), canvas, drawable, textRect, "Approved", getResources().getColor(R.color.green));
        else if (status.equalsIgnoreCase("Pending"))
            drawText(getActivity(), canvas, drawable, textRect, "Pending", getResources().getColor(R.color.off));
        else if (status.equalsIgnoreCase("Forwarded"))
            drawText(getActivity(), canvas, drawable, textRect, "Forwarded", getResources().getColor(R.color.orange));
        else if (status.equalsIgnoreCase("Cancelled"))
            drawText(getActivity(), canvas, drawable, textRect, "Cancelled", getResources().getColor(R.color.red));
        else if (status.equalsIgnoreCase("Rejected"))
            drawText(getActivity(), canvas, drawable, textRect, "Rejected", getResources().getColor(R.color.red));
        return true;
    }

    /**
     * Expects a non-empty list; every caller checks the size first.
     */
    public IEventEntry getFirstRecord(ArrayList<IEventEntry> events) {
        return events.get(0);
    }

    public void showBackground(Canvas canvas, Drawable drawable, Drawable theBackground) {
        // Copies the cell drawable's state and bounds so the background follows the cell's
        // position and pressed or selected look.
        theBackground.setState(drawable.getState());
        theBackground.setBounds(drawable.getBounds());
        theBackground.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {

    }


    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        // Writes the first entry's start time in the cell's top-right corner and its end time in
        // the bottom-right corner. Each is right-aligned with 5dp padding: with right = 200,
        // padding = 10 and a text width of 40, the text starts at x = 150.
        ArrayList<IEventEntry> events = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (events == null || events.size() <= 0) {
            return;
        }
        IEventEntry event = getFirstRecord(events);
        int padding = (int) (5 * oneDP);

        String fromText = "";
        String toText = "";
        // Times are drawn only when both ends are present; otherwise both strings stay empty and
        // nothing is written.
        if (event.getFromDateTime() != null && event.getToDateTime() != null) {
            fromText = DateTimeHelper.HH_MM_12_HOURS.format(event.getFromDateTime()).toUpperCase();
            toText = DateTimeHelper.HH_MM_12_HOURS.format(event.getToDateTime()).toUpperCase();
        }

        Rect drawableBounds = drawable.getBounds();
        // The paint is shared between calls, so its size and colour are set again each time.
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        if (!event.getStatusName().equals("Pending")) {
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        } else
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

        if (fromText.length() > 0) {
            // Measures the text into textRect so its width can be used for right alignment; the
            // from-text baseline is top plus padding plus text height.
            mTextPaint.getTextBounds(fromText, 0, fromText.length(), textRect);
            canvas.drawText(fromText, drawableBounds.right - padding - textRect.width(), drawableBounds.top + padding + textRect.height(), mTextPaint);
        }
        if (toText.length() > 0) {
            mTextPaint.getTextBounds(toText, 0, toText.length(), textRect);
            canvas.drawText(toText, drawableBounds.right - padding - textRect.width(), drawableBounds.bottom - padding, mTextPaint);
        }

    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable drawable, Date date, TextPaint paint, int x, int y) {
        // For every date, default date drawing is kept, no count is given and the state is
        // NO_EVENT; status shows only through onPreDraw and onPostDraw.
        return false;
    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }

    @Override
    public CalendarView.State getEventState(Date date) {
        return CalendarView.State.NO_EVENT;

    }

    /**
     * Opens a dialog listing all of the day's cached entries, titled with the date. Days without
     * entries open nothing. Any exception while building or showing the dialog is logged and not
     * rethrown.
     */
    @Override
    public void onDateClicked(Date date) {
        ArrayList<IEventEntry> events = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (events == null || events.size() <= 0) {
            return;
        }
        try {
            Adapter adapter = new Adapter(events);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // No click listener is set, and the adapter disables its rows, so list rows do not
            // react to taps.
            builder.setAdapter(adapter, null);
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
     * Inner adapter for the day dialog; it uses the fragment's activity for inflation, and all of
     * its rows are disabled.
     */
    public class Adapter extends BaseAdapter {
        private List<IEventEntry> iEventEntries;
        private LayoutInflater inflater;

        public Adapter(List<IEventEntry> iEventEntries) {
            this.iEventEntries = iEventEntries;
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return iEventEntries.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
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
            IEventEntry entry = iEventEntries.get(position);

            View view;
            // Reuses a recycled row when one is given. Because of that, every field below is set
            // on each call, and both remark sections get an explicit visibility.
            if (convertView == null) {
                view = inflater.inflate(R.layout.permission_list_item, parent, false);
            } else {
                view = convertView;
            }
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(view);

            // Missing times show as empty text instead of being formatted.
            viewHolder.getTextView(R.id.textonPrmStartTime).setText(entry.getFromDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()).toUpperCase());
            viewHolder.getTextView(R.id.textPrmEndTime).setText(entry.getToDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()).toUpperCase());

            viewHolder.getTextView(R.id.textStatus).setText(entry.getStatusName());

            // Zero minutes shows an empty duration; any other value is formatted by
            // DateTimeHelper.formatHoursAndMinutes.
            if (entry.getMinutes() != 0)
                viewHolder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(entry.getMinutes()));
            else
                viewHolder.getTextView(R.id.textHours).setText("");

            // Each remarks section is shown only when its text is non-empty; otherwise it is
            // hidden, so a reused row cannot keep a previous entry's remarks.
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
            return view;
        }
    }

    @Override
    public void onPageChange(Calendar newCalendar) {
        // The range start comes from ApiSubApprovalEventEntry.getFromDate, while the end is
        // measured from newCalendar as it was passed in, which is modified here.
        Date from = ApiSubApprovalEventEntry.getFromDate(newCalendar);
        // The calendar page spans six weeks
        newCalendar.add(Calendar.DAY_OF_MONTH, 42);
        // Ends the range one second before the 42nd day. For a calendar at 1 March 00:00, adding
        // 42 days gives 12 April 00:00, so the end is 11 April 23:59:59.
        newCalendar.add(Calendar.SECOND, -1);
        Date to = newCalendar.getTime();
        requestCompleted = false;
        // This fragment is the listener, so the reply arrives in onSuccess or onError.
        service.getHRDataInRange(associateId, from, to, service.getSubordinateLastSync(), this);
        // At most one progress dialog is kept, since later page changes skip creating one while
        // the field is set. It is cancelable and is not shown when the fragment has no activity.
        if (progressDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
                progressDialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    @Override
    public void onSuccess(String url, List<IEventEntry> data) {
        // Clears the pending flag and the progress dialog before handling the data, so the next
        // page change can show a new dialog.
        requestCompleted = true;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        Calendar calendar = Calendar.getInstance();
        Map<Long, List<IEventEntry>> entries = new HashMap<>();
    // Keeps only entries whose event type id matches one of the category's ids, ignoring case. An
    // id listed twice in eventTypes adds its entries twice.
    for (String eventType : eventTypes) {
        for (IEventEntry entry : data) {
            if (eventType.equalsIgnoreCase(entry.getEventTypeId())) {
                // Keys on the millisecond value of the date part, so entries at different times on
                // the same day share one list.
                Date date = DateTimeHelper.getDatePart(entry.getEntryDate());
                List<IEventEntry> list = entries.get(date.getTime());
                if (list == null) {
                    list = new ArrayList<>();
                    entries.put(date.getTime(), list);
                }
                list.add(entry);
            }
        }
    }
        for (Map.Entry<Long, List<IEventEntry>> entry : entries.entrySet()) {
            // Only days with at least one matching entry are written to the calendar cache.
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        // Triggers a redraw so the draw callbacks read the new cache entries.
        calendarView.invalidate();
    }


    @Override
    public void onError(String url, int errorCode) {
        // Handles errors like success by clearing the flag and dialog, then passes the request url
        // to DialogHelper.showDialog.
        requestCompleted = true;

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        DialogHelper.showDialog(getActivity(), null, url);
    }
}
