/*
 * Turns a push message into a manual sync run: processFcm builds a ManualSync on this handler with
 * empty completion and failure callbacks, and starts it with the tasks the subclass returns for
 * the type. Subclasses see only the type and that ManualSync, not the Bundle or the JSON.
 */
package com.crystal.wallethr.fcm;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;

import java.util.List;

public abstract class SyncFcmMessageHandler extends FcmMessageHandler {
    private Context context;

    public SyncFcmMessageHandler(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void processFcm(String type, Bundle data, Object jsonData) {

        ManualSync manualSync = new ManualSync(this) {
            @Override
            protected void syncCompleted() {
            }

            @Override
            protected void syncFailed() {
            }
        };

        manualSync.start(getSyncTasks(type, manualSync));
    }

    public abstract List<SyncTask> getSyncTasks(String type, ManualSync manualSync);
}
