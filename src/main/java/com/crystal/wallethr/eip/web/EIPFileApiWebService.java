/*
 * Requests policy and magazine listings from the EIP FileApi service through callMethod, using the
 * SyncPolicies and SyncMagazines method names. Both methods build an empty JSON body and pass it
 * with 1, true and the caller's listener, and they differ only in which method name they send.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

public class EIPFileApiWebService extends ModuleWebService {

	/**
	 * Public method names, so that other code can name the two FileApi calls.
	 */
	public static final String METHOD_SYNC_POLICY = "SyncPolicies";
	public static final String METHOD_SYNC_MAGAZINES = "SyncMagazines";

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "FileApi";

	public EIPFileApiWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPFileApiWebService(Context context, LoginService loginService) {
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
	 * Builds a fresh JSONObject on each call, so repeated calls never share a body.
	 */
	public void GetPolicy(Date time, RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_POLICY, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}

	/**
	 * Identical to GetPolicy except for the method name sent.
	 */
	public void GetMagazines(Date time, RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_MAGAZINES, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
}
