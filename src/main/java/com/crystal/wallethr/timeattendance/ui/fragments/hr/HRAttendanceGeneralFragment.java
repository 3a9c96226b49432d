/*
 * Shows one employee's attendance requests on a month calendar for an HR user. Each page change
 * builds a 42-day window, asks AttendanceRequestService for that employee's entries, and shows a
 * progress dialog until onSuccess or onError runs. onSuccess keeps only entries whose event type
 * id is in the list looked up from the category argument, groups them by day and stores each day's
 * list in the CalendarView cache. The draw callbacks and the date click then read that cache: the
 * first entry of a day picks the status label and corner times, and a click lists every entry of
 * that day in a dialog.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fragment is its own calendar listener and request callback, so it passes `this` both to the
 * CalendarView in onCreateView and to the service in onPageChange.
 */
public class HRAttendanceGeneralFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IEventEntry>> {

    public static final String TAG = "HRAttendanceGeneralFragment";
    /**
     * Argument keys written by createForEmployee and read back by the getters called from
     * onCreate; the two sides must use the same keys.
     */
    private static final String EMPLOYEE = "EmployeeName";
    private static final String ID = "AssociateId";
    private static final String CATEGORYID = "CategoryId";
    public TextView textLastSync, textEmployee;

    protected AttendanceRequestService service;
    protected AttendanceEventService eventService;
    public String empName;
    protected ProgressDialog progressDialog;
    protected boolean requestCompleted;
    protected Drawable background;
    protected CalendarView calendarView;
    protected Drawable backgroundGreen;
    protected Drawable backgroundYellow;
    private Drawable backgroundBlue;
    protected Drawable backgroundRed;
    protected Drawable backgroundPresent;
    protected TextPaint mTextPaint;
    protected Rect textRect;
    protected float oneDP;
    /**
     * Stays -1 when no ID argument was given, and is then sent to the request unchanged.
     */
    private int associateId = -1;
    /**
     * Filled from the category argument in onCreate; onSuccess keeps only entries whose event type
     * id matches one of these ids, ignoring case.
     */
    private List<String> eventTypes;

    /**
     * Builds the fragment with its arguments bundle, which Android restores when the fragment is
     * recreated, so onCreate can always read the values back.
     */
    public static HRAttendanceGeneralFragment createForEmployee(ApiEmployeeInfo employee, String catgoryid) {
        HRAttendanceGeneralFragment fragment = new HRAttendanceGeneralFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, employee.getAssociateName());
        bundle.putInt(ID, employee.getAssociateId());
        bundle.putString(CATEGORYID, catgoryid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The services are created before getEventTypes runs, because that method reads ids
        // through eventService.
        service = new AttendanceRequestService(getActivity());
        eventService = new AttendanceEventService(getActivity());
        getEventTypes();
        getAssociateId();
        getEmployeeName();
        setHasOptionsMenu(true);
    }

    public void getEventTypes() {
        if (getArguments() != null && getArguments().containsKey(CATEGORYID)) {
            String catagoryid = getArguments().getString(CATEGORYID);
            eventTypes = eventService.getEventIds(catagoryid);
        }
    }

    public void getEmployeeName() {
        if (getArguments() != null && getArguments().containsKey(EMPLOYEE)) {
            empName = getArguments().getString(EMPLOYEE);
        }
    }

    public void getAssociateId() {
        if (getArguments() != null && getArguments().containsKey(ID)) {
            associateId = getArguments().getInt(ID);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The shared refresh menu is inflated and its refresh item removed, so only the remaining
        // items, such as help, appear here.
        inflater.inflate(R.menu.menu_refresh, menu);
        menu.removeItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the help item is handled; every other id goes to the superclass.
        if (id == R.id.action_help) {
            showLegends();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        // Event counts are not drawn; getEventCount also returns -1 for every date.
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        backgroundGreen = getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);
        backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
        backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
        backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // Pixels per density-independent pixel; at a density of 2.0 this is 2, so the 5 dp margin
        // in onPostDraw becomes 10 px.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        textLastSync = view.findViewById(R.id.textLastSync);
        textLastSync.setVisibility(View.GONE);
        textEmployee = view.findViewById(R.id.textEmployee);
        // empName is null when no EMPLOYEE argument was given, and the header is then hidden.
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return view;
    }


    public void showLegends() {
        // Each legend item pairs a packed color int with a label; the three items are passed to
        // LegendAdapter to show.
        LegendAdapter.LegendItem applied = new LegendAdapter.LegendItem(-16474587,getString(R.string.approved_label));
        LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(-1117692, getString(R.string.pending_forward));
        LegendAdapter.LegendItem rejected = new LegendAdapter.LegendItem(-509382, getString(R.string.rejected_cancel));
        LegendAdapter legendAdapter = new LegendAdapter();
        legendAdapter.showLegend(getActivity(),applied,pending,rejected);
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable background, Date date) {
        showBackground(canvas, background, backgroundPresent);
        // The cast relies on onSuccess storing an ArrayList for each day.
        ArrayList<IEventEntry> entryList = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (entryList != null && entryList.size() > 0) {
            IEventEntry entry = getFirstRecord(entryList);
            String status = entry.getStatusName();
            // Status names are matched ignoring case; Cancelled and Rejected share the red color.
            if (status.equalsIgnoreCase("Approved")) {
                drawText(getActivity(), canvas, background, textRect, "Approved", getResources().getColor(R.color.green));
            } else if (status.equalsIgnoreCase("Pending")) {
                drawText(getActivity(), canvas, background, textRect, "Pending", getResources().getColor(R.color.off));
            } else if (status.equalsIgnoreCase("Forwarded")) {

                drawText(getActivity(), canvas, background, textRect, "Forwarded", getResources().getColor(R.color.orange));

            } else if (status.equalsIgnoreCase("Cancelled")) {
                drawText(getActivity(), canvas, background, textRect, "Cancelled", getResources().getColor(R.color.red));
            } else if (status.equalsIgnoreCase("Rejected")) {
                drawText(getActivity(), canvas, background, textRect, "Rejected", getResources().getColor(R.color.red));
            }

            return true;
        }
        return false;
    }

    public IEventEntry getFirstRecord(ArrayList<IEventEntry> recordList) {
        return recordList.get(0);
    }

    /**
     * One drawable instance is shared by all cells, so its state and bounds are copied from the
     * current cell's drawable on every call before it draws. Without this it would draw at the
     * bounds of the last cell painted.
     */
    public void showBackground(Canvas canvas, Drawable fromBackground, Drawable toBack) {
        Drawable background = toBack;

        background.setState(fromBackground.getState());
        background.setBounds(fromBackground.getBounds());
        background.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas, Drawable background, Date date) {
    }

    /**
     * Draws the first entry's start time in the top-right corner and its end time in the
     * bottom-right corner, each inset by 5 dp.
     */
    @Override
    public void onPostDraw(Canvas canvas, Drawable background, Date date) {
        ArrayList<IEventEntry> entryList = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (entryList != null && entryList.size() > 0) {
            IEventEntry statusEntry = getFirstRecord(entryList);
            int size = (int) (5 * oneDP);
            String fromTime = "";
            String toTime = "";
            // Both times must be present; if either is null the strings stay empty and neither
            // time is drawn.
            if (statusEntry.getFromDateTime() != null && statusEntry.getToDateTime() != null) {
                fromTime = DateTimeHelper.HH_MM_12_HOURS.format(statusEntry.getFromDateTime()).toUpperCase();
                toTime = DateTimeHelper.HH_MM_12_HOURS.format(statusEntry.getToDateTime()).toUpperCase();
            }
            Rect rect = background.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));

            if (!statusEntry.getStatusName().equals("Pending")) {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            } else
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

            if (fromTime.length() > 0) {
                mTextPaint.getTextBounds(fromTime, 0, fromTime.length(), textRect);
                // Subtracting the text width right-aligns the string. Adding the text height moves
                // the baseline below the top margin. With rect.right 200, a 10 px margin and a 40
                // px width, the text starts at x 150.
                canvas.drawText(fromTime, rect.right - size - textRect.width(), rect.top + size + textRect.height(), mTextPaint);
            }
            if (toTime.length() > 0) {
                mTextPaint.getTextBounds(toTime, 0, toTime.length(), textRect);
                // The end time's baseline sits one margin above the cell's bottom edge.
                canvas.drawText(toTime, rect.right - size - textRect.width(), rect.bottom - size, mTextPaint);
            }

        }
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable background, Date date, TextPaint paint, int x, int y) {
        return false;
    }


    /**
     * Every date reports NO_EVENT, so status is shown only through the pre-draw and post-draw
     * callbacks.
     */
    @Override
    public CalendarView.State getEventState(Date date) {
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }

    @Override
    public void onDateClicked(Date date) {

        // Dates with no cached entries open no dialog.
        ArrayList<IEventEntry> entryList = (ArrayList<IEventEntry>) calendarView.getCache(date);
        if (entryList != null && entryList.size() > 0) {
            try {
                Adapter menuAdapter = new Adapter(entryList);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog has no item click listener, and the adapter disables every row, so
                // rows are display only.
                builder.setAdapter(menuAdapter, null);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            } catch (Exception ex) {
                // Any exception while building or showing the dialog is logged and not passed on.
                CrystalLog.e(TAG, "Alert Dialog failed", ex);
            }
        }
    }

    @Override
    public void onPageChange(Calendar calendar) {
        // The end date is computed from the passed calendar, which this method changes in place,
        // not from fromDate.
        Date fromDate = ApiSubApprovalEventEntry.getFromDate(calendar);
        // Adding 42 days and subtracting one second gives the last second of the 42nd day. A
        // calendar at Jan 29 00:00:00 in a non-leap year gives toDate Mar 11 23:59:59.
        calendar.add(Calendar.DAY_OF_MONTH, 42);
        calendar.add(Calendar.SECOND, -1);
        Date toDate = calendar.getTime();
        // Cleared here and set back to true by onSuccess or onError.
        requestCompleted = false;
        service.getHRDataInRange(associateId, fromDate, toDate, service.getSubordinateLastSync(), this);

        // A second page change while loading reuses the open dialog instead of stacking another
        // one. The dialog can be cancelled by the back key or by touching outside it.
        if (progressDialog == null) {
            FragmentActivity activity = getActivity();
            // The activity is null once the fragment is detached, and then no dialog is shown.
            if (activity != null) {
                progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
                progressDialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    /**
     * Adapter for the date dialog: one row per entry of the clicked day, in cache order.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<IEventEntry> eventEntries;

        public Adapter(List<IEventEntry> entryList) {
            eventEntries = entryList;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return eventEntries.size();
        }

        @Override
        public Object getItem(int pos) {
            return eventEntries.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position serves as the id, so ids are not stable across data changes.
            return pos;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            IEventEntry entry = eventEntries.get(pos);
            // A new row is inflated only when the list has no recycled view to give.
            if (view == null) {
                view = inflater.inflate(R.layout.permission_list_item, parent, false);
            }

            ViewHolderMap viewMap = ViewHolderMap.getViewHolder(view);
            viewMap.getTextView(R.id.textonPrmStartTime).setText(entry.getFromDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getFromDateTime()).toUpperCase());
            viewMap.getTextView(R.id.textPrmEndTime).setText(entry.getToDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(entry.getToDateTime()).toUpperCase());
            viewMap.getTextView(R.id.textStatus).setText(entry.getStatusName());

            // Zero minutes leaves the hours blank. The text is cleared explicitly because a
            // recycled row may still show a value.
            if (entry.getMinutes() != 0) {
                viewMap.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(entry.getMinutes()));
            } else {
                viewMap.getTextView(R.id.textHours).setText("");
            }

            // Each optional section is shown or hidden on every bind, because a recycled row keeps
            // the previous entry's visibility.
            if (!StringUtil.isNullOrEmpty(entry.getReason())) {
                viewMap.getTextView(R.id.textRemarks).setText(entry.getReason());
                viewMap.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                viewMap.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(entry.getCancelRemarks())) {
                viewMap.getTextView(R.id.textRejectReason).setText(entry.getCancelRemarks());
                viewMap.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                viewMap.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }

            return view;
        }
    }

    @Override
    public void onSuccess(String fragmentTag, List<IEventEntry> response) {
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = null;
        Map<Long, ArrayList<IEventEntry>> entryMap = new HashMap<Long, ArrayList<IEventEntry>>();
        Calendar.getInstance();
        // Types form the outer loop, so a day's list is ordered by eventTypes first and by
        // response order second. This order decides which entry getFirstRecord uses for drawing. A
        // type id listed twice adds its entries twice.
        for (String entry : eventTypes) {
            for (IEventEntry apiEventEntry : response) {
                if (entry.equalsIgnoreCase(apiEventEntry.getEventTypeId())) {
                    // Keys are the millisecond value of the entry's date from getDatePart, so all
                    // entries for the same day share one list.
                    Date entryDate = DateTimeHelper.getDatePart(apiEventEntry.getEntryDate());
                    ArrayList<IEventEntry> entryList = entryMap.get(entryDate.getTime());
                    if (entryList == null) {
                        entryList = new ArrayList<IEventEntry>();
                        entryMap.put(entryDate.getTime(), entryList);
                    }
                    entryList.add(apiEventEntry);
                }
            }
        }

        Set<Map.Entry<Long, ArrayList<IEventEntry>>> entrySet = entryMap.entrySet();
        Iterator<Map.Entry<Long, ArrayList<IEventEntry>>> iterator = entrySet.iterator();

        // Only days present in this response are written. Cached days missing from it keep their
        // earlier lists, because the cache is not cleared.
        while (iterator.hasNext()) {
            Map.Entry<Long, ArrayList<IEventEntry>> entry = iterator.next();
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        // Invalidating triggers the draw callbacks, which now read the new cache.
        calendarView.invalidate();

    }

    @Override
    public void onError(String fragmentTag, int errorCode) {
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = null;
        DialogHelper.showDialog(getActivity(), null, fragmentTag);

    }
}
