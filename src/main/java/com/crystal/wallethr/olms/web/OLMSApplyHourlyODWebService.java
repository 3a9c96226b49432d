/*
 * Sends hourly on-duty applications and approvals to the OLMS OnDuty service. Both methods pass
 * the caller's JSON object unchanged to the inherited callMethod with argument 0 and leave the
 * outcome to the listener.
 */
package com.crystal.wallethr.olms.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class OLMSApplyHourlyODWebService extends ModuleWebService {
	public static final String MODULE_NAME = "OLMS";
	public static final String SERVICE_NAME = "OnDuty";

	/**
	 * Same method names as the date-wise class, so only SERVICE_NAME, OnDuty, tells these requests
	 * apart.
	 */
	private static final String METHOD_APPLY_HOURLY_OD = "Apply";
	private static final String METHOD_APPROVAL_HOURLY_OD = "Approval";

	public OLMSApplyHourlyODWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public OLMSApplyHourlyODWebService(Context context, LoginService user) {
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
	 * ondutyData is sent as given, and this class adds no fields or checks.
	 */
	public void ApplyHourlyOD(JSONObject ondutyData, RequestCompletedListener listener) {
		callMethod(METHOD_APPLY_HOURLY_OD, 0, new JsonRequestContent(ondutyData), true, listener);
	}

	public void ApprovalHourlyOD(JSONObject ondutyData, RequestCompletedListener listener) {
		callMethod(METHOD_APPROVAL_HOURLY_OD, 0, new JsonRequestContent(ondutyData), true, listener);
	}
}
