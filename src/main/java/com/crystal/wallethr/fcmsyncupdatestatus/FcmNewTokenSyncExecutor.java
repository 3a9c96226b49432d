/*
 * Binds to the SynchronizerService component of a given package and forwards sync-delete requests
 * to it over its ISynchronizerService binder interface. connect() starts the binding.
 * onServiceConnected then stores the interface proxy and wakes any thread blocked in
 * waitTillConnected. processSyncDelete calls through the proxy only while one is set, and unbind
 * releases the binding. The connecting, connected and bound flags are shared between the caller's
 * thread and the connection callbacks.
 */
package com.crystal.wallethr.fcmsyncupdatestatus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.crystal.wallethr.beans.ISyncDelete;
import com.crystal.wallethr.core.ISynchronizerService;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SynchronizerService;

public class FcmNewTokenSyncExecutor implements ServiceConnection {
    public static final String TAG_NAME = "DeleteSyncExecutor";
    private Context context;
    private ISynchronizerService service;
    /**
     * connecting is true from a successful connect() call until a connection callback or unbind.
     * connected is true only between onServiceConnected and a disconnect or failure.
     */
    private boolean connecting = false, connected = false;
    /**
     * bound records that bindService was issued, so unbind calls unbindService at most once per
     * connect().
     */
    private boolean bound = false;
    /**
     * This is the monitor that waitTillConnected blocks on and that onServiceConnected notifies.
     */
    private Object lock = new Object();
    private String packageName;

    public FcmNewTokenSyncExecutor(Context context, String packageName){
        this.context = context;
        this.packageName = packageName;
        this.connected = false;
    }

    public String getPackageName() {
        return packageName;
    }

    public void connect(){
        try{
            Intent intent = new Intent();
            intent.setComponent(SynchronizerService.getComponent(packageName));
            // BIND_AUTO_CREATE creates the service if it is not running. bound and connecting
            // become true whenever bindService returns without throwing.
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            bound = true;
            connecting = true;
        }
        catch(Exception e){
            CrystalLog.e("Sync", "Connection Failed connect()" + packageName,e);
            this.connected = false;
        }
    }

    public boolean isConnected(){
        return connected;
    }

    public boolean isConnecting(){
        return connecting;
    }

    public void waitTillConnected(){
        synchronized (lock){
            // If already connected, this returns at once. Otherwise it blocks for at most 10000 ms
            // (10 s) or until notified, with no retry loop, so callers should check isConnected
            // afterwards.
            if (connected) return;
            try {
                lock.wait(10000);
            }
            catch(InterruptedException ex){
                CrystalLog.e(TAG_NAME, "wait failed :",ex);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try{
            service = ISynchronizerService.Stub.asInterface(binder);
            this.connecting = false;
            // The flags are set before notifyAll, so a thread woken in waitTillConnected finds
            // connected true.
            this.connected = true;
            synchronized (lock){
                lock.notifyAll();
            }
            CrystalLog.v("Sync", "Started Sync: " + name.getClassName());
        }
        catch (Exception ex){
            this.unbind();
            CrystalLog.e("Sync", "Sync failed onServiceConnected" + packageName,ex);
            this.connected = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binding itself stays in place, so unbind is still needed. With BIND_AUTO_CREATE the
        // system may reconnect and call onServiceConnected again.
        this.service = null;
        this.connected = false;
        this.connecting = false;
    }

    public void unbind(){
        // Clearing connecting here covers a bind that never produced a callback.
        this.connecting = false;
        // unbindService is called whenever a binding is held, whether or not a service object
        // has arrived or has since been disconnected.
        if (bound){
            bound = false;
            context.unbindService(this);
        }
    }

    public void processSyncDelete(ISyncDelete sync, String syncId){
        try{
            // Reading the field once into a local variable means a concurrent
            // onServiceDisconnected, which sets it to null, cannot clear it between the null check
            // and the call.
            ISynchronizerService service = this.service;
            if (service != null && sync != null) {
                // A null unique id is sent as the empty string. Remote errors are logged below and
                // are not rethrown.
                service.processSyncDelete(sync.getCompanyId(), sync.getAssociateId(), sync.getUniqueId() == null ? "" : sync.getUniqueId().toString(), sync.getIntId(), syncId);
            }
        }
        catch (Exception ex){
            CrystalLog.e("Sync", "processSyncDelete failed: " + packageName, ex);
        }
    }
}
