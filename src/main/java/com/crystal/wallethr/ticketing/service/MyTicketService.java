/*
 * Serves the ticket screens from two sources: the local ticketing database for the user's own
 * tickets, and the tickets web service for subordinate tickets, reassignment and team associate
 * lookup. Database reads answer the listener synchronously and close the database afterwards. Web
 * calls answer later through callbacks; GetSubordinatesTickets uses a raw
 * RequestCompletedListener, and the others use RequestCompletedListenerWrapper. After a successful
 * reassignment the local my-tickets table is resynced, so later table reads reflect the change.
 */
package com.crystal.wallethr.ticketing.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.ticketing.beans.ApiMyTicketModel;
import com.crystal.wallethr.ticketing.beans.ApiSubordinateTicketModel;
import com.crystal.wallethr.ticketing.web.MyTicketsWebService;
import com.crystal.wallethr.ticketing.web.TicketingDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

public class MyTicketService {
    public static final String TAG = "MyTicketService";
    private Context context;



    public MyTicketService(Context context) {
        this.context = context;
    }


    public TableHelper<ApiMyTicketModel> getApiMyTicketsDatabase(){
        return DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiMyTicketModel.class);
    }


    public MyTicketsWebService getWebService(){
        return new MyTicketsWebService(context);
    }


    /**
     * Return the Sync Helper to use Inner Databased for syncing
     */
    public SyncHelper<ApiMyTicketModel> getMySyncHelper(){return SyncHelper.getSyncHelper(context, ApiMyTicketModel.class);}

    /**
     * Return the Last Sync Date of My ApiForm
     */
    public Date getMyLastSync(){
        return getMySyncHelper().getLastSync();
    }


    /**
     * Only a SyncResponse counts as success. Anything else, including a null response, is reported
     * with a localized message and the responseCode, and statusCode is not consulted. On success
     * the response data is cast to a list of subordinate tickets without checking its element
     * type.
     */
    public void GetSubordinatesTickets(Date lastSync, final String search,final RequestListener<List<ApiSubordinateTicketModel>> requestListener){

        getWebService().getSubordinatesTickets(lastSync, search, new RequestCompletedListener() {

            @Override
            public void onRequestCompleted(int statusCode, int responseCode, Object response,
                                           Header[] headers) {
                boolean isError = true;

                if (response instanceof SyncResponse) {
                    isError = false;
                }
                if (isError) {
                    requestListener.onError(context.getString(R.string.unable_to_process_msg), responseCode);

                }
                if (!isError)
                {
                    List<ApiSubordinateTicketModel> subordinateTicketModels = (List<ApiSubordinateTicketModel>) ((SyncResponse) response).getData();

                    requestListener.onSuccess("", subordinateTicketModels);

                }
            }

        });
    }



    /**
     * Four queries are chosen by status and order. An empty status with order true lists every
     * non-deleted ticket newest first, and with order false it lists only TicketStatus 10 or 100,
     * oldest first. A non-empty status is bound as the TicketStatus argument and sorted newest or
     * oldest first by order. A null status or null order throws inside the try and so ends in
     * onError with code 200.
     */
    public void getMyTicketsListFromTable(Boolean order, String status, final RequestListener<List<ApiMyTicketModel>> requestListener){
        TableHelper tableHelper = getApiMyTicketsDatabase();
        SQLiteDatabase db = null;
        try {
            db = tableHelper.getReadableDatabase();
            List<ApiMyTicketModel> forms = null;

            if (status.isEmpty())
            {
                if (order)
                    forms = (List<ApiMyTicketModel>) tableHelper.getList(db ,"IsDelted = 0", null, " RequestDate DESC ", null);
                else
                    forms = (List<ApiMyTicketModel>) tableHelper.getList(db ,"IsDelted = 0 and TicketStatus in (10, 100) " ,null, " RequestDate ASC ", null);
            }
            else {
                if (order)
                    forms = (List<ApiMyTicketModel>) tableHelper.getList(db ,"IsDelted = 0 and TicketStatus = ? ", new String[]{status}, " RequestDate DESC ", null);
                else
                    forms = (List<ApiMyTicketModel>) tableHelper.getList(db ,"IsDelted = 0 and TicketStatus = ? ", new String[]{status}, " RequestDate ASC ", null);
            }

            requestListener.onSuccess("", forms);
        } catch (Exception ex) {
            CrystalLog.e("MyTickets","Error",ex);

            requestListener.onError("Could not fetech from database",200);

        } finally {
            if (db != null)
                db.close();
        }
    }

    public void getChangeAssignPerson(UUID ticketId, int id,final RequestListener<Object> listener) {

        getWebService().changeAssignedPerson(ticketId, id, new RequestCompletedListenerWrapper<Object>(context, new RequestListener<Object>() {
            @Override
            public void onSuccess(String msg, Object value) {
                // The server's value is dropped: the caller gets a fixed confirmation and null,
                // and the local resync starts only after the listener has been told.
                listener.onSuccess("Ticket assigned successfully", null);
                manuallySyncAllTicketsTable();
            }

            @Override
            public void onError(String error, int num) {
                listener.onError(error, num);
            }
        }));

    }

    /**
     * Builds a one-task manual sync for the my-tickets table. The completion and failure callbacks
     * are empty, so nothing is notified when it ends.
     */
    private void manuallySyncAllTicketsTable() {
        ManualSync manualSync = new ManualSync(context) {
            @Override
            protected void syncCompleted() {

            }

            @Override
            protected void syncFailed() {

            }
        };

        List tasks = new ArrayList<>();
        SyncHelper<ApiMyTicketModel> myTicketModelSyncHelper = SyncHelper.getSyncHelper(context, ApiMyTicketModel.class);
        tasks.add(myTicketModelSyncHelper.getSyncTask(context, manualSync, false));
        manualSync.start(tasks);
    }

    /**
     * The page index is sent plus one, so page 0 goes out as 1, while length passes through
     * unchanged. draw is echoed back to the listener on both outcomes so the caller can match
     * answers to requests. The returned controller comes from the web call.
     */
    public MethodCaller.MethodCallerController getTeamAssociateList(final int draw, String searchText, int page, int length, UUID ticketId, final RaiseTicketService.EmployeeRequestListener listener) {
        MyTicketsWebService myTicketsWebService = new MyTicketsWebService(context);
        return myTicketsWebService.GetTeamAssociateList(searchText, page + 1, length, ticketId, new RequestCompletedListenerWrapper<SyncResponse>(context,new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String msg, SyncResponse value) {
                ArrayList<ApiEmployeeInfo> response = (ArrayList<ApiEmployeeInfo>) value.getData();
                listener.onSuccess(draw, "", response);
            }

            @Override
            public void onError(String error, int num) {
                listener.onError(draw, error, num);
            }
        })
        );
    }

} /*ENd of class*/
