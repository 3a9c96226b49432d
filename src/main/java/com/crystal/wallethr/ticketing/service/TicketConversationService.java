/*
 * Fetches a ticket's conversation from the server and posts a new comment on it, choosing between
 * two web services by whether the caller handles the ticket or raised it. Each call wraps the
 * caller's listener in a RequestCompletedListenerWrapper bound to the same context and forwards
 * only success, or the error message and id. After a handler's comment is accepted, a background
 * sync of the ApiMyTicketModel table is started. The context given to the constructor is used for
 * every service, table helper and sync this class builds.
 */
package com.crystal.wallethr.ticketing.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncHelper;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.beans.ApiConversationTicketModel;
import com.crystal.wallethr.ticketing.beans.ApiMyTicketModel;
import com.crystal.wallethr.ticketing.beans.ApiRaiseTicketConversation;
import com.crystal.wallethr.ticketing.beans.TicketsModel;
import com.crystal.wallethr.ticketing.web.MyTicketsWebService;
import com.crystal.wallethr.ticketing.web.RaiseTicketWebService;
import com.crystal.wallethr.ticketing.web.TicketingDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TicketConversationService {
    public static final String TAG = TicketConversationService.class.getSimpleName();

    private Context context;

    public TicketConversationService(Context context) {
        this.context = context;
    }

    public TableHelper<ApiConversationTicketModel> getApiSubordinateTicketsDatabase() {
        return DataSetHelper.getTableHelper(context, TicketingDatabase.class, ApiConversationTicketModel.class);
    }

    /**
     * A new MyTicketsWebService is built on every call; the fetch path gets its service through
     * here, while the two comment paths construct theirs directly.
     */
    public MyTicketsWebService getWebService() {
        return new MyTicketsWebService(context);
    }

    public void getConversationTicketsListFromServer(final UUID ticketId, final RequestListener<ApiConversationTicketModel> listener) {
        MyTicketsWebService service = getWebService();
        service.getTicketsConversation(ticketId, new RequestCompletedListenerWrapper<>(context,
                new RequestListener<ApiConversationTicketModel>() {
                    @Override
                    public void onSuccess(String message, ApiConversationTicketModel data) {
                        // The server's message is replaced by an empty string, and the data is
                        // handed on as received.
                        listener.onSuccess("", data);
                    }

                    @Override
                    public void onError(String message, int errorId) {
                        listener.onError(message, errorId);
                    }
                }));
    }


    /**
     * forHandler picks the payload: false sends an ApiRaiseTicketConversation with ticket id,
     * assignee, remarks and status; true sends a TicketsModel that also carries assId and
     * ticketClosed, so those two arguments only matter on the handler path. ticketId must be
     * non-null because toString is called on it.
     */
    public void addNewConversationToServer(boolean forHandler, boolean ticketClosed, UUID ticketId, int assId, int ticketStatus,
                                           int assignedTo, String remarks,
                                           final RequestListener<ApiConversationTicketModel> listener){

        if (!forHandler) {
            ApiRaiseTicketConversation model = new ApiRaiseTicketConversation();
            model.setTicketId(ticketId.toString());
            model.setAssignedTo(assignedTo);
            model.setComments(remarks);
            model.setTicketStatus(ticketStatus);

            RaiseTicketWebService webService = new RaiseTicketWebService(context);
            webService.putRaisersComment(model, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    // Success always reports a fixed message and null data, whatever the server
                    // returned.
                    listener.onSuccess("Comment posted successfully", null);
                }

                @Override
                public void onError(String message, int errorId) {
                    listener.onError(message, errorId);
                }
            }));
        } else {
            TicketsModel model = new TicketsModel();
            model.setTicketId(ticketId.toString());
            model.setTicketStatus(ticketStatus);
            model.setComments(remarks);
            model.setAssociateId(assId);
            model.setClose(ticketClosed);
            model.setAssignTo(assignedTo);

            MyTicketsWebService webService = new MyTicketsWebService(context);
            webService.putHandlersComment(model, new RequestCompletedListenerWrapper<>(context, new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    listener.onSuccess("Comment posted successfully", null);
                    // The listener is told first and the sync starts afterwards; the sync's
                    // callbacks are empty, so its outcome never reaches the caller.
                    manuallySyncAllTicketsTable();
                }

                @Override
                public void onError(String message, int errorId) {
                    listener.onError(message, errorId);
                }
            }));
        }
    }
    /**
     * Builds a ManualSync whose completed and failed hooks do nothing and starts it with a single
     * task: the sync task for ApiMyTicketModel, requested with false as its third argument.
     */
    private void manuallySyncAllTicketsTable() {
        ManualSync sync = new ManualSync(context) {
            @Override
            protected void syncFailed() {
            }

            @Override
            protected void syncCompleted() {
            }
        };
        List tasks = new ArrayList<>();
        tasks.add(SyncHelper.getSyncHelper(context, ApiMyTicketModel.class).getSyncTask(context, sync, false));
        sync.start(tasks);
    }
}
