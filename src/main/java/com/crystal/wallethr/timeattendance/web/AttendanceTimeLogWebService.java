/*
 * Wraps the ApiFieldPunch service of TimeAttendance. It reads punch logs, field-punch lists and
 * virtual-punch settings, uploads attachments and submits geo punches, mostly by handing a JSON or
 * multipart body to the inherited callMethod. The geo punch path is the longest. resolveData
 * parses the punch JSON and, when Address is empty, fills address parts by reverse geocoding.
 * GeoPunchNew then stamps a SubmitTime shifted to the punch's TimeZone offset. A
 * RequestCompletedListenerWrapper turns the typed result back into a plain callback and renews the
 * cookie on forbidden errors.
 */
package com.crystal.wallethr.timeattendance.web;

import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.MapHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.MultiPartContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.fieldpunch.AttendanceFieldPunch;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTimeLogWebService extends ModuleWebService {

    public static final String MODULE_NAME = "TimeAttendance";
    public static final String SERVICE_NAME = "ApiFieldPunch";

    public static final String METHOD_SYNC_MY_TIME_LOG_DATA = "SyncMyPunchLog";
    public static final String METHOD_SYNC_SUB_TIME_LOG_DATA = "SyncSubPunchLog";
    public static final String METHOD_SYNC_MY_FIELDPUNCH_ENTRIES = "SyncMyFieldPunchEntries";
    public static final String METHOD_SYNC_SUB_FIELDPUNCH_ENTRIES = "SyncApprovalFieldPunchEntries";
    public static final String METHOD_UPLOAD_ATTACHMENT = "AttachmentUpload";
    public static final String METHOD_INSERT_GEO_PUNCH = "GeoPunchNew";
    public static final String METHOD_SYNC_HR_TIME_LOG_DATA = "SyncTimeLog";
    public static final String METHOD_VIRTUAL_PUNCH_SETTING = "ApiVirtualPunchSettings";
    /**
     * GeoPunchNew divides the device's raw time-zone offset by this to get minutes; for example,
     * 3600000 ms becomes 60.
     */
    public static final int ONE_MINUTE = 60000;
    /**
     * Needed when GeoPunchNew builds its RequestCompletedListenerWrapper.
     */
    private Context context;
    public static final String METHOD_UPLOAD_MULTIPLE_ATTACHMENT = "UploadMultipleAttachments";

    public AttendanceTimeLogWebService(Context context) {
        super(context, LoginService.getInstance());
        this.context = context;
    }

    public AttendanceTimeLogWebService(Context context,
                                       LoginService loginService) {
        super(context, loginService);
        this.context = context;
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * associateId selects the endpoint. A value above zero adds AssociateId and calls
     * SyncSubPunchLog; zero or a negative value leaves it out and calls SyncMyPunchLog. Example:
     * GetTimeLog(0, from, to, cb) posts only FromDate and ToDate to SyncMyPunchLog.
     */
    public void GetTimeLog(int associateId, Date fromDate, Date toDate, RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            postData.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            if (associateId > 0) {
                postData.put("AssociateId", associateId);
                callMethod(METHOD_SYNC_SUB_TIME_LOG_DATA, 1, new JsonRequestContent(postData), true, callback);
            } else {
                callMethod(METHOD_SYNC_MY_TIME_LOG_DATA, 1, new JsonRequestContent(postData), true, callback);
            }
        } catch (JSONException e) {
            // On a JSONException the message is logged and no request is made, so the callback is
            // not invoked.
            Log.e("GetTimeLogException", e.getMessage());
        }
    }

    /**
     * Always calls SyncSubPunchLog with AssociateId in the body, even when associateId is zero or
     * negative, unlike GetTimeLog.
     */
    public void GetHRTimeLog(int associateId, Date fromDate, Date toDate, RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("FromDate", DateTimeHelper.ISO_FORMAT.format(fromDate));
            postData.put("ToDate", DateTimeHelper.ISO_FORMAT.format(toDate));
            postData.put("AssociateId", associateId);

            callMethod(METHOD_SYNC_SUB_TIME_LOG_DATA, 1, new JsonRequestContent(postData), true, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both field-punch list reads post an empty JSON object and differ only in method name.
     */
    public void GetSubFieldPunchApprovals(
            RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        callMethod(METHOD_SYNC_SUB_FIELDPUNCH_ENTRIES, 1,
                new JsonRequestContent(postData), true, callback);
    }

    public void GetMyFieldPunchRequests(
            RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        callMethod(METHOD_SYNC_MY_FIELDPUNCH_ENTRIES, 1,
                new JsonRequestContent(postData), true, callback);
    }

    /**
     * Returns the parsed punch JSON, enriched with geocoded address parts when its Address string
     * is empty. If response fails to parse, the empty object created first is returned. If it
     * parses but lacks Address, Latitude or Longitude, the parsed object comes back untouched,
     * because the reassignment happened before the lookup threw.
     */
    public JSONObject resolveData(String response) {
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(response);
            String address = data.getString("Address");
            double lat = data.getDouble("Latitude");
            double lng = data.getDouble("Longitude");
            if (StringUtil.isNullOrEmpty(address)) {
                // Only the first match is used; a null or empty list leaves data as parsed.
                List<Address> addressList = MapHelper.getAddress(getContext(),
                        lat, lng);
                if (addressList != null && addressList.size() > 0) {
                    Address addr = addressList.get(0);
                    String formatedAddress = MapHelper.getAddress(addr);
                    // Address is replaced only when the formatted string is non-empty, but the
                    // component fields below are written from the match either way.
                    if (!StringUtil.isNullOrEmpty(formatedAddress)) {
                        data.put("Address", formatedAddress);
                    }
                    data.put("SubLocality", addr.getSubLocality());
                    data.put("Locality", addr.getLocality());
                    data.put("SubAdminArea", addr.getSubAdminArea());
                    data.put("AdminArea", addr.getAdminArea());
                    data.put("PostalCode", addr.getPostalCode());
                    // Country receives the ISO country code from Address, and Route the
                    // thoroughfare.
                    data.put("Country", addr.getCountryCode());
                    data.put("Route", addr.getThoroughfare());
                }
            }

        } catch (Exception e) {
            CrystalLog.e("resolveData: ", " MapHelper.getAddress", e);
        }
        return data;
    }

    public void GeoPunchNew(String response,
                            final RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        try {
            // Starts from the resolved punch JSON, so SubmitTime is added alongside the address
            // fields.
            postData = resolveData(response);
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = calendar.getTimeZone();
            // TimeZone in the punch JSON is read as minutes; when the key is absent, 330 is used.
            int timeZoneInMinutes = postData.has("TimeZone") ? postData
                    .getInt("TimeZone") : 330;
            calendar.setTime(new Date());
            // Shifts the device's current time from its own raw offset to the punch's TimeZone
            // offset. Example: a device at raw offset +60 minutes with TimeZone 330 adds -60 + 330
            // = 270 minutes, so 10:00 on the device becomes 14:30.
            calendar.add(
                    Calendar.MINUTE,
                    -(timeZone.getRawOffset() / ONE_MINUTE)
                            + timeZoneInMinutes);
            Date newTime = calendar.getTime();
            Log.d("KP Punch: ", "" + "SubmitTime Raw: " + newTime.toString());
            Log.d("KP Punch: ", ""
                    + "SubmitTime: "
                    + DateTimeHelper.ISO_FORMAT_TYPE_2
                    .format(newTime));
            Log.d("KP Punch: ", ""
                    + "SubmitTime Timezone: "
                    + (timeZone.getRawOffset() / ONE_MINUTE));
            // Written with ISO_FORMAT_TYPE_2, the same format logged just above.
            postData.put(
                    "SubmitTime",
                    DateTimeHelper.ISO_FORMAT_TYPE_2
                            .format(newTime));
        } catch (Exception e) {
            // If getInt or formatting throws, the error is logged and postData keeps the resolved
            // fields without SubmitTime. The punch is still sent below.
            CrystalLog.e("SubmitTime Exception", e.getMessage());
        }

        // Passes 0 as callMethod's second argument, as the uploads do. The caller's listener is
        // wrapped so the typed AttendanceFieldPunch result can be handed back through it.
        callMethod(METHOD_INSERT_GEO_PUNCH, 0,
                new JsonRequestContent(postData), true,
                new RequestCompletedListenerWrapper(context,
                        new RequestListener<AttendanceFieldPunch>() {

                            @Override
                            public void onSuccess(String message,
                                                  AttendanceFieldPunch result) {
                                // Success is reported as HTTP 200 with the parsed
                                // AttendanceFieldPunch as the result and an empty header array,
                                // whatever headers the server sent.
                                callback.onRequestCompleted(0, HttpURLConnection.HTTP_OK, result, new Header[0]);
                            }

                            @Override
                            public void onError(String errorMessage, int code) {
                                // A forbidden response means the session expired, so the cookie is renewed before reporting
                                if ((!errorMessage.equals(getContext().getString(R.string.REQUEST_FORBIDDEN))) && (code != HttpURLConnection.HTTP_FORBIDDEN)) {
                                    // Any error that is neither the forbidden message nor code 403
                                    // goes straight to the caller with its code and message, and
                                    // is then logged.
                                    callback.onRequestCompleted(0, code, errorMessage, new Header[0]);
                                    CrystalLog.e("InsertGeoPunch Response", "Failed To Sync Punch: " + errorMessage);
                                } else {

                                    // The error is still reported, so the caller closes its loader
                                    // and the punch can be sent again with the renewed cookie.
                                    Common.NewCookie(getContext());
                                    callback.onRequestCompleted(0, code, errorMessage, new Header[0]);
                                }


                            }

                        }));
    }

    /**
     * Builds a multipart body: a FileName pair carrying fileName, a pair named file carrying
     * filePath, and fileName in the name list. callMethod sits outside the try, so the upload is
     * attempted whatever happened while the lists were filled.
     */
    public void uploadAttachment(String fileName, String filePath, RequestCompletedListener callback) {
        List<NameValuePair> fileList = new ArrayList<NameValuePair>();
        List<NameValuePair> fileList1 = new ArrayList<NameValuePair>();
        List<String> fileNamesList = new ArrayList<String>();
        try {
            fileList.add(new BasicNameValuePair("FileName", fileName));
            fileList1.add(new BasicNameValuePair("file", filePath));
            fileNamesList.add(fileName);
        } catch (Exception e) {
        }
        callMethod(METHOD_UPLOAD_ATTACHMENT, 0,
                new MultiPartContent(fileList, fileList1, fileNamesList),
                true, callback);
    }

    /**
     * Starts a one-task manual sync of the user's attendance data from AttendanceDataService. The
     * empty syncFailed and syncCompleted overrides mean nothing here reacts to the outcome. The
     * context parameter, not the field, is used throughout.
     */
    protected void syncMyAttendanceDataNow(Context context) {
        ManualSync manualSync = new ManualSync(context) {

            @Override
            protected void syncFailed() {

            }

            @Override
            protected void syncCompleted() {

            }
        };
        List<SyncTask> syncTaskList = new ArrayList<SyncTask>();
        // Passes false as getSyncTask's third argument; this is the only task in the list handed
        // to start.
        syncTaskList.add(new AttendanceDataService(context).getMySyncHelper()
                .getSyncTask(context, manualSync, false));
        manualSync.start(syncTaskList);

    }

    /**
     * Posts an empty JSON object to ApiVirtualPunchSettings.
     */
    public void GetVirtualPunchSetting(
            RequestCompletedListener callback) {
        JSONObject postData = new JSONObject();
        callMethod(METHOD_VIRTUAL_PUNCH_SETTING, 1, new JsonRequestContent(
                postData), true, callback);

    }
    /**
     * Same body layout as uploadAttachment, except the file pair is named myupload and the target
     * is UploadMultipleAttachments.
     */
    public void uploadAttachment1(String fileName, String filePath, RequestCompletedListener callback) {
        List<NameValuePair> fileList = new ArrayList<NameValuePair>();
        List<NameValuePair> fileList1 = new ArrayList<NameValuePair>();
        List<String> fileNamesList = new ArrayList<String>();
        try {
            fileList.add(new BasicNameValuePair("FileName", fileName));
            fileList1.add(new BasicNameValuePair("myupload", filePath));
            fileNamesList.add(fileName);
        } catch (Exception e) {
        }
        callMethod(METHOD_UPLOAD_MULTIPLE_ATTACHMENT, 0,
                new MultiPartContent(fileList, fileList1, fileNamesList),
                true, callback);
    }
}
