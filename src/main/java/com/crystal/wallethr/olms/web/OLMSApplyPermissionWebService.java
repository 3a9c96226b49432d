/*
 * Submits a permission application to the OLMS Permission service. ApplyPermission passes the
 * caller's JSON as the request body to the inherited callMethod with argument 0, and the listener
 * receives the outcome. OLMSApiPermissionWebService.ApprovalPermission also targets this
 * Permission service by naming it explicitly.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class OLMSApplyPermissionWebService extends ModuleWebService {
	public static final String MODULE_NAME = "OLMS";
	public static final String SERVICE_NAME = "Permission";

	private static final String METHOD_APPLY_PERMISSION = "Apply";

	public OLMSApplyPermissionWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public OLMSApplyPermissionWebService(Context context, LoginService user) {
		super(context, user);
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
	 * permissionData is sent as given, with no fields added or checked here.
	 */
	public void ApplyPermission(JSONObject permissionData, RequestCompletedListener listener) {
		callMethod(METHOD_APPLY_PERMISSION, 0, new JsonRequestContent(permissionData), true, listener);
	}
}
