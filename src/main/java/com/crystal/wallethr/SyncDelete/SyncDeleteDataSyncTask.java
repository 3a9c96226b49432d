/*
 * Pulls delete records from the web service in pages and hands each one to the synchronizer
 * service of the module that owns its table. doSync posts the stored sync date and first-sync
 * flag. processData then routes each row through a cached executor per package and saves the new
 * sync date, and the success callback calls doSync again while the response has more rows.
 * Completion or failure unbinds every executor, and completion also clears the first-sync flag.
 * Both values live in preferences under keys built from syncID, for example
 * "SyncDelete_WalletSyncDelete_" followed by the sync_date resource string.
 */
package com.crystal.wallethr.SyncDelete;

import android.content.Context;
import android.text.format.DateUtils;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ISyncDelete;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.sync.SynchronizerService;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncDeleteDataSyncTask extends SyncTask
{
	public static final String TAG_NAME = SyncDeleteDataSyncTask.class.getSimpleName();
	private String syncID;
	private String syncMethod;
	/**
	 * Maps a namespace to a package name; findPackages fills it, and getExecutor looks it up by
	 * lowercased namespace.
	 */
	private Map<String, String> DeleteNamespacePackageMap = new HashMap<String, String>();
	/**
	 * One executor per package, reused while it stays connected.
	 */
	private Map<String, DeleteSyncExecutor> PackageDeleteSyncExecutors = new HashMap<String, DeleteSyncExecutor>();

	public SyncDeleteDataSyncTask(Context context, ISyncController syncController, String syncMethod)
	{
		super(context, syncController, false);
		syncID = "SyncDelete_" + syncMethod;
		this.syncMethod = syncMethod;
	}

	@Override
	public boolean doSync()
	{
		SyncDeleteWebService syncDeleteWebService = new SyncDeleteWebService(getContext(), LoginService.getInstance());

		JSONObject jsonObject = new JSONObject();
		try
		{
			// A failing put is only logged, so the request is still sent with whatever fields were
			// added.
			jsonObject.put(getContext().getString(R.string.sync_date), DateTimeHelper.ISO_FORMAT.format(getSyncDate()));
			jsonObject.put(getContext().getString(R.string.first_sync), isFirstTime());
		}
		catch (Exception ex)
		{
			CrystalLog.e(TAG_NAME, "doSync() :", ex);
		}
		JsonRequestContent content = new JsonRequestContent(jsonObject);

		syncDeleteWebService.callMethod(syncMethod, 0, content, true, new RequestCompletedListenerWrapper (getContext(),
				new RequestListener<SyncResponse>()
				{

					@Override
					public void onSuccess(String webServiceName, SyncResponse response)
					{
						try
						{
							processData(response);
						}
						catch (Exception ex)
						{
							CrystalLog.e("Sync", "Failed", ex);
							onSyncFailed(0, getContext().getString(R.string.internal_error));
							return;
						}

						if (response.isHasMore())
						{
							// processData has already saved the new sync date, so this call
							// requests the following page.
							doSync();
						}
						else
						{
							onSyncCompleted();
						}
					}

					@Override
					public void onError(String responseCode, int responseCodeInt)
					{
						onSyncFailed(responseCodeInt, responseCode);
					}
				}));
		return true;
	}

	private void processData(SyncResponse syncDeleteResponse)
	{
		// Data must be a List of ISyncDelete; any other type throws ClassCastException, which
		// onSuccess turns into a sync failure. An empty page returns here without saving a sync
		// date.
		if (((java.util.List<?>) syncDeleteResponse.getData()).size() == 0)
			return;

		findPackages();

		for (ISyncDelete row : (Iterable<ISyncDelete>) (Iterable) syncDeleteResponse.getData())
		{
			// table names arrive as "namespace.table"
			String[] splits = row.getTableName().split("\\.");

			// For example "ns.table" gives ns and table, while "table" or "a.b.c" are skipped.
			if (splits.length != 2)
				continue;

			String nsName = splits[0], tableName = splits[1];
			DeleteSyncExecutor dse = getExecutor(nsName);

			if (dse == null)
				continue;

			dse.processSyncDelete(row, tableName);
		}

		setSyncDate(syncDeleteResponse.getSyncDate());
	}

	/**
	 * Returns a connected executor for the namespace, or null. A cached executor that has lost its
	 * connection is unbound and replaced. A new one blocks for up to 10 seconds in
	 * waitTillConnected and is cached even if it failed to connect, so the next row for that
	 * package tries again.
	 */
	private DeleteSyncExecutor getExecutor(String nsName)
	{
		if (!DeleteNamespacePackageMap.containsKey(nsName.toLowerCase()))
			return null;
		String packageName = DeleteNamespacePackageMap.get(nsName.toLowerCase());
		DeleteSyncExecutor dse;

		if (PackageDeleteSyncExecutors.containsKey(packageName))
		{
			dse = PackageDeleteSyncExecutors.get(packageName);
			if (dse.isConnected())
				return dse;
			dse.unbind();
		}
		dse = new DeleteSyncExecutor(getContext(), packageName);
		dse.connect();
		dse.waitTillConnected();
		PackageDeleteSyncExecutors.put(packageName, dse);

		if (dse.isConnected())
			return dse;

		return null;
	}

	private void findPackages()
	{
		// The lookup runs again on each call for as long as the map is still empty.
		if (DeleteNamespacePackageMap.size() > 0)
			return;

		DeleteNamespacePackageMap = SynchronizerService.FindWalletHRModules(getContext());
	}

	private void setSyncDate(Date date)
	{
		// A null date is stored as 0, which getSyncDate reads back as the epoch.
		PreferenceHelper.setPreference(getContext(), getSyncID() + "_" + getContext().getString(R.string.sync_date), date == null ? 0 : date.getTime());
	}

	public Date getSyncDate()
	{
		return new Date(PreferenceHelper.getPreferenceLong(getContext(), getSyncID() + "_" + getContext().getString(R.string.sync_date), 0));
	}

	private void setFirstTime(boolean value)
	{
		PreferenceHelper.setPreference(getContext(), getSyncID() + "_" + getContext().getString(R.string.first_sync), value);
	}

	public boolean isFirstTime()
	{
		// Defaults to true until onSyncCompleted stores false.
		return PreferenceHelper.getPreferenceBoolean(getContext(), getSyncID() + "_" + getContext().getString(R.string.first_sync), true);
	}

	@Override
	public void onSyncCompleted()
	{
		disconnectService();
		// The flag is cleared only on completion, so after a failed run first_sync is sent as true
		// again.
		setFirstTime(false);
		super.onSyncCompleted();
	}

	@Override
	public void onSyncFailed(int errorCode, String message)
	{
		disconnectService();
		super.onSyncFailed(errorCode, message);
	}

	private void disconnectService()
	{
		for (Map.Entry<String, DeleteSyncExecutor> executor : PackageDeleteSyncExecutors.entrySet())
			executor.getValue().unbind();
	}
	
	@Override
	public String getSyncID()
	{
		return syncID;
	}

	@Override
	public long getSyncAgainIn()
	{
		// Asks for the next run one minute (60,000 ms) later.
		return DateUtils.MINUTE_IN_MILLIS;
	}
}
