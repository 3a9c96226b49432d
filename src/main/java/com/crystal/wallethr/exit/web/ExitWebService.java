/*
 * Fetches the pending-clearance grid of the ExitManagement module by posting a search text to
 * ApiPendingClearenceGrid under the ApiPendingClearance service. The caller gets the result only
 * through the RequestCompletedListener it passes in.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitWebService  extends ModuleWebService{

	public static final String SERVICE_NAME = "ApiPendingClearance"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	
	public static final String METHOD_PENDING_CLEARANCE_GRID = "ApiPendingClearenceGrid"; //$NON-NLS-1$
	
	/**
	 * 
	 * Constructor to creates a ExitWebService
	 *
	 * @param context
	 */
	public ExitWebService(Context context) {
		// Uses the instance returned by LoginService.getInstance(). The second constructor accepts
		// a LoginService from the caller instead.
		super(context, LoginService.getInstance());
	}

	/**
	 * 
	 * Constructor to creates a ExitWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public ExitWebService(Context context, LoginService loginService) {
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

	/**
	 * Status is sent as false on every call, so only search varies. A null search drops that key,
	 * which leaves {"Status":false}.
	 */
	public void GetPendingClearanceGrid(String search,RequestCompletedListener responseHandler) {
		
		JSONObject json = new JSONObject();
		try {
			json.put("search", search);
			json.put("Status", false);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_PENDING_CLEARANCE_GRID, 1, new JsonRequestContent(json), true, responseHandler);	
	
	}
}
