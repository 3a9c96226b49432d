/*
 * Reads a manager's appraisal work lists and per-associate details from the ApiManagerAppraisal
 * service of the Appraisal module. The methods fall into three shapes. Period lists take no
 * arguments and send an empty object. Paged lists send a search_appraisal filter with Start and
 * Count, and the rating list adds AppraisalPeriodId. Detail calls send an AssociateAppraisalId
 * UUID. Every method builds a fresh JSONObject, wraps it in JsonRequestContent and hands it to the
 * inherited callMethod with its METHOD_ constant, so results arrive only through the listener and
 * the instance holds no request state.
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

public class ManagerApprovalEntryWebService extends ModuleWebService {

    /**
     * Server method names, grouped by flow: entry, rating, review and rated-manager lookups.
     */
    public static final String METHOD_MANAGER_ENTRY_PERIOD_LIST = "ApiGetApprovalEntriesPeriod";
    public static final String METHOD_MANAGER_ENTRY_LIST = "ApiGetApprovalEntries";
    public static final String METHOD_MANAGER_ENTRY_DETAILS_LIST = "ApiGetAssociateEntryData";
    public static final String METHOD_MANAGER_RATING_PERIODS_LIST = "ApiGetDataForManagerRatingPeriod";
    public static final String METHOD_MANAGER_RATING_LIST = "ApiGetDataForManagerRating";
    public static final String METHOD_MANAGER_RATING_DETAILS_LIST = "ApiGetAppraisalDataForRating";
    public static final String METHOD_MANAGER_REVIEW_LIST = "ApiGetDataForManagerReview";
    public static final String METHOD_MANAGER_REVIEW_DETAILS_LIST = "ApiGetAppraisalDataForReview";
    public static final String METHOD_MANAGER_RATED_DETAILS_LIST = "ApiGetDataForRatedManager";
    public static final String MODULE_NAME = "Appraisal";
    public static final String SERVICE_NAME = "ApiManagerAppraisal";

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    public ManagerApprovalEntryWebService(Context activity) {
        super(activity, com.crystal.wallethr.core.web.LoginService.getInstance());
    }

    public ManagerApprovalEntryWebService(Context activity, LoginService loginService) {
        super(activity, loginService);
    }

    /**
     * Start and Count are sent as given with no range check, so zero or negative values reach the
     * server unchanged.
     */
    public void ManagerList(String search_appraisal, int Start, int Count, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            // A null search_appraisal is dropped from the body by org.json rather than sent as a
            // JSON null.
            json.put("search_appraisal", search_appraisal);
            json.put("Start", Start);
            json.put("Count", Count);
        } catch (JSONException e) {
            // The catch only prints the error, and the request below is still made with the keys
            // added so far.
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_ENTRY_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Takes no filters and sends an empty object to ApiGetApprovalEntriesPeriod.
     */
    public void ManagerPeriodsList(RequestCompletedListener listener) {


        JSONObject json = new JSONObject();

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_ENTRY_PERIOD_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Builds the same body as ManagerList but sends it to ApiGetDataForManagerReview.
     */
    public void ManagerReviewList(String search_appraisal, int Start, int Count, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("search_appraisal", search_appraisal);
            json.put("Start", Start);
            json.put("Count", Count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_REVIEW_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Extends the ManagerList body with AppraisalPeriodId and sends it to
     * ApiGetDataForManagerRating. For example, search "" with Start 0, Count 10 and period 3
     * yields four keys: search_appraisal, Start, Count and AppraisalPeriodId.
     */
    public void ManagerRatingList(String search_appraisal, int Start, int Count, int AppraisalPeriodId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("search_appraisal", search_appraisal);
            json.put("Start", Start);
            json.put("Count", Count);
            json.put("AppraisalPeriodId", AppraisalPeriodId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_RATING_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Sends an empty body to ApiGetDataForManagerRatingPeriod.
     */
    public void ManagerRatingPeriodsList(RequestCompletedListener listener) {


        JSONObject json = new JSONObject();

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_RATING_PERIODS_LIST, 1, jsonContent, true, listener);
    }

    /**
     * The UUID is written in its toString form when serialized. The next two methods send the same
     * one-key body to the review and rating detail methods.
     */
    public void ManagerEntryDetailsList(UUID AssociateAppraisalId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("AssociateAppraisalId", AssociateAppraisalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_ENTRY_DETAILS_LIST, 1, jsonContent, true, listener);
    }

    public void ManagerReviewDetailsList(UUID AssociateAppraisalId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("AssociateAppraisalId", AssociateAppraisalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_REVIEW_DETAILS_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Sends the same body as ManagerReviewDetailsList, differing only in the method constant.
     */
    public void ManagerRatingDetailsList(UUID AssociateAppraisalId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("AssociateAppraisalId", AssociateAppraisalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_RATING_DETAILS_LIST, 1, jsonContent, true, listener);
    }

    /**
     * Adds ManagerId to the UUID body for ApiGetDataForRatedManager. If AssociateAppraisalId is
     * null, org.json drops that key and only ManagerId is sent.
     */
    public void ManagerRatedDetailsList(UUID AssociateAppraisalId, int ManagerId, RequestCompletedListener listener) {


        JSONObject json = new JSONObject();
        try {
            json.put("AssociateAppraisalId", AssociateAppraisalId);
            json.put("ManagerId", ManagerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequestContent jsonContent = new JsonRequestContent(json);

        callMethod(METHOD_MANAGER_RATED_DETAILS_LIST, 1, jsonContent, true, listener);
    }


}
