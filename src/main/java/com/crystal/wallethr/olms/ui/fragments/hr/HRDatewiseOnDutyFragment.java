/*
 * Shows one employee's on-duty requests on a month calendar for HR. Each calendar page change asks
 * OnDutyService for the records in a 42-day window. onSuccess spreads every record over each day
 * from its from-date to its to-date and stores the lists in the calendar's per-date cache. The
 * draw callbacks read that cache to paint a status word and a day-type label, and a tap on a date
 * lists that date's records in a dialog built by the inner Adapter. The employee id and name come
 * from the arguments bundle written by createForEmployee.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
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
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.IDatewiseOnDuty;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the calendar's day-click, drawing and page-change listener, and as the result listener
 * for the service request started on each page change.
 */
public class HRDatewiseOnDutyFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IDatewiseOnDuty>> {
    public static final String TAG = "HRDatewiseOnDutyFragment";

    /**
     * Argument key for the employee id; the name is stored under EMPLOYEE.
     */
    private static final String ID = "Onduty";
    private static final String EMPLOYEE = "EmployeeName";
    public TextView textLastSync;
    public String empName;
    protected ProgressDialog progressDialog;
    protected OnDutyService service;
    /**
     * Cleared when a page request starts and set again in onSuccess or onError.
     */
    protected boolean requestCompleted = false;
    protected CalendarView calendarView;
    protected Drawable backgroundGreen;
    protected Drawable backgroundPresent;
    protected Drawable backgroundYellow;
    protected Drawable backgroundRed;
    private Drawable backgroundBlue;
    private TextPaint mTextPaint;
    private Rect textRect;
    private TextView textEmployee;
    private float oneDP;
    /**
     * Stays -1 when no id argument is given, and that value is then passed to the service
     * unchanged.
     */
    private int employeeId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new OnDutyService(getActivity());
        if (getArguments() != null && getArguments().containsKey(ID)) {
            employeeId = getArguments().getInt(ID);
        }
        // The name is read only when the id key is present, so empName stays null otherwise and
        // onCreateView hides textEmployee.
        if (getArguments() != null && getArguments().containsKey(ID)) {
            empName = getArguments().getString(EMPLOYEE);
        }

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        // The refresh item is dropped, leaving the rest of the inflated menu, whose help item
        // onOptionsItemSelected turns into the legend dialog.
        menu.removeItem(R.id.action_refresh);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            showLegends();
        }
        // The superclass result is returned even after the help item is handled.
        return super.onOptionsItemSelected(item);
    }

    public void showLegends() {
        // Each legend entry pairs a colour value with a label and is shown through LegendAdapter.
        LegendAdapter.LegendItem approved = new LegendAdapter.LegendItem(0xff049e25, getString(R.string.approved_label));
        LegendAdapter.LegendItem pending = new LegendAdapter.LegendItem(0xffeef204, getString(R.string.pending_forward));
        LegendAdapter.LegendItem rejected = new LegendAdapter.LegendItem(0xfff83a3a, getString(R.string.rejected_cancel));
        LegendAdapter adapter = new LegendAdapter();
        adapter.showLegend(getActivity(), approved, pending, rejected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) v.findViewById(R.id.calendarView);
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
        // Pixels per density-independent pixel, used in onPostDraw to scale the 5dp label margin.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        showTextLastSync(v);
        textEmployee = (TextView) v.findViewById(R.id.textEmployee);
        if (empName == null) {
            textEmployee.setVisibility(View.GONE);
        } else {
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return v;
    }

    public void showTextLastSync(View v) {
        textLastSync = (TextView) v.findViewById(R.id.textLastSync);
        textLastSync.setVisibility(View.GONE);
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable cellBorder, Date date) {
        // The background is drawn before the cache check, so days without records still get it.
        showBackground(canvas, cellBorder, backgroundPresent);
        // The cast holds because onSuccess stores an ArrayList as every cached value.
        ArrayList<IDatewiseOnDuty> events = (ArrayList<IDatewiseOnDuty>) calendarView.getCache(date);
        if (events == null) {
            return false;
        }
        // When several records cover the same day, the last one in the list decides the status;
        // the list keeps the order the service returned.
        IDatewiseOnDuty evt = getLastRecord(events);
        if (events != null && events.size() > 0) {
            RequestStatusEnum status = evt.getRequestStatus();
            // Statuses are matched by their toString text, ignoring case; a status matching none
            // of the four draws no word but still returns true.
            if (status.toString().equalsIgnoreCase("Approved")) {
                drawText(getActivity(), canvas, cellBorder, textRect, "Approved", getResources().getColor(R.color.green));
            } else if (status.toString().equalsIgnoreCase("Pending")) {
                drawText(getActivity(), canvas, cellBorder, textRect, "Pending", getResources().getColor(R.color.off));
            } else if (status.toString().equalsIgnoreCase("Forwarded")) {
                drawText(getActivity(), canvas, cellBorder, textRect, "Forwarded", getResources().getColor(R.color.orange));
            } else if (status.toString().equalsIgnoreCase("Rejected")) {
                drawText(getActivity(), canvas, cellBorder, textRect, "Rejected", getResources().getColor(R.color.red));
            }

            return true;
        } else return false;
    }

    /**
     * The list must not be empty; every caller checks its size first.
     */
    public IDatewiseOnDuty getLastRecord(ArrayList<IDatewiseOnDuty> records) {
        return records.get(records.size() - 1);
    }

    public void showBackground(Canvas canvas, Drawable cellBorder, Drawable cellBackground) {
// Draw cell Background
        cellBackground.setState(cellBorder.getState());
        cellBackground.setBounds(cellBorder.getBounds());
        cellBackground.draw(canvas);
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable cellBorder, Date date) {
        ArrayList<IDatewiseOnDuty> events = (ArrayList<IDatewiseOnDuty>) calendarView.getCache(date);
        if (events == null || events.size() <= 0) {
            return;
        }
        // For example, at a density of 2.0 one dp is 2 px, so the margin is 10 px; it is used as
        // both the right and top inset.
        int rgtMargin = (int) (5 * oneDP);
        IDatewiseOnDuty evt = getLastRecord(events);
        LeaveDayTypeEnum leaveType;
        // The first day of a record uses its from-day type, the last day its to-day type, and days
        // between count as full days; for a one-day record the from-day type wins because it is
        // checked first.
        if (evt.getFromDate().equals(date)) {
            leaveType = LeaveDayTypeEnum.getLeaveDayType(evt.getFromDayType());
        } else if (evt.getToDate().equals(date)) {
            leaveType = LeaveDayTypeEnum.getLeaveDayType(evt.getToDayType());
        } else {
            leaveType = LeaveDayTypeEnum.FULL_DAY;
        }
        Rect cellBounds = cellBorder.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        // Intermediate statuses get black text and the others white text.
        if (!evt.getRequestStatus().isIntermediate()) {
            mTextPaint.setColor(Color.WHITE);
        } else {
            mTextPaint.setColor(Color.BLACK);
        }
        // If no day type is resolved, the cell gets no label.
        if (leaveType != null) {
            String dayType = leaveType.toString();
            mTextPaint.getTextBounds(dayType, 0, dayType.length(), textRect);
            // The label is right-aligned: x is the right edge minus the margin minus the text
            // width, and the baseline sits the margin plus the text height below the top edge.
            canvas.drawText(dayType, cellBounds.right - rgtMargin - textRect.width(), cellBounds.top + rgtMargin + textRect.height(), mTextPaint);
        }
    }

    @Override
    @Deprecated
    public CalendarView.State getEventState(Date date) {
        // Always reports no event; the drawing is done in onPreDraw and onPostDraw.
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable cellBorder, Date date) {
    }

    @Override
    public int getEventCount(Date date) {
        // Returns -1 while the count display is turned off in onCreateView.
        return -1;
    }

    @Override
    public void onDateClicked(Date date) {
        // Days without cached records open no dialog.
        ArrayList<IDatewiseOnDuty> beans = (ArrayList<IDatewiseOnDuty>) calendarView.getCache(date);
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // A failure while building or showing the dialog is logged and the tap is ignored.
        try {
            Adapter adapter = new Adapter(beans);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
            // Rows are passed with no click listener, so they only display the records.
            alertDialog.setAdapter(adapter, null);
            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    @Override
    public void onPageChange(Calendar fromDate) {
        // The start is taken before fromDate is changed, because the lines below modify the
        // caller's Calendar in place.
        Date startDate = ApiMyDateWiseOD.getFromDate(fromDate);
        fromDate.add(Calendar.DAY_OF_MONTH, 42);
        // Forty-two days (six weeks of seven cells) minus one second: a page starting at day 0,
        // 00:00:00 ends at day 41, 23:59:59.
        fromDate.add(Calendar.SECOND, -1);
        Date endDate = fromDate.getTime();
        requestCompleted = false;
        service.getHRDatewiseODDataInRange(employeeId, startDate, endDate, this);
        // The loading indicator is closed again in onSuccess or onError.
        Common.startLoading(getContext());
    }

    @Override
    public void onSuccess(String message, List<IDatewiseOnDuty> beans) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Keys are epoch milliseconds, so every record covering a day collects under that day's
        // instant.
        HashMap<Long, List<IDatewiseOnDuty>> map = new HashMap<Long, List<IDatewiseOnDuty>>();
        Calendar cal = Calendar.getInstance();
        Date date = null;
        for (IDatewiseOnDuty evt : beans) {
            // Both ends are included and the time of day of the from-date is kept: a record from
            // day 3 to day 5 is added under days 3, 4 and 5.
            cal.setTime(evt.getFromDate());
            while (!cal.getTime().after(evt.getToDate())) {
                date = cal.getTime();
                List<IDatewiseOnDuty> lst = map.get(date.getTime());
                if (lst == null) {
                    lst = new ArrayList<IDatewiseOnDuty>();
                    map.put(date.getTime(), lst);
                }
                lst.add(evt);
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Only days that have at least one record get a cache entry.
        for (Map.Entry<Long, List<IDatewiseOnDuty>> entry : map.entrySet()) {
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        // Redraws so the draw callbacks read the new cache.
        calendarView.invalidate();
    }


    @Override
    public void onError(String message, int HTTP_CODE) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // A forbidden message or HTTP 403 goes to Common.NewCookie instead of an error dialog.
        if (message.equals(getString(R.string.REQUEST_FORBIDDEN)) || HTTP_CODE == 403) {
            Common.NewCookie(getActivity());
        } else {
            DialogHelper.showDialog(getActivity(), null, message);
        }
    }

    /**
     * Lists every record cached for the tapped date, one row each.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<IDatewiseOnDuty> OnDuty;

        public Adapter(ArrayList<IDatewiseOnDuty> onduty) {
            this.OnDuty = onduty;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return OnDuty.size();
        }

        @Override
        public Object getItem(int position) {
            return OnDuty.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every branch below sets each field and visibility
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.datewise_onduty_list_item, parent, false);
            }
            IDatewiseOnDuty onDuty = OnDuty.get(position);
            ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);
            LeaveDayTypeEnum startDayType = LeaveDayTypeEnum.getLeaveDayType(onDuty.getFromDayType());
            // The day type is added in italics through Html.fromHtml after the formatted date.
            String startDate = DateTimeHelper.MMM_DD_YYYY.format(onDuty.getFromDate()) + "<i> (" + startDayType.toString() + ")</i>";
            holder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(startDate));
            LeaveDayTypeEnum endDayType = LeaveDayTypeEnum.getLeaveDayType(onDuty.getToDayType());
            String endDate = DateTimeHelper.MMM_DD_YYYY.format(onDuty.getToDate()) + "<i> (" + endDayType.toString() + ")</i>";
            holder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(endDate));
            holder.getTextView(R.id.text_Status).setText(onDuty.getRequestStatus().toString());
            holder.getTextView(R.id.text_LeaveDays).setText(onDuty.getODDays().toString());
            // The remarks block is set back to GONE when the reason is empty, because a recycled
            // row may still have it visible.
            if (!StringUtil.isNullOrEmpty(onDuty.getReason())) {
                holder.getTextView(R.id.textRemarks).setText(onDuty.getReason());
                holder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            }
            // The same show-or-hide rule applies to the reject reason.
            if (!StringUtil.isNullOrEmpty(onDuty.getRejectReason())) {
                holder.getTextView(R.id.textRejectReason).setText(onDuty.getRejectReason());
                holder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            }
            // Even and odd positions get different colours, so neighbouring rows alternate.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
            }
            return convertView;
        }
    }

    /**
     * Stores the name and id under the keys that onCreate reads back.
     */
    public static HRDatewiseOnDutyFragment createForEmployee(ApiEmployeeInfo info) {
        HRDatewiseOnDutyFragment fragment = new HRDatewiseOnDutyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, info.getAssociateName());
        bundle.putInt(ID, info.getEmployeeId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable cellBorder, Date date, TextPaint paint, int rowIndex, int colIndex) {
        return false;
    }

}
