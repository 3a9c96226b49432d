/*
 * Runs one HTTP request against a server path on a background thread and hands the parsed reply
 * back to the calling Activity. A caller builds an instance with one of the two constructors,
 * which choose GET or POST and whether dialogs are shown, then passes the path (plus any query
 * string) as the first execute argument. doInBackground attaches the session cookies from
 * LoginService, sends the request, and returns either the response body, a synthetic 401 JSON
 * body, a timeout sentinel, or an empty string. onPostExecute unwraps the "data" envelope and
 * forwards successful replies to the Activity's processFinish, shows error alerts with a retry
 * option, or triggers a cookie refresh when the server reports an expired session.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.web.LoginService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields set by the constructor are read later by both the background and the UI-thread
 * callbacks, so each instance is meant for a single execute call.
 */
public class URLConnection extends AsyncTask<String, Void, String> {
    /**
     * Overwritten by createConnection in both constructors, so this default only matters before
     * construction finishes.
     */
    private String methodType = "GET";
    private static final String VERSION = "1";
    /**
     * Returned by doInBackground only on a socket timeout and compared against the result in
     * onPostExecute to choose the timeout alert over JSON parsing.
     */
    private static final String TIME_OUT_ERROR = "100";
    /**
     * Server paths are appended directly to the base URL from LoginService; the ones ending in "?"
     * expect the caller to append the query string before passing the whole string to execute.
     */
    public static final String PunchIP = "/Api/PunchIPAddress";
    public static final String AskPassword = "/Api/AskPassword?";
    public static final String ReadEventEntryForm = "/Api/ReadEventEntryForm?";
    public static final String ReadFormFieldByFieldId = "/Api/ReadFormFieldByFieldId?";
    public static final String ReadFormFieldByFieldIdNEW = "/Api/ReadFormFieldByFieldIdNew?";
    public static final String MyPhoto = "/Api/MyPhoto?";
    public static final String EIPPhoto = "/Api/EIPPhoto?";
    public static final String ReadAssociateMasterForm = "/Api/ReadAssociateMasterForm?";
    public static final String ReadEventFormFieldData = "/Api/ReadFormFieldAndFieldData?";
    public static final String Associates = "/Modules/EIP/EmployeeDirectoryApi/Associates?";
    public static final String AssociateDetails = "/Modules/EIP/EmployeeDirectoryApi/AssociateDetails?";
    public static final String AssociateProfileEdit = "/Modules/CoreHR/AssociateMaster/SaveEdit?";
    public static final String GetGeoAddress = "/Api/getGeoAddress?";
    public static final String AttributeSelect2 = "/Modules/TimeAttendance/Home/AttributeSelect2?";
    public static final String ShiftRequestSubmit = "/Modules/TimeAttendance/ShiftRequestEntry/ShiftRequestSubmit?";
    public static final String GetApiShiftRequestGrid = "/Modules/TimeAttendance/ShiftRequestEntry/GetApiShiftRequestGrid?";
    public static final String GetApiShiftDetails = "/Modules/TimeAttendance/ShiftRequestEntry/GetApiShiftDetails?";
    public static final String ShiftType = "/Modules/TimeAttendance/ShiftRequestEntry/ShiftType?";
    public static final String ApiShiftRequestApprovalGrid = "/Modules/TimeAttendance/ShiftRequestApproval/ApiShiftRequestApprovalGrid?";
    public static final String ShiftApprovalSubmit = "/Modules/TimeAttendance/ShiftRequestApproval/ShiftApprovalSubmit?";
    public static final String ClearTask = "/Modules/TimeAttendance/AttendanceProcessGroup/ClearTask?";
    public static final String GetTaskStatus = "/Modules/TimeAttendance/AttendanceProcessGroup/GetTaskStatus?";
    public static final String GetRevertTaskStatus = "/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertTaskStatus?";
    public static final String ClearSendMailTask = "/Modules/TimeAttendance/AttendanceProcessGroup/ClearSendMailTask?";
    public static final String GetSendMailTaskStatus = "/Modules/TimeAttendance/AttendanceProcessGroup/GetSendMailTaskStatus?";
    public static final String GetValidationTaskStatus = "/Modules/TimeAttendance/AttendanceProcessGroup/GetValidationTaskStatus?";
    public static final String GetCorrectionData = "/Modules/TimeAttendance/AttendanceProcessGroup/GetCorrectionData?";
    public static final String CreateAttributeFilterModel = "/Modules/TimeAttendance/AttendanceProcessGroup/CreateAttributeFilterModel?";
    public static final String GetFilteredAssociates = "/Modules/TimeAttendance/AttendanceProcessGroup/GetFilteredAssociates?";
    public static final String SendAttendanceProcessMail = "/Modules/TimeAttendance/AttendanceProcessGroup/SendAttendanceProcessMail?";
    public static final String GetTeamRegularizationData = "/Modules/TimeAttendance/AssociateRequestStatus/GetTeamRegularizationData?";
    public static final String ProcessForDates = "/Modules/TimeAttendance/AttendanceProcessGroup/ProcessForDates?";
    public static final String GetProcessedData = "/Modules/TimeAttendance/AttendanceProcessGroup/GetData?";
    public static final String GetNotifyGroup = "/Modules/TimeAttendance/AttendanceProcessGroup/GetNotifyGroup?";
    public static final String Payslip = "/Modules/EIP/Pay/PayslipNew";
    public static final String GeoAuto = "/Modules/TimeAttendance/ApiPunch/GeoAuto";
    public static final String TaxsheetNew = "/Modules/EIP/Pay/TaxsheetNew";
    public static final String EventsAttachmentView = "/Modules/TimeAttendance/EventApproval/ViewAttachment";
    public static final String ExpenseAttachmentView = "/Modules/TravelManagement/Expense/ViewAttachment";
    public static final String ApiGetExpenseTypeLimit = "/Modules/TravelManagement/ApiNonTravelExpense/ApiGetExpenseTypeLimit?";
    public static final String SubmitEmployeeGrid = "/Modules/TimeAttendance/AttendanceProcessGroup/SubmitEmployeeGrid?";
    public static final String AssociateDocuments = "/Modules/CoreHR/AssociateMaster/OpenDocumentNew";
    public static final String PayGroupSelect2 = "/AttributeFilter/PayGroupSelect2?";
    public static final String Get_Nature_of_Grievance = "/Modules/Grievance/GrievanceApi/GetgrievanceType";
    public static final String UploadGrievance = "/Modules/Grievance/GrievanceApi/AttachmentUpload";
    public static final String Grievance_Entry_Save = "/Modules/Grievance/GrievanceApi/SaveGrievanceEntry?";
    public static final String Get_Grievance_Entry_details = "/Modules/Grievance/GrievanceApi/GetGrievanceData";
    public static final String Grievance_Manager_Save = "/Modules/Grievance/GrievanceApi/SaveManagerRecords?";
    public static final String Get_Grievance_Manager_details_list = "/Modules/Grievance/GrievanceApi/GetManagerData";
    public static final String Grievance_Agree = "/Modules/Grievance/GrievanceApi/AcceptedByEmploye?";
    public static final String Grievance_appeal = "/Modules/Grievance/GrievanceApi/SaveAppealData?";
    public static final String Get_Grievance_Attachment_details = "/Modules/Grievance/GrievanceApi/GetAttachment?";
    public static final String Get_Grievance_Trans = "/Modules/Grievance/GrievanceApi/ReadTransaction?";
    public static final String GrievanceNewView = "Modules/Grievance/GrievanceEntry/ViewAttachment?";
    public static final String ExportExcel = "/Modules/CoreHR/Reconciliation/Index?";
    public static final String GetNegNetpayDetailGetGrid = "/Modules/Payroll/Process/GetNegNetpayDetailGetGrid?";
    public static final String ExportWithHtml = "/Home/Export?";
    public static final String DeleteByHR = "/Modules/TimeAttendance/HREntry/DeleteByHR?";
    public static final String UploadTravelAttachments = "/Modules/TravelManagement/ApiTravelPlan/ApiAttachmentUpload?";
    public static final String GetPayrollProcessTaskStatus = "/Modules/Payroll/Process/GetTaskStatus?";
    public static final String UploadFormAttachments = "/Modules/CoreHR/AssociateForm/UploadAttachments?";
    public static final String SaveFormData = "/Modules/CoreHR/ApiAssociateMasterForm/SaveFormData?";
    public static final String ReadAssociateMasterFormData = "/Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormData?";
    public static final String ReadAssociateMasterFormSettings = "/Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormSettings?";
    public static final String SaveSettlement = "/Modules/TravelManagement/Settlement/SaveSettlement";
    public static final String ClearCorrectionTask = "/Modules/TimeAttendance/AttendanceProcessGroup/ClearCorrectionTask?";
    public static final String GetRevertData = "/Modules/TimeAttendance/AttendanceProcessGroup/GetRevertData?";
    public static final String ClearRevertTask = "/Modules/TimeAttendance/AttendanceProcessGroup/ClearRevertTask?";
    public static final String RevertProcessData = "/Modules/TimeAttendance/AttendanceProcessGroup/RevertProcessData?";
    public static final String GetPayrollProcessAttributeDatas = "/Modules/Payroll/Process/GetPayrollProcessAttributeData?";
    public static final String GetFilterComponentItems = "/Modules/Payroll/Process/GetFilterComponentItems?";
    public static final String PayrollProcess = "/Modules/Payroll/Process/Index?";
    public static final String getAssociatesBasedonEvent = "/Modules/TimeAttendance/AttendanceProcessGroup/GetEmployeeGrid?";
    public static final String validationGetData = "/Modules/TimeAttendance/AttendanceProcessGroup/Process?";
    public static final String PayrollProcessClearTask = "/Modules/Payroll/Process/ClearTask?";
    public static final String HrEmployeeSelect2 = "/Modules/TimeAttendance/HREntry/EmployeeSelect2?";
    public static final String EmployeeSelect2 = "/Home/EmployeeSelect2?";
    public static final String GetAttributeValue = "/AttributeFilter/GetAttributeValue?";
    public static final String GetUserRegularizationData = "/Modules/TimeAttendance/AssociateRequestStatus/GetUserRegularizationData?";
    public static final String EmployeeProfileData = "/Modules/CoreHR/EmployeeProfileDataApi/EmployeeProfileData?";
    public static final String ViewEventForm = "/Modules/TimeAttendance/EventApproval/APIViewEventForm?";
    public static final String GetAttriputes = "/Modules/TimeAttendance/AttendanceProcessGroup/GetAttriputes?";
    public static final String EventChangeTypes = "/Modules/TimeAttendance/EventChangeRequest/GetEventTypes?";
    public static final String EventChangeRequestSubmit = "/Modules/TimeAttendance/EventChangeRequest/Index?";
    public static final String EventChangeApprovalData = "/Modules/TimeAttendance/EventChangeApproval/EventChangeApprovalData?";
    public static final String EventChangeApprovalSubmit = "/Modules/TimeAttendance/EventChangeApproval/Index?";
    public static final String GetExcessTimeData = "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeData?";
    public static final String ExcessTimeApprove = "/Modules/TimeAttendance/ExcessTimeApproval/ExcessTimeApproveReject?";
    public static final String GetApiProcessExcessTimeEntries = "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeEntries?";
    public static final String GetApiExcessTimeTypes = "/Modules/TimeAttendance/EmployeeExcessTimeRequest/GetExcessTimeType?";
    public static final String GetComponentForPaygroup = "/Modules/CoreHR/VariableInput/GetComponentForPaygroup?";
    public static final String ViewPayDetails = "/Modules/Payroll/Process/ViewPayDetails?";
    public static final String ExportWorksheetDataToPDF = "/Modules/Payroll/Process/ExportWorksheetDataToPDF?";
    public static final String GetAssociateSelect2 = "/Modules/TimeAttendance/AttendanceProcessGroup/GetAssociateSelect2?";
    public static final String GetShiftSelect2 = "/Modules/TimeAttendance/AttendanceProcessGroup/GetShiftSelect2?";
    public static final String GetReconsiliationData = "/Modules/CoreHR/Reconciliation/GetReconsiliationDataApi?";
    public static final String UploadForm = "/Modules/CoreHR/AssociateForm/UploadAttachments";
    public static final String MagazineNewView = "/Modules/EIP/Magazine/MagazineNewView";
    public static final String PolicyNewView = "/Modules/EIP/Policy/PolicyNewView";
    public static final String NewView = "/Modules/EIP/Announcement/ViewNew/";
    public static final String GetComponentsForSelect = "/Modules/CoreHR/GeneralReports/GetComponentsForSelect?";
    public static final String GetDataWizard = "/Modules/CoreHR/GeneralReports/GetDataWizard?";
    public static final String HrViewForm = "/Modules/TimeAttendance/HREntry/GetData?";
    public static final String HRApproval = "/Modules/ExitManagement/HRApproval/Index";
    public static final String HelpDeskAttachmentView = "/Modules/HelpDesk/Tickets/ViewRaiseTicketAttachment";
    public static final String HrGetEventTypes = "/Modules/TimeAttendance/HREntry/GetEventTypes?";
    public static final String HrGetEventGrid = "/Modules/TimeAttendance/HREntry/GetEventGrid?";
    public static final String HrEventEntry = "/Modules/TimeAttendance/HREntry/Entry";
    public static final String HrEventRequestedDelete = "/Modules/TimeAttendance/HREntry/EventRequestedDelete?";
    public static final String EmployeeDirectorySettingData = "/Modules/CoreHR/EmployeeProfileDataApi/EmployeeDirectorySettingData?";
    public static final String MobileClearanceSave = "/Modules/ExitManagement/PendingClearance/MobileClearanceSave";
    public static final String HrReadEventBalance = "/Modules/TimeAttendance/HREntry/ReadEventBalance?";
    public static final String GetSubordinatesTicket = "/Modules/HelpDesk/ApiTicket/GetSubordinatesTicket";
    public static final String UpdateMobileOTPForgotPassword = "/Account/UpdateMobileOTPForgotPassword";
    public static final String MobileDumpEmail = "/Account/MobileDumpEmail";
    public static final String GenerateMobileOTPForgotPassword = "/Account/GenerateMobileOTPForgotPassword";
    public static final String HrShowEventApprovalStatus = "/Modules/TimeAttendance/HREntry/ShowEventApprovalStatus?";
    public static final String HrEventRequestedCancel = "/Modules/TimeAttendance/HREntry/EventRequestedCancel?";
    public static final String HrShowEventPendingStatus = "/Modules/TimeAttendance/HREntry/ShowEventPendingStatus?";
    public static final String SaveMonthlyData = "/Modules/CoreHR/VariableInput/SaveMonthlyData?";
    public static final String DeleteVariableInput = "/Modules/CoreHR/VariableInput/DeleteVariableInput?";
    public static final String SaveFilterComponent = "/Modules/CoreHR/VariableInput/SaveFilterComponent?";
    public static final String GetVariableInputEntries = "/Modules/CoreHR/VariableInput/Entry?";
    public static final String GetVariableInputData = "/Modules/CoreHR/VariableInput/GetVariableInputAttributeData?";
    public static final String MobileResetPassword = "/Account/MobileResetPassword";
    public static final String MobileUserLive = "/Api/MobileUserLive";
    public static final String MobileAuditLog = "/Api/MobileAuditLog";
    public static final String GetDailyModel = "/Modules/Timesheet/ApiTimeSheetApproval/GetDailyModel";
    public static final String PunchType = "/Modules/TimeAttendance/ApiFieldPunch/GetAssociatePunchType?";
    public static final String ApiEventRequestedDelete = "/Modules/TimeAttendance/ShiftRequestEntry/ApiEventRequestedDelete?";
    public static final String ExcessTimeRequestSubmit = "/Modules/TimeAttendance/EmployeeExcessTimeRequest/ExcessTimeRequestSubmit";
    public static final String PunchAttachment = "/Modules/TimeAttendance/ApiFieldPunch/AttachmentUpload?";
    /**
     * Used for the loading dialog, the alerts, the connectivity check and the result callback, so
     * it must implement URLConnectionListener for successful replies to be delivered.
     */
    private Activity activity;
    /**
     * When false, no loading dialog is dismissed and errorConnection and non-200 replies show no
     * alert, so failures are silent to the user.
     */
    private boolean isLoadingVisible = false;
    private LoginService loginService;
    /**
     * Set from the first execute argument and reused as the retry target and as the method name
     * passed back in processFinish.
     */
    private String methodName;
    /**
     * Holds the POST body for sending and for the retry path; it is the empty string for GET
     * instances.
     */
    private String postData;
    /**
     * Non-null only between startLoading and closeConnection; closeConnection nulls it so a second
     * dismiss is skipped.
     */
    private Dialog loadDialog;

    /**
     * POST request whose body is postData; a null postData would fail at postData.length() in
     * doInBackground and end as an empty result.
     */
    public URLConnection(Activity activity, String postData, boolean visiblity) {
        createConnection(activity, "POST", postData, visiblity);
    }

    /**
     * GET request with no body; the empty postData is still passed along if the retry button is
     * pressed.
     */
    public URLConnection(Activity activity, boolean visiblity) {
        createConnection(activity, "GET", "", visiblity);
    }

    /**
     * Shows a full-screen loading dialog that the user cannot dismiss; it stays until
     * closeConnection runs from onPostExecute or errorConnection.
     */
    public void startLoading() {
        if (isLoadingVisible) {
            View v = LayoutInflater.from(activity).inflate(R.layout.custom_loading_screen, null);
            loadDialog = new Dialog(activity, R.style.DialogTheme);
            loadDialog.setContentView(v);
            loadDialog.show();
            // Cancelable is set after show(), so the dialog is non-cancelable for its whole
            // visible life only because nothing can touch it between these two calls on the UI
            // thread.
            loadDialog.setCancelable(false);
        }
    }

    /**
     * Shared by both constructors so field setup lives in one place.
     */
    private void createConnection(Activity activity, String methodType, String postData, boolean visiblity) {
        this.activity = activity;
        this.methodType = methodType;
        this.postData = postData;
        this.isLoadingVisible = visiblity;
    }

    /**
     * Checks for an active, connected network and, when there is none, shows the no-internet alert
     * with a retry option before returning false.
     */
    public boolean isConnection() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check treats
        // as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            errorConnection(R.string.no_internets);
            return false;
        }
    }

    /**
     * Dismisses the loading dialog when one was shown; safe to call more than once because the
     * dialog reference is cleared.
     */
    public void closeConnection() {
        if (isLoadingVisible) {
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        }
    }

    /**
     * Builds the cookie header, opens the connection, sends the body for POST, and maps the
     * outcome to a string: the body on 200, a synthetic JSON envelope on 401, TIME_OUT_ERROR on
     * timeout, and "" on any other status or exception.
     */
    @Override
    protected String doInBackground(String... strings) {
        // Stays empty for redirects and any status other than 200 or 401, which later makes
        // onPostExecute fail to parse and show the server-error alert.
        String result = "";
        HttpURLConnection conn = null;
        try {
            // strings[0] is the path plus query; calling execute with no arguments throws here and
            // the general catch leaves the result empty.
            methodName = strings[0];
            loginService = LoginService.getInstance();
            String session = "";
            // Each entry becomes "name=value;" appended in the map's iteration order; for example
            // entries a=1 and b=2 produce "a=1;b=2;". With no session map the Cookie header is
            // sent as an empty string.
            if (loginService.getSessionInfo() != null) {
                Map<String, String> st = new HashMap<>();
                Map<String, String> stt = loginService.getSessionInfo();
                int i = 0;
                Iterator iterator = stt.keySet().iterator();
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    String value = stt.get(name);
                    // The first pair assigns rather than appends, which gives the same string as
                    // appending since session starts empty.
                    if (i == 0) {
                        session = name + "=" + value + ";";
                    } else {
                        session += name + "=" + value + ";";
                    }
                    ++i;
                }
            }
            String baseUrl = loginService.getBaseURL();
            baseUrl = baseUrl.replace(":443", "");
            System.out.println(methodType + "   " + baseUrl + methodName);
            URL url = new URL(baseUrl + methodName);
            conn = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx reply is returned as its own status and ends
            // with an empty result.
            conn.setInstanceFollowRedirects(false);
            // Both the read and connect timeouts are 60000 ms; exceeding either raises
            // SocketTimeoutException, which maps to TIME_OUT_ERROR.
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);
            conn.setRequestMethod(methodType);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Cookie", session);
            // Only POST writes a body; setDoOutput must be set before connect and before
            // getOutputStream, or the write is rejected.
            if (methodType.equals("POST")) {
                System.out.println("Post Data length " + postData.length());
                conn.setDoOutput(true);
                conn.connect();
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // postData is sent as UTF-8 bytes.
                wr.write(postData.getBytes("UTF-8"));
                wr.flush();
                wr.close();
            } else {
                // GET opens the connection without a body; the response is read by getResponseCode
                // below in both branches.
                conn.setDoInput(true);
                conn.connect();
            }
            int HttpResult = conn.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                result = streamToString(conn.getInputStream());
            } else if (HttpResult == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // Builds the same envelope shape the server uses,
                // {"msg":"","data":{"returnData":"Failed","returnMsg":"Authentication
                // Failed","returnCode":401}}, so onPostExecute handles it as a normal non-200
                // reply and shows the message.
                JSONObject job = new JSONObject();
                job.put("msg", "");
                JSONObject job1 = new JSONObject();
                job1.put("returnData", "Failed");
                job1.put("returnMsg", "Authentication Failed");
                job1.put("returnCode", 401);
                job.put("data", job1);
                result = job.toString();
            }
        } catch (SocketTimeoutException e) {
            Log.d("URLConnection", "url checking activity" + methodType + methodName + e.getMessage());
            // Timeouts get their own sentinel so the UI can show the timeout text instead of the
            // generic server error.
            result = TIME_OUT_ERROR;
        } catch (Exception e) {
            // Any other failure, such as a malformed URL, an I/O error or a missing session
            // service, leaves the result as "".
            Log.d("URLConnection", "url checking activity" + methodType + "   " + methodName + e.getMessage());
            System.out.println(e.getMessage());
        } finally {
            // Runs on every path, including exceptions, so the socket is released even when
            // reading fails.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread with doInBackground's string. It checks the timeout sentinel first,
     * then parses the JSON envelope and chooses between success delivery, an error alert, and
     * session refresh. Any parse or cast failure falls into the catch and shows the server-error
     * alert.
     */
    @Override
    protected void onPostExecute(String result) {
        try {
            int returnCode = 0;
            String returnData = "";
            String returnMsg = "";
            Log.d("URLConnection", "The message processFinish ->" + methodType + "   " + methodName + result);
            // The timeout branch does not call closeConnection directly; errorConnection dismisses
            // the loading dialog as its first step.
            if (result.equals(TIME_OUT_ERROR)) {
                if (this.activity != null) {
                    errorConnection(R.string.network_timeout);
                }
            } else {
                // The dialog is dismissed before parsing so it does not stay up if the JSON
                // parsing below throws.
                closeConnection();
                System.out.println("Result : " + result);
                // An empty result from doInBackground throws here, so failed HTTP calls end in the
                // catch with the server-error alert.
                JSONObject job = new JSONObject(result);
                if (job.has("data") && !job.isNull("data")) {
                    // optString on a nested object returns its JSON text, which is then parsed
                    // again into jobs; a "data" value that is plain text and not an object throws
                    // and reaches the catch.
                    returnData = job.optString("data");
                    JSONObject jobs = new JSONObject(returnData);
                    returnCode = jobs.optInt("returnCode");
                    returnData = jobs.optString("returnData");
                    returnMsg = jobs.optString("returnMsg");
                    // Only returnCode 200 reaches the listener; a missing returnCode reads as 0
                    // through optInt and is treated as an error.
                    if (returnCode == 200) {
                        processFinish(methodName, returnCode, returnData);
                    } else if (isLoadingVisible) {
                        // Non-200 replies are shown only when the instance was built with dialogs
                        // visible, and the code is passed on so 205 can recreate the Activity.
                        showError(returnCode, returnMsg);
                    }
                } else if (job.has("returnData")) {
                    // Here "returnData" must itself be a JSON object string; sessionExpired true
                    // triggers the cookie refresh, and any other content is ignored without a
                    // callback or alert.
                    JSONObject jsonObject = new JSONObject(job.getString("returnData"));
                    if (jsonObject.has("sessionExpired")) {
                        if (jsonObject.optBoolean("sessionExpired", false)) {
                            Common.NewCookie(activity);
                        }
                    }
                } else if (job.has("sessionExpired") && job.optBoolean("sessionExpired", false)) {
                    // Handles a top-level sessionExpired flag the same way as the nested one
                    // above.
                    Common.NewCookie(activity);
                } else if (isLoadingVisible) {
                    // Reached when the reply has none of the known shapes; 201 is passed as the
                    // code, so dismissing this alert never recreates the Activity.
                    showError(201, "Json wrong format");
                }
            }
        } catch (Exception e) {
            Log.d("URLConnection", "url checking activity" + methodType + "   " + methodName + e.getMessage());
            // Catches JSON errors and a ClassCastException from processFinish alike, so all of
            // them show the same retryable server-error alert.
            errorConnection(R.string.server_error);
        }
    }

    private void processFinish(String method, int returnCode, String returnData) {
        // The cast throws when the Activity does not implement URLConnectionListener;
        // onPostExecute's catch then turns that into the server-error alert.
        URLConnectionListener listener = (URLConnectionListener) activity;
        listener.processFinish(method, returnCode, returnData);
    }

    /**
     * Reads the whole body line by line and joins the lines without separators, so a body of
     * "a\nb" becomes "ab"; a read error returns whatever was read so far.
     */
    private String streamToString(InputStream is) {
        String result = "";
        if (is != null) {
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Shows a single-button alert with the server's message; the code is captured so the listener
     * can act on it after the user taps.
     */
    private void showError(final int code, String msg) {
        AlertView alert = new AlertView(activity, msg);
        alert.setButton(R.string.ok);
        alert.setListener(new AlertViewListener() {
            @Override
            public void onClickListener(int btn) {
                // Only code 205 recreates the Activity, and only when the listener reports button
                // 1.
                if (btn == 1 && code == 205) {
                    activity.recreate();
                }
            }
        });
        alert.showAlert(true);
    }

    /**
     * Dismisses any loading dialog and, when dialogs are enabled, offers a retry that sends a new
     * request for the same method name and body. The message is a string resource id, so callers
     * pass R.string values and not text.
     */
    private void errorConnection(int msg) {
        closeConnection();
        // Without the dialog flag the error is silent and no retry is offered.
        if (isLoadingVisible) {
            AlertView alert = new AlertView(activity, msg);
            alert.setButton(R.string.refresh, R.string.cancel);
            alert.setListener(new AlertViewListener() {
                @Override
                public void onClickListener(int btn) {
                    // Button 1 retries the same request
                    if (btn == 1) {
                        // The retry goes through Common with the saved method name, and through
                        // postData for POST, instead of re-running this instance, since an
                        // AsyncTask can run only once.
                        if (methodType.equals("GET")) {
                            Common.getConnection(activity, methodName);
                        } else {
                            Common.postConnection(activity, methodName, postData);
                        }
                    }
                }
            });
            alert.showAlert(true);
        }
    }
}
