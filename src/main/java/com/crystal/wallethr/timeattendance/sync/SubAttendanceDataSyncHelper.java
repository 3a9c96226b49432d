/*
 * Syncs subordinate time attendance data over a from/to date window, either for one associate or
 * for all subordinates at once. An associate id of -1 marks the fan-out helper. Its getSyncTask
 * returns a SubAttendanceDataSyncTask, which lists the subordinates and builds one helper per
 * associate id. Each of those helpers falls back to the base FromToDateSyncHelper task. Each
 * per-associate helper keeps its own sync id by suffixing the base id, and its request carries the
 * associate id.
 */
package com.crystal.wallethr.timeattendance.sync;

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
import com.crystal.wallethr.timeattendance.beans.ApiSubTimeAttendanceData;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;

import java.util.Map;

public class SubAttendanceDataSyncHelper extends FromToDateSyncHelper<ApiSubTimeAttendanceData> {
    public static final String TAG;
    private Context context;
    /**
     * -1 means no single associate; both getSyncTask overloads test for this value to choose the
     * fan-out task.
     */
    private int associateId = -1;
    /**
     * Passed on to the fan-out task, so the per-associate helpers it creates get the same flag.
     */
    private boolean gcm = false;

    static {
        TAG = "SubAttendanceDataSyncHelper";
    }

    /**
     * Leaves associateId at -1, so a helper built this way syncs through the fan-out task.
     */
    public SubAttendanceDataSyncHelper(Context context,
                                   Class<? extends BaseWebService> serviceClass,
                                   String urlParam, Class<ApiSubTimeAttendanceData> type) {
        super(context, serviceClass, urlParam, type);
    }

    public SubAttendanceDataSyncHelper(Context context, int associateId) {
        super(context, AttendanceDataWebService.class,
                "SyncSubordinateAttendance",
                ApiSubTimeAttendanceData.class);
        this.context = context;
        this.associateId = associateId;
    }

    public SubAttendanceDataSyncHelper(Context context, int associateId, boolean gcm) {
        this(context, associateId);
        this.gcm = gcm;
    }

    public void setGcm(boolean gcm) {
        this.gcm = gcm;
    }

    @Override
    public String getSyncID() {
        // Base id "S" and associate 42 give "S_42", keeping each associate's sync state apart.
        return superSyncID() + "_" + associateId;
    }

    /**
     * Exposes the unsuffixed base id, which reset needs as a key prefix.
     */
    private String superSyncID() {
        return super.getSyncID();
    }

    /**
     * Non-static, so the field initializer reads this helper's associateId when the request is
     * created.
     */
    public class RequestJson extends FromDateSyncRequestBean {
        public int AssociateId = associateId;
    }

    @Override
    public SyncRequestBean createRequest() {
        RequestJson request = new RequestJson();
        return request;
    }

    @Override
    public SyncTask<ApiSubTimeAttendanceData> getSyncTask(Context context, ISyncController callback) {
        // The fan-out path ignores the caller's refresh choice here and always passes true.
        if(this.associateId == -1) {
            return new SubAttendanceDataSyncTask(context, callback, true, this, gcm);
        }
        return super.getSyncTask(context, callback);
    }

    @Override
    public SyncTask<ApiSubTimeAttendanceData> getSyncTask(Context context, ISyncController callback, boolean forceRefresh) {
        if(this.associateId == -1) {
            return new SubAttendanceDataSyncTask(context, callback, forceRefresh, this, gcm);
        }
        return super.getSyncTask(context, callback, forceRefresh);
    }

    /**
     * Keeps a typed reference to the helper alongside the one handed to the base class.
     */
    public static class ServiceHelper extends SyncServiceHelper<ApiSubTimeAttendanceData> {
        private SubAttendanceDataSyncHelper syncHelper;

        public ServiceHelper(SubAttendanceDataSyncHelper syncHelper) {
            super(syncHelper);
            this.syncHelper = syncHelper;
        }
    }

    @Override
    public ISyncServiceHelper<ApiSubTimeAttendanceData> getServiceHelper() {
        return new ServiceHelper(this);
    }

    /**
     * Clears stored rows, then every default preference whose key starts with the base id. That
     * prefix also covers the suffixed ids of all associates, not just this one.
     */
    @Override
    public void reset() {
        try {
            resetDB();

            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(getContext());
            Map<String, ?> map = pref.getAll();
            SharedPreferences.Editor editor = pref.edit();
            String superSyncId = superSyncID();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey().startsWith(superSyncId)) {
                    editor.remove(entry.getKey());
                }
            }
            // Base-class cleanup uses the same editor, so all removals are written by the single
            // commit below.
            resetSharedPreference(editor);
            editor.commit();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Subordinate reset fail", ex);
        }
    }

}
