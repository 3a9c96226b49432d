/*
 * Shows a month calendar of excess break time, either for the signed-in user or, when built with
 * employee arguments, for one subordinate. On every resume, and from the refresh menu item, a
 * manual sync runs and updates the last-sync text. Each calendar page change requests attendance
 * records for a 42-day window, and onSuccess groups them by day into the calendar's cache and
 * redraws. The draw callbacks and the tap handler all read that per-day cache: days with records
 * get a shaded background and the first record's excess break time, and tapping a day lists its
 * in-shift breaks in a dialog.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.timeattendance.beans.ApiBreakData;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttendanceExcessBreakFragment extends Fragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<ITimeAttendance>> {
    public static final String TAG = "MyAttendanceExcessBreakFragment";
    /**
     * Argument keys, written by createForEmployee and read back in onCreate.
     */
    private static final String ID = "Id";
    private static final String EMPLOYEE = "EmployeeName";
    private CalendarView calendarView;
    private AttendanceDataService service;
    private TextPaint mTextPaint;
    private Rect textRect;
    private String empName;
    private TextView textEmployee, textLastSync;
    private ProgressDialog progressDialog;
    private Drawable background;
    private float oneDP;
    /**
     * Stays -1 when no ID argument is given; onPageChange treats any value of 0 or less as a
     * request for the user's own data.
     */
    private int employeeId = -1;
    private boolean requestCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceDataService(getActivity());
        // Arguments are optional: create() sets none, so the employee ID and name keep their
        // defaults and the name label is hidden.
        if (getArguments() != null && getArguments().containsKey(ID)) {
            employeeId = getArguments().getInt(ID);
        }
        if (getArguments() != null && getArguments().containsKey(EMPLOYEE)) {
            empName = getArguments().getString(EMPLOYEE);
        }
        // Needed so that onCreateOptionsMenu is called and the refresh item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        // One drawable is shared by every shaded day; onPreDraw resets its state and bounds before
        // each cell is drawn.
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // Pixels per dp for the current screen, used to scale the text margins in onPostDraw.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        textEmployee = (TextView) view.findViewById(R.id.textEmployee);
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        showTextLastSync(view);
        return view;
    }

    private void showTextLastSync(View view) {
        textLastSync = (TextView) view.findViewById(R.id.textLastSync);
    }

    /**
     * Must run after onCreateView, because it writes to textLastSync; a null date from the service
     * shows the not-yet-synced string.
     */
    private void fillLastSync() {
        Date lastSync = service.getMyLastSync();
        if (lastSync == null) {
            textLastSync.setText(R.string.not_yet_synced);
        } else {
            textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sync starts on every resume, so the screen refreshes each time it comes back into
        // view.
        onRefreshClicked();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        // The shared refresh menu also has a help item, which is hidden on this screen.
        menu.findItem(R.id.action_help).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            onRefreshClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onRefreshClicked() {
        // Calling syncing
        Context mContext = getActivity().getApplicationContext();
        ManualSync sync = new ManualSync(getActivity()) {

            @Override
            protected void syncCompleted() {
                // Service call is completed; close the connection
                Common.closeConnection(MyAttendanceExcessBreakFragment.this.getContext());
                // After a successful sync, cached day records are dropped so old values are not
                // drawn from the cache.
                if (calendarView != null)
                    calendarView.clearCache();
                fillLastSync();
            }

            @Override
            protected void syncFailed() {
                // Service call is completed; close the connection
                Common.closeConnection(MyAttendanceExcessBreakFragment.this.getContext());
                // On failure the cache is kept, but the last-sync text is still refreshed and a
                // toast is shown.
                fillLastSync();
                showToast(getString(R.string.unable_to_refresh));
            }
        };
        List<SyncTask> tasks = new ArrayList<>();
        // Exactly one task is run, taken from the service's own-data sync helper.
        tasks.add(service.getMySyncHelper().getSyncTask(mContext, sync));
        sync.start(tasks);
    }

    private void showToast(String message) {
        // The sync may finish after the fragment has been detached, when getActivity() is null; in
        // that case the toast is skipped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable today, Date day) {
        // The cache holds a List<ITimeAttendance> per day, as stored by onSuccess. Null means no
        // data has been loaded for that day, and returning false leaves the cell undecorated.
        List<ITimeAttendance> records = (List<ITimeAttendance>) calendarView.getCache(day);
        if (records == null) {
            return false;
        }
        // Copying state and bounds from the today drawable makes the shared background match this
        // cell's size and pressed or selected look.
        background.setState(today.getState());
        background.setBounds(today.getBounds());
        background.draw(canvas);
        return true;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable today, Date day) {
        List<ITimeAttendance> records = (List<ITimeAttendance>) calendarView.getCache(day);
        if (records == null) {
            return;
        }
        // Margins are 5 dp; for example, at a density of 2.0, oneDP is 2, so each margin is 10 px.
        int marginRight = (int) (oneDP * 5f);
        int marginTop = (int) (oneDP * 5f);
        if (records.size() > 0) {

            String text = "";
            // Only the first record of the day is used, and zero excess minutes leaves the text
            // empty, so nothing is drawn.
            if (records.get(0).getExcessBreakMins() != 0) {
                text = DateTimeHelper.formatHoursAndMinutes(records.get(0).getExcessBreakMins());
            }

            Rect bounds = today.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            if (text.length() > 0) {
                mTextPaint.getTextBounds(text, 0, text.length(), textRect);
                // The text is right-aligned: with bounds.right of 200, a 10 px margin and a text
                // width of 40, x is 150. The baseline sits one text height plus the margin below
                // the cell top, so the text top lands about one margin down.
                canvas.drawText(text, bounds.right - marginRight - textRect.width(), bounds.top + marginTop + textRect.height(), mTextPaint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, Drawable today, Date day) {

    }

    //Show alert dialog for listing excess break in and out

    @Override
    public void onDateClicked(Date date) {
        // Taps on days with nothing cached are ignored.
        List<ITimeAttendance> attendanceList = (List<ITimeAttendance>) calendarView.getCache(date);
        if (attendanceList == null) {
            return;
        }


        List<ApiBreakData> list = new ArrayList<>();

        if (attendanceList.size() > 0) {
            // Only breaks flagged as in-shift are listed. The dialog still opens when none are
            // flagged, showing just the date title and the OK button.
            for (ApiBreakData breakData : attendanceList.get(0).getBreakData()) {
                if (breakData.getBreakInShift()) {
                    list.add(breakData);
                }
            }
            TimeLogAdapter adapter = new TimeLogAdapter(getActivity(), list);

            // Failures while building or showing the dialog are logged rather than thrown.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                // A null listener means that tapping a row does not trigger any action.
                builder.setAdapter(adapter, null);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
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

    @Override
    public int getEventCount(Date date) {
        return -1;
    }


    @Override
    public boolean onDrawDate(Canvas canvas, Drawable today, Date day, TextPaint mTextPaint, int width,
                              int height) {
        return false;
    }

    @Override
    public void onPageChange(Calendar calendar) {
        // No data is read for future months
        if (calendar.getTime().after(DateTimeHelper.getTodayDate())) {
            return;
        }
        // The calendar argument itself is moved forward 42 days, then back one second. A calendar
        // at 00:00 on day 1 gives an end of 23:59:59 on day 42, so six full weeks are covered.
        Date startDate = ApiMyTimeAttendanceData.getFromDate(calendar);
        calendar.add(Calendar.DATE, 42);
        calendar.add(Calendar.SECOND, -1);
        Date endDate = calendar.getTime();
        requestCompleted = false;
        // Both branches pass this fragment as the listener, so the result arrives in onSuccess or
        // onError.
        if (employeeId <= 0)
            service.getMyDataInRange(startDate, endDate, this);
        else
            service.getSubordinateDataInRange(employeeId, startDate, endDate, this);
    }

    @Override
    public void onSuccess(String tag, List<ITimeAttendance> result) {
        requestCompleted = true;
        // Service call is completed; close the connection
        Common.closeConnection(getContext());

        // Records are keyed by the millisecond value of their date part, so all records on the
        // same day share one list, in result order. Days that are absent from the result keep any
        // cache entry they already had.
        Map<Long, List<ITimeAttendance>> map = new HashMap<>();
        for (ITimeAttendance t : result) {
            Date date = DateTimeHelper.getDatePart(t.getAttendanceDate());
            List<ITimeAttendance> list = map.get(date.getTime());
            if (list == null) {
                list = new ArrayList<>();
                map.put(date.getTime(), list);
            }
            list.add(t);
        }
        for (Map.Entry<Long, List<ITimeAttendance>> entry : map.entrySet()) {
            Date date = new Date(entry.getKey());
            calendarView.putCache(date, entry.getValue());
        }
        // Forces the calendar to redraw so the draw callbacks read the new cache entries.
        calendarView.invalidate();
    }

    @Override
    public void onError(String tag, int resultCode) {
        requestCompleted = true;
        // Service call is completed; close the connection
        Common.closeConnection(getContext());

        DialogHelper.showDialog(getActivity(), null, tag);
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {
        return null;
    }

    public static MyAttendanceExcessBreakFragment create() {
        MyAttendanceExcessBreakFragment fragment = new MyAttendanceExcessBreakFragment();
        return fragment;
    }

    /**
     * Stores the subordinate's name and ID as arguments; employee must not be null.
     */
    public static MyAttendanceExcessBreakFragment createForEmployee(ApiMySubordinate employee) {
        MyAttendanceExcessBreakFragment fragment = new MyAttendanceExcessBreakFragment();
        Bundle args = new Bundle();
        args.putString(EMPLOYEE, employee.getAssociateName());
        args.putInt(ID, employee.getAssociateId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adapter for Time Log list
     */
    private class TimeLogAdapter extends BaseAdapter implements View.OnClickListener {
        Context context;
        List<ApiBreakData> timeLog;
        /**
         * The only view type; getItemViewType returns it for every position, so getView always
         * takes the ITEM_NORMAL branch.
         */
        public static final int ITEM_NORMAL = 5;

        public TimeLogAdapter(Context context, List<ApiBreakData> timeLog) {
            super();
            this.context = context;
            this.timeLog = timeLog;
        }

        @Override
        public int getCount() {
            return timeLog.size();
        }

        @Override
        public ApiBreakData getItem(int position) {
            // Positions at or beyond the list size return null instead of throwing.
            if (position >= getCount()) {
                return null;
            } else {
                return timeLog.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return ITEM_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // A new row is inflated on every call.
            View vi = LayoutInflater.from(context).inflate(R.layout.timelog_item, parent, false);
            ApiBreakData log = timeLog.get(position);
            switch (viewType) {
                case ITEM_NORMAL:
                    ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(vi);
                    // When both times are present, the row shows the went-out time, a dash, then
                    // the came-in time, all uppercased. Only came-in shows that time alone, only
                    // went-out shows a leading dash before it, and with neither the row text is
                    // left unchanged.
                    if (log.getCameIn() != null && log.getWentOut() != null) {
                        viewHolder.getTextView(R.id.text_timeLog).setText(
                                DateTimeHelper.HH_MM_12_HOURS.format(log.getWentOut()).toUpperCase() +
                                        " - " + DateTimeHelper.HH_MM_12_HOURS.format(log.getCameIn()).toUpperCase());
                    } else if (log.getCameIn() != null) {
                        viewHolder.getTextView(R.id.text_timeLog).
                                setText(DateTimeHelper.HH_MM_12_HOURS.format(log.getCameIn()).toUpperCase());
                    } else if (log.getWentOut() != null) {
                        viewHolder.getTextView(R.id.text_timeLog).
                                setText(" - " + DateTimeHelper.HH_MM_12_HOURS.format(
                                        log.getWentOut()).toUpperCase());
                    }
                    break;
            }
            // Rows alternate colours by position: even positions use one colour, odd positions the
            // other.
            if (position % 2 == 0) {
                vi.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                vi.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }
            return vi;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
