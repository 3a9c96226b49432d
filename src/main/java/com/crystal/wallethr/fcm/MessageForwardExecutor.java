/*
 * Binds to the SynchronizerService of a given package and forwards a push message over its AIDL
 * interface. Callers must call connect, then waitTillConnected, check isConnected, call
 * processGcm, and finally unbind. The lock links the waiting caller with onServiceConnected, which
 * fills service and wakes the waiter.
 */
package com.crystal.wallethr.fcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.crystal.wallethr.core.ISynchronizerService;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SynchronizerService;

public class MessageForwardExecutor implements ServiceConnection {

    public static final String TAG_NAME = "MessageForwardExecutor";
    private Context context;
    private String packageName;
    private boolean connecting = false;
    private boolean connected = false;
    private boolean bound = false;
    private ISynchronizerService service;

    private Object lock = new Object();

    public MessageForwardExecutor(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        connected = false;
    }

    public String getPackageName() {
        return packageName;
    }

    public void connect() {
        try {
            Intent intent = new Intent();
            intent.setComponent(SynchronizerService.getComponent(packageName));
            // BIND_AUTO_CREATE starts the service if it is not running; the flags are set only
            // when bindService returns without throwing, so after a failed attempt unbind skips
            // unbindService.
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            this.connecting = true;
            this.bound = true;
        } catch (Exception e) {
            CrystalLog.e("Sync", "Connection Failed connect()" + packageName, e);
            connected = false;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void waitTillConnected() {
        synchronized (lock) {
            if (connected) return;
            try {
                // Waits at most ten seconds and checks only once, so callers must read isConnected
                // afterwards to learn whether the binding arrived; an interrupt is logged and also
                // ends the wait.
                lock.wait(10 * 1000);
            } catch (InterruptedException e) {
                CrystalLog.e(TAG_NAME, "wait failed :", e);
            }
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {

        try {
            service = ISynchronizerService.Stub.asInterface(iBinder);
            connecting = false;
            connected = true;
            // connected is set before notifyAll, so a woken waiter sees true, and a waiter that
            // takes the lock later returns at once.
            synchronized (lock) {
                lock.notifyAll();
            }
            CrystalLog.v("Sync", "Started Sync: " + name.getClassName());
        } catch (Exception e) {
            unbind();
            CrystalLog.e("Sync", "Sync failed onServiceConnected" + packageName, e);
            connected = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With service null, later processGcm calls silently do nothing.
        service = null;
        connected = false;
        connecting = false;
    }


    /**
     * unbindService is called only when a bind was made.
     */
    public void unbind() {
        connecting = false;
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    public void processGcm(String gcmType, Bundle data) {

        try {
            // A null service drops the message; remote errors are logged, not thrown.
            if (service != null)
                service.processGcm(gcmType, data);
        } catch (Exception e) {
            CrystalLog.e("Sync", "processSyncDelete failed: " + packageName, e);
        }
    }
}
