/*
 * Serves overtime records for a date range, combining a local MyOverTime table with fetches
 * through OLMSApiAggregateDataWebService. getDataInRange picks the path. A positive latest goes
 * straight to the server. A start date earlier than the sync helper's from date triggers a fetch
 * that caches rows and moves that from date back. Otherwise the rows are read locally. A
 * clear-data date kept in default SharedPreferences controls pruning: once it falls before today,
 * rows older than MyOverTime's default from date are deleted and the sync from date is set to that
 * cut-off.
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
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.olms.beans.IOverTime;
import com.crystal.wallethr.olms.beans.MyOverTime;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OverTimeService  {
    private Context context;
    public OverTimeService(Context context) {
        this.context = context;
    }

    public OLMSApiAggregateDataWebService getWebService() {
        return  new OLMSApiAggregateDataWebService(context);
    }

    public FromToDateSyncHelper<MyOverTime> getSyncHelper()  {
        // Unchecked cast: the helper registered for MyOverTime must be a FromToDateSyncHelper, or
        // a ClassCastException is thrown here.
        return  (FromToDateSyncHelper<MyOverTime>) SyncHelper.getSyncHelper(context, MyOverTime.class);
    }

    public TableHelper<MyOverTime> getDatabase()  {
        return  DataSetHelper.getTableHelper(context, WalletDatabase.class, MyOverTime.class);
    }

    /**
     * A missing key yields epoch time 0, which getDataInRange treats as "never set".
     */
    public Date getClearDataDate()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new Date(preferences.getLong("SyncMyOverTime_ClearDataDate", 0));
    }

    /**
     * Called after every successful full fetch and when pruning has nothing to remove, so the next
     * pruning attempt waits until the stored date is before today again.
     */
    public void resetClearDataDate()
    {
        Date date = DateTimeHelper.getTodayDate(7);
        setClearDataDate(date);
    }

    public void setClearDataDate(Date date) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("SyncMyOverTime_ClearDataDate", date.getTime());
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * A true result means the listener will be answered later from the server. A false result
     * means it has already been called with local rows.
     */
    public boolean getDataInRange(int latest,   Date from, Date to, final RequestListener<List<IOverTime>> listener) {
        FromToDateSyncHelper<MyOverTime> syncHelper = getSyncHelper();
        TableHelper<MyOverTime> tableHelper = getDatabase();

        if (getClearDataDate().getTime() == 0 ){
            resetClearDataDate();
        }

        // A positive latest bypasses the cache entirely, and the rows fetched on this path are
        // never stored.
        if (latest > 0) {
            getOverTimeDataFromServer(latest,  from, to, listener);
            return true;
        }

        // Example: if the stored from date is day 10 and the request starts on day 1, the local
        // table cannot cover days 1 to 9, so the whole range is fetched.
        if (from.before(syncHelper.getFromDate())) {
            getDataFromServer(from, to, listener, syncHelper, tableHelper);
            return true;
        }

        if (getClearDataDate().before(DateTimeHelper.getTodayDate())) {
            // Attempt to delete not used data.
            Date deleteFrom = MyOverTime.getDefaultFromDate() ;
            // Rows are pruned only when the default cut-off is earlier than the requested start.
            // Otherwise the clear date is just pushed forward.
            if (deleteFrom.before(from)) {
                // entryDate is compared as epoch milliseconds, and the sync from date is then
                // raised to the cut-off so later requests before it go to the server.
                tableHelper.delete(null, "entryDate < ?", new String[]{Long.toString(deleteFrom.getTime())});
                syncHelper = getSyncHelper();
                syncHelper.setFromDate(deleteFrom);
            } else {
                resetClearDataDate();
            }
        }
        List<MyOverTime> list;
        // Both ends of the range are inclusive, and the MyOverTime list is passed through a raw
        // cast as IOverTime items.
        list = tableHelper.getList("entryDate >= ? AND entryDate <= ?",
                new String[] {Long.toString(from.getTime()), Long.toString(to.getTime())},
                null, null);
        listener.onSuccess("" ,(List) list);
        return false;
    }

    public void getOverTimeDataFromServer( int latest ,   Date from, Date to,
                                         final RequestListener<List<IOverTime>> listener) {
        OLMSApiAggregateDataWebService objWebService = getWebService();
        objWebService.GetOverTime(latest, from, to,
                new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse response) {
                        ArrayList<IOverTime> list = (ArrayList<IOverTime>)response.getData();
                        listener.onSuccess("", list);
                    }

                    @Override
                    public void onError(String message, int reason) {
                        listener.onError(message, reason);
                    }
                }));
    }
    public void getDataFromServer(  final Date from, final Date to,
                                         final RequestListener<List<IOverTime>> listener,
                                         final FromToDateSyncHelper<MyOverTime> syncHelper,
                                         final TableHelper<MyOverTime> tableHelper ) {
        OLMSApiAggregateDataWebService objWebService = getWebService();
        // A latest value of -1 asks for the plain from/to range, unlike the positive values that
        // getDataInRange routes to the other method.
        objWebService.GetOverTime(-1, from, to,
                new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse response) {
                        List<MyOverTime> list = (ArrayList<MyOverTime>)response.getData();
                        SQLiteDatabase db = null;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(to);
                        // Rows are cached only if the day after the end date is not before the
                        // stored from date, which keeps the cached span without a gap. Example:
                        // with a from date of day 10, an end of day 8 gives day 9 and the rows are
                        // not saved, while an end of day 9 gives day 10 and they are.
                        calendar.add(Calendar.DATE,1); //minus number would decrement the days
                        if (!calendar.getTime().before(syncHelper.getFromDate())) {
                            try {
                                // A single writable handle serves all the upserts and is closed in
                                // finally. If an insert throws, the error is logged and the from
                                // date is left unchanged.
                                db = tableHelper.getWritableDatabase();
                                for (MyOverTime oti : list) {
                                    tableHelper.insertOrUpdate(db, oti);
                                }
                                syncHelper.setFromDate(from);
                            } catch (Exception e) {
                                Log.e("OverTime", "Error saving", e);
                            } finally {
                                if (db != null) {
                                    db.close();
                                }
                            }
                        }
                        // The clear date is reset and the listener still gets the fetched list,
                        // whether or not the rows were saved.
                        resetClearDataDate();
                        listener.onSuccess("", (List) list);
                    }

                    @Override
                    public void onError(String message, int reason) {
                        listener.onError(message, reason);
                    }
                }));
    }

    public boolean getMyDataInRange(Date from, Date to, final RequestListener<List<IOverTime>> listener) {
        return false;
    }
    /**
     * HR overtime rows are passed straight to the listener without caching, with lastDay given as
     * the first argument to the web call.
     */
    public void getHREmployeeDataInRange(int lastDay,  final Date from, final Date to,
                                         final RequestListener<List<IOverTime>> listener) {

        OLMSApiAggregateDataWebService objWebService = getWebService();
        objWebService.GetHREmployeeOverTime(lastDay, from, to,
                new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message,  SyncResponse response) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(to);
                        calendar.add(Calendar.DATE,1); //minus number would decrement the days
                        List<IOverTime> list = (List) response.getData();
                        listener.onSuccess("", list);
                    }

                    @Override
                    public void onError(String message, int reason) {
                        listener.onError(message, reason);
                    }
                }));
    }

    public Date getLastSync(){
        return null;
    }

}
