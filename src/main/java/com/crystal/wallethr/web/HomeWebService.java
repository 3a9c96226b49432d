/*
 * Client for the Home service with a single call, EmployeePhoto. It sends {"AssociateCode": code}
 * under the EmployeePhoto method name with a false flag and reports through the callback. Its only
 * constructor uses the shared LoginService instance.
 */
package com.crystal.wallethr.web;

import android.content.Context;

import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class HomeWebService extends BaseWebService {



    public static final String SERVICE_NAME = "Home";
	public static final String METHOD_EMPLOYEE_PHOTO = "EmployeePhoto";

	
	public HomeWebService(Context context){
		super(context, LoginService.getInstance());
	}
	
	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	public void EmployeePhoto(String associateCode, RequestCompletedListener callback){
		JSONObject jsonEmp = new JSONObject();

		// An exception from put is ignored, and the request is sent anyway.
		try {
			jsonEmp.put("AssociateCode", associateCode);
		} catch (Exception e){

		};

		this.callMethod(METHOD_EMPLOYEE_PHOTO, 1, new JsonRequestContent(jsonEmp), false, callback);
	}

}
