/*
 * Runs one JSON HTTP request off the UI thread on behalf of an Activity and routes the outcome
 * back to it. A constructor fixes the verb (POST when a body string is given, GET otherwise), an
 * optional content tag and whether dialogs are shown. The caller may then call startLoading and
 * isConnection, and execute passes the path that is appended to the session base URL.
 * doInBackground packs status and body into a JSON string, or returns a timeout marker.
 * onPostExecute unpacks it to close the loading dialog, raise an alert, or call the Activity's
 * listener, and failures with dialogs enabled offer a retry through Common.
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

public class URLConnectionDirectData extends AsyncTask<String, Void, String> {

    private static final String VERSION = "1";

    /**
     * Marker that doInBackground returns on a socket timeout; a finished request always yields a
     * JSON object string, so it can never equal this value.
     */
    private static final String TIME_OUT_ERROR = "100";

    /**
     * Request path, taken from execute's first argument; it is also passed to the listener and
     * reused by the retry in errorConnection.
     */
    private String methodName;

    /**
     * POST body, filled from the constructors' String argument; the GET constructors set it to an
     * empty string.
     */
    private String postData;

    private Dialog loadDialog;

    private Activity activity;

    /**
     * Either "GET" or "POST", fixed by the constructor chosen; it decides whether a body is
     * written and which Common method the retry calls.
     */
    private String methodType = "GET";

    /**
     * Optional tag: when non-empty it raises both timeouts and selects the
     * CustomizeUrlConnectionListener callback, which receives it back unchanged.
     */
    private String content;

    /**
     * Gates the loading dialog, the errorConnection alerts and the alert for non-200 statuses; the
     * alert for the 200 error text is shown either way.
     */
    private boolean isLoadingVisible;

    private LoginService loginService;
    /**
     * The String argument becomes the POST body, not the path; the path arrives later through
     * execute.
     */
    public URLConnectionDirectData(Activity activity, String methodName,
                                   boolean isLoadingVisible) {

        createConnection(activity, "POST", methodName, isLoadingVisible);
    }

    /**
     * Same POST setup, plus a content tag that switches to long timeouts and the four-argument
     * callback.
     */
    public URLConnectionDirectData(Activity activity, String methodName,
                                   boolean isLoadingVisible, String content) {

        createConnection(activity, "POST", methodName, isLoadingVisible,
                content);
    }

    /**
     * GET with an empty body and no content tag.
     */
    public URLConnectionDirectData(Activity activity, boolean isLoadingVisible) {
        createConnection(activity, "GET", "", isLoadingVisible);
    }

    /**
     * GET that carries a content tag.
     */
    public URLConnectionDirectData(Activity activity,
                                   boolean isLoadingVisible, String content) {
        createConnection(activity, "GET", "", isLoadingVisible, content);

    }

    /**
     * Call on the UI thread before execute, so that closeConnection in onPostExecute or
     * errorConnection has a dialog to dismiss.
     */
    public void startLoading() {
        if (isLoadingVisible) {
            View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.custom_loading_screen, null);
            loadDialog = new Dialog(activity, R.style.DialogTheme);
            loadDialog.setContentView(dialogView);
            loadDialog.show();
            // Not cancelable, so the back button cannot remove the dialog; only closeConnection
            // does.
            loadDialog.setCancelable(false);

        }
    }

    /**
     * Leaves content null, which later means the one-minute timeouts and the three-argument
     * listener callback.
     */
    private void createConnection(Activity activity, String methodType,
                                  String param, boolean isLoadingVisible) {
        this.activity = activity;
        this.methodType = methodType;
        this.postData = param;
        this.isLoadingVisible = isLoadingVisible;
    }

    private void createConnection(Activity activity, String methodType,
                                  String param, boolean isLoadingVisible, String content) {
        this.activity = activity;
        this.methodType = methodType;
        this.postData = param;
        this.content = content;
        this.isLoadingVisible = isLoadingVisible;
    }

    /**
     * Reads the active network from the Activity's ConnectivityManager; when offline it raises the
     * no-internet alert (only when dialogs are enabled) and returns false instead of starting
     * anything.
     */
    public boolean isConnection() {

        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnected();
        if (isConnected) {
            return true;
        }
        errorConnection(R.string.no_internets);
        return false;
    }

    /**
     * Nulling the field makes repeat calls do nothing after the first dismissal.
     */
    public void closeConnection() {
        if (isLoadingVisible) {
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        }
    }

    @Override
    protected String doInBackground(String... url) {

        // Stays "" when a non-timeout exception occurs; onPostExecute then fails to parse it as
        // JSON and shows the server-error alert.
        String result = "";
        HttpURLConnection urlConnection = null;
        try {
            methodName = url[0];
            String cookie = "";

            loginService = LoginService.getInstance();
            // Each session entry becomes "key=value;" joined without spaces, e.g. {sid=abc,
            // lang=en} gives "sid=abc;lang=en;" in the map's iteration order. With no session info
            // the Cookie header is sent empty.
            if (loginService.getSessionInfo() != null) {
                Map<String, String> cookies = new HashMap<>();
                cookies = loginService.getSessionInfo();
                int i = 0;
                Iterator s = cookies.keySet().iterator();
                while (s.hasNext()) {
                    String key = (String) s.next();
                    String value = cookies.get(key);
                    if (i == 0) {
                        cookie = key + "=" + value + ";";
                    } else {
                        cookie = cookie.concat(key + "=" + value + ";");
                    }
                    i++;
                }
            }
            String baseURL = loginService.getBaseURL();

            baseURL = baseURL.replace(":443", "");

            String urlStr = baseURL + methodName;
            System.out.println(methodType + "   " + urlStr);

            URL urlConn = new URL(urlStr);
            urlConnection = (HttpURLConnection) urlConn.openConnection();
            // Redirects are not followed, so a 3xx status comes back as is and, not being 200,
            // takes the error branch in onPostExecute.
            urlConnection.setInstanceFollowRedirects(false);

            // Requests carrying a content tag get a longer timeout
            if (content != null && !content.equals("")) {
                // 600000 ms is ten minutes, against one minute (60000 ms) otherwise; connect and
                // read use the same value.
                urlConnection.setReadTimeout(600000);
                urlConnection.setConnectTimeout(600000);
            } else {
                urlConnection.setReadTimeout(60000);
                urlConnection.setConnectTimeout(60000);
            }

            urlConnection.setRequestMethod(methodType);
            urlConnection.setRequestProperty("Content-Type",
                    "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Cookie", cookie);

            // doOutput must be set before connect for the body to be written; a GET sends nothing.
            if (methodType.equals("POST")) {
                System.out.println("Post Data " + postData);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                DataOutputStream wr = new DataOutputStream(
                        urlConnection.getOutputStream());
                // The body is sent as UTF-8 bytes.
                wr.write(postData.getBytes("UTF-8"));
                wr.flush();
                wr.close();
            } else {

                urlConnection.setDoInput(true);
                urlConnection.connect();
            }
            int responseCode = urlConnection.getResponseCode();
            // For statuses of 400 and above the body is read from the error stream.
            InputStream is = responseCode >= 400 ? urlConnection.getErrorStream()
                    : urlConnection.getInputStream();

            // Envelope read back by onPostExecute, e.g. a 404 with body "Not found" becomes
            // {"returnData":"Not found","returnCode":404}.
            JSONObject ob = new JSONObject();
            ob.put("returnData", streamToString(is));
            ob.put("returnCode", responseCode);

            result = ob.toString();
            urlConnection.disconnect();
        } catch (SocketTimeoutException e) {
            Log.d("URLConnection", "url checking activity" + methodType
                    + methodName + e.getMessage());
            result = TIME_OUT_ERROR;

        } catch (Exception e) {
            Log.d("URLConnection", "url checking activity" + methodType + "   "
                    + methodName + e.getMessage());
            System.out.println(e.getMessage());
        } finally {
            // Covers the exception paths, where the disconnect inside the try block was skipped.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        try {

            Log.d("URLConnection", "The message processFinish ->" + methodType
                    + "   " + methodName + result);
            // On timeout the alert is raised only when an activity is held; errorConnection also
            // closes the dialog.
            if (result.equals(TIME_OUT_ERROR)) {
                if (activity != null) {
                    errorConnection(R.string.network_timeout);
                }

            } else {
                // The dialog is closed before parsing, so it is gone whether the result ends in
                // the listener or in an alert.
                closeConnection();
                System.out.println("Result : " + result);

                JSONObject jsonObject = new JSONObject(result);
                int returnCode = jsonObject.optInt("returnCode");
                String returnData = jsonObject.optString("returnData");
                if (returnCode == 200) {
                    // A 200 whose body is exactly this text is treated as a failure and shown in
                    // an alert even when dialogs are disabled.
                    if (returnData.equals("An error occurred while processing request")) {

                        showError(returnCode, returnData);
                    } else {
                        // A non-empty tag picks the four-argument callback; the Activity must
                        // implement the matching interface, or the cast throws and the catch below
                        // shows the server-error alert.
                        if (content != null && !content.equals("")) {
                            processFinish(methodName, returnCode, returnData, content);
                        } else {
                            processFinish(methodName, returnCode, returnData);
                        }
                    }
                } else {
                    // With dialogs disabled a non-200 result is dropped: no alert and no listener
                    // call.
                    if (isLoadingVisible) {
                        // An error body of the form {"msg": ...} shows just its message.
                        showError(returnCode, returnData.startsWith("{")
                                ? new JSONObject(returnData).optString("msg", returnData) : returnData);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("URLConnection", "url checking activity" + methodType + "   "
                    + methodName + e.getMessage());
            // Any failure here ends in the server-error alert: an unparsable result such as the ""
            // from a failed request, an error body that starts with "{" but is not valid JSON, a
            // failed listener cast, or an exception from the callback.
            errorConnection(R.string.server_error);
        }
    }

    /**
     * Casts the Activity to URLConnectionListener and hands it the successful body.
     */
    private void processFinish(String methodNameServ, int returnCode,
                               String returnData) {
        URLConnectionListener listener = (URLConnectionListener) activity;
        listener.processFinish(methodNameServ, returnCode, returnData);
    }

    private void processFinish(String methodNameServ, int returnCode,
                               String returnData, String content) {
        CustomizeUrlConnectionListener listener = (CustomizeUrlConnectionListener) activity;
        listener.processFinish(methodNameServ, returnCode, returnData, content);
    }

    /**
     * Reads the whole stream with the default charset; a null stream, which getErrorStream can
     * return when there is no body, gives "".
     */
    private String streamToString(InputStream is) {
        String responseStr = "";
        if (is != null) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            try {
                // readLine drops line breaks, so a multi-line body is joined into one line. A
                // read error is rethrown to the caller.
                while ((line = reader.readLine()) != null) {
                    responseStr += line;
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
                throw new RuntimeException(e);
            }

        }
        return responseStr;
    }

    /**
     * Single-button alert. Button 1 recreates the Activity only when the status was 205; for other
     * codes this listener does nothing more.
     */
    private void showError(final int code, String msg) {

        AlertView alertView = new AlertView(activity, msg);
        alertView.setButton(R.string.ok);
        alertView.setListener(new AlertViewListener() {
            @Override
            public void onClickListener(int buttonType) {
                if (buttonType == 1 && code == 205) {
                    activity.recreate();
                }

            }
        });
        alertView.showAlert(true);
    }

    /**
     * Closes the dialog, then, when dialogs are enabled, offers refresh and cancel. Refresh sends
     * the same path and body through Common, picking the GET or POST method by methodType. A new
     * request is started because an AsyncTask instance cannot be executed twice.
     */
    private void errorConnection(int msgId) {

        closeConnection();
        if (isLoadingVisible) {
            AlertView alertView = new AlertView(activity, msgId);
            alertView.setButton(R.string.refresh, R.string.cancel);
            alertView.setListener(new AlertViewListener() {
                @Override
                public void onClickListener(int buttonType) {

                    if (buttonType == 1) {
                        if (methodType.equals("GET")) {
                            Common.getConnection(activity, methodName);
                        } else {
                            Common.postConnection(activity, methodName,
                                    postData);
                        }

                    }

                }
            });
            alertView.showAlert(true);
        }

    }

}
