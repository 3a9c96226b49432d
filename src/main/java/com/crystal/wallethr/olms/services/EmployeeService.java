/*
 * Serves employee data to screens: subordinate rows come from the local WalletDatabase table,
 * while employee lists, present/absent counts, attendance rows and associate profiles come from
 * web services. Each server method builds a new web service from the stored context and wraps an
 * anonymous RequestListener in RequestCompletedListenerWrapper. It casts the returned data to the
 * expected list type and hands it to one of the nested listener interfaces. Where a caller passes
 * a draw number, the anonymous listener captures it and returns it with both success and error, so
 * replies can be matched to requests. The context is the only state shared between calls.
 */
package com.crystal.wallethr.olms.services;

import android.content.Context;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.eip.beans.associates.ApiAssociateProfile;
import com.crystal.wallethr.eip.web.CoreHRProfileWebService;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.models.ApiTodayPresentAbsent;
import com.crystal.wallethr.olms.beans.ApiAggregateData;
import com.crystal.wallethr.olms.web.OLMSApiAggregateDataWebService;
import com.crystal.wallethr.timeattendance.beans.TimeAttendance;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;
import com.crystal.wallethr.web.ApiWebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmployeeService {

    /**
     * Every web service, table helper and sync helper in this class is built from this context, so
     * it must be set before any call.
     */
    Context context;

    public EmployeeService(Context context) {
        super();
        this.context = context;
    }

    /**
     * Fetches the subordinate sync helper anew on each call and returns the last sync time it
     * reports.
     */
    public Date getSubordinatesLastSync() {
        return getSyncHelper().getLastSync();
    }


    /**
     * Looked up through the static SyncHelper factory by context and the ApiMySubordinate class,
     * not constructed here.
     */
    public SyncHelper<ApiMySubordinate> getSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiMySubordinate.class);
    }

    public TableHelper<ApiMySubordinate> getSubordinateDatabase() {
        return  DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMySubordinate.class);
    }

    /**
     * Returns the MethodCallerController produced by the web call, so the caller holds a handle to
     * the pending request. The draw, start, length and orderBy values only pass through, and the
     * success message is always an empty string.
     */
    public MethodCaller.MethodCallerController getEmployeesFromServer(final int draw, String search, int start, int length, String orderBy, final EmployeeRequestListener listener)
    {
        ApiWebService apiService = new ApiWebService(context);
        return apiService.getEmployees(search, start, length, orderBy, new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String response, SyncResponse syncResponse) {
                // Raw, unchecked cast: the items are assumed to be ApiEmployeeInfo. There is no
                // null check, so null data reaches the listener as null.
                ArrayList<ApiEmployeeInfo> employees = (ArrayList)syncResponse.getData();
                listener.onSuccess(draw, "", employees);
            }

            @Override
            public void onError(String response, int reason) {
                listener.onError(draw, response, reason);
            }
        }));
    }

    /**
     * Answers synchronously from the local table: isForce is not read, the server is never
     * contacted, the listener runs before returning, and the result is always false.
     */
    public boolean getMySubordinates(boolean isForce, final RequestListener<List<ApiMySubordinate>> listener) {
        // No selection or arguments are given, so all rows are read, with "AssociateName" in the
        // third argument slot.
        listener.onSuccess("", getSubordinateDatabase().getList(null,null,"AssociateName",null));
        return false;
    }

    public List<ApiMySubordinate> getMySubordinates() {
        List<ApiMySubordinate> list = getSubordinateDatabase().getList(null,null,"AssociateName",null);
        // A null result from the table helper becomes an empty list, so callers can iterate
        // without a null check.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Unlike the other server methods there is no draw number, because the result is a single
     * summary object and not a page of rows.
     */
    public void getHRPresentAbsentCount(Date date, final EmployeePresentAbsentListener listener) {
        OLMSApiAggregateDataWebService apiService = new OLMSApiAggregateDataWebService(context);
        apiService.getEmployeePresentAbsent( date , new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse syncResponse) {
                ArrayList<ApiTodayPresentAbsent> employees = (ArrayList)syncResponse.getData();
                // Only the first element is reported. When the data is null or empty, neither
                // onSuccess nor onError is called.
                if (employees != null && employees.size() > 0) {
                    listener.onSuccess("", employees.get(0));
                }
             }

            @Override
            public void onError(String response, int reason) {
                listener.onError(response, reason);
            }
        }));
    }

    public void getHREmployeeAttendanceFromServer(final int draw,  Date date, String search, int start, int length,
                                                  final EmployeeTodayAggDataRequestListener listener)
    {
        // Passes LoginService.getInstance() as well as the context, unlike the single-argument
        // constructor used for the present/absent call.
        OLMSApiAggregateDataWebService apiService = new OLMSApiAggregateDataWebService(context, LoginService.getInstance());
        apiService.getHRTodayEmployeeAttendance(date, search, start, length,
                new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String response, SyncResponse syncResponse) {
                        ArrayList<ApiAggregateData> attendance = (ArrayList)syncResponse.getData();
                        // Null data produces no callback at all, while an empty list is still
                        // passed on.
                        if (attendance != null) {
                            listener.onSuccess(draw,  "", attendance);
                        }
                    }

                    @Override
                    public void onError(String response, int reason) {
                        listener.onError(draw, response, reason);
                    }
                }));
    }
    public void getHREmployeeTimeAttendanceFromServer(final int draw,  Date date, String search, int start, int length,
                                                  final EmployeeTodayAttDataRequestListener listener)
    {
        // Same flow as the aggregate-attendance method above, but it uses AttendanceDataWebService
        // and yields TimeAttendance items.
        AttendanceDataWebService apiService = new AttendanceDataWebService(context, LoginService.getInstance());
        apiService.getHRTodayEmployeeAttendance(date, search, start, length,
                new RequestCompletedListenerWrapper(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String response, SyncResponse syncResponse) {
                        ArrayList<TimeAttendance> list = (ArrayList)syncResponse.getData();
                        if (list != null) {
                            listener.onSuccess(draw,  "", list);
                        }
                    }

                    @Override
                    public void onError(String response, int reason) {
                        listener.onError(draw, response, reason);
                    }
                }));
    }

    public void getAssociatesProfileFromServer(final int draw , String search, int start, int length,
                                               final AssociateProfileListener listener)
    {

        // This call's listener is typed on Object, so the result is cast straight to a List and
        // not unwrapped from a SyncResponse. Null is passed on unchanged.
        new CoreHRProfileWebService(context).getFilteredAssociateProfile(search, start, length,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String response, Object result) {
                        List<ApiAssociateProfile> associateProfiles = (List) result;
                        listener.onSuccess(draw, "", associateProfiles);
                    }

                    @Override
                    public void onError(String response, int reason) {
                        listener.onError(draw, response, reason);
                    }
                }));
    }

    /**
     * Each draw-bearing interface gets back the draw value the request was started with, in both
     * onSuccess and onError.
     */
    public interface EmployeeRequestListener {
        void onSuccess(int draw,  String message, List<ApiEmployeeInfo> response);
        void onError(int draw,  String message, int reasonCode);
    }

    public interface EmployeePresentAbsentListener {
        void onSuccess(String message, ApiTodayPresentAbsent response);
        void onError(String message, int reasonCode);
    }

    public interface EmployeeTodayAggDataRequestListener {
        void onSuccess(int draw,  String message, List<ApiAggregateData> response);
        void onError(int draw,  String message, int reasonCode);
    }
    public interface EmployeeTodayAttDataRequestListener {
        void onSuccess(int draw,  String message, List<TimeAttendance> list);
        void onError(int draw,  String message, int reasonCode);
    }

    public interface AssociateProfileListener {
        void onSuccess(int draw,  String message, List<ApiAssociateProfile> response);
        void onError(int draw,  String message, int reasonCode);
    }
}
