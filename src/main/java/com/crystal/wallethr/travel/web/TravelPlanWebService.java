/*
 * Sends travel-plan requests to the TravelPlan service of the TravelManagement module: viewing and
 * uploading attachments, looking up approvers and advance limits, loading, cancelling and deleting
 * a plan, and saving ticket and hotel bookings. Most methods put scalar arguments into a
 * JSONObject and call the inherited callMethod with a JsonRequestContent. The save methods instead
 * serialise a bean model with JsonBuilder and nest it under "model". uploadAttachment is the one
 * method that sends a MultiPartContent, and results reach the caller only through the
 * RequestCompletedListener passed in.
 */
package com.crystal.wallethr.travel.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.travel.beans.ApiPlanDataModel;
import com.crystal.wallethr.travel.beans.SelfHotelBookingModel;
import com.crystal.wallethr.travel.beans.TicketBookingDetailsModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelPlanWebService extends ModuleWebService {

	public static final String MODULE_NAME = "TravelManagement";
	public static final String SERVICE_NAME = "TravelPlan";

	// Methods
	public static final String METHOD_SAVE_TICKET_BOOKING = "SaveTicketBookingDetails";
	public static final String METHOD_UPLOAD_ATTACHMENT = "AttachmentUpload";
	public static final String METHOD_TRAVEL_PLAN = "Index";
	public static final String METHOD_GET_APPROVAL_MANAGER = "GetApprovalManagerDetails";
	public static final String METHOD_SAVE_HOTEL_BOOKING = "SaveHotelBookingDetails";
	public static final String METHOD_GET_TRAVEL_PLAN_DETAIL = "GetTravelPlanDetailsData";
	public static final String METHOD_CANCEL_TICKET = "CancelTravelTicket";
	public static final String DOWNLOAD = "ViewAttachment";
	public static final String METHOD_DELETE_TICKET = "TravelPlanDelete";
	public static final String METHOD_GET_ADVANCE_LIMIT = "GetAdvanceLimitBasedOnCurrency";

	public TravelPlanWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	/**
	 * Lets the caller supply the LoginService, where the one-argument constructor takes the shared
	 * LoginService.getInstance().
	 */
	public TravelPlanWebService(Context context, LoginService loginService) {
		super(context, loginService);
	}

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	/**
	 * Requests the attachment with tempFile fixed to false and the plan id sent under TravelPlanID
	 * with a capital ID. getTravelPlanDetailsData and cancelTravelTicket use the key TravelPlanId
	 * instead, and JSON keys match only on exact case.
	 */
	public void ViewAttachment(String fileName, String planId,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("fileName", fileName);
			args.put("tempFile", false);
			args.put("TravelPlanID", planId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(DOWNLOAD, 1, new JsonRequestContent(
				args), true, listener);
	}

	/**
	 * Builds three parallel lists for the multipart body: a FileName text field, a File entry
	 * holding the file argument, and fileparamNames holding filename. It passes 0 as callMethod's
	 * second argument, where every other method in these services passes 1.
	 */
	public void uploadAttachment(String filename, String file,
			RequestCompletedListener listener) {
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		List<NameValuePair> files = new ArrayList<NameValuePair>();
		List<String> fileparamNames = new ArrayList<String>();
		try {
			args.add(new BasicNameValuePair("FileName", filename));
			files.add(new BasicNameValuePair("File", file));
			fileparamNames.add(filename);
		} catch (Exception e) {

		}

		callMethod(METHOD_UPLOAD_ATTACHMENT, 0,
				new MultiPartContent(args, files, fileparamNames), true,
				listener);
	}

	public void getApprovalManagerDetails(String type,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("TravelType", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_APPROVAL_MANAGER, 1,
				new JsonRequestContent(args), true, listener);
	}

	public void getTravelPlanDetailsData(int pid,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("TravelPlanId", pid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_TRAVEL_PLAN_DETAIL, 1,
				new JsonRequestContent(args), true, listener);
	}

	public void cancelTravelTicket(int pid, String reson,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("TravelPlanId", pid);
			args.put("Remarks", reson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_CANCEL_TICKET, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * Sends the plan id as TravelPlanID, spelled like ViewAttachment's key, and the reason as
	 * Remarks.
	 */
	public void travelPlanDelete(int pid, String reson,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("TravelPlanID", pid);
			args.put("Remarks", reson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_DELETE_TICKET, 1,
				new JsonRequestContent(args), true, listener);
	}

	/**
	 * The dates are passed through as strings already formatted by the caller, unlike the expense
	 * services, which format Date values with DateTimeHelper.
	 */
	public void GetAdvanceLimitBasedOnCurrency(int mCurrencyId,
			String fromdate, String todate, int mTravellerCount,
			String mTravelType, RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("CurrencyId", mCurrencyId);
			args.put("fromDate", fromdate);
			args.put("toDate", todate);
			args.put("traveltype", mTravelType);
			args.put("travellersCount", mTravellerCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_GET_ADVANCE_LIMIT, 1,
				new JsonRequestContent(args), true, listener);
	}

	public void entryTicket(ApiPlanDataModel model, String command,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			// model is converted through JsonBuilder, as in the booking methods below.
			args.put("model", new JSONObject(new JsonBuilder().getJson(model)
					.toString()));
			// If JsonBuilder's output cannot be parsed as a JSON object, the JSONObject
			// constructor throws before this line runs. In that case neither "model" nor "Command"
			// is set, and an empty object is still sent.
			args.put("Command", command);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callMethod(METHOD_TRAVEL_PLAN, 1, new JsonRequestContent(args), true,
				listener);
	}

	public void saveTicketBooking(TicketBookingDetailsModel model,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			// The model is rendered to text by JsonBuilder and parsed back into a JSONObject, so
			// it nests as an object rather than as a quoted string; a parse failure leaves "model"
			// out and the request still goes out with an empty body.
			args.put("model", new JSONObject(new JsonBuilder().getJson(model)
					.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callMethod(METHOD_SAVE_TICKET_BOOKING, 1, new JsonRequestContent(args),
				true, listener);
	}

	public void saveHotelBooking(SelfHotelBookingModel model,
			RequestCompletedListener listener) {
		JSONObject args = new JSONObject();
		try {
			args.put("model", new JSONObject(new JsonBuilder().getJson(model)
					.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callMethod(METHOD_SAVE_HOTEL_BOOKING, 1, new JsonRequestContent(args),
				true, listener);
	}

}
