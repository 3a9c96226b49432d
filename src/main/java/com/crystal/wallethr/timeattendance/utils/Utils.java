/*
 * Reads employee, calendar-setting and module data from the local WalletDatabase, and requests
 * calendar settings from the server through AttendanceDataWebService. It also manages a single
 * shared progress dialog. getEmployeeInfo is the base step: both calendar-setting methods first
 * check that it returns a row with an associate id before they query or call the server.
 * showProgress and hideProgress share the static progressDialog field, so at most one dialog is
 * tracked at a time.
 */
package com.crystal.wallethr.timeattendance.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.ApiCalendarSettings;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Utils {

    /**
     * Public fixed UUID strings, one for each attendance status named by the constant.
     */
    public final static String ONDUTY_UUID = "43549b43-24e1-45f7-aaa9-948f7b0bbc4e";
    public final static String LEAVE_UUID = "331497a8-d319-4324-96d3-e14084eb41af";
    public final static String PRESENT_UUID = "86b98649-5c6d-4023-903a-db59a4528c5b";
    public final static String PERMISSION_UUID = "358da3d7-a701-41b2-b5b2-ddc7a2c94d06";

    /**
     * The only dialog showProgress and hideProgress track; it is null whenever no dialog is held.
     */
    protected static ProgressDialog progressDialog;

    /**
     * Returns the short names of the ApiCalendarSettings rows whose AssociateId matches the
     * current employee and whose IsEnabled equals 1, in the order the table helper returns them.
     * If there is no employee row or no associate id, the query is skipped and an empty list is
     * returned, never null.
     */
    public static List<String> getCalendarSettings(Context context) {
        WalletDatabase db = WalletDatabase.getHelper(context);
        TableHelper helper = db.getTableHelper(ApiCalendarSettings.class);

        List<ApiCalendarSettings> list = new ArrayList<>();
        // getEmployeeInfo opens and closes the database on each call, so this check and the
        // query's argument each read the first MyInfo row again.
        if(getEmployeeInfo(context) != null && getEmployeeInfo(context).getAssociateId() != null)
            list = helper.getList("AssociateId = ? AND IsEnabled = ?", new String[] { String.valueOf(getEmployeeInfo(context).getAssociateId()),  String.valueOf(1) }, null, null);

        List<String> shortNameList = new ArrayList<>();
        for (ApiCalendarSettings settings : list) {
            shortNameList.add(settings.getShortName());
        }

        return shortNameList;
    }

    /**
     * Passes the server's success or error straight to the caller's listener. If there is no
     * employee row or associate id, no request is sent and the listener is never called.
     */
    public static void getCalendarSettings(Context context, final RequestListener listener) {
        if(getEmployeeInfo(context) != null && getEmployeeInfo(context).getAssociateId() != null) {
            AttendanceDataService service = new AttendanceDataService(context);
            AttendanceDataWebService webService = service.getWebService();
            webService.GetAssociateCalendarSettings(getEmployeeInfo(context).getAssociateId(), new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
                @Override
                public void onSuccess(String source, SyncResponse response) {
                    listener.onSuccess(source, response);
                }

                @Override
                public void onError(String errorMessage, int httpErrorCode) {
                    listener.onError(errorMessage, httpErrorCode);
                }
            }));

        }

    }

    /**
     * Returns the first ApiMyInfo row, or null when the table is empty or the read throws; a
     * thrown error is logged, not passed on, and the helper is closed in every case.
     */
    public static ApiMyInfo getEmployeeInfo(Context context) {
        DataSetHelper<WalletDatabase> db = null;
        ApiMyInfo data = null;
        try {
            db = WalletDatabase.getHelper(context);
            TableHelper helper = db.getTableHelper(ApiMyInfo.class);

            List<com.crystal.wallethr.beans.ApiMyInfo> list = helper.getList(null, null, null, null);

            if (list != null && list.size() >= 1)
                data = list.get(0);

        } catch (Exception e) {
            CrystalLog.e("AbstractAttendanceDataFragment", "Error fetching MyInfo from db: " + e);
        } finally {
            if (db != null)
                db.close();
        }

        return data;
    }

    /**
     * Maps each module id to its name; if two rows share an id, the later row's name replaces the
     * earlier one.
     */
    public static HashMap<UUID, String> getModulesMap(Context context) {

        WalletDatabase db = WalletDatabase.getHelper(context);
        TableHelper helper = db.getTableHelper( ApiModuleModel.class);

        List<ApiModuleModel> list = helper.getList(null, null, null, null);

        HashMap<UUID, String> modulesMap = new HashMap<>();

        for (ApiModuleModel model : list ){
            modulesMap.put( model.getId(), model.getName());
        }

        return modulesMap;
    }

    /**
     * Returns true only if a dialog existed and was showing. For example, a null field gives
     * false, and a held but hidden dialog gives false and is still dismissed. The field is always
     * cleared.
     */
    public static boolean hideProgress()
    {
        boolean wasProgress = progressDialog!=null;
        if(progressDialog!=null)
        {
            wasProgress = progressDialog.isShowing();
            progressDialog.dismiss();
        }
        progressDialog = null;

        return wasProgress;
    }

    public static ProgressDialog showProgress(final Context context) {
        return showProgress(context, context.getString(R.string.refreshing), null);
    }

    /**
     * Unlike the other overloads this one is not static, so it needs a Utils instance; it uses the
     * refreshing text.
     */
    public ProgressDialog showProgress(final Context context, final DialogInterface.OnCancelListener onCancelListener) {
        return showProgress(context, context.getString(R.string.refreshing), onCancelListener);
    }

    public static ProgressDialog showProgress(final Context context, final String message) {
        return showProgress(context, message, null);
    }

    /**
     * The dialog is indeterminate and can be cancelled with back, but not by a touch outside it. A
     * held dialog that is not showing is reused, not rebuilt. With a null context and no held
     * dialog, null is returned.
     */
    public static ProgressDialog showProgress(final Context context, final String message, DialogInterface.OnCancelListener onCancelListener) {

        // A showing dialog is dismissed and cleared, so the null check below builds a new one.
        if(progressDialog != null && progressDialog.isShowing())
            hideProgress();

        if(context != null && progressDialog== null){
            progressDialog = ProgressDialog.show(context, null, message, true, true);
            progressDialog.setCanceledOnTouchOutside(false);

        }

        // A listener is only added, never removed, so a reused dialog keeps any listener set
        // earlier unless a new one replaces it.
        if(onCancelListener != null && progressDialog!=null)
            progressDialog.setOnCancelListener(onCancelListener);

        return progressDialog;
    }
}
