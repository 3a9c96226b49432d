/*
 * Re-initialises the shared DateTimeHelper every time this receiver gets a broadcast, and logs a
 * debug line first; the broadcast's contents are not read.
 */
package com.crystal.wallethr.olms.virtualpunch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;

public class TimeZoneChangedReceiver extends BroadcastReceiver {

    private static final String TAG = TimeZoneChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        CrystalLog.d(TAG, "Timezone changed DateTimeHelper.Init()");
        DateTimeHelper.Init();
    }
}
