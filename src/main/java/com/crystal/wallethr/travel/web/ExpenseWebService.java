/*
 * Wraps the travel-expense service's lookup calls. Each public method fills a fresh JSONObject
 * with its filter values and passes it, with one of the method-name constants below, to the
 * inherited callMethod, which reports back through the given listener. No state is kept between
 * calls, so the methods can be called in any order. Dates are written as text through
 * DateTimeHelper.ISO_FORMAT.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TravelManagement";
    public static final String SERVICE_NAME = "ApiTravelExpense";
    public static final String METHOD_TRAVEL_EXPENSE = "ApiGetTravelExpenseDetails";
    public static final String METHOD_TRAVEL_SETTLEMENT_DETAIL="ApiGetSettlementDetail";
    public static final String METHOD_TRAVEL_CLASSIFICATION_List = "ApiGetExpenseClassificationList";
    public static final String METHOD_TRAVEL_EXPENSETYPE = "ApiGetExpenseTypeForClassification";
    public static final String METHOD_TRAVEL_PAYMENTMODE = "ApiGetPaymentModeforTravel";
    public static final String METHOD_TRAVEL_LOCATION = "ApiGetLocationForDate";
    public static final String METHOD_TRAVEL_SELECT = "ApiTravelSelect";
    public static final String METHOD_TRAVEL_LOCALCONVEYANCE_EXPENSETYPE = "ApiGetLocalConveyanceExpenseType";

    public ExpenseWebService(Context context) {
        super(context, LoginService.getInstance());
    }


    public void GetTravelExpense(String query,
                                     RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            // A null query makes put remove the search key, so the body is then empty.
            dataRequest.put("search", query);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_TRAVEL_EXPENSE, 1,
                new JsonRequestContent(dataRequest), true, listener);
    }

    public void GetSettlementDetail(String expenseId,String travelid,
                                    RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("ExpenseId", expenseId);
            dataRequest.put("TravelId", travelid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_TRAVEL_SETTLEMENT_DETAIL, 1,
                new JsonRequestContent(dataRequest), true, listener);
    }

    /**
     * Lists expense types for one classification within a date range. The search text is fixed as
     * empty and the page as 1, so only the first page of results is asked for.
     */
    public void GetClassificationDetail(String classificationId, Date fromDate, Date toDate,
                                        RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {
            dataRequest.put("ExpenseClassificationId", classificationId);
            dataRequest.put("fromdate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            dataRequest.put("todate", DateTimeHelper.ISO_FORMAT.format(toDate));
            dataRequest.put("q", "");
            dataRequest.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes to METHOD_TRAVEL_EXPENSETYPE. METHOD_TRAVEL_CLASSIFICATION_List is used
        // only by GetClassificationList.
        callMethod(METHOD_TRAVEL_EXPENSETYPE, 1, new JsonRequestContent(
                dataRequest), true, listener);
    }

    /**
     * Sends an empty JSON object, as the classification list call passes no filters.
     */
    public void GetClassificationList(RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        callMethod(METHOD_TRAVEL_CLASSIFICATION_List, 1, new JsonRequestContent(
                dataRequest), true, listener);
    }

    public void GetPaymentMode(String travelId, String query, int page,
                               RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {

                // TravelId is added only when given, so a null travelId leaves the key out.
                // GeneralExpenseClaimWebService.GetNonPaymentMode instead always sends an empty
                // TravelId with the same method-name string under another service.
                if(travelId !=null)
                    dataRequest.put("TravelId", travelId);

            dataRequest.put("q", query);
            dataRequest.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_TRAVEL_PAYMENTMODE, 1,
                new JsonRequestContent(dataRequest), true, listener);

    }
    public void GetLocationMode(String query, int page,Date expenseDate,Date expenseToDate,String travelId,
                                RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {

            // A null query or travelId drops that key, because put removes keys whose value is
            // null. Both dates are formatted as ISO text, and CityName always goes as an empty
            // string.
            dataRequest.put("q", query);
            dataRequest.put("page", page);
            dataRequest.put("ExpenseDate", DateTimeHelper.ISO_FORMAT.format(expenseDate));
            dataRequest.put("ExpenseToDate", DateTimeHelper.ISO_FORMAT.format(expenseToDate));
            dataRequest.put("TravelId", travelId);
            dataRequest.put("CityName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_TRAVEL_LOCATION, 1,
                new JsonRequestContent(dataRequest), true, listener);

    }



    public void GetTravelSelect(String query, int page,
                                RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        try {

            // Paged search over travels: page is passed through as given, and a null query drops
            // the q key.
            dataRequest.put("q", query);
            dataRequest.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        callMethod(METHOD_TRAVEL_SELECT, 1,
                new JsonRequestContent(dataRequest), true, listener);

    }
    /**
     * Like GetClassificationList, this sends an empty object and passes no filters.
     */
    public void GetLocalConveyanceExpenseType(RequestCompletedListener listener) {
        JSONObject dataRequest = new JSONObject();
        callMethod(METHOD_TRAVEL_LOCALCONVEYANCE_EXPENSETYPE, 1, new JsonRequestContent(
                dataRequest), true, listener);
    }



    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }
}
