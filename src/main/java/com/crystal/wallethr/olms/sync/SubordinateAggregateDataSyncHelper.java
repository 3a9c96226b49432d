/*
 * Configures the sync of a subordinate's aggregate attendance data, one employee at a time. A
 * helper with a real employee id syncs that employee through the superclass task, sends the id in
 * each request and keeps its state under the base sync ID plus "_" and the id. A helper left at
 * employee id -1 instead hands out a SubordinateAggregateDataSyncTask, which fetches the
 * subordinate list and builds one helper per employee. reset clears the database and every
 * preference key that starts with the base ID, so it wipes the state of all employees at once.
 */
package com.crystal.wallethr.olms.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.ISyncController;
import com.crystal.wallethr.core.sync.ISyncServiceHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.SyncServiceHelper;
import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;

import java.util.Map;

public class SubordinateAggregateDataSyncHelper extends FromToDateSyncHelper<ApiSubAggregateData> {
    public static final String TAG = "SubordinateAggregateDataSyncHelper";
    public static class ServiceHelper extends SyncServiceHelper<ApiSubAggregateData> {
        private SubordinateAggregateDataSyncHelper syncHelper;
        public ServiceHelper(SubordinateAggregateDataSyncHelper syncHelper) {
            super(syncHelper);
            this.syncHelper = syncHelper;
        }

    }

    /**
     * This constructor leaves employeeId at -1 and context null, so its instances take the
     * subordinate-list path in getSyncTask.
     */
    public SubordinateAggregateDataSyncHelper(Context application, Class<? extends BaseWebService> webServiceClass,
                                              String syncID, Class<ApiSubAggregateData> classBean) {
        super(application, webServiceClass, syncID, classBean);
    }

    /**
     * An inner class, not static: EmployeeId is copied from the enclosing helper when
     * createRequest builds the bean.
     */
    public class RequestJson extends FromDateSyncRequestBean {
        public int EmployeeId = SubordinateAggregateDataSyncHelper.this.employeeId;
    }

    private Context context;
    /**
     * -1 means no single employee, and getSyncTask tests for that value.
     */
    private int employeeId = -1;
    private boolean gcm = false;

    private ApiSubAggregateData LastPunch = null;
    private ApiSubAggregateData LastLate = null;

    public SubordinateAggregateDataSyncHelper(Context context, int employeeId) {
        super(context, OLMSApiAggregateDataWebService.class, "SyncSubAggregateData", ApiSubAggregateData.class);
        this.context = context;
        this.employeeId = employeeId;
    }

    public SubordinateAggregateDataSyncHelper(Context context, int employeeId,boolean gcm) {
        this(context, employeeId);
        this.gcm = gcm;
    }

    public void setGcm(boolean gcm) {
        this.gcm = gcm;
    }

    /**
     * Adds a suffix so each employee keeps separate sync state; with a base of
     * "SyncSubAggregateData" and employee 42 the result is "SyncSubAggregateData_42".
     */
    public String getSyncID() {
        return this.superSyncID()+"_"+this.employeeId;
    }

    /**
     * Gives the base ID without the suffix, which reset needs in order to match the keys of every
     * employee.
     */
    private String superSyncID()
    {
        return super.getSyncID();
    }

    @Override
    public SyncRequestBean createRequest() {
        return new RequestJson();
    }

    @Override
    public SyncTask<ApiSubAggregateData> getSyncTask(Context context, ISyncController callback) {
        // The list task is created with checkExpiry true here, while the overload below passes on
        // the caller's value.
        if (this.employeeId == -1)
            return new SubordinateAggregateDataSyncTask(context, callback, true, this,gcm);
        else
            return super.getSyncTask(context, callback);
    }

    @Override
    public SyncTask<ApiSubAggregateData> getSyncTask(Context context, ISyncController callback, boolean checkExpiry) {
        if (this.employeeId == -1)
            return new SubordinateAggregateDataSyncTask(context, callback, checkExpiry, this, gcm);
        else
            return super.getSyncTask(context, callback, checkExpiry);
    }

    @Override
    public void reset() {
        try {
            resetDB();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            Map<String, ?> map = sp.getAll();
            SharedPreferences.Editor editor = sp.edit();
            // A prefix match on the base ID removes the keys of every employee, such as both "_42"
            // and "_7" variants; all edits go on one editor, committed once after
            // resetSharedPreference has added its own changes.
            String syncID = this.superSyncID();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String key = entry.getKey();
                if (key.startsWith(syncID)) {
                    editor.remove(key);
                }
            }
            resetSharedPreference(editor);
            editor.commit();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Subordinate reset fail", e);
        }
    }

    @Override
    public ISyncServiceHelper<ApiSubAggregateData> getServiceHelper() {
        return new ServiceHelper(this);
    }

}
