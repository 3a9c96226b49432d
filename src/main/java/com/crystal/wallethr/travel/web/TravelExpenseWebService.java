/*
 * Builds request bodies for travel-expense lookups on the TravelManagement module's
 * ApiTravelExpense service and sends them through the inherited callMethod. Each public method
 * puts its arguments into a fresh JSONObject, wraps it in a JsonRequestContent and passes it on
 * with the caller's RequestCompletedListener, so results arrive through that listener rather than
 * as return values. The class has no fields apart from its constants, so the methods share no
 * state and can be called in any order.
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

public class TravelExpenseWebService extends ModuleWebService {

	public static final String MODULE_NAME = "TravelManagement";
	public static final String SERVICE_NAME = "ApiTravelExpense";

	// Methods
	public static final String METHOD_TRAVEL_EXPENSE = "ApiGetTravelExpenseDetails";
	public static final String METHOD_TRAVEL_SETTLEMENT_DETAIL = "ApiGetSettlementDetail";
	public static final String METHOD_TRAVEL_EXPENSETYPE = "ApiGetExpenseTypeForClassification";
	public static final String METHOD_TRAVEL_PAYMENTMODE = "ApiGetPaymentModeforTravel";
	public static final String METHOD_TRAVEL_LOCATION = "ApiGetLocationForDate";
	public static final String METHOD_TRAVEL_SELECT = "ApiTravelSelect";
	public static final String METHOD_TRAVEL_LOCALCONVEYANCE_EXPENSETYPE = "ApiGetLocalConveyanceExpenseType";
	public static final String METHOD_TRAVEL_CLASSIFICATION_List = "ApiGetExpenseClassificationList";

	public TravelExpenseWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	/**
	 * Sends the caller's search text under the key "search"; a JSONException here is only printed,
	 * so the request still goes out with whatever keys were set before the failure.
	 */
	public void GetTravelExpense(String search,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("search", search);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_EXPENSE, 1,
				new JsonRequestContent(args), true, listener);
	}

	public void GetSettlementDetail(String expenseId, String travelId,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("ExpenseId", expenseId);
			args.put("TravelId", travelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_SETTLEMENT_DETAIL, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * The travelId argument is sent under the key ExpenseClassificationId, and both dates are
	 * turned to text with DateTimeHelper.ISO_FORMAT before being put; the query is fixed to an
	 * empty "q" and page 1, so only the first page is requested.
	 */
	public void GetClassificationDetail(String travelId, Date fromDate,
			Date toDate, RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("ExpenseClassificationId", travelId);
			args.put("fromdate", DateTimeHelper.ISO_FORMAT.format(fromDate));
			args.put("todate", DateTimeHelper.ISO_FORMAT.format(toDate));
			args.put("q", "");
			args.put("page", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_EXPENSETYPE, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * TravelId is added only when travelId is non-null, so a null leaves the key out while "q" and
	 * "page" are always set; for example GetPaymentMode(null, "ca", 2, l) sends
	 * {"q":"ca","page":2}.
	 */
	public void GetPaymentMode(String travelId, String key, int page,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			if (travelId != null)
				args.put("TravelId", travelId);
			args.put("q", key);
			args.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_PAYMENTMODE, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * fromDate and todate are sent as ExpenseDate and ExpenseToDate, and CityName is always sent
	 * empty.
	 */
	public void GetLocationMode(String key, int page, Date fromDate,
			Date todate, String travelId, RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("q", key);
			args.put("page", page);
			args.put("ExpenseDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
			args.put("ExpenseToDate", DateTimeHelper.ISO_FORMAT.format(todate));
			args.put("TravelId", travelId);
			args.put("CityName", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_LOCATION, 1,
				new JsonRequestContent(args), true, listener);
	}

	public void GetTravelSelect(String key, int page,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("q", key);
			args.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_SELECT, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * Sends an empty JSON object, since this lookup takes no arguments.
	 */
	public void GetLocalConveyanceExpenseType(
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		callMethod(METHOD_TRAVEL_LOCALCONVEYANCE_EXPENSETYPE,
				1, new JsonRequestContent(args), true,
				listener);

	}

	public void GetClassificationList(RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		callMethod(METHOD_TRAVEL_CLASSIFICATION_List, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * Returns the module constant; all four web services here report TravelManagement and differ
	 * only in their service name.
	 */
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

}
