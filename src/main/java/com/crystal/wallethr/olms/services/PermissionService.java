/*
 * Keeps the user's own permission records and subordinates' permission records in local tables,
 * and refills them from the OLMS permission web service when a requested range starts earlier than
 * the synced data. Each side pairs a FromDateSyncHelper, whose from-date marks the earliest date
 * held locally, with a clear-data date in default SharedPreferences; once that date has passed,
 * old rows are pruned. The range readers either answer at once from the table and return false, or
 * start an asynchronous fetch and return true. The fetch callback stores the rows, moves the
 * from-date back and resets the clear date. The class also submits permission requests, queues
 * approvals through BackgroundPost and reads upcoming entries for the dashboard.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.FromDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.olms.beans.ApiMyPermission;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.beans.PODUPModel;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.web.OLMSApiPermissionWebService;
import com.crystal.wallethr.olms.web.OLMSApplyPermissionWebService;
import com.crystal.wallethr.olms.web.PermissionRequestWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionService {

    private Context context;

    public PermissionService(Context context) {
        this.context = context;
    }

    public OLMSApiPermissionWebService getWebService() {
        return new OLMSApiPermissionWebService(context);
    }

    /**
     * Yields epoch time zero when the preference was never written; the range readers treat zero
     * as not yet set and reset it before using it.
     */
    public Date getMyClearDataDate() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return new Date(settings.getLong("SyncMyPermission_ClearDataDate", 0));
    }

    /**
     * commit writes synchronously, so a following getMyClearDataDate call already sees the new
     * value.
     */
    public void setMyClearDataDate(Date date) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putLong("SyncMyPermission_ClearDataDate", date.getTime()).commit();
    }

    public Date getMyPermissionLastSync() {
        SyncHelper<ApiMyPermission> helper = getMyPermissionSyncHelper();
        return helper.getLastSync();
    }

    public TableHelper<ApiMyPermission> getMyPermissionDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMyPermission.class);
    }

    /**
     * The cast throws ClassCastException if the helper SyncHelper returns for ApiMyPermission is
     * not a FromDateSyncHelper.
     */
    public FromDateSyncHelper<ApiMyPermission> getMyPermissionSyncHelper() {
        return (FromDateSyncHelper<ApiMyPermission>) SyncHelper.getSyncHelper(context, ApiMyPermission.class);
    }

    /**
     * Passes -1 as the employee id; the own-permission path filters rows by date only.
     */
    public boolean getMyDataInRange(Date fromDate, Date toDate, int subOrdinate,RequestListener<List<IPermissionOnDuty>> listener){
        return getMyPermissionDataInRange(-1,fromDate,toDate,subOrdinate,listener);
    }

    /**
     * Returns false when listener has already been called with local rows, and true when the
     * answer comes later from the server. A positive subOrdinate also returns true, and then
     * neither the table nor listener is touched.
     */
    public boolean getMyPermissionDataInRange(int employeeid, Date fromDate, Date toDate, int subOrdinate, RequestListener<List<IPermissionOnDuty>> listener) {
        FromDateSyncHelper<ApiMyPermission> syncHelper = getMyPermissionSyncHelper();
        TableHelper<ApiMyPermission>tableHelper = getMyPermissionDatabase();


        if (getMyClearDataDate().getTime() == 0) {
            resetMyClearDataDate();
        }

        if (subOrdinate>0)
            return true;

        // The table holds nothing older than the sync from-date, so an earlier start has to be
        // fetched. For example, with the from-date at day 100, a request for days 90 to 110 goes
        // to the server, while a request for days 100 to 110 is read locally.
        if (fromDate.before(syncHelper.getFromDate())) {
            getMyPermissionDataFromServer(fromDate, toDate, listener, syncHelper, tableHelper);
            return true;
        }

        // need to re-set data
        if (getMyClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date logFromDate = ApiMyPermission.getDefaultFromDate();
            if (logFromDate.before(fromDate)){
                tableHelper.delete(null, "EntryDate < ?", new String[] {Long.toString(logFromDate.getTime())});
                FromDateSyncHelper<ApiMyPermission> syncHelper1 = getMyPermissionSyncHelper();
                syncHelper1.setFromDate(logFromDate);
            }

            resetMyClearDataDate();
        }

        // EntryDate is compared as epoch milliseconds, both bounds inclusive, with the newest
        // entries first.
        List<ApiMyPermission> list = tableHelper.getList("EntryDate >= ? AND EntryDate <= ?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())}, "EntryDate desc", null);

        // The raw cast lets the ApiMyPermission rows be passed as the listener's IPermissionOnDuty
        // list.
        listener.onSuccess("", (List)list);

        return false;
    }

    /**
     * Runs after every stored fetch and every prune, moving the next prune to the date from
     * DateTimeHelper.getTodayDate(7).
     */
    public void resetMyClearDataDate() {
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public void getMyPermissionDataFromServer(final Date fromDate, final Date toDate, final RequestListener<List<IPermissionOnDuty>> listener, final FromDateSyncHelper<ApiMyPermission> syncHelper, final TableHelper<ApiMyPermission> tableHelper) {
        OLMSApiPermissionWebService webService = getWebService();
        webService.GetPermissions(fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                List<ApiMyPermission> data = (ArrayList<ApiMyPermission>) syncResponse.getData();
                Calendar calcalendar = Calendar.getInstance();
                calcalendar.setTime(toDate);
                calcalendar.add(Calendar.DAY_OF_MONTH, 1);

                // Rows are stored only if the day after toDate is not before the current
                // from-date, meaning the fetched range reaches the locally held window with no
                // gap. With the from-date at day 100, toDate day 99 gives day 100, so the rows are
                // saved and the from-date becomes fromDate. With toDate day 95 the check gives day
                // 96, so the rows are only delivered; moving the from-date then would hide days 96
                // to 99 from later fetches.
                if (!calcalendar.getTime().before(syncHelper.getFromDate())) {
                    SQLiteDatabase database = null;
                    try {
                        database = tableHelper.getWritableDatabase();
                        for (ApiMyPermission item : data) {
                            tableHelper.insertOrUpdate(database, item);
                        }
                        // The from-date moves only after every row is written; if an exception
                        // occurs first, this line is skipped and the from-date stays where it was.
                        syncHelper.setFromDate(fromDate);
                    } catch(Exception ex) {
                        Log.e("PermissionService", "Error saving", ex);
                        // On a save error the fetched rows are still delivered, but the clear
                        // date is not reset.
                        listener.onSuccess("", (List) data);
                        return;
                    } finally {
                        if (database != null) {
                            database.close();
                            database = null;
                        }
                    }
                }
                resetMyClearDataDate();
                // Listener gets the full fetched list whether or not it was stored.
                listener.onSuccess("", (List) data);
            }

            @Override
            public void onError(String message, int errorCode) {
                // Errors are forwarded unchanged, and the table and sync state are left as they
                // were.
                listener.onError(message, errorCode);
            }
        }));
    }

    /**
     * Sends jsonObject to the apply endpoint, then copies the returned request into the
     * own-permission table so that local range reads include it before the next sync.
     */
    public void ApplyPermission(JSONObject jsonObject, final RequestListener<ApiMyPermission> requestListener) {
        OLMSApplyPermissionWebService webService = new OLMSApplyPermissionWebService(context);
        webService.ApplyPermission(jsonObject, new RequestCompletedListenerWrapper<>(context, new RequestListener<PODUPModel>() {
            @Override
            public void onSuccess(String message, PODUPModel permissionRequest) {
                try {

                    ApiMyPermission ownPermission = new ApiMyPermission();
                    ownPermission.setEmployeeId(permissionRequest.getEmployeeId());
                    ownPermission.setId(permissionRequest.getId());
                    ownPermission.setPODUPId(permissionRequest.getPODUPId());
                    ownPermission.setOLMSPODUPId(permissionRequest.getOLMSPODUPId());
                    ownPermission.setEntryDate(permissionRequest.getEntryDate());
                    // Several fields change name in this copy: StartingTime becomes FromTime,
                    // EndingTime becomes ToTime, EntryType becomes Type and Remarks becomes
                    // Reason.
                    ownPermission.setFromTime(permissionRequest.getStartingTime());
                    ownPermission.setToTime(permissionRequest.getEndingTime());
                    ownPermission.setHours(permissionRequest.getHours());
                    ownPermission.setStatus(permissionRequest.getStatus());
                    ownPermission.setRejectReason(permissionRequest.getRejectReason());
                    ownPermission.setType(permissionRequest.getEntryType());
                    ownPermission.setSpecial(permissionRequest.getSpecial());
                    ownPermission.setRequestedCancel(permissionRequest.getRequestedCancel());
                    ownPermission.setCancelled(permissionRequest.getCancelled());
                    ownPermission.setReason(permissionRequest.getRemarks());

                    TableHelper<ApiMyPermission> table = getMyPermissionDatabase();
                    SQLiteDatabase database = null;
                    try {
                        database = table.getWritableDatabase();

                        table.insertOrUpdate(database, ownPermission);
                    } catch (Exception ex) {
                        Log.e("ApiMyPermission", "Error saving", ex);
                        // If saving fails, requestListener is still told below that the request
                        // was accepted.
                    } finally {
                        if (database != null) {
                            database.close();
                            database = null;
                        }
                    }

                    // Listener receives null instead of the stored record, so callers must read
                    // the table to see it.
                    requestListener.onSuccess("", null);

                } finally {
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                requestListener.onError(message, errorCode);
            }
        }));
    }

    /**
     * Works like the own-permission clear date but under its own preference key, so the two sides
     * are pruned independently.
     */
    public Date getSubClearDataDate() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return new Date(settings.getLong("SyncSubordinatesPermissionOnDuty_ClearDataDate", 0));
    }


    public void setSubClearDataDate(Date date) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putLong("SyncSubordinatesPermissionOnDuty_ClearDataDate", date.getTime()).commit();
    }

    public void resetSubClearDataDate() {
        setSubClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public Date getSubordinatePODLastSync() {
        SyncHelper<ApiSubPermission> helper = getSubordinatePODSyncHelper();
        return helper.getLastSync();
    }

    public FromDateSyncHelper<ApiSubPermission> getSubordinatePODSyncHelper() {
        return (FromDateSyncHelper<ApiSubPermission>) SyncHelper.getSyncHelper(context, ApiSubPermission.class);
    }

    public TableHelper<ApiSubPermission> getSubordinatePODDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiSubPermission.class);
    }

    /**
     * Follows the same flow as getMyPermissionDataInRange, with no subOrdinate shortcut, and local
     * rows are also limited to employeeId.
     */
    public boolean getSubordinatePODDataInRange(int employeeId, Date fromDate, Date toDate, RequestListener<List<IPermissionOnDuty>> listener) {
        FromDateSyncHelper<ApiSubPermission> syncHelper = getSubordinatePODSyncHelper();
        TableHelper<ApiSubPermission>tableHelper = getSubordinatePODDatabase();

        if (getSubClearDataDate().getTime() == 0) {
            resetSubClearDataDate();
        }

        if (fromDate.before(syncHelper.getFromDate())) {
            getSubordinatePODDataFromServer(employeeId,  fromDate, toDate, listener, syncHelper, tableHelper);
            return true;
        }

        // need to re-set data
        if (getSubClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date logFromDate = ApiSubPermission.getDefaultFromDate();
            if (logFromDate.before(fromDate)){
                tableHelper.delete(null, "entryDate < ?", new String[] {Long.toString(logFromDate.getTime())});
                FromDateSyncHelper<ApiSubPermission> syncHelper1 = getSubordinatePODSyncHelper();
                syncHelper1.setFromDate(logFromDate);
            }

            resetSubClearDataDate();
        }

        List<ApiSubPermission> list = tableHelper.getList("entryDate >= ? AND entryDate <= ? AND employeeId = ?", new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()), Integer.toString(employeeId)}, "entryDate desc", null);

        listener.onSuccess("", (List)list);

        return false;
    }

    public void getSubordinatePODDataFromServer(final int employeeid, final Date fromDate, final Date toDate,
                                                final RequestListener<List<IPermissionOnDuty>> listener,
                                                final FromDateSyncHelper<ApiSubPermission> syncHelper, final TableHelper<ApiSubPermission> tableHelper) {
        OLMSApiPermissionWebService webService = getWebService();
        webService.GetSubOrdinatesPermissionOnDuty(employeeid, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                List<ApiSubPermission> data = (ArrayList<ApiSubPermission>) syncResponse.getData();
                Calendar calcalendar = Calendar.getInstance();
                calcalendar.setTime(toDate);
                calcalendar.add(Calendar.DAY_OF_MONTH, 1);

                // The same gap check as the own-permission fetch: rows are kept only when the day
                // after toDate reaches the sync from-date.
                if (!calcalendar.getTime().before(syncHelper.getFromDate())) {
                    SQLiteDatabase database = null;
                    try {
                        database = tableHelper.getWritableDatabase();
                        for (ApiSubPermission item : data) {
                            tableHelper.insertOrUpdate(database, item);
                        }
                        syncHelper.setFromDate(fromDate);
                    } catch(Exception ex) {
                        Log.e("SubordPermissionOnduty", "Error saving", ex);

                    } finally {
                        if (database != null) {
                            database.close();
                            database = null;
                        }
                    }
                }
                // The table receives every row the server returned, but listener gets only the
                // rows for employeeid. Unlike the own-permission path, a failed save still reaches
                // this point, so the clear date is reset.
                List<IPermissionOnDuty> permissionOnDutyList = new ArrayList<>();
                for (ApiSubPermission item : data){
                    if (item.getEmployeeId() == employeeid)
                        permissionOnDutyList.add(item);
                }
                resetSubClearDataDate();
                listener.onSuccess("", permissionOnDutyList);
            }

            @Override
            public void onError(String message, int errorCode) {
                listener.onError(message, errorCode);
            }
        }));
    }

    /**
     * Queues an approval or rejection for background posting instead of sending it now; the post
     * key is built from the record's id. PODUPId carries the record's OLMS id. A JSON failure is
     * printed and the post still goes out with whatever fields were added. Returns false on every
     * path.
     */
    public boolean PermissionApproval(ApiSubPermission subPermission, RequestStatusEnum requestStatusEnum, String rejectReason){
        JSONObject approvalObject = new JSONObject();
        try {
            approvalObject.put("PODUPId", subPermission.getOLMSPODUPId());
            approvalObject.put("Status", requestStatusEnum.getKey());
            approvalObject.put("RejectReason", rejectReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            BackgroundPost.submitPost(context, PermissionRequestWebService.class, "Approval", "permission-approval-" + subPermission.getId().toString(), approvalObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fetches HR data directly from the server without touching the tables or sync helpers; it
     * returns true because the result always arrives through listener.
     */
    public boolean getHRPermissionDataInRange(final int employeeid, final Date fromDate, final Date toDate,
                                                final RequestListener<List<IPermissionOnDuty>> listener) {
        OLMSApiPermissionWebService webService = getWebService();
        webService.GetHRPermissionData(employeeid, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                Calendar calcalendar = Calendar.getInstance();
                calcalendar.setTime(toDate);
                calcalendar.add(Calendar.DAY_OF_MONTH, 1);
                List<IPermissionOnDuty> data = (ArrayList<IPermissionOnDuty>) syncResponse.getData();
                listener.onSuccess("", (List)data);
            }

            @Override
            public void onError(String message, int errorCode) {
                listener.onError(message, errorCode);
            }
        }));
        return true;
    }

    /**
     * Overwrites the stored subordinate record. Returns true on success and false if opening or
     * updating throws; the table helper is closed in both cases.
     */
    public boolean updateSubordinatePermission(ApiSubPermission updateSubPermission){
        TableHelper<ApiSubPermission> tableHelperApiSubPermission = getSubordinatePODDatabase();
        try {
            SQLiteDatabase db = tableHelperApiSubPermission.getWritableDatabase();
            tableHelperApiSubPermission.update(db,updateSubPermission);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            tableHelperApiSubPermission.close();
        }
    }

    /**
     * Reads only the local table and returns own entries dated from today's date onward, oldest
     * first. An exception or a null list gives an empty list.
     */
    public List<ApiMyPermission> getMyPermissionForDashboard(){
        TableHelper<ApiMyPermission> tableHelperMyPermission =  getMyPermissionDatabase();
        Date today = DateTimeHelper.getTodayDate();
        List<ApiMyPermission> permissionList = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = tableHelperMyPermission.getReadableDatabase();
            permissionList = tableHelperMyPermission.getList(database, " EntryDate >= ? ", new String[]{Long.toString(today.getTime())}, " EntryDate ASC ", null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (database != null){
                database.close();
            }
        }
        if (permissionList == null)
            return new ArrayList<>();
        return permissionList;
    }
}
