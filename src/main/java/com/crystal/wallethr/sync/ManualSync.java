/*
 * Runs a forced sync on a background thread and reports progress and the result to a listener on
 * the UI thread. start launches a thread that runs run(). run() gets executors from
 * SyncAdapter.GetWalletHRApps, connects each one with force sync turned on, and then polls them
 * once a second. Each poll stores every package's task counts in statusDetailsMap and sums them
 * into totalTasks and completedTasks. Finished executors are unbound and dropped, and when none
 * remain the listener gets onSyncCompleted or onSyncFailed. The listener is held through a
 * WeakReference, so a listener that has been collected simply receives nothing.
 */
package com.crystal.wallethr.sync;

import android.content.Context;
import android.content.ContextWrapper;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SyncListener;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.web.WebService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ManualSync extends ContextWrapper implements Runnable {

    /**
     * Preference key read by firstSyncDone and written only when the instance created by
     * doFirstSync finishes without failure.
     */
    private static final String FIRST_TIME_SYNC = "FirstTimeSync";
    /**
     * A new thread is made only when there is none or the previous one has ended, so calling start
     * during a run only swaps the callback.
     */
    private Thread thread;
    private WeakReference<ManualSyncListener> callback;
    private int totalTasks = 0;
    private int completedTasks = 0;
    /**
     * Built by OR-ing every package's failed flag on each poll, so once any package reports
     * failure it stays set for this instance.
     */
    private boolean taskFailed = false;
    /**
     * Keyed by package name; entries stay after their executor is removed, so finished packages
     * still count toward the totals.
     */
    private Map<String, SyncStatusDetails> statusDetailsMap = new HashMap<>();
    /**
     * Set by doFirstSync; run() compares itself to this by identity to decide whether to record
     * the first-sync flag.
     */
    private static ManualSync _FirstSyncInstance;

    /**
     * Counts exceptions in the polling loop; with the check retry > 3, the fourth exception ends
     * the run as failed.
     */
    private int retry = 0;

    public interface ManualSyncListener extends SyncListener {
        void updateProgress(int total, int completed);
    }

    public static boolean firstSyncDone(Context context) {
        return PreferenceHelper.getPreferenceBoolean(context, FIRST_TIME_SYNC, false);
    }

    /**
     * Each call replaces the stored instance, so only the most recently started first-sync run can
     * set the flag.
     */
    public static void doFirstSync(Context context, ManualSyncListener callback) {
        _FirstSyncInstance = new ManualSync(context);
        _FirstSyncInstance.start(callback);
    }

    public class SyncStatusDetails {
        int totalTasks;
        int completedTasks;
        boolean failed;
        boolean completed;
    }

    public ManualSync(Context context) {
        super(context);
    }

    public void start(ManualSyncListener callback) {
        // The callback is replaced even when a run is already in progress, so progress then goes
        // to the newest listener.
        this.callback = new WeakReference<>(callback);
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        List<SyncExecutor> executors = SyncAdapter.GetWalletHRApps(this);
        // Connect with Sync Executors
        for (SyncExecutor executor : executors) {
            // Force sync makes onServiceConnected pass true to startSync; SyncAdapter leaves it
            // false.
            executor.setForceSync(true);
            executor.connect();
        }

        // With no executors the loop is skipped and the run reports success at once, because
        // taskFailed is still false.
        if (executors.size() > 0) {
            while (true) {
                try {
                    Iterator<SyncExecutor> iterator = executors.iterator();
                    while (iterator.hasNext()) {
                        SyncExecutor executor = iterator.next();

                        // Track sync status per package
                        SyncStatusDetails syncStatusDetails;
                        if (statusDetailsMap.containsKey(executor.getPackageName())) {
                            syncStatusDetails = statusDetailsMap.get(executor.getPackageName());
                        } else {
                            syncStatusDetails = new SyncStatusDetails();
                            statusDetailsMap.put(executor.getPackageName(), syncStatusDetails);
                        }

                        // Refreshed on every pass; while the executor is still connecting or
                        // unbound these read 0.
                        syncStatusDetails.totalTasks = executor.getTotalTasks();
                        syncStatusDetails.completedTasks = executor.getCompletedTasks();
                        syncStatusDetails.failed = executor.isSyncFailed();

                        // An executor stays only while it is unfinished and still synchronizing;
                        // completed, unbound or idle executors fall through and are removed.
                        if (!executor.isSyncCompleted() && executor.isSynchronizing())
                            continue;

                        syncStatusDetails.completed = true;
                        executor.unbind();
                        iterator.remove();
                    }

                    // Sums are rebuilt from the map on every pass, so nothing is added twice; for
                    // example, packages at 10/4 and 5/5 give total 15 and completed 9.
                    int totalTasks = 0;
                    int completedTasks = 0;

                    Iterator<Map.Entry<String, SyncStatusDetails>> statusIterator = statusDetailsMap.entrySet().iterator();
                    while (statusIterator.hasNext()) {
                        Map.Entry<String, SyncStatusDetails> entry = statusIterator.next();
                        totalTasks += entry.getValue().totalTasks;
                        completedTasks += entry.getValue().completedTasks;
                        taskFailed = taskFailed || entry.getValue().failed;
                    }

                    this.totalTasks = totalTasks;
                    this.completedTasks = completedTasks;

                    // The loop breaks before publishing, so the last pass sends no progress
                    // update; the completion or failure callback follows instead.
                    if (executors.size() == 0)
                        break;

                    publicProgressInThread(this.totalTasks, this.completedTasks);
                    Thread.sleep(1000);

                } catch (Exception e) {
                    // Catches any exception, including an interrupt during sleep; the loop then
                    // starts its next pass without sleeping.
                    CrystalLog.e("ManualSync", "Failed", e);
                    retry++;
                    if (retry > 3) {
                        // Returns straight away, so the success path and the first-sync preference
                        // are skipped.
                        stopSync();
                        return;
                    }
                }
            }
        }


        if (isSyncFailed()) {
            WebService.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    syncFailed();
                }
            });
        } else {
            // Identity check: a ManualSync built directly, or one replaced by a later doFirstSync,
            // never sets the flag.
            if (this == _FirstSyncInstance)
                PreferenceHelper.setPreference(ManualSync.this, FIRST_TIME_SYNC, true);

            WebService.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    syncCompleted();
                }
            });
        }
    }

    /**
     * Posted to the UI thread by run(); does nothing if the listener has been collected.
     */
    private void syncCompleted() {
        ManualSyncListener listener = callback.get();
        if (listener != null)
            listener.onSyncCompleted();
    }

    private void syncFailed() {
        ManualSyncListener listener = callback.get();
        // Always reports code 0 with the unable_to_sync string resource.
        if (listener != null)
            listener.onSyncFailed(0, getString(R.string.unable_to_sync));
    }

    /**
     * Totals are passed as final copies so the UI-thread runnable shows the values from this pass,
     * even if the fields change before it runs.
     */
    private void publicProgressInThread(final int total, final int progress) {
        WebService.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ManualSyncListener syncListener = callback.get();
                if (syncListener != null)
                    syncListener.updateProgress(total, progress);
            }
        });
    }

    private void stopSync() {
        WebService.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                syncFailed();
            }
        });
    }

    /**
     * Holds the sum from the last completed poll, or 0 before the first poll.
     */
    public int getTotalTasks() {
        return totalTasks;
    }

    public int getCompletedTasks() {
        return completedTasks;
    }

    public boolean isSyncFailed() {
        return taskFailed;
    }
}
