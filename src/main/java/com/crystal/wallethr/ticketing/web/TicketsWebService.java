/*
 * Builds JSON request bodies for the ApiTicket service of the HelpDesk module and sends them
 * through the inherited callMethod, with results returned only via the caller's listener. It
 * mirrors MyTicketsWebService in names and paged list calls, but getMyTickets here takes no date
 * and posts an empty body to SyncMyTickets, and no method nests a bean under model. The class
 * keeps no fields beyond its constants, and GetTeamAssociateList alone returns callMethod's
 * controller.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsWebService extends ModuleWebService{

    public static final String MODULE_NAME="HelpDesk";

    /**
     * getServiceName returns SERVICE_NAME, and the METHOD_ values used below are passed to
     * callMethod as method names, so altering a value changes the remote operation called.
     */
    public static final String SERVICE_NAME = "ApiTicket";

    public static final String METHOD_SYNC_MY_TICKETS="SyncMyTickets";

    public static final String METHOD_GET_MY_TICKETS="MyTickets";

    public static final String METHOD_ADD_COMMENT="AddHandlerConversation";

    public static final String METHOD_GET_TICKET_CONVERSATION="GetTicketConversation";

    public static final String METHOD_GET_ASSIGN_TO_ME="TicketsAssignedToMe";

    public static final String METHOD_GET_ALL_TICKETS="TicketsAllTickets";

    public static final String METHOD_GET_TEAM_MEMBER_LIST="GetTeamAssociate";

    public static final String METHOD_CHANGE_ASSIGNED_PERSON="ChangeAssignedPerson";

    public static final String METHOD_GET_SUBORDINATE_TICKETS = "GetSubordinatesTicket";

    /**
     * Uses the shared LoginService instance; the two-argument constructor takes one from the
     * caller.
     */
    public TicketsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public TicketsWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {

        return SERVICE_NAME;

    }
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public void getMyTickets(RequestCompletedListener requestListener){

        // Nothing is put, so SyncMyTickets receives an empty object, {}; unlike
        // MyTicketsWebService.getMyTickets, no SyncDate is sent.
        JSONObject model = new JSONObject();

        callMethod(METHOD_SYNC_MY_TICKETS, 1,
                new JsonRequestContent(model), true, requestListener);

    }


    public void getTicketsAssignToMe(Date dateSync, RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {

            model.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(dateSync));
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /*This web service gets the list of tickets assigned to me from Server
     API METHOD NAME TicketsAssignedToMe*/

    public void getTicketsAssignToMeFromServer(int pageNumber,int pageSize, boolean isClosedTicketIncluded, String searchStr,RequestCompletedListener requestListener){

        // Count takes pageSize and Skip takes pageNumber unchanged. For pageNumber 3 and pageSize
        // 25 the body holds Count 25 and Skip 3, so any offset calculation belongs to the caller.
        JSONObject model = new JSONObject();
        try {
            model.put("Count", pageSize);
            model.put("Skip", pageNumber);
            model.put("OnlyActive", isClosedTicketIncluded);
            // Under org.json put rules, a null searchStr removes Search from the body.
            model.put("Search",searchStr);
        }

        catch (JSONException e){
            e.printStackTrace();
        }
        callMethod(METHOD_GET_ASSIGN_TO_ME, 1,
                new JsonRequestContent(model), true, requestListener);

    }


    /*Builds the sync-date model only; no request is sent*/

    public void getAllTickets(Date dateSync,RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {

            model.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(dateSync));
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    public void GetAllTicketsFromServer(int pageNumber,int pageSize, boolean isClosedTicketIncluded, String searchStirng,RequestCompletedListener requestListener){

        // The body matches getTicketsAssignToMeFromServer field for field; only the remote method
        // name differs.
        JSONObject model = new JSONObject();
        try {
            model.put("Count", pageSize);
            model.put("Skip", pageNumber);
            model.put("OnlyActive", isClosedTicketIncluded);
            model.put("Search",searchStirng);


        }

        catch (JSONException e){
            e.printStackTrace();
        }
        callMethod(METHOD_GET_ALL_TICKETS, 1,
                new JsonRequestContent(model), true, requestListener);

    }
    /*This web service gets the list of tickets from Server for MyTickets Page
   API METHOD NAME MyTickets*/

    public void GetMyTicketsFromServer(int pageNumber,int pageSize, boolean isClosedTicketIncluded, String searchStirng,RequestCompletedListener requestListener){

        // Builds the same paged body again, posted to MyTickets; a null searchStirng likewise
        // drops Search.
        JSONObject model = new JSONObject();
        try {
            model.put("Count", pageSize);
            model.put("Skip", pageNumber);
            model.put("OnlyActive", isClosedTicketIncluded);
            model.put("Search",searchStirng);


        }

        catch (JSONException e){
            e.printStackTrace();
        }
        callMethod(METHOD_GET_MY_TICKETS, 1,
                new JsonRequestContent(model), true, requestListener);

    }

    /*This web service gets the subordinates' tickets from the sync date
      API METHOD NAME GetSubordinatesTicket   */

    public void getSubordinatesTickets(Date dateSync, String searchStr, RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {

            // DateTimeHelper.ISO_FORMAT turns the Date into text, and Search is added beside it;
            // there are no paging fields in this body.
            model.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(dateSync));
            model.put("Search",searchStr);

        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_SUBORDINATE_TICKETS, 1,
                new JsonRequestContent(model), true, requestListener);

    }



   /*API METHOD NAME GetTicketConversation   */

    public void getTicketsConversation(UUID ticketId, RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {

            // Only TicketId is sent, so a null ticketId leaves the posted body empty.
            model.put("TicketId",ticketId);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        callMethod(METHOD_GET_TICKET_CONVERSATION, 1,
                new JsonRequestContent(model), true, requestListener);

    }

    /**
     * Puts the ticket id and the new associate id; the int is always present, while a null UUID
     * removes TicketId.
     */
    public void changeAssignedPerson(UUID ticketId, int assignedAssociateId, RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {

            model.put("TicketId",ticketId);
            model.put("AssignedAssociateId", assignedAssociateId);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        callMethod(METHOD_CHANGE_ASSIGNED_PERSON, 1,
                new JsonRequestContent(model), true, requestListener);

    }

    /**
     * This Web Service Get the Team Associate for ticket
     *
     * API Method Name GetTeamAssociate
     * @param filter
     * @param start
     * @param count
     * @param ticketId
     */

    public MethodCaller.MethodCallerController GetTeamAssociateList(String filter, int start, int count, UUID ticketId, RequestCompletedListener requestListener){

        // Start and Count are forwarded unchanged with the Filter text and ticket id; for example,
        // Start 10 and Count 10 send exactly those numbers.
        JSONObject model = new JSONObject();
        try {
            model.put("Filter",filter);
            model.put("Start", start);
            model.put("Count", count);
            model.put("TicketId", ticketId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returning the controller, instead of discarding it as the void methods do, gives the
        // caller a handle tied to this lookup.
        return  callMethod(METHOD_GET_TEAM_MEMBER_LIST, 1,
                new JsonRequestContent(model), true, requestListener);

    }



}
