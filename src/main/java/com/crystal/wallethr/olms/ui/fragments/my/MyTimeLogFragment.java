/*
 * Shows a month calendar of attendance punches, either the signed-in user's own or, when built
 * with an employee id, a subordinate's. Each resume or refresh runs a manual sync, then clears the
 * calendar cache and updates the last-sync label. Each page change asks the service for the page's
 * date range. A successful result is grouped by day into the calendar cache, and the draw hooks
 * read that cache to shade days and print punch counts. Tapping a day lists its punches in a
 * dialog through TimeLogAdapter. The requestCompleted flag is shared between onPageChange and the
 * two request callbacks.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.Nullable;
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
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.olms.beans.ApiMyTimeLog;
import com.crystal.wallethr.olms.beans.ITimeLog;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyTimeLogFragment extends Fragment implements OnCalendarDrawListener, OnDayListener,
        CalendarView.OnPageChangeListener, RequestListener<List<ITimeLog>> {

    public static final String TAG = "MyTimeLogFragment";

    /**
     * Created in onCreate and used for syncing, reading the last-sync time and loading punches by
     * range.
     */
    TimeLogService service;

    private static final String ID = "Id";
    private static final String EMPLOYEE = "EmployeeName";

    private Drawable background;
    private TextPaint mTextPaint;
    private Rect textRect;
    private float oneDP;
    private CalendarView calendarView;
    private TextView textLastSync, textEmployee;
    private ProgressDialog progressDialog;
    /**
     * Stays -1 unless the arguments carry an "Id"; any value of zero or below selects the
     * signed-in user's own data in onPageChange.
     */
    private int employeeId = -1;
    /**
     * Stays null unless the arguments carry "EmployeeName"; when null, the employee header is
     * hidden.
     */
    private String empName = null;

    /**
     * Reset to false before each range request and set to true by onSuccess and onError.
     * onPageChange then knows whether a callback already ran inside the service call, before it
     * starts the loading indicator.
     */
    private boolean requestCompleted = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the arguments are read, so the service is ready by the time onResume
        // triggers the first sync.
        service = new TimeLogService(getActivity());

        // Missing arguments or keys leave the defaults in place; create() relies on this to show
        // the user's own log.
        if (getArguments() != null && getArguments().containsKey(ID)) {
            employeeId = getArguments().getInt(ID);
        }
        if (getArguments() != null && getArguments().containsKey(EMPLOYEE)) {
            empName = getArguments().getString(EMPLOYEE);
        }

        // Needed so onCreateOptionsMenu is called and the refresh action appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = view.findViewById(R.id.calendarView);

        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);

        // One shared drawable, restyled for each shaded cell in onPreDraw instead of being
        // allocated per day.
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();

        // Pixel size of one density-independent pixel. For example, on a display with density 3.0
        // this is 3.0, so the 5dp padding in onPostDraw becomes 15 px.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        textEmployee = view.findViewById(R.id.textEmployee);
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
        textLastSync = view.findViewById(R.id.textLastSync);
    }

    /**
     * Must run after onCreateView, because it writes to textLastSync, which is only looked up
     * there.
     */
    private void fillLastSync() {
        Date lastSync = service.getLastSync();

        if (lastSync == null) {
            textLastSync.setText(R.string.not_yet_synced);
        } else {
            textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every time the fragment returns to the foreground it runs a full sync, not only on first
        // display.
        onRefreshClicked();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        menu.findItem(R.id.action_help).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefreshClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the service's sync task in a ManualSync whose callbacks update this fragment.
     * Common.startLoading runs before start, and both outcomes call Common.closeConnection to pair
     * with it.
     */
    private void onRefreshClicked() {
        Context app = getActivity().getApplicationContext();
        ManualSync syncService = new ManualSync(getActivity()) {

            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyTimeLogFragment.this.getContext());
                // A sync can end after the tab was left; with no activity, nothing is drawn.
                if (getActivity() == null)
                    return;
                if (calendarView != null) {
                    // Clearing the cache drops punches drawn from before the sync, so the next
                    // page load repaints from fresh data.
                    calendarView.clearCache();
                }
                fillLastSync();
            }

            @Override
            protected void syncFailed() {
                Common.closeConnection(MyTimeLogFragment.this.getContext());
                // On failure the cache is kept and only the last-sync label is refreshed.
                fillLastSync();
            }
        };

        List<SyncTask> syncTasks = new ArrayList<>();
        syncTasks.add(service.getSyncHelper().getSyncTask(app, syncService));

        Common.startLoading(getContext());

        syncService.start(syncTasks);
    }

    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        // Reads the list that onSuccess stored for this day; days with no entry get null and are
        // left to the calendar's default drawing.
        List<ITimeLog> obj = (List<ITimeLog>) calendarView.getCache(date);
        if (obj != null && obj.size() > 0) {
            // Copies the state and bounds of the cell's own drawable, so the shared background
            // matches the cell before it is painted. The method returns true only when it painted.
            background.setState(drawable.getState());
            background.setBounds(drawable.getBounds());
            background.draw(canvas);
            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        List<ITimeLog> obj = (List<ITimeLog>) calendarView.getCache(date);
        if (obj != null && obj.size() > 0) {
            int padding = (int) (oneDP * 5);
            String text = "";

            // The count is shown only when the day's first punch has a timestamp; otherwise text
            // stays empty and nothing is drawn.
            if (obj.get(0).getInOutDateTime() != null) {
                text = String.valueOf(obj.size());
            }

            Rect rect = drawable.getBounds();

            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));

            if (text.length() > 0) {
                mTextPaint.getTextBounds(text, 0, text.length(), textRect);

                // Places the count in the top-right corner of the cell. For example, with cell
                // right edge 300, top 100, padding 15 and a text box 20 wide and 24 high, the
                // baseline is drawn at x 265 and y 139.
                canvas.drawText(text, rect.right - padding - textRect.width(), rect.top + padding + textRect.height(), mTextPaint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {

    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable drawable, Date date, TextPaint paint, int x, int y) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDateClicked(Date date) {

        List<ITimeLog> obj = (List<ITimeLog>) calendarView.getCache(date);
        // Days without cached punches open no dialog.
        if (obj == null || obj.size() <= 0) {
            return;
        }

        TimeLogAdapter adapter = new TimeLogAdapter(getActivity(), obj);

        // Dialog creation is guarded so a failure while building or showing it is only logged.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            // No item listener is given, so rows are display-only apart from the location button
            // inside geo rows.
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

    @Override
    public int getEventCount(Date date) {
        // Returns -1 for every date; days are marked through the draw hooks and the cache instead.
        return -1;
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {
        return null;
    }

    @Override
    public void onPageChange(Calendar selectedCalendar) {
        // Pages whose selected time is after today make no request.
        if (selectedCalendar.getTime().after(DateTimeHelper.getTodayDate())) {
            return;
        }

        // A calendar page covers six full weeks starting at fromDate
        Date fromDate = ApiMyTimeLog.getFromDate(selectedCalendar);
        // This changes selectedCalendar itself. If it sits at midnight on a day, toDate becomes
        // 23:59:59 on the day 41 days later, which keeps the range inside 42 calendar days.
        selectedCalendar.add(Calendar.DATE, 42);
        selectedCalendar.add(Calendar.SECOND, -1);
        Date toDate = selectedCalendar.getTime();

        requestCompleted = false;

        if (employeeId <= 0) {
            // A true result from the service leads to the loading indicator, unless onSuccess or
            // onError already ran during the call and set requestCompleted.
            if (service.getMyDataInRange(fromDate, toDate, this)) {
                if (requestCompleted) {
                    return;
                }
                Common.startLoading(getContext());
            }
        } else {
            // Same flow as above, but for the subordinate chosen through createForEmployee.
            if (service.getDataInRange(employeeId, fromDate, toDate, this)) {
                if (requestCompleted) {
                    return;
                }
                Common.startLoading(getContext());
            }
        }
    }

    @Override
    public void onSuccess(String info, List<ITimeLog> object) {
        requestCompleted = true;
        Common.closeConnection(getContext());

        Map<Long, List<ITimeLog>> map = new HashMap<>();
        // Sorting ascending by punch time first means each day's list is in time order, and the
        // dialog rows follow it.
        Collections.sort(object, new Comparator<ITimeLog>() {
            @Override
            public int compare(ITimeLog o1, ITimeLog o2) {
                return o1.getInOutDateTime().compareTo(o2.getInOutDateTime());
            }
        });

        for (ITimeLog tl : object) {
            // Punches are keyed by the millisecond value of their date part. For example, punches
            // at 09:05 and 18:30 on the same day share one key and form a two-element list, which
            // onPostDraw shows as "2".
            Date date = DateTimeHelper.getDatePart(tl.getInOutDateTime());
            List<ITimeLog> even = map.get(date.getTime());
            if (even == null) {
                even = new ArrayList<>();
                map.put(date.getTime(), even);
            }
            even.add(tl);
        }

        Set<Map.Entry<Long, List<ITimeLog>>> entries = map.entrySet();
        for (Map.Entry<Long, List<ITimeLog>> entry : entries) {
            // Only days with punches are written. Days already in the cache with no new punches
            // keep their previous entries.
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }

        // Forces a redraw so onPreDraw and onPostDraw pick up the new cache.
        calendarView.invalidate();
    }

    @Override
    public void onError(String error, int code) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // A 403 code, or an error text equal to the forbidden string resource, calls
        // Common.NewCookie instead of showing the error. Any other error is shown in a dialog.
        if ((getContext() != null && error.equals(getContext().getString(R.string.REQUEST_FORBIDDEN))) || code == 403) {
            Common.NewCookie(getActivity());
        } else {
            DialogHelper.showDialog(getActivity(), null, error);
        }
    }

    /**
     * Backs the day dialog. It uses separate row layouts for ordinary punches and geo punches, and
     * it handles taps on the geo rows' location buttons itself.
     */
    private class TimeLogAdapter extends BaseAdapter implements View.OnClickListener {
        public static final int ITEM_NORMAL = 0;
        public static final int ITEM_GEOPUNCH = 1;

        Context context;
        /**
         * Replaced in the constructor by the day's cached list itself, so the rows follow the
         * order set in onSuccess.
         */
        List<ITimeLog> timeLog = new ArrayList<>();
        private LayoutInflater inflater;

        public TimeLogAdapter(Context context, List<ITimeLog> objects) {
            this.context = context;
            this.timeLog = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return timeLog.size();
        }

        @Override
        public ITimeLog getItem(int position) {
            if (position >= getCount()) {
                return null;
            }
            return timeLog.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts mean recycled views are only handed back for rows of the same type.
            // getView therefore inflates only when view is null.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getIsGeo() ? ITEM_GEOPUNCH : ITEM_NORMAL;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int type = getItemViewType(position);

            // A recycled view already has the layout for this type, so it is reused as is.
            if (view == null) {
                if (type == ITEM_NORMAL) {
                    view = inflater.inflate(R.layout.my_timelog_list_item, viewGroup, false);
                } else {
                    view = inflater.inflate(R.layout.virtual_punch_item, viewGroup, false);
                }
            }

            ITimeLog timeLog = this.timeLog.get(position);

            if (type == ITEM_NORMAL) {
                ViewHolderMap holderMap = ViewHolderMap.getViewHolder(view);
                holderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
            } else {
                ViewHolderMap holderMap = ViewHolderMap.getViewHolder(view);
                holderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());

                // An inOut value of 1 is shown as "Punch In"; any other value is shown as "Punch
                // Out".
                holderMap.getTextView(R.id.textPunchType).setText((timeLog.getInOut() == 1) ? "Punch In" : "Punch Out");
                holderMap.getTextView(R.id.textPunchAddress).setText(((timeLog.getAddress() == null || timeLog.getAddress().length() == 0) ? "Unknown" : timeLog.getAddress()));

                // Coordinates and accuracy that are all exactly zero hide the location button; any
                // nonzero value shows it.
                if (timeLog.getLatitude() == 0.0 && timeLog.getLongitude() == 0.0 && timeLog.getAccuracy() == 0.0) {
                    holderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
                } else {
                    holderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
                }

                // Stores the row position on the button so onClick can find the punch. This is
                // needed because one listener, the adapter itself, serves every row.
                Util.setPositionForView(holderMap.getView(R.id.buttonLocation), position);
                holderMap.getView(R.id.buttonLocation).setOnClickListener(this);
            }

            // Even and odd rows alternate background colours. For example, rows 0 and 2 use the
            // even colour and row 1 uses the odd one.
            if (position % 2 == 0) {
                view.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            // A negative position means no position was stored on the view, and the tap is
            // ignored.
            int pos = Util.getPositionFromView(view);

            if (pos >= 0) {
                ITimeLog timeLog = this.timeLog.get(pos);
                Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(), timeLog.getLongitude(), DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
                try {
                    // Starting the map intent can fail when no app can handle it; that case is
                    // logged and reported with a short toast.
                    context.startActivity(intent);
                } catch (Exception e) {
                    CrystalLog.e(TAG, "Unable to show location", e);
                    showToast("No app found to show the location");
                }
            }
        }
    }

    /**
     * Without arguments, employeeId stays -1 and empName stays null, so the fragment loads and
     * shows the signed-in user's own log.
     */
    public static MyTimeLogFragment create() {
        return new MyTimeLogFragment();
    }

    /**
     * Passes the subordinate's name and id as arguments. onCreate reads them to show the name
     * header and to request that employee's punches.
     */
    public static MyTimeLogFragment createForEmployee(ApiMySubordinate employee) {
        MyTimeLogFragment fragment = new MyTimeLogFragment();
        Bundle args = new Bundle();
        args.putString(EMPLOYEE, employee.getAssociateName());
        args.putInt(ID, employee.getEmployeeId());
        fragment.setArguments(args);
        return fragment;
    }
}
