/*
 * Shows a calendar of on-duty attendance requests, either the user's own or one subordinate's when
 * an associate id is passed in the arguments. onCreate reads the category, employee name and id
 * from the arguments. onResume starts a manual sync, and each calendar page change requests
 * entries for that page's 42-day range. onSuccess groups the returned entries by day into the
 * calendar's per-date cache, which the draw callbacks and the day-click dialog then read. The
 * progressDialog field and the requestCompleted flag are shared by the code that starts requests
 * and the callbacks that end them.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself with its CalendarView for day clicks, cell drawing and page
 * changes, and passes itself to the service as the listener for range requests.
 */
public class MyAttendanceOnDutyFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IEventEntry>> {

    protected CalendarView calendarView;
    /**
     * Loaded in onCreateView. In the code here, only backgroundPresent is painted, behind every
     * day cell in onPreDraw.
     */
    protected Drawable backgroundGreen, backgroundYellow, backgroundRed, backgroundPresent;
    private Drawable backgroundBlue;
    public static final String TAG = "MyAttendanceOnDutyFragment";
    protected AttendanceRequestService service;
    protected ProgressDialog progressDialog;
    /**
     * Set to false just before each range request and to true by onSuccess or onError. If the
     * callback has already run by the time the request call returns, onPageChange sees true and
     * shows no progress dialog.
     */
    protected boolean requestCompleted = false;
    public TextView textLastSync;
    private static final String CATEGORYID = "CategoryId";
    private static final String EMPLOYEE = "EmployeeName";
    private static final String ID = "AssociateId";
    private List<String> eventTypes;
    private AttendanceEventService eventService;
    private TextView textEmployee;
    public String empName;
    /**
     * -1 selects the user's own requests for sync and fetching. Any other value comes from
     * createForEmployee and selects the subordinate sync task and subordinate range query.
     */
    private int associateId=-1;
    /**
     * mTextPaint and textRect are reused on every cell draw instead of being allocated per cell.
     * textRect receives the measured bounds of each label in onPostDraw.
     */
    private TextPaint mTextPaint;
    private Rect textRect;
    /**
     * Pixels per density-independent pixel, set in onCreateView. The 5dp cell padding is derived
     * from it: at density 2.0, padding = (int)(2.0 * 5) = 10px.
     */
    private float oneDP;

    /**
     * Stores only the category id, so associateId stays -1 and empName stays null, and the
     * fragment runs in own-request mode.
     */
    public static MyAttendanceOnDutyFragment create(String categoryId) {

        MyAttendanceOnDutyFragment fragment = new MyAttendanceOnDutyFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORYID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the subordinate's name and id along with the category, which switches sync, fetching
     * and the name label to subordinate mode. The subordinate must be non-null.
     */
    public static MyAttendanceOnDutyFragment createForEmployee(ApiMySubordinate subordinate,String categoryId) {

        MyAttendanceOnDutyFragment fragment = new MyAttendanceOnDutyFragment();
        Bundle args = new Bundle();
        args.putString(EMPLOYEE, subordinate.getAssociateName());
        args.putInt(ID,subordinate.getAssociateId());
        args.putString(CATEGORYID,categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services must exist before getEventTypes runs, because it queries eventService for
        // the category's event ids.
        service = new AttendanceRequestService(getActivity());
        eventService = new AttendanceEventService(getActivity());
        getEventTypes();
        getEmployeeName();
        getEmployeeId();
        // Needed so onCreateOptionsMenu is called and the refresh and help items appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two ids are checked independently, and the super call runs for every item whether or
        // not it matched.
        if (item.getItemId() == R.id.action_refresh) {
            this.onRefershClicked();
        }
        if(item.getItemId()==R.id.action_help){
            this.showLegends();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLegends() {
        // Colors are ARGB literals: green for approved, yellow for pending or forwarded, red for
        // rejected or cancelled.
        LegendAdapter.LegendItem greenCell = new LegendAdapter.LegendItem(
                0xff049e25, getString(R.string.approved_label));
        LegendAdapter.LegendItem yellowCell = new LegendAdapter.LegendItem(
                0xffeef204, getString(R.string.pending_forward));
        LegendAdapter.LegendItem redCell = new LegendAdapter.LegendItem(
                0xfff83a3a, getString(R.string.rejected_cancel));

        LegendAdapter legend = new LegendAdapter();
        legend.showLegend(getActivity(), greenCell, yellowCell, redCell);
    }

    /**
     * Called from onResume and the refresh item, so getActivity must be non-null here. Both
     * ManualSync callbacks dismiss the dialog and set the field to null, which lets the next
     * request show a fresh dialog.
     */
    private void onRefershClicked() {


        Context context = getActivity().getApplicationContext();


        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                showToast(getString(R.string.unable_to_refresh));
            }

            @Override
            protected void syncCompleted() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                if (calendarView != null) {
                    // Clears the cached day entries once the sync finishes, before the last-sync
                    // label is refreshed.
                    calendarView.clearCache();
                }
                fillLastSync();
            }
        };

        List<SyncTask> taskList = new ArrayList<>();
        // The own-request sync helper is used when no associate id was given; otherwise the
        // subordinate entry sync helper builds the single task.
        if (associateId== -1) {
            taskList.add(service.getMyRequestSyncHelper().getSyncTask(context, manualSync, false));
        } else
            taskList.add(service.getSubEntrySyncHelper().getSyncTask(context, manualSync, false));

        // Shown only if no dialog is already up, so overlapping refreshes share one dialog. The
        // dialog is indeterminate and cancelable.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.refreshing), true, true);
        }

        manualSync.start(taskList);
    }

    /**
     * Leaves eventTypes null when there are no arguments or no category key, and that null is
     * passed on to the range queries.
     */
    private void getEventTypes() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(CATEGORYID)) {
                String categoryId = args.getString(CATEGORYID);
                eventTypes = eventService.getEventIds(categoryId);
            }
        }
    }

    /**
     * Leaves empName null when the key is absent. That null hides the name label and makes
     * fillLastSync read the own-request sync time.
     */
    public  void getEmployeeName() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(EMPLOYEE)) {
               empName = args.getString(EMPLOYEE);
            }
        }
    }

    /**
     * Leaves associateId at -1 when the key is absent.
     */
    public  void getEmployeeId() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(ID)) {
                associateId = args.getInt(ID);
            }
        }
    }

    /**
     * Skipped when the fragment is detached, since the sync callback may arrive after the activity
     * is gone.
     */
    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (null != activity) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);

        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        // All calendar callbacks go to this fragment. Event counts are switched off because the
        // cells draw their own status labels.
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);

        backgroundGreen = getResources().getDrawable(
                R.drawable.leavereq_cell_greenbgrnd);
        backgroundYellow = getResources().getDrawable(
                R.drawable.leavereq_cell_yellowbgrnd);
        backgroundBlue = getResources().getDrawable(
                R.drawable.leavereq_cell_bluebgrnd);
        backgroundRed = getResources().getDrawable(
                R.drawable.leavereq_cell_redbgrnd);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);

        mTextPaint = new TextPaint();
        textRect = new Rect();
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        showTextLastSync(view);
        textEmployee = (TextView) view.findViewById(R.id.textEmployee);
       // The employee label is shown only in subordinate mode, when a name was passed in.
       if(empName== null){
           textEmployee.setVisibility(View.GONE);
       }else {
           textEmployee.setVisibility(View.VISIBLE);
           textEmployee.setText(empName);
       }
        return view;
    }

    public void showTextLastSync(View v) {
        textLastSync = (TextView) v.findViewById(R.id.textLastSync);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefershClicked();
    }

    /**
     * Returns early if the view has not been created yet. Subordinate mode is chosen here by
     * empName, not associateId. A null sync date shows the not-yet-synced text instead of a
     * formatted time.
     */
    private void fillLastSync() {
        if (textLastSync == null)
            return;

        if(empName == null) {
            Date lastSync = service.getMyRequestLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else
                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
        }
        else {
            Date lastSync = service.getSubordinateLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else
                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
        }

    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        showBackground(canvas, drawable, backgroundPresent);
        ArrayList<IEventEntry> items = (ArrayList<IEventEntry>) calendarView.getCache(date);

        if (items == null) {
            return false;
        }
        IEventEntry firstRecord = getFirstRecord(items);
        if(items.size()>0) {
            String s1status = firstRecord.getStatusName();
            ApiAttendanceEventType eventType = new AttendanceEventService(getActivity()).getAttendanceEventType(firstRecord.getEventTypeId());
            EventRequestStatusEnum statusEnum = EventRequestStatusEnum.getStatus(firstRecord.getStatus());

            int color = getResources().getColor(statusEnum.getColor());
            drawText(getActivity(), canvas, drawable, textRect, statusEnum.getToString(), color);

            return true;
        }
        return false;
    }

    /**
     * Both getLastRecord and getFirstRecord require a non-empty list and throw on an empty one.
     */
    public IEventEntry getLastRecord(ArrayList<IEventEntry> eventEntrys) {
        return eventEntrys.get(eventEntrys.size() - 1);
    }
    public IEventEntry getFirstRecord(ArrayList<IEventEntry> eventEntrys) {
        return eventEntrys.get(0);
    }

    /**
     * Copies the cell drawable's state and bounds first, so the background fills exactly that cell
     * and follows its pressed or selected state.
     */
    public void showBackground(Canvas canvas, Drawable currentDrawable, Drawable backgroundDrawable) {
        backgroundDrawable.setState(currentDrawable.getState());
        backgroundDrawable.setBounds(currentDrawable.getBounds());
        backgroundDrawable.draw(canvas);
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {


        ArrayList<IEventEntry> eventEntrys = (ArrayList<IEventEntry>) calendarView.getCache(date);
        List<String> calendarSetting = Utils.getCalendarSettings(getActivity());
        if(eventEntrys!= null && eventEntrys.size() > 0) {
            int padding = (int) (oneDP * 5);

            String startDate = null ;
            String  endDate = null ;
            DayTypeEnum fromDayType = null;
            IEventEntry firstRecord = getFirstRecord(eventEntrys);
            // The day type comes from the entry's from-day type on its start date and its to-day
            // type on its end date; every day in between counts as a full day. Date.equals
            // compares exact milliseconds, so the cell date must match to the millisecond.
            if(firstRecord.getFromDate().equals(date)){
                fromDayType = DayTypeEnum.getDayType(firstRecord.getFromDayType());
            }else if (firstRecord.getToDate().equals(date)){
                fromDayType = DayTypeEnum.getDayType(firstRecord.getToDayType());
            }else {
                fromDayType = DayTypeEnum.FULL_DAY;
            }
        // Times are drawn only when the calendar settings contain "event_Hourly" and the entry has
        // both date-times. They are formatted as 12-hour times and uppercased.
        if(calendarSetting.contains("event_Hourly")){
            if(firstRecord.getFromDateTime()!=null && firstRecord.getToDateTime()!= null){
                startDate = DateTimeHelper.HH_MM_12_HOURS.format(firstRecord.getFromDateTime()).toUpperCase();
                endDate = DateTimeHelper.HH_MM_12_HOURS.format(firstRecord.getToDateTime()).toUpperCase();
            }
        }

            // This local textRect holds the cell bounds and shadows the field; this.textRect holds
            // the measured text size.
            Rect textRect = drawable.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            String s1status = firstRecord.getStatusName();
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

            int x, y;
            if (fromDayType != null) {
                String dateString = fromDayType.toString();
                mTextPaint.getTextBounds(dateString, 0, dateString.length(), this.textRect);
                // Right-aligns the label inside the padding. With cell right 200, padding 10 and
                // text width 40, x = 150; with top 100 and text height 12, the baseline is y =
                // 122.
                x = textRect.right - padding - this.textRect.width();
                y = textRect.top + padding + this.textRect.height();
                canvas.drawText(dateString, x, y, mTextPaint);
            }
            if (startDate != null && startDate.length() > 0) {
                mTextPaint.getTextBounds(startDate, 0, startDate.length(), this.textRect);
                x = textRect.right - padding - this.textRect.width();
                // The start time sits one text line below the day type label.
                y = textRect.top + 2 * (padding + this.textRect.height());
                // With top 100, padding 10 and text height 12, the start-time baseline is 100 + 2
                // * 22 = 144.
                canvas.drawText(startDate, x, y, mTextPaint);
            }

            if (endDate != null && endDate.length() > 0) {
                mTextPaint.getTextBounds(endDate, 0, endDate.length(), this.textRect);
                x = textRect.right - padding - this.textRect.width();
                // The end time's baseline sits one padding above the cell's bottom edge, whatever
                // its text height.
                y = textRect.bottom - padding;
                canvas.drawText(endDate, x, y, mTextPaint);
            }
       }
    }

    @Deprecated
    @Override
    public CalendarView.State getEventState(Date date) {
        // Returns NO_EVENT for every date. The cell appearance comes entirely from the draw
        // callbacks.
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public void onDateClicked(Date date) {

        ArrayList<IEventEntry> data = (ArrayList<IEventEntry>) calendarView.getCache(date);

        if (data != null && data.size() > 0) {
            try {
                MyAttendanceOnDutyFragment.Adapter adapter = new MyAttendanceOnDutyFragment.Adapter(data);

                final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                // A null listener means tapping a row does nothing. Only the OK button or
                // cancelling closes the dialog.
                dialog.setAdapter(adapter, null);
                dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    @Override
    public void onPageChange(Calendar startDate) {
        // The passed Calendar is modified in place by the steps below. For a page starting on day
        // 1 at midnight, toDate becomes day 42 at 23:59:59.
        Date fromDate = ApiMyAttendanceEventEntry.getFromDate(startDate);

        // A calendar page spans 42 days; the range ends one second before the next page starts
        startDate.add(Calendar.DATE, 42);
        startDate.add(Calendar.SECOND, -1);
        Date toDate = startDate.getTime();
        // Reset before each request so a callback that ran for an earlier page cannot suppress the
        // dialog for this one.
        requestCompleted = false;
        if(associateId == -1){
            // A progress dialog is shown only when the service returns true and neither callback
            // has run yet. It is skipped if the fragment is detached.
            boolean called = this.service.getMyDataInRange(eventTypes,fromDate, toDate, this);
            if (called) {
                if (requestCompleted)
                    return;
                if (progressDialog == null) {
                    FragmentActivity activity = getActivity();
                    if (activity == null)
                        return;

                    progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
                    progressDialog.setCanceledOnTouchOutside(true);
                }
            }
        }else {
            // Subordinate mode passes the associate id and the subordinate entry last-sync time
            // along with the range.
            boolean called = service.getSubordinateDataInRange(eventTypes,associateId,fromDate, toDate, service.getSubEntryLastSync(), this);
            if (called) {
                if (requestCompleted)
                    return;
                if (progressDialog == null) {
                    FragmentActivity activity = getActivity();
                    if (activity == null)
                        return;

                    progressDialog = ProgressDialog.show(activity, null, getString(R.string.refreshing), true, true);
                    progressDialog.setCanceledOnTouchOutside(true);
                }
            }
        }
    }

    @Override
    public void onSuccess(String logTag, List<IEventEntry> data) {
        requestCompleted = true;
        if (progressDialog != null)
            progressDialog.dismiss();

        progressDialog = null;
        HashMap<Long, List<IEventEntry>> cacheItems = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        for (IEventEntry item : data) {
            if (item.getIsEventHourly()) {
                calendar.setTime(item.getEntryDate());
                Date date = DateTimeHelper.getDatePart(item.getEntryDate());
                List<IEventEntry> items = null;
                if (cacheItems.containsKey(date.getTime())) {
                    items = cacheItems.get(date.getTime());
                } else {
                    items = new ArrayList<>();
                    cacheItems.put(date.getTime(), items);
                }
                items.add(item);
            } else {
                calendar.setTime(item.getFromDate());
                while (true) {
                    Date date = calendar.getTime();
                    // Stops once the step passes toDate. An entry whose fromDate is after its
                    // toDate adds nothing.
                    if (date.after(item.getToDate()))
                        break;
                    List<IEventEntry> items = null;
                    if (cacheItems.containsKey(date.getTime())) {
                        items = cacheItems.get(date.getTime());
                    } else {
                        items = new ArrayList<>();
                        cacheItems.put(date.getTime(), items);
                    }
                    items.add(item);
                    calendar.add(Calendar.DATE, 1);
                }
            }
        }
        for (Map.Entry<Long, List<IEventEntry>> cacheItem : cacheItems.entrySet()) {
            calendarView.putCache(new Date(cacheItem.getKey()), cacheItem.getValue());
        }
        calendarView.invalidate();
    }

    @Override
    public void onError(String logTag, int errorCode) {
        requestCompleted = true;
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
        DialogHelper.showDialog(getActivity(), null, logTag);
    }

    @Override
    public int getEventCount(Date date) {
        // Returns -1 for every date; event counts are disabled in onCreateView in any case.
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable drawable, Date date, TextPaint paint, int x, int y) {
        return false;
    }


    /**
     * An inner class, so it can use the fragment's getActivity and getString. It backs the
     * day-click dialog list with one row per entry, and the row id is simply the position.
     */
    public class Adapter extends BaseAdapter {
        private ArrayList<IEventEntry> onDutys;
        private LayoutInflater inflater;

        public Adapter(ArrayList<IEventEntry> onDutys) {
            this.onDutys = onDutys;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return onDutys.size();
        }

        @Override
        public Object getItem(int i) {
            return onDutys.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled row views are reused when available, so every branch below sets each view's
            // visibility explicitly; otherwise a row would keep the visibility from the entry it
            // showed before.
            if (view == null) {
                view = inflater.inflate(R.layout.datewise_onduty_list_item, parent, false);
            }
            IEventEntry onDuty = onDutys.get(i);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(view);
            // The event type is looked up for each row. An unknown id shows the unknown label
            // instead of a name.
            ApiAttendanceEventType onDutyType = new AttendanceEventService(getActivity()).getAttendanceEventType(onDuty.getEventTypeId());
            if (onDutyType == null) {
                holder.getTextView(R.id.text_OnDutyType).setText(getString(R.string.unkown));
            } else {

                holder.getTextView(R.id.text_OnDutyType).setText(onDutyType.getEventName());
            }

            // Non-hourly entries show their date range, with each day type in italics parsed by
            // Html.fromHtml, the applied-by row only when the entry mode is non-null (trimmed),
            // and the day count.
            if (!onDuty.getIsEventHourly()) {
                holder.getView(R.id.timeLayout).setVisibility(View.GONE);
                holder.getView(R.id.dateLayout).setVisibility(View.VISIBLE);
                DayTypeEnum fromDayType = DayTypeEnum.getDayType(onDuty.getFromDayType());
                String from = DateTimeHelper.MMM_DD_YYYY.format(onDuty.getFromDate()) + "<i>" + " (" + fromDayType.toString() + ")</i>";
                holder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(from));
                DayTypeEnum toDayType = DayTypeEnum.getDayType(onDuty.getToDayType());
                String to = DateTimeHelper.MMM_DD_YYYY.format(onDuty.getToDate()) + "<i>" + " (" + toDayType.toString() + ")</i>";
                holder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(to));
                if (onDuty.getEntryMode() != null) {
                    holder.getView(R.id.appliedByLayout).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.applied_by).setText(onDuty.getEntryMode().trim());
                } else {
                    holder.getView(R.id.appliedByLayout).setVisibility(View.GONE);
                }
                holder.getTextView(R.id.text_LeaveDays).setText(String.valueOf(onDuty.getDays()));
            } else {
                holder.getView(R.id.dateLayout).setVisibility(View.GONE);
                holder.getView(R.id.timeLayout).setVisibility(View.VISIBLE);
                holder.getView(R.id.appliedByLayout).setVisibility(View.GONE);
                // Hourly entries hide the date and applied-by rows. A missing start or end time is
                // shown as an empty string.
                String startTime = onDuty.getFromDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(onDuty.getFromDateTime());
                holder.getTextView(R.id.startTime).setText(startTime);
                String endTime = onDuty.getToDateTime() == null ? "" : DateTimeHelper.HH_MM_12_HOURS.format(onDuty.getToDateTime());
                holder.getTextView(R.id.endTime).setText(endTime);
                // A duration of zero minutes leaves the hours text blank rather than formatting
                // zero.
                if (onDuty.getMinutes() != 0) {
                    holder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(onDuty.getMinutes()));
                } else {
                    holder.getTextView(R.id.textHours).setText("");
                }
            }

            holder.getTextView(R.id.text_Status).setText(onDuty.getStatusName());
            // Remarks and cancel remarks rows are shown only when their text is neither null nor
            // empty, and hidden otherwise.
            if (!StringUtil.isNullOrEmpty(onDuty.getReason())) {
                holder.getTextView(R.id.textRemarks).setText(onDuty.getReason());
                holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(onDuty.getCancelRemarks())) {
                holder.getTextView(R.id.textRejectReason).setText(onDuty.getCancelRemarks());
                holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            return view;
        }
    }
}
