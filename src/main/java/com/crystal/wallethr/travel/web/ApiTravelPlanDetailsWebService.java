/*
 * Wraps the TravelPlan service's server methods. They fetch plan, travel booking and hotel booking
 * details, cancel or delete a plan's ticket, submit a plan model and ask for an insurance
 * attachment. Each public call puts its arguments into a new JSONObject under the exact key names
 * the server reads and wraps it in JsonRequestContent. The inherited callMethod then sends it
 * asynchronously under the names returned by getModuleName and getServiceName. None of these
 * methods returns a value, so results and errors reach the caller only through the
 * RequestCompletedListener.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiTravelPlanDetailsModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTravelPlanDetailsWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "TravelPlan";

    /**
     * Used by entryTicket; the approval service also has a method named "Index", and the service
     * name given by getServiceName keeps the two apart.
     */
    public static final String METHOD_TRAVEL_PLAN = "Index";
    public static final String METHOD_TRAVEL_PLAN_DETAILS_LIST = "GetTravelPlanDetailsData";
    public static final String METHOD_TRAVEL_PLAN_HOTEL_BOOKING_LIST = "GetHotelBookingData";
    public static final String METHOD_TRAVEL_PLAN_TRAVEL_BOOKING_LIST = "GetTravelBookingData";
    public static final String METHOD_TRAVEL_PLAN_MANAGER_LIST = "GetApprovalManagersBasedOnPlanType";
    public static final String METHOD_TRAVEL_PLAN_CANCEL_TICKET = "CancelTravelTicket";
    public static final String METHOD_TRAVEL_PLAN_DELETE_TICKET = "TravelPlanDelete";
    public static final String METHOD_VIEW_ATTACHMENT = "ViewInsuranceAttachment";

    public ApiTravelPlanDetailsWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ApiTravelPlanDetailsWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {return SERVICE_NAME;}

    @Override
    public String getModuleName() {return MODULE_NAME;}

    /**
     * This sends the plan id as "TravelPlanId"; the method with the same name in
     * ApiTravelPlanWebService sends "TravelPlanID". Key case must match what each service expects.
     * The boolean is sent as a JSON boolean and buttontype as given.
     */
    public void GetTravelPlanDetailsList(String travelPlanDetailsId, boolean CanAllowReApproval, String buttontype, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_DETAILS_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("TravelPlanId", travelPlanDetailsId);
            data.put("CanAllowReApproval",CanAllowReApproval);
            data.put("buttontype",buttontype);

        } catch (JSONException e) {
            // A failed put is only printed; callMethod still runs with the keys added so far.
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    public void GetTravelBookingDetailsList(String travelBookingId, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_TRAVEL_BOOKING_LIST;
        JSONObject data = new JSONObject();
        try {
            // If travelBookingId is null, org.json removes the key and the body is empty.
            data.put("TravelBookingId", travelBookingId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    public void GetHotelBookingDetailsList(String TravelPlanId, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_HOTEL_BOOKING_LIST;
        JSONObject data = new JSONObject();
        try {
            // Whatever the caller passes goes out under the key "HotelBookingId".
            data.put("HotelBookingId", TravelPlanId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    public void CancelTicket(String TravelPlanId, String reason, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_CANCEL_TICKET;
        JSONObject data = new JSONObject();
        try {
            data.put("TravelPlanId", TravelPlanId);
            // The cancellation reason is sent under "Remarks"; a null reason leaves that key out.
            data.put("Remarks", reason);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    public void DeleteTicket(String TravelPlanID, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN_DELETE_TICKET;
        JSONObject data = new JSONObject();
        try {
            // The key here is "TravelPlanID", with capital ID, unlike CancelTicket's
            // "TravelPlanId".
            data.put("TravelPlanID", TravelPlanID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Submits a full plan model to Index. The bean is nested under "model" and the command string
     * is sent beside it as "Command", so one endpoint can act differently per command.
     */
    public void entryTicket(ApiTravelPlanDetailsModel change, String command, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_TRAVEL_PLAN;

        JSONObject data = new JSONObject();
        try {

            // The JsonBuilder result is parsed into a JSONObject so "model" holds a nested object.
            data.put("model", new JSONObject(new JsonBuilder().getJson(change).toString()));
            data.put("Command", command);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;


        JsonObject je = (JsonObject) new JsonParser().parse(data.toString());
        String prettyJsonString = new Gson().toJson(je);

        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }

    /**
     * Writes data to the app-private file config.txt. With MODE_PRIVATE and no append flag, each
     * call replaces the earlier contents. An IOException is logged under the tag "Exception" and
     * not rethrown.
     */
    private void writeToFile(String data,Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }


    /**
     * Asks for an attachment by file name; tempFile is always sent as true from this method.
     */
    public void viewAttachment(String fileName, RequestCompletedListener listener) {
        int httpMethod = 1;
        String method = METHOD_VIEW_ATTACHMENT;
        JSONObject data = new JSONObject();
        try {
            data.put("FileName", fileName);
            // tempFile is the only flag in the body and is hard-coded, so callers cannot request a
            // non-temporary file through this method.
            data.put("tempFile",true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean async = true;
        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }



}
