/*
 * Provides the app's HR data from two sources: local WalletDatabase tables for subordinates and
 * module settings, and ApiWebService calls that fetch modules, menus, settings, the user's own
 * info, subordinates and registration data. Each web call creates a fresh ApiWebService and wraps
 * the caller's RequestListener in a RequestCompletedListenerWrapper bound to the same Context, so
 * results arrive later through that listener. The SyncHelper getters hand out one helper per model
 * class. Local reads go through TableHelper queries, and reading subordinates also deletes rows
 * whose separation date has passed, so that table is pruned as it is read.
 */
package com.crystal.wallethr.service;

import android.content.Context;

import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.web.ApiWebService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApiService {

    public static final String TAG = "ApiService";

    /**
     * Context passed to every sync helper, table helper and web service this class creates.
     */
    private final Context context;

    public ApiService(Context context) {
        this.context = context;
    }

    /**
     * The five SyncHelper getters differ only in the model class passed to
     * SyncHelper.getSyncHelper.
     */
    public SyncHelper<ApiMySubordinate> getSubordinateSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiMySubordinate.class);
    }

    public SyncHelper<ApiModuleModel> getModuleSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiModuleModel.class);
    }

    public SyncHelper<ApiMenuModel> getMenuSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiMenuModel.class);
    }

    public SyncHelper<ApiModuleSettingModel> getModuleSettingsSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiModuleSettingModel.class);
    }

    public SyncHelper<ApiMyInfo> getMyInfoSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiMyInfo.class);
    }

    /**
     * Reads every cached subordinate ordered by AssociateCode, deletes the ones already separated
     * and passes the rest to onSuccess with an empty message. It runs synchronously on the calling
     * thread, and isSyncing is not read. If any exception is thrown, it is logged and the listener
     * is not called. The result is false on every path.
     */
    public boolean getMySubordinates(boolean isSyncing, RequestListener<List<ApiMySubordinate>> requestListener) {

        try {
            TableHelper<ApiMySubordinate> tableHelper = getSubordinateDatabase();
            List<ApiMySubordinate> responseList = tableHelper.getList(null, null, "AssociateCode ASC", null);
            List<ApiMySubordinate> currentSubordinates = new ArrayList<ApiMySubordinate>();
            for (ApiMySubordinate asso: responseList) {
                // A separation date earlier than getTodayDate() removes the row. A date equal to
                // it or later, or a null date, keeps the subordinate in the returned list.
                if (asso.getSeparationDate() != null && asso.getSeparationDate().getTime() < DateTimeHelper.getTodayDate().getTime()) {
                    // Deletes by _id using the associate id, so the next read no longer returns
                    // this subordinate.
                    tableHelper.delete(null, "_id = ?", new String[]{Integer.toString(asso.getAssociateId())});
                } else {
                    currentSubordinates.add(asso);
                }
            }

            requestListener.onSuccess("", currentSubordinates);
        } catch (Exception e) {
            CrystalLog.e(TAG, "getMySubordinates Fail", e);
        }
        return false;
    }

    /**
     * Finds one cached subordinate by AssociateCode, passing the code as a string bind argument.
     */
    public ApiMySubordinate getMySubordinate(int associateCode) {
        TableHelper<ApiMySubordinate> tableHelper = getSubordinateDatabase();
        return tableHelper.getItem(tableHelper.getReadableDatabase(),
                "AssociateCode = ?",
                new String[]{String.valueOf(associateCode)}, null);

    }

    private TableHelper<ApiMySubordinate> getSubordinateDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMySubordinate.class);
    }

    /**
     * Returns at once, and the wrapped listener receives the SyncResponse when ApiWebService
     * completes the request. The next four methods follow the same pattern.
     */
    public void getModules(RequestListener<SyncResponse> requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.getModules(new RequestCompletedListenerWrapper<SyncResponse>(context,requestListener));
    }

    public void getMenus(RequestListener<SyncResponse> requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.getMenus(new RequestCompletedListenerWrapper<SyncResponse>(context,requestListener));
    }

    public void getModuleSettings(RequestListener<SyncResponse> requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.getModuleSettings(new RequestCompletedListenerWrapper<SyncResponse>(context,requestListener));
    }

    public void getMyInfo(RequestListener<SyncResponse> requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.getMyInfo(new RequestCompletedListenerWrapper<SyncResponse>(context, requestListener));
    }

    public void getMySubordinates(RequestListener<SyncResponse> requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.getMySubordinates(new RequestCompletedListenerWrapper<SyncResponse>(context, requestListener));
    }

    public void getRegistrationId(RequestListener<SyncResponse> requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.getRegistrationId(new RequestCompletedListenerWrapper<SyncResponse>(context, requestListener));
    }

    /**
     * Unlike the other web calls, the caller's RequestCompletedListener goes straight to the web
     * service with no wrapper.
     */
    public void sendGcmRegistrationId(String registrationId, String companyCode, String username, String deviceName, RequestCompletedListener requestListener) {
        ApiWebService service = new ApiWebService(context);
        service.sendGcmRegistrationId(registrationId, companyCode, username, deviceName, requestListener);
    }

    public void getMyPhoto(String companyCode, String username, String contentType, String token, String imageFor, RequestCompletedListener requestListener){
        ApiWebService service = new ApiWebService(context);
        service.getMyPhoto(companyCode, username, contentType, token, imageFor);
    }

    /**
     * Returns true only when the cached setting AttendanceBeginDate exists, its value parses with
     * ISO_FORMAT_TYPE_2, and that date is not after today. For example, a begin date equal to
     * getTodayDate() gives true, and a date one day later gives false. A missing row, a null value
     * or a parse failure leaves status false.
     */
    public boolean loadTimeAttendanceSetting() {
        boolean status = false;
        TableHelper<ApiModuleSettingModel> tbl1 = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiModuleSettingModel.class);
        // The setting name is written into the selection itself, so no selection arguments are
        // passed.
        ApiModuleSettingModel moduleSetting = tbl1.getItem(tbl1.getReadableDatabase(), "Name IN ( \"AttendanceBeginDate\" )", null, null);
        if (moduleSetting != null && moduleSetting.getValue() != null) {
            Date AttendenceDate;
            try {
                AttendenceDate = DateTimeHelper.ISO_FORMAT_TYPE_2.parse(moduleSetting.getValue());
                if (DateTimeHelper.getTodayDate().getTime() >= AttendenceDate.getTime()) {
                    status = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Returns the value of the first cached setting named Mobile_SendLog_CcMailId. It returns an
     * empty string when there is no such row or the value is null or empty, so callers never
     * receive null.
     */
    public String getCCMails() {
        WalletDatabase db = WalletDatabase.getHelper(context);
        TableHelper<ApiModuleSettingModel> tableHelper = db.getTableHelper(ApiModuleSettingModel.class);
        List<ApiModuleSettingModel> settingList = tableHelper.getList("Name IN ( \"Mobile_SendLog_CcMailId\" )", null, null, null);
        if (settingList != null && settingList.size() > 0 && !StringUtil.isNullOrEmpty(settingList.get(0).getValue())) {
            return settingList.get(0).getValue();
        }
        return "";
    }
}
