/*
 * Loads employee profiles from the CoreHR profile web service and passes a single ApiProfile to
 * the caller's listener. getMyProfile writes the fetched rows into the local profile table and
 * then delivers the first stored row. getAssociateProfile delivers the first fetched row directly
 * and stores nothing. Both methods return false at once, and the result always arrives through the
 * listener.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.web.CoreHRProfileWebService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileService {

    private Context context;

    public ProfileService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiProfile> getMyProfileDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiProfile.class);
    }

    /**
     * Builds a new SyncHelper on each call; in this file it is used only to read the last sync
     * time.
     */
    public SyncHelper<ApiProfile> getMyProfileSyncHelper() {
        return new SyncHelper<ApiProfile>(context, CoreHRProfileWebService.class, "AssociateProfile", ApiProfile.class);
    }

    public boolean getMyProfile(final RequestListener<ApiProfile> listener) {
        CoreHRProfileWebService webService = new CoreHRProfileWebService(context);
        webService.getMyProfile(new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                final List<ApiProfile> data = (ArrayList<ApiProfile>) syncResponse.getData();
                TableHelper<ApiProfile> helper = WalletDatabase.getHelper(context).getTableHelper(ApiProfile.class);
                SQLiteDatabase database = null;
                try {
                    database = helper.getWritableDatabase();
                    for (ApiProfile item : data) {
                        helper.insertOrUpdate(database, item);
                    }
                    // The delivered profile comes from the table, not from the response, so rows
                    // stored earlier are included. If the table is still empty, listener is not
                    // called at all.
                    database = helper.getReadableDatabase();
                    List<ApiProfile> proDataList = helper.getList(null,null,null,null);
                    if (proDataList.size()>0){
                        listener.onSuccess("",  proDataList.get(0));
                    }
                } catch (Exception ex) {
                    // Any failure while storing or reading is reported as HTTP 503 with the
                    // generic resource message, and the original exception is dropped.
                    listener.onError(context.getString(R.string.unable_to_process_msg), HttpURLConnection.HTTP_UNAVAILABLE);
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                listener.onError(message, errorCode);
            }
        }));

        return false;
    }

    public Date getMyProfileLastSync() {
        SyncHelper<ApiProfile> helper = getMyProfileSyncHelper();
        return helper.getLastSync();
    }

    public boolean getAssociateProfile(int employeeid, boolean isProFile,final RequestListener<ApiProfile> listener) {
        CoreHRProfileWebService webService = new CoreHRProfileWebService(context);
        webService.getAssociateProfile(employeeid,isProFile,null, new RequestCompletedListenerWrapper<>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                final List<ApiProfile> data = (ArrayList<ApiProfile>) syncResponse.getData();
                // A null or empty response is reported as an error with code -1 instead of a null
                // success.
                if (data!=null && data.size()>=1) {
                    listener.onSuccess(message,  data.get(0));
                }else {
                    listener.onError("No Record found", -1);
                }

            }

            @Override
            public void onError(String message, int errorCode) {
                listener.onError(message, errorCode);
            }
        }));

        return false;
    }
}
