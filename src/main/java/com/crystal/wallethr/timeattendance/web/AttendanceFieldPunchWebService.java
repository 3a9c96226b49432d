/*
 * Binds the TimeAttendance module to the FieldPunchApproval service for ModuleWebService. It does
 * this through the two name overrides and adds no request methods.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class AttendanceFieldPunchWebService extends ModuleWebService {
	public static final String MODULE_NAME = "TimeAttendance";
	public static final String SERVICE_NAME = "FieldPunchApproval";

	/**
	 * Names the Index action; no method in this class calls it.
	 */
	public static final String METHOD_APPROVAL = "Index";

	public AttendanceFieldPunchWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public AttendanceFieldPunchWebService(Context context,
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

}
