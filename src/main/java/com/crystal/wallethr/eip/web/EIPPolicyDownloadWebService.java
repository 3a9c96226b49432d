/*
 * Fetches a single policy document from the EIP Policy service by calling its View method with the
 * policy id as the only field.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class EIPPolicyDownloadWebService extends ModuleWebService {

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "Policy";
	
	/**
	 * Same string as the magazine download method; the two requests differ only in service name,
	 * Policy against Magazine.
	 */
	public static final String METHOD_DOWNLOAD_POLICY = "View";

	public EIPPolicyDownloadWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPPolicyDownloadWebService(Context context,
			LoginService loginService) {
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
	 * The int id is sent as text, so id 12 becomes {"id":"12"} rather than a JSON number; the
	 * value itself is not checked.
	 */
	public void DownloadPolicy(int id, RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();
		 try {
		 json.put("id", Integer.toString(id));
		
		 } catch (Exception e) {
		 }

		// Passes 0 as the second argument, as the other download services do, where the sync calls
		// pass 1.
		callMethod(METHOD_DOWNLOAD_POLICY, 0, new JsonRequestContent(json), true,
				requestCompletedListener);
		
	}

}
