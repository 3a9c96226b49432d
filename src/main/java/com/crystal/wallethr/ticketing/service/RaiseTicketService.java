/*
 * Supplies the raise-ticket screen. It reads sub categories, severities and an optional existing
 * ticket from the local ticketing database, loads employee lists from the server, uploads and
 * downloads attachments, and submits the finished ticket. Local reads report synchronously through
 * TicketListener, while server work reports later through RequestCompletedListenerWrapper
 * callbacks that forward to the caller's listener. A clear-data date for the category sync is kept
 * in default shared preferences under a single key.
 */
package com.crystal.wallethr.ticketing.service;

import android.content.Context;
import android.preference.PreferenceManager;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.ticketing.beans.ApiCategoryModel;
import com.crystal.wallethr.ticketing.beans.ApiMyTicketModel;
import com.crystal.wallethr.ticketing.beans.ApiSeverityModel;
import com.crystal.wallethr.ticketing.beans.ApiSubCategoryModel;
import com.crystal.wallethr.ticketing.beans.RaiseTicketModel;
import com.crystal.wallethr.ticketing.web.MyTicketsWebService;
import com.crystal.wallethr.ticketing.web.RaiseTicketWebService;
import com.crystal.wallethr.ticketing.web.TicketingDatabase;
import com.crystal.wallethr.web.ApiWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class RaiseTicketService {
    private Context context;

    public static final String TAG = "RaiseTicketService";

    public RaiseTicketService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiCategoryModel> getApiCategoryDatabase(){
        return DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiCategoryModel.class);
    }

    public Date getMyLastSync(){
        return getMySyncHelper().getLastSync();
    }

    public MyTicketsWebService getWebService(){
        return new MyTicketsWebService(context);
    }


    /**
     * Return the Sync Helper to use Inner Databased for syncing
     */
    public SyncHelper<ApiCategoryModel> getMySyncHelper(){return SyncHelper.getSyncHelper(context, ApiCategoryModel.class);}


    /**
     * Builds a dataset for TicketingDatabase from the supplied context, so it needs no service
     * instance.
     */
    public static DataSetHelper<TicketingDatabase> getHelper(Context context) {return DataSetHelper.createDataSet(context, TicketingDatabase.class);}

    /**
     * A date that was never stored reads back as the epoch, because the stored long defaults to 0.
     */
    public Date getMyClearDataDate(){
        return new Date(PreferenceManager.getDefaultSharedPreferences(this.context)
                .getLong("SyncApiMyCategoryData_ClearDataDate", 0));
    }

    public void setMyClearDataDate(Date clearDataDate){
        // commit writes the preference synchronously before returning, so a following
        // getMyClearDataDate sees the new value.
        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                .putLong("SyncApiMyCategoryData_ClearDataDate", clearDataDate.getTime()).commit();
    }


    /**
     * Delivers the grouped sub categories, the severity list and the matching ticket, which is
     * null when none was asked for or found.
     */
    public interface TicketListener {
        void onSuccess(String msg,TreeMap<Integer, List<ApiSubCategoryModel>> category, List<ApiSeverityModel> severity, ApiMyTicketModel myTicketModel);
        void onError(String error, int num);
    }


    /**
     * Each of the three tables is read through its own helper and closed straight after its read.
     * A null ticketId skips the ticket lookup; otherwise only the first non-deleted row with that
     * TicketId is used. Any exception is logged and reported as onError with code 200.
     */
    public void getCategoryAndSeverityFromTable(UUID ticketId, final TicketListener requestListener){
        try {
            TableHelper<ApiSubCategoryModel> tableHelper1 = DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiSubCategoryModel.class);
            List<ApiSubCategoryModel> categoryList = tableHelper1.getList("IsDeleted = 0 and IncludedInFilter = 1", null, null, null);
            tableHelper1.close();

            TableHelper<ApiSeverityModel> tableHelper2 = DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiSeverityModel.class);
            List<ApiSeverityModel> severityList = tableHelper2.getList("IsDeleted = 0", null, null, null);
            tableHelper2.close();
            ApiMyTicketModel myTicket = null;
            if (ticketId != null) {

                TableHelper<ApiMyTicketModel> tableHelper3 = DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiMyTicketModel.class);
                List<ApiMyTicketModel> myTickets = tableHelper3.getList("TicketId = ? AND IsDelted = 0 ", new String[]{ticketId.toString()}, null, null);
                tableHelper3.close();
                if (myTickets != null && myTickets.size() > 0)
                    myTicket = myTickets.get(0);
            }

            // Groups the sub categories by their category id
            TreeMap<Integer, List<ApiSubCategoryModel>> map = new TreeMap<Integer, List<ApiSubCategoryModel>>();
            // If sub categories arrive with category ids 3, 1, 3, the map becomes {1: [second], 3:
            // [first, third]}. Keys come out in ascending order, and each list keeps the database
            // order.
            for (ApiSubCategoryModel subCategoryModel : categoryList) {
                if (!map.containsKey(subCategoryModel.getCategoryID())) {
                    map.put(subCategoryModel.getCategoryID(), new ArrayList<>());
                }
                map.get(subCategoryModel.getCategoryID()).add(subCategoryModel);
            }

            requestListener.onSuccess("", map, severityList, myTicket);
        } catch (Exception ex) {
            CrystalLog.e("CategoryService", "Error", ex);

            requestListener.onError("Could not fetch from database", 200);

        }

    }

    /**
     * draw is returned unchanged with each answer, so a caller issuing several paged requests can
     * tell which request a result belongs to.
     */
    public interface EmployeeRequestListener {
        void onSuccess(int draw, String msg, List<ApiEmployeeInfo> employees);
        void onError(int draw, String error, int num);
    }

    /**
     * Returns true in every path, so the real outcome comes only through requestListener. An
     * exception while starting the upload is only logged, and the listener then hears nothing.
     */
    public boolean UploadFile(final String attachmentFilePath, final String attachmentName,final RequestListener<Attachment> requestListener){
        boolean isUploaded = true;
        try {

            RaiseTicketWebService webService = new RaiseTicketWebService(context, LoginService.getInstance());
            webService.uploadAttachment(attachmentFilePath,attachmentName,new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String msg, Object value) {
                    requestListener.onSuccess("",(Attachment) value);
                }

                @Override
                public void onError(String error, int num) {
                    requestListener.onError(error,num);
                }
            }));
        } catch (Exception ex) {
            CrystalLog.e(TAG, "File Upload Fail", ex);
        }
        return isUploaded;
    }

    /**
     * Attachments are cached under "Attachments/" plus attachmentPath in the app's file root. An
     * existing file is handed to the listener at once and the method returns false. Otherwise the
     * download starts, the first received file is copied into the cache path and then delivered,
     * and the method returns true. An exception is only logged and leaves the listener unanswered.
     */
    public boolean DownloadFile(final String  attachmentPath, UUID attachmentId, final RequestListener<File> requestListener){
        boolean isDownloaded = true;

        try {
            final File file = FileTypeHelper.getFileInRoot(context, "Attachments"+ "/"+attachmentPath);
            if (file.exists())
            {
                requestListener.onSuccess("",file);
                isDownloaded = false;
            }
            else {

                RaiseTicketWebService webService = new RaiseTicketWebService(context, LoginService.getInstance());
                webService.downloadAttachment(attachmentPath, attachmentId, new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                    @Override
                    public void onSuccess(String msg, FileResponseList value) {
                        // The copy happens before onSuccess, so the listener receives the cached
                        // path, which later calls find through the exists check.
                        Util.copyFile(value.get(0), file);
                        requestListener.onSuccess("", file);
                    }

                    @Override
                    public void onError(String error, int num) {
                        requestListener.onError(error, num);
                    }
                }));
            }

        } catch (Exception ex) {
            CrystalLog.e(TAG, "File Download Fail", ex);
        }
        return isDownloaded;
    }

    /**
     * Unlike getTeamAssociateList, page goes to the server as given. The fixed identifier string
     * is passed with every request, and the response data is cast to an employee list for the
     * listener.
     */
    public MethodCaller.MethodCallerController getEmployeesFromServer(final int draw, String searchText, int page, int length, final EmployeeRequestListener listener)
    {
        ApiWebService apiWebService = new ApiWebService(context);
        return apiWebService.getEmployees(searchText, page, length,"4B1925F9-759B-436E-9C6C-B632121F004B", new RequestCompletedListenerWrapper<SyncResponse>(context,new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String msg, SyncResponse value) {
                ArrayList<ApiEmployeeInfo> response = (ArrayList<ApiEmployeeInfo>) value.getData();
                listener.onSuccess(draw, "",response);
            }

            @Override
            public void onError(String error, int num) {
                listener.onError(draw, error, num);
            }
        })
        );
    }


    /**
     * The server's SyncResponse is discarded; the listener gets the message and a null value.
     */
    public void submitForm(RaiseTicketModel raiseTicket,final RequestListener<Object> listener){
        new RaiseTicketWebService(context).raiseTicket(raiseTicket, new RequestCompletedListenerWrapper<SyncResponse>(context,new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String msg, SyncResponse value) {
                listener.onSuccess(msg, null);
            }

            @Override
            public void onError(String error, int num) {
                listener.onError(error, num);
            }
        }));
    }
} /*ENd of class*/
