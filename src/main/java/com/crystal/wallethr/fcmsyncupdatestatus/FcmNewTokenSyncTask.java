/*
 * A sync task that keeps re-sending the stored FCM token to the server until an upload has been
 * accepted. doSync reads the "GCM_Registration_Update_Newtoken" flag. When the flag is set, it
 * reports completion at once. Otherwise it posts the saved token and IMEI and reports completion
 * or failure from the request callback, while getSyncAgainIn asks for a repeat after one minute.
 */
package com.crystal.wallethr.fcmsyncupdatestatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.web.ApiWebService;

public class FcmNewTokenSyncTask extends SyncTask {

    public static final String TAG_NAME = FcmNewTokenSyncTask.class.getSimpleName();
    private String syncID;

    public FcmNewTokenSyncTask(Context context, ISyncController syncController, String syncID){
        super(context, syncController, false);
        this.syncID =syncID;
    }

    @Override
    public boolean doSync() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        boolean statusNewupdate= sp.getBoolean("GCM_Registration_Update_Newtoken", false);
        // If the new token was already accepted, the task completes without any request.
        if (statusNewupdate) {
            onSyncCompleted();
        }

        if (!statusNewupdate) {
            // When no token is saved, the empty string is read and still sent.
            String gcmToken = sp.getString("GCM_Registration_Id", "");
            String imeiNum = HelperUtils.getPhoneIMEI(this.getContext());
            ApiWebService webService = new ApiWebService(this.getContext());

            webService.sendGcmRegistrationId(
                    gcmToken,
                    imeiNum,
                    "FCM",
                    "WalletHR",
                    new RequestCompletedListenerWrapper<>(this.getContext(), new RequestListener<Object>() {
                        @Override
                        public void onSuccess(String message, Object object) {
                            // The status is recorded before onSyncCompleted, so later runs take
                            // the early-completion branch.
                            DashboardActivity.storeGcmNewTokenUpdateStatus(getContext(), true);
                            CrystalLog.d("FCM GcmNewToken Server response: ", ("success: " + message));
                            onSyncCompleted();
                        }

                        @Override
                        public void onError(String error, int responseCode) {

                            // A forbidden response (matched by message or by code 403) only
                            // refreshes the cookie through Common.NewCookie. In that case the sync
                            // is neither completed nor failed in this callback.
                            if (error.equals(getContext().getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403) {
                                Common.NewCookie(getContext());
                            } else {
                                CrystalLog.d("FCM GcmNewToken Server response: ", ("Error: " + error));
                                onSyncFailed(responseCode, error);
                            }
                        }
                    }));
        }
        // Both branches return true; the real outcome arrives later through onSyncCompleted or
        // onSyncFailed.
        return true;
    }

    @Override
    public String getSyncID() {
        return syncID;
    }

    @Override
    public long getSyncAgainIn() {
        // 1000 * 60 = 60000 ms, which is one minute.
        return 1000 * 60;
    }
}
