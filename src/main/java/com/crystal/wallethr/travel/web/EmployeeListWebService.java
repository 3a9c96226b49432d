/*
 * Asks the Home service's EmployeeSelect2 method for a page of employees for a searchable picker.
 * Both EmployeeSelect overloads build the same body: search text, page, fixed flags and the list
 * of fields to return. The second overload also sends an id. The body is wrapped in
 * JsonRequestContent and sent asynchronously through the inherited callMethod, with results going
 * to the listener. The class extends BaseWebService and overrides only getServiceName, so unlike
 * the travel services it reports no module name.
 */
package com.crystal.wallethr.travel.web;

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

    public EmployeeListWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {return SERVICE_NAME;}

    /**
     * Besides q and page, every request sends the same fixed values: multiCompany false,
     * valueField "AssociateId", an empty filter and termStatus "L".
     */
    public void EmployeeSelect(int spinnerpage, String spinnersearchtext, RequestCompletedListener listener)
    {
        int httpMethod = 1;
        boolean async = true;
        String method = METHOD_EMPLOYEE_LIST;
        JSONObject data = new JSONObject();
        try {
             // A null search text makes org.json drop the "q" key rather than send null.
             data.put("q",spinnersearchtext );
             data.put("page",spinnerpage );
            data.put("multiCompany",false );
            data.put("valueField","AssociateId" );
            data.put("filter","");
            data.put("termStatus","L");
            // The server is asked for these seven columns, in this order, copied one by one into a
            // JSONArray under "fields".
            List<String> Selected = new ArrayList<>();
            Selected.add("AssociateId");
            Selected.add("AssociateCode");
            Selected.add("AssociateName");
            Selected.add("Photo");
            Selected.add("Designation") ;
            Selected.add("Department");
            Selected.add("Location");

            JSONArray Sele = new JSONArray();
            for (int i = 0; i < Selected.size(); i++) {
                Sele.put(Selected.get(i));
            }
            data.put("fields", Sele);

        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever was added
            // before it.
            e.printStackTrace();
        }


        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }




    /**
     * The arguments are in a different order (text, value, page), so the overloads differ by
     * parameter types. spinnervalue is sent as "id"; if it is null, org.json leaves that key out
     * and the body matches the first overload.
     */
    public void EmployeeSelect(String spinnersearchtext,String spinnervalue, int spinnerpage, RequestCompletedListener listener)
    {
        int httpMethod = 1;
        boolean async = true;
        String method = METHOD_EMPLOYEE_LIST;
        JSONObject data = new JSONObject();
        try {
            data.put("q",spinnersearchtext );
            data.put("id",spinnervalue);
            data.put("page",spinnerpage );
            data.put("multiCompany",false );
            data.put("valueField","AssociateId" );
            data.put("filter","");
            data.put("termStatus","L");
            List<String> Selected = new ArrayList<>();
            Selected.add("AssociateId");
            Selected.add("AssociateCode");
            Selected.add("AssociateName");
            Selected.add("Photo");
            Selected.add("Designation") ;
            Selected.add("Department");
            Selected.add("Location");

            // Same seven-field list as the first overload; changing one list without the other
            // makes the two calls return different columns.
            JSONArray Sele = new JSONArray();
            for (int i = 0; i < Selected.size(); i++) {
                Sele.put(Selected.get(i));
            }
            data.put("fields", Sele);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        callMethod(method, httpMethod, new JsonRequestContent(data), async, listener);
    }



}
