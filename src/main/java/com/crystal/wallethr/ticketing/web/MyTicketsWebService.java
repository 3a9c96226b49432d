/*
 * Builds JSON request bodies for the ApiTicket service of the HelpDesk module and sends them
 * through the inherited callMethod. Each sending method fills a new JSONObject from its arguments,
 * wraps it in JsonRequestContent and passes it along with the caller's listener, so results arrive
 * asynchronously; the class keeps no fields of its own. Sync-style calls put a Date formatted by
 * DateTimeHelper.ISO_FORMAT under SyncDate, and list calls send paging and search fields. The
 * comment call nests a serialized bean under model, and GetTeamAssociateList is the only method
 * that returns callMethod's controller.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.ticketing.beans.TicketsModel;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketsWebService extends ModuleWebService{

    public static final String MODULE_NAME="HelpDesk";

    /**
     * getServiceName returns SERVICE_NAME, and each METHOD_ constant is the method name given to
     * callMethod, so changing a value changes which remote operation is called.
     */
    public static final String SERVICE_NAME = "ApiTicket";

    public static final String METHOD_SYNC_MY_TICKETS="SyncMyTickets";

    public static final String METHOD_ADD_COMMENT="AddHandlerConversation";

    public static final String METHOD_GET_TICKET_CONVERSATION="GetTicketConversation";

    public static final String METHOD_GET_ASSIGN_TO_ME="TicketsAssignedToMe";

    public static final String METHOD_GET_ALL_TICKETS="TicketsAllTickets";

    public static final String METHOD_GET_MY_TICKETS="MyTickets";

    public static final String METHOD_GET_TEAM_MEMBER_LIST="GetTeamAssociate";

    public static final String METHOD_CHANGE_ASSIGNED_PERSON="ChangeAssignedPerson";

    public static final String METHOD_GET_SUBORDINATE_TICKETS = "GetSubordinatesTicket";

    /**
     * Uses the shared LoginService instance; the two-argument constructor takes one supplied by
     * the caller.
     */
    public MyTicketsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public MyTicketsWebService(Context context, LoginService loginService) {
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

    public void getMyTickets(Date dateSync,RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {

            // DateTimeHelper.ISO_FORMAT turns the date into text before it is put, so the server
            // receives a formatted string rather than a Date object.
            model.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(dateSync));
        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }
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

        // Paging values are forwarded as given, with pageNumber under Skip and pageSize under
        // Count and no arithmetic here. For example, pageNumber 2 and pageSize 20 send Skip 2 and
        // Count 20, so the caller decides what Skip must hold.
        JSONObject model = new JSONObject();
        try {
            model.put("Count", pageSize);
            model.put("Skip", pageNumber);
            model.put("OnlyActive", isClosedTicketIncluded);
            // Under org.json put rules, a null searchStr removes the Search key, so the request
            // then carries only Count, Skip and OnlyActive.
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

        // Builds the same four-field paging body as getTicketsAssignToMeFromServer; only the
        // method name passed to callMethod differs.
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

        // Builds the same Count, Skip, OnlyActive and Search body as the other paged list calls,
        // and the same null-search rule applies.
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

        // Unlike the paged calls, this body carries SyncDate plus Search and no paging fields.
        JSONObject model = new JSONObject();
        try {

            model.put("SyncDate", DateTimeHelper.ISO_FORMAT.format(dateSync));
            // A null searchStr drops the Search key while SyncDate stays.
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

            // Only the ticket id is sent; a null ticketId would remove the key and leave the body
            // empty.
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
     * Sends the ticket id and the new associate id; the int id is always present, while a null
     * ticketId removes its key.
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
     * This Web Service sends the comment for ticket to the Server
     *
     * @param ticketModel
     * @param requestListener
     */

    public void putHandlersComment(TicketsModel ticketModel, RequestCompletedListener requestListener){

        JSONObject model = new JSONObject();
        try {
            // JsonBuilder output is turned into text and parsed back into a JSONObject, so model
            // nests as an object instead of a quoted string. If that parse throws, the catch
            // leaves the outer object empty and the request is still sent.
            model.put("model", new JSONObject(
                    new JsonBuilder().getJson(ticketModel).toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_ADD_COMMENT, 1,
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

        // Filter, Start and Count select team associates for one ticket; for example, Start 0 and
        // Count 10 are sent exactly as given, with no conversion here.
        JSONObject model = new JSONObject();
        try {
            model.put("Filter",filter);
            model.put("Start", start);
            model.put("Count", count);
            model.put("TicketId", ticketId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The controller from callMethod is returned instead of discarded, so the caller can hold
        // on to it for this request.
        return  callMethod(METHOD_GET_TEAM_MEMBER_LIST, 1,
                new JsonRequestContent(model), true, requestListener);

    }



}
