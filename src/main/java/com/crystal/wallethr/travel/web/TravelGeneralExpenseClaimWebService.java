/*
 * Builds and sends requests for general (non-travel) expense claims on the ApiNonTravelExpense
 * service of the TravelManagement module. Each method fills a new JSONObject, wraps it in a
 * JsonRequestContent and passes it to the inherited callMethod together with the caller's
 * listener, which receives the result. Several of the method-name strings it uses, such as the
 * payment-mode and classification lookups, are the same strings TravelExpenseWebService uses, but
 * they go out under this class's own service name.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelGeneralExpenseClaimWebService extends ModuleWebService {

	public static final String MODULE_NAME = "TravelManagement";
	public static final String SERVICE_NAME = "ApiNonTravelExpense";

	// Methods
	public static final String METHOD_NON_TRAVEL_EXPENSE = "ApiGetExpenseClassificationList";
	public static final String METHOD_GET_EXPENSE = "ApiGetExpenseDetailsGrid";
	public static final String METHOD_NON_TRAVELCLASSIFICATION = "ApiGetExpenseTypeForClassification";
	public static final String METHOD_GET_MANAGER_LEVELS = "ApiGetApprovalLevelManagers";
	public static final String METHOD_GET_PAYMENT_MODE = "ApiGetPaymentModeforTravel";
	public static final String METHOD_GET_EXPENSE_SETTLEMENT = "ApiGetGeneralExpenseSettlementDetail";

	public TravelGeneralExpenseClaimWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public void GetNonTravelExpenseClaimList(String search,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("search", search);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callMethod(METHOD_GET_EXPENSE, 1, new JsonRequestContent(args), true,
				listener);

	}

	public void GetNonExpenseSettlement(String expenseId,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("ExpenseId", expenseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_EXPENSE_SETTLEMENT, 1,
				new JsonRequestContent(args), true, listener);
	}

	public void GetNonClassificationList(RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		callMethod(METHOD_NON_TRAVEL_EXPENSE, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * The expenseId argument is sent as ExpenseClassificationId with an empty "q" and page 1;
	 * unlike the travel variant, no date range is included.
	 */
	public void GetClassificationDetail(String expenseId,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("ExpenseClassificationId", expenseId);
			args.put("q", "");
			args.put("page", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_NON_TRAVELCLASSIFICATION, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * maintype is sent as "type", id as "expenseId" and the boolean invesible as "editable", so
	 * the server sees the key names, not the parameter names.
	 */
	public void GetManagerLevels(String maintype, String id, boolean invesible,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("type", maintype);
			args.put("expenseId", id);
			args.put("editable", invesible);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_MANAGER_LEVELS, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * Requests payment modes with TravelId and q both set to empty strings and page fixed at 1, so
	 * callers cannot filter or page this list.
	 */
	public void GetNonPaymentMode(RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("TravelId", "");
			args.put("q", "");
			args.put("page", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_PAYMENT_MODE, 1,
				new JsonRequestContent(args), true, listener);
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
