/*
 * Feeds the signed-in user's data to the shared late-arrival calendar. onCreate builds two
 * services: refresh syncs both aggregate data and time logs, while page loading reads only
 * aggregate data. A tap reaches the further click handling only for days whose cached record has a
 * late value. The reported last-sync time is the older of the two services' sync times.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAddEditDeviationRequestDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayDeviationDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayLateDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractLateFragment;

import java.util.Date;

public class MyLateFragment
	extends
		AbstractLateFragment
{
	private AggregateDataService	aggService;
	private TimeLogService			timeLogService;
	
	private DRequestTypeEnum		deviationRequest;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aggService = new AggregateDataService(getActivity());
		timeLogService = new TimeLogService(getActivity());
	}
	
	
	@Override
	protected AbstractDayLateDialog getLateDialog(Date date) {
		// Opens the signed-in user's own late dialog for the given date.
		return new AbstractDayLateDialog.MyDayLateDialog(getActivity(), date);
	}
	
	
	@Override
	protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
		// Aggregate data and time logs are refreshed together, which matches getLastSyncDate
		// reporting the older of their two sync times.
		return new SyncTask[] { aggService.getMySyncHelper().getSyncTask(context, sync, false),
				timeLogService.getSyncHelper().getSyncTask(context, sync, false) };
	}
	
	
	@Override
	public void onDateClicked(Date date) {
		IAggregateData aggData = (IAggregateData) calendarView.getCache(date);
		DateTimeHelper.getTodayDate(-1);
		if (aggData == null) {
			return;
		}
		
		// Days without a late value are ignored; the others are passed on through
		// showSuperOnDateClicked.
		if (aggData.getLate() != null) {
			showSuperOnDateClicked(date);
		}

	}
	
	
	@Override
	protected Date getLastSyncDate() {
		// The value from getTodayDate(10) serves as an upper bound. Each non-null sync time
		// earlier than the current candidate replaces it, so the older sync wins: aggregate data
		// synced at 09:00 and time logs at 08:30 give 08:30.
		Date todayDate = DateTimeHelper.getTodayDate(10);
		Date synctime = todayDate;
		if (aggService.getMyLastSync() != null && synctime.getTime() > aggService.getMyLastSync().getTime()) {
			synctime = aggService.getMyLastSync();
		}
		if (timeLogService.getLastSync() != null && synctime.getTime() > timeLogService.getLastSync().getTime()) {
			synctime = timeLogService.getLastSync();
		}
		// If neither sync time was earlier than the bound, as when neither service has synced, the
		// candidate is still the bound and null is returned.
		if (synctime.getTime() == todayDate.getTime()) {
			return null;
		}
		return synctime;
	}
	
	
	@Override
	protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggregateData) {
		return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(getActivity(), aggregateData);
	}
	
	
	@Override
	protected boolean loadPageData(Date startDate, Date endDate) {
		return aggService.getMyDataInRange(startDate, endDate, this);
	}
	
	
	public static MyLateFragment create() {
		return new MyLateFragment();
	}
	
	
	/**
	 * This screen supplies no deviation dialog for either hook; both return null.
	 */
	@Override
	protected AbstractDayDeviationDialog createDayDeviationDialog(IAggregateData aggregateData) {
		return null;
	}
	
	
	@Override
	protected AbstractAddEditDeviationRequestDialog createRequestDeviationDialog(IAggregateData aggregateData) {
		return null;
	}
}
