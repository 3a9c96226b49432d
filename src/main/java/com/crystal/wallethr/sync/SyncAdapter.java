/*
 * Entry point for framework-scheduled syncs. Each onPerformSync builds executors, binds each one
 * to its package's synchronizer service, and then blocks the sync thread. It polls every five
 * seconds until each executor is done, the runtime limit passes, or the thread is interrupted. The
 * finally block unbinds whatever is left. GetWalletHRApps is shared with ManualSync and here
 * builds one executor for the app's own package.
 */
package com.crystal.wallethr.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.crystal.wallethr.core.log.CrystalLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final long MAX_RUNTIME = 30 * 60 * 1000; // 30 minutes
    private long syncStartedTime;

    ContentResolver mContentResolver;
    private List<SyncExecutor> executors = new ArrayList<>();

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    /**
     *
     * {@inheritDoc} .
     */
    @Override
    public void onPerformSync(Account account,
                              Bundle extras,
                              String authority,
                              ContentProviderClient provider,
                              SyncResult syncResult) {
        CrystalLog.v("Sync", "Starting Sync");

        // The field is replaced on every sync, so executors from an earlier run are not reused.
        executors = GetWalletHRApps(getContext());

        if (executors.size() == 0) return;

        // Connect with Sync Executors
        for (SyncExecutor executor : executors) {
            // setForceSync is not called, so the service receives forceSync false, unlike
            // ManualSync.
            executor.connect();
        }

        // Wait for Sync Completed
        syncStartedTime = System.currentTimeMillis();
        try {
            while (true) {
                Iterator<SyncExecutor> iterator = executors.iterator();
                while (iterator.hasNext()) {
                    SyncExecutor executor = iterator.next();
                    // The same keep rule as ManualSync: an executor is kept only while it is
                    // unfinished and still synchronizing.
                    if (!executor.isSyncCompleted()) {
                        if (executor.isSynchronizing())
                            continue;
                    }

                    executor.unbind();
                    iterator.remove();
                }

                if (executors.size() == 0) break;

                // Abort when the maximum runtime is exceeded
                if (syncStartedTime + MAX_RUNTIME < System.currentTimeMillis()) {
                    CrystalLog.v("Sync", "Sync Aborted");
                    break;
                }

                Thread.sleep(5000);
            }
        } catch(InterruptedException ex) {
            // Restores the interrupt flag that sleep cleared; the finally block still unbinds
            // before the return.
            Thread.currentThread().interrupt();
            CrystalLog.v("Sync", "Sync Interrupted");
            return;
        } finally {
            // Runs on normal exit, abort and interrupt; executors already unbound in the loop were
            // removed from the list, and unbind is guarded by the bound flag anyway.
            for (SyncExecutor executor : executors) {
                executor.unbind();
            }
            executors.clear();
        }

        CrystalLog.v("Sync", "Completed Sync");
    }

    public static List<SyncExecutor> GetWalletHRApps(Context context) {
        List<String> packagesToSync = new ArrayList<>();
        packagesToSync.add(context.getPackageName());

        if (packagesToSync.size() == 0)
            return new ArrayList<>();

        List<SyncExecutor> executors = new ArrayList<>();
        for (String packageName : packagesToSync) {
            // Each executor binds through the application context, not the caller's context.
            executors.add(new SyncExecutor(context.getApplicationContext(), packageName));
        }

        return executors;
    }

}
