package com.crystal.wallethr.travel;

import com.crystal.wallethr.fcm.WalletFcmListenerService;
import com.crystal.wallethr.stubserver.PushEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Date;

import org.robolectric.Robolectric;

/** Steps the travel tests share beside the common ones: dates and pushes. */
final class TravelSteps extends Steps {

    private TravelSteps() {
    }

    static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTime();
    }

    /** The server's push to the user's device, handed to the app's messaging service as the Firebase host does. */
    static void push(AppDriver app, String user, String gcmType) {
        WalletFcmListenerService service = Robolectric.buildService(WalletFcmListenerService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("wallethr@fcm.googleapis.com")
                .setData(PushEndpoints.message(app.server, user, gcmType, null, null)).build();
        Thread host = new Thread(() -> service.onMessageReceived(message), "Firebase-Messaging-Intent-Handle");
        host.start();
        app.waitFor(() -> !host.isAlive());
    }
}
