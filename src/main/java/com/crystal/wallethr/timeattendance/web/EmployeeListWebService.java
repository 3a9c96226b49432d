/*
 * Searches employees through the Home service's EmployeeSelect2 method. The class extends
 * BaseWebService directly, so unlike the TimeAttendance services it supplies only a service name
 * and no module name. Each request carries the search text, the page and the list of fields wanted
 * back.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeListWebService extends BaseWebService {

    public static final String SERVICE_NAME = "Home";

    public static final String METHOD_EMPLOYEE_LIST = "EmployeeSelect2";

    public EmployeeListWebService(Context context) {
        super(context, LoginService.getInstance());

    }

    public EmployeeListWebService(Context context,
                                  LoginService loginService) {
        super(context, loginService);

    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Example: EmployeeSelect with ra and page 2 posts q ra, page 2, multiCompany false,
     * valueField AssociateId, an empty filter, termStatus L and the seven field names.
     */
    public void EmployeeSelect(String emp, int page, RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        try {
            // A null emp leaves q out of the body, since org.json's put with a null value removes
            // the key.
            postData.put("q", emp);
            postData.put("page", page);
            postData.put("multiCompany", false);
            postData.put("valueField", "AssociateId");
            postData.put("filter", "");
            postData.put("termStatus", "L");
            List<String> stringList = new ArrayList<String>();
            stringList.add("AssociateId");
            stringList.add("AssociateCode");
            stringList.add("AssociateName");
            stringList.add("Photo");
            stringList.add("Designation");
            stringList.add("Department");
            stringList.add("Location");
            JSONArray jsonArray = new JSONArray();
            // Copies the field names in order into a JSONArray, so they are sent as a JSON list
            // under fields.
            for (int i = 0; i < stringList.size(); i++) {
                jsonArray.put(stringList.get(i));
            }
            postData.put("fields", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // callMethod is outside the try, so the search is sent even if a put failed, with only the
        // fields added before the failure.
        callMethod(METHOD_EMPLOYEE_LIST, 1, new JsonRequestContent(
                postData), true, callback);
    }
}
