/*
 * Shows one employee's late entries to HR on the calendar supplied by AbstractLateFragment. The
 * employee arrives as a serializable argument from createfragment. For each page range,
 * loadPageData fetches that employee's HR aggregate data through AggregateDataService. Clicking a
 * day runs the base click handling and opens a choice dialog, but only when its cached data has a
 * late value. The late and time-log dialogs are HR employee variants bound to the same employee
 * id; refresh tasks, last sync date and the deviation dialogs are returned as null.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAddEditDeviationRequestDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLateDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractLateFragment;

import java.util.Date;

/**
 * Fragment to show employee late to hr
 *
 * 
 */
public class HRLateFragment extends AbstractLateFragment {

    /**
     * Argument key shared by createfragment and onCreate.
     */
    public static final String EMPLOYEE = "Employee";
    private DRequestTypeEnum deviationRequest;

	// Service to fetch summary data
    private AggregateDataService service;
    private ApiEmployeeInfo employee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AggregateDataService(getActivity());
		Bundle bundle = getArguments();
		// Must be present: onCreateView, the loaders and the dialog factories dereference employee
		// without a null check.
		employee = (ApiEmployeeInfo) bundle.getSerializable(EMPLOYEE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has built the view; shows the employee's name and hides the last-sync
        // label.
        showEmployeeName(employee.getAssociateName());
        hideLastSync();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Refresh is removed after the parent has populated the menu.
        menu.removeItem(R.id.action_refresh);
    }

    /**
     * On date click on calendar
     * Shows the choice dialog only for days with a late entry
     */
    @Override
    public void onDateClicked(Date date) {
        IAggregateData dayData = (IAggregateData) calendarView.getCache(date);
        // No cached data for the day means no dialog.
        if (dayData == null) return;

        DateTimeHelper.getTodayDate(-1);
        // Only days whose data has a late value react; clicks on other days are ignored.
        if(dayData.getLate() != null ){
            showSuperOnDateClicked(date);
        }
    }

    /**
     * Show on date click dialog for call from calendar
     * @param date
     */
    @Override
    public void showSuperOnDateClicked(Date date){
        // Runs the parent's click handling first, then re-reads the cache and shows the choice
        // dialog if data is still present.
        super.onDateClicked(date);
        IAggregateData dayData = (IAggregateData) calendarView.getCache(date);
        if(dayData != null){
            showChoiceDialog(dayData, date);
        }
    }

    @Override
    protected boolean loadPageData(Date from, Date to) {
        // Loads HR aggregate data for this employee over the page range; the returned flag goes
        // back to the base class.
        return service.getHRDataInRange(employee.getEmployeeId(), from, to, this);
    }

    @Override
    protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
        return null;
    }

    @Override
    protected Date getLastSyncDate() {
        return null;
    }

    @Override
    protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData dayData) {
        return null;
    }

    @Override
    protected AbstractDayLateDialog getLateDialog(Date date) {
        // The late dialog is the HR variant, scoped to this employee's id and the clicked date.
        return new AbstractDayLateDialog.HREmployeeLateDialog(getActivity(), employee.getEmployeeId(), date);
    }

    @Override
    protected AbstractAddEditDeviationRequestDialog createRequestDeviationDialog(IAggregateData dayData) {
        return null;
    }

    @Override
    protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData dayData) {
        // The time-log dialog is likewise the HR variant, given this employee's id and the day's
        // data.
        return new AbstractDayTimeLogDialog.HREmployeeDayTimeLogDialog(getActivity(), employee.getEmployeeId(), dayData);
    }

	/**
	 * Show fragment for employee data
	 * @param employee
	 * @return fragment for the given employee
	 */
	public static HRLateFragment createfragment(ApiEmployeeInfo employee){
		HRLateFragment fragment = new HRLateFragment();
		Bundle bundle = new Bundle();
        // Stores the whole employee object, which onCreate reads back with getSerializable.
        bundle.putSerializable(EMPLOYEE, employee);
		fragment.setArguments(bundle);

		return fragment;
	}
}
