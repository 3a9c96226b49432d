/*
 * Shows the user's own early-coming attendance on a calendar. onCreate builds an attendance data
 * service and a time-log service, and the rest of the class relies on both: refresh syncs them
 * together, page loads read from the attendance service, and the last-sync date takes the earlier
 * of their two sync times. A date tap goes on to the base handling and a choice dialog only when
 * the cached record has both an early-coming start and an early-coming end.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceEarlyComingFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceTimeLogDialog;

import java.util.Date;

public class MyAttendanceEarlyComingFragment extends AbstractAttendanceEarlyComingFragment {

	private AttendanceDataService attDataService;
	private AttendanceTimeLogService timeLogService;
	private DRequestTypeEnum deviationRequest;

	public static MyAttendanceEarlyComingFragment create() {
		return new MyAttendanceEarlyComingFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both services are created here, before the base class asks for refresh tasks, page data
		// or the last-sync date.
		attDataService = new AttendanceDataService(getActivity());
		timeLogService = new AttendanceTimeLogService(getActivity());
	}

	@Override
	protected AttendanceEarlyComingDialog getEarlyComingDialog(Date date) {
		return new AttendanceEarlyComingDialog.MyEarlyComingDialog(getActivity(), date);
	}

	@Override
	protected SyncTask[] getRefreshTask(Context context, ManualSync manualSync) {
		// Two tasks are returned in order: the user's attendance sync first, then the time-log
		// sync.
		SyncTask mySyncTask = attDataService.getMySyncHelper().getSyncTask(context, manualSync, false);

		SyncTask timeLogSyncTask = timeLogService.getSyncHelper().getSyncTask(context, manualSync, false);

		return new SyncTask[] { mySyncTask, timeLogSyncTask };
	}

	@Override
	protected AttendanceTimeLogDialog getTimeLogDialog(ITimeAttendance anAtt) {
		return new AttendanceTimeLogDialog.MyDayTimeLogDialog(getActivity(), anAtt);
	}

	@Override
	public void onDateClicked(Date date) {
		// The record comes from the calendar's cache, so a day that has not been loaded yet does
		// nothing.
		ITimeAttendance att = (ITimeAttendance) calendarView.getCache(date);
		DateTimeHelper.getTodayDate(-1);

		if (att == null) {
			return;
		}
		// Both early-coming times must be set before the tap is passed on.
		if (att.getEarlyComingStart() != null) {
			if (att.getEarlyComingEnd() != null) {
				showSupperOnDateClicked(date);
				return;
			}
		}

	}

	private void showSupperOnDateClicked(Date date) {
		// The base handler runs first. The record is then read again from the cache, and the
		// choice dialog is shown for it.
		super.onDateClicked(date);
		ITimeAttendance att = (ITimeAttendance) calendarView.getCache(date);
		if (att == null) {
			return;
		}
		showChoiceDialog(att, date);

	}

	@Override
	protected Date getLastSyncDate() {
		// Starts from the default window start and moves back to either service's last sync time
		// when that time is earlier. For example, if the attendance service synced before that
		// start and the time log synced even earlier, the time-log time is returned.
		Date fromWhen = DateTimeHelper.getTodayDate(10);
		Date lastSync = fromWhen;

		if (attDataService.getMyLastSync() != null) {
			if (fromWhen.getTime() > attDataService.getMyLastSync().getTime()) {
				lastSync = attDataService.getMyLastSync();
			}

		}
		if (timeLogService.getLastSync() != null) {
			if (lastSync.getTime() > timeLogService.getLastSync().getTime()) {
				lastSync = timeLogService.getLastSync();
			}
		}

		// No earlier sync than the default window start means nothing has been synced yet
		if (lastSync.getTime() == fromWhen.getTime()) {
			lastSync = null;
		}
		return lastSync;
	}

	@Override
	protected boolean loadPageData(Date fromDate, Date toDate) {
		// The result of the range load is passed back to the base class.
		return attDataService.getMyDataInRange(fromDate, toDate, this);
	}

}
