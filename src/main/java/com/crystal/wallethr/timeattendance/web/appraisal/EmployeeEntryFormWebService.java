/*
 * Serializes appraisal bean objects into request bodies for the Appraisal module. A save method
 * converts its model with JsonBuilder, parses that text back into a JSONObject and nests it under
 * the key "model". SaveFormManagerAppraisal, SaveFormManagerReviewAppraisal,
 * SaveFormManagerRatingAppraisal and SaveFormEmployeeRatingAppraisal then wrap the body in
 * JsonRequestContent and pass it to the inherited callMethod with their own method constant, and
 * the reply reaches the given listener. Module routing comes from getModuleName, and no state is
 * kept between calls.
 */
package com.crystal.wallethr.timeattendance.web.appraisal;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.appraisal.beans.EmployeeEntryDetailModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingDetailsModel;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingReviewModel;
import com.crystal.wallethr.core.web.JsonBuilder;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeEntryFormWebService extends ModuleWebService {

    /**
     * These are server method names. The three manager constants route the same
     * EmployeeRatingReviewModel shape to different endpoints.
     */
    public static final String METHOD_FORM_SAVE = "EmployeeEntry";
    public static final String METHOD_FORM_SAVE_EMPLOYEE_RATING = "AssociateRating";
    public static final String METHOD_FORM_SAVE_MANAGER_APPRAISAL = "ManagerAppraisal";
    public static final String METHOD_FORM_SAVE_MANAGER_APPRAISAL_REVIEW = "SaveReview";
    public static final String METHOD_FORM_SAVE_MANAGER_APPRAISAL_RATING = "SaveRating";
    public static final String MODULE_NAME = "Appraisal";


    public EmployeeEntryFormWebService(Context activity) {
        super(activity, com.crystal.wallethr.core.web.LoginService.getInstance());
    }

    public EmployeeEntryFormWebService(Context activity, LoginService loginService) {
        super(activity, loginService);
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Builds the "model" body from an EmployeeEntryDetailModel and writes the builder output to
     * the debug log under the tag KPPPP.
     */
    public void SaveForm(EmployeeEntryDetailModel employeeEntryDetailModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            // The round trip through a string turns the builder output into an org.json object
            // that can be nested. If it throws a JSONException, json is left without the "model"
            // key.
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeEntryDetailModel).toString());
            json.put("model", e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.d("KPPPP", new JsonBuilder().getJson(employeeEntryDetailModel).toString());
    }

    /**
     * Sends a review or rating model to the ManagerAppraisal method. The next two methods build an
     * identical body and differ only in the method name.
     */
    public void SaveFormManagerAppraisal(EmployeeRatingReviewModel employeeRatingReviewModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            // A failure while parsing or putting the model is only printed, and the request below
            // still goes out with an empty object as its body.
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeRatingReviewModel).toString());
            json.put("model", e_model);
            Log.e("SaveForm", "SaveForm " + e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);


        callMethod(METHOD_FORM_SAVE_MANAGER_APPRAISAL, 1, jsonContent, true, listener);
    }

    public void SaveFormManagerReviewAppraisal(EmployeeRatingReviewModel employeeRatingReviewModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeRatingReviewModel).toString());
            json.put("model", e_model);
            Log.e("SaveForm", "SaveForm " + e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);


        callMethod(METHOD_FORM_SAVE_MANAGER_APPRAISAL_REVIEW, 1, jsonContent, true, listener);
    }

    public void SaveFormManagerRatingAppraisal(EmployeeRatingReviewModel employeeRatingReviewModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeRatingReviewModel).toString());
            json.put("model", e_model);
            Log.e("SaveForm", "SaveForm " + e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);


        callMethod(METHOD_FORM_SAVE_MANAGER_APPRAISAL_RATING, 1, jsonContent, true, listener);
    }

    /**
     * Follows the same flow with an EmployeeRatingDetailsModel, sent to AssociateRating. The model
     * is serialized a second time for the debug log, so JsonBuilder runs twice on each call.
     */
    public void SaveFormEmployeeRatingAppraisal(EmployeeRatingDetailsModel employeeRatingDetailsModel, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            JSONObject e_model = new JSONObject(new JsonBuilder().getJson(employeeRatingDetailsModel).toString());
            json.put("model", e_model);
            Log.e("SaveForm", "SaveForm " + e_model);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);


        Log.d("KPPPP", new JsonBuilder().getJson(employeeRatingDetailsModel).toString());
        callMethod(METHOD_FORM_SAVE_EMPLOYEE_RATING, 1, jsonContent, true, listener);
    }
}
