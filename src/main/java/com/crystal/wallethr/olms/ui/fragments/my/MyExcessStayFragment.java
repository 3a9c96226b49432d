/*
 * Feeds the signed-in user's aggregate attendance data to the shared excess-stay calendar through
 * one AggregateDataService created in onCreate. Refresh, the last-sync date and page loading all
 * use that service's own-user calls. A tap on a day opens the user's time-log dialog only when the
 * day holds usable data.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractExcessStayFragment;

import java.util.Date;

public class MyExcessStayFragment
	extends
		AbstractExcessStayFragment
{
	private AggregateDataService	aggService;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aggService = new AggregateDataService(getActivity());
	}
	
	
	@Override
	protected SyncTask[] getRefreshTask(Context context, ManualSync sync) {
		return new SyncTask[] { aggService.getMySyncHelper().getSyncTask(context, sync, false) };
	}
	
	
	@Override
	protected Date getLastSyncDate() {
		return aggService.getMyLastSync();
	}
	
	
	@Override
	public void onDateClicked(Date date) {
		// Reads whatever the calendar cached for that day; the cast assumes this screen's cache
		// holds IAggregateData.
		IAggregateData aggData = (IAggregateData) calendarView.getCache(date);
		// A day is skipped when nothing is cached, when no first in-punch is recorded, or when
		// there is no excess-stay value, so the dialog never opens on an empty day.
		if (aggData == null || aggData.getFirstInPunch() == null || aggData.getExcessStay() == null) {
			return;
		}
		showTimeLogDialog(aggData);
	}
	
	
	@Override
	protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggregateData) {
		return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(getActivity(), aggregateData);
	}
	
	
	@Override
	protected boolean loadPageData(Date startDate, Date endDate) {
		return aggService.getMyDataInRange(startDate, endDate, this);
	}
	
	
	public static MyExcessStayFragment create() {
		return new MyExcessStayFragment();
	}
}
