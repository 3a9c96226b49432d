/*
 * Binds the TimeAttendance module to the ExcessTimeApproval service by returning both names from
 * the two overrides that ModuleWebService reads. The class adds no request method of its own.
 * METHOD_APPROVAL names the approve/reject action and is not used anywhere inside this class.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;

public class AttendanceExcessTimeApprovalWebService extends ModuleWebService {
	public static final String MODULE_NAME = "TimeAttendance";
	public static final String SERVICE_NAME = "ExcessTimeApproval";

	public static final String METHOD_APPROVAL = "ExcessTimeApproveReject";

	/**
	 * Uses the shared LoginService instance; the second constructor lets a caller supply a
	 * different LoginService.
	 */
	public AttendanceExcessTimeApprovalWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public AttendanceExcessTimeApprovalWebService(Context context,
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
