/*
 * Queries the Home service's EmployeeSelect2Mobile method for employees, using one of two body
 * shapes chosen by overload. One sends plain paging and a search string. The other sends a
 * select2-style query with fixed options and a fixed list of field names. Both pass the JSON to
 * the inherited callMethod and deliver the reply to the listener.
 */
package com.crystal.wallethr.task.web;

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

public class EmployeeListWebService extends ModuleWebService {
	public static final String SERVICE_NAME = "Home";
	public static final String MODULE_NAME = "TaskManager";
	public static final String METHOD_EMPLOYEE_LIST = "EmployeeSelect2Mobile";
	 
	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	public EmployeeListWebService(Context context) {
		super(context, LoginService.getInstance());
	}
	
	public EmployeeListWebService(Context context, LoginService loginService) {
		super(context, loginService);
	}
    
	
	/**
	 * Count comes before skip in this parameter list, the reverse of the paging methods in
	 * ApiTaskWebService. The search text is sent as given.
	 */
	public void EmployeeSelect( int count, int skip, String search, RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("Count", count);
			obj.put("Skip", skip);
			obj.put("Search", search);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_EMPLOYEE_LIST, 1, new JsonRequestContent(obj), true, listener);
	}
	public void EmployeeSelect(String q, String id, int page,  RequestCompletedListener listener) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("q", q);
			obj.put("id", id);
			obj.put("page", page);
			// Every key after page is a constant, so callers control only the query text, the id
			// and the page number.
			obj.put("multiCompany", false);
			obj.put("valueField", "AssociateId");
			obj.put("filter", "");
			obj.put("termStatus", "L");
			
			
			// The seven names are copied in order into a JSONArray, giving
			// ["AssociateId","AssociateCode",…,"Location"] under fields.
			List<String> list =  new ArrayList<String>();
			list.add("AssociateId");
			list.add("AssociateCode");
			list.add("AssociateName");
			list.add("Photo");
			list.add("Designation");
			list.add("Department");
			list.add("Location");
			JSONArray ja_data = new JSONArray();
			int length = list.size();
			for (int i = 0; i < length; i++) {
				String str = list.get(i);
				ja_data.put(str);
			}
			obj.put("fields", ja_data);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callMethod(METHOD_EMPLOYEE_LIST, 1, new JsonRequestContent(obj), true, listener);
	}
}
