/*
 * Static helpers used from UI code: navigation to the dashboard, opening the dialer, reading a
 * device identifier, reading per-field settings flags, and queries on WalletDatabase tables. The
 * database helpers read ApiMyInfo, ApiModuleSettingModel, ApiMenuModel and ApiModuleModel rows
 * through DataSetHelper. loadSettings writes its result into the static Setting_ValidateIMEI flag,
 * so that flag reflects whichever module was loaded last.
 */
package com.crystal.wallethr.ui;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.ui.activities.DashboardActivity;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class HelperUtils {

    /**
     * Process-wide flag that only loadSettings sets. It stays false until a matching setting row
     * is read, and keeps its old value when a later load finds no such row.
     */
    public static boolean Setting_ValidateIMEI;

    public static void gotoDashboardScreen(Context context) {
        Intent dashboardIntent = new Intent(context, DashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the dashboard the only activity in a fresh task,
        // so Back from it cannot return to the login screens.
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        if (context != null)
            context.startActivity(dashboardIntent, bundle);
    }

    public static String getPhoneIMEI(Context context) {
        String deviceId = "";
        // Up to Android 9 the telephony device ID is read, which needs READ_PHONE_STATE. On later
        // versions the per-app ANDROID_ID from Settings.Secure is returned instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission the method returns null rather than the empty string, so
            // callers must handle both.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return null;
            deviceId = telephonyManager.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public static boolean isViewableInSettings(HashMap<String, SettingsItem> fieldSettings, String fieldName) {
        SettingsItem settingsItem = fieldSettings.get(fieldName);
        // A field with no entry in the map counts as viewable, and the editable and mandatory
        // checks below use the same default-to-true rule. For example, a map lacking "Email" makes
        // all three return true for "Email". The map itself must not be null.
        return settingsItem == null || settingsItem.getViewable();
    }

    public static boolean isEditableInSettings(HashMap<String, SettingsItem> fieldSettings, String fieldName) {
        SettingsItem settingsItem = fieldSettings.get(fieldName);
        return settingsItem == null || settingsItem.getEditable();
    }

    public static boolean isMandatoryInSettings(HashMap<String, SettingsItem> fieldSettings, String fieldName) {
        SettingsItem settingsItem = fieldSettings.get(fieldName);
        return settingsItem == null || settingsItem.getMandatory();
    }

    public static void makeCall(final Context context, String number) {
        Uri phoneUri = Uri.parse("tel:" + number);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still places the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL).setData(phoneUri);
        context.startActivity(callIntent);
    }

    public static String getUserIMEI(Context context) {
        // Looks up the ApiMyInfo row whose AssociateId equals the stored "UserId" preference,
        // which is -1 when unset. With no matching row the result is the empty string.
        ApiMyInfo myInfo = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyInfo.class)
                .getItem(null, "AssociateId = " + PreferenceHelper.getPreferenceInt(context, "UserId", -1), null, null);
        if (myInfo == null) return "";
        else return myInfo.getIMEI();
    }

    public static void loadSettings(Context context, String moduleId) {
        // The setting names are written directly into the SQL, while ModuleId is passed as a bound
        // argument through the "?" placeholder.
        String selection = "Name" + " IN ( \"Mobile_FieldPunch_ValidateIMEI\", \"Mobile_FieldPunch_AskRemarks\", " +
                "\"Mobile_FieldPunch_RemarksMandatory\", \"Mobile_FieldPunch_TimeTolerance\", \"Mobile_FieldPunch_AccuracyTolerance\", " +
                "\"Mobile_FieldPunch_InternetRequired\", \"Mobile_FieldPunch_UseLastKnownPosition\", \"Mobile_FieldPunch_Core_GeoLocation\", " +
                "\"Mobile_FieldPunch_OLMS_VirtualPunchTimingSettings\", \"Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired\", " +
                "\"Mobile_FieldPunch_LocationMandatory\" ) AND " + "ModuleId" + " = ?";
        List<ApiModuleSettingModel> settings = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiModuleSettingModel.class)
                .getList(selection, new String[]{moduleId}, null, null);
        for (ApiModuleSettingModel setting : settings) {
            // Only the ValidateIMEI row is applied. Boolean.parseBoolean yields true only for
            // "true" in any letter case, so a null or any other value sets the flag to false.
            if ("Mobile_FieldPunch_ValidateIMEI".equals(setting.getName())) {
                HelperUtils.Setting_ValidateIMEI = Boolean.parseBoolean(setting.getValue());
            }
        }
    }

    public static HashMap<UUID, String> getMenuModel(Context context) {
        DataSetHelper<WalletDatabase> mDbHelper = WalletDatabase.getHelper(context);
        List<ApiMenuModel> apiMenuModels = mDbHelper.getTableHelper(ApiMenuModel.class).getList(null, null, null, null);
        HashMap<UUID, String> menuModels = new HashMap<>();
        // A row whose id repeats an earlier one overwrites it, so the last row read wins; an empty
        // table gives an empty map.
        for (ApiMenuModel apiMenuModel : apiMenuModels) {
            menuModels.put(apiMenuModel.getId(), apiMenuModel.getName());
        }
        return menuModels;
    }

    public static HashMap<UUID, String> getModulesMap(Context context) {
        DataSetHelper<WalletDatabase> mDbHelper = WalletDatabase.getHelper(context);
        List<ApiModuleModel> apiModuleModels = mDbHelper.getTableHelper(ApiModuleModel.class).getList(null, null, null, null);
        HashMap<UUID, String> moduleMap = new HashMap<>();
        for (ApiModuleModel apiModuleModel : apiModuleModels) {
            moduleMap.put(apiModuleModel.getId(), apiModuleModel.getName());
        }
        return moduleMap;
    }
}
