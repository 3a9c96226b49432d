/*
 * Client for the ApiTravelPlan service: plan and booking lists, plan details, approver lists,
 * paged lookups for selection lists, attachment upload and approval lists. Most methods put their
 * arguments into a JSONObject, wrap it in JsonRequestContent and call the inherited callMethod
 * asynchronously under this class's module and service names. uploadAttachment sends
 * MultiPartContent instead. SendApprovalApproved passes an explicit module and service so it
 * reaches the TravelApproval service. The methods named …ForSelect and ModeOfTravelOnChange return
 * the MethodCaller.MethodCallerController from callMethod; the rest return nothing. Every method
 * reports through its RequestCompletedListener.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApprovalDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTravelPlanWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    /**
     * Together with MODULE_NAME, this is the default target of every callMethod call made here
     * except SendApprovalApproved.
     */
    public static final String SERVICE_NAME = "ApiTravelPlan";

    /**
     * Names of the server methods that the public methods below pass to callMethod.
     */
    public static final String METHOD_TRAVEL_PLAN_LIST = "ApiGetPlanRequestData";
    public static final String METHOD_TRAVEL_BOOKING_LIST = "ApiGetGridTicketBooking";
    public static final String METHOD_TRAVEL_HOTEL_BOOKING_LIST = "ApiGetGridHotelBooking";
    /**
     * Same string as in ApiTravelPlanDetailsWebService, but sent here to ApiTravelPlan rather than
     * TravelPlan.
     */
    public static final String METHOD_TRAVEL_PLAN_DETAILS_LIST = "GetTravelPlanDetailsData";
    public static final String METHOD_TRAVEL_PLAN_MANAGER_LIST = "ApiGetApprovalManagersBasedOnPlanType";
    public static final String METHOD_NEW_TRAVEL_PLAN = "GetNewTravelPlanModel";
    public static final String METHOD_UPLOAD_ATTACHMENT = "ApiAttachmentUpload";
    public static final String METHOD_MODE_OF_TRAVEL_CHANGE = "ModeOfTravelOnChange";
    public static final String METHOD_GET_TRAVEL_AGENT = "GetTravelAgentForSelect";
    public static final String METHOD_GET_COUNTRY_DATA = "ApiGetCountryDataForSelect2";
    public static final String METHOD_GET_ATTRIBUTE_DATA = "GetAttributeDataForSelect";
    public static final String METHOD_GET_LOCATION_DATA = "ApiGetLocationDataForSelect2";
    public static final String METHOD_GET_MODEOFTRAVEL_DATA = "ApiGetModeOfTravelDataForSelect2";
    public static final String METHOD_GET_TRAVEL_PURPOSE = "ApiGetTravelPurposeForSelect2";
    public static final String METHOD_GET_CURRENCY_DATA = "ApiGetCurrencyDataForSelect2";
    public static final String METHOD_PLAN_APPROVAL_LIST = "ApiGetTravelPlanApprovalDataForGrid";
    public static final String METHOD_TRAVEL_PLAN_APPROVAL_DETAIL = "ApiGetTravelPlanApprovalDetailsData";
    public static final String METHOD_TRAVEL_PLAN_ATTRIBUTENAME = "ApiGetAttributeDataForSelect2";


    public ApiTravelPlanWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ApiTravelPlanWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {return SERVICE_NAME;}

    @Override
    public String getModuleName() {return MODULE_NAME;}

    /**
     * associateId goes out as a JSON number and the search word as given. org.json drops null
     * values, so a null searchword sends no "search" key at all.
     */
    public void GetTravelPlanList(int associateId, String searchword, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("AssociateId", associateId);
            data.put("search", searchword);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Same body shape as GetTravelPlanList (AssociateId, search); only the server method differs.
     */
    public void GetTicketBookingList(int associateId, String searchword, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_BOOKING_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("AssociateId", associateId);
            data.put("search", searchword);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Same AssociateId and search body as the other list calls, sent to the hotel booking grid
     * method.
     */
    public void GetHotelBookingList(int associateId, String searchword,RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_HOTEL_BOOKING_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("AssociateId", associateId);
            data.put("search", searchword);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * This sends "TravelPlanID" with capital ID. The same-named method in
     * ApiTravelPlanDetailsWebService sends "TravelPlanId" to a different service.
     */
    public void GetTravelPlanDetailsList(String planId, boolean allowApprovalReq, String buttontype, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_DETAILS_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("TravelPlanID", planId);
            data.put("CanAllowReApproval", allowApprovalReq);
            data.put("buttontype", buttontype);
        } catch (JSONException e) {
            // A JSONException is printed only; the call below still runs with a partly filled
            // body.
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * The first argument is sent as "PlanType", whatever the caller passes. Here associateId is a
     * string, unlike the int used by the list calls. isEntryByHR goes out as the boolean
     * "EntryByHR".
     */
    public void GetApprovalManagersBasedOnPlanType(String planId, String associateId, boolean isEntryByHR, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_MANAGER_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("PlanType", planId);
            data.put("AssociateId", associateId);
            data.put("EntryByHR", isEntryByHR);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Paged lookup: q is the search text, page the page number, and valueField goes out under
     * "travel". The returned controller is whatever callMethod returns for this request.
     */
    public MethodCaller.MethodCallerController GetCountryDataForSelect(String query, int page, String valueField, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_COUNTRY_DATA;
        JSONObject data = new JSONObject();
        try {
            data.put("q", query);
            data.put("page", page);
            data.put("travel", valueField);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Both ints are renamed on the way out: AttributeNameId becomes "id" and valueField becomes
     * "elementid".
     */
    public MethodCaller.MethodCallerController GetAttributeDataForSelect(String query, int page, int AttributeNameId, int valueField, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_ATTRIBUTE_DATA;
        JSONObject data = new JSONObject();
        try {
            data.put("q", query);
            data.put("page", page);
            data.put("id", AttributeNameId);
            data.put("elementid", valueField);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Same q/page lookup, except valueField is sent under "traveltype" instead of "travel".
     */
    public MethodCaller.MethodCallerController GetLocationDataForSelect(String query, int page, String valueField, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_LOCATION_DATA;
        JSONObject data = new JSONObject();
        try {
            data.put("q", query);
            data.put("page", page);
            data.put("traveltype", valueField);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Same q/page/"travel" body as GetCountryDataForSelect, aimed at the mode-of-travel lookup.
     */
    public MethodCaller.MethodCallerController GetModeOfTravelDataForSelect(String query, int page, String valueField, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_MODEOFTRAVEL_DATA;
        JSONObject data = new JSONObject();
        try {
            data.put("q", query);
            data.put("page", page);
            data.put("travel", valueField);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Sends only the selected mode's UUID as "id"; a null id leaves the body empty.
     */
    public MethodCaller.MethodCallerController ModeOfTravelOnChange(UUID id, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_MODE_OF_TRAVEL_CHANGE;
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Same q/page/"travel" body shape, aimed at the travel purpose lookup.
     */
    public MethodCaller.MethodCallerController GetTravelPurposeForSelect(String query, int page, String valueField, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_TRAVEL_PURPOSE;
        JSONObject data = new JSONObject();
        try {
            data.put("q", query);
            data.put("page", page);
            data.put("travel", valueField);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * The UUID valueField is sent under "id" next to the q/page paging keys.
     */
    public MethodCaller.MethodCallerController GetTravelAgentForSelect(String query, int page, UUID valueField, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_TRAVEL_AGENT;
        JSONObject data = new JSONObject();
        try {
            data.put("q", query);
            data.put("page", page);
            data.put("id", valueField);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * The query text is sent under "id", not "q", and with page it forms the whole body.
     */
    public MethodCaller.MethodCallerController GetCurrencyDataForSelect(String query, int page, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_GET_CURRENCY_DATA;
        JSONObject data = new JSONObject();
        try {
            data.put("id", query);
            data.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        return callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * The only multipart call here and the only one using httpMethod 0. The file content arrives
     * already encoded as a string and goes in filePairs under "file". The name is sent both as the
     * text parameter "FileName" and as the single entry of fileToUpload.
     */
    public void uploadAttachment(String fileName, String encodedFileSting, RequestCompletedListener listener) {
        List<NameValuePair> filePairs = new ArrayList<NameValuePair>();
        List<NameValuePair> textParams = new ArrayList<NameValuePair>();

        List<String> fileToUpload = new ArrayList<String>();
        try {

            textParams.add(new BasicNameValuePair("FileName", fileName));
            filePairs.add(new BasicNameValuePair("file", encodedFileSting));
            fileToUpload.add(fileName);

        } catch (Exception e) {

        }
        // This value differs from the 1 used by every JSON call in this class.
        int httpMethod = 0;
        String method = METHOD_UPLOAD_ATTACHMENT;
        MultiPartContent content = new MultiPartContent(textParams, filePairs, fileToUpload);
        boolean async = true;
        callMethod(method, httpMethod, content, async, listener);
    }

    /**
     * Skip and Count are sent unchanged as numbers, next to the search text under "Search".
     */
    public void GetPlanApprovalList(String search, int skip, int count, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_PLAN_APPROVAL_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("Skip", skip);
            data.put("Count", count);
            data.put("Search", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * The keys are what count: the first string is sent as "TravelPlanID" and the second as
     * "TravelPlanApprovalID". Callers must order the arguments by those keys, not by the parameter
     * names.
     */
    public void GetApprovalPlanDetails(String approvalId, String planId, boolean IsPlanCancelled, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_APPROVAL_DETAIL;
        JSONObject data = new JSONObject();
        try {
            data.put("TravelPlanID", approvalId);
            data.put("TravelPlanApprovalID", planId);
            data.put("IsPlanCancelled", IsPlanCancelled);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Builds the same "model" body as ApiTravelPlanApprovalWebService.SendApprovalApproved. It
     * calls the seven-argument callMethod with that class's SERVICE_NAME, so the request goes to
     * TravelApproval/Index rather than to this class's ApiTravelPlan service.
     */
    public void SendApprovalApproved(ApprovalDetails change, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = ApiTravelPlanApprovalWebService.METHOD_TRAVEL_PLAN_APPROVED;
        JSONObject data = new JSONObject();
        try {

            // The JsonBuilder output is reparsed so the bean is nested as a JSON object under
            // "model".
            data.put("model", new JSONObject(new JsonBuilder().getJson(change).toString()));


        } catch (JSONException e) {
            e.printStackTrace();
        }


        boolean async = true;


        callMethod(MODULE_NAME, ApiTravelPlanApprovalWebService.SERVICE_NAME, method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Fetches one attribute's options with a fixed empty query and page 1. Unlike
     * GetAttributeDataForSelect, it sends the id as "elementid" only and returns no controller. A
     * null AttributeNameId makes org.json drop "elementid".
     */
    public void GettravelAttributeName(Integer AttributeNameId, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_ATTRIBUTENAME;
        JSONObject data = new JSONObject();
        try {
            data.put("q", "");
            data.put("page", 1);
            data.put("elementid", AttributeNameId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }
}
