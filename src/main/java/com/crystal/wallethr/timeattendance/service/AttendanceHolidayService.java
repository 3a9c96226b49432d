/*
 * Loads the holiday list from the server through AttendanceHolidayListWebService and writes each
 * entry into the ApiHolidayList table of WalletDatabase. getHolidayList does this only when asked
 * to sync and keeps the result in the holidayLists field. getHolidayListFromServer does the same
 * write and then passes the list to the caller's listener. In both methods, a forbidden response,
 * matched by its message text or by HTTP 403, leads to Common.NewCookie.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.HolidayResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.ApiHolidayList;
import com.crystal.wallethr.timeattendance.web.AttendanceHolidayListWebService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class AttendanceHolidayService {

    public static final String TAG = "AttendanceEventService";

    private final Context context;

    /**
     * Replaced only after a sync stores every row. It starts empty and is not read within this
     * class.
     */
    private List<ApiHolidayList> holidayLists = new ArrayList<>();


    public AttendanceHolidayService(Context context) {
        this.context = context;
    }

    /**
     * Static, so callers can get the WalletDatabase dataset without creating an instance.
     */
    public static DataSetHelper<WalletDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    public TableHelper<ApiHolidayList> getHolidayDatabase() {

        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiHolidayList.class);
    }

    public AttendanceHolidayListWebService getWebService() {
        return new AttendanceHolidayListWebService(context);
    }




    /**
     * With isSync false this does nothing. With true, the result goes only to the table and to
     * holidayLists, never back to a caller.
     */
    public void getHolidayList(boolean isSync) {
        if (isSync) {
            AttendanceHolidayListWebService webService = getWebService();
            webService.GetHolidayListData(new RequestCompletedListenerWrapper<HolidayResponse>(context, new RequestListener<HolidayResponse>() {

                @Override
                public void onSuccess(String message, HolidayResponse data) {

                    TableHelper<ApiHolidayList> holidayDatabase = getHolidayDatabase();

                    List<ApiHolidayList> data1 = data.getData();
                    SQLiteDatabase writableDatabase = null;
                    try {

                        writableDatabase = holidayDatabase.getWritableDatabase();
                        for (ApiHolidayList aConvertedItem : data1) {
                            // All rows are written on one writable connection, which the finally
                            // block closes whether or not the loop completes.
                            holidayDatabase.insertOrUpdate(writableDatabase, aConvertedItem);
                        }
                        // Reached only if the loop finishes. A failure partway leaves this field
                        // unchanged while earlier rows stay written.
                        holidayLists = data1;
                    } catch (Exception ex) {
                        Log.e("Exception", ex.getMessage());
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.close();
                        }
                    }
                }

                @Override
                public void onError(String message,int code) {
                    // This variant takes no action for errors that are not forbidden.
                    if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN))||code==HttpURLConnection.HTTP_FORBIDDEN)
                    {
                        Common.NewCookie(context);
                    }
                }
            }));
        }
    }


    public void getHolidayListFromServer(RequestListener<List<ApiHolidayList>> holidayList) {
        AttendanceHolidayListWebService webService = getWebService();
            webService.GetHolidayListData(new RequestCompletedListenerWrapper<HolidayResponse>(context, new RequestListener<HolidayResponse>() {

                @Override
                public void onSuccess(String message, HolidayResponse data) {

                    TableHelper<ApiHolidayList> holidayDatabase = getHolidayDatabase();

                    List<ApiHolidayList> data1 = data.getData();
                    SQLiteDatabase writableDatabase = null;
                    try {

                        writableDatabase = holidayDatabase.getWritableDatabase();
                        for (ApiHolidayList aConvertedItem : data1) {
                            holidayDatabase.insertOrUpdate(writableDatabase, aConvertedItem);
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", ex.getMessage());
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.close();
                        }
                    }
                    // Called after the finally block, so the listener receives the server list
                    // even if storing it failed.
                    holidayList.onSuccess("",data1);

                }

                @Override
                public void onError(String message,int code) {
                    // A forbidden response refreshes the cookie and does not reach the listener.
                    // Every other error is passed on with its message and code.
                    if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN))||code==HttpURLConnection.HTTP_FORBIDDEN)
                    {
                        Common.NewCookie(context);
                    }
                    else {
                        holidayList.onError(message,code);
                    }
                }
            }));
       
    }

}
