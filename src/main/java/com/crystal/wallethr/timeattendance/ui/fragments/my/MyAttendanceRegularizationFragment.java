/*
 * Shows attendance regularization records on a month calendar, either for the signed-in user or
 * for one subordinate named in the fragment arguments. When associateId is -1, turning a calendar
 * page asks the regularization service for that page's date range, and the service answers through
 * onSuccess or onError. onSuccess groups the records by day into the calendar's per-day cache,
 * which the draw callbacks read to paint each cell and which onDateClicked lists in a dialog
 * through the inner Adapter. Each onResume posts an audit-log entry and then runs a manual sync
 * whose completion clears that cache and refreshes the last-sync label.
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
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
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
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.CalendarView;
import com.crystal.wallethr.core.views.OnCalendarDrawListener;
import com.crystal.wallethr.core.views.OnDayListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.ApiMyAttendanceEventEntry;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.regularization.IRegularization;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.util.DummyFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the calendar's day, draw and page listener and as the callback for regularization data
 * requests, so all of these meet in the fields below.
 */
public class MyAttendanceRegularizationFragment extends DummyFragment implements OnDayListener,
        OnCalendarDrawListener, CalendarView.OnPageChangeListener, RequestListener<List<IRegularization>>{

    /**
     * Used both as the log tag and as the page name sent in the audit-log entry.
     */
    public static final String TAG = "MyAttendanceRegularizationFragment";
    /**
     * Argument keys written by createForEmployee and read back by the getEmployee and
     * getEventTypes methods.
     */
    private static final String EMPLOYEE = "EmployeeName";
    private static final String ID = "AssociateId";
    private static final String CATEGORYID = "CategoryId";
    /**
     * Set in onResume from the first company row; stays null when that table is empty or cannot be
     * read.
     */
    private String CompanyName;
    protected AttendanceRegularizationService service;
    private List<String> eventTypes;
    /**
     * -1 means the user's own attendance; any other value selects the approval sync helper and
     * stops onPageChange from fetching data.
     */
    private int associateId = -1;
    /**
     * Null for the user's own view, which hides the employee label and makes fillLastSync read the
     * user's own sync time.
     */
    public String empName;
    protected AttendanceEventService eventService;
    protected CalendarView calendarView;
    public TextView textEmployee, textLastSync;
    protected ProgressDialog progressDialog;
    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * go through the factory methods instead.
     */
    public MyAttendanceRegularizationFragment(){}

    /**
     * Builds the own-attendance view with no arguments, so associateId stays -1 and empName stays
     * null.
     */
    public static MyAttendanceRegularizationFragment create() {
        return new MyAttendanceRegularizationFragment();
    }

    /**
     * For a subordinate with name "A" and id 17, the bundle holds EmployeeName "A", AssociateId 17
     * and the category, which onCreate turns into empName and associateId.
     */
    public static MyAttendanceRegularizationFragment createForEmployee(ApiMySubordinate employee, String categoryId) {
        MyAttendanceRegularizationFragment fragment = new MyAttendanceRegularizationFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EMPLOYEE, employee.getAssociateName());
        arguments.putInt(ID, employee.getAssociateId());
        arguments.putString(CATEGORYID, categoryId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services need the activity, so they are created here, once the fragment is
        // attached, and before any listener can use them.
        this.service = new AttendanceRegularizationService(getActivity());
        this.eventService = new AttendanceEventService(getActivity());
        getEmployeeId();
        getEmployeeName();

        // Without this call onCreateOptionsMenu would not run and the refresh and help items would
        // not appear.
        setHasOptionsMenu(true);
    }

    /**
     * Maps the category argument to event IDs; when no category was given, eventTypes is left
     * unchanged.
     */
    public void getEventTypes(){
        if ((getArguments() != null)&&(getArguments().containsKey(CATEGORYID))){
            this.eventTypes = this.eventService.getEventIds(getArguments().getString(CATEGORYID));
        }
    }
    public void getEmployeeName(){
        if ((getArguments() != null)&&(getArguments().containsKey(EMPLOYEE))){
            empName = getArguments().getString(EMPLOYEE);
        }
    }
    public void getEmployeeId(){
        if ((getArguments() != null)&&(getArguments().containsKey(ID))){
            associateId = getArguments().getInt(ID);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent, and the item is always passed on to the superclass
        // afterwards.
        if (item.getItemId() == R.id.action_refresh){
            onRefreshClicked();
        }
        if (item.getItemId() == R.id.action_help){
            showLegends();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a loader, runs one sync task, and closes the loader in either callback; a successful
     * sync also clears the calendar cache and rewrites the last-sync label.
     */
    private void onRefreshClicked(){
        Common.startLoading(getContext());
        // The sync tasks get the application context, while the ManualSync itself is built with
        // the activity.
        Context context = getActivity().getApplicationContext();
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyAttendanceRegularizationFragment.this.getContext());
                showToast(getString(R.string.unable_to_refresh));
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyAttendanceRegularizationFragment.this.getContext());
                // The view may not exist yet if the sync finishes before onCreateView has run.
                if (calendarView != null) {
                    calendarView.clearCache();
                }
                fillLastSync();
            }
        };
        List<SyncTask> tasks = new ArrayList<>();
        // Picks the user's own sync task or the approval sync task, using the same -1 rule as
        // onPageChange.
        if (associateId == -1){
            tasks.add(service.getMySyncHelper().getSyncTask(context, sync, false));
        }else{
            tasks.add(service.getApprovalSyncHelper().getSyncTask(context, sync, false));
        }
        Common.startLoading(getContext());
        sync.start(tasks);
    }

    /**
     * getActivity returns null once the fragment is detached, so a sync that fails after the user
     * leaves shows no toast.
     */
    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawing helpers below are created here because onPreDraw and onPostDraw use them on
        // every cell and must not allocate while drawing.
        View rootView = inflater.inflate(R.layout.calendar_sync_layout, container, false);
        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        calendarView.setOnDayListener(this);
        calendarView.setOnDrawListener(this);
        // Counts are turned off because each cell shows a status text instead; getEventCount
        // returns -1 to match.
        calendarView.setShowEventCount(false);
        calendarView.setOnPageChangeListener(this);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        mTextPaint = new TextPaint();
        textRect = new Rect();
        // Pixel size of one dp; at density 2.0 this is 2, so the 5 dp padding in onPostDraw
        // becomes 10 px.
        oneDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        showTextLastSync(rootView);
        textEmployee = (TextView) rootView.findViewById(R.id.textEmployee);
        // The employee label is only shown for a subordinate's calendar.
        if (empName == null){
            textEmployee.setVisibility(View.GONE);
        } else{
            textEmployee.setVisibility(View.VISIBLE);
            textEmployee.setText(empName);
        }
        return rootView;
    }
    /**
     * Only looks up the label; fillLastSync does nothing until this has run.
     */
    public void showTextLastSync(View rootView){
        textLastSync = (TextView) rootView.findViewById(R.id.textLastSync);
    }
    @Override
    public void onResume() {
        super.onResume();

        LoginService loginService = LoginService.getInstance();
        try {
            WalletDatabase database=WalletDatabase.getHelper(getActivity());
            // Only the first company row is used for the audit entry.
            List companies = database.getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if (companies.size() > 0){
                CompanyName=((CompanyItemModel) companies.get(0)).getCompanyName();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The entry is only posted while a session exists, since it carries the user code.
        if (loginService.getSessionInfo() != null) {
            String userCode = loginService.getUserCode();
            String company= String.valueOf(CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(company);
            auditLogMobile.setAssociateId(userCode);
            auditLogMobile.setCurrentPage(TAG);
            Gson gson = new Gson();
            // The audit entry is serialized with Gson and posted as a JSON body to the mobile
            // audit-log endpoint.
            String json = gson.toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", json,false);
        }
        onRefreshClicked();
    }
    private void fillLastSync(){
        if (textLastSync == null){
            return;
        }
        // Chooses the user's own last-sync time or the subordinate last-sync time, showing the
        // not-yet-synced text when that time is null.
        if (empName == null) {
            Date lastSync = service.getMyLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else {

                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
            }
        }else {
            Date lastSync = service.getSubordinateLastSync();
            if (lastSync == null) {
                textLastSync.setText(R.string.not_yet_synced);
            } else {

                textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
            }
        }
    }
    /**
     * Shows three colour legend entries in a fixed order, approved, pending or forwarded, and
     * rejected or cancelled, matching the status colours drawn in the cells.
     */
    public void showLegends() {
        LegendAdapter.LegendItem item1 = new LegendAdapter.LegendItem(-16474587, getString(R.string.approved_label));
        LegendAdapter.LegendItem item2 = new LegendAdapter.LegendItem(-1117692, getString(R.string.pending_forward));
        LegendAdapter.LegendItem item3 = new LegendAdapter.LegendItem(-509382, getString(R.string.rejected_cancel));
        LegendAdapter legendAdapter = new LegendAdapter();
        legendAdapter.showLegend(getActivity(), item1, item2, item3);
    }
    protected Drawable backgroundPresent;
    protected TextPaint mTextPaint;
    protected Rect textRect;
    protected float oneDP;
    /**
     * Cleared just before a data request in onPageChange and set by both callbacks, so
     * onPageChange can tell whether the answer already arrived while the call ran.
     */
    protected boolean requestCompleted;
    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {

        showBackground(canvas, drawable, backgroundPresent);

        // The cast holds because onSuccess fills the cache with ArrayList values.
        ArrayList<IRegularization> cache = (ArrayList<IRegularization>) calendarView.getCache(date);
        if (cache != null && cache.size() > 0) {
            // The first record decides the status for the whole day; records keep the order in
            // which they arrived from the service.
            EventRequestStatusEnum statusEnum = EventRequestStatusEnum.getStatus(getFirstRecord(cache).getStatus());

            drawText(getActivity(), canvas, drawable, textRect, statusEnum.getToString(), getResources().getColor(statusEnum.getColor()));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Both getters expect a non-empty list; the callers check size first.
     */
    public IRegularization getLastRecord(ArrayList<IRegularization> cache) {
        return cache.get(cache.size() - 1);
    }

    public IRegularization getFirstRecord(ArrayList<IRegularization> cache) {
        return cache.get(0);
    }
    protected Drawable backgroundGreen;
    private Drawable backgroundBlue;
    /**
     * Copies the cell's state and bounds onto the shared background so one drawable can be drawn
     * into every cell at that cell's size and state.
     */
    public void showBackground(Canvas canvas, Drawable drawable, Drawable background) {
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
    }
    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        ArrayList<IRegularization> cache = (ArrayList<IRegularization>) calendarView.getCache(date);
        if (cache != null && cache.size() > 0) {
            int padding = (int) (oneDP * 5);
            IRegularization firstRegularization = getFirstRecord(cache);
            // A null group name is treated as empty, which skips the drawing below.
            String validationGroupName = "";
            if (firstRegularization.getValidationGroupName() != null) {
                validationGroupName = firstRegularization.getValidationGroupName();
            }
            Rect bounds = drawable.getBounds();
            mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
            if (!"Pending".equals(getFirstRecord(cache).getStatusName())) {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            // Draw the validation group name in the top right corner of the cell
            if (validationGroupName.length() > 0) {
                mTextPaint.getTextBounds(validationGroupName, 0, validationGroupName.length(), textRect);
                // The x position right-aligns the text inside the padding; the y position adds the
                // text height because drawText takes the baseline. With right 200, top 100,
                // padding 10 and text 40 by 12, the text is drawn at (150, 122).
                canvas.drawText(validationGroupName, bounds.right - padding - textRect.width(),
                        bounds.top + padding + textRect.height(), mTextPaint);
            }
        }
    }

    @Override
    public int getEventCount(Date date) {
        return -1;
    }
    @Override
    public CalendarView.State getEventState(Date date) {
        return CalendarView.State.NO_EVENT;
    }

    @Override
    public void onDateClicked(Date date) {
        // Lists all records of the tapped day in a dialog titled with the date; days with no
        // cached records ignore the tap.
        ArrayList<IRegularization> cache = (ArrayList<IRegularization>) calendarView.getCache(date);
        if (cache != null && cache.size() > 0) {
            try {
                Adapter adapter = new Adapter(getActivity(),cache);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // A null click listener plus Adapter.isEnabled returning false leaves the rows as
                // display only.
                builder.setAdapter(adapter,null);
                builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setCancelable(true);
                builder.show();
            } catch (Exception e) {
                // A failure to build or show the dialog is logged instead of crashing the screen.
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }



        }
    }
    @Override
    public void onPageChange(Calendar month) {
        if (associateId == -1){
            Date from = ApiMyAttendanceEventEntry.getFromDate(month);
            // The calendar page spans six weeks
            month.add(Calendar.DATE, 42);
            month.add(Calendar.SECOND, -1);
            Date to = month.getTime();
            requestCompleted = false;
            // If the call returns true and no callback has run yet, a loader is shown; if a
            // callback already ran during the call, showing the loader now would leave it open
            // with nothing to close it.
            if (service.getMyDataInRange(from, to, service.getMyLastSync(), this)) {
                if (requestCompleted) {
                    return;
                }
                Common.startLoading(getContext());
            }
        }
    }
    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {

    }

    @Override
    public boolean onDrawDate(Canvas canvas, Drawable drawable, Date date, TextPaint paint, int firstNum, int secondNum) {
        return false;
    }

    @Override
    public void onSuccess(String message, List<IRegularization> data) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        HashMap<Long, List<IRegularization>> cache = new HashMap<>();
        for (IRegularization event : data) {
            Date date = DateTimeHelper.getDatePart(event.getEntryDate());
            List<IRegularization> daysCache = cache.get(date.getTime());
            if (daysCache == null) {
                daysCache = new ArrayList<>();
                cache.put(date.getTime(), daysCache);
            }
            daysCache.add(event);
        }
        for (Map.Entry<Long, List<IRegularization>> entry : cache.entrySet()) {
            calendarView.putCache(new Date(entry.getKey()), entry.getValue());
        }
        calendarView.invalidate();
    }

    @Override
    public void onError(String message, int code) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        DialogHelper.showDialog(getActivity(), null, message);
    }



    /**
     * Binds one row per record of a day for the dialog in onDateClicked; rows are display only.
     */
    public class Adapter extends BaseAdapter {
        private List<IRegularization> regularizations;
        private LayoutInflater inflater;
        private Context context;

        public Adapter(Context context, List<IRegularization> regularizations) {
            this.regularizations =regularizations;
            this.context = context;
            // The inflater comes from the fragment's activity, while the stored context is only
            // used for the validation-group lookup.
            this.inflater = LayoutInflater.from(getActivity());
        }
        @Override
        public int getCount() {
            return regularizations.size();
        }

        @Override
        public Object getItem(int i) {
            return regularizations.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since rows are never looked up by id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused, so most sections below set visibility in both branches to
            // clear values left by an earlier record.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_regularize_list_item, parent, false);
            }
            IRegularization item =regularizations.get(position);
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            // A validation group ID is resolved to its name through the data service first; the
            // stored name is only the fallback, and the section is hidden when both are empty.
            if (!StringUtil.isNullOrEmpty(item.getValidationGroupId())) {
                String groupName = new AttendanceDataService(context)
                        .getValidationGrouping(item.getValidationGroupId()).getGroupingName();
                viewHolder.getView(R.id.layoutValidation).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_validationGroup).setText(groupName);
            } else if (!StringUtil.isNullOrEmpty(item.getValidationGroupName())) {
                viewHolder.getView(R.id.layoutValidation).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_validationGroup).setText(item.getValidationGroupName());
            } else {
                viewHolder.getView(R.id.layoutValidation).setVisibility(View.GONE);
            }
            // Maps four fixed method identifiers to a label, or to the shift name for the second
            // one; when none matches, the text view keeps whatever it held before.
            if (item.getRegularizationMethod().equalsIgnoreCase("0fe83af2-8a3d-4a32-93c9-525890cf5843")){
                viewHolder.getTextView(R.id.text_regularization).setText("Apply Event");
            }else if (item.getRegularizationMethod().equalsIgnoreCase("5e12cbba-454e-4aa1-8111-cdaf2f8cecaa")){
                viewHolder.getTextView(R.id.text_regularization).setText(item.getShiftName());
            }else if (item.getRegularizationMethod().equalsIgnoreCase("753c7afa-c873-4a1d-a175-0abf7eef5371")){
                viewHolder.getTextView(R.id.text_regularization).setText("As per rule");
            }else if (item.getRegularizationMethod().equalsIgnoreCase("ba13aad8-1f71-472d-8624-858bb58f19af")){
                viewHolder.getTextView(R.id.text_regularization).setText("No correction");
            }
            if (!StringUtil.isNullOrEmpty(item.getEventTypeName())) {
                viewHolder.getView(R.id.eventLayout).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_event).setText(item.getEventTypeName());
            }else{
                viewHolder.getView(R.id.eventLayout).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(item.getShiftName())){
                viewHolder.getView(R.id.shiftLayout).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_shift).setText(item.getShiftName());}else {
                viewHolder.getView(R.id.shiftLayout).setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(item.getDayTypeName())) {
                viewHolder.getView(R.id.layoutDayType).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_dayType).setText(item.getDayTypeName());
            } else {
                viewHolder.getView(R.id.layoutDayType).setVisibility(View.GONE);
            }
            // Minutes that are null or zero hide the hours row; other values are shown through
            // DateTimeHelper's hours-and-minutes format.
            if (item.getMins() != null && item.getMins() != 0) {
                viewHolder.getView(R.id.layoutHours).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.textHours).setText(DateTimeHelper.formatHoursAndMinutes(item.getMins()));
            } else {
                viewHolder.getView(R.id.layoutHours).setVisibility(View.GONE);
            }
            // Runs after the method mapping above, so a non-empty regularization name replaces
            // that label in the same text view.
            if (!StringUtil.isNullOrEmpty(item.getRegularizationName())) {
                viewHolder.getView(R.id.layoutRegularization).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_regularization).setText(item.getRegularizationName());
            } else {
                viewHolder.getView(R.id.layoutRegularization).setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(item.getEventTypeName())) {
                viewHolder.getTextView(R.id.text_event).setText(item.getEventTypeName());
            }
            if (!StringUtil.isNullOrEmpty(item.getDayTypeName())) {
                viewHolder.getView(R.id.layoutDayType).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_dayType).setText(item.getDayTypeName());
            } else {
                viewHolder.getView(R.id.layoutDayType).setVisibility(View.GONE);
            }
            // Days that are null or zero hide the row; other values are shown as plain numbers.
            if (item.getDays() != null && item.getDays() != 0) {
                viewHolder.getView(R.id.layoutDays).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.textDays).setText(item.getDays()+"");
            } else {
                viewHolder.getView(R.id.layoutDays).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(item.getEntryBy())) {
                viewHolder.getView(R.id.layoutEntryBy).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_entryBy).setText(item.getEntryBy());
            } else {
                viewHolder.getView(R.id.layoutEntryBy).setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(item.getStatusName())) {
                viewHolder.getView(R.id.layoutStatus).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.text_Status).setText(item.getStatusName());
            } else {
                viewHolder.getView(R.id.layoutStatus).setVisibility(View.GONE);
            }

            if (StringUtil.isNullOrEmpty(item.getRemarks())) {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.layoutRemarks).setVisibility(View.VISIBLE);
                viewHolder.getTextView(R.id.textRemarks).setText(item.getRemarks());
            }

            return convertView;



        }
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }
}
