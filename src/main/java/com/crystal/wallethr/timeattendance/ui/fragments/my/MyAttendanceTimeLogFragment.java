/*
 * Shows attendance punch logs on a month calendar, either for the signed-in user or for a
 * subordinate passed through createForEmployee. Each onResume posts an audit entry and starts a
 * manual sync. When the calendar pages to a month, onPageChange asks the service for a 42-day
 * window, and onSuccess groups the returned logs by day into the calendar's cache and redraws. The
 * draw callbacks read that cache to paint a background and a punch count on each day with logs,
 * and tapping such a day opens a dialog that lists its punches through TimeLogAdapter. The
 * requestCompleted flag links onPageChange to the callbacks so the loading indicator is started
 * only while a request is still pending.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.Log;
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
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.IAttendanceTimeLog;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.util.Helper;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attendance Time Log..
 */
public class MyAttendanceTimeLogFragment extends Fragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IAttendanceTimeLog>> {

    /**
     * Bundle keys written by createForEmployee and read back in onCreate.
     */
    private static final String ID = "Id";
    private static final String EMPLOYEE = "EmployeeName";
    public static final String TAG = "MyAttendanceTimeLogFragment";

    private AttendanceTimeLogService timeLogService;
    private CalendarView calendarView;

    private ProgressDialog progressDialog;

    private String CompanyName;
    private Drawable background;
    private TextPaint mTextPaint;
    private Rect textRect;
    /**
     * Pixel size of one density-independent pixel, used to scale the count's margin in onPostDraw.
     */
    private float oneDP;
    /**
     * Stays -1 unless an employee id was passed in the arguments; onPageChange treats any value of
     * zero or below as "load my own data".
     */
    private int associateId = -1;

    /**
     * Reset in onPageChange and set by onSuccess or onError, so a callback that arrives before
     * onPageChange returns keeps the loading indicator from being started.
     */
    private boolean requestCompleted = false;

    private TextView textEmployee;
    private String empName;

    public static MyAttendanceTimeLogFragment create() {
        return new MyAttendanceTimeLogFragment();
    }

    /**
     * Stores the subordinate's name and id as arguments so they survive fragment re-creation;
     * onCreate reads them back into empName and associateId.
     */
    public static MyAttendanceTimeLogFragment createForEmployee(ApiMySubordinate subordinate) {
        MyAttendanceTimeLogFragment fragment = new MyAttendanceTimeLogFragment();
        Bundle args = new Bundle();
        args.putString(EMPLOYEE, subordinate.getAssociateName());
        args.putInt(ID, subordinate.getAssociateId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeLogService = new AttendanceTimeLogService(getActivity());
        // The containsKey guard leaves associateId at -1 for fragments built with create(), which
        // selects the user's own log.
        if (getArguments() != null && getArguments().containsKey(ID))
            associateId = getArguments().getInt(ID);

        if (getArguments() != null && getArguments().containsKey(EMPLOYEE))
            empName = getArguments().getString(EMPLOYEE);

        // Needed for onCreateOptionsMenu to be called, which adds the refresh action.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = v.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        // The calendar's own count display is turned off; the count text is painted in onPostDraw
        // instead.
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);

        // One drawable instance is reused for every day cell that has logs; onPreDraw re-bounds it
        // for each cell.
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();

        // For example, on a screen with density 2 this is 2.0, so the 5 dp margin in onPostDraw
        // becomes 10 px.
        oneDP = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics());
        textEmployee = (TextView) v.findViewById(R.id.textEmployee);
        // The name is only present when the fragment was created for a subordinate, so the label
        // is hidden on the user's own log.
        if (empName == null)
            textEmployee.setVisibility(View.GONE);
        else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }

        showTextLastSync(v);

        return v;
    }

    private TextView textLastSync;

    private void showTextLastSync(View v) {
        textLastSync = (TextView) v.findViewById(R.id.textLastSync);
    }

    private void fillLastSync() {
        // With no recorded sync date the "not yet synced" text is shown; otherwise the date is
        // formatted by Helper.
        Date date = timeLogService.getLastSync();
        if (date == null)
            textLastSync.setText(R.string.not_yet_synced);
        else
            textLastSync.setText(Helper.formatLastSync(getActivity(), date));
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginService loginService = LoginService.getInstance();
        try {
            // Reads the first stored company row; if the table is empty or the query throws,
            // CompanyName keeps its previous value, which is null on the first resume.
            List<CompanyItemModel> list = WalletDatabase.getHelper(getActivity()).getTableHelper(
                    CompanyItemModel.class).getList(null, null, null, null);
            if (list.size() > 0)
                CompanyName = list.get(0).getCompanyName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The audit entry is posted only while a session exists; String.valueOf turns a null
        // company name into the text "null".
        if (loginService.getSessionInfo() != null) {
            String userCode = loginService.getUserCode();
            String companyName = String.valueOf(CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyName);
            auditLogMobile.setAssociateId(userCode);
            auditLogMobile.setCurrentPage(TAG);
            Gson gson = new Gson();
            String stringjson = gson.toJson(auditLogMobile);
            Common.postConnection(getActivity(),"/Api/MobileAuditLog",stringjson,false);
        }
        // Every resume starts a sync, so returning to the screen refreshes the data.
        onRefreshClicked();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        MenuItem edit = menu.findItem(R.id.action_help);
        // The shared refresh menu also carries a help item, which this screen hides.
        edit.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh)
            onRefreshClicked();

        return super.onOptionsItemSelected(item);
    }

    private void onRefreshClicked() {
        Context ctx = getActivity().getApplicationContext();

        // The sync callbacks close the loading indicator opened below; on success the calendar's
        // per-day cache is emptied, and on failure a toast is shown instead.
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyAttendanceTimeLogFragment.this.getContext());
                if (calendarView != null)
                    calendarView.clearCache();
            }

            @Override
            protected void syncFailed() {
                Common.closeConnection(MyAttendanceTimeLogFragment.this.getContext());
                showToast(getString(R.string.unable_to_refresh));
            }
        };

        List<SyncTask> tasks = new ArrayList<SyncTask>();
        // A single task from the service's sync helper is run, with manualSync passed in so the
        // task can report back to it.
        tasks.add(timeLogService.getSyncHelper().getSyncTask(ctx, manualSync));
        // Loading is started before the sync, and syncCompleted or syncFailed closes it.
        Common.startLoading(getContext());
        manualSync.start(tasks);
    }

    private void showToast(String msg) {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, which can happen before a sync
        // callback arrives, so the toast is skipped then.
        if (activity != null)
            Util.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable back, Date date) {

        // A non-null cache entry means onSuccess stored logs for this day; the return value
        // reports whether this fragment painted the cell background.
        List<IAttendanceTimeLog> log = (List<IAttendanceTimeLog>) calendarView.getCache(date);
        if (log != null) {
            // State and bounds are copied from the calendar's drawable so the shared background
            // matches this cell's pressed or selected state and position.
            background.setState(back.getState());
            background.setBounds(back.getBounds());
            background.draw(canvas);
            return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable back, Date date) {
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable back, Date date,
                              TextPaint textPaint, int startX, int startY) {
        return false;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable back, Date date) {
        List<IAttendanceTimeLog> logs = (List<IAttendanceTimeLog>) calendarView.getCache(date);
        if (logs == null)
            return;

        // The count is placed in the cell's top-right corner with a 5 dp inset. For example, with
        // right 200, top 100, a 10 px inset, and text 12 px wide and 16 px tall, it is drawn at x
        // 178 with its baseline at y 126.
        int size = (int) (5 * oneDP);
        String text = "";
        // An empty list leaves the text empty, so nothing is drawn; lists stored by onSuccess
        // always hold at least one log.
        if (logs.size() > 0)
            text = String.valueOf(logs.size());

        Rect rect = back.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        if (text.length() > 0) {
            mTextPaint.getTextBounds(text, 0, text.length(), textRect);
            canvas.drawText(text, rect.right - size - textRect.width(),
                    rect.top + size + textRect.height(), mTextPaint);
        }
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {
        // No per-date state is supplied; day cells are styled through the draw callbacks instead.
        return null;
    }

    @Override
    public int getEventCount(Date date) {
        // Returns -1 for every date; counts are drawn in onPostDraw.
        return -1;
    }

    /**
     * Lists one day's punches inside the dialog opened by onDateClicked, using one row layout for
     * normal punches and another for geo punches.
     */
    private class TimeLogAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Values compared against getInOut to label geo punches.
         */
        private static final int IN_OUT_PUNCH_IN = 0;
        private static final int IN_OUT_PUNCH_OUT = 1;
        public static final int ITEM_NORMAL = 0;
        public static final int ITEM_GEOPUNCH = 1;
        private List<IAttendanceTimeLog> timeLog;
        private LayoutInflater inflater;
        private Context context;

        public TimeLogAdapter(Context ctx,
                              List<IAttendanceTimeLog> timeLog) {
            context = ctx;
            this.timeLog = timeLog;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return timeLog.size();
        }

        @Override
        public IAttendanceTimeLog getItem(int position) {
            // Returns null for positions past the end instead of throwing.
            if (position >= getCount())
                return null;
            return timeLog.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            IAttendanceTimeLog item = getItem(position);
            // Geo punches use the virtual punch layout, which carries type, address, remarks and a
            // location button.
            if (item.getIsGeo()) {
                return ITEM_GEOPUNCH;
            } else
                return ITEM_NORMAL;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view;
            if (type == ITEM_NORMAL)
                view = inflater.inflate(R.layout.my_timelog_list_item, parent, false);
            else
                view = inflater.inflate(R.layout.virtual_punch_item, parent, false);

            IAttendanceTimeLog item = timeLog.get(position);
            if (type == ITEM_NORMAL) {
                ViewHolderMap holder = ViewHolderMap.getViewHolder(view);
                holder.getTextView(R.id.text_timeLog)
                        .setText(DateTimeHelper.HH_MM_12_HOURS.format(item.getInOutDateTime()).toUpperCase());
            } else {
                ViewHolderMap holder = ViewHolderMap.getViewHolder(view);
                holder.getTextView(R.id.text_timeLog)
                        .setText(DateTimeHelper.HH_MM_12_HOURS.format(item.getInOutDateTime()).toUpperCase());
                // Only 0 is labelled Punch In; any other value is shown as Punch Out.
                holder.getTextView(R.id.textPunchType).setText(item.getInOut() == IN_OUT_PUNCH_IN ? "Punch In" : "Punch Out");
                holder.getTextView(R.id.textPunchAddress)
                        .setText((item.getAddress() == null || item.getAddress().length() == 0)
                                ? "Unknown" : item.getAddress());

                // Non-empty remarks get a bold "Remarks:" label built from HTML; otherwise the
                // remarks view is hidden.
                if (!StringUtil.isNullOrEmpty(item.getRemark())) {
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    str.append(Html.fromHtml("<b>Remarks:</b>"));
                    str.append(" " + item.getRemark());
                    holder.getTextView(R.id.textRemarks).setText(str);
                } else
                    holder.getTextView(R.id.textRemarks).setVisibility(View.GONE);


                // The location button is hidden only when latitude, longitude and accuracy are all
                // zero.
                if (item.getLatitude() != 0 || item.getLongitude() != 0 || item.getAccuracy() != 0) {
                    holder.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.buttonLocation).setVisibility(View.GONE);
                }
                // The row position is stored on the button so onClick can find the matching log,
                // since one listener serves every row.
                Util.setPositionForView(holder.getView(R.id.buttonLocation), position);
                holder.getView(R.id.buttonLocation).setOnClickListener(this);

            }

            // Rows alternate colours: even positions use even_list_color and odd positions use
            // odd_list_color.
            if (position % 2 == 0)
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.even_list_color));
            else
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.odd_list_color));
            return view;
        }

        @Override
        public void onClick(View v) {
            //noinspection ResourceType
            int position = Util.getPositionFromView(v);
            // A negative position is ignored and no map is opened.
            if (position >= 0) {
                IAttendanceTimeLog log = timeLog.get(position);
                Intent i = MapHelper.showLocationIntent(log.getLatitude(), log.getLongitude(),
                        DateTimeHelper.TimeFormat.format(log.getInOutDateTime()));
                // Any exception from startActivity, such as when no app can handle the map intent,
                // is swallowed.
                try {
                    context.startActivity(i);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDateClicked(Date date) {

        List<IAttendanceTimeLog> logs = (List<IAttendanceTimeLog>) calendarView.getCache(date);
        // Days with no cached logs open no dialog.
        if (logs == null || logs.size() == 0)
            return;

        TimeLogAdapter adapter = new TimeLogAdapter(getActivity(), logs);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            // No listener is given for row taps, so rows act only through their location buttons.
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
            // Failures while building or showing the dialog are logged rather than thrown.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }

    }

    @Override
    public void onPageChange(Calendar cal) {
        // Pages that start after today are skipped, so no request is made for future months.
        if (cal.getTime().after(DateTimeHelper.getTodayDate()))
            return;

        // The window runs from getFromDate(cal) to 42 days past cal, less one second. For example,
        // if cal is 00:00 on January 1, toDate is 23:59:59 on February 11. The caller's Calendar
        // is changed in place.
        Date fromDate = ApiMyTimeAttendanceData.getFromDate(cal);
        cal.add(Calendar.DATE, 42);
        cal.add(Calendar.SECOND, -1);
        Date toDate = cal.getTime();
        // Reset before the request so a callback that fires during the call below can mark it as
        // finished.
        requestCompleted = false;
        Log.e("Date--", fromDate + "--" + toDate);
        boolean processing = false;
        // Zero or a negative id loads the signed-in user's own data; a positive id loads that
        // subordinate's data.
        if (associateId <= 0) {
            processing = timeLogService.getMyDataInRange(fromDate, toDate, this);
        } else {
            processing = timeLogService.getDataInRange(associateId, fromDate, toDate, this);
        }
        // No loading indicator is shown when the service reports that nothing was started, or when
        // the callback has already run.
        if (processing && !requestCompleted) {
            Common.startLoading(getContext());
        }

    }

    @Override
    public void onSuccess(String msg, List<IAttendanceTimeLog> response) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Logs are grouped by the millisecond value of their day start, so punches at 09:00 and
        // 18:00 on the same day fall into one list.
        Map<Long, List<IAttendanceTimeLog>> map = new HashMap<>();
        for (IAttendanceTimeLog log : response) {
            Date date = DateTimeHelper.getDatePart(log.getInOutDateTime());
            List<IAttendanceTimeLog> data = map.get(date.getTime());
            if (data == null) {
                data = new ArrayList<>();
                map.put(date.getTime(), data);
            }
            data.add(log);
        }

        for (Map.Entry<Long, List<IAttendanceTimeLog>> entry : map.entrySet()) {
            // Each day's list is written to the calendar cache under that day's date; days that
            // are absent from the response are not touched here.
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        // Triggers a redraw so the draw callbacks pick up the new cache entries.
        calendarView.invalidate();
    }

    @Override
    public void onError(String error, int responseCode) {
        requestCompleted = true;
        // A 503 response opens the maintenance screen, and the loading indicator is still closed
        // below.
        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            Intent i = new Intent(getActivity(),
                    ServerUnderMaintenanceActivity.class);
            startActivity(i);
        }
        // The loading indicator is always closed. On the forbidden path the service has already
        // renewed the cookie, so no dialog is shown.
        Common.closeConnection(getContext());
        // The error dialog is skipped for a 403 response or when the message equals the forbidden
        // text.
        if (responseCode != HttpURLConnection.HTTP_FORBIDDEN && !error.equals(getString(R.string.REQUEST_FORBIDDEN))) {
            DialogHelper.showDialog(getActivity(), null, error);
        }

    }
}
