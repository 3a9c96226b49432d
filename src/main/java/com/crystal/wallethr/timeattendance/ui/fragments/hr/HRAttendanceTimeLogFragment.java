/*
 * Shows one employee's attendance punches on a month calendar, fetching them from the server one
 * calendar page at a time. createForEmployee puts the employee id and name into the arguments,
 * onCreate reads them, and onCreateView wires this fragment into the calendar as its day, draw and
 * page listener. On each page change a request is sent; onSuccess sorts the punches, groups them
 * by day and stores each day's list in the calendar cache. The draw callbacks and onDateClicked
 * read that cache to highlight days, draw punch counts and open a dialog listing the day's punches
 * through TimeLogAdapter.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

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
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.beans.ApiMyTimeAttendanceData;
import com.crystal.wallethr.timeattendance.beans.IAttendanceTimeLog;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the calendar's callback target and as the listener for the time log request, so
 * calendar drawing and server responses share the calendarView cache.
 */
public class HRAttendanceTimeLogFragment extends Fragment implements OnDayListener,
        OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IAttendanceTimeLog>> {

    public static final String TAG = HRAttendanceTimeLogFragment.class.getSimpleName();
    /**
     * Argument keys written by createForEmployee and read back in onCreate.
     */
    private static final String ID = "Id";
    private static final String EMPLOYEE = "EmployeeName";
    private CalendarView calendarView;
    private TextView textLastSync, textEmployee;
    /**
     * Holds -1 until onCreate reads the argument; a bundle without the key would give 0, not -1.
     */
    private int employeeId = -1;
    /**
     * Drawn behind every day cell that has cached punches.
     */
    private Drawable background;
    private ProgressDialog progressDialog;
    /**
     * Created once and refilled by getTextBounds on each onPostDraw, so drawing does not allocate
     * a Rect per cell.
     */
    private Rect textRect;
    AttendanceTimeLogService service;
    private TextPaint mTextPaint;
    private float oneDP;
    /**
     * Set to false when a request starts and to true in both onSuccess and onError.
     */
    private boolean requestCompleted = false;
    private String empName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceTimeLogService(getActivity());
        // getArguments is dereferenced directly, so the fragment must be built through
        // createForEmployee or this throws.
        employeeId = getArguments().getInt(ID);
        empName=getArguments().getString(EMPLOYEE);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        // The calendar's own count is turned off; onPostDraw draws the punch count itself.
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        background = getResources().getDrawable(R.drawable.event_date_white);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // One dp converted to pixels for this screen; at density 2.0 this gives 2, making the 5dp
        // padding in onPostDraw 10 pixels.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        showTextLastSync(view);
        textEmployee = (TextView) view.findViewById(R.id.textEmployee);
        // With no name in the arguments the label is hidden rather than left empty.
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return view;
    }

    private void showTextLastSync(View view) {
        textLastSync = (TextView) view.findViewById(R.id.textLastSync);
        textLastSync.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        // The help item is hidden and refresh removed, so only the remaining items of menu_refresh
        // appear.
        menu.findItem(R.id.action_help).setVisible(false);
        menu.removeItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        // The cache holds the per-day lists stored by onSuccess; days never filled return null.
        List<IAttendanceTimeLog> cachedList = (List<IAttendanceTimeLog>) calendarView.getCache(date);
        if (cachedList == null || cachedList.size() <= 0) {
            return false;
        }

        // Copying the cell drawable's state and bounds makes the highlight cover the same cell and
        // follow its pressed or selected state.
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        int padding = (int) (oneDP * 5);
        List<IAttendanceTimeLog> cachedList = (List<IAttendanceTimeLog>) calendarView.getCache(date);

        if (cachedList == null || cachedList.size() <= 0)
            return;

        String text;

        // The count is shown only when the first punch has a timestamp; for example a day with
        // three timed punches shows "3", otherwise nothing is drawn.
        if (cachedList.get(0).getInOutDateTime() != null) {
            text = String.valueOf(cachedList.size());
        } else {
            text = "";
        }

        Rect rect = drawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(R.color.black));
        if (text.length() > 0) {
            mTextPaint.getTextBounds(text, 0, text.length(), textRect);
            // Right-aligns the count inside the padding; y adds the text height because drawText
            // takes a baseline. For a cell with right 200, padding 10 and text width 12, x is 178.
            canvas.drawText(text, rect.right - padding - textRect.width(),
                    rect.top + padding + textRect.height(), mTextPaint);
        }
    }

    @Override
    public int getEventCount(Date date) {
        // Fixed values; day highlighting and counts come from the draw callbacks instead.
        return -1;
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {
        return null;
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable drawable, Date date, TextPaint textPaint, int i, int i2) {
        return false;
    }

    @Override
    public void onDateClicked(Date date) {
        List<IAttendanceTimeLog> timeLog = (List<IAttendanceTimeLog>) calendarView.getCache(date);
        // Days with no cached punches open no dialog.
        if (timeLog == null || timeLog.size() <= 0)
            return;
        TimeLogAdapter adapter = new TimeLogAdapter(getActivity(), timeLog);
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            // The list has no item click listener, so tapping a row does not close the dialog;
            // only OK or cancelling does.
            builder.setAdapter(adapter, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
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

    @Override
    public void onPageChange(Calendar currentMonth) {
        // Pages that begin after today send no request and leave the calendar as it is.
        if (currentMonth.getTime().after(DateTimeHelper.getTodayDate()))
            return;
        Date start = ApiMyTimeAttendanceData.getFromDate(currentMonth);
        // request the whole six-week calendar grid
        currentMonth.add(Calendar.DATE, 41);
        Date end = currentMonth.getTime();
        requestCompleted = false;
        service.getHRTimeLogDataFromServer(employeeId, start, end, this);
        // The loading indicator is started after the request is sent; onSuccess and onError each
        // call Common.closeConnection.
        Common.startLoading(getContext());
    }

    @Override
    public void onSuccess(String TAG, List<IAttendanceTimeLog> logList) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        Map<Long, List<IAttendanceTimeLog>> map = new HashMap<>();
        // Sorts by timestamp ascending so each day's list, built by appending in this order, is in
        // time order; a punch with a null timestamp makes compareTo throw.
        Collections.sort(logList, new Comparator<IAttendanceTimeLog>() {
            @Override
            public int compare(IAttendanceTimeLog timeLog, IAttendanceTimeLog t1) {
                return timeLog.getInOutDateTime().compareTo(t1.getInOutDateTime());
            }
        });
        for (IAttendanceTimeLog time : logList) {
            // Truncates to the start of the day, so punches at 09:00 and 18:00 on the same date
            // share one key and one list.
            Date datePart = DateTimeHelper.getDatePart(time.getInOutDateTime());
            List<IAttendanceTimeLog> attendanceTimeLogs = map.get(datePart.getTime());
            if (attendanceTimeLogs == null) {
                attendanceTimeLogs = new ArrayList<>();
                map.put(datePart.getTime(), attendanceTimeLogs);
            }
            attendanceTimeLogs.add(time);
        }
        for (Map.Entry<Long, List<IAttendanceTimeLog>> entry : map.entrySet()) {
            // Only days present in this response are written, so cache entries for other days are
            // left as they were.
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        // Forces a redraw so onPreDraw and onPostDraw read the newly cached lists.
        calendarView.invalidate();
        return;
    }

    @Override
    public void onError(String TAG, int statusCode) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // The maintenance screen is opened, and the code below still runs for the same error.
        if (statusCode == 503) {
            Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
            startActivity(intent);
        }
        // The cookie is renewed when either the TAG equals the forbidden string or the status is
        // 403; any other error shows TAG as a dialog message, e.g. a 500 with another TAG.
        if (!TAG.equals(getString(R.string.REQUEST_FORBIDDEN)) && statusCode != 403) {
            DialogHelper.showDialog(getActivity(), null, TAG);
        } else {
            Common.NewCookie(getActivity());
        }
    }

    /**
     * Packs the associate name and id into the arguments that onCreate requires.
     */
    public static HRAttendanceTimeLogFragment createForEmployee(ApiEmployeeInfo employeeInfo) {
        HRAttendanceTimeLogFragment fragment = new HRAttendanceTimeLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, employeeInfo.getAssociateName());
        bundle.putInt(ID, employeeInfo.getAssociateId());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Backs the day dialog's list; normal punches show only a time, geo punches also show type,
     * address, remarks and a map button.
     */
    private class TimeLogAdapter extends BaseAdapter implements View.OnClickListener {

        Context context;
        List<IAttendanceTimeLog> timeLog;
        private LayoutInflater inflater;
        public static final int ITEM_NORMAL = 0;
        public static final int ITEM_GEOPUNCH = 1;
        List<IAttendanceTimeLog> filter = new ArrayList<>();

        public TimeLogAdapter(Context context, List<IAttendanceTimeLog> timeLogs) {
            this.context = context;
            this.timeLog = timeLogs;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return timeLog.size();
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make recycled rows come back with the layout matching
            // getItemViewType.
            return 2;
        }

        @Override
        public IAttendanceTimeLog getItem(int i) {
            // Positions at or past the end give null instead of an index exception.
            if (i >= getCount())
                return null;
            return timeLog.get(i);
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getIsGeo() ? ITEM_GEOPUNCH : ITEM_NORMAL;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int itemType = getItemViewType(i);
            // A new row is inflated only when none is recycled; with two view types a recycled row
            // already has the right layout.
            if (view == null) {
                if (itemType == ITEM_NORMAL) {
                    view = inflater.inflate(R.layout.my_timelog_list_item, viewGroup, false);
                } else {
                    view = inflater.inflate(R.layout.virtual_punch_item, viewGroup, false);
                }
            }
            IAttendanceTimeLog timeLog = getItem(i);
            if (itemType == ITEM_NORMAL) {
                ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(view);
                viewHolderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());

            } else {
                ViewHolderMap viewHolderMap = ViewHolderMap.getViewHolder(view);
                viewHolderMap.getTextView(R.id.text_timeLog).setText(DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
                // An in/out value of 1 means Punch In; every other value is shown as Punch Out.
                viewHolderMap.getTextView(R.id.textPunchType).setText(timeLog.getInOut() == 1 ? "Punch In" : "Punch Out");

                // A null or empty address is shown as Unknown.
                viewHolderMap.getTextView(R.id.textPunchAddress).setText(timeLog.getAddress() != null && timeLog.getAddress().length() != 0 ? timeLog.getAddress() : "Unknown");
                if (!StringUtil.isNullOrEmpty(timeLog.getRemark())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(Html.fromHtml("<b>Remarks:</b>"));
                    builder.append(" " + timeLog.getRemark());
                    viewHolderMap.getTextView(R.id.textRemarks).setText(builder);
                    viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.VISIBLE);
                } else {
                    viewHolderMap.getTextView(R.id.textRemarks).setVisibility(View.GONE);
                }
                // The map button is hidden only when latitude, longitude and accuracy are all
                // zero; any non-zero value shows it.
                if (timeLog.getLatitude() == 0 && timeLog.getLongitude() == 0 && timeLog.getAccuracy() == 0) {
                    viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
                } else {
                    viewHolderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
                }
                // Stores the row position on the button, because one adapter-wide listener serves
                // every row and reads it back in onClick.
                Util.setPositionForView(viewHolderMap.getView(R.id.buttonLocation), i);
                viewHolderMap.getView(R.id.buttonLocation).setOnClickListener(this);
            }
            // Even positions get even_list_color and odd positions odd_list_color, giving
            // alternating row shading.
            if (i % 2 == 0) {
                view.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            int position = Util.getPositionFromView(view);
            // A negative position means none was stored on the view, so the click is ignored.
            if (position < 0)
                return;
            IAttendanceTimeLog timeLog = this.timeLog.get(position);
            Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(), timeLog.getLongitude(),
                    DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
            // Any exception from starting the map activity is caught and ignored, so the tap then
            // does nothing.
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
            }
        }

    }
}
