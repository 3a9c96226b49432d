/*
 * Records a user's answer to a poll by calling the EIP Polling service's UpdatePoll method with
 * the poll id and the chosen option. The single request method builds the body and passes it with
 * 1, true and the caller's listener to callMethod.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPollChoiceWebService extends ModuleWebService {

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "Polling";
	
	/**
	 * Public so that other code can refer to the UpdatePoll method name.
	 */
	public static final String METHOD_SYNC_UPDATE_POLL = "UpdatePoll";

	public SendPollChoiceWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public SendPollChoiceWebService(Context context, LoginService loginService) {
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
	 * pollID must not be null, because toString is called on it while the body is built.
	 */
	public void SendPollChiceToServer(UUID pollID, int pollChoice, RequestCompletedListener requestCompletedListener){

		JSONObject json = new JSONObject();
		
		 try {
		 // The UUID goes out in its standard hyphenated text form rather than as a JSON object.
		 json.put("PollId", pollID.toString());
		 // The option number is sent as text, so choice 2 becomes "Option":"2"; its range is not
		 // checked here.
		 json.put("Option", Integer.toString(pollChoice));
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

		callMethod(METHOD_SYNC_UPDATE_POLL, 1, new JsonRequestContent(json), true,
				requestCompletedListener);
		
	}

}
