/*
 * Client for the TeamEntry service inside the TimeAttendance module. It goes through
 * ModuleWebService, which gets both names from the two overrides. GetEventTypes sends
 * {"AssociateId": id} under the method name GetEventTypes and passes true where AccountWebService
 * passes false.
 */
package com.crystal.wallethr.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class ApiAttendanceTeamEntryEventService extends ModuleWebService {
	public static final String METHOD_TEAM_ENTRY = "GetEventTypes";
	public ApiAttendanceTeamEntryEventService(Context context) {
		// Defaults to the shared LoginService instance.
		super(context, LoginService.getInstance());
	}

	public ApiAttendanceTeamEntryEventService(Context context, LoginService loginService) {
		super(context, loginService);
	}

	public static final String SERVICE_NAME = "TeamEntry";
	public static final String MODULE_NAME = "TimeAttendance";

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public void GetEventTypes(int associateId, RequestCompletedListener callback) {

        JSONObject req = new JSONObject();
		// An exception here is ignored, and the request is still sent.
		try{
			req.put("AssociateId",associateId);
		}catch (Exception e){

		}
        this.callMethod(METHOD_TEAM_ENTRY, 1, new JsonRequestContent(req), true,callback);
    }


}
