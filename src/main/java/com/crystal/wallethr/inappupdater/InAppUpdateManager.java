/*
 * Builder creates the Play AppUpdateManager for the activity, and each setter changes this same
 * object and returns it for chaining. checkForAppUpdate is asynchronous: on success the handler
 * first gets the status, then one of two branches may start a flow through startUpdate, and on
 * failure the handler gets UPDATE_ERROR_CHECK_FAILED. A started flow runs against the activity,
 * and its outcome comes back to that activity's onActivityResult under requestCode.
 */
package com.crystal.wallethr.inappupdater;

import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Asks Play whether a newer version of the app exists and, when one does, starts Play's update
 * flow with the given request code. Built with Builder(activity, requestCode) and the chained
 * setters; the handler hears the status of each check and any error.
 */
public class InAppUpdateManager {

    public interface InAppUpdateHandler {
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    private final AppCompatActivity activity;
    private final int requestCode;
    private final AppUpdateManager appUpdateManager;
    /**
     * Defaults when no setter is called: resuming is on and the mode is FLEXIBLE.
     */
    private boolean resumeUpdates = true;
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    private InAppUpdateHandler handler;

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    /**
     * Returns the manager itself; there is no separate build step.
     */
    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /**
     * With true, an immediate update that was started earlier and left unfinished is started
     * again on the next check.
     */
    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    public void checkForAppUpdate() {
        // Mode, handler and resume flag are read when the check completes, so a setter called
        // after checkForAppUpdate still affects that check.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (handler != null) {
                handler.onInAppUpdateStatus(new InAppUpdateStatus(appUpdateInfo));
            }
            int updateType = mode == Constants.UpdateMode.IMMEDIATE ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
            // A new update starts only if Play allows the chosen type; for example, with mode
            // IMMEDIATE and only FLEXIBLE allowed, nothing starts and only the status is reported.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
                startUpdate(appUpdateInfo, updateType);
            } else if (resumeUpdates
                    && appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // A resumed update always uses IMMEDIATE, whatever the mode is set to.
                startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
            }
        }).addOnFailureListener(e -> {
            if (handler != null) {
                handler.onInAppUpdateError(Constants.UPDATE_ERROR_CHECK_FAILED, e);
            }
        });
    }

    private void startUpdate(AppUpdateInfo appUpdateInfo, int updateType) {
        try {
            // Only SendIntentException is caught and reported as UPDATE_ERROR_START_APP_UPDATE;
            // any other exception propagates from the success callback.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            if (handler != null) {
                handler.onInAppUpdateError(Constants.UPDATE_ERROR_START_APP_UPDATE, e);
            }
        }
    }
}
