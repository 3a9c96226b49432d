/*
 * Fetches employee lists, present/absent counts, daily attendance rows and associate profiles from
 * the server, and reads the subordinate list from the local WalletDatabase table. Each server call
 * wraps an anonymous RequestListener in a RequestCompletedListenerWrapper. It casts the payload to
 * the expected list type and forwards it to one of the nested listener interfaces. All four server
 * error handlers follow one rule: a 503 opens ServerUnderMaintenanceActivity, and a forbidden
 * message or a 403 triggers Common.NewCookie instead of reaching the caller. Any other error, 503
 * included, is passed to the caller. The three paged calls take a draw value that comes back
 * unchanged in every callback.
 */
package com.crystal.wallethr.timeattendance.service;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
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
import com.crystal.wallethr.timeattendance.beans.AssociateTimeAttendanceData;
import com.crystal.wallethr.timeattendance.web.AttendanceDataWebService;
import com.crystal.wallethr.web.ApiWebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceEmployeeService {

    /**
     * Package-private Context used for table and sync helpers, web services, string lookups and
     * starting activities.
     */
    Context context;

    public AttendanceEmployeeService(Context context) {
        this.context = context;
    }

    public Date getSubordinatesLastSync() {
        return getSyncHelper().getLastSync();
    }

    public SyncHelper<ApiMySubordinate> getSyncHelper() {
        return SyncHelper.getSyncHelper(context, ApiMySubordinate.class);
    }

    public TableHelper<ApiMySubordinate> getSubordinateDatabase() {
        TableHelper<ApiMySubordinate> table = DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMySubordinate.class);
        return table;
    }

    /**
     * Hands back whatever controller ApiWebService.getEmployees returns for this request. A fixed
     * string argument is sent with every employee query, while query, offset and limit pass
     * through unchanged.
     */
    public MethodCaller.MethodCallerController getEmployeesFromServer(final int draw, String query, int offset, int limit, final EmployeeRequestListener listener) {
        ApiWebService service = new ApiWebService(context);
        return service.getEmployees(query, offset, limit,"ff1c1a44-2cf6-4335-9c76-4c9fea003a8e",
                new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>() {
                    @Override
                    public void onSuccess(String message, SyncResponse data) {

                        // The SyncResponse payload is cast to an ArrayList of ApiEmployeeInfo and
                        // passed on with an empty message; a null payload is passed on as null.
                        ArrayList<ApiEmployeeInfo> subordinateList = (ArrayList<ApiEmployeeInfo>) data.getData();

                        listener.onSuccess(draw, "", subordinateList);
                    }

                    @Override
                    public void onError(String message, int resultCode) {

                        // A 503 starts the maintenance screen but does not return, so the
                        // forbidden check below still runs and the caller's onError is also
                        // called.
                        if (resultCode == 503) {
                            Intent intent=new Intent(context, ServerUnderMaintenanceActivity.class);
                            context.startActivity(intent);

                        }

                        // Forbidden results are matched by the REQUEST_FORBIDDEN string text or by
                        // code 403. They end in Common.NewCookie and never reach the listener; for
                        // example, a 403 with any message stops here.
                        if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN))||resultCode==403){
                            Common.NewCookie(context);
                        }else {
                            listener.onError(draw, message, resultCode);
                        }

                    }
                }));
    }

    /**
     * Reads only the local subordinate table and ignores refresh. It calls onSuccess synchronously
     * before returning and always returns false; the list from getList is passed on with no null
     * check.
     */
    public boolean getMySubordinates(boolean refresh, final RequestListener<List<ApiMySubordinate>> listener) {

        List<ApiMySubordinate> jsonDataModelList = getSubordinateDatabase().getList(null, null, "AssociateName", null);

        listener.onSuccess("", jsonDataModelList);
        return false;
    }


    /**
     * Same local read as the overload above, but a null result becomes an empty ArrayList, so this
     * method never returns null.
     */
    public List<ApiMySubordinate> getMySubordinates(){

        List<ApiMySubordinate> jsonDataModelList=  getSubordinateDatabase().getList(null, null, "AssociateName", null);
        if(jsonDataModelList== null){
            jsonDataModelList= new ArrayList<>();
        }
        return  jsonDataModelList;
    }

    //Get HR Present Absent Data
    public void getHRPresentAbsentCount(Date date, final EmployeePresentAbsentListener listener) {

        // Builds this service without LoginService, unlike the daily attendance call below.
        AttendanceDataWebService service = new AttendanceDataWebService(context);
        service.getEmployeePresentAbsent(date, new RequestCompletedListenerWrapper<SyncResponse>(context,new RequestListener<SyncResponse>() {

            @Override
            public void onSuccess(String message, SyncResponse data) {

                ArrayList<ApiTodayPresentAbsent> dataList = (ArrayList<ApiTodayPresentAbsent>) data.getData();

                // Only the first record is delivered; a null or empty list produces no callback at
                // all, so the caller hears nothing for that request.
                if (dataList != null && dataList.size() > 0)
                    listener.onSuccess("", dataList.get(0));
            }

            @Override
            public void onError(String message, int resultCode) {
                if (resultCode == 503) {
                    Intent intent=new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);

                }

                if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN))||resultCode==403){
                    Common.NewCookie(context);
                }else {
                    listener.onError(message, resultCode);
                }

            }


        }));

    }

    //Get HR Today Attendance Data
    public void getHREmployeeTimeAttendanceFromServer(final int draw, Date date, String query, int offset, int length, final EmployeeTodayAttDataRequestListener listener) {

        // This web service is built with LoginService.getInstance() as a second constructor
        // argument.
        AttendanceDataWebService service = new AttendanceDataWebService(context, LoginService.getInstance());
        service.getHRTodayEmployeeAttendance(date, query, offset, length,
                new RequestCompletedListenerWrapper<SyncResponse>(context,new RequestListener<SyncResponse>() {

                    @Override
                    public void onSuccess(String message, SyncResponse data) {
                        ArrayList<AssociateTimeAttendanceData> dataList = (ArrayList<AssociateTimeAttendanceData>) data.getData();
                        // A null list produces no callback, but an empty list is still delivered
                        // with the caller's draw value.
                        if (dataList != null)
                            listener.onSuccess(draw, "", dataList);
                    }

                    @Override
                    public void onError(String message, int resultCode) {
                        if (resultCode == 503) {
                            Intent intent=new Intent(context, ServerUnderMaintenanceActivity.class);
                            context.startActivity(intent);

                        }

                        if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN))||resultCode==403){
                            Common.NewCookie(context);
                        }else {
                            listener.onError(draw, message, resultCode);
                        }

                    }
                }));
    }

    //Get Associates Profile
    public void getAssociatesProfileFromServer(final int draw, String query, int offset, int fetchSize, final AssociateProfileListener listener) {
        CoreHRProfileWebService service = new CoreHRProfileWebService(context);
        // Uses an untyped RequestListener<Object>, so the raw payload is cast straight to a List
        // of ApiAssociateProfile.
        service.getFilteredAssociateProfile(query, offset, fetchSize, new RequestCompletedListenerWrapper<Object>(context,new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object associateProfileList) {
                List<ApiAssociateProfile> dataList = (List<ApiAssociateProfile>) associateProfileList;
                listener.onSuccess(draw, "", dataList);
            }

            @Override
            public void onError(String message, int resultCode) {
                if (resultCode == 503) {
                    Intent intent=new Intent(context, ServerUnderMaintenanceActivity.class);
                    context.startActivity(intent);

                }

                if(message.equals(context.getString(R.string.REQUEST_FORBIDDEN))||resultCode==403){
                    Common.NewCookie(context);
                }else {
                    listener.onError(draw, message, resultCode);
                }

            }


        }));

    }


    /**
     * Callbacks for the paged employee search; draw is the value passed to getEmployeesFromServer.
     */
    public interface EmployeeRequestListener {
        public void onSuccess(int draw, String message, List<ApiEmployeeInfo> dataList);

        public void onError(int draw, String message, int resultCode);
    }

    /**
     * onSuccess receives one ApiTodayPresentAbsent record, the first of the server's list.
     */
    public interface EmployeePresentAbsentListener {
        public void onSuccess(String message, ApiTodayPresentAbsent dataList);

        public void onError(String message, int resultCode);
    }

    /**
     * Callbacks for the paged daily attendance fetch, echoing its draw value.
     */
    public interface EmployeeTodayAttDataRequestListener {
        public void onSuccess(int draw, String message, List<AssociateTimeAttendanceData> dataList);

        public void onError(int draw, String message, int resultCode);
    }

    /**
     * Callbacks for the paged associate profile search, echoing its draw value.
     */
    public interface AssociateProfileListener {
        public void onSuccess(int draw, String message, List<ApiAssociateProfile> dataList);

        public void onError(int draw, String message, int resultCode);
    }
}
