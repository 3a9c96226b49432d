/*
 * Sends named calls to the Api service through the inherited callMethod. getEmployees,
 * sendGcmRegistrationId and getCoreGeoLocationAddress build a JSONObject from their arguments and
 * pass a true flag. The argument-free methods send an EmptyJson body with a false flag. JSON
 * errors are printed, and the call goes ahead with the fields already set. Only getEmployees
 * returns the MethodCallerController that callMethod hands back; the other methods return nothing.
 */
package com.crystal.wallethr.web;

import android.content.Context;

import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.EmptyJson;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiWebService extends BaseWebService {
    public static final String METHOD_STORE_GCM_REG_ID = "StoreUserGcmRegistrationId";
    public static final String METHOD_SYNC_EMPLOYEE = "SyncEmployee";
    public static final String METHOD_GEO_LOCATION_ADDRESS = "GetGeoLocationAddress";
    public static final String METHOD_SYNC_MENUS = "SyncMenusNew";
    public static final String METHOD_SYNC_MODULES = "SyncModulesNew";
    public static final String METHOD_SYNC_MODULE_SETTING = "SyncModuleSettings";
    public static final String METHOD_SYNC_MY_INFO = "SyncMyInfo";
    public static final String METHOD_SYNC_MY_PHOTO = "MyPhoto";
    public static final String METHOD_SYNC_MY_SUBORDINATE = "SyncMySubordinate";
    public static final String METHOD_SYNC_TERMINOLOGY = "SyncTerminology";
    public static final String METHOD_FCM_REG_ID = "GetRegistrationId";
    public static final String METHOD_CARD_SETTINGS = "SyncCardSettings";
    public static final String SERVICE_NAME = "Api";

    /**
     * Defaults to the shared LoginService instance; the other constructor accepts one from the
     * caller.
     */
    public ApiWebService(Context context) {
        super(context, LoginService.getInstance());
    }

    public ApiWebService(Context context, LoginService loginService) {
        super(context, loginService);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * Example: getEmployees("ab", 0, 20, null, cb) sends
     * {"Filter":"ab","Start":0,"Count":20,"ModuleId":""}. A null moduleId becomes an empty string,
     * so that key is always present. A null filter instead makes JSONObject.put drop the Filter
     * key. The returned controller comes straight from callMethod.
     */
    public MethodCaller.MethodCallerController getEmployees(String filter, int start, int count, String moduleId, RequestCompletedListener callback) {
        JSONObject args = new JSONObject();

        try {
            args.put("Filter", filter);
            args.put("Start", start);
            args.put("Count", count);
            args.put("ModuleId", moduleId == null ? "" : moduleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.callMethod(METHOD_SYNC_EMPLOYEE, 1, new JsonRequestContent(args), true, callback);
    }

    public void sendGcmRegistrationId(String registrationId, String imei, String providerType, String appKey, RequestCompletedListener callback) {
        JSONObject args = new JSONObject();
        try {
            // All four values go out under their own keys, and JSONObject.put leaves a null value
            // out of the body.
            args.put("RegistrationId", registrationId);
            args.put("IMEI", imei);
            args.put("ProviderType", providerType);
            args.put("AppKey", appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_STORE_GCM_REG_ID, 1, new JsonRequestContent(args), true, callback);
    }

    public void getCoreGeoLocationAddress(final double latitude, final double longitude, RequestCompletedListener callback) {
        JSONObject args = new JSONObject();
        try {
            // JSONObject.put rejects NaN or infinite doubles with a JSONException, which is
            // printed here. The request is then sent with whichever coordinate was accepted, or
            // with an empty object.
            args.put("Latitude", latitude);
            args.put("Longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callMethod(METHOD_GEO_LOCATION_ADDRESS, 1, new JsonRequestContent(args), true, callback);
    }

    /**
     * These six argument-free methods all send an EmptyJson body with a false flag and differ only
     * in the method name.
     */
    public void getModules(RequestCompletedListener callback) {
        this.callMethod(METHOD_SYNC_MODULES, 1, new JsonRequestContent(new EmptyJson()), false, callback);
    }

    public void getMenus(RequestCompletedListener callback) {
        this.callMethod(METHOD_SYNC_MENUS, 1, new JsonRequestContent(new EmptyJson()), false, callback);
    }

    public void getModuleSettings(RequestCompletedListener callback) {
        this.callMethod(METHOD_SYNC_MODULE_SETTING, 1, new JsonRequestContent(new EmptyJson()), false, callback);
    }

    public void getMyInfo(RequestCompletedListener callback) {
        this.callMethod(METHOD_SYNC_MY_INFO, 1, new JsonRequestContent(new EmptyJson()), false, callback);
    }

    public void getMySubordinates(RequestCompletedListener callback) {
        this.callMethod(METHOD_SYNC_MY_SUBORDINATE, 1, new JsonRequestContent(new EmptyJson()), false, callback);
    }

    public void getRegistrationId(RequestCompletedListener callback) {
        this.callMethod(METHOD_FCM_REG_ID, 1, new JsonRequestContent(new EmptyJson()), false, callback);
    }

    public void getMyPhoto ( String AssociateCode, String AssociateName, String AssociateId,String CompanyId, String Photo){
        JSONObject args = new JSONObject();
        try {
            args.put("AssociateCode" , AssociateCode);
            args.put ("AssociateName" , AssociateName);
            args.put("AssociateId",AssociateId);
            args.put("CompanyId",CompanyId);
            args.put("Photo",Photo);
        } catch (JSONException e){
            e.printStackTrace();
        }
        this.callMethod(METHOD_SYNC_MY_PHOTO,1, new JsonRequestContent(new EmptyJson()));

    }

    // Does nothing: no request is sent through this overload
    private void callMethod(String methodName, int pattern, JsonRequestContent request) {
    }


}
