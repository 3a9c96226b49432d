/*
 * Names the EIP PayApi service for the base ModuleWebService through getModuleName and
 * getServiceName. No request method is defined here, so the class supplies only those two names
 * and a public method-name constant.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class EIPPayApiWebService extends ModuleWebService {

	/**
	 * Public so that other code can name the SyncDetails method.
	 */
	public static final String METHOD_SYNC_PAY_DETAILS = "SyncDetails";

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "PayApi";

	public EIPPayApiWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPPayApiWebService(Context context, LoginService loginService) {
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

}
