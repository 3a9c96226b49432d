/*
 * Shows on-duty requests on a month calendar: either the signed-in user's own, or one
 * subordinate's when built by createForEmployee, chosen by whether employeeId is -1. Each page
 * change asks OnDutyService for the records in the page's date range. onSuccess spreads each
 * record over every day it covers and stores the per-day lists in the CalendarView cache. The draw
 * callbacks read that cache to paint a status label and a day-type label in each cell, and
 * onDateClicked lists the day's records in a dialog. The refresh menu item and every onResume run
 * a ManualSync, which clears that cache and updates the last-sync text when it completes.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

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

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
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
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.IDatewiseOnDuty;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDatewiseOnDutyFragment extends DummyFragment implements OnDayListener,
        OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IDatewiseOnDuty>> {

    public static final String TAG = MyDatewiseOnDutyFragment.class.getSimpleName();

    /**
     * Argument keys written by createForEmployee and read back in onCreate.
     */
    private static final String ID = "Onduty";
    private static final String EMPLOYEE = "EmployeeName";

    protected OnDutyService service;
    /**
     * Set false just before each range request and true by onSuccess or onError, so onPageChange
     * can tell whether the reply already arrived during the request call.
     */
    protected boolean requestCompleted = false;
    protected ProgressDialog progressDialog;
    protected CalendarView calendarView;
    /**
     * -1 means the user's own data; any other value is the subordinate whose records are requested
     * and synced.
     */
    private int employeeId = -1;
    public String empName;

    private Drawable backgroundBlue;
    protected Drawable backgroundGreen, backgroundRed,
            backgroundYellow, backgroundPresent;
    public TextView textLastSync;
    private TextPaint mTextPaint;
    /**
     * Pixels per density-independent pixel, used to scale the label padding in onPostDraw.
     */
    private float oneDP;
    /**
     * Reused for every text measurement, so drawing a cell allocates no new Rect.
     */
    private Rect textRect;
    private TextView textEmployee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new OnDutyService(getActivity());
        // Without arguments, as from create(), employeeId stays -1 and empName stays null, so the
        // fragment shows the user's own records.
        if (getArguments() != null && getArguments().containsKey(ID)) {
            employeeId = getArguments().getInt(ID);
        }
        if (getArguments() != null && getArguments().containsKey(ID)) {
            empName = getArguments().getString(EMPLOYEE);
        }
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
        if (item.getItemId() == R.id.action_refresh) {
            onRefershClicked();
        }
        if (item.getItemId() == R.id.action_help) {
            showLegends();
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLegends() {
        // Each legend entry pairs a packed color int with the label of one status group.
        LegendAdapter.LegendItem approve = new LegendAdapter.LegendItem(-16474587, getString(R.string.approved_label));
        LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(-1117692, getString(R.string.pending_forward));
        LegendAdapter.LegendItem reject = new LegendAdapter.LegendItem(-509382, getString(R.string.rejected_cancel));
        LegendAdapter legend = new LegendAdapter();
        legend.showLegend(this.getActivity(), approve, pending, reject);
    }

    /**
     * Runs a manual sync of either the user's own or the subordinate's on-duty data, depending on
     * employeeId. The loading indicator started here is closed by both the failure and the
     * completion callback.
     */
    private void onRefershClicked() {
        Context context = getActivity().getApplicationContext();
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyDatewiseOnDutyFragment.this.getContext());
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyDatewiseOnDutyFragment.this.getContext());
                // A sync can end after the tab was left; with no activity, nothing is drawn.
                if (getActivity() == null)
                    return;
                // Drops the per-day lists loaded before the sync, so days are no longer drawn from
                // the older data.
                if (calendarView != null) {
                    calendarView.clearCache();
                }
                fillLastSync();
            }
        };
        List<SyncTask> tasks = new ArrayList<SyncTask>();
        if (employeeId == -1) {
            tasks.add(service.getDatewiseOnDutySyncHelper().getSyncTask(context, manualSync, false));
        } else {
            tasks.add(service.getSubordinateDatewiseODSyncHelper().getSyncTask(context, manualSync, false));
        }
        Common.startLoading(getContext());
        manualSync.start(tasks);
    }

    private void showToast(String text) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, text, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        // The fragment registers itself as the day, draw and page listener, so every cell paint
        // and page turn calls back into this class.
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        // Cell drawables are loaded once per view and reused for every cell.
        backgroundGreen = getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);
        backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
        backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
        backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // One dp converted to pixels for the current screen density; on a density of 2.0 this is
        // 2.0.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        showTextLastSync(view);

        textEmployee = (TextView) view.findViewById(R.id.textEmployee);

        // The name label shows only in subordinate mode, when createForEmployee supplied a name.
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }

        return view;
    }

    public void showTextLastSync(View view) {
        textLastSync = (TextView) view.findViewById(R.id.textLastSync);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment starts a fresh sync, so the calendar and the last-sync text
        // are refreshed each time it is shown.
        onRefershClicked();
    }

    /**
     * Shows the time of the last own or subordinate on-duty sync, picked by whether an employee
     * name was given, or the not-yet-synced text when that service has no sync time.
     */
    private void fillLastSync() {
        // textLastSync stays null until onCreateView has run.
        if (textLastSync == null) {
            return;
        }

        if (empName == null) {

            Date lastSync = service.getDatewiseOnDutyLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else {
                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
            }
        } else {
            Date lastSubordinates = service.getSubordinateDatewiseODLastSync();
            if (lastSubordinates == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else {
                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSubordinates));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, Drawable defaultBackgroundDrawable, Date date) {

    }

    /**
     * Paints the present background on every cell, then draws a status label taken from the day's
     * last cached record. Returns true when the day has cached records and false when it has none.
     */
    @Override
    public boolean onPreDraw(Canvas canvas, Drawable dayBackgroundDrawable, Date date) {


        showBackground(canvas, dayBackgroundDrawable, backgroundPresent);


        ArrayList<IDatewiseOnDuty> datewise_ods = (ArrayList<IDatewiseOnDuty>) calendarView.getCache(date);

        if (datewise_ods == null)
            return false;

        IDatewiseOnDuty datewise_od = getLastRecord(datewise_ods);
        if (datewise_ods.size() > 0) {
            RequestStatusEnum requestStatusEnum = datewise_od.getRequestStatus();
            // Statuses are matched by their text, ignoring case. Any other status draws no label
            // but still returns true.
            if (requestStatusEnum.toString().equalsIgnoreCase("Approved")) {
                drawText(getActivity(), canvas, dayBackgroundDrawable, textRect,
                        "Approved", getResources().getColor(R.color.green));
            } else if (requestStatusEnum.toString().equalsIgnoreCase("Pending")) {
                drawText(getActivity(), canvas, dayBackgroundDrawable, textRect,
                        "Pending", getResources().getColor(R.color.off));
            } else if (requestStatusEnum.toString().equalsIgnoreCase("Forwarded")) {
                drawText(getActivity(), canvas, dayBackgroundDrawable, textRect,
                        "Forwarded", getResources().getColor(R.color.orange));
            } else if (requestStatusEnum.toString().equalsIgnoreCase("Rejected")) {
                drawText(getActivity(), canvas, dayBackgroundDrawable, textRect,
                        "Rejected", getResources().getColor(R.color.red));
            }
            return true;
        }
        return false;
    }

    public void showBackground(Canvas canvas, Drawable dayBackgroundDrawable, Drawable selectedDrawable) {
        // Copying the state and bounds makes the replacement drawable cover the same cell and show
        // the same state as the default cell background.
        selectedDrawable.setState(dayBackgroundDrawable.getState());
        selectedDrawable.setBounds(dayBackgroundDrawable.getBounds());
        selectedDrawable.draw(canvas);
    }

    /**
     * Draws the day-type label of the day's last record in the cell's top-right corner.
     */
    @Override
    public void onPostDraw(Canvas canvas, Drawable dayBackgroundDrawable, Date date) {
        ArrayList<IDatewiseOnDuty> datewiseOnDutys = (ArrayList<IDatewiseOnDuty>) calendarView.getCache(date);
        if (datewiseOnDutys != null && datewiseOnDutys.size() > 0) {
            int mPadding = (int) (oneDP * 5);
            IDatewiseOnDuty datewise = getLastRecord(datewiseOnDutys);
            LeaveDayTypeEnum dayType;
            // The first day of a request uses its from day type, the last day uses its to day
            // type, and every day in between counts as a full day. For a one-day request both
            // dates match, and the from type wins. equals compares the dates to the millisecond.
            if (datewise.getFromDate().equals(date))
                dayType = LeaveDayTypeEnum.getLeaveDayType(datewise.getFromDayType());
            else if (datewise.getToDate().equals(date))
                dayType = LeaveDayTypeEnum.getLeaveDayType(datewise.getToDayType());
            else
                dayType = LeaveDayTypeEnum.FULL_DAY;

            // With oneDP at 2.0 the padding is 10 px, so a label 30 px wide and 12 px high starts
            // at x = right - 40, with its baseline at top + 22.
            Rect bounds = dayBackgroundDrawable.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            if (!datewise.getRequestStatus().isIntermediate()) {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            if (dayType != null) {
                String dayLabel = dayType.toString();
                mTextPaint.getTextBounds(dayLabel, 0, dayLabel.length(), textRect);
                canvas.drawText(dayLabel, bounds.right - mPadding - textRect.width(),
                        bounds.top + mPadding + textRect.height(), mTextPaint);
            }
        }
    }

    /**
     * The last record added for a day is the one whose status and day type are drawn; onSuccess
     * adds records in response order. The list must not be empty, since index -1 would throw.
     */
    public IDatewiseOnDuty getLastRecord(ArrayList<IDatewiseOnDuty> datewiseRecord) {
        int lastIndex = datewiseRecord.size() - 1;
        return datewiseRecord.get(lastIndex);

    }


    @Override
    public boolean onDrawDate(Canvas canvas, Drawable dayBackgroundDrawable, Date date, TextPaint mTextPaint, int width, int dayOffset) {
        return false;
    }

    @Deprecated
    @Override
    public CalendarView.State getEventState(Date date) {
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }

    /**
     * Days with no cached records ignore the click. Otherwise every record for that day is listed
     * in a dialog titled with the formatted date.
     */
    @Override
    public void onDateClicked(Date date) {
        ArrayList<IDatewiseOnDuty> OnDutys = (ArrayList<IDatewiseOnDuty>) calendarView.getCache(date);
        if (OnDutys == null || OnDutys.size() <= 0) {
            return;
        }

        try {
            Adapter adapter = new Adapter(OnDutys);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            builder.setAdapter(adapter, null);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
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

    /**
     * Requests the records for the page that starts at c. toDate is c moved forward 42 days less
     * one second: for c at midnight on the first of a 31-day month, that is 23:59:59 on day 11 of
     * the next month. These adds also change c itself.
     */
    @Override
    public void onPageChange(Calendar c) {
        Date fromDate = ApiMyDateWiseOD.getFromDate(c);
        c.add(Calendar.DAY_OF_MONTH, 42);
        c.add(Calendar.SECOND, -1);
        Date toDate = c.getTime();
        requestCompleted = false;
        boolean success;
        if (employeeId == -1) {
            success = service.getDateWiseDataInRange(fromDate, toDate, 2, this);
        } else {
            success = service.getSubordinateDatewiseODDataInRange(employeeId, fromDate, toDate, this);
        }
        // If the listener already ran inside the request call, requestCompleted is true and no
        // loading indicator is started. Otherwise the indicator stays until onSuccess or onError
        // closes it.
        if (success) {
            if (requestCompleted) {
                return;
            }
            Common.startLoading(getActivity());
        }
    }

    /**
     * Builds a map from each day's time in milliseconds to every record covering that day, stores
     * each list in the calendar cache, then redraws.
     */
    @Override
    public void onSuccess(String baseurl, List<IDatewiseOnDuty> response) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        Map<Long, List<IDatewiseOnDuty>> map = new HashMap<Long, List<IDatewiseOnDuty>>();
        Calendar c = Calendar.getInstance();
        // Each record is walked one calendar day at a time, from its fromDate up to and including
        // its toDate. For example, a record from day 3 to day 5 is added to the lists for days 3,
        // 4 and 5. Overlapping records share one list per day, in response order.
        for (IDatewiseOnDuty datewiseOnDuty : response) {
            c.setTime(datewiseOnDuty.getFromDate());
            while (!c.getTime().after(datewiseOnDuty.getToDate())) {
                Date key = c.getTime();
                List<IDatewiseOnDuty> list = map.get(key.getTime());
                if (list == null) {
                    list = new ArrayList<IDatewiseOnDuty>();
                    map.put(key.getTime(), list);
                }
                list.add(datewiseOnDuty);
                c.add(Calendar.DATE, 1);
            }
        }
        // Only days covered by some record in the response are written to the cache.
        for (Map.Entry<Long, List<IDatewiseOnDuty>> entry : map.entrySet()) {
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        calendarView.invalidate();
    }

    @Override
    public void onError(String baseurl, int errorCode) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // A 403 code, or a baseurl equal to the forbidden message string, renews the session
        // cookie. Any other error shows baseurl as the dialog message.
        if (errorCode == 403 || baseurl.equals(getString(R.string.REQUEST_FORBIDDEN))) {
            Common.NewCookie(getActivity());
        } else {
            DialogHelper.showDialog(getActivity(), null, baseurl);
        }

    }

    /**
     * Backs the day dialog with one row per record of the clicked day.
     */
    public class Adapter extends BaseAdapter {
        private ArrayList<IDatewiseOnDuty> onDutys;
        private LayoutInflater inflater;

        public Adapter(ArrayList<IDatewiseOnDuty> onDutys) {
            this.onDutys = onDutys;
            this.inflater = LayoutInflater.from(MyDatewiseOnDutyFragment.this.getActivity());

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, so every text and visibility below is set again
            // on each bind.
            convertView = (convertView == null) ? inflater.inflate(R.layout.datewise_onduty_list_item, parent, false) : convertView;

            IDatewiseOnDuty OnDuty = onDutys.get(position);


            ViewHolderMap vhm = ViewHolderMap.getViewHolder(convertView);

            // From day type
            LeaveDayTypeEnum fromDayType = LeaveDayTypeEnum.getLeaveDayType(OnDuty.getFromDayType());
            // The day type, when known, is appended in italics, which is why the label goes
            // through Html.fromHtml.
            String fromDateLabel = DateTimeHelper.MMM_DD_YYYY.format(OnDuty.getFromDate()) +
                    (fromDayType != null ? "<i> (" + fromDayType.toString() + ")</i>" : "");
            vhm.getTextView(R.id.text_FromDate).setText(Html.fromHtml(fromDateLabel));

            // To day type
            LeaveDayTypeEnum toDayType = LeaveDayTypeEnum.getLeaveDayType(OnDuty.getToDayType());
            String toDateLabel = DateTimeHelper.MMM_DD_YYYY.format(OnDuty.getToDate()) +
                    (toDayType != null ? "<i> (" + toDayType.toString() + ")</i>" : "");
            vhm.getTextView(R.id.text_ToDate).setText(Html.fromHtml(toDateLabel));

            // Status
            vhm.getTextView(R.id.text_Status).setText(OnDuty.getRequestStatus().toString());

            // ODDays
            vhm.getTextView(R.id.text_LeaveDays).setText(OnDuty.getODDays().toString());

            // Remarks
            if (!StringUtil.isNullOrEmpty(OnDuty.getReason())) {
                // The remarks and reject-reason rows are shown or hidden explicitly on every bind,
                // because a recycled row may carry the visibility from an earlier record.
                vhm.getTextView(R.id.textRemarks).setText(OnDuty.getReason());
                vhm.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                vhm.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }

            // Reject Reason
            if (!StringUtil.isNullOrEmpty(OnDuty.getRejectReason())) {
                vhm.getTextView(R.id.textRejectReason).setText(OnDuty.getRejectReason());
                vhm.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                vhm.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    /**
     * Own-data mode: the fragment gets no arguments.
     */
    public static MyDatewiseOnDutyFragment create() {
        return new MyDatewiseOnDutyFragment();
    }

    /**
     * Subordinate mode: stores the subordinate's name and employee id for onCreate to read.
     */
    public static MyDatewiseOnDutyFragment createForEmployee(ApiMySubordinate subordinate) {
        MyDatewiseOnDutyFragment frag = new MyDatewiseOnDutyFragment();
        Bundle args = new Bundle();
        args.putString(EMPLOYEE, subordinate.getAssociateName());
        args.putInt(ID, subordinate.getEmployeeId());
        frag.setArguments(args);
        return frag;
    }
}
