/*
 * Shows one subordinate's early-coming attendance calendar for a manager. It fills the hooks of
 * the abstract early-coming screen using that subordinate's associate id for data, sync, last sync
 * and dialogs. create stores the ApiMySubordinate in the arguments and onCreate reads it back, so
 * every hook relies on onCreate having run first. Tapping a date does nothing unless the cached
 * record has both an early-coming start and end. When it does, the base click handling runs and
 * then the choice dialog opens.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEarlyComingFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class SubAttendanceEarlyComingFragment extends AbstractAttendanceEarlyComingFragment {

    private AttendanceDataService attService;
    private ApiMySubordinate subordinate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attService = new AttendanceDataService(getActivity());
        Bundle b = getArguments();
        // This requires the fragment to have been built through create. Otherwise getArguments()
        // returns null, or the key is missing and subordinate stays null.
        subordinate = (ApiMySubordinate) b.getSerializable("APIMYSUBORDINATE");
    }

    @Override
    protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date) {
        return new AttendanceEarlyComingDialog.EmployeeEarlyComingDialog(getActivity(), subordinate.getAssociateId(), date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Called after the base view has been inflated, so the subordinate's name is applied to
        // that view.
        showEmployeeName(subordinate.getAssociateName());
        return view;
    }

    @Override
    protected SyncTask[] getRefreshTask(Context c, ManualSync sync) {
        // A single sync task, scoped to this subordinate's associate id, backs the manual refresh.
        return new SyncTask[]{attService.getSubAttendanceSyncHelper(subordinate.getAssociateId()).getSyncTask(c, sync, false)};
    }

    @Override
    protected Date getLastSyncDate() {
        return attService.getSubordinateLastSync(subordinate.getAssociateId());
    }

    @Override
    protected AttendanceTimeLogDialog getTimeLogDialog(final ITimeAttendance att) {
        return new AttendanceTimeLogDialog.EmployeeDayTimeLogDialog(getActivity(), subordinate.getAssociateId(), att);
    }

    @Override
    protected boolean loadPageData(Date dateFrom, Date dateTo) {
        // The date range, together with this fragment, is passed to the data service, and its
        // boolean result is returned to the base class unchanged.
        return attService.getSubordinateDataInRange(subordinate.getAssociateId(), dateFrom, dateTo, this);
    }

    @Override
    public void onDateClicked(Date date) {

        ITimeAttendance item = (ITimeAttendance) calendarView.getCache(date);
        DateTimeHelper.getTodayDate(-1);
        // Dates with no cached record are ignored.
        if (item == null) return;
        // Both ends are required. For example, a start with a null end makes the tap do nothing.
        if (item.getEarlyComingStart() != null && item.getEarlyComingEnd() != null) {
            showSuperOnDateClicked(date);
        }
    }

    /**
     * Runs the base date-click handling, then reads the cache again and opens the choice dialog
     * only if a record exists for the date.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
        ITimeAttendance item = (ITimeAttendance) calendarView.getCache(date);

        if (item != null) {
            showChoiceDialog(item, date);
        }
    }

    /**
     * Builds the fragment with the subordinate serialized under the key that onCreate reads.
     */
    public static SubAttendanceEarlyComingFragment create(ApiMySubordinate subordinate) {
        SubAttendanceEarlyComingFragment f = new SubAttendanceEarlyComingFragment();
        Bundle b = new Bundle();
        b.putSerializable("APIMYSUBORDINATE", subordinate);
        f.setArguments(b);
        return f;
    }

    @Override
    public void refresh() {
        // An external refresh behaves the same as pressing the refresh control.
        onRefreshClicked();
    }
}
