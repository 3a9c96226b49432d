/*
 * Supplies the signed-in user's data to the shared effective-hours calendar. Each hook delegates
 * to one AggregateDataService, which is built in onCreate and must exist before any refresh,
 * last-sync or page-load call arrives. Tapping a day opens the user's own time-log dialog for that
 * day's aggregate record.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractDayTimeLogDialog;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractEffectiveHoursFragment;

import java.util.Date;

public class MyEffectiveHoursFragment
	extends
		AbstractEffectiveHoursFragment
{
	private AggregateDataService	aggService;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here rather than in a field initializer, because getActivity() returns null until
		// the fragment is attached.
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
	protected AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggregateData) {
		return new AbstractDayTimeLogDialog.MyDayTimeLogDialog(getActivity(), aggregateData);
	}
	
	
	@Override
	protected boolean loadPageData(Date startDate, Date endDate) {
		// This fragment is passed as the listener, so the service reports the loaded range back to
		// it.
		return aggService.getMyDataInRange(startDate, endDate, this);
	}
	
	
	public static MyEffectiveHoursFragment create() {
		return new MyEffectiveHoursFragment();
	}
}
