/*
 * Fetches appraisal period lists and rating details from the ApiAssociateRating service of the
 * Appraisal module. Each method puts its arguments into a flat JSONObject under the server's field
 * names and wraps it in JsonRequestContent. It then calls the inherited callMethod with one of the
 * METHOD_ constants, leaving the reply to the listener. The detail methods take ids rather than
 * models, either an appraisal period id or an AssociateAppraisalId UUID, and nothing is stored on
 * the instance.
 */
package com.crystal.wallethr.timeattendance.web.appraisal;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeRatingWebService extends ModuleWebService {

    public static final String METHOD_EMPLOYEE_RATING_PERIODS_LIST = "ApiGetAppraisalPeriod";
    public static final String METHOD_EMPLOYEE_RATING_LIST = "ApiGetAssociateRatingPeriod";
    public static final String METHOD_EMPLOYEE_RATING_DETAILS_LIST = "ApiGetDetailsForRating";
    public static final String METHOD_EMPLOYEE_RATING_SELECTED_DETAILS_LIST = "ApiGetDetailsOfPreviousYear";
    public static final String METHOD_EMPLOYEE_RATING_REVIEW_DETAILS = "ApiGetDetailsForReviewKRAComp";
    public static final String MODULE_NAME = "Appraisal";
    public static final String SERVICE_NAME = "ApiAssociateRating";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public EmployeeRatingWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public EmployeeRatingWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    /**
     * Both strings are put as given. Because org.json removes a key whose value is null, a null
     * argument is simply absent from the body.
     */
    public void EmployeeRating(String search_appraisal, String PeriodType, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("search_appraisal", search_appraisal);
            json.put("PeriodType", PeriodType);

        } catch (JSONException e) {
            // The exception is only printed, and the request is still sent with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_EMPLOYEE_RATING_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Sends PreviousYearAppraisalPeriodId to ApiGetDetailsOfPreviousYear. The next method sends
     * the same body to ApiGetDetailsForRating instead.
     */
    public void EmployeeRatingSelectedDetails(int PreviousYearAppraisalPeriodId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {

            json.put("PreviousYearAppraisalPeriodId", PreviousYearAppraisalPeriodId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_EMPLOYEE_RATING_SELECTED_DETAILS_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Overloads the three-argument version below. Both call ApiGetDetailsForRating, but this one
     * identifies the record only by the previous-year period id.
     */
    public void EmployeeRatingDetails(int PreviousYearAppraisalPeriodId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {

            json.put("PreviousYearAppraisalPeriodId", PreviousYearAppraisalPeriodId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_EMPLOYEE_RATING_DETAILS_LIST, 1, jsonContent, true, listener);
    }


    /**
     * Takes no filters and posts an empty object.
     */
    public void EmployeeRatingPeriodsList(RequestCompletedListener listener) {


        JSONObject json = new JSONObject();

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_EMPLOYEE_RATING_PERIODS_LIST, 1, jsonContent, true, listener);
    }

    /**
     * The UUID is stored as an object, and org.json writes it in its toString form when the body
     * is serialized. A null id leaves the AssociateAppraisalId key out.
     */
    public void EmployeeRatingDetails(int AppraisalPeriodId, UUID AssociateAppraisalId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("AssociateAppraisalId", AssociateAppraisalId);
            json.put("AppraisalPeriodId", AppraisalPeriodId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_EMPLOYEE_RATING_DETAILS_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Fetches review details for one AssociateAppraisalId from the ApiGetDetailsForReviewKRAComp
     * method.
     */
    public void EmployeeRatingReviewManagerDetails(UUID AssociateAppraisalId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {

            json.put("AssociateAppraisalId", AssociateAppraisalId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_EMPLOYEE_RATING_REVIEW_DETAILS, 1, jsonContent, true, listener);
    }


}
