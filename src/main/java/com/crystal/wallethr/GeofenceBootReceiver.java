/*
 * Logs each broadcast it receives and asks GeofenceHelper to schedule the geofence job service.
 * Only a boot-completed intent also re-registers alarms through SetAlarm.
 */
package com.crystal.wallethr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.eip.eipnotification.SetAlarm;
import com.crystal.wallethr.geofence.GeofenceHelper;

public class GeofenceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CrystalLog.v("GeoFenceBootReceiver","Boot Completed");
        GeofenceHelper.scheduleGeofenceJobService(context,true);
        // A null intent or any other action still gets the geofence step but no alarm setup.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SetAlarm mSetAlarm = new SetAlarm();
            mSetAlarm.alarmSetter(context);
        }
    }

}
