/*
 * Draws a month calendar of leave requests, either for the signed-in user or, when built by
 * createForEmployee, for one subordinate. employeeId equal to -1 selects the user's own sync
 * helper and range query; otherwise the subordinate ones are used. Each resume or refresh runs a
 * manual sync, then clears the calendar cache and updates the last-sync label. Each page change
 * queries the shown 42-day range. onSuccess splits every request into per-day lists stored in the
 * CalendarView cache. onPreDraw, onPostDraw and onDateClicked read those lists, and the last
 * request of a day decides its status text and short name.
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
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ILeaveRequest;
import com.crystal.wallethr.olms.beans.LeaveDayTypeEnum;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyLeaveFragment extends DummyFragment implements OnDayListener, OnCalendarDrawListener
        , CalendarView.OnPageChangeListener, RequestListener<List<ILeaveRequest>> {
    protected LeaveRequestService service;
    protected CalendarView calendarView;
    /**
     * Pixels per density-independent pixel. On a 2.0 density screen this is 2, so the 5dp inset in
     * onPostDraw becomes 10 px.
     */
    protected float oneDP;
    protected Rect textRect;
    protected TextPaint mTextPaint;
    // Map each color to drawable image.
    protected Drawable backgroundGreen, backgroundYellow, backgroundRed, backgroundPresent;
    protected Drawable background;
    public static final String TAG = "MyLeaveFragment";
    private static final String ID = "LeaveId";
    private static final String EMPLOYEE = "EmployeeName";
    public TextView textLastSync;
    protected ProgressDialog progressDialog;
    public String empName;
    public TextView textEmployee;
    private Drawable backgroundBlue;
    protected boolean requestCompleted;
    /**
     * -1 means no employee id was passed in the arguments, which is the user's own calendar.
     */
    private int employeeId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new LeaveRequestService(getActivity());
        // These calls assign fields from the arguments rather than return values. The fields must
        // be set before onCreateView reads empName and onResume reads employeeId.
        getEmployeeId();
        getEmployeeName();

        setHasOptionsMenu(true);
    }

    public void getEmployeeName() {
        if (getArguments() != null && getArguments().containsKey(EMPLOYEE)) {
            empName = getArguments().getString(EMPLOYEE);

        }
    }

    public void getEmployeeId() {
        if (getArguments() != null && getArguments().containsKey(ID)) {
            employeeId = getArguments().getInt(ID);

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefreshClicked();
        }
        if (item.getItemId() == R.id.action_help) {
            showLegends();
        }
        return super.onOptionsItemSelected(item);
    }


    private void onRefreshClicked() {
        Context applicationContext = getActivity().getApplicationContext();

        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyLeaveFragment.this.getContext());


            }

            @Override
            protected void syncCompleted() {

                Common.closeConnection(MyLeaveFragment.this.getContext());
                // A sync can end after the tab was left; with no activity, nothing is drawn.
                if (getActivity() == null)
                    return;

                // Drops the per-day request lists; only onSuccess fills the cache again.
                if (calendarView != null) {
                    calendarView.clearCache();
                }

                fillLastSync();

            }
        };

        List<SyncTask> taskList = new ArrayList<SyncTask>();
        // The same -1 test as onPageChange picks which helper syncs, so the sync and the range
        // query always cover the same person.
        if (employeeId == -1) {
            taskList.add(service.getMyLeaveRequestSyncHelper().getSyncTask(applicationContext, sync, false));
        } else {
            taskList.add(service.getSubordinateLeaveSyncHelper().getSyncTask(applicationContext, sync, false));

        }

        Common.startLoading(getContext());
        sync.start(taskList);
    }


    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) view.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        backgroundGreen = this.getResources().getDrawable(R.drawable.leavereq_cell_greenbgrnd);

        backgroundYellow = getResources().getDrawable(R.drawable.leavereq_cell_yellowbgrnd);
        backgroundBlue = getResources().getDrawable(R.drawable.leavereq_cell_bluebgrnd);
        backgroundRed = getResources().getDrawable(R.drawable.leavereq_cell_redbgrnd);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        oneDP = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics());
        showTextLastSync(view);


        textEmployee = (TextView) view.findViewById(R.id.textEmployee);
        // The employee name row shows only for a subordinate's calendar, that is, when the
        // EMPLOYEE argument was supplied.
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
        onRefreshClicked();

    }


    private void fillLastSync() {
        //Show last sync info.
        if (textLastSync == null) {
            return;
        }
        // Uses empName, not employeeId, to pick which last-sync time to show; createForEmployee
        // sets both together.
        if (empName == null) {
            Date lastSync = service.getMyLeaveRequestLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else {
                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
            }
        } else {
            Date lastSync = service.getSubLeaveLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else {
                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
            }
        }
    }


    public void showLegends() {
        // The legend has three entries: approved, pending or forwarded, and rejected or cancelled,
        // each with a fixed ARGB color.
        LegendAdapter.LegendItem green = new LegendAdapter.LegendItem(0xFF049E25, getString(R.string.approved_label));
        LegendAdapter.LegendItem yellow = new LegendAdapter.LegendItem(0xFFEEF204, getString(R.string.pending_forward));
        LegendAdapter.LegendItem red = new LegendAdapter.LegendItem(0xFFF83A3A, getString(R.string.rejected_cancel));

        new LegendAdapter().showLegend(getActivity(), green, yellow, red);
    }


    @Override
    public boolean onPreDraw(Canvas canvas, Drawable background, Date date) {

        // The present-cell background is painted on every cell, whether or not it has leave.
        showBackground(canvas, background, backgroundPresent);
        // The cast holds because onSuccess stores ArrayList values. A date with no cached list
        // gets only the background.
        ArrayList<ILeaveRequest> list = (ArrayList<ILeaveRequest>) calendarView.getCache(date);


        if (list != null && list.size() > 0) {
            // When several requests cover one day, only the last one in the list decides the
            // label.
            ILeaveRequest request = getLastRecord(list);
            RequestStatusEnum leaveStatus = request.getLeaveStatus();

            // Statuses are matched case-insensitively by their toString. Any other status draws no
            // text, but the method still returns true because the day has requests.
            if (leaveStatus.toString().equalsIgnoreCase("Approved")) {
                drawText(getActivity(), canvas, background, textRect, "Approved", getResources().getColor(R.color.green));
            } else if (leaveStatus.toString().equalsIgnoreCase("Pending")) {
                drawText(getActivity(), canvas, background, textRect, "Pending", getResources().getColor(R.color.off));
            } else if (leaveStatus.toString().equalsIgnoreCase("Forwarded")) {
                drawText(getActivity(), canvas, background, textRect, "Forwarded", getResources().getColor(R.color.orange));
            } else if (leaveStatus.toString().equalsIgnoreCase("Rejected")) {
                drawText(getActivity(), canvas, background, textRect, "Rejected", getResources().getColor(R.color.red));
            }


            return true;
        }
        return false;
    }

    public ILeaveRequest getLastRecord(ArrayList<ILeaveRequest> leaveList) {
        // The list must be non-empty, or get throws IndexOutOfBoundsException; every caller checks
        // size() > 0 first.
        ILeaveRequest leaveRequest = leaveList.get(leaveList.size() - 1);
        return leaveRequest;
    }

    public void showBackground(Canvas canvas, Drawable background, Drawable backgroundPresent) {
        // Copying the cell's state and bounds makes the drawable match the cell's size and pressed
        // or selected look.
        backgroundPresent.setState(background.getState());
        Rect bounds = background.getBounds();
        backgroundPresent.setBounds(bounds);
        backgroundPresent.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas, Drawable background, Date date) {

    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable background, Date date, TextPaint mTextPaint, int textColor,
            int textStyle) {
        return false;
    }


    @Override
    public void onPostDraw(Canvas canvas, Drawable background, Date date) {

        ArrayList<ILeaveRequest> list = (ArrayList<ILeaveRequest>) calendarView.getCache(date);

        if (list != null && list.size() > 0) {

            // A 5dp inset from the cell's top and right edges for the short name.
            int px = (int) (oneDP * 5);

            String shortName = "";
            ILeaveRequest leaveRequest = getLastRecord(list);
            if (leaveRequest.getLeaveType() != null) {
                shortName = leaveRequest.getLeaveType().getShortName().toUpperCase();
            }

            final Rect bounds = background.getBounds();

            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));

            if (getLastRecord(list).getLeaveStatus().isIntermediate()) {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            // Draw the leave type short name on the top-right corner of the cell.
            if (shortName.length() > 0) {
                mTextPaint.getTextBounds(shortName, 0, shortName.length(), textRect);
                // Right-aligned inside the inset, with the baseline one text height below the top
                // inset. For a cell with right 200 and top 100, px 10, and text 30 wide and 12
                // high, drawing starts at x 160, y 122.
                canvas.drawText(shortName, bounds.right - px - textRect.width(), bounds.top + px + textRect.height(), mTextPaint);
            }

        }
    }

    @Override
    public CalendarView.State getEventState(Date date) {
        // No per-day event markers come from this fragment; leave days are shown only through the
        // draw callbacks.
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }

    @Override
    public void onDateClicked(Date date) {
        // Tapping a day with cached requests opens a dialog listing all of them, titled with the
        // date. Any exception while building it is logged under TAG instead of being thrown.
        ArrayList<ILeaveRequest> list = (ArrayList<ILeaveRequest>) calendarView.getCache(date);
        if (list != null && list.size() > 0) {
            try {

                Adapter adapter = new Adapter(list);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setAdapter(adapter, null);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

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
    public void onPageChange(Calendar calendar) {


        if (employeeId == -1) {
            //Calculate From & To date

            Date fromDate = ApiMyLeave.getFromDate(calendar);
            calendar.add(Calendar.DATE, 42); //Add 6 wks
            calendar.add(Calendar.SECOND, -1); //Adjust last second
            // For example, a page calendar at the start of March 1 ends the range at 23:59:59 on
            // April 11. The Calendar passed in is changed in place.
            Date endDate = calendar.getTime();

            // Reset before the call so that a callback fired during it marks the request complete
            // and the loading indicator is skipped.
            requestCompleted = false;

            if (service.getMyLeaveDataInRange(fromDate, endDate, this)) {
                if (requestCompleted)
                    return;
                Common.startLoading(getContext());

            }
        } else {
            Date fromDate = ApiSubLeave.getFromDate(calendar);
            calendar.add(Calendar.DATE, 42); //Add 6 wks
            calendar.add(Calendar.SECOND, -1); //Adjust last second
            Date endDate = calendar.getTime();

            requestCompleted = false;
            if (service.getSubordinateLeaveDataInRange(employeeId, fromDate, endDate, this)) {
                if (requestCompleted)
                    return;

                Common.startLoading(getContext());
            }
        }


    }


    public class Adapter extends BaseAdapter {
        /**
         * Lists one day's requests in the date dialog; isEnabled returns false, so its rows cannot
         * be selected.
         */
        private List<ILeaveRequest> lvRequests;
        private LayoutInflater inflater;


        public Adapter(List<ILeaveRequest> lvRequests) {
            super();
            this.lvRequests = lvRequests;
            inflater = LayoutInflater.from(getActivity());

        }


        @Override
        public int getCount() {
            return lvRequests.size();
        }


        @Override
        public boolean isEnabled(int position) {
            return false;
        }


        @Override
        public Object getItem(int position) {
            return lvRequests.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_leave_list_item, parent, false);
            }

            ILeaveRequest request = lvRequests.get(position);

            ApiLeaveType info = request.getLeaveType();

            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            if (info == null) {
                viewHolder.getTextView(R.id.text_LeaveType).setText(getString(R.string.unkown));
            } else {
                viewHolder.getTextView(R.id.text_LeaveType).setText(info.getDescription());
            }

            LeaveDayTypeEnum dayType = LeaveDayTypeEnum.getLeaveDayType(request.getFromDayType());
            // Each date is followed by its day type in italics, rendered through Html.fromHtml.
            String leaveDate = DateTimeHelper.MMM_DD_YYYY.format(request.getFromDate()) + "<i> (" + dayType.toString() + ")</i>";
            viewHolder.getTextView(R.id.text_FromDate).setText(Html.fromHtml(leaveDate));

            LeaveDayTypeEnum endType = LeaveDayTypeEnum.getLeaveDayType(request.getToDayType());
            String toDate = DateTimeHelper.MMM_DD_YYYY.format(request.getToDate()) + "<i> (" + endType.toString() + ")</i>";
            viewHolder.getTextView(R.id.text_ToDate).setText(Html.fromHtml(toDate));

            viewHolder.getTextView(R.id.text_LeaveDays).setText(String.valueOf(request.getLeaveDays()));

            viewHolder.getTextView(R.id.text_Status).setText(request.getLeaveStatus().toString().trim());

            // Rows are recycled, so both branches set visibility. Remarks and reject-reason blocks
            // show only when their text is non-empty.
            if (StringUtil.isNullOrEmpty(request.getReason())) {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.textRemarks).setText(request.getReason());
            }

            if (StringUtil.isNullOrEmpty(request.getRejectReason())) {
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.layoutRejectReason).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.textRejectReason).setText(request.getRejectReason());
            }


            return convertView;
        }
    }


    @Override
    public void onSuccess(String requestId, List<ILeaveRequest> result) {
        requestCompleted = true;
        Common.closeConnection(getContext());

        //Show the data on the calendar view
        HashMap<Long, List<ILeaveRequest>> cacheContent = new HashMap<Long, List<ILeaveRequest>>();
        // Each request is walked one day at a time from its from-date while not after its to-date,
        // both ends included. A request from March 3 to March 5 at the same clock time adds it to
        // three day lists. Keys are the millisecond value of each stepped date, so the from-date's
        // time of day carries into every key.
        Calendar calendar = Calendar.getInstance();
        //Break down leave span into days.
        for (ILeaveRequest request : result) {
            calendar.setTime(request.getFromDate());
            while (!calendar.getTime().after(request.getToDate())) {
                Date leaveDate = calendar.getTime();
                List<ILeaveRequest> list = cacheContent.get(leaveDate.getTime());
                if (list == null) {
                    list = new ArrayList<ILeaveRequest>();
                    cacheContent.put(leaveDate.getTime(), list);
                }
                list.add(request);

                calendar.add(Calendar.DATE, 1);
            }
        }

        // Now show it on the calendar view.
        Set<Map.Entry<Long, List<ILeaveRequest>>> entrySet = cacheContent.entrySet();
        for (Map.Entry<Long, List<ILeaveRequest>> item : entrySet) {
            Date leaveDate = new Date(item.getKey());
            calendarView.putCache(leaveDate, item.getValue());
        }

        calendarView.invalidate();
    }


    @Override
    public void onError(String requestId, int responseCode) {
        requestCompleted = true;
        Common.closeConnection(getActivity());

        // Same handling as a forbidden sync: a new cookie on REQUEST_FORBIDDEN or 403, otherwise a
        // dialog showing the request id.
        if (requestId.equals(getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403) {

            Common.NewCookie(getActivity());

        } else {
            DialogHelper.showDialog(getActivity(), null, requestId);
        }
    }


    /**
     * With no arguments, employeeId stays -1 and empName null, so the fragment shows the user's
     * own leave.
     */
    public static MyLeaveFragment create() {
        return new MyLeaveFragment();
    }


    /**
     * Putting both name and id in the bundle keeps the last-sync label, the sync and the range
     * query on the subordinate path together.
     */
    public static MyLeaveFragment createForEmployee(ApiMySubordinate employee) {
        MyLeaveFragment fragment = new MyLeaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE, employee.getAssociateName());
        bundle.putInt(ID, employee.getEmployeeId());
        fragment.setArguments(bundle);
        return fragment;
    }
}
