/*
 * Fetches a single magazine from the EIP Magazine service by calling its View method with the
 * magazine id as the only field.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class EIPMagazineDownloadWebService extends ModuleWebService {

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "Magazine";
	
	/**
	 * Same string as the policy download method; the two requests differ only in service name,
	 * Magazine against Policy.
	 */
	public static final String METHOD_DOWNLOAD_MAGAZINE = "View";

	public EIPMagazineDownloadWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPMagazineDownloadWebService(Context context,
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
	 * The int id is turned into text before being put, so id 7 is sent as {"id":"7"} rather than
	 * as a JSON number; zero or negative ids are passed on unchecked.
	 */
	public void DownloadMagazine(int id, RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();
		 try {
		 json.put("id", Integer.toString(id));
		
		 } catch (Exception e) {
		 }

		// Passes 0 as the second argument, as the other download services do, where the sync calls
		// pass 1.
		callMethod(METHOD_DOWNLOAD_MAGAZINE, 0, new JsonRequestContent(json), true,
				requestCompletedListener);
		
	}

}
