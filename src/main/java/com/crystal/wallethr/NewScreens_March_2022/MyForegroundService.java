/*
 * Runs as a started foreground service that shows a notification and keeps a background thread
 * logging a message every two seconds until the service is destroyed. Each start interrupts any
 * earlier logging thread before creating a new one, so at most one loop is kept, and onDestroy
 * interrupts and drops the current one.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.crystal.wallethr.R;

public class MyForegroundService extends Service {
    private Thread thread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Background thread that logs every two seconds while the service runs
        if (thread != null) {
            // Interrupting the previous thread ends its loop, so repeated start commands do not
            // pile up logging threads.
            thread.interrupt();
        }
        thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (!Thread.currentThread().isInterrupted()){
                    Log.e("Service", "Service is running...");
                    try
                    {
                        Thread.sleep(2000);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        // Sleep clears the interrupt status when it throws, so the status is set
                        // again here; without it the while condition would stay true and the loop
                        // would never end.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        thread.start();

        String input = "Geofence service enabled for finding precise location";
        // Creating a channel that already exists with the same values has no effect, so this can
        // run on every start.
        NotificationChannel notificationChannel = new NotificationChannel
                ("Foreground Service ID", "Foreground Service ID", NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);

        Notification.Builder notiBuilder = new Notification.Builder(this,
                "Foreground Service ID")
                .setContentTitle(input)
                .setSmallIcon(R.mipmap.ic_launcher_foreground);
        Notification notification = notiBuilder.build();
        int NOTIFICATION_ID = 1001;
        // The notification id passed to startForeground must not be zero; 1001 is used for every
        // start.
        startForeground(NOTIFICATION_ID, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }
}
