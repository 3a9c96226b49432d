/*
 * Caches on-duty requests in local SQLite tables and answers date-range reads from them, for four
 * sets of rows: the user's own hourly and date-wise requests and subordinates' hourly and
 * date-wise requests. Each set pairs a table with a sync helper, whose from-date is treated as the
 * earliest date already stored, and a clear-data date kept in default shared preferences. A range
 * read fetches from the web service when the requested start lies before that from-date, storing
 * the rows and moving the from-date back. Otherwise it may first prune rows older than the row
 * type's default from-date once the clear-data date has passed, and then answers from the table.
 * Applying goes through web services, approvals are queued as background posts, HR lookups bypass
 * the tables, and small helpers read dashboard rows and update subordinate rows.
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
import com.crystal.wallethr.olms.beans.ApiMyDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiMyHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.IDatewiseOnDuty;
import com.crystal.wallethr.olms.beans.IPermissionOnDuty;
import com.crystal.wallethr.olms.beans.ODDateWiseModel;
import com.crystal.wallethr.olms.beans.PODUPModel;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.web.DatewiseODRequestWebService;
import com.crystal.wallethr.olms.web.HourlyODRequestWebService;
import com.crystal.wallethr.olms.web.OLMSApiOnDutyWebService;
import com.crystal.wallethr.olms.web.OLMSApplyDatewiseODWebService;
import com.crystal.wallethr.olms.web.OLMSApplyHourlyODWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the context: every table helper, sync helper and web service is looked up or created
 * again on each call, so an instance keeps no cached rows of its own.
 */
public class OnDutyService {

    /**
     * Used for shared preferences, table and sync-helper lookup, and constructing the web services
     * and request wrappers.
     */
    private Context context;

    public OnDutyService(Context c) {
        context = c;
    }

    /**
     * A new web service object is built on every call; nothing is reused between requests.
     */
    public OLMSApiOnDutyWebService getWebService() {
        return new OLMSApiOnDutyWebService(context);
    }

    // Hourly====================================================
    public Date getHourlyODClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset key yields 0, so the result is the epoch; the range reads treat a value of 0 as
        // never set and reset it before use.
        return new Date(prefs.getLong("SyncHourlyOnDuty_ClearDataDate", 0));
    }

    public void setHourlyClearDataDate(Date clearDataDate) {
        // commit() writes synchronously before returning; its boolean result is not checked here.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("SyncHourlyOnDuty_ClearDataDate", clearDataDate.getTime()).commit();
    }

    public Date getHourlyOnDutyLastSync() {
        return getHourlyOnDutySyncHelper().getLastSync();
    }

    public TableHelper<ApiMyHourlyOD> getHourlyOnDutyDatabase() {
        return DataSetHelper.getTableHelper(context,
                WalletDatabase.class, ApiMyHourlyOD.class);
    }

    public FromDateSyncHelper<ApiMyHourlyOD> getHourlyOnDutySyncHelper() {
        // The cast holds only if the helper registered for ApiMyHourlyOD is a FromDateSyncHelper;
        // anything else throws ClassCastException here.
        return ((FromDateSyncHelper<ApiMyHourlyOD>) SyncHelper.<ApiMyHourlyOD>getSyncHelper(
                context, ApiMyHourlyOD.class));
    }


    public boolean getHourlyOnDutyDataInRange(Date fromDate, Date toDate, int mode,
                                              final RequestListener<List<IPermissionOnDuty>> listener) {
        // Passing -1 sends the call down the own-data path, because the positive-id check in the
        // overload below fails.
        return getHourlyOnDutyDataInRange(-1, fromDate, toDate, mode, listener);
    }

    /**
     * Returns true when the listener will be called later from the server response, false when it
     * has already been called from the local table. A positive employee id returns true without
     * calling the listener or touching the table.
     */
    public boolean getHourlyOnDutyDataInRange(int employeeId, Date fromDate, Date toDate, int mode,
                                              final RequestListener<List<IPermissionOnDuty>> listener) {
        final FromDateSyncHelper<ApiMyHourlyOD> helper = getHourlyOnDutySyncHelper();
        final TableHelper<ApiMyHourlyOD> table = getHourlyOnDutyDatabase();
        // On first use the stored value is 0; resetting it here keeps the pruning check below from
        // comparing against the epoch and deleting rows on the very first read.
        if (getHourlyODClearDataDate().getTime() == 0)
            resetHourlyClearDataDate();


        if (employeeId > 0) {
            return true;
        } else if (fromDate.before(helper.getFromDate())) {
            getHourlyOnDutyDataFromServer(fromDate, toDate, listener, helper, table);
            return true;
        } else if (getHourlyODClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date minDate = ApiMyHourlyOD.getDefaultFromDate();
            // Deleting only when the default minimum date lies before the requested start means
            // the delete never removes rows inside the range being read.
            if (minDate.before(fromDate)) {
                table.delete(null, "EntryDate < ?",
                        new String[]{Long.toString(minDate.getTime())});
                // Moving the helper's from-date forward to the pruning point keeps it matching the
                // table, so later requests earlier than minDate go back to the server.
                getHourlyOnDutySyncHelper().setFromDate(minDate);
            }
            resetHourlyClearDataDate();
        }

        // Both bounds are inclusive, dates are compared as millisecond values, and rows come back
        // newest entry first.
        List<ApiMyHourlyOD> dbRows = table.getList("EntryDate >= ? AND EntryDate <= ?",
                new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())},
                "EntryDate desc", null);
        // The cast goes through List<?> because Java generics are invariant; it is unchecked, so
        // element types are not verified at this point.
        listener.onSuccess("", (List<IPermissionOnDuty>) (List<?>) dbRows);
        // False tells the caller the listener has already been called.
        return false;
    }

    public void resetHourlyClearDataDate() {
        // All four clear-data resets in this class use the same getTodayDate(7) value.
        setHourlyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    /**
     * Fetches the range from the server, stores it when it joins onto the stored range, moves the
     * helper's from-date back, then passes the server's rows straight to the listener.
     */
    public void getHourlyOnDutyDataFromServer(final Date fromDate, final Date toDate,
                                              final RequestListener<List<IPermissionOnDuty>> listener,
                                              final FromDateSyncHelper<ApiMyHourlyOD> helper,
                                              final TableHelper<ApiMyHourlyOD> table) {
        getWebService().GetHourlyOD(fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String successMessage, SyncResponse response) {
                // The list handed to the listener is this server list, not a re-read of the table.
                List<ApiMyHourlyOD> dbRows = (ArrayList<ApiMyHourlyOD>) response.getData();
                Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                // c becomes toDate plus one day, e.g. 10 June gives 11 June, used to test whether
                // the fetched range touches the stored one.
                c.add(Calendar.DAY_OF_MONTH, 1);

                // If even the day after toDate is before the helper's from-date, e.g. 11 June
                // against 20 June, a gap lies between the two ranges; storing and moving the
                // from-date would mark that gap as stored, so nothing is written.
                if (c.getTime().before(helper.getFromDate())) {

                } else {
                    SQLiteDatabase db = null;
                    try {
                        // One writable handle serves every insert and is closed in finally whether
                        // or not an insert throws.
                        db = table.getWritableDatabase();

                        for (ApiMyHourlyOD row : dbRows) {
                            table.insertOrUpdate(db, row);
                        }

                        // Reached only after every row is written; if an insert throws, the catch
                        // skips this line, the from-date stays put, and the same request goes to
                        // the server again next time.
                        helper.setFromDate(fromDate);
                    } catch (Exception e) {
                        Log.e("OnDutyService", "Error saving", e);
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

                // Every successful response postpones pruning, whether or not its rows were
                // stored.
                resetHourlyClearDataDate();
                listener.onSuccess("", (List<IPermissionOnDuty>) (List<?>) dbRows);
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                // On error nothing is stored, the from-date is unchanged and the message and code
                // pass through unchanged.
                listener.onError(errorMessage, requestCode);
            }
        }));
    }


    // Datewise ====================================================
    public Date getDatewiseClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Same scheme as the hourly clear-data date, under its own preference key.
        return new Date(prefs.getLong("SyncDatewiseOnDuty_ClearDataDate", 0));
    }

    public void setDatewiseClearDataDate(Date clearDataDate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("SyncDatewiseOnDuty_ClearDataDate", clearDataDate.getTime()).commit();
    }

    public Date getDatewiseOnDutyLastSync() {
        return getDatewiseOnDutySyncHelper().getLastSync();
    }

    public TableHelper<ApiMyDateWiseOD> getDatewiseOnDutyDatabase() {
        return DataSetHelper.getTableHelper(context,
                WalletDatabase.class, ApiMyDateWiseOD.class);
    }

    public FromDateSyncHelper<ApiMyDateWiseOD> getDatewiseOnDutySyncHelper() {
        // Same cast requirement as the hourly helper, for ApiMyDateWiseOD.
        return ((FromDateSyncHelper<ApiMyDateWiseOD>) SyncHelper.<ApiMyDateWiseOD>getSyncHelper(
                context, ApiMyDateWiseOD.class));
    }

    public boolean getDateWiseDataInRange(Date fromDate, Date toDate, int mode,
                                          final RequestListener<List<IDatewiseOnDuty>> listener) {
        // Passes -1 so the own-data path in the overload is taken.
        return getDatewiseOnDutyDataInRange(-1, fromDate, toDate, mode, listener);
    }

    /**
     * Same return contract as the hourly version: true for a server fetch or a positive employee
     * id, false once the listener has been called from the table.
     */
    public boolean getDatewiseOnDutyDataInRange(int employeeId, Date fromDate, Date toDate, int mode,
                                                final RequestListener<List<IDatewiseOnDuty>> listener) {
        final FromDateSyncHelper<ApiMyDateWiseOD> helper = getDatewiseOnDutySyncHelper();
        final TableHelper<ApiMyDateWiseOD> table = getDatewiseOnDutyDatabase();
        // Same first-use reset as the hourly version, so pruning does not run against the epoch.
        if (getDatewiseClearDataDate().getTime() == 0)
            resetDatewiseClearDataDate();

        if (employeeId > 0) {
            return true;
        } else if (fromDate.before(helper.getFromDate())) {
            getDatewiseOnDutyDataFromServer(fromDate, toDate, listener, helper, table);
            return true;
        } else if (getDatewiseClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date minDate = ApiMyDateWiseOD.getDefaultFromDate();
            if (minDate.before(fromDate)) {
                // Pruning is keyed on each row's start date, so a request that began before
                // minDate is removed even if it ends after it; SQLite matches column names
                // regardless of case, so FromDate here is the fromDate column queried below.
                table.delete(null, "FromDate < ?",
                        new String[]{Long.toString(minDate.getTime())});
                getDatewiseOnDutySyncHelper().setFromDate(minDate);
            }
            resetDatewiseClearDataDate();
        }

        // Selects every request overlapping the range: one covering its start, one covering its
        // end, or one lying wholly inside. For a range 10 to 20 June, rows 5 to 12 June, 18 to 25
        // June, 12 to 15 June and 1 to 30 June all match. Results are ordered by start date,
        // latest first.
        List<ApiMyDateWiseOD> dbRows = table.getList("(fromDate <= ? AND toDate >= ?) OR " +
                        "(fromDate <= ? AND toDAte >= ?) OR (fromDate >= ? AND toDate <= ?)",
                new String[]{Long.toString(fromDate.getTime()),
                        Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()),
                        Long.toString(toDate.getTime()), Long.toString(fromDate.getTime()),
                        Long.toString(toDate.getTime())}, "fromDate desc", null);

        listener.onSuccess("", (List<IDatewiseOnDuty>) (List<?>) dbRows);
        // False again means the listener has already been called from the table.
        return false;
    }

    public void resetDatewiseClearDataDate() {
        setDatewiseClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public void getDatewiseOnDutyDataFromServer(final Date fromDate, final Date toDate,
                                                final RequestListener<List<IDatewiseOnDuty>> listener,
                                                final FromDateSyncHelper<ApiMyDateWiseOD> helper,
                                                final TableHelper<ApiMyDateWiseOD> table) {
        // Same store-then-answer flow as the hourly server fetch, against the date-wise table and
        // helper.
        getWebService().GetDateWiseOD(fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String successMessage, SyncResponse response) {
                List<ApiMyDateWiseOD> dbRows = (ArrayList<ApiMyDateWiseOD>) response.getData();
                Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                // toDate plus one day, used for the same gap test as in the hourly fetch.
                c.add(Calendar.DAY_OF_MONTH, 1);

                if (c.getTime().before(helper.getFromDate())) {

                } else {
                    SQLiteDatabase db = null;
                    try {
                        db = table.getWritableDatabase();

                        for (ApiMyDateWiseOD row : dbRows) {
                            table.insertOrUpdate(db, row);
                        }

                        // Moves the from-date back only after every row is stored without an
                        // exception.
                        helper.setFromDate(fromDate);
                    } catch (Exception e) {
                        Log.e("OnDutyService", "Error saving", e);
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

                // Postpones date-wise pruning after every successful response.
                resetDatewiseClearDataDate();
                // The listener receives the server's rows, whether or not they were stored.
                listener.onSuccess("", (List<IDatewiseOnDuty>) (List<?>) dbRows);
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                // Errors pass through unchanged, with nothing stored.
                listener.onError(errorMessage, requestCode);
            }
        }));

    }

    /**
     * Posts the request JSON; on success the returned model is copied into an own-hourly row and
     * upserted, so the new request shows in range reads without another sync.
     */
    public void ApplyHourlyOnDuty(JSONObject jsonRequest, final RequestListener<ApiMyHourlyOD> requestListener) {

        OLMSApplyHourlyODWebService od = new OLMSApplyHourlyODWebService(context);
        od.ApplyHourlyOD(jsonRequest, new RequestCompletedListenerWrapper<PODUPModel>(context, new RequestListener<PODUPModel>() {
            @Override
            public void onSuccess(String successMessage, PODUPModel odupModel) {
                // Field names differ between the two models: StartingTime and EndingTime become
                // FromTime and ToTime, EntryType becomes Type, and Remarks becomes Reason.
                ApiMyHourlyOD apiMyOnDuty = new ApiMyHourlyOD();
                apiMyOnDuty.setEmployeeId(odupModel.getEmployeeId());
                // Id, PODUPId and OLMSPODUPId are copied as three separate values.
                apiMyOnDuty.setId(odupModel.getId());
                apiMyOnDuty.setPODUPId(odupModel.getPODUPId());
                apiMyOnDuty.setOLMSPODUPId(odupModel.getOLMSPODUPId());
                apiMyOnDuty.setEntryDate(odupModel.getEntryDate());
                apiMyOnDuty.setFromTime(odupModel.getStartingTime());
                apiMyOnDuty.setToTime(odupModel.getEndingTime());
                apiMyOnDuty.setHours(odupModel.getHours());
                apiMyOnDuty.setStatus(odupModel.getStatus());
                apiMyOnDuty.setRejectReason(odupModel.getRejectReason());
                apiMyOnDuty.setType(odupModel.getEntryType());
                apiMyOnDuty.setRequestedCancel(odupModel.getRequestedCancel());
                apiMyOnDuty.setCancelled(odupModel.getCancelled());
                apiMyOnDuty.setReason(odupModel.getRemarks());
                TableHelper<ApiMyHourlyOD> table = getHourlyOnDutyDatabase();
                SQLiteDatabase db = null;
                try {
                    db = table.getWritableDatabase();
                    table.insertOrUpdate(db, apiMyOnDuty);
                } catch (Exception e) {
                    Log.e("ApiMyHourlyOD", "Error saving", e);
                    // The server has accepted the request, so success is still reported below.
                } finally {
                    if (db != null)
                        db.close();
                }
                // Success is reported whether or not the row reached the local table, and the
                // payload is always null.
                requestListener.onSuccess("", null);
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                // On error no row is created and the caller gets the message and code unchanged.
                requestListener.onError(errorMessage, requestCode);
            }
        }));
    }

    /**
     * Posts the request JSON; on success the returned model becomes an own date-wise row and is
     * upserted into that table.
     */
    public void ApplyDatewiseOnDuty(JSONObject jsonRequest, final RequestListener<ApiMyDateWiseOD> requestListener) {

        OLMSApplyDatewiseODWebService ad = new OLMSApplyDatewiseODWebService(context);
        ad.ApplyDatewiseOD(jsonRequest, new RequestCompletedListenerWrapper<ODDateWiseModel>(context, new RequestListener<ODDateWiseModel>() {
            @Override
            public void onSuccess(String successMessage, ODDateWiseModel ODDModel) {
                ApiMyDateWiseOD apiMyDatewiseOD = new ApiMyDateWiseOD();
                apiMyDatewiseOD.setEmployeeId(ODDModel.getEmployeeId());
                // The row id comes from ODDetailsId, the to-day type from ToDayTypeName, and below
                // the status from ODStatus.
                apiMyDatewiseOD.setId(ODDModel.getODDetailsId());
                apiMyDatewiseOD.setFromDate(ODDModel.getFromDate());
                apiMyDatewiseOD.setToDate(ODDModel.getToDate());
                apiMyDatewiseOD.setFromDayType(ODDModel.getFromDayType());
                apiMyDatewiseOD.setToDayType(ODDModel.getToDayTypeName());
                apiMyDatewiseOD.setODDays(ODDModel.getODDays());
                apiMyDatewiseOD.setStatus(ODDModel.getODStatus());
                apiMyDatewiseOD.setRejectReason(ODDModel.getRejectReason());
                apiMyDatewiseOD.setRequestedCancel(ODDModel.getRequestedCancel());
                apiMyDatewiseOD.setCancelled(ODDModel.getCancelled());
                apiMyDatewiseOD.setReason(ODDModel.getRemarks());
                TableHelper<ApiMyDateWiseOD> table = getDatewiseOnDutyDatabase();
                SQLiteDatabase db = null;
                try {
                    db = table.getWritableDatabase();
                    table.insertOrUpdate(db, apiMyDatewiseOD);
                } catch (Exception e) {
                    // A failed save is only logged; the request is still reported as applied.
                    Log.e("ApiMyDatewiseOD", "Error saving", e);
                } finally {
                    if (db != null)
                        db.close();
                }
                // As in ApplyHourlyOnDuty, the payload is null and success does not depend on the
                // local save.
                requestListener.onSuccess("", null);
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                requestListener.onError(errorMessage, requestCode);
            }
        }));
    }

    //Subordinate Datewise ====================================================
    public Date getSubDatewiseODClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Subordinate date-wise rows keep a clear-data date separate from the user's own.
        return new Date(prefs.getLong("SyncSubordinateDatewiseOnDuty_ClearDataDate", 0));
    }

    public void setSubDatewiseODClearDataDate(Date clearDataDate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("SyncSubordinateDatewiseOnDuty_ClearDataDate", clearDataDate.getTime()).commit();
    }

    public Date getSubordinateDatewiseODLastSync() {
        return getSubordinateDatewiseODSyncHelper().getLastSync();
    }

    public void resetSubDatewiseODClearDataDate() {
        // Same reset value as the other clear-data dates.
        setSubDatewiseODClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public TableHelper<ApiSubDateWiseOD> getSubordinateDatewiseODDatabase() {
        return DataSetHelper.getTableHelper(context,
                WalletDatabase.class, ApiSubDateWiseOD.class);
    }

    public FromDateSyncHelper<ApiSubDateWiseOD> getSubordinateDatewiseODSyncHelper() {
        // This helper is looked up by row class alone, with no employee id, so its from-date is
        // shared by all subordinates' rows.
        return ((FromDateSyncHelper<ApiSubDateWiseOD>) SyncHelper.<ApiSubDateWiseOD>getSyncHelper(
                context, ApiSubDateWiseOD.class));
    }

    /**
     * Unlike the own-data reads, the employee id is always used: sent to the server and applied as
     * a filter on the table. Returns true for a server fetch, false once the listener has been
     * called.
     */
    public boolean getSubordinateDatewiseODDataInRange(int employeeId, Date fromDate, Date toDate,
                                                       final RequestListener<List<IDatewiseOnDuty>> listener) {
        final FromDateSyncHelper<ApiSubDateWiseOD> helper = getSubordinateDatewiseODSyncHelper();
        final TableHelper<ApiSubDateWiseOD> table = getSubordinateDatewiseODDatabase();
        if (getSubDatewiseODClearDataDate().getTime() == 0)
            resetSubDatewiseODClearDataDate();
        // The from-date test uses the shared helper, so a range already fetched for one employee
        // is read from the table for another.
        if (fromDate.before(helper.getFromDate())) {
            getSubordinateDatewiseODDataFromServer(employeeId, fromDate, toDate, listener, helper, table);
            return true;
        } else if (getSubDatewiseODClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date minDate = ApiSubDateWiseOD.getDefaultFromDate();
            if (minDate.before(fromDate)) {
                // Pruning removes old rows of all employees, not only the one requested.
                table.delete(null, "fromDate < ?",
                        new String[]{Long.toString(minDate.getTime())});
                getSubordinateDatewiseODSyncHelper().setFromDate(minDate);
            }
            resetSubDatewiseODClearDataDate();
        }

        // Same three overlap cases as the own date-wise query, with the added employee filter
        // binding the seventh argument.
        List<ApiSubDateWiseOD> dbRows = table.getList("((fromDate <= ? AND toDate >= ?) OR " +
                        "(fromDate <= ? AND toDAte >= ?) OR ( fromDate >= ? AND toDate <= ?))  AND employeeId = ?",
                new String[]{Long.toString(fromDate.getTime()),
                        Long.toString(fromDate.getTime()), Long.toString(toDate.getTime()),
                        Long.toString(toDate.getTime()), Long.toString(fromDate.getTime()),
                        Long.toString(toDate.getTime()), Integer.toString(employeeId)}, "fromDate desc", null);

        listener.onSuccess("", (List<IDatewiseOnDuty>) (List<?>) dbRows);
        return false;
    }

    public void getSubordinateDatewiseODDataFromServer(final int employeeId, final Date fromDate,
                                                       final Date toDate, final RequestListener<List<IDatewiseOnDuty>> listener,
                                                       final FromDateSyncHelper<ApiSubDateWiseOD> helper,
                                                       final TableHelper<ApiSubDateWiseOD> table) {
        // Same gap test, store and from-date move as the own fetches, plus a filter on the
        // returned list.
        getWebService().GetSubOrdinatesDatewiseOnDuty(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String successMessage, SyncResponse response) {
                List<ApiSubDateWiseOD> dbRows = (ArrayList<ApiSubDateWiseOD>) response.getData();
                Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                c.add(Calendar.DAY_OF_MONTH, 1);
                if (c.getTime().before(helper.getFromDate())) {
                } else {
                    SQLiteDatabase db = null;
                    try {
                        db = table.getWritableDatabase();
                        for (ApiSubDateWiseOD row : dbRows) {
                            table.insertOrUpdate(db, row);
                        }
                        // Moves the shared from-date only after all rows are stored.
                        helper.setFromDate(fromDate);
                    } catch (Exception e) {
                        Log.e("SubordPermissionOnduty", "Error saving", e);
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }

                // Every fetched row is stored, but only the requested employee's reach the
                // listener; for id 42, rows for 42 and 57 are both saved and only the 42 row is
                // passed on.
                List<ApiSubDateWiseOD> Lst = new ArrayList<>();
                for (ApiSubDateWiseOD d : dbRows) {
                    if (d.getEmployeeId() == employeeId)
                        Lst.add(d);
                }
                // Postpones subordinate date-wise pruning after each successful response.
                resetSubDatewiseODClearDataDate();
                listener.onSuccess("", (List<IDatewiseOnDuty>) (List<?>) Lst);
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                // Errors pass through unchanged, with nothing stored.
                listener.onError(errorMessage, requestCode);
            }
        }));

    }


    //Subordinate Hourly ====================================================
    public Date getSubHourlyODClearDataDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Subordinate hourly rows keep their own clear-data date under a separate key.
        return new Date(prefs.getLong("SyncSubordinateHourlyOnDuty_ClearDataDate", 0));
    }

    public void setSubHourlyODClearDataDate(Date clearDataDate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("SyncSubordinateHourlyOnDuty_ClearDataDate", clearDataDate.getTime()).commit();
    }

    public Date getSubordinateHourlyODLastSync() {
        return getSubordinateHourlyODSyncHelper().getLastSync();
    }

    public void resetSubHourlyODClearDataDate() {
        // Same reset value as the other clear-data dates.
        setSubHourlyODClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public TableHelper<ApiSubHourlyOD> getSubordinateHourlyODDatabase() {
        return DataSetHelper.getTableHelper(context,
                WalletDatabase.class, ApiSubHourlyOD.class);
    }

    public FromDateSyncHelper<ApiSubHourlyOD> getSubordinateHourlyODSyncHelper() {
        // Looked up by row class only, so one from-date covers all subordinates' hourly rows.
        return ((FromDateSyncHelper<ApiSubHourlyOD>) SyncHelper.<ApiSubHourlyOD>getSyncHelper(
                context, ApiSubHourlyOD.class));
    }

    /**
     * Mirrors the subordinate date-wise read, but matches on a single entry date rather than an
     * overlap.
     */
    public boolean getSubordinateHourlyODDataInRange(int employeeId, Date fromDate, Date toDate,
                                                     final RequestListener<List<IPermissionOnDuty>> listener) {
        final FromDateSyncHelper<ApiSubHourlyOD> helper = getSubordinateHourlyODSyncHelper();
        final TableHelper<ApiSubHourlyOD> table = getSubordinateHourlyODDatabase();
        if (getSubHourlyODClearDataDate().getTime() == 0)
            resetSubHourlyODClearDataDate();
        // A start before the shared from-date sends the request to the server.
        if (fromDate.before(helper.getFromDate())) {
            getSubordinateHourlyODDataFromServer(employeeId, fromDate, toDate, listener, helper, table);
            return true;
        } else if (getSubHourlyODClearDataDate().before(DateTimeHelper.getTodayDate())) {
            Date minDate = ApiSubHourlyOD.getDefaultFromDate();
            if (minDate.before(fromDate)) {
                // Removes old hourly rows for all employees at once.
                table.delete(null, "entryDate < ?",
                        new String[]{Long.toString(minDate.getTime())});
                getSubordinateHourlyODSyncHelper().setFromDate(minDate);
            }
            resetSubHourlyODClearDataDate();
        }

        // Inclusive entry-date bounds for one employee, latest entry first.
        List<ApiSubHourlyOD> dbRows = table.getList("entryDate >= ? AND entryDate <= ? AND employeeId = ?",
                new String[]{Long.toString(fromDate.getTime()),
                        Long.toString(toDate.getTime()), Integer.toString(employeeId)}, "entryDate desc", null);

        listener.onSuccess("", (List<IPermissionOnDuty>) (List<?>) dbRows);
        return false;
    }

    public void getSubordinateHourlyODDataFromServer(final int employeeId, final Date fromDate, final Date toDate,
                                                     final RequestListener<List<IPermissionOnDuty>> listener,
                                                     final FromDateSyncHelper<ApiSubHourlyOD> helper,
                                                     final TableHelper<ApiSubHourlyOD> table) {
        // Fetches one employee's hourly rows, stores all returned rows, then filters for the
        // listener.
        getWebService().GetSubOrdinatesHourlyOnDuty(employeeId, fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String successMessage, SyncResponse response) {
                List<ApiSubHourlyOD> dbRows = (ArrayList<ApiSubHourlyOD>) response.getData();
                Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                c.add(Calendar.DAY_OF_MONTH, 1);
                // Skips storing when the day after toDate is still before the from-date, leaving a
                // gap.
                if (c.getTime().before(helper.getFromDate())) {
                } else {
                    SQLiteDatabase db = null;
                    try {
                        db = table.getWritableDatabase();
                        for (ApiSubHourlyOD row : dbRows) {
                            table.insertOrUpdate(db, row);
                        }
                        // Reached only after every row is stored without an exception.
                        helper.setFromDate(fromDate);
                    } catch (Exception e) {
                        Log.e("SubordPermissionOnduty", "Error saving", e);
                    } finally {
                        if (db != null)
                            db.close();
                    }
                }
                // Keeps only the requested employee's rows for the listener, though all fetched
                // rows were stored.
                List<ApiSubHourlyOD> Lst = new ArrayList<>();
                for (ApiSubHourlyOD d : dbRows) {
                    if (d.getEmployeeId() == employeeId)
                        Lst.add(d);
                }

                // Postpones subordinate hourly pruning after each successful response.
                resetSubHourlyODClearDataDate();
                listener.onSuccess("", (List<IPermissionOnDuty>) (List<?>) Lst);
            }

            @Override
            public void onError(String errorMessage, int requestCode) {
                // Errors pass through unchanged, with nothing stored.
                listener.onError(errorMessage, requestCode);
            }
        }));

    }

    /**
     * Queues an approval or rejection as a background post and always returns false; the local
     * subordinate row is not changed here. The row and its id must be non-null, since the id's
     * toString is called twice.
     */
    public boolean DatewiseODApproval(ApiSubDateWiseOD apiSubDatewiseOD, RequestStatusEnum status, String rejectReason) {
        JSONObject json = new JSONObject();
        try {
            json.put("ODDetailsId", apiSubDatewiseOD.getId().toString());
            json.put("Status", status.getKey());
            json.put("RejectReason", rejectReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The string after "Approval" is built from the row id, so each request row gets its
            // own value.
            BackgroundPost
                    .submitPost(context, DatewiseODRequestWebService.class,
                            "Approval", "datewiseod-approval-"
                                    + apiSubDatewiseOD.getId().toString(), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same flow as DatewiseODApproval; the body carries the row's OLMS PODUP id while the post key
     * is built from the row id. Always returns false, and both ids must be non-null.
     */
    public boolean HourlyODApproval(ApiSubHourlyOD apiSubHourlyOD, RequestStatusEnum status, String rejectReason) {
        JSONObject json = new JSONObject();
        try {
            json.put("PODUPId", apiSubHourlyOD.getOLMSPODUPId().toString());
            json.put("Status", status.getKey());
            json.put("RejectReason", rejectReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Queued through BackgroundPost with the hourly request web service class rather than
            // sent directly.
            BackgroundPost
                    .submitPost(context, HourlyODRequestWebService.class,
                            "Approval", "hourly-approval-"
                                    + apiSubHourlyOD.getId().toString(), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always asks the server: no table, sync helper or clear-data date is involved. Returns true,
     * as the listener is called later.
     */
    public boolean getHRHourlyOnDutyInRange(int employeeId, Date fromDate, Date toDate,
                                            final RequestListener<List<IPermissionOnDuty>> listener) {

        getWebService().GetHRHourlyOnDutyData(employeeId, fromDate, toDate,
                new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String successMessage, SyncResponse response) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate);
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        // Response rows go to the listener as they arrive; the cast is unchecked.
                        List<IPermissionOnDuty> retList = (ArrayList<IPermissionOnDuty>) response.getData();
                        listener.onSuccess("", retList);
                    }

                    @Override
                    public void onError(String errorMessage, int requestCode) {
                        listener.onError(errorMessage, requestCode);
                    }
                }));
        return true;
    }

    /**
     * Server-only date-wise lookup with the same contract as the HR hourly one.
     */
    public boolean getHRDatewiseODDataInRange(int employeeId, Date fromDate, Date toDate,
                                              final RequestListener<List<IDatewiseOnDuty>> listener) {

        getWebService().GetHRDatewiseOnDutyData(employeeId, fromDate, toDate,
                new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String successMessage, SyncResponse response) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate);
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        // Passed straight to the listener without storing; the cast is unchecked.
                        List<IDatewiseOnDuty> retList = (ArrayList<IDatewiseOnDuty>) response.getData();
                        listener.onSuccess("", retList);
                    }

                    @Override
                    public void onError(String errorMessage, int requestCode) {
                        listener.onError(errorMessage, requestCode);
                    }
                }));
        return true;
    }

    /**
     * Reads the user's own hourly rows dated today or later, earliest first, for the dashboard.
     * Any exception is printed and an empty list returned; a null from getList also becomes an
     * empty list, so the result is never null.
     */
    public List<ApiMyHourlyOD> getMyHourlyODForDashboard() {
        TableHelper<ApiMyHourlyOD> table = getHourlyOnDutyDatabase();
        Date todayDate = DateTimeHelper.getTodayDate();
        List<ApiMyHourlyOD> dbRows = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            // Opens its own readable handle, closed in finally.
            db = table.getReadableDatabase();
            dbRows = table.getList(db, " EntryDate >= ? ",
                    new String[]{Long.toString(todayDate.getTime())}, " EntryDate ASC ", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return (dbRows == null) ? new ArrayList<ApiMyHourlyOD>() : dbRows;
    }

    /**
     * Includes own date-wise rows whose end date is today or later, so a request that started
     * before today and is still running appears; ordered by start date, earliest first. Returns an
     * empty list rather than null.
     */
    public List<ApiMyDateWiseOD> getMyDatewiseODForDashboard() {
        TableHelper<ApiMyDateWiseOD> table = getDatewiseOnDutyDatabase();
        Date todayDate = DateTimeHelper.getTodayDate();
        List<ApiMyDateWiseOD> dbRows = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = table.getReadableDatabase();
            dbRows = table.getList(db, " ToDate >= ? ",
                    new String[]{Long.toString(todayDate.getTime())}, " FromDate ASC ", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return (dbRows == null) ? new ArrayList<ApiMyDateWiseOD>() : dbRows;
    }

    /**
     * Writes the changed subordinate date-wise row back to its table. Returns true when the update
     * does not throw, false when it does; the table is closed in finally either way.
     */
    public boolean updateSubordinateDatewiseOD(ApiSubDateWiseOD apiSubDatewiseOD){
        TableHelper<ApiSubDateWiseOD> table = getSubordinateDatewiseODDatabase();

        try{
            table.update(table.getWritableDatabase(), apiSubDatewiseOD);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            table.close();
        }
    }

    /**
     * Same as the date-wise update, for subordinate hourly rows: true unless update throws, with
     * the table closed in finally.
     */
    public boolean updateSubordinateHourlyOD(ApiSubHourlyOD apiSubHourlyOD){
        TableHelper<ApiSubHourlyOD> table = getSubordinateHourlyODDatabase();

        try{
            table.update(table.getWritableDatabase(), apiSubHourlyOD);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            table.close();
        }
    }


}
