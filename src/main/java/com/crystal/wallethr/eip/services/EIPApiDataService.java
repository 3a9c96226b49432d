/*
 * Gives screens one entry point for announcements, events, thoughts, polls, celebration lists,
 * policies, magazines, documents and pay details, joining web-service calls, per-type sync helpers
 * and tables in WalletDatabase. Server requests go through a freshly built web-service object,
 * with the caller's listener wrapped in RequestCompletedListenerWrapper; fetched policies and
 * magazines are then written into their tables and read back whole. Most local list reads open a
 * data set, query it and close both handles in finally, returning an empty list on failure.
 * Downloads resolve a target file inside a named folder and copy the first downloaded file into
 * it; the only shared state is the Context.
 */
package com.crystal.wallethr.eip.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.sync.ToDateSyncHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.eip.beans.cards.ApiAnnouncement;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiEvent;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiPolling;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiThoughts;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.files.ApiMagazine;
import com.crystal.wallethr.eip.beans.files.ApiPolicy;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.web.EIPAnnouncementDownloadWebService;
import com.crystal.wallethr.eip.web.EIPCardApiWebService;
import com.crystal.wallethr.eip.web.EIPFileApiWebService;
import com.crystal.wallethr.eip.web.EIPMagazineDownloadWebService;
import com.crystal.wallethr.eip.web.EIPPayApiWebService;
import com.crystal.wallethr.eip.web.EIPPayDownloadService;
import com.crystal.wallethr.eip.web.EIPPolicyDownloadWebService;
import com.crystal.wallethr.eip.web.ProfileDocumentWebService;
import com.crystal.wallethr.eip.web.SendPollChoiceWebService;
import com.crystal.wallethr.eip.web.SendWishesWebService;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EIPApiDataService {
    /**
     * Log tag that the download methods pass to CrystalLog when they catch an exception.
     */
    public static final String TAG = EIPApiDataService.class.getSimpleName();
    /**
     * Used for every web service, sync helper, table helper, listener wrapper, string resource and
     * preference lookup below; the class holds no other state.
     */
    private Context context;

    public EIPApiDataService(Context context) {
        this.context = context;
    }

    /**
     * Each of these getters builds a new web-service object on every call, so nothing from one
     * request is carried into the next.
     */
    public EIPCardApiWebService getCardWebService() { return new EIPCardApiWebService(context); }

    public EIPFileApiWebService getFileWebService() { return new EIPFileApiWebService(context); }

    public EIPPayApiWebService getPayWebService() { return new EIPPayApiWebService(context); }

    public EIPMagazineDownloadWebService getMagazineDownloadWebService() { return new EIPMagazineDownloadWebService(context); }

    public EIPPayDownloadService getPayDownloadWebService() { return new EIPPayDownloadService(context); }

    public EIPPolicyDownloadWebService getPolicyDownloadWebService() { return new EIPPolicyDownloadWebService(context); }

    public SendWishesWebService getSendWishesWebService() { return new SendWishesWebService(context); }

    public SendPollChoiceWebService getSendPollChoiceWebService() { return new SendPollChoiceWebService(context); }

    public EIPAnnouncementDownloadWebService getAnnouncementDownloadWebService() { return new EIPAnnouncementDownloadWebService(context); }

    /**
     * Resolves name under folder and refuses it unless its canonical path stays inside that
     * folder's canonical path, so the download methods never write outside their folder.
     */
    private File getFileInFolder(String folder, String name) throws Exception {
        File base = FileTypeHelper.getFileInRoot(context, folder);
        File file = FileTypeHelper.getFileInRoot(context, folder + "/" + name);
        // The trailing separator makes the prefix test exact: without it a sibling folder such as
        // AnnouncementX would also start with the Announcement path and pass.
        String basePath = base.getCanonicalPath() + File.separator;
        // Worked case: folder "Announcement" and name "../a.pdf" canonicalise to a file beside the
        // folder, not under basePath, so an IOException is thrown and the calling download method
        // logs it.
        if (!file.getCanonicalPath().startsWith(basePath))
            throw new IOException("Invalid file name: " + name);
        return file;
    }

    /**
     * The card getters only forward the request; the SyncResponse is not stored here and reaches
     * the caller's listener through the wrapper.
     */
    public void getAnnouncements(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiAnnouncement(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getEvents(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiEvent(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getThoughts(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiThoughts(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getPolling(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiPolling(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getBirthday(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiBirthday(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getWeddingAnniversary(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiWeddingAnniversary(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getServiceAnniversary(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiServiceAnniversary(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getNewJoiners(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiNewJoiners(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    public void getPromotion(RequestListener<SyncResponse> listener){
        getCardWebService().GetApiPromotion(new RequestCompletedListenerWrapper<SyncResponse>(context, listener));
    }

    /**
     * Reads the last-sync time kept by the announcement sync helper; the other LastSync methods do
     * the same for their own types.
     */
    public Date getAnnouncementLastSync(){
        return getAnnouncementSyncHelper().getLastSync();
    }

    public SyncHelper<ApiAnnouncement> getAnnouncementSyncHelper(){
        return SyncHelper.getSyncHelper(context, ApiAnnouncement.class);
    }

    public TableHelper<ApiAnnouncement> getAnnouncementDatabase(){
        return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiAnnouncement.class);
    }

    /**
     * Returns announcements that are active and whose fromDate..toDate window contains the time of
     * DateTimeHelper.getTodayDate(), compared as milliseconds.
     */
    public List<ApiAnnouncement> getActiveAnnouncements(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            // The same millisecond value fills both placeholders, so one point in time is tested
            // against both ends of each row's window.
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                // Both bounds are inclusive: a row whose fromDate equals today's value, or whose
                // toDate equals it, is returned; a row whose toDate is one millisecond earlier is
                // not.
                return helper.getTableHelper(ApiAnnouncement.class).getList(database,"fromDate <= ? AND toDate >= ? AND active = 1" , new String[] {Long.toString(date), Long.toString(date)}, null, null);
             } catch (Exception e) {
                // Any failure, including one opening the database, yields an empty list, so
                // callers cannot tell a failed read from no announcements.
                return new ArrayList<>();
             } finally {
                 // The database handle is closed before the data set helper that opened it, and
                 // each only if it was created before the failure.
                 if (database != null)
                     database.close();
                 if(helper!= null)
                     helper.close();
          }
        }
        finally{
        }
    }

    /**
     * Returns false when the poster is already on disk and the listener has been called
     * synchronously; returns true otherwise, including after a caught exception is logged without
     * calling the listener.
     */
    public boolean DownloadAnncouncementPoster(ApiAnnouncement apiAnnouncement, RequestListener<File> listener){
        try {
            // The local file is named by getFileName, while the server request below is keyed by
            // getSaveName.
            final File file = getFileInFolder("Announcement", apiAnnouncement.getFileName());
            if (file.exists()) {
                // An existing file is treated as complete and handed back without contacting the
                // server.
                listener.onSuccess("", file);
                return false;
            }

            getAnnouncementDownloadWebService().DownloadAnnouncementPoster(apiAnnouncement.getSaveName(), new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList response) {
                    // Only the first file of the response is copied to the target path before the
                    // listener receives that path.
                    Util.copyFile(response.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int status) {
                    // Server errors reach the caller with message and status unchanged.
                    listener.onError(message, status);
                }
            }));
        }catch (Exception e){
            // Exceptions from the folder check or from building the request end here; the listener
            // gets no callback in that case.
            CrystalLog.e(TAG, "Download Announcement poster Fail", e);
        }

            return true;
    }

    public Date getThoughtsLastSync(){ return getThoughtsSyncHelper().getLastSync(); }

    public SyncHelper<ApiThoughts> getThoughtsSyncHelper(){ return SyncHelper.getSyncHelper(context, ApiThoughts.class); }

    public TableHelper<ApiThoughts> getApiThoughtsDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiThoughts.class); }

    /**
     * Returns active thoughts whose PublishDate equals the value of DateTimeHelper.getTodayDate()
     * exactly, not a range.
     */
    public List<ApiThoughts> getActiveThoughts(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                // A row matches only when its stored PublishDate is the identical millisecond
                // value; a publish time even one millisecond later in the same day is excluded.
                return helper.getTableHelper(ApiThoughts.class).getList(database, "Active = 1 and PublishDate = ? " , new String[] {Long.toString(date)}, null, null);
            }catch (Exception e){
                return new ArrayList<>();
            }finally {
                if(database != null)
                    database.close();
                if(helper != null)
                    helper.close();
            }
        }finally {

        }
    }

    public Date getEventLastSync(){ return getEventSyncHelper().getLastSync(); }

    public SyncHelper<ApiEvent> getEventSyncHelper(){ return SyncHelper.getSyncHelper(context, ApiEvent.class); }

    public TableHelper<ApiEvent> getApiEventDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiEvent.class); }

    /**
     * Uses the same inclusive fromDate/toDate window and active flag as getActiveAnnouncements,
     * applied to events.
     */
    public List<ApiEvent> getActiveEvent(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                return helper.getTableHelper(ApiEvent.class).getList(database,"fromDate <= ? AND toDate >= ? AND active = 1" , new String[] {Long.toString(date), Long.toString(date)}, null, null);
            } catch (Exception e) {
                return new ArrayList<>();
            } finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }
        finally{
        }
    }

    public Date getBirthdayLastSync(){ return getBirthdaySyncHelper().getLastSync(); }

    /**
     * The cast assumes SyncHelper.getSyncHelper returns a ToDateSyncHelper for this class; any
     * other subtype would throw ClassCastException here. The other ToDateSyncHelper getters rely
     * on the same.
     */
    public ToDateSyncHelper<ApiBirthdayEmployee> getBirthdaySyncHelper(){ return (ToDateSyncHelper<ApiBirthdayEmployee>) SyncHelper.getSyncHelper(context, ApiBirthdayEmployee.class); }

    public TableHelper<ApiBirthdayEmployee> getApiBirthdayDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiBirthdayEmployee.class); }

    /**
     * Returns every stored birthday row: the query passes no selection, arguments or ordering.
     */
    public List<ApiBirthdayEmployee> getBirthdays(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                return helper.getTableHelper(ApiBirthdayEmployee.class).getList(database, null, null , null, null);
            } catch (Exception e) {
                return new ArrayList<>();
            } finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }
        finally{
        }
    }

    public Date getNewJoineesLastSync(){ return getNewJoineesSyncHelper().getLastSync(); }

    public ToDateSyncHelper<ApiNewJoineesEmployee> getNewJoineesSyncHelper(){ return (ToDateSyncHelper<ApiNewJoineesEmployee>) SyncHelper.getSyncHelper(context, ApiNewJoineesEmployee.class); }

    public TableHelper<ApiNewJoineesEmployee> getApiNewJoineesDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiNewJoineesEmployee.class); }

    /**
     * Returns every stored new-joinee row; the query passes no selection, so the result is the
     * whole table.
     */
    public List<ApiNewJoineesEmployee> getNewJoinees(int noOfDays){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            long fromDate = DateTimeHelper.getTodayDate(-(noOfDays + 1)).getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                return helper.getTableHelper(ApiNewJoineesEmployee.class).getList(database, null, null , null, null);
            } catch (Exception e) {
                return new ArrayList<>();
            } finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }
        finally{
        }
    }

    public Date getPromotionLastSync(){ return getPromotionSyncHelper().getLastSync(); }

    public ToDateSyncHelper<ApiPromotionEmployee> getPromotionSyncHelper(){ return (ToDateSyncHelper<ApiPromotionEmployee>) SyncHelper.getSyncHelper(context, ApiPromotionEmployee.class); }

    public TableHelper<ApiPromotionEmployee> getApiPromotionDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiPromotionEmployee.class); }

    /**
     * Returns promotions whose Date lies between DateTimeHelper.getTodayDate(-30) and
     * getTodayDate(), both bounds inclusive.
     */
    public List<ApiPromotionEmployee> getPromotion(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            long lastDate = DateTimeHelper.getTodayDate(-30).getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                // The lower bound is bound first: a row dated exactly at the -30 value or exactly
                // at today's value is returned, one dated after today's value is not.
                return helper.getTableHelper(ApiPromotionEmployee.class).getList(database, " Date >= ? AND Date <= ? " , new String[] {Long.toString(lastDate), Long.toString(date)}, null, null);
            } catch (Exception e) {
                return new ArrayList<>();
            } finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }
        finally{
        }
    }

    public Date getServiceAnniversaryLastSync(){ return getServiceAnniversarySyncHelper().getLastSync(); }

    public ToDateSyncHelper<ApiServiceAnniversaryEmployee> getServiceAnniversarySyncHelper(){ return (ToDateSyncHelper<ApiServiceAnniversaryEmployee>) SyncHelper.getSyncHelper(context, ApiServiceAnniversaryEmployee.class); }

    public TableHelper<ApiServiceAnniversaryEmployee> getApiServiceAnniversaryDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiServiceAnniversaryEmployee.class); }

    /**
     * Returns every stored service-anniversary row, with no selection or ordering.
     */
    public List<ApiServiceAnniversaryEmployee> getServiceAnniversary(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                return helper.getTableHelper(ApiServiceAnniversaryEmployee.class).getList(database, null, null , null, null);
            } catch (Exception e) {
                return new ArrayList<>();
            } finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }
        finally{
        }
    }

    public Date getWeddingAnniversaryLastSync(){ return getWeddingAnniversarySyncHelper().getLastSync(); }

    public ToDateSyncHelper<ApiWeddingAnniversaryEmployee> getWeddingAnniversarySyncHelper(){ return (ToDateSyncHelper<ApiWeddingAnniversaryEmployee>) SyncHelper.getSyncHelper(context, ApiWeddingAnniversaryEmployee.class); }

    public TableHelper<ApiWeddingAnniversaryEmployee> getApiWeddingAnniversaryDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiWeddingAnniversaryEmployee.class); }

    /**
     * Returns every stored wedding-anniversary row, with no selection or ordering.
     */
    public List<ApiWeddingAnniversaryEmployee> getWeddingAnniversary(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                return helper.getTableHelper(ApiWeddingAnniversaryEmployee.class).getList(database, null, null , null, null);
            } catch (Exception e) {
                return new ArrayList<>();
            } finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }
        finally{
        }
    }

    public Date getPollingLastSync(){ return getPollingSyncHelper().getLastSync(); }

    public SyncHelper<ApiPolling> getPollingSyncHelper(){ return SyncHelper.getSyncHelper(context, ApiPolling.class); }

    public TableHelper<ApiPolling> getApiPollingDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiPolling.class); }

    /**
     * Returns active polls whose PollingStartDate..PollingEndDate window contains today's
     * millisecond value, both ends inclusive.
     */
    public List<ApiPolling> getActivePolling(){
        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase database = null;
        try{
            long date = DateTimeHelper.getTodayDate().getTime();
            try{
                helper = DataSetHelper.createDataSet(context, WalletDatabase.class);
                database = helper.getReadableDatabase();
                return helper.getTableHelper(ApiPolling.class).getList(database,"PollingStartDate <= ? AND PollingEndDate >= ? AND active = 1" , new String[] {Long.toString(date), Long.toString(date)}, null, null);
            }catch (Exception e){
                return new ArrayList<>();
            }finally {
                if (database != null)
                    database.close();
                if(helper!= null)
                    helper.close();
            }
        }finally{
        }
    }

    public Date getPoliciesLastSync(){ return getPoliciesSyncHelper().getLastSync(); }

    public SyncHelper<ApiPolicy> getPoliciesSyncHelper(){ return SyncHelper.getSyncHelper(context, ApiPolicy.class); }

    public TableHelper<ApiPolicy> getApiPoliciesDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiPolicy.class); }

    // Returns true only when the list is requested from the server.
    public boolean getAllPolicies(boolean onlyServer, final RequestListener<List<ApiPolicy>> listener){
        // One table helper serves both branches, so the local read and the server refresh use the
        // same policy table.
        final TableHelper<ApiPolicy> table = getApiPoliciesDatabase();
        // The local branch is synchronous: the listener is called before this method returns.
        if(!onlyServer) {
            SQLiteDatabase database = null;
            try{
                try{
                    database = table.getReadableDatabase();
                    listener.onSuccess("", table.getList(database, null, null, null, null));
                }catch(Exception e){
                    e.printStackTrace();
                    // A local read failure is reported with the shared unable-to-process message
                    // and status 503.
                    listener.onError(context.getString(R.string.unable_to_process_msg), HttpURLConnection.HTTP_UNAVAILABLE);
                    return false;
                }finally {
                    if(database != null)
                        database.close();
                }
            }finally {}
            // Reached after the listener has already received the stored list.
            return false;
        }
        else
            GetPolicy(listener, table);

        return true;
    }

    /**
     * Fetches policies as of the current time, stores them (a known policy is updated in place)
     * and hands the listener every stored row.
     */
    public void GetPolicy(final RequestListener<List<ApiPolicy>> listener, final TableHelper<ApiPolicy> table){
        // The request always passes the current time, so the server is not asked for changes since
        // an earlier sync.
        Date lastSync = new Date();
        getFileWebService().GetPolicy(lastSync, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>(){
            @Override
            public void onSuccess(String message, SyncResponse response) {
                // The response data is taken as a list of ApiPolicy; the cast is unchecked, so
                // another element type would only fail inside the loop.
                List<ApiPolicy> result = (ArrayList) response.getData();
                SQLiteDatabase database = null;
                try {
                    try {
                        database = table.getWritableDatabase();
                        for(ApiPolicy item: result){
                            // insertOrUpdate means a policy already stored is replaced rather than
                            // duplicated.
                            table.insertOrUpdate(database, item);
                        }
                        // The whole table is read back, so the listener sees stored policies the
                        // server did not return as well as the new ones.
                        List<ApiPolicy> list = table.getList(database, null, null, null, null);
                        listener.onSuccess("", list);
                    }catch (Exception e){
                        e.printStackTrace();
                        listener.onError(context.getString(R.string.unable_to_process_msg),HttpURLConnection.HTTP_UNAVAILABLE);
                    }finally {
                        // The database is closed only after the listener returns, so the list is
                        // complete before the handle goes away.
                        if(database != null)
                            database.close();
                    }
                }finally {
                }
            }

            @Override
            public void onError(String message, int status) {
                // Network errors are passed on unchanged, and the table is left as it was.
                listener.onError(message, status);
            }
        }));
    }

    /**
     * Returns false when the policy file already exists and the listener was called synchronously,
     * true otherwise; the file is named by policy name but requested by id.
     */
    public boolean DownloadPolicy(ApiPolicy apiPolicy, RequestListener<File> listener){
        try {
            final File file = getFileInFolder("Policies", apiPolicy.getPolicyName());
            if (file.exists()) {
                listener.onSuccess("", file);
                return false;
            }

            getPolicyDownloadWebService().DownloadPolicy(apiPolicy.getId(), new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList response) {
                    // The first file in the response is copied to the Policies target before the
                    // listener gets it.
                    Util.copyFile(response.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int status) {
                    listener.onError(message, status);
                }
            }));
        }catch (Exception e){
            // Failures before the request is sent are logged only; the listener is not called and
            // the method still returns true.
            CrystalLog.e(TAG, "Download Policy Fail", e);
        }

        return true;
    }

    public Date getMagazinesLastSync(){ return getMagazineSyncHelper().getLastSync(); }

    public SyncHelper<ApiMagazine> getMagazineSyncHelper(){ return SyncHelper.getSyncHelper(context, ApiMagazine.class); }

    public TableHelper<ApiMagazine> getApiMagazineDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiMagazine.class); }

    // Returns true only when the list is requested from the server.
    public boolean getAllMagazines(boolean onlyServer, final RequestListener<List<ApiMagazine>> listener){
        // Same flow as getAllPolicies against the magazine table: local read and return false, or
        // server refresh and return true.
        final TableHelper<ApiMagazine> table = getApiMagazineDatabase();
        if(!onlyServer) {
            SQLiteDatabase database = null;
            try{
                try{
                    database = table.getReadableDatabase();
                    listener.onSuccess("", table.getList(database, null, null, null, null));
                }catch(Exception e){
                    e.printStackTrace();
                    // Status 503 with the shared message marks a local read failure.
                    listener.onError(context.getString(R.string.unable_to_process_msg), HttpURLConnection.HTTP_UNAVAILABLE);
                    return false;
                }finally {
                    if(database != null)
                        database.close();
                }
            }finally {}
            return false;
        }
        else
            GetMagazine(listener, table);

        return true;
    }

    /**
     * Stores the fetched magazines and hands the listener every stored row, as GetPolicy does.
     */
    public void GetMagazine(final RequestListener<List<ApiMagazine>> listener, final TableHelper<ApiMagazine> table){
        // Uses the current time as the sync point, as GetPolicy does.
        Date lastSync = new Date();
        getFileWebService().GetMagazines(lastSync, new RequestCompletedListenerWrapper<SyncResponse>(context, new RequestListener<SyncResponse>(){
            @Override
            public void onSuccess(String message, SyncResponse response) {
                // Unchecked cast of the response data to a list of ApiMagazine.
                List<ApiMagazine> result = (ArrayList) response.getData();
                SQLiteDatabase database = null;
                try {
                    try {
                        database = table.getWritableDatabase();
                        for(ApiMagazine item: result){
                            // Existing magazines are updated in place by insertOrUpdate, new ones
                            // inserted.
                            table.insertOrUpdate(database, item);
                        }
                        // Reads back every stored magazine after the writes, on the same writable
                        // handle.
                        List<ApiMagazine> list = table.getList(database, null, null, null, null);
                        listener.onSuccess("", list);
                    }catch (Exception e){
                        e.printStackTrace();
                        listener.onError(context.getString(R.string.unable_to_process_msg),HttpURLConnection.HTTP_UNAVAILABLE);
                    }finally {
                        if(database != null)
                            database.close();
                    }
                }finally {
                }
            }

            @Override
            public void onError(String message, int status) {
                listener.onError(message, status);
            }
        }));
    }

    /**
     * Returns false when the magazine file is already in the Magazines folder, true otherwise; the
     * file is named by magazine name but requested by id.
     */
    public boolean DownloadMagazine(ApiMagazine item, RequestListener<File> listener){
        try {
        final File file = getFileInFolder("Magazines", item.getMagazineName());
        if (file.exists()) {
            listener.onSuccess("", file);
            return false;
        }

        getMagazineDownloadWebService().DownloadMagazine(item.getId(), new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
            @Override
            public void onSuccess(String message, FileResponseList response) {
                // Copies the first downloaded file into the Magazines target before notifying the
                // listener.
                Util.copyFile(response.get(0), file);
                listener.onSuccess("", file);
            }

            @Override
            public void onError(String message, int status) {
                listener.onError(message, status);
            }
        }));
    }catch (Exception e){
        // Logged only; the listener receives no callback when setup fails.
        CrystalLog.e(TAG, "DownloadMagazine Fail", e);
    }

        return true;
}

    /**
     * The caller supplies both the server id and the local file name; the name is also sent with
     * the request.
     */
    public boolean DownloadDocument(String documentId, String documentName, RequestListener<File> listener){
        try {
            // A name that resolves outside the Documents folder throws here and is logged below.
            final File file = getFileInFolder("Documents", documentName);
            if (file.exists()) {
                listener.onSuccess("", file);
                return false;
            }

            // Built directly rather than through a getter, but like the getters it is a new
            // instance per call.
            ProfileDocumentWebService webService = new ProfileDocumentWebService(context);
            webService.getDocument(documentId, documentName, new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList response) {
                    // The first file of the response becomes the cached document that later calls
                    // return without a download.
                    Util.copyFile(response.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int status) {
                    listener.onError(message, status);
                }
            }));
        }catch (Exception e){
            CrystalLog.e(TAG, "Download Document Fail", e);
        }

        return true;
    }

    public Date getPayslipTaxPFLastSync(){ return getPayslipTaxPFSyncHelper().getLastSync(); }

    public SyncHelper<ApiPayDetails> getPayslipTaxPFSyncHelper(){ return SyncHelper.getSyncHelper(context, ApiPayDetails.class); }

    public TableHelper<ApiPayDetails> getApiPayslipTaxPFDatabase(){ return DataSetHelper.getTableHelper(context, WalletDatabase.class, ApiPayDetails.class); }

    /**
     * Returns every stored pay-details row, or an empty list if the read throws.
     */
    public List<ApiPayDetails> getOverallApiPayDetails(){
        final TableHelper<ApiPayDetails> table = getApiPayslipTaxPFDatabase();
        List<ApiPayDetails> list = new ArrayList<>();
        try {
            list = table.getList(table.getReadableDatabase(), null, null, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Looks up the single row whose Month and Year equal the given strings; if getItem throws, a
     * blank ApiPayDetails is returned instead of null.
     */
    public ApiPayDetails getApiPayDetails(String month, String year){
        final TableHelper<ApiPayDetails> table = getApiPayslipTaxPFDatabase();
        SQLiteDatabase database = table.getReadableDatabase();
        ApiPayDetails item = new ApiPayDetails();
        try {
            item = table.getItem(table.getReadableDatabase(), "Month = ? and Year = ?", new String[] {month, String.valueOf(year)}, null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(database != null)
                database.close();
        }
        return item;
    }

    /**
     * Reads all pay-details rows through a data set and database owned by the caller, who must
     * open and close them; any failure gives an empty list.
     */
    public List<ApiPayDetails> getActivePayDetails(DataSetHelper<WalletDatabase> helper, SQLiteDatabase database){
        try{
            return helper.getTableHelper(ApiPayDetails.class).getList(database, null,null,null,null);
        }catch(Exception e){
            return new ArrayList<>();
        }
    }

    /**
     * Unlike the other downloads, an existing pay slip file is deleted first, so every call
     * downloads again and returns true.
     */
    public boolean DownloadPaySlip(ApiPayDetails item, RequestListener<File> listener){
        try {
            // Falls back to -1 when the TOEmployeeId preference has never been stored.
            int employeeId = PreferenceManager.getDefaultSharedPreferences(context).getInt("TOEmployeeId", -1);
            // Example: employee 42, month M and year Y give PaySlip-42-M-Y.pdf; with no stored id
            // the name becomes PaySlip--1-M-Y.pdf.
            final File file = getFileInFolder("Payslip", "PaySlip-" + employeeId + "-" + item.getMonth() + "-" + item.getYear() + ".pdf");
            if (file.exists()) {
                // Deleting the old copy keeps a stale slip from being served if a new one is
                // published for the same month.
                file.delete();
            }

            // The server key is month and year joined with no separator, for example M and Y give
            // MY.
            getPayDownloadWebService().DownloadPaySlip(item.getMonth() + item.getYear(), new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList response) {
                    Util.copyFile(response.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int status) {
                    listener.onError(message, status);
                }
            }));
        }catch (Exception e){
            CrystalLog.e(TAG, "Download PaySlip Fail", e);
        }

        return true;
    }

    /**
     * Same flow as DownloadPaySlip, writing TaxSheet-<employee>-<month>-<year>.pdf in the TaxSheet
     * folder and always downloading again.
     */
    public boolean DownloadTaxSheet(ApiPayDetails item, RequestListener<File> listener){
        try {
            int employeeId = PreferenceManager.getDefaultSharedPreferences(context).getInt("TOEmployeeId", -1);
            // The employee id comes from the same TOEmployeeId preference, defaulting to -1.
            final File file = getFileInFolder("TaxSheet", "TaxSheet-" + employeeId + "-" + item.getMonth() + "-" + item.getYear() + ".pdf");
            if (file.exists()) {
                file.delete();
            }

            // Uses the pay download service's tax-sheet call with the same month-plus-year key.
            getPayDownloadWebService().DownloadTaxSheet(item.getMonth() + item.getYear(), new RequestCompletedListenerWrapper<FileResponseList>(context, new RequestListener<FileResponseList>() {
                @Override
                public void onSuccess(String message, FileResponseList response) {
                    Util.copyFile(response.get(0), file);
                    listener.onSuccess("", file);
                }

                @Override
                public void onError(String message, int status) {
                    listener.onError(message, status);
                }
            }));
        }catch (Exception e){
            CrystalLog.e(TAG, "Download TaxSheet Fail", e);
        }

        return true;
    }

    /**
     * Sends a wish through the wishes web service and passes its message and result, or error and
     * status, straight to the caller.
     */
    public void SendWishes(int associate, String type, String eventName, String message, int sender, String senderName, final RequestListener<Object> listener){
        getSendWishesWebService().SendWish(associate, type, eventName, message, sender, senderName, new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object result) {
                listener.onSuccess(message, result);
            }

            @Override
            public void onError(String message, int status) {
                listener.onError(message, status);
            }
        }));
    }

    /**
     * Sends the chosen option index for the poll identified by the UUID; results and errors are
     * forwarded unchanged.
     */
    public void SendPollChoice(UUID id, int index, final RequestListener<Object> listener){
        getSendPollChoiceWebService().SendPollChiceToServer(id, index, new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object result) {
                listener.onSuccess(message, result);
            }

            @Override
            public void onError(String message, int status) {
                listener.onError(message, status);
            }
        }));
    }

    /**
     * These lookups each pick the table for one celebration type and delegate to getEIPObject for
     * the given associate.
     */
    public Object getBirthday(SQLiteDatabase database, int associateId){
        return getEIPObject(getApiBirthdayDatabase(), database, associateId);
    }

    public Object getWedding(SQLiteDatabase database, int associateId){
        return getEIPObject(getApiWeddingAnniversaryDatabase(), database, associateId);
    }

    public Object getNewJoiners(SQLiteDatabase database, int associateId){
        return getEIPObject(getApiNewJoineesDatabase(), database, associateId);
    }

    public Object getPromotion(SQLiteDatabase database, int associateId){
        return getEIPObject(getApiPromotionDatabase(), database, associateId);
    }

    public Object getServiceAnniversary(SQLiteDatabase database, int associateId){
        return getEIPObject(getApiServiceAnniversaryDatabase(), database, associateId);
    }

    /**
     * Returns the first row whose AssociateId equals associateId, or null when there is none.
     */
    public Object getEIPObject(TableHelper<?> helper, SQLiteDatabase database, int associateId){
        List<?> list;
        // With no database supplied, the helper's own getList overload is used; this branch has no
        // catch, so its exceptions reach the caller.
        if(database == null)
            list = helper.getList("AssociateId = ?", new String[] { Integer.toString(associateId)}, null, null);
        else{
            try{
               // With a caller's database, the handle is used as given and is not closed here.
               list = helper.getList(database, "AssociateId = ?", new String[] { Integer.toString(associateId)}, null, null);
            }catch (Exception e){
                Log.e("Error","getEIPObject", e);
                // A failed query is logged and treated the same as no matching row.
                return null;
            }
        }

        // When several rows share the associate id, only the first in query order is returned.
        return list.size() > 0 ? list.get(0) : null;
    }
}
