/*
 * Builds request bodies for an employee lookup in the ExitManagement module and hands them, with
 * the caller's listener, to the inherited callMethod. Both EmployeeSelect overloads target the
 * same remote method, EmployeeSelect2, but send differently shaped JSON. One sends a count and
 * skip offset, and the other sends a page number with a fixed list of fields. Neither method
 * returns anything, so results come back only through the RequestCompletedListener.
 */
package com.crystal.wallethr.exit.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeListWebService extends ModuleWebService{

	public static final String SERVICE_NAME = "ResignationEntry"; //$NON-NLS-1$
	public static final String MODULE_NAME = "ExitManagement"; //$NON-NLS-1$
	public static final String METHOD_EMPLOYEE_LIST = "EmployeeSelect2"; //$NON-NLS-1$
	
	
	/**
	 * 
	 * Constructor to creates a EmployeeListWebService
	 *
	 * @param context
	 */
	public EmployeeListWebService(Context context) {
		// Takes the instance returned by LoginService.getInstance(), while the second constructor
		// lets a caller pass its own LoginService.
		super(context, LoginService.getInstance());
	}

	/**
	 * 
	 * Constructor to creates a EmployeeListWebService
	 *
	 * @param context
	 * @param loginService
	 */
	public EmployeeListWebService(Context context, LoginService loginService) {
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
	 * Sends the three values as given, so count 20 and skip 40 give a body like
	 * {"Count":20,"Skip":40,"Search":...}. A null search leaves the Search key out, because
	 * org.json removes a key that is put with null.
	 */
	public void EmployeeSelect(int count,int skip, String search,RequestCompletedListener responseHandler) {
		
		JSONObject json = new JSONObject();
		try {
			json.put("Count", count);
			json.put("Skip", skip);
			json.put("Search", search);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_EMPLOYEE_LIST, 1, new JsonRequestContent(json), true, responseHandler);	
	
	}
	

	public void EmployeeSelect(String search, String value, int pageno, RequestCompletedListener responseHandler) {
		
		JSONObject json = new JSONObject();
		try {
			// Only q, id and page vary with the arguments. The values of multiCompany, valueField,
			// filter and termStatus are the same on every call.
			json.put("q", search);
			json.put("id", value);
			json.put("page", pageno);
			json.put("multiCompany", false);
			json.put("valueField", "AssociateId");	
			json.put("filter", "");
			json.put("termStatus", "L");
			// The seven column names are collected in a list and then copied, in order, into the
			// JSONArray sent under fields.
			List<String > fieldsAry = new ArrayList<String>();
			 fieldsAry.add("AssociateId");
			 fieldsAry.add("AssociateCode");
			 fieldsAry.add("AssociateName");
			 fieldsAry.add("Photo");
			 fieldsAry.add("Designation");
			 fieldsAry.add("Department");
			 fieldsAry.add("Location");
		
			
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < fieldsAry.size(); i++) {
				jArray.put(fieldsAry.get(i));
			}
			json.put("fields", jArray);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This uses the same method name as the other overload, so only the payload keys tell the
		// two requests apart.
		callMethod(METHOD_EMPLOYEE_LIST, 1, new JsonRequestContent(json), true, responseHandler);	
	
	
	}

}
