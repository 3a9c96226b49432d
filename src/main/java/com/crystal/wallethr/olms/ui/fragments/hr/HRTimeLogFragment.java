/*
 * Shows one employee's punch time logs on a month calendar and lists a day's punches in a dialog.
 * The static factory puts the employee name and id into the arguments, and onCreate reads them
 * back. Each calendar page change asks TimeLogService for that page's logs, with this fragment as
 * the listener. onSuccess sorts and groups the logs by day into the calendar's per-date cache. The
 * draw callbacks and the date click all read that same cache to paint a highlight and a count, or
 * to open a list where geo punches can open a map.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ITimeLog;
import com.crystal.wallethr.olms.services.TimeLogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HRTimeLogFragment extends Fragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener,
        RequestListener<List<ITimeLog>> {

    /**
     * Argument keys shared by createForEmployee, which writes them, and onCreate, which reads
     * them; both sides must use the same constants.
     */
    private static final String EMPLOYEE = "EmployeeName";
    public static final String TAG = HRTimeLogFragment.class.getSimpleName();
    private static final String ID = "Id";

    /**
     * Drawing helpers created once in onCreateView and reused on every date cell draw, so no
     * objects are allocated while drawing; oneDP holds how many pixels one density-independent
     * pixel takes on this screen.
     */
    private CalendarView calendarView;
    private Drawable background;
    private Rect textRect;
    private TextPaint mTextPaint;
    private float oneDP;

    private TextView textEmployee;
    private String empName;

    TimeLogService service;
    private TextView textLastSync;

    private ProgressDialog progressDialog;

    /**
     * Starts at -1 but is always replaced in onCreate by the id from the arguments, then sent with
     * every page request.
     */
    private int employeeId = -1;
    private boolean requestCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new TimeLogService(getActivity());
        // getArguments() is used without a null check, so the fragment must be built through
        // createForEmployee or be given the same keys.
        employeeId = getArguments().getInt(ID);
        empName = getArguments().getString(EMPLOYEE);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);

        background = getResources().getDrawable(R.drawable.event_selector);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // Converts 1dp to pixels for this display; onPostDraw multiplies it to get its margin.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        showTextLastSync(rootView);
        textEmployee = (TextView) rootView.findViewById(R.id.textEmployee);
        // The name label is hidden when the arguments carry no name, rather than showing an empty
        // line.
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return rootView;
    }

    private void showTextLastSync(View rootView) {
        textLastSync = (TextView) rootView.findViewById(R.id.textLastSync);
        textLastSync.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        menu.findItem(R.id.action_help).setVisible(false);
        // The inflated menu's refresh item is removed and its help item hidden, so this screen
        // shows neither action.
        menu.removeItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable d, Date date, TextPaint textPaint, int weekNum, int weekDay) {
        return false;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        // Days with at least one cached log get the event_selector background, drawn with the cell
        // drawable's state and bounds so it follows pressed and selected looks. The method returns
        // true only when it painted; empty or uncached days return false.
        ArrayList<ITimeLog> logs = (ArrayList<ITimeLog>) calendarView.getCache(date);
        if (logs != null) {
            if (logs.size() > 0) {
                background.setState(drawable.getState());
                background.setBounds(drawable.getBounds());
                background.draw(canvas);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        ArrayList<ITimeLog> logs = (ArrayList<ITimeLog>) calendarView.getCache(date);
        if (logs != null) {
            if (logs.size() > 0) {
                // The count is drawn inside the cell's top-right corner. With oneDP = 2 the margin
                // is 10 px; for bounds right 200, top 100 and text 12 by 16 px, the text starts at
                // x = 200 - 10 - 12 = 178 with its baseline at y = 100 + 10 + 16 = 126.
                int margin = (int) (5 * oneDP); //5dp in pixels
                String count = "";
                // The count is shown only when the first log has a date and time; otherwise count
                // stays empty and nothing is drawn.
                if (logs.get(0).getInOutDateTime() != null) {
                    count = String.valueOf(logs.size());
                }


                Rect bounds = drawable.getBounds();
                mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
                mTextPaint.setColor(getResources().getColor(R.color.black));
                if (count.length() > 0) {
                    mTextPaint.getTextBounds(count, 0, count.length(), textRect);
                    canvas.drawText(count, bounds.right - margin - textRect.width(),
                            bounds.top + margin + textRect.height(), mTextPaint);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {

    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {

        return null;
    }

    @Override
    public void onDateClicked(Date date) {
        // Only a day that has logs in the cache opens the dialog; taps on other days do nothing.
        ArrayList<ITimeLog> list = (ArrayList<ITimeLog>) calendarView.getCache(date);
        if (list != null) {
            if (list.size() > 0) {
                TimeLogAdapter adapter = new TimeLogAdapter(getActivity(), list);

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                    // The null click listener means tapping a row does nothing; geo rows handle
                    // their own location button inside the adapter.
                    builder.setAdapter(adapter, null);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                } catch (Exception ex) {
                    // Any failure while building or showing the dialog is logged, and no dialog
                    // appears.
                    CrystalLog.e(TAG, "Alert Dialog failed", ex);
                }
            }
        }
    }

    @Override
    public void onPageChange(Calendar calendar) {
        // Pages whose calendar time is after today send no request.
        if (calendar.getTime().after(DateTimeHelper.getTodayDate())) {
        } else {
            Date startDate = ApiMyAggregateData.getFromDate(calendar);
            // This moves the Calendar passed in by the caller forward by 41 days to get the end
            // date, so a page calendar on 1 March gives an end date of 11 April.
            calendar.add(Calendar.DAY_OF_MONTH, 41);
            final Date endDate = calendar.getTime();
            requestCompleted = false;
            // The request result comes back through onSuccess or onError on this fragment; both
            // clear the loading indicator started on the next line.
            service.getHRTimeLogDataFromServer(employeeId, startDate, endDate, this);
            Common.startLoading(getContext());
        }
    }

    @Override
    public void onSuccess(String text, List<ITimeLog> timeLogs) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        Map<Long, List<ITimeLog>> mapList = new HashMap<>();
        // Sorting by punch time first means each day's list below is filled in time order. The
        // comparator calls getInOutDateTime on every log, so each log needs a non-null date.
        Collections.sort(timeLogs, new Comparator<ITimeLog>() {
            @Override
            public int compare(ITimeLog t, ITimeLog t1) {
                return t.getInOutDateTime().compareTo(t1.getInOutDateTime());
            }
        });
        // group the logs by day
        for (ITimeLog log : timeLogs) {
            // Logs are keyed by the milliseconds of their date part, so every punch on the same
            // day lands in one list.
            Date logDate = DateTimeHelper.getDatePart(log.getInOutDateTime());
            List<ITimeLog> list = mapList.get(logDate.getTime());
            if (list == null) {
                list = new ArrayList<ITimeLog>();
                mapList.put(logDate.getTime(), list);
            }
            list.add(log);
        }
        for (Map.Entry<Long, List<ITimeLog>> entry : mapList.entrySet()) {
            // Only days that had logs get a cache entry; invalidate then redraws the calendar so
            // the draw callbacks see the new data.
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        calendarView.invalidate();
    }

    @Override
    public void onError(String text, int status) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // isAdded is checked before getString, which needs an attached fragment. A forbidden
        // message or HTTP status 403 goes to Common.NewCookie instead of an error dialog.
        if ((isAdded() && text.equals(getString(R.string.REQUEST_FORBIDDEN))) || status == 403) {
            Common.NewCookie(getActivity());
        } else {
            DialogHelper.showDialog(getActivity(), null, text);
        }
    }

    /**
     * Feeds the day dialog's list, with one row per log in the cached order.
     */
    private class TimeLogAdapter extends BaseAdapter implements View.OnClickListener {
        Context context;
        List<ITimeLog> timeLog = new ArrayList<ITimeLog>();
        private LayoutInflater inflater;
        public static final int ITEM_NORMAL = 0;
        public static final int ITEM_GEOPUNCH = 1;

        public TimeLogAdapter(Context context, List<ITimeLog> timeLog) {
            this.context = context;
            this.timeLog = timeLog;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return timeLog.size();
        }

        @Override
        public ITimeLog getItem(int position) {
            // Positions at or past the end return null instead of throwing.
            if (position >= getCount())
                return null;
            return timeLog.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Geo punches get their own row layout; getViewTypeCount returns 2, so the list only
         * recycles a row into a row of the same type.
         */
        @Override
        public int getItemViewType(int position) {
            ITimeLog log = getItem(position);
            if (log.getIsGeo()) {
                return ITEM_GEOPUNCH;
            } else {
                return ITEM_NORMAL;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            // A new row is inflated only when there is no recycled one; the view type keeps the
            // recycled layout matching itemType.
            if (convertView == null) {
                if (itemType == ITEM_NORMAL) {
                    convertView = inflater.inflate(R.layout.my_timelog_list_item, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.virtual_punch_item, parent, false);
                }
            }
            ITimeLog timeLog = this.timeLog.get(position);
            if (itemType == ITEM_NORMAL) {
                ViewHolderMap holderMap = ViewHolderMap.getViewHolder(convertView);
                holderMap.getTextView(R.id.text_timeLog).setText(
                        DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
            } else {
                ViewHolderMap holderMap = ViewHolderMap.getViewHolder(convertView);
                holderMap.getTextView(R.id.text_timeLog).setText(
                        DateTimeHelper.HH_MM_12_HOURS.format(timeLog.getInOutDateTime()).toUpperCase());
                // An in/out value of 1 shows Punch In; any other value shows Punch Out.
                holderMap.getTextView(R.id.textPunchType).setText(timeLog.getInOut() == 1 ?
                        "Punch In" : "Punch Out");
                holderMap.getTextView(R.id.textPunchAddress).setText(
                        timeLog.getAddress() == null || timeLog.getAddress().length() == 0 ? "Unknown" : timeLog.getAddress());
                // The map button is hidden when latitude, longitude and accuracy are all zero, and
                // shown otherwise.
                if (timeLog.getLatitude() == 0d && timeLog.getLongitude() == 0d && timeLog.getAccuracy() == 0d) {
                    holderMap.getView(R.id.buttonLocation).setVisibility(View.GONE);
                } else {
                    holderMap.getView(R.id.buttonLocation).setVisibility(View.VISIBLE);
                }

                /*Adding on click listener to the View*/
                Util.setPositionForView(holderMap.getView(R.id.buttonLocation), position);
                // The row position is stored on the button just before this, because one listener
                // serves every row and onClick needs the position to find its log.
                holderMap.getView(R.id.buttonLocation).setOnClickListener(TimeLogAdapter.this);
            }
            // Rows alternate between the even and odd list colours by position, starting with the
            // even colour at position 0.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.odd_list_color));
            }

            return convertView;
        }

        @Override
        public void onClick(View view) {
            int position = Util.getPositionFromView(view);
            // A negative position means none was stored on the view, so the click is ignored.
            if (position >= 0) {
                ITimeLog timeLog = this.timeLog.get(position);
                // The map intent gets the punch coordinates and the punch time formatted as its
                // label.
                Intent intent = MapHelper.showLocationIntent(timeLog.getLatitude(),
                        timeLog.getLongitude(),
                        DateTimeHelper.TimeFormat.format(timeLog.getInOutDateTime()));
                // A failure to start the map activity is logged and reported to the user.
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    CrystalLog.e(TAG, "Unable to show location", ex);
                    Toast.makeText(context, "Unable to show location", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the fragment for one employee by storing the name and id under the keys that onCreate
     * reads.
     */
    public static HRTimeLogFragment createForEmployee(ApiEmployeeInfo employeeInfo) {
        HRTimeLogFragment create = new HRTimeLogFragment();
        Bundle data = new Bundle();
        data.putString(EMPLOYEE, employeeInfo.getAssociateName());
        data.putInt(ID, employeeInfo.getEmployeeId());
        create.setArguments(data);
        return create;
    }
}
