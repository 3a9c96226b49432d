/*
 * Sends date-wise on-duty applications and approvals to the OLMS OnDutyDateWise service. Each
 * method passes the caller's JSON object unchanged to the inherited callMethod with argument 0,
 * and the outcome reaches the caller through the listener.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class OLMSApplyDatewiseODWebService extends ModuleWebService {
	public static final String MODULE_NAME = "OLMS";
	public static final String SERVICE_NAME = "OnDutyDateWise";

	/**
	 * These method names match those in the hourly on-duty class, so the two classes differ only
	 * in the service name they return.
	 */
	private static final String METHOD_APPLY_DATEWISE_OD = "Apply";
	private static final String METHOD_APPROVAL_DATEWISE_OD = "Approval";


	public OLMSApplyDatewiseODWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public OLMSApplyDatewiseODWebService(Context context, LoginService user) {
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
	 * object is sent as given, with no fields added or checked.
	 */
	public void ApplyDatewiseOD(JSONObject object, RequestCompletedListener listener) {
		callMethod(METHOD_APPLY_DATEWISE_OD, 0, new JsonRequestContent(object), true, listener);
	}

	public void ApprovalDatewiseOD(JSONObject object, RequestCompletedListener listener) {
		callMethod(METHOD_APPROVAL_DATEWISE_OD, 0, new JsonRequestContent(object), true, listener);
	}

}
