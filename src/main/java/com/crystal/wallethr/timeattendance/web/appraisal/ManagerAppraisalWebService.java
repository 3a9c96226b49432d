/*
 * Sends a manager's review or rating, held in an EmployeeRatingReviewModel, to the
 * ManagerAppraisal service of the Appraisal module. Both methods serialize the model through
 * JsonBuilder, parse it back into a JSONObject nested under "model", and log the builder output.
 * SaveFormManagerRatingAppraisal then passes the body to the inherited callMethod with the
 * SaveRating method name and the listener.
 */
package com.crystal.wallethr.timeattendance.web.appraisal;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.appraisal.beans.EmployeeRatingReviewModel;
import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAppraisalWebService extends ModuleWebService {

    /**
     * These method names within the ManagerAppraisal service match the ones
     * EmployeeEntryFormWebService uses for the same two saves.
     */
    public static final String METHOD_FORM_SAVE_MANAGER_APPRAISAL_REVIEW = "SaveReview";
    public static final String METHOD_FORM_SAVE_MANAGER_APPRAISAL_RATING = "SaveRating";
    public static final String MODULE_NAME = "Appraisal";
    public static final String SERVICE_NAME = "ManagerAppraisal";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public ManagerAppraisalWebService(Context activity) {
        super(activity, com.crystal.wallethr.core.web.LoginService.getInstance());
    }

    public ManagerAppraisalWebService(Context activity, LoginService loginService) {
        super(activity, loginService);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public void SaveFormManagerReviewAppraisal(EmployeeRatingReviewModel employeeRatingReviewModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            // A JSONException while parsing the builder output is printed, and the body is left
            // without "model".
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeRatingReviewModel).toString());
            json.put("model", e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.d("KPPPP", new JsonBuilder().getJson(employeeRatingReviewModel).toString());
    }

    public void SaveFormManagerRatingAppraisal(EmployeeRatingReviewModel employeeRatingReviewModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeRatingReviewModel).toString());
            json.put("model", e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The model is serialized again for this log line, independently of the body built above.
        Log.d("KPPPP", new JsonBuilder().getJson(employeeRatingReviewModel).toString());
        // Wraps the body inline. If the parse above failed, this call still posts an empty object.
        callMethod(METHOD_FORM_SAVE_MANAGER_APPRAISAL_RATING, 1, new JsonRequestContent(json), true, listener);
    }


}
