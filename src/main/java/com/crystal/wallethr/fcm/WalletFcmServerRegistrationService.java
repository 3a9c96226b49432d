/*
 * Fetches the current Firebase Cloud Messaging token, keeps a local copy and registers it with the
 * server together with the device IMEI. onHandleWork starts a plain thread that asks
 * FirebaseMessaging for the token. The success listener stores the token through DashboardActivity
 * and then posts it through ApiWebService. When the server accepts it, the token-update status is
 * recorded as true, which is the same status call FcmNewTokenSyncTask makes after its own
 * successful upload.
 */
package com.crystal.wallethr.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.web.ApiWebService;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class WalletFcmServerRegistrationService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID_FOR_ENQUEUE = 5003;
    public static final String TAG = WalletFcmServerRegistrationService.class.getSimpleName();

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d("FCM", "WalletFcmServerRegistrationService.onHandleWork");
        // onHandleWork returns as soon as the thread starts, so the work item ends before the
        // token arrives. Storing and uploading happen later, in the task listeners.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseMessaging.getInstance().getToken().
                            addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    // The token is stored before the upload, so a local copy
                                    // exists whatever the server answers.
                                    storeToken(token);
                                    sendRegistrationTokenToServer(token);
                                    CrystalLog.v(TAG, "Successfully received fcm token");
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    CrystalLog.v(TAG, "Failed to receive fcm token");
                                }
                            });

                } catch (Exception e) {
                    // This only catches exceptions thrown while the token request is being
                    // started. A failed token task is reported through the failure listener above
                    // instead.
                    CrystalLog.e(TAG, "Fcm error: ", e);
                }
            }
        });

        t.start();
    }

    private String getToken() {
        // Returns the token saved under "GCM_Registration_Id", or the empty string when none has
        // been saved.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return sp.getString("GCM_Registration_Id", "");
    }

    private void sendRegistrationTokenToServer(String token) {
        ApiWebService webService = new ApiWebService(this);
        String imei = HelperUtils.getPhoneIMEI(this);
        // The token is sent with the IMEI and the fixed values "FCM" and "WalletHR". The callback
        // is wrapped in RequestCompletedListenerWrapper with this service as its context.
        webService.sendGcmRegistrationId(
                token, imei, "FCM", "WalletHR",
                new RequestCompletedListenerWrapper<>(this, new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String message, Object object) {
                        DashboardActivity.storeGcmNewTokenUpdateStatus(getApplicationContext(), true);
                        CrystalLog.d("FCM Server response: ", ("success: " + message));
                    }

                    @Override
                    public void onError(String error, int responseCode) {
                        // On error the failure is only logged, and the update status is not set to
                        // true.
                        CrystalLog.e("FCM Server response: ", ("Error: " + error));
                    }
                }));
    }

    private void storeToken(String token) {
        DashboardActivity.storeGcmToken(this, token);
    }
}
