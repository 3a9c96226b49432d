/*
 * Builds and sends the employee lookup for a ticket. EmployeeSelect packs the ticket id, page
 * number and search text into one JSON body and posts it through the inherited callMethod under
 * EmployeeSelect2Mobile, while the two overrides supply the Tickets service name and the HelpDesk
 * module name for the call.
 */
package com.crystal.wallethr.ticketing.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeListWebService extends ModuleWebService {

    public static final String SERVICE_NAME = "Tickets";

    public static final String MODULE_NAME="HelpDesk";

    public static  final String METHOD_EMPLOYEE_LIST1="EmployeeSelect2Mobile";



    /**
     * Uses the shared LoginService instance; the two-argument constructor lets a caller pass a
     * different one.
     */
    public EmployeeListWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public EmployeeListWebService(Context context, LoginService loginSerice) {
        super(context, loginSerice);
    }


    @Override
    public String getServiceName() {

        return SERVICE_NAME;

    }




    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }


    public void EmployeeSelect(String TicketId, int page, String searchText, RequestCompletedListener requestListener) {

        JSONObject model = new JSONObject();

        try {

            model.put("TicketId",TicketId);
            model.put("page",page);
            // Under org.json put rules, a null TicketId or searchText removes its key instead of
            // sending a JSON null; for example, a null searchText yields a body with only TicketId
            // and page.
            model.put("q",searchText);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callMethod(METHOD_EMPLOYEE_LIST1, 1,
                new JsonRequestContent(model), true, requestListener);
    }




}
