/*
 * Binds to one package's synchronizer service, asks it to start a sync, and exposes that service's
 * progress to pollers. connect sets connecting and calls bindService. onServiceConnected calls
 * startSync with the forceSync flag and mBinder, and mBinder's methods set syncCompleted and
 * syncFailed when the service reports back. SyncAdapter and ManualSync drop an executor once
 * isSyncCompleted is true or isSynchronizing is false, then call unbind. The two status flags are
 * volatile because callback threads write them and the polling thread reads them.
 */
package com.crystal.wallethr.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.crystal.wallethr.core.ISyncCallback;
import com.crystal.wallethr.core.ISynchronizerService;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SynchronizerService;

public class SyncExecutor implements ServiceConnection {

    private Context context;
    private String packageName;
    /**
     * True from just before bindService until onServiceConnected, onServiceDisconnected, a failed
     * bind or unbind; while true, the task counters return 0.
     */
    private boolean connecting = false;
    private boolean forceSync = false;
    /**
     * Set once bindService has been called, even if it returned false, so unbind then still calls
     * unbindService.
     */
    private boolean bound = false;
    private volatile boolean syncCompleted; // true once sync has finished or cannot proceed
    private volatile boolean syncFailed; // true when the service reports a failed sync
    private ISynchronizerService service;

    /**
     * Passed to startSync so the remote service can report the outcome back to this executor.
     */
    private ISyncCallback mBinder = new ISyncCallback.Stub() {
        @Override
        public void onSyncCompleted() throws RemoteException {
            // Clears any earlier failure, so a completion arriving after a failure report counts
            // as success.
            syncFailed = false;
            syncCompleted = true;
        }

        @Override
        public void onSyncFailed() throws RemoteException {
            syncFailed = true;
            syncCompleted = true;
        }
    };

    public SyncExecutor(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.syncCompleted = false;
    }

    public String getPackageName() {
        return packageName;
    }

    public void connect() {
        try {
            Intent intent = new Intent();
            intent.setComponent(SynchronizerService.getComponent(packageName));
            // Set before bindService so that isSynchronizing() reports busy until
            // onServiceConnected; otherwise pollers would drop the executor at once.
            this.connecting = true;
            // BIND_AUTO_CREATE asks the system to create the service if it is not already running.
            boolean started = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            bound = true;
            // A refused bind marks the executor finished but not failed, so pollers drop it and it
            // counts as a success.
            if (!started) {
                connecting = false;
                syncCompleted = true;
            }
        } catch (Exception ex) {
            connecting = false;
            CrystalLog.e("Sync", "Connection Failed connect()" + packageName, ex);
            // An exception during binding is also treated as finished and not failed.
            syncCompleted = true;
        }
    }

    /**
     * Set whether all data should get update or just latest one.
     */
    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.service = ISynchronizerService.Stub.asInterface(iBinder);
            this.service.startSync(forceSync, mBinder);
            // Cleared only after startSync returns, so isSynchronizing keeps reporting busy during
            // the call.
            connecting = false;
            CrystalLog.v("Sync", "Started Sync: " + componentName.getClassName());
        } catch (Exception ex) {
            // If the service cannot start the sync, it is treated as failed and finished, and
            // connecting stays true.
            syncFailed = true;
            // Pollers check isSyncCompleted first, so the executor is dropped even though
            // connecting still makes isSynchronizing return true.
            syncCompleted = true;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Later getter calls see null and return 0 or false instead of calling the lost binder.
        service = null;
        // A lost connection ends this executor's sync; an unfinished sync counts as failed.
        if (!syncCompleted) syncFailed = true;
        syncCompleted = true;
        connecting = false;
    }

    public boolean isSyncCompleted() {
        return syncCompleted;
    }

    public boolean isSyncFailed() {
        return syncFailed;
    }

    /**
     * Returns false when no connection is in progress and no service is bound; a RemoteException
     * is logged and also gives false, so pollers drop the executor.
     */
    public boolean isSynchronizing() {
        try {
            if (connecting) return true;
            // Reads the field into a local once, so a disconnect that nulls it between the check
            // and the call cannot cause a NullPointerException.
            ISynchronizerService service = this.service;
            if (service == null) return false;
            return service.isSynchronizing();
        } catch (RemoteException ex) {
            CrystalLog.e("Sync", "Service is disconnected: " + packageName, ex);
        }

        return false;
    }

    /**
     * Returns 0 while connecting, when not connected, or when the remote call fails.
     */
    public int getTotalTasks() {
        try {
            if (connecting) return 0;
            ISynchronizerService service = this.service;
            if (service == null) return 0;
            return service.getTotalTasks();
        } catch (RemoteException ignored) {
        }

        return 0;
    }

    /**
     * Follows the same rules as getTotalTasks: 0 while connecting, when not connected, or when the
     * remote call fails.
     */
    public int getCompletedTasks() {
        try {
            if (connecting) return 0;
            ISynchronizerService service = this.service;
            if (service == null) return 0;
            return service.getCompletedTasks();
        } catch (RemoteException ignored) {
        }

        return 0;
    }

    public void unbind() {
        // Cleared first so isSynchronizing stops reporting busy even if the bind was never made.
        connecting = false;

        // Unbinds once bindService has been called.
        if (!bound) return;
        // Cleared before unbindService, so a second unbind call returns early.
        bound = false;
        context.unbindService(this);
    }
    /**
     * Forwards a push message to the connected service; with no service it is dropped, but the
     * second log line still runs.
     */
    public void processGcm(String key, Bundle bundle) {
        Log.d("SyncExecutor", "processGcm type " + key + " bundle " + bundle);
        try {
            ISynchronizerService service = this.service;
            if (service != null) {
                service.processGcm(key, bundle);
            }
            Log.d("SyncExecutor", "processGcm service " + this.service);
        } catch (Exception e) {
            CrystalLog.e("Sync", "processSyncDelete failed: " + packageName, e);
        }

    }
}
