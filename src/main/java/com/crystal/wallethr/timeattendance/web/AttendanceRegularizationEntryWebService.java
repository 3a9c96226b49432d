/*
 * Asks the RegularizationEntry service of TimeAttendance for regularization data for one associate
 * on one date. The body holds the associate id and the ISO-formatted date. It goes to
 * GetRegularizationData through the inherited callMethod, which reports to the listener.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

public class AttendanceRegularizationEntryWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TimeAttendance";
    public static final String SERVICE_NAME = "RegularizationEntry";

    public static final String METHOD_SYNC_REGULARIZATION_DATA = "GetRegularizationData";

    public AttendanceRegularizationEntryWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public AttendanceRegularizationEntryWebService(Context context,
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

    /**
     * Example: associateId 42 gives a body with AssociateId 42 and Date set to the date formatted
     * by DateTimeHelper.ISO_FORMAT. AttendanceRegularizationWebService builds the same body but
     * sends it to ApiGetRegularizationData on ApiRegularizationEntry. If anything throws before
     * callMethod runs, the empty catch returns silently.
     */
    public void GetRegularizationData(Date date, int associateId, RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("AssociateId", associateId);
            postData.put("Date", DateTimeHelper.ISO_FORMAT.format(date));
            callMethod(METHOD_SYNC_REGULARIZATION_DATA,
                    1, new JsonRequestContent(postData),
                    true, callback);
        } catch (Exception e) {
        }
    }
}
