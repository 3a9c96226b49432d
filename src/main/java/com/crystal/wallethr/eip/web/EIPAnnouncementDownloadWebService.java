/*
 * Requests one announcement poster from the EIP module's Announcement service by calling its
 * ViewNew method with a single id field. The caller's listener is passed straight to callMethod,
 * and no state is kept between calls.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class EIPAnnouncementDownloadWebService extends ModuleWebService {
	

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "Announcement";
	
	/**
	 * Public so that other code can refer to the ViewNew method name.
	 */
	public static final String METHOD_DOWNLOAD_POSTER = "ViewNew";

	public EIPAnnouncementDownloadWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPAnnouncementDownloadWebService(Context context,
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
	 * The id goes out as the string given, e.g. "42" becomes {"id":"42"}; a null id leaves the key
	 * out, so the body is {}.
	 */
	public void DownloadAnnouncementPoster(String id, RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();
		 try {
		 json.put("id", id);
		
		 } catch (Exception e) {
		 }

		// Passes 0 as the second argument, as the other download services do, where the sync and
		// profile calls pass 1.
		callMethod(METHOD_DOWNLOAD_POSTER, 0, new JsonRequestContent(json), true,
				requestCompletedListener);
		
	}

}
