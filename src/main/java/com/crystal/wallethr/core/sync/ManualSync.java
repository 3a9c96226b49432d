/*
 * Runs sync tasks one at a time from a queue, submitting each to a shared SynchronizationThread
 * and reporting progress through an overridable hook. Completion and failure reach subclasses on
 * the UI thread.
 */
package com.crystal.wallethr.core.sync;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.crystal.wallethr.core.web.SynchronizationThread;
import com.crystal.wallethr.core.web.WebService;

import java.util.LinkedList;
import java.util.List;

public abstract class ManualSync extends ContextWrapper implements ISyncController {

    protected static final String TAG = "ManualSync";
    protected static SynchronizationThread syncExecutor = SynchronizationThread.connect();
    protected LinkedList<SyncTask> syncQueue = new LinkedList<>();
    /**
     * total is the count given to start; progress counts the tasks submitted so far.
     */
    protected int total = 0;
    protected int progress = 0;

    public ManualSync(Context base) {
        super(base);
    }

    public void start(List<SyncTask> arrayList) {
        total = arrayList.size();
        progress = 0;
        for (SyncTask syncTask : arrayList) {
            syncQueue.add(syncTask);
        }
        nextSync();
    }

    public void start(SyncTask syncTask) {
        total = 1;
        progress = 0;
        syncQueue.add(syncTask);
        nextSync();
    }

    @Override
    public void stopSync() {
        WebService.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                syncFailed();
            }
        });

    }

    @Override
    public void nextSync() {
        if (syncQueue.size() > 0) {
            SyncTask syncTask = syncQueue.poll();
            // progress is incremented before it is reported, so three tasks give updateProgress
            // (3,1), (3,2) and (3,3) as each is submitted.
            int per = ++progress;
            updateProgress(total, per);
            Log.v(TAG, "SyncTask " + syncTask.getClass().toString() + " submited to ThreadPool");
            syncExecutor.submit(syncTask);
        } else {
            WebService.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    syncCompleted();
                }
            });
        }
    }

    @Override
    public void addAllTask(List<SyncTask> syncTask) {
        // Appends without changing total, so progress can rise above total.
        syncQueue.addAll(syncTask);
    }

    protected abstract void syncFailed();

    protected abstract void syncCompleted();

    /**
     * Does nothing by default; subclasses override it to show progress.
     */
    protected void updateProgress(int total, int progress) {
    }
}
