/*
 * Serves attendance regularization data for two audiences: the user's own requests, read from a
 * local table and topped up from the server, and subordinates' pending approvals, whose decisions
 * are saved locally and queued for a background post. getMyDataInRange is the main read path. A
 * from date earlier than the sync helper's from date sends the request to the server and the reply
 * may be stored, while any other from date is answered straight from the table. SharedPreferences
 * dates, kept separately for each audience, control how often stale own rows are purged. The sync
 * helper's from date marks the earliest date the own table is taken to cover.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.BackgroundPost;
import com.crystal.wallethr.core.sync.FromToDateSyncHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiAttendanceMyRegularization;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationApproval;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiRegularizationEntry;
import com.crystal.wallethr.timeattendance.beans.regularization.IRegularization;
import com.crystal.wallethr.timeattendance.web.AttendanceRegularizationApprovalWebService;
import com.crystal.wallethr.timeattendance.web.AttendanceRegularizationWebService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceRegularizationService {

    private Context context;

    public AttendanceRegularizationService(Context context) {
        this.context = context;
    }

    public AttendanceRegularizationWebService getWebService() {
        return new AttendanceRegularizationWebService(context);
    }

    public Date getMyLastSync() {
        return getMySyncHelper().getLastSync();
    }

    public Date getSubordinateLastSync() {
        return getApprovalSyncHelper().getLastSync();
    }



    public Date getMyClearDataDate() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value the default 0 gives the epoch, which is before any real today, so
        // the first local read in getMyDataInRange always enters the purge step.
        return new Date(settings.getLong("SyncMyRegularize_ClearDataDate", 0));
    }

    public void setMyClearDataDate(Date fromDate) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so a getMyClearDataDate call made straight after sees the
        // new date.
        settings.edit().putLong("SyncMyRegularize_ClearDataDate", fromDate.getTime()).commit();
    }

    public void resetMyClearDataDate() {
        // Stores the date DateTimeHelper.getTodayDate(7) returns. The purge in getMyDataInRange
        // runs again only once that stored date is before today's date.
        setMyClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public Date getSubClearDataDate() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Same scheme as the own-request clear date, under a separate key for the subordinate
        // data.
        return new Date(settings.getLong("SyncSubordinatesRegularize_ClearDataDate", 0));
    }

    public void setSubClearDataDate(Date fromDate) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putLong("SyncSubordinatesRegularize_ClearDataDate", fromDate.getTime()).commit();
    }

    public void resetSubClearDataDate() {
        setSubClearDataDate(DateTimeHelper.getTodayDate(7));
    }

    public FromToDateSyncHelper<ApiAttendanceMyRegularization> getMySyncHelper() {
        // The cast needs SyncHelper to hand back a FromToDateSyncHelper for this bean class,
        // otherwise it throws ClassCastException. getMyDataInRange relies on its getFromDate and
        // setFromDate.
        return (FromToDateSyncHelper<ApiAttendanceMyRegularization>) SyncHelper.getSyncHelper(context, ApiAttendanceMyRegularization.class);

    }

    public SyncHelper<ApiRegularizationApproval> getApprovalSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiRegularizationApproval.class);
    }

    public TableHelper<ApiAttendanceMyRegularization> getMyRegularizeDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiAttendanceMyRegularization.class);
    }

    public TableHelper<ApiRegularizationApproval> getSubApprovalDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiRegularizationApproval.class);
    }

    public TableHelper<ApiRegularizationEntry> getRegularizationEntryDatabase() {
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiRegularizationEntry.class);
    }

    public void getSubRegularizationApprovals(RequestListener<SyncResponse> requestListener) {
        getWebService().GetSubRegularizationEntries(new RequestCompletedListenerWrapper<SyncResponse>(context, requestListener));
    }

    public void getMyRegularizationRequests(RequestListener<SyncResponse> requestListener) {
        // Builds the current month's span from day 1 to the last day. Both dates keep the current
        // time of day, because set(year, month, day) leaves the hours untouched. Example: in a
        // 30-day month getActualMaximum gives 30, so adding 29 to day 1 lands on day 30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        Date dateFrom = calendar.getTime();
        int noOfDay = calendar.getActualMaximum(Calendar.DATE) - 1;
        calendar.add(Calendar.DATE, noOfDay);
        Date dateTo = calendar.getTime();


        getWebService().GetMyRegularizeEntries(dateFrom, dateTo, new RequestCompletedListenerWrapper<SyncResponse>(context, requestListener));
    }


    /**
     * Reads the locally stored regularization for the given entry date.
     *
     * @param SelectedDate entry date of the regularization
     * @return the stored regularization, or an empty one if reading fails
     */
    public ApiAttendanceMyRegularization GetMyRegularization(Date SelectedDate) {
        SQLiteDatabase db = null;
        TableHelper<ApiAttendanceMyRegularization> myapprovals = getMyRegularizeDatabase();
        ApiAttendanceMyRegularization mine = new ApiAttendanceMyRegularization();
        try {
            db = myapprovals.getReadableDatabase();
            String c = " EntryDate = ?";
            // The date is compared as its millisecond count, so only a row whose EntryDate equals
            // it exactly is found.
            mine = myapprovals.getItem(db, c, new String[]{Long.toString(SelectedDate.getTime())}, null);
        } catch (Exception e) {
            Log.e("AttendanceRegService",e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return mine;
    }

    /**
     * Reads the locally stored regularization with the given validation group.
     *
     * @param  ValidationGroupId For Identification Of Applied Regularization Item
     * @return the stored regularization, or an empty one if reading fails
     */
    public ApiAttendanceMyRegularization GetMyRegularization(String ValidationGroupId) {
        SQLiteDatabase db = null;
        TableHelper<ApiAttendanceMyRegularization> myapprovals = getMyRegularizeDatabase();
        ApiAttendanceMyRegularization mine = new ApiAttendanceMyRegularization();
        try {
           db = myapprovals.getReadableDatabase();
            String myCon= " ValidationGroupId = ?";
            // Matched by exact string equality on ValidationGroupId. If opening or querying
            // throws, the empty object built above is returned instead.
            mine = myapprovals.getItem(db,myCon,new String[] { ValidationGroupId},null);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(db != null){
                db.close();
            }
        }
     return mine;
 }


    /**
     * Always returns false, and the rows reach the caller only through requestListener. On the
     * local path the listener is called before this method returns. On the server path it is
     * called after the web reply arrives.
     */
    public boolean getMyDataInRange(final Date fromDate, final Date toDate, final Date fetchDate, final RequestListener<List<IRegularization>> requestListener) {
        final FromToDateSyncHelper<ApiAttendanceMyRegularization> mySyncHelper = getMySyncHelper();
        final TableHelper<ApiAttendanceMyRegularization> myRegularization = getMyRegularizeDatabase();


        if (fromDate.before(mySyncHelper.getFromDate()))
        {
            getMyDataFromServer(fromDate, toDate, fetchDate, requestListener, mySyncHelper, myRegularization);
        }
        else {

            if (getMyClearDataDate().before(DateTimeHelper.getTodayDate())) {
                // Rows older than the default from date are dropped only when the caller's range
                // starts after it, so a request reaching further back keeps them. The sync
                // helper's from date then moves up to match, so a later read before it goes to the
                // server.
                Date maxStoredDate = ApiAttendanceMyRegularization.getDefaultFromDate();
                if (maxStoredDate.before(fromDate)) {
                    myRegularization.delete(null, "EntryDate <" + " ?",
                            new String[]{Long.toString(maxStoredDate.getTime())});
                    getMySyncHelper().setFromDate(maxStoredDate);
                }
                // The reset happens even when nothing was deleted, so this block runs again only
                // once the new stored date is before today.
                resetMyClearDataDate();
            }

            SQLiteDatabase db = null;
            try {
                db = myRegularization.getReadableDatabase();
                // Both bounds are inclusive and compared as millisecond counts.
                List<ApiAttendanceMyRegularization> myRegularizations = myRegularization.getList(db, "EntryDate >= ? AND EntryDate <= ?",
                        new String[]{Long.toString(fromDate.getTime()), Long.toString(toDate.getTime())}, null, null);
                // The raw List cast hands the table's list over as a list of IRegularization
                // without copying it.
                requestListener.onSuccess("", (List) myRegularizations);
            } catch (Exception e) {
                // Any read failure is reported with the generic message and code 503 rather than
                // the exception text.
                requestListener.onError(context.getString(R.string.unable_to_process_msg), 503);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        return false;
    }

    /**
     * Fetches the requested range from the server and stores it only when it joins the range
     * already held locally. The fetched list is passed to the caller whether or not it was stored.
     */
    private void getMyDataFromServer(final Date fromDate, final Date toDate, final Date fetchDate, final RequestListener<List<IRegularization>> requestListener, final FromToDateSyncHelper<ApiAttendanceMyRegularization> mySyncHelper, final TableHelper<ApiAttendanceMyRegularization> myRegularization) {
        getWebService().GetMyRegularizeEntries(fromDate, toDate, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String message, SyncResponse object) {
                List<ApiAttendanceMyRegularization> list = (ArrayList<ApiAttendanceMyRegularization>) object.getData();
                // Example, all at the same time of day: with the helper's from date at 10 March, a
                // fetch of 1 Feb to 9 March gives a next day of 10 March, which is not before it.
                // The rows are stored and the from date becomes 1 Feb. A fetch ending 5 March
                // gives 6 March, so its rows are returned but not stored.
                Calendar syncToDate = Calendar.getInstance();
                syncToDate.setTime(toDate);
                syncToDate.add(Calendar.DATE, 1);
                // Store only when the fetched range reaches the locally synced range
                if (!syncToDate.getTime().before(mySyncHelper.getFromDate()))
                {
                    SQLiteDatabase db = null;
                    try {
                        db = myRegularization.getWritableDatabase();
                        for (ApiAttendanceMyRegularization timeAttendance : list) {
                            myRegularization.insertOrUpdate(db, timeAttendance);
                        }
                        // This runs only after every insert succeeds. If an insert throws, the
                        // from date stays where it was, so a later request for that range goes to
                        // the server again.
                        mySyncHelper.setFromDate(fromDate);
                    } catch (Exception e) {
                        Log.e("Request Data", "Error saving", e);

                    } finally
                    {
                        if(db != null){
                            db.close();
                        }
                    }
                }
                // Runs whether or not the rows were stored, so the next local read skips the purge
                // until the new clear date is before today.
                resetMyClearDataDate();
                requestListener.onSuccess("", (List) list);
            }

            @Override
            public void onError(String string, int code) {
                // On 403 a new cookie is requested and the listener is told of the error too, so
                // the caller is not left waiting.
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(string) || code == 403) {
                    // New Cookie
                    Common.NewCookie(AttendanceRegularizationService.this.context);
                    requestListener.onError(string, code);
                }
                else {
                    requestListener.onError(string, code);
                }

            }
        }));
    }


    public List<ApiRegularizationApproval> getSubRegularizationApprovals() {
        try {
            // Takes at most 300 rows with status 0 or 100, chosen newest first by EntryDate, then
            // sorts them oldest first in memory. Any failure gives an empty list. Example: with
            // 400 matching rows the 100 oldest are left out, and the other 300 come back in
            // ascending date order.
            List<ApiRegularizationApproval> returnObj = getSubApprovalDatabase()
                    .getList("Status = 0 OR Status = 100", null, "EntryDate desc", "300");
            Collections.sort(returnObj, new Comparator<ApiRegularizationApproval>() {
                @Override
                public int compare(ApiRegularizationApproval lhs, ApiRegularizationApproval rhs) {
                    return lhs.getEntryDate().compareTo(rhs.getEntryDate());
                }
            });
            return returnObj;
        } catch (Exception e) {
            return new ArrayList<ApiRegularizationApproval>();
        }
    }

    /**
     * Saves the edited approval to the local table first and only then queues the post, so a
     * failed update queues nothing. Returns true when both steps ran without an exception. The
     * outcome of the background post is not reflected in the return value.
     */
    public boolean updateRegularizationApprovalAndSubmit(ApiRegularizationApproval approvalDetail, EventRequestStatusEnum eventRequestStatusEnum) {
        boolean result = false;
        TableHelper<ApiRegularizationApproval> tableHelper = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiRegularizationApproval.class);
        SQLiteDatabase db = null;

        try {
            db = tableHelper.getWritableDatabase();
            tableHelper.update(db, approvalDetail);
            ApiRegularizationApproval item = tableHelper.getItem(db, "Status = ?", new String[]{String.valueOf(eventRequestStatusEnum.getStatus())}, null);
            RegularizationApproval(approvalDetail, eventRequestStatusEnum, approvalDetail.getRemarks());
            result = true;
        } catch (Exception e) {
            Log.e("RegularizeException", e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Asks the server for the regularization data of one entry date and approval level and
     * forwards the reply's message. Errors reach the listener with code 0.
     */
    public void getMyDataFromServer(Date entryDate, int approvalLevelId, final RequestListener<SuccessJsonDataModel> requestListener) {
        RequestCompletedListener requestCompletedListener = new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestCode, int statusCode, Object object, Header[] headers) {
                if (object instanceof SuccessJsonDataModel) {
                    SuccessJsonDataModel successJsonModel = (SuccessJsonDataModel) object;
                    requestListener.onSuccess(successJsonModel.getMessage(), successJsonModel);

                } else if (object instanceof ErrorJsonModel) {
                    ErrorJsonModel errorJsonModel = (ErrorJsonModel) object;
                    requestListener.onError(errorJsonModel.getMessage(), 0);
                }
            }
        };
        getWebService().GetRegularizationData(entryDate, approvalLevelId, requestCompletedListener);
    }

    /**
     * Same lookup as GetMyRegularization by validation group, but on the entry table. A failure
     * leaves the empty new object as the result.
     */
    public ApiRegularizationEntry getRegularizationEntry(String ValidationGroupId)
    {
        TableHelper<ApiRegularizationEntry> tableHelper=getRegularizationEntryDatabase();
        ApiRegularizationEntry returnObj = new ApiRegularizationEntry();
        SQLiteDatabase db=null;
        try{
            db=tableHelper.getReadableDatabase();
            returnObj=tableHelper.getItem(db,"ValidationGroupId = ?",new String[]{ValidationGroupId},null);

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(db!=null)
            {
                db.close();
            }
        }
        return returnObj;
    }


    /**
     * Builds a body whose Regularize array holds one object with Id, Status, ApprovalLevelId and
     * ApprovalRemarks. The status is the enum's number and the remarks are the given text. The
     * body goes to BackgroundPost for the approval web service's Index call, under a key built
     * from the approval id. Always returns false, whatever the post does.
     */
    public boolean RegularizationApproval(ApiRegularizationApproval approvalDetail, EventRequestStatusEnum eventRequestStatusEnum, String Remarks) {

        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            jsonObject.put("Id", approvalDetail.getId());
            jsonObject.put("Status", eventRequestStatusEnum.getStatus());
            jsonObject.put("ApprovalLevelId", approvalDetail.getApprovalLevelId());
            jsonObject.put("ApprovalRemarks", Remarks);
            array.put(jsonObject);

        } catch (JSONException e) {

            e.printStackTrace();

        }
        try {
            BackgroundPost.submitPost(context,
                    AttendanceRegularizationApprovalWebService.class,
                    "Index",
                    "Regularization-Approval-" + approvalDetail.getId(),
                    new JSONObject().put("Regularize", array)
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Lists the user's own requests whose AppliedDate is on or before today's date value, compared
     * as milliseconds. A failure or a null list gives an empty list.
     */
    public List<ApiAttendanceMyRegularization> getMyRegularizationsForDashboard() {
        SQLiteDatabase db = null;
        TableHelper<ApiAttendanceMyRegularization> mRegularization = getMyRegularizeDatabase();
        Date mDate = DateTimeHelper.getTodayDate();

        List<ApiAttendanceMyRegularization> mRegularizationList = new ArrayList<>();

        try {
            db = mRegularization.getReadableDatabase();
            mRegularizationList = mRegularization.getList("AppliedDate <= ?", new String[]{String.valueOf(mDate.getTime())}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return mRegularizationList == null ? new ArrayList<ApiAttendanceMyRegularization>() : mRegularizationList;
    }
}
