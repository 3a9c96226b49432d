/*
 * Keeps attendance event types in a local SQLite table and refreshes them from a web service. Each
 * query method opens a readable handle, runs one query, closes the handle in a finally block, and
 * on an exception prints the stack trace and falls back to a default value. getEventTypeData
 * either answers its listener straight from the table or hands off to getDataFromServer. That
 * method upserts the downloaded rows, stores a clear-data date in shared preferences, then answers
 * the listener with the same category query. Server errors can open a maintenance screen or renew
 * the cookie instead of reaching the caller.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.web.AttendanceEventWebService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceEventService {
    public static final String TAG = "AttendanceEventService";

    /**
     * Used for preferences, database helpers, the web service, string resources and for starting
     * the maintenance activity from the server error path.
     */
    private Context context;

    public AttendanceEventService(Context context) {
        this.context = context;
    }

    public static DataSetHelper<WalletDatabase> getHelper(Context context) {
        return DataSetHelper.createDataSet(context, WalletDatabase.class);
    }

    /**
     * The query methods below call this twice, once to open the handle and once to run the query
     * on that handle.
     */
    public TableHelper<ApiAttendanceEventType> getApiAttendanceEventDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiAttendanceEventType.class);
    }

    public SyncHelper<ApiAttendanceEventType> getEventTypeSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiAttendanceEventType.class);
    }

    /**
     * The date comes from the sync helper keyed by the event type class, not from the clear-data
     * preference written below.
     */
    public Date getEventTypeLastSync() {
        return getEventTypeSyncHelper().getLastSync();
    }

    public AttendanceEventWebService getWebService() {
        return new AttendanceEventWebService(context);
    }

    /**
     * Stored as epoch milliseconds; commit writes synchronously and its boolean result is ignored.
     * A null date throws a NullPointerException.
     */
    public void setMyClearDataDate(Date newDate) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putLong("SyncApiMyAttendanceData_ClearDataDate", newDate.getTime()).commit();
    }

    public void resetMyClearDataDate() {
        // Called after every row from a successful server refresh has been upserted.
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    // Returns true only when the data is requested from the server.
    public boolean getEventTypeData(boolean fullSync, final RequestListener<List<ApiAttendanceEventType>> listener) {
        final TableHelper<ApiAttendanceEventType> table = getApiAttendanceEventDatabase();
        if (!fullSync) {
            SQLiteDatabase dbh = null;
            try {
                dbh = table.getReadableDatabase();


                List<ApiAttendanceEventType> rv = (List<ApiAttendanceEventType>) table.getDistinctList(dbh, new String[]{
                        "CategoryId", "CategoryName"}, "AllowAdd = 1", null, "CategoryName", null, null, null);
                listener.onSuccess("", rv);
            } catch (Exception e) {
                e.printStackTrace();
                // A local read failure is reported with code 503, but only the server path opens
                // the maintenance screen for that code.
                listener.onError(context.getString(R.string.unable_to_process_msg), 503);
            } finally {
                if (dbh != null) {
                    dbh.close();
                }
            }
            return false;
        } else {
            getDataFromServer(listener, table);
        }

        return true;
    }

    public void getDataFromServer(final RequestListener<List<ApiAttendanceEventType>> listener, final TableHelper<ApiAttendanceEventType> table) {


        // The current time is sent as the clear date for this request.
        Date clearDate = new Date();
        getWebService().GetApiEventTypesData(clearDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse dataItem) {
                List<ApiAttendanceEventType> rv = (List<ApiAttendanceEventType>) dataItem.getData();

                SQLiteDatabase dbh = null;
                try {
                    // Each row in the response is inserted or updated. Rows missing from the
                    // response are not removed here, so stale event types stay in the table.
                    dbh = table.getWritableDatabase();
                    for (ApiAttendanceEventType c : rv) {
                        table.insertOrUpdate(dbh, c);
                    }
                    // Reached only if every upsert succeeded. An exception in the loop skips the
                    // date reset and reports code 503 to the listener instead.
                    resetMyClearDataDate();

                    dbh = table.getReadableDatabase();
                    // Reruns the exact query of the local path, so both paths hand the listener
                    // the same filtered and ordered category list.
                    ArrayList<ApiAttendanceEventType> rv_ = table.getDistinctList(dbh, new String[]{
                            "CategoryId", "CategoryName"}, "AllowAdd = 1", null, "CategoryName", null, null, null);
                    listener.onSuccess("", rv_);
                } catch (Exception e) {
                    listener.onError(context.getString(R.string.unable_to_process_msg), 503);
                } finally {
                    if (dbh != null) {
                        dbh.close();
                    }
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                // The maintenance screen opens, but execution continues. Unless the message also
                // matches the forbidden text, the caller's listener still gets onError.
                if (errorCode == 503){
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }
                // A forbidden message or code 403 only renews the cookie, and the caller's
                // listener is never called. For example, ("x", 403) renews the cookie with no
                // callback, while ("x", 503) opens the maintenance screen and then calls
                // listener.onError("x", 503).
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN))) {
                    Common.NewCookie(context);
                }else  if (errorCode==403) {
                    Common.NewCookie(context);
                }else{
                    listener.onError(message, errorCode);
                }

            }
        }));
    }


    /**
     * Returns every stored row whose CategoryId matches. A query exception or a null result yields
     * an empty list.
     */
    public List<ApiAttendanceEventType> getEvents(String CategoryId) {
        ArrayList<ApiAttendanceEventType> rv = new ArrayList<>();
        List<ApiAttendanceEventType> rv1 = new ArrayList<>();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv1 = getApiAttendanceEventDatabase().getList(dbh, "CategoryId = ?", new String[]{CategoryId}, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }

        if (rv1 == null) {
            rv1 = new ArrayList<>();
        }

        rv = (ArrayList) rv1;

        return rv;
    }

    /**
     * If the query throws, the freshly constructed object is kept, and the result is its default
     * category id. If several rows share the name, which one is used depends on getItem.
     */
    public String getCategoryId(String CategoryName) {
        ApiAttendanceEventType rv = new ApiAttendanceEventType();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getItem(dbh, "CategoryName = ?", new String[]{CategoryName}, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        return rv.getCategoryId();
    }

    /**
     * Distinctness covers the id, name and short-name triple. So a CategoryId stored with two
     * different names shows up twice in the result, once per triple, in CategoryName order.
     */
    public List<String> getCategoryIds() {
        List<ApiAttendanceEventType> rv = new ArrayList<>();
        List<String> rv1 = new ArrayList<>();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getDistinctList(dbh, new String[]{
                    "CategoryId", "CategoryName", "CategoryShortName"}, null, null, "CategoryName", null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        for (ApiAttendanceEventType apiAttendanceEventType : rv) {
            rv1.add(apiAttendanceEventType.getCategoryId());
        }
        return rv1;
    }

    /**
     * makePlaceholders supplies one marker per id, and the ids are bound as query arguments in
     * list order rather than concatenated into the SQL. Event type ids come back in row order, and
     * a null result or an exception gives an empty list.
     */
    public List<String> getEventIds(List<String> CategoryIds) {
        List<ApiAttendanceEventType> rv = new ArrayList<>();
        List<String> rv1 = new ArrayList<>();
        getApiAttendanceEventDatabase();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getList(dbh, "CategoryId IN (" + Helper.makePlaceholders(CategoryIds.size()) + ")", CategoryIds.toArray(new String[CategoryIds.size()]), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        if (rv == null) {
            rv = new ArrayList<>();
        }
        for (ApiAttendanceEventType apiAttendanceEventType : rv) {
            rv1.add(apiAttendanceEventType.getEventTypeId());
        }

        return rv1;
    }

    /**
     * Single-category form of the method above: it matches with equality and returns each matching
     * row's EventTypeId.
     */
    public List<String> getEventIds(String CategoryId) {
        List<ApiAttendanceEventType> rv = new ArrayList<>();
        List<String> rv1 = new ArrayList<>();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getList(dbh, "CategoryId = ?", new String[]{CategoryId}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        if (rv == null) {
            rv = new ArrayList<>();
        }
        for (ApiAttendanceEventType apiAttendanceEventType : rv) {
            rv1.add(apiAttendanceEventType.getEventTypeId());
        }

        return rv1;
    }

    /**
     * Looks up by EventTypeId. When the query throws, the returned object is the empty one
     * constructed here.
     */
    public ApiAttendanceEventType getAttendanceEventType(String _eventType) {
        ApiAttendanceEventType rv = new ApiAttendanceEventType();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getItem(dbh, " EventTypeId = ? ", new String[]{_eventType}, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        return rv;
    }

    /**
     * Same distinct query as getCategoryIds, but it returns the row objects. Unlike
     * getEventTypeData, it applies no AllowAdd filter.
     */
    public List<ApiAttendanceEventType> getCategories() {
        List<ApiAttendanceEventType> rv = new ArrayList<>();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getDistinctList(dbh, new String[]{
                    "CategoryId", "CategoryName", "CategoryShortName"}, null, null, "CategoryName", null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }

        return rv;
    }


    /**
     * Despite the parameter name, this matches on EventTypeId, the same query as
     * getAttendanceEventType.
     */
    public ApiAttendanceEventType getCategory(String eventCode) {
        ApiAttendanceEventType rv = new ApiAttendanceEventType();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getItem(dbh,
                    "EventTypeId" +
                            " = ?", new String[]{eventCode}, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        return rv;
    }

    /**
     * Selects only EventName and ShortName, so each distinct pair appears once, ordered by
     * EventName. An exception leaves the empty list.
     */
    public List<ApiAttendanceEventType> getEventTypes() {
        List<ApiAttendanceEventType> rv = new ArrayList<>();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getDistinctList(dbh, new String[]{
                    "EventName", "ShortName"}, null, null, "EventName", null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }


        return rv;
    }

    /**
     * Matches on the full event name. A query exception returns the empty object constructed here.
     */
    public ApiAttendanceEventType getEventTypeID(String eventName) {
        ApiAttendanceEventType rv = new ApiAttendanceEventType();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getItem(dbh, "EventName = ?", new String[]{eventName}, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        return rv;
    }


    /**
     * Matches on the ShortName column. A query exception returns the empty object constructed
     * here.
     */
    public ApiAttendanceEventType getEventType(String _code) {
        ApiAttendanceEventType rv = new ApiAttendanceEventType();
        SQLiteDatabase dbh = null;
        try {
            dbh = getApiAttendanceEventDatabase().getReadableDatabase();
            rv = getApiAttendanceEventDatabase().getItem(dbh, "ShortName = ?", new String[]{_code}, null);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbh != null) {
                dbh.close();
            }
        }
        return rv;
    }

}
