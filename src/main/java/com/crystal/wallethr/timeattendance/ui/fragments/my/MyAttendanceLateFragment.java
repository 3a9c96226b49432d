/*
 * Shows the current user's late-arrival calendar by feeding personal attendance data into the
 * shared late-attendance fragment. onCreate builds an attendance-data service and a time-log
 * service. The refresh, last-sync and page-loading overrides all read those services, so they work
 * only after onCreate has run. Date taps are passed on only for days with a full late period.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceLateFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLateDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class MyAttendanceLateFragment extends AbstractAttendanceLateFragment {

	private AttendanceDataService service;
	private AttendanceTimeLogService timeLogService;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both services are bound to the host activity, so getActivity() must be non-null at this
		// point.
		service = new AttendanceDataService(this.getActivity());
		timeLogService = new AttendanceTimeLogService(this.getActivity());
	}

	@Override
	protected AttendanceLateDialog getLateDialog(Date date) {
		return new AttendanceLateDialog.MyDayLateDialog(getActivity(), date);
	}

	@Override
	protected SyncTask[] getRefreshTask(Context cnt, ManualSync handler) {
		// Returns two tasks: the personal attendance sync comes first, then the time-log sync.
		return new SyncTask[] { service.getMySyncHelper().getSyncTask(cnt, handler, false),
				timeLogService.getSyncHelper().getSyncTask(cnt, handler, false) };

	}
	
	@Override
	public void onDateClicked(Date date) {
		// The calendar cache entry is cast without a check, so anything cached here must implement
		// ITimeAttendance.
		ITimeAttendance data = (ITimeAttendance) calendarView.getCache(date);
		DateTimeHelper.getTodayDate(-1);
	
		if (data == null) {
			// no cached attendance for this date
		}
		else if(!(data.getLateStart() != null && data.getLateEnd() != null)) {
			// no late period recorded on this date
		}
		else {
			// Reached only when both late start and late end are set; a day with just one of them
			// is ignored like an uncached day.
			showSuperOnDateClicked(date);					
		}
		
	}
	
	@Override
	protected Date getLastSyncDate() {
		// Earliest last sync of both services, or null if neither lies before the cutoff date.
		Date last = DateTimeHelper.getTodayDate(10);
		Date sync = (service.getMyLastSync() != null && last.getTime() > service.getMyLastSync().getTime()) ? service.getMyLastSync() : last;
		// Example: my sync is two hours before the cutoff and the time-log sync is null, so the
		// first result is kept.
		sync = (timeLogService.getLastSync() != null && sync.getTime() > timeLogService.getLastSync().getTime()) ? timeLogService.getLastSync() : sync;
		
		// A sync exactly at the cutoff also yields null, since times are compared by equality.
		return (sync.getTime() == last.getTime()) ? null : sync; 
	}

	@Override
	protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance info) {
		return new AttendanceTimeLogDialog.MyDayTimeLogDialog(this.getActivity(), info);
	}

	@Override
	protected boolean loadPageData(Date start, Date end) {
		// The fragment itself is passed in, and the service's boolean result goes straight back to
		// the base class.
		return service.getMyDataInRange(start, end, this);
	}
	
	public static MyAttendanceLateFragment create() {
		MyAttendanceLateFragment instance = new MyAttendanceLateFragment();
		return instance;
	}
	
	

}
