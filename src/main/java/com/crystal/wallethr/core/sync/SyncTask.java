/*
 * Runnable that decides whether one sync runs now and reports to an ISyncController. run checks
 * the network, then the expiry time stored in default preferences under the sync ID. An expired or
 * unchecked task calls doSync, whose subclass reports back later through the SyncListener methods.
 * Completion stores the next expiry and the last-run time, then calls nextSync; a failure or a
 * missing network calls stopSync.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.web.NetworkHelper;

import java.util.Date;

public abstract class SyncTask implements Runnable, SyncListener
{
	public static final String LAST_SYNC = "_LastSync" ;
	private static final String TAG = "Sync";
	protected Context service;
	protected ISyncController callback;
	protected boolean checkExpiry = true;

	public SyncTask(Context service, ISyncController callback)
	{
		this(service, callback, true);
	}

	public SyncTask(Context service, ISyncController callback, boolean checkExpiry)
	{
		this.service = service;
		this.callback = callback;
		this.checkExpiry = checkExpiry;
	}

	public Context getContext()
	{
		return service;
	}

	@Override
	public void run()
	{
		if (!NetworkHelper.isNetworkAvailable(service))
		{
			Log.v(TAG, "Network unavailable");
			callback.stopSync();
			return;
		}

		if (!checkExpiry || isExpired())
		{
			Log.v(TAG, "Synchronizing " + toString());
			doSync();
		}
		else
		{
			Log.v(TAG, "SyncTask not exipred. " + toString());
			taskCompleted();
		}

	}

	public boolean isExpired()
	{
		// A missing or unreadable expiry reads as the epoch, so a first run is always expired.
		return getExpiryDate().before(new Date());
	}

	public abstract boolean doSync();

	protected void taskCompleted()
	{
		// With getSyncAgainIn at 3,600,000 ms and completion at 12:00, the task expires at 13:00.
		setExpiryDate(new Date(System.currentTimeMillis() + getSyncAgainIn()));
		callback.nextSync();
	}

	public Date getExpiryDate()
	{
		try
		{
			String prefName = getSyncID();
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(service);
			
			return new Date(pref.getLong(prefName, 0));
		}
		catch(Exception e) {
			return new Date(0);
		}
	}

	protected void setExpiryDate(Date date)
	{
		try
		{
			String prefName = getSyncID();
			
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(service);
			
			final SharedPreferences.Editor editor = pref.edit();
			editor.putLong(prefName, date.getTime());
			// SyncHelper.getLastSync reads this key.
			editor.putLong(prefName + LAST_SYNC, System.currentTimeMillis());
			editor.commit();
		}
		catch(Exception e) {
		}
	}

	@Override
	public void onSyncCompleted()
	{
		taskCompleted();
	}

	@Override
	public void onSyncFailed(int errorCode, String errorMessage)
	{
		// The sync ID is the log tag and the error message is the log text.
		Log.e(getSyncID(), errorMessage);
		callback.stopSync();
	}

	public abstract String getSyncID() ;

	public abstract long getSyncAgainIn();

	@Override
	public String toString()
	{
		return getSyncID();
	}
}
