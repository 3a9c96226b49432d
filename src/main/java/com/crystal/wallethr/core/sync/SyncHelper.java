/*
 * Binds one synced data class to its web service, its database helper and its stored sync state.
 * The constructor reads the TwoWaySync annotation from the object class and builds the web service
 * by reflection. The Sync annotation, found by walking up the superclasses, supplies the sync ID,
 * the period and the secure flag. The nested SyncTask takes its timing and ID from the helper and
 * runs the sync through getServiceHelper. Sync times live in default shared preferences under keys
 * built from the sync ID, and reset clears them together with the table rows.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.crystal.wallethr.core.db.DatabaseHelperFactory;
import com.crystal.wallethr.core.db.IDatabaseHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.annotation.Sync;
import com.crystal.wallethr.core.sync.annotation.TwoWaySync;
import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.BaseWebService;

import java.util.Date;

import org.apache.http.Header;

public class SyncHelper<T> {

	/**
	 * Adapts the abstract SyncTask to a helper, so the expiry period and the preference key both
	 * come from the object class's Sync annotation.
	 */
	public static class SyncTask<T> extends com.crystal.wallethr.core.sync.SyncTask 
	{
		private SyncHelper<T> helper;

		public SyncTask(Context service, ISyncController callback, boolean checkExpiry, SyncHelper<T> helper) 
		{
			super(service, callback, checkExpiry);
			this.helper = helper;
		}

		public SyncTask(Context service, ISyncController callback, SyncHelper<T> helper) 
		{
			super(service, callback);
			this.helper = helper;
		}

		@Override
		public long getSyncAgainIn() 
		{
			return helper.getSyncEvery();
		}

		@Override
		public String getSyncID() 
		{
			return helper.getSyncID();
		}

		@Override
		public boolean doSync() 
		{
			// Only starts the web request and returns true at once; the outcome arrives later
			// through this task's SyncListener methods, for example onSyncCompleted, which leads
			// to taskCompleted. A new service helper is built on each call.
			helper.getServiceHelper().sync(this);
			return true;
		}
	}

	private BaseWebService service;
	private String syncMethod;
	private Class<T> objectClass;
	private TwoWaySync twoWaySync;
	Context context;
	private Sync sync;

	public SyncHelper(Context context,  Class<? extends BaseWebService> serviceClass, String syncMethod, Class<T> objectClass) 
	{
		this.context = context;
		this.syncMethod = syncMethod;
		this.objectClass = objectClass;
		this.twoWaySync = objectClass.getAnnotation(TwoWaySync.class);

		try 
		{
			// Any failure while creating the service is rethrown unchecked, so a constructed
			// helper always holds a service.
			service = (BaseWebService)ClassHelper.getObject(serviceClass, context);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Walks up the class hierarchy and returns the first {@link Sync} annotation found, or null.
	 */
	public static Sync getSyncAnnotationFromClass(Class<?> cls)
	{
		// The walk ends at Object, or when getSuperclass returns null, as it does for an
		// interface.
		while (!cls.equals(Object.class))
		{
			if (cls.isAnnotationPresent(Sync.class))
			{
				try 
				{
					return cls.getAnnotation(Sync.class);					
				} catch (Exception e)
				{

				}
			}
			cls = cls.getSuperclass();
			if (cls == null)
				break;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <X> SyncHelper<X> getSyncHelper(Context context, Class<? extends X> objectClass)
	{
		Sync sync = SyncHelper.getSyncAnnotationFromClass(objectClass);
		if(sync == null)
			return null;

		try 
		{
			// Passes the same four arguments that the SyncHelper constructor takes, in the same
			// order. A failure is printed and gives null, just like a class with no Sync
			// annotation.
			return (SyncHelper<X>) ClassHelper.getObject(sync.syncHelper(), context, sync.webService(), sync.methodName(), objectClass);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;

	}

	public ISyncServiceHelper<T> getServiceHelper()
	{
		// Object classes marked with TwoWaySync get the two-way helper; all others only download.
		if (twoWaySync != null)
		{
			return new TwoWaySyncServiceHelper(this);
		}
		else
			return new SyncServiceHelper<T>(this);
	}

	/**
	 * Builds a new database helper on each call; callers in this package close it when done.
	 */
	public IDatabaseHelper<T> getDatabaseHelper()
	{
		return DatabaseHelperFactory.createInstance(context, objectClass);
	}

	public SyncTask<T> getSyncTask(Context service, ISyncController callback, boolean checkExpiry)
	{
		return new SyncTask<>(service, callback, checkExpiry, this);
	}

	public SyncTask<T> getSyncTask(Context service, ISyncController callback)
	{
		return new SyncTask<>(service, callback, this);
	}

	public Class<T> getObjectClass() 
	{
		return objectClass;
	}

	public Context getContext() 
	{
		return context;
	}

	public BaseWebService getService() 
	{
		return service;
	}

	public String getSyncMethod() {
		return syncMethod;
	}

	public boolean isSecure() 
	{
		return getSyncAnnotation().isSecure();
	}

	protected Sync getSyncAnnotation() 
	{
		if (this.sync == null) 
		{

			Sync sync = getSyncAnnotationFromClass(getObjectClass());

			// Any public getter that reads the annotation, such as getSyncID, isSecure or
			// getSyncEvery, ends here when no class in the hierarchy is annotated.
			if (sync == null) 
				throw new IllegalArgumentException("Sync not supplied");

			return sync;
		}
		return sync;
	}

	public Date getSyncDate()
	{
		// For a sync ID of "Employees" the key is "Employees_SyncDate". A missing key reads as 0,
		// so the first request carries the epoch date.
		String prefName = getSyncID() + "_SyncDate";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return new Date(pref.getLong(prefName, 0));
	}

	public void setSyncDate(Date date) 
	{
		String prefName = getSyncID() + "_SyncDate";

		Log.v("SyncDate", prefName + " = " + date.toString());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(prefName, date.getTime()).commit();
	}

	public String getSyncID() 
	{
		return getSyncAnnotation().syncID();
	}

	public void reset() 
	{
		CrystalLog.v("SyncHelper: ", "Resetting: " + getSyncID());

		// Rows are deleted before the preferences are cleared. A database error is only logged, so
		// the preferences are cleared anyway.
		resetDB();

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		final SharedPreferences.Editor editor = pref.edit();

		resetSharedPreference(editor);

		editor.commit();
	}

	protected void resetSharedPreference(SharedPreferences.Editor editor) 
	{
		// Removes three keys: the server sync date, the last-run time written by SyncTask, and the
		// bare sync ID, which holds SyncTask's expiry time. Without the bare key, the next run
		// treats the task as expired.
		editor.remove(getSyncID() + "_SyncDate");
		editor.remove(getSyncID() + "_LastSync");
		editor.remove(getSyncID());
	}

	protected void resetDB()  
	{
		try
		{
			IDatabaseHelper<T> dbHelper = getDatabaseHelper();
			try
			{
				dbHelper.delete(null, null, null);
			}
			finally
			{
				// The helper is closed even if delete throws.
				dbHelper.close();
			}
		}
		catch (Exception e)
		{
			Log.e("Error", "Error", e);
		}
	}

	public SyncRequestBean createRequest()  
	{
		return new SyncRequestBean(this);
	}

	public boolean isResetSyncStatus()
	{
		return twoWaySync != null && twoWaySync.resetSyncStatus();
	}

	public long getSyncEvery()
	{
		return getSyncAnnotation().syncEvery();
	}

	/**
	 * Returns null when nothing was stored, whereas getSyncDate falls back to the epoch.
	 */
	public Date getLastSync()
	{
		String prefName = getSyncID() + "_LastSync";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		if (!pref.contains(prefName))
			return null;

		return new Date((pref.getLong(prefName, 0)));
	}

	/**
	 * The request body that SyncServiceHelper wraps in JsonRequestContent. The no-argument
	 * constructor leaves SyncDate empty.
	 */
	public static class SyncRequestBean
	{
		public String SyncDate = "";

		public SyncRequestBean()
		{
		}

		public SyncRequestBean(SyncHelper requester) 
		{
			SyncDate = DateTimeHelper.ISO_FORMAT.format(requester.getSyncDate());
		}
	}

	/**
	 * Hook called by SyncServiceHelper.storeData after the page is committed, while the database
	 * is still open; the base class does nothing.
	 */
	public void onSync(IDatabaseHelper<T> helper, SQLiteDatabase db, Object result, Header[] headers) {
		
	}

}
