/*
 * Holds the sync configuration and account helpers used by the sync adapter: the account type and
 * authority, the periodic interval constants, and ClassesToSync, the table classes that may be
 * synced. getSyncTasks filters that list by each class's Module annotation against the module ids
 * stored locally, then asks SynchronizerService to build tasks for the classes that remain. After
 * the first sync it also puts two sync-delete tasks at the front, and it always adds an FCM token
 * task. The account helpers create, look up and remove the account of ACCOUNT_TYPE through
 * AccountManager.
 */
package com.crystal.wallethr.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.crystal.wallethr.SyncDelete.SyncDeleteDataSyncTask;
import com.crystal.wallethr.beans.ApiGeofenceModel;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.ApiTerminologyModel;
import com.crystal.wallethr.beans.CardSettingModel;
import com.crystal.wallethr.beans.MobileUserLive;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.sync.SynchronizerService;
import com.crystal.wallethr.core.sync.annotation.Module;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.files.ApiMagazine;
import com.crystal.wallethr.eip.beans.files.ApiPolicy;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.fcmsyncupdatestatus.FcmNewTokenSyncTask;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.beans.ApiMyAggregateData;
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.beans.ApiMyLeave;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.ApiMyRegularization;
import com.crystal.wallethr.olms.beans.ApiMyTimeLog;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.olms.virtualpunch.ApiTimeLogApprovalModel;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.ui.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SyncUtil {

    /*
     * Always create your own unique Android account type.
     * If you don't, and another app installed on the device uses the generic type,
     * that app can read data that is synced by your app.
     */
    public static final String ACCOUNT_TYPE = "crystal.wallet.mobile";

    /**
     * Content provider authority that the sync framework pairs with ACCOUNT_TYPE.
     */
    public static final String AUTHORITY = "com.crystal.wallethr.sync.WalletContentProvider";

    /*
     * Define the SyncAdapter timer period.
     * Defining when sync or adapter scheduled to perform again.
     */
    public static final long SYNC_INTERVAL_IN_MINUTES = 15L;
    /**
     * Seconds in one minute, used to turn SYNC_INTERVAL_IN_MINUTES into seconds.
     */
    public static final long SECONDS_PER_MINUTE = 60L;
    /**
     * 15 minutes × 60 gives 900 seconds.
     */
    public static final long SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES * SECONDS_PER_MINUTE;
    /**
     * 900 seconds × 1000 gives 900,000 ms.
     */
    public static final long SYNC_INTERVAL_IN_MILLIS = SYNC_INTERVAL*1000;
    /**
     * One hour, which is 3,600,000 ms.
     */
    public static final long MANUAL_SYNC_INTERVAL_IN_MILLIS = TimeUnit.HOURS.toMillis(1);

    /*
     * Only list classes for tables which should be synced;
     * unwanted entries take extra time and battery.
     */
    public static Class<?>[] ClassesToSync = {
            BackgroundPost.class
            , ApiTerminologyModel.class
            , ApiMenuModel.class
            , ApiModuleModel.class
            , ApiMyInfo.class
            , ApiMySubordinate.class
            , ApiModuleSettingModel.class
            , ApiProfile.class
            , ApiAnnouncement.class
            , ApiEvent.class
            , ApiThoughts.class
            , ApiBirthdayEmployee.class
            , ApiNewJoineesEmployee.class
            , ApiPromotionEmployee.class
            , ApiServiceAnniversaryEmployee.class
            , ApiWeddingAnniversaryEmployee.class
            , ApiPolling.class
            , ApiMagazine.class
            , ApiPolicy.class
            , ApiPayDetails.class
            , ApiSubAggregateData.class
            , ApiSubLeave.class
            , ApiSubDateWiseOD.class
            , ApiSubHourlyOD.class
            , ApiSubPermission.class
            , ApiMyAggregateData.class
            , ApiMyTimeLog.class
            , ApiLeaveType.class
            , ApiMyLeave.class
            , ApiMyDateWiseOD.class
            , ApiMyHourlyOD.class
            , ApiMyPermission.class
            , ApiMyRegularization.class
            , ApiSubRegularization.class
            , ApiTimeLogApprovalModel.class
            , ApiSubTimeLogGeoApprovalModel.class
            , ApiGeofenceModel.class
            , CardSettingModel.class
            , CalendarSettingModel.class
            , ApiAttendanceEventType.class
    };


    /**
     * Create a new dummy account for the sync adapter
     *
     */
    public static boolean CreateSyncAccountIfNotExist(Context context, String userName) {
        // The account is named after userName, but that name is used only when no account of this
        // type exists yet.
        Account newAccount = new Account(userName, ACCOUNT_TYPE);
        // Any existing account of ACCOUNT_TYPE counts, whatever its name, so this returns true
        // without creating a second one.
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        /*
         * If you don't set android:syncable="true" in
         * in your <provider> element in the manifest,
         * then call context.setIsSyncable(account, AUTHORITY, 1)
         * here.
         */
        if (accountManager.getAccountsByType(ACCOUNT_TYPE).length > 0) return true;

        // Reached only when no account of the type exists; it adds the account with a null
        // password and null user data and returns AccountManager's success flag.
        return accountManager.addAccountExplicitly(newAccount, null, null);
    }

    /**
     * With several accounts of the type, the first one in AccountManager's list is returned.
     */
    public static Account GetSyncAccount(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accountList = accountManager.getAccountsByType(ACCOUNT_TYPE);

        if (accountList.length == 0) {
            // Creates the account under the logged-in user's name when one is known, then reads
            // the list again once and returns the first match, or null if there is still none.
            String userName = CoreAppLoginService.getSingleton().getUsername();
            if (!StringUtil.isNullOrEmpty(userName)) {
                CreateSyncAccountIfNotExist(context, userName);
            }
            accountList = accountManager.getAccountsByType(ACCOUNT_TYPE);
            if (accountList.length == 0) return null;
        }
        return accountList[0];
    }

    /**
     * GetSyncAccount may create the account before it is removed; returns false when no account
     * exists afterwards or removal fails.
     */
    public static boolean removeAccount(Context context) {
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account account = GetSyncAccount(context);
        return account != null && accountManager.removeAccountExplicitly(account);
    }

    /**
     * Builds the task list for one sync run; any exception returns an empty list, so no tasks run
     * in that case.
     */
    public static List<SyncTask> getSyncTasks(Context context, ISyncController controller) {
        HashSet<String> modulesAvailable = new HashSet<>();
        try {
            modulesAvailable = getModulesAvailable(context);

            List<Class<?>> validClassToSync = new ArrayList<>();
            for (Class<?> classToSync : ClassesToSync) {
                // Classes without the Module annotation always pass the filter.
                Module module = classToSync.getAnnotation(Module.class);
                if (module != null) {
                    // The outer test passes a class whose defaultSync is set, or whose lower-cased
                    // moduleId is among the stored ids; a class that fails it is skipped, because
                    // the else belongs to the inner if.
                    if (module.defaultSync() || (!StringUtil.isNullOrEmpty(module.moduleId()) && modulesAvailable.contains(module.moduleId().toLowerCase())))
                        if ((modulesAvailable.contains("ff1c1a44-2cf6-4335-9c76-4c9fea003a8e")) && (!module.moduleId().equalsIgnoreCase("E4E5B55D-9734-4A01-9E93-534F94994E5D")) || StringUtil.isNullOrEmpty(module.moduleId())) {
                            // When the first hard-coded id is among the stored modules, a class is
                            // added unless its moduleId equals the second hard-coded id, ignoring
                            // case; a class with an empty moduleId is always added.
                            validClassToSync.add(classToSync);
                        } else {
                            // Reached for classes whose id matches the second hard-coded id, or,
                            // when the first id is absent, for any non-empty moduleId; in that
                            // case every class that passed the outer test is added.
                            if (!modulesAvailable.contains("ff1c1a44-2cf6-4335-9c76-4c9fea003a8e")) {
                                validClassToSync.add(classToSync);
                            }
                        }
                } else {
                    validClassToSync.add(classToSync);
                }
            }

            Class<?>[] classesToSync =
                    validClassToSync.toArray(new Class[validClassToSync.size()]);

            // Copied into an ArrayList so tasks can be inserted at fixed positions.
            List<SyncTask> tasks = new ArrayList<>(
                    SynchronizerService.getSyncTasks(context, classesToSync, controller));

            // The two delete tasks are added only once the first full sync has been recorded, and
            // they go at positions 0 and 1 so they run ahead of the table tasks.
            if (ManualSync.firstSyncDone(context)) {

                SyncDeleteDataSyncTask syncDeleteTask = new SyncDeleteDataSyncTask(context,
                        controller, "WalletSyncDelete");
                tasks.add(0, syncDeleteTask);

                SyncDeleteDataSyncTask syncDeleteTimeTask = new SyncDeleteDataSyncTask(context,
                        controller, "TimeOfficeSyncDelete");
                tasks.add(1, syncDeleteTimeTask);

            }

            FcmNewTokenSyncTask fcmNewTokenSyncTask = new FcmNewTokenSyncTask(context, controller, "StoreUserGcmRegistrationId");
            // Goes at position 2: right after the two delete tasks when they were added, otherwise
            // at the third place in the service's list.
            tasks.add(2, fcmNewTokenSyncTask);

            return tasks;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the ids of all rows fetched from the ApiModuleModel table with all four query
     * arguments null, each as its toString form.
     */
    public static HashSet<String> getModulesAvailable(Context context) {
        HashSet<String> moduleAvailable = new HashSet<>();
        List<ApiModuleModel> moduleList = WalletDatabase.getHelper(context).getTableHelper(ApiModuleModel.class).getList(null, null, null, null);
        for (ApiModuleModel module : moduleList) {
            // Ids are stored exactly as toString gives them, while getSyncTasks looks them up in
            // lower case.
            moduleAvailable.add(module.getId().toString());
        }
        return moduleAvailable;
    }

    public static long getSyncIntervalInSeconds(Context context) {
        // Divides the setting by 1000; for example, 900,000 becomes 900.
        return SettingsFragment.getSyncInterval(context) / 1000;
    }

    /**
     * Appends ApiGeofenceModel to the sync list if it is not already present.
     */
    private static void addTaskWithCriticalCompatibilityIssues(Context context) {
        // The initial array already lists ApiGeofenceModel, so with that array the check finds it
        // and nothing changes.
        if (!isTaskAlreadyExits(ApiGeofenceModel.class)) {

            // The array is copied into one that is one slot longer, and the class goes in the last
            // slot.
            Class<?>[] all = new Class[ClassesToSync.length + 1];
            for (int i = 0; i < ClassesToSync.length; i++) {
                all[i] = ClassesToSync[i];
            }
            all[ClassesToSync.length] = ApiGeofenceModel.class;
            // Replaces the shared static array, so every later getSyncTasks call sees the longer
            // list.
            ClassesToSync = all;
        }
    }

    /**
     * Matches by class identity; with an empty array the loop is skipped and the result is false.
     */
    private static boolean isTaskAlreadyExits(Class<?> classModel) {
        if (ClassesToSync.length > 0) {
            for (Class<?> currentClass : ClassesToSync) {
                if (currentClass == classModel) return true;
            }
        }
        return false;
    }
}
