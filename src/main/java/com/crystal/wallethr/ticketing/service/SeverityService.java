/*
 * Reads every row of the local severity table, with no filter or ordering, and passes the list to
 * a RequestListener on the calling thread, closing the database in every path.
 */
package com.crystal.wallethr.ticketing.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.crystal.wallethr.ticketing.web.SettingsWebService;
import com.crystal.wallethr.ticketing.web.TicketingDatabase;

import java.util.List;

public class SeverityService {
    private Context context;

    public static final String TAG = "SeverityService";

    public SeverityService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiSeverityModel> getApiSeverityFromDatabase(){
        return DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiSeverityModel.class);
    }


    public SettingsWebService getWebService(){
        return new SettingsWebService(context);
    }




    public void getSeverityFromTable(final RequestListener<List<ApiSeverityModel>> requestListener){
        TableHelper tableHelper = getApiSeverityFromDatabase();
        SQLiteDatabase db = null;
        boolean delivered = false;
        try {
            db = tableHelper.getReadableDatabase();
            // Unlike the severity read in RaiseTicketService, no IsDeleted condition is applied
            // here, so all rows come back.
            List<ApiSeverityModel> severityList = (List<ApiSeverityModel>) tableHelper.getList(db,null, null, null, null);
            // The flag is set before onSuccess, so an exception thrown by the listener itself is
            // logged but not reported back as a second, error answer.
            delivered = true;
            requestListener.onSuccess("",severityList);
        } catch (Exception ex) {
            CrystalLog.e("MyTickets","Error",ex);

            // Any exception before delivery, including a failed open, is reported with code 200.
            if (!delivered)
                requestListener.onError("Could not fetech from database",200);

        } finally {
            if (db != null)
                db.close();
        }
    }

} /*ENd of class*/
