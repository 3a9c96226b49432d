/*
 * Binds to the synchronizer service of one package and forwards delete records to it through the
 * remote interface. connect starts an asynchronous bind, onServiceConnected stores the interface
 * and wakes any thread blocked in waitTillConnected, and processSyncDelete does nothing until that
 * has happened. unbind releases the binding, and the flags connecting, connected and bound track
 * how far the bind has got.
 */
package com.crystal.wallethr.SyncDelete;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.crystal.wallethr.beans.ISyncDelete;
import com.crystal.wallethr.core.ISynchronizerService;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SynchronizerService;

public class DeleteSyncExecutor implements ServiceConnection
{
	public static final String TAG_NAME = DeleteSyncExecutor.class.getSimpleName();
	private ISynchronizerService service;
	private Context context;
	private String packageName;
	private boolean connecting = false;
	private boolean connected = false;
	private boolean bound = false;
	/**
	 * Monitor shared by waitTillConnected and onServiceConnected; the waiting thread blocks on it
	 * until the connection callback calls notifyAll.
	 */
	private Object lock = new Object();

	public DeleteSyncExecutor(Context context, String packageName)
	{
		this.context = context;
		this.packageName = packageName;
		this.connected = false;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public void connect()
	{
		try
		{
			Intent service = new Intent();
			// bound and connecting are set only if bindService does not throw; a throw skips them,
			// so unbind will not call unbindService for a bind that never started.
			service.setComponent(SynchronizerService.getComponent(packageName));
			context.bindService(service, DeleteSyncExecutor.this, Context.BIND_AUTO_CREATE);
			bound = true;
			connecting = true;
		}
		catch (Exception ex)
		{
			CrystalLog.e("Sync", "Connection Failed connect()" + packageName, ex);
			connected = false;
		}
	}

	public boolean isConnected()
	{
		return connected;
	}

	public boolean isConnecting()
	{
		return connecting;
	}

	public void waitTillConnected()
	{
		synchronized (lock)
		{
			if (isConnected())
				return;

			try
			{
				// Returns either on notification or when the timeout ends, so the caller must
				// check isConnected again afterwards.
				lock.wait(10000);//10 seconds, max time till lock released
			}
			catch (InterruptedException e)
			{
				CrystalLog.e(TAG_NAME, "wait failed :", e);
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		try
		{
			this.service = ISynchronizerService.Stub.asInterface(service);

			// The flags are set before notifyAll so that the woken waiter already sees connected
			// as true.
			connecting = false;
			connected = true;

			synchronized (lock)
			{
				lock.notifyAll();
			}

			CrystalLog.v("Sync", "Started Sync: " + name.getClassName());
		}
		catch (Exception ex)
		{
			unbind();

			CrystalLog.e("Sync", "Sync failed onServiceConnected" + packageName, ex);
			connected = false;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Clearing the interface makes processSyncDelete skip its calls until a new connection
		// arrives.
		service = null;
		this.connected = false;
		this.connecting = false;
	}

	public void unbind()
	{
		connecting = false;
		// Any binding made by connect() is released here, even if the connection never completed
		// or was lost.
		if (bound)
		{
			bound = false;
			context.unbindService(this);
		}
	}

	public void processSyncDelete(ISyncDelete data, String tableName)
	{
		try
		{
			// A null unique id is sent as an empty string and a null int id as 0; failures from
			// the remote call are logged and not rethrown.
			if (service != null && data != null)
				service.processSyncDelete(data.getCompanyId(), data.getAssociateId(),
						data.getUniqueId() == null ? "" : data.getUniqueId().toString(), data.getIntId() == null ? 0 : data.getIntId(), tableName);
		}
		catch (Exception ex)
		{
			CrystalLog.e("Sync", "processSyncDelete failed: " + packageName, ex);
		}
	}
}
