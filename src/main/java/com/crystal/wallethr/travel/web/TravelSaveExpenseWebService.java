/*
 * Sends travel-expense requests to the Expense service of the TravelManagement module, including
 * saving an expense form. TravelExpenseSaveForm serialises an ApiExpenseDetailsMainModel with
 * JsonBuilder, nests it under "model" with a "command" string, and posts it as method Index. The
 * remaining lookups build the same keys as TravelExpenseWebService but are routed under this
 * class's service name. Every method hands a JsonRequestContent and the caller's listener to the
 * inherited callMethod and returns nothing.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiExpenseDetailsMainModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelSaveExpenseWebService extends ModuleWebService {

	public static final String MODULE_NAME = "TravelManagement";
	public static final String SERVICE_NAME = "Expense";

	// Methods
	public static final String METHOD_SAVE_FORM = "Index";
	public static final String METHOD_TRAVEL_EXPENSE = "ApiGetTravelExpenseDetails";
	public static final String METHOD_TRAVEL_SETTLEMENT_DETAIL = "ApiGetSettlementDetail";
	public static final String METHOD_TRAVEL_EXPENSETYPE = "ApiGetExpenseTypeForClassification";
	public static final String METHOD_TRAVEL_PAYMENTMODE = "ApiGetPaymentModeforTravel";
	public static final String METHOD_TRAVEL_LOCATION = "ApiGetLocationForDate";
	public static final String METHOD_TRAVEL_SELECT = "ApiTravelSelect";
	public static final String METHOD_TRAVEL_LOCALCONVEYANCE_EXPENSETYPE = "ApiGetLocalConveyanceExpenseType";
	public static final String METHOD_TRAVEL_CLASSIFICATION_List = "ApiGetExpenseClassificationList";

	public TravelSaveExpenseWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	/**
	 * The model is turned to text by JsonBuilder and parsed back into a JSONObject; if that parse
	 * throws, "command" is never put either and an empty body is still sent. The key here is
	 * lowercase "command", while TravelPlanWebService.entryTicket sends "Command".
	 */
	public void TravelExpenseSaveForm(ApiExpenseDetailsMainModel formdata,
			String command, RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("model", new JSONObject(new JsonBuilder().getJson(formdata)
					.toString()));
			args.put("command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callMethod(METHOD_SAVE_FORM, 1, new JsonRequestContent(args), true,
				listener);
	}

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

	public void GetSettlementDetail(String expenseid, String travelId,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("ExpenseId", expenseid);
			args.put("TravelId", travelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_SETTLEMENT_DETAIL, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * The first argument, travelId, is sent as ExpenseClassificationId with both dates formatted
	 * by DateTimeHelper.ISO_FORMAT, and the search is fixed to an empty "q" on page 1.
	 */
	public void GetClassificationDetail(String travelId, Date fromDate,
			Date todate, RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("ExpenseClassificationId", travelId);
			args.put("fromdate", DateTimeHelper.ISO_FORMAT.format(fromDate));
			args.put("todate", DateTimeHelper.ISO_FORMAT.format(todate));
			args.put("q", "");
			args.put("page", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_TRAVEL_EXPENSETYPE, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * A null travelId omits the TravelId key rather than sending a value. For example, ("5", "",
	 * 1) sends TravelId "5", an empty q and page 1, while (null, "", 1) sends only q and page.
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
	 * CityName is always sent empty; only q, page, the two expense dates and TravelId vary with
	 * the caller.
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

	public void GetLocalConveyanceExpenseType(
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		callMethod(METHOD_TRAVEL_LOCALCONVEYANCE_EXPENSETYPE,
				1, new JsonRequestContent(args), true,
				listener);

	}

	/**
	 * No arguments are needed, so an empty JSON object is sent.
	 */
	public void GetClassificationList(RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		callMethod(METHOD_TRAVEL_CLASSIFICATION_List, 1,
				new JsonRequestContent(args), true, listener);
	}

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	/**
	 * Returns "Expense". This sets the class apart from TravelExpenseWebService, whose request
	 * builders send the same method names and keys.
	 */
	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

}
