/*
 * Builds JSON requests for the CoreHR ApiAssociateProfile service. Each request method fills a
 * fresh JSONObject with its arguments, wraps it in JsonRequestContent and passes it to the
 * inherited callMethod together with a method name, the value 1 and true. The methods return
 * nothing and hand the caller's listener straight on, and the two getters give the base class its
 * module and service names.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreHRProfileWebService extends ModuleWebService {

	public static final String MODULE_NAME = "CoreHR";
	public static final String SERVICE_NAME = "ApiAssociateProfile";
	
	public static final String METHOD_SYNC_ASSOCIATE_PROFILE = "AssociateProfile";
	public static final String METHOD_SYNC_FILTERED_ASSOCIATE_PROFILE = "GetProfileOfFilteredAssociates";
	
	public CoreHRProfileWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public CoreHRProfileWebService(Context context, LoginService loginService) {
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
	 * Sends an empty body {}, so no id or code goes out; it uses the same AssociateProfile method
	 * name as getAssociateProfile, which differs only in the fields it fills.
	 */
	public void getMyProfile(RequestCompletedListener listener) {
		
		JSONObject json = new JSONObject();
		callMethod(METHOD_SYNC_ASSOCIATE_PROFILE, 1, new JsonRequestContent(json), true, listener);
	}

	/**
	 * Keys are sent exactly as written, lower-case "id" beside capitalised "Manager" and
	 * "AssociateCode"; a null association leaves the AssociateCode key out, since org.json removes
	 * a key put with null.
	 */
	public void getAssociateProfile(int id, boolean manager, String association, RequestCompletedListener listener) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("Manager",manager);
			json.put("AssociateCode", association);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_SYNC_ASSOCIATE_PROFILE, 1, new JsonRequestContent(json), true, listener);
	}

	/**
	 * Paging values pass through unchecked, e.g. start 20 and count 10 send "Start":20 and
	 * "Count":10 beside the filter; a null filter drops the Filter key.
	 */
	public void getFilteredAssociateProfile(String filter, int start, int count, RequestCompletedListener listener) {
		JSONObject json = new JSONObject();
		try {
			json.put("Filter", filter);
			json.put("Start", start);
			json.put("Count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callMethod(METHOD_SYNC_FILTERED_ASSOCIATE_PROFILE, 1, new JsonRequestContent(json), true, listener);
	}
	
}
