/*
 * Adapts the shared attendance calendar to one subordinate, whose ApiMySubordinate comes from the
 * fragment arguments. Each hook that the base class uses, such as refresh tasks, last sync date,
 * page loading and per-day dialogs, either passes that subordinate's employee id or uses the
 * subordinate sync helpers of the five services built in onCreate. A mail action, shown only when
 * the subordinate has an office mail id, gathers the cached days with punch problems in the shown
 * period and opens a mail draft listing them. The regularize right is looked up once and then
 * cached.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.SendUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAttendanceFragment;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDatewiseOnDutyDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLateDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLeaveDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractHourlyOdDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractPermissionDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class SubordinateAttendanceFragment extends AbstractAttendanceFragment {
    public static final String SUBORDINATE = "Subordinate";
    private ApiMySubordinate subordinate;
    private AggregateDataService aggService;
    private DeviationService devService;
    private OnDutyService onDutyService;
    private LeaveRequestService leaveService;
    private PermissionService permissionService;
    private Drawable drawableStripe;
    private DRequestTypeEnum deviationRequest;
    private Boolean hasRightToRegularize;
    private String emailId;

    /**
     * Stores the subordinate under the APIMYSUBORDINATE key that onCreate reads back.
     */
    public static SubordinateAttendanceFragment create(ApiMySubordinate subordinate) {
        SubordinateAttendanceFragment fragment = new SubordinateAttendanceFragment();
        Bundle args = new Bundle();
        args.putSerializable("APIMYSUBORDINATE", subordinate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        onRefreshClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        aggService = new AggregateDataService(getActivity());
        devService = new DeviationService(getActivity());
        onDutyService = new OnDutyService(getActivity());
        leaveService = new LeaveRequestService(getActivity());
        permissionService = new PermissionService(getActivity());
        // The arguments must hold this entry, as create sets them. Otherwise subordinate is null
        // and getOffMailId throws.
        subordinate = (ApiMySubordinate) getArguments().getSerializable("APIMYSUBORDINATE");
        emailId = subordinate.getOffMailId();
        drawableStripe = getResources().getDrawable(R.drawable.stripe);

        // super.onCreate runs last, after the services, subordinate, mail id and stripe drawable
        // are set.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The mail item is added only for a non-empty mail id, so sendAttendanceMail always has a
        // recipient.
        if (emailId != null && emailId.length() > 0)
            inflater.inflate(R.menu.menu_mail, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_mail) {
            sendAttendanceMail();
        }
        // The mail item is still passed on to the base class after the mail is started.
        return super.onOptionsItemSelected(item);
    }

    private void sendAttendanceMail() {
        // Each call gets a clone, so any change these helpers make to the Calendar leaves the
        // view's own calendar as it was.
        Date beginDate = ApiMySubordinate.getFromDate((Calendar) calendarView.getCalendar().clone());
        Date Today = ApiMySubordinate.getToDate((Calendar) calendarView.getCalendar().clone());

        Calendar begin = Calendar.getInstance();
        begin.setTime(beginDate);

        Calendar end = Calendar.getInstance();
        end.setTime(Today);


        // Upper cutoff: the loop below stops at the first day after this date, even when the range
        // goes further.
        Date daystart = DateTimeHelper.getTodayDate(-1);

        String details = "";
        Date iterator = begin.getTime();
        // Walks one day at a time from begin through end. A day missing from the calendar view's
        // cache adds nothing, and any other day adds at most one line, checked in this order: no
        // in-out punch (skipped on holidays and week-offs), single punch, shortfall. For example,
        // with a range of the 1st to the 5th, a cutoff after the 5th, the 2nd a single punch and
        // the 4th a shortfall, details gets two lines.
        while (!begin.after(end) && !iterator.after(daystart)) {
            IAggregateData data = (IAggregateData) calendarView.getCache(iterator);

            if (data != null) {
                String date = DateTimeHelper.DATE_FORMAT.format(data.getDate());
                if (data.isNoInOutPunch() && !data.isHoliday() && !data.isWeekOff()) {
                    details += date + "\t\tNo in-out punch\n";
                } else if (data.isSinglePunch()) {
                    details += date + "\t\tSingle punch\n";
                } else if (data.isShortFall()) {
                    details += date + "\t\tShortfall\n";
                }
            }

            begin.add(Calendar.DATE, 1);
            iterator = begin.getTime();
        }

        // No deviations found means a toast and no mail draft.
        if (details.length() == 0) {
            showToast(getString(R.string.no_deviation_send));
            return;
        }

        details = "Check the below Deviations\n\n" + details;

        Log.v("Details", details);
        startActivity(SendUtil.composeMail(getContext(), details, new String[]{emailId}));
    }

    private void showToast(String msg) {
        FragmentActivity ctx = getActivity();
        // getActivity is null once the fragment is detached, and then no toast is shown.
        if (ctx != null) {
            Util.showToast(ctx, msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base class has built the view, so the header can show the subordinate's
        // name.
        showEmployeeName(subordinate.getAssociateName());

        return root;
    }


    /**
     * Lets callers run the base class's date-click behaviour directly.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync task_runner) {
        // Six tasks, one per data kind. Only the aggregate task is keyed by this subordinate's id;
        // the others use the services' subordinate helpers with no id.
        return new SyncTask[]{
                aggService.getSubAggregateSyncHelper(subordinate.getEmployeeId()).getSyncTask(context, task_runner, false),
                onDutyService.getSubordinateDatewiseODSyncHelper().getSyncTask(context, task_runner, false),
                onDutyService.getSubordinateHourlyODSyncHelper().getSyncTask(context, task_runner, false),
                permissionService.getSubordinatePODSyncHelper().getSyncTask(context, task_runner, false),
                leaveService.getSubordinateLeaveSyncHelper().getSyncTask(context, task_runner, false),
                devService.getSubordinateDeviationSyncHelper().getSyncTask(context, task_runner, false)
        };
    }

    /**
     * Returns the earliest last-sync date among five sources: aggregate for this employee,
     * datewise OD, hourly OD, permission and leave. Deviation is not checked. It starts from
     * getTodayDate(10) as a sentinel, and each step takes the stored date only when that date is
     * non-null and earlier. Example: aggregate synced on the 3rd, leave on the 2nd and the rest
     * null gives the 2nd.
     */
    @Override
    protected Date getLastSyncDate() {
        Date todayDate = DateTimeHelper.getTodayDate(10);
        Date lastSyncDate = todayDate;
        lastSyncDate = (aggService.getSubordinateLastSync(subordinate.getEmployeeId()) != null
                && lastSyncDate.getTime() > aggService.getSubordinateLastSync(subordinate.getEmployeeId()).getTime()) ?
                aggService.getSubordinateLastSync(subordinate.getEmployeeId()) : lastSyncDate;
        lastSyncDate = (onDutyService.getSubordinateDatewiseODLastSync() != null
                && lastSyncDate.getTime() > onDutyService.getSubordinateDatewiseODLastSync().getTime()) ?
                onDutyService.getSubordinateDatewiseODLastSync() : lastSyncDate;
        lastSyncDate = (onDutyService.getSubordinateHourlyODLastSync() != null
                && lastSyncDate.getTime() > onDutyService.getSubordinateHourlyODLastSync().getTime()) ?
                onDutyService.getSubordinateHourlyODLastSync() : lastSyncDate;
        lastSyncDate = (permissionService.getSubordinatePODLastSync() != null
                && lastSyncDate.getTime() > permissionService.getSubordinatePODLastSync().getTime()) ?
                permissionService.getSubordinatePODLastSync() : lastSyncDate;
        lastSyncDate = (leaveService.getSubLeaveLastSync() != null
                && lastSyncDate.getTime() > leaveService.getSubLeaveLastSync().getTime()) ?
                leaveService.getSubLeaveLastSync() : lastSyncDate;
        // Equal to the sentinel means no source was earlier, which is reported as null.
        lastSyncDate = lastSyncDate.getTime() == todayDate.getTime() ? null : lastSyncDate;
        return lastSyncDate;
    }

    /**
     * Each dialog factory below passes this subordinate's employee id, so the dialog shows that
     * person's records.
     */
    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData date) {
        return new AbstractDayTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    protected boolean loadPageData(Date from, Date to) {
        // This fragment is passed as the listener; the boolean result comes straight from the
        // service.
        return aggService.getSubordinateDataInRange(subordinate.getEmployeeId(), from, to, this);
    }

    @Override
    protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData date) {
        return new AbstractDayDeviationDialog.EmployeeDeviationDialog(getActivity(), subordinate.getEmployeeId(), date.getDate());
    }

    @Override
    protected AbstractDayLeaveDialog getLeaveDialog(Date date) {
        return new AbstractDayLeaveDialog.EmployeeLeaveDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    protected AbstractPermissionDialog getPermissionDialog(Date date) {
        return new AbstractPermissionDialog.EmployeePermissionDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    protected AbstractHourlyOdDialog getHourlyOdDialog(Date date) {
        return new AbstractHourlyOdDialog.EmployeeHourlyOnDutyDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    protected AbstractDatewiseOnDutyDialog getDatewiseOdDialog(Date date) {
        return new AbstractDatewiseOnDutyDialog.EmployeeDatewiseOnDutyDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    protected AbstractDayLateDialog getLateDialog(Date date) {
        return new AbstractDayLateDialog.EmployeeLateDialog(getActivity(), subordinate.getEmployeeId(), date);
    }

    @Override
    public boolean hasRightToRegularize() {
        // A null field means the right has not been looked up yet. After the first call, the
        // answer is kept for the life of the fragment.
        if (hasRightToRegularize != null)
            return hasRightToRegularize;

        String title = getString(R.string.Manager_Rights);
        // UUID.fromString throws IllegalArgumentException if this resource is not a valid UUID
        // string.
        UUID menuId = UUID.fromString(getString(R.string.Manager_UUID));
        hasRightToRegularize = aggService.hasMenuRights(menuId, title);
        return hasRightToRegularize;
    }
}
