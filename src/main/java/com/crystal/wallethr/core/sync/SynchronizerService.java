/*
 * Runs a sync cycle as an Android service, started by START_SYNC or STOP_SYNC intents or through
 * the bound ISynchronizerService stub. startSync ignores requests while a run is active or tasks
 * are queued. internalStartSync waits for WalletHRServiceClient to connect and checks the login,
 * then continueSync fills syncQueue from the subclass's getSyncTasks. nextSync then submits queued
 * tasks one per call to the shared static SynchronizationThread, and starts a new round when the
 * queue is empty. onSyncComplete resets the run state, notifies and drops every registered
 * callback, and releases held wakeful intents. Static helpers find installed packages carrying a
 * matching SynchronizerService and read their module lists from service metadata.
 */
package com.crystal.wallethr.core.sync;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.crystal.wallethr.core.ISyncCallback;
import com.crystal.wallethr.core.ISynchronizerService;
import com.crystal.wallethr.core.WalletHRServiceClient;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.web.SynchronizationThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class SynchronizerService extends Service implements ISyncController {
    public static final String IS_WAKEFUL = "IsWakeful";
    public static final String SYNCHRONIZER_SERVICE = ".SynchronizerService";
    public static final String METADATA_MODULES = "com.crystal.wallethr.Modules";
    public static final String START_SYNC = "com.crystal.wallethr.core.START_SYNC";
    public static final String STOP_SYNC = "com.crystal.wallethr.core.STOP_SYNC";
    public static final String PREV_SYNC_RESET = "PREV_SYNC_RESET";
    /**
     * The cast makes the product long: 86400 * 1000 * 30 = 2,592,000,000 ms, which is above the
     * int maximum of 2,147,483,647.
     */
    public static final long PREV_SYNC_RESET_INTERVAL_IN_MILLIS = (long) (60 * 60 * 24) * 1000L * 30L; // 30 days in millis
    private static final String FIELDTRAC_PACKAGE_PREFIX = "com.crystal.wallethr.fieldtrac";
    private static final String WALLET_HR_PACKAGE_PREFIX = "com.crystal.wallethr";
    protected static final String TAG = "Sync";
    /**
     * Static, so every instance and subclass shares one executor, connected once by the static
     * initializer; connection waits, login checks and task runs are all submitted to it.
     */
    protected static SynchronizationThread syncExecutor;
    /**
     * Static because timer-started intents may outlive a service instance; each one holds a wake
     * lock until completeWakeful releases it.
     */
    private static Queue<Intent> wakefulIntents = new ConcurrentLinkedQueue<Intent>();

    static {
        syncExecutor = SynchronizationThread.connect();
    }

    protected Queue<SyncTask> syncQueue = new ConcurrentLinkedQueue<SyncTask>();
    /**
     * Counts continueSync rounds within one run; startup, completion and stop all set it back to
     * 0.
     */
    protected int retry = 0;
    /**
     * Filled only by remote startSync calls; onSyncComplete removes each entry after notifying it,
     * so a callback hears about exactly one run.
     */
    private Queue<ISyncCallback> mSyncCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Volatile because binder threads read these progress counters while the executor thread
     * updates them.
     */
    private volatile int totalTasks = 0;
    private volatile int completedTasks = 0;
    private volatile boolean synchronizing = false;
    private boolean forceSync;
    /**
     * With 2, one run builds task lists at most three times (retry 1, 2, 3); the fourth
     * continueSync call sees retry 3 > 2 and completes the run.
     */
    protected static int MAX_RETRY = 2;
    private SynchronizerService service = this;
    /**
     * The callback is queued before startSync is called, so a caller that arrives during a running
     * run is still notified when that run ends.
     */
    private IBinder mBinder = new ISynchronizerService.Stub() {

        @Override
        public void startSync(boolean force, ISyncCallback syncCallback)
                throws RemoteException {
            synchronized (mSyncCallbacks) {
                mSyncCallbacks.add(syncCallback);
            }
            service.startSync(force);
        }

        @Override
        public boolean isSynchronizing() throws RemoteException {

            return service.isSynchronizing();
        }

        @Override
        public void stopSync() throws RemoteException {
            service.stopSync();
        }

        @Override
        public int getTotalTasks() throws RemoteException {
            return totalTasks;
        }

        @Override
        public int getCompletedTasks() throws RemoteException {
            return completedTasks;
        }

        @Override
        public void processSyncDelete(int syncType, int id, String remoteFile,
                                      int columns, String values) throws RemoteException {
            service.processSyncDelete(syncType, id, remoteFile, columns, values);

        }

        @Override
        public void processGcm(String message, Bundle data)
                throws RemoteException {
            service.processGcm(message, data);

        }
    };

    private boolean isSynchronizing() {
        return this.synchronizing;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SyncTimerAlarmReceiver.configureAlarm(this, getClass());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service; such calls only fall
        // through to the default return.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals(START_SYNC)) {
            log(TAG, getPackageName() + " SyncService Started");
            if (intent.getBooleanExtra("IsFromTimer",
                    false)) {
                // Only timer-started intents are kept, so that completeWakeful can release their
                // wake locks once the run ends.
                wakefulIntents.add(intent);
            }
            startSync(false);

        } else if (intent != null && intent.getAction() != null
                && intent.getAction().equals(STOP_SYNC)) {
            log(TAG, getPackageName() + " SyncService Stopped");
            stopSync();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Drains the static queue and releases the wake lock of each intent the
     * WakefulBroadcastReceiver started the service with.
     */
    public void completeWakeful() {

        Intent wakefulIntent;
        while ((wakefulIntent = wakefulIntents.poll()) != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(wakefulIntent);
        }
    }

    protected void log(String tag, String log) {
        CrystalLog.v(tag, log);
    }

    protected void error(String tag, String message, Exception e) {
        CrystalLog.e(tag, message, e);

    }

    protected abstract void processGcm(String message, Bundle data);

    /**
     * The force flag is stored even when the call returns early, so it can still affect a run that
     * has not yet built its first task list.
     */
    protected void startSync(boolean forceSync) {
        this.forceSync = forceSync;
        if (isSynchronizing() || syncQueue.size() > 0) {
            return;
        }
        internalStartSync(0);

    }

    /**
     * connectretry counts one-second waits; calls 0 through 10 may wait, and call 11 stops the run
     * and reports failure, so the limit is about 11 seconds.
     */
    private void internalStartSync(final int connectretry) {
        if (connectretry > 10) {
            this.log(TAG, "Stopping sync since service not connecting");
            stopSync();
            return;
        }
        // Set before the connection check, so startSync rejects new requests during the waiting
        // phase as well.
        this.synchronizing = true;
        this.totalTasks = 0;
        this.completedTasks = 0;
        final WalletHRServiceClient client = WalletHRServiceClient.getInstance(this);
        if (!client.isServiceConnected()) {
            client.connectIfNot(false);
            this.log(TAG, "Waiting for Service to connect");
            syncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        internalStartSync(connectretry + 1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        syncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A user who is not logged in, or a failed remote call, ends the run through
                    // stopSync, and every callback gets onSyncFailed.
                    if (!client.isLoggedIn(0)) {
                        stopSync();
                        return;
                    }
                } catch (RemoteException e) {
                    stopSync();
                    return;
                }
                retry = 0;
                log(TAG, "Sync Started");
                continueSync();
            }
        });

    }

    private void continueSync() {
        System.gc();
        // A non-empty queue means tasks from the current round remain, so no new list is built.
        if (syncQueue.size() > 0) {
            return;
        }
        if (retry > MAX_RETRY) {
            Log.v(TAG, "Retry exceeds MAX_RETRY");
            onSyncComplete(false);
            return;
        }
        retry++;
        Log.v(TAG, "Retry : " + retry);
        // Forcing applies only to the first round; later rounds add only tasks that report
        // themselves expired.
        if (retry > 1) {
            forceSync = false;
        }
        List<SyncTask> tasks = getSyncTasks();
        // A task is queued if it has expired or the round is forced; checkExpiry tells it whether
        // to recheck. A task that throws is left out silently.
        for (SyncTask task : tasks) {

            try {
                // skip if sync is not expired
                if (!task.isExpired() && !forceSync) {
                    continue;
                }
                task.checkExpiry = !forceSync;
                Log.v(TAG, "SyncTask " + task.toString() + " added to Queue");
                syncQueue.add(task);
                totalTasks++;
            } catch (Exception e) {
            }
        }
        // A round that adds nothing ends the run as a success.
        if (syncQueue.size() > 0) {
            nextSync();
        } else
            onSyncComplete(false);
    }

    /**
     * Shared end point for success and stopSync (failure): state is cleared before callbacks run,
     * so a callback can start a new sync.
     */
    protected void onSyncComplete(boolean didSomethingFail) {
        this.retry = 0;
        this.synchronizing = false;
        syncQueue.clear();
        while (mSyncCallbacks.size() > 0) {
            ISyncCallback callback = mSyncCallbacks.remove();
            try {
                if (didSomethingFail) {
                    callback.onSyncFailed();
                } else {
                    callback.onSyncCompleted();
                }
            } catch (RemoteException e) {
                this.error(TAG, "Failed to callback", e);
            }
        }
        completeWakeful();
    }

    @Override
    public synchronized void nextSync() {
        SyncTask task = null;
        synchronized (syncQueue) {
            if (this.syncQueue.size() > 0) {
                task = this.syncQueue.poll();
                this.completedTasks++;
                Log.v(TAG, "SyncTask " + task.toString()
                        + " submitted to ThreadPool");
                SynchronizerService.syncExecutor.submit(task);
            } else if (this.synchronizing) {
                Log.v(TAG, "Queue is empty. Retry again");
                continueSync();
            }
        }
    }

    public abstract List<SyncTask> getSyncTasks();

    @Override
    public void addAllTask(List<SyncTask> tasks) {
        this.totalTasks += tasks.size();
        this.syncQueue.addAll(tasks);
    }

    @Override
    public synchronized void stopSync() {
        synchronized (this.syncQueue) {
            retry = 0;
            this.synchronizing = false;
            syncQueue.clear();
            onSyncComplete(true);
        }
    }

    public abstract void processSyncDelete(int type, int id, String remoteFile,
                                           int columns, String values);

    /**
     * The two known packages name their own service; any other package p maps to component
     * (com.crystal.wallethr, p + ".SynchronizerService").
     */
    public static ComponentName getComponent(String packageName) {
        if (packageName.equals(FIELDTRAC_PACKAGE_PREFIX)) {
            return new ComponentName(packageName, packageName + SYNCHRONIZER_SERVICE);
        } else if (packageName.equals(WALLET_HR_PACKAGE_PREFIX)) {
            return new ComponentName(packageName, packageName + SYNCHRONIZER_SERVICE);
        } else {
            return new ComponentName(WALLET_HR_PACKAGE_PREFIX, packageName + SYNCHRONIZER_SERVICE);
        }

    }

    /**
     * The service's metadata holds a string-array resource id, which is resolved in the package's
     * own resources; any exception, such as absent metadata or an unknown package, yields an empty
     * list.
     */
    public static List<String> getModules(Context context, String packageName) {
        try {
            ComponentName componentName = getComponent(packageName);
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    componentName, PackageManager.GET_META_DATA);
            int modules = info.metaData.getInt(METADATA_MODULES);
            String moduleArray[] = context.getPackageManager().getResourcesForApplication(packageName).getStringArray(modules);
            if (moduleArray == null)
                return new ArrayList<String>();
            List<String> list = new ArrayList<String>();
            for (String m : moduleArray)
                list.add(m);
            return list;
        } catch (Exception e) {

        }
        return new ArrayList<String>();
    }

    /**
     * Module names are lowercased keys mapped to their package; when two apps declare the same
     * module, the app listed later wins.
     */
    public static Map<String, String> FindWalletHRModules(Context context) {
        List<String> apps = FindWalletHRApps(context);
        Map<String, String> appmodules = new HashMap<String, String>();
        for (String app : apps) {
            try {
                List<String> modules = getModules(context, app);
                for (String module : modules) {
                    appmodules.put(module.toLowerCase(), app);
                }
            } catch (Exception e) {
            }
        }
        return appmodules;
    }

    /**
     * Keeps installed packages whose name starts with the prefix and that declare a service named
     * packageName + ".SynchronizerService"; packages that fail to load are skipped.
     */
    public static List<String> FindWalletHRApps(Context context) {
        List<String> apps = new ArrayList<String>();
        PackageManager mPm = context.getPackageManager();
        for (android.content.pm.PackageInfo pn : mPm.getInstalledPackages(0)) {
            if (pn.packageName.startsWith(WALLET_HR_PACKAGE_PREFIX)) {
                PackageInfo displayPackages = null;
                try {
                    displayPackages = mPm.getPackageInfo(pn.packageName, PackageManager.GET_SERVICES);
                    if (displayPackages.services != null) {
                        ServiceInfo[] services = displayPackages.services;
                        for (ServiceInfo serviceInfo : services) {
                            if (serviceInfo.name.equals(displayPackages.packageName
                                    + SYNCHRONIZER_SERVICE))
                                apps.add(displayPackages.packageName);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        System.gc();
        return apps;

    }

    // get sync tasks for the given tables
    public static List<SyncTask> getSyncTasks(Context context, Class<?>[] tables, ISyncController controller) {
        // The first call only records the current time. Later calls reset data once more than 30
        // days have passed, e.g. a record 31 days old gives 2,678,400,000 > 2,592,000,000 ms, and
        // the time is then recorded again.
        List<SyncTask> tasks = new ArrayList<SyncTask>();


        // check if previous reset is long time ago
        long prevReset = PreferenceHelper.getPreferenceLong(context, PREV_SYNC_RESET, -1);
        Date now = new Date();
        boolean reset = false;
        if (prevReset == -1) { // first class init
            PreferenceHelper.setPreference(context, PREV_SYNC_RESET, now.getTime());
        } else {
            long timeDiff = now.getTime() - prevReset;
            // reset data if the interval is due
            if (timeDiff > PREV_SYNC_RESET_INTERVAL_IN_MILLIS) {
                PreferenceHelper.setPreference(context, PREV_SYNC_RESET, now.getTime());
                CrystalLog.d(TAG, "Resetting all data");
                reset = true;
            }
        }

        for (Class<?> clazz : tables) {
            // BackgroundPost may contribute several tasks and is never reset.
            if (clazz.equals(BackgroundPost.class)) {
                tasks.addAll(BackgroundPost.getSyncTasks(context, controller)); // BACKGROUND POST TO SERVER
            } else {
                SyncHelper helper = SyncHelper.getSyncHelper(context, clazz);
                tasks.add(helper.getSyncTask(context, controller));
                // A reset happens after this class's task has been built.
                if (reset) {
                    helper.reset();
                }
            }
        }
        return tasks;
    }

    public static void resetDatabase(Context context, Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            // BackgroundPost has no SyncHelper, so it is skipped here too.
            if (clazz.equals(BackgroundPost.class)) {

            } else {
                SyncHelper helper = SyncHelper.getSyncHelper(context, clazz);
                helper.reset();
            }
        }
    }
}
