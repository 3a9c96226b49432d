/*
 * Performs the same JSON HTTP request cycle as the Activity variant, but is bound to a Fragment:
 * dialogs, alerts and the connectivity check use fragment.getActivity(), and results go to the
 * Fragment's own listener interface. The constructor fixes POST with a body or GET, an optional
 * content tag and whether dialogs appear. execute supplies the path that follows the session base
 * URL. The background step returns a JSON envelope of status and body, or a timeout marker. The
 * UI-thread step then closes the dialog, alerts, retries through Common, or calls the Fragment
 * back.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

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

public class URLConnectionDirectDataFrag extends AsyncTask<String, Void, String> {

    private static final String VERSION = "1";

    /**
     * Returned by doInBackground on a socket timeout; a real result is always a JSON object
     * string, so the equality test in onPostExecute cannot confuse the two.
     */
    private static final String TIME_OUT_ERROR = "100";

    /**
     * Path from execute's first argument; onPostExecute hands it to the callback and the retry
     * reuses it.
     */
    private String methodName;

    /**
     * Body written for POST, from the constructors' String argument; the GET constructors store an
     * empty string.
     */
    private String postData;

    private Dialog loadDialog;

    /**
     * All UI work goes through this Fragment's getActivity(), and the callback casts use the
     * Fragment itself.
     */
    private Fragment fragment;

    /**
     * "GET" or "POST" per constructor; it selects body writing and the Common retry method.
     */
    private String methodType = "GET";

    /**
     * A non-empty tag means ten-minute timeouts and the CustomizeUrlConnectionListener callback,
     * which gets the tag back.
     */
    private String content;

    /**
     * Controls the loading dialog, the errorConnection alerts and the non-200 alert; the alert for
     * the 200 error text ignores it.
     */
    private boolean isLoadingVisible;

    private LoginService loginService;
    /**
     * The String argument is stored as the POST body; the request path is given to execute.
     */
    public URLConnectionDirectDataFrag(Fragment fragment, String methodName,
                                       boolean isLoadingVisible) {

        createConnection(fragment, "POST", methodName, isLoadingVisible);
    }

    /**
     * POST with a content tag for long timeouts and the four-argument callback.
     */
    public URLConnectionDirectDataFrag(Fragment fragment, String methodName,
                                       boolean isLoadingVisible, String content) {

        createConnection(fragment, "POST", methodName, isLoadingVisible,
                content);
    }

    /**
     * GET with an empty body and no tag.
     */
    public URLConnectionDirectDataFrag(Fragment fragment, boolean isLoadingVisible) {
        createConnection(fragment, "GET", "", isLoadingVisible);
    }

    /**
     * GET that carries a content tag.
     */
    public URLConnectionDirectDataFrag(Fragment fragment,
                                       boolean isLoadingVisible, String content) {
        createConnection(fragment, "GET", "", isLoadingVisible, content);

    }

    /**
     * Must be called on the UI thread before execute, so the later closeConnection has a dialog to
     * dismiss.
     */
    public void startLoading() {
        if (isLoadingVisible) {
            View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.custom_loading_screen, null);
            loadDialog = new Dialog(fragment.getActivity(), R.style.DialogTheme);
            loadDialog.setContentView(dialogView);
            loadDialog.show();
            // Marked non-cancelable, so only closeConnection removes it.
            loadDialog.setCancelable(false);

        }
    }

    /**
     * Without a content argument the tag stays null, which later selects one-minute timeouts and
     * the three-argument callback.
     */
    private void createConnection(Fragment fragment, String methodType,
                                  String param, boolean isLoadingVisible) {
        this.fragment = fragment;
        this.methodType = methodType;
        this.postData = param;
        this.isLoadingVisible = isLoadingVisible;
    }

    private void createConnection(Fragment fragment, String methodType,
                                  String param, boolean isLoadingVisible, String content) {
        this.fragment = fragment;
        this.methodType = methodType;
        this.postData = param;
        this.content = content;
        this.isLoadingVisible = isLoadingVisible;
    }

    /**
     * Asks the host Activity's ConnectivityManager for the active network; if none is connected,
     * it raises the no-internet alert (when dialogs are enabled) and returns false.
     */
    public boolean isConnection() {

        ConnectivityManager cm = (ConnectivityManager) fragment.getActivity()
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
     * After one dismissal the field is null, so further calls do nothing.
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

        // Left as "" for non-timeout exceptions; parsing "" fails in onPostExecute, which then
        // shows the server-error alert.
        String result = "";
        HttpURLConnection urlConnection = null;
        try {
            methodName = url[0];
            String cookie = "";

            loginService = LoginService.getInstance();
            // Builds the Cookie header as "key=value;" pairs back to back, e.g. {sid=abc, lang=en}
            // gives "sid=abc;lang=en;", in map iteration order. It stays empty when there is no
            // session info.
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
            // Because redirects are not followed, a 3xx status is returned as is and takes the
            // non-200 branch.
            urlConnection.setInstanceFollowRedirects(false);

            // Requests carrying a content tag get a longer timeout
            if (content != null && !content.isEmpty()) {
                // Ten minutes (600000 ms) for both connect and read, against 60000 ms, one minute,
                // on the other path.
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

            // doOutput is set before connect so the body can be written; GET requests send no
            // body.
            if (methodType.equals("POST")) {
                System.out.println("Post Data " + postData);
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                DataOutputStream wr = new DataOutputStream(
                        urlConnection.getOutputStream());
                // The body is written as UTF-8 bytes.
                wr.write(postData.getBytes("UTF-8"));
                wr.flush();
                wr.close();
            } else {

                urlConnection.setDoInput(true);
                urlConnection.connect();
            }
            int responseCode = urlConnection.getResponseCode();
            // Statuses of 400 and above are read from the error stream so they reach the
            // returnCode check.
            InputStream is = responseCode >= 400 ? urlConnection.getErrorStream()
                    : urlConnection.getInputStream();

            // Envelope parsed again on the UI thread, e.g. status 500 with body "fail" becomes
            // {"returnData":"fail","returnCode":500}.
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
            // Needed for the exception paths, which skip the disconnect inside the try block.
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
            // The timeout alert is raised only while a fragment is held; errorConnection also
            // dismisses the dialog.
            if (result.equals(TIME_OUT_ERROR)) {
                if (fragment != null) {
                    errorConnection(R.string.network_timeout);
                }

            } else {
                // The dialog is dismissed before parsing, so it closes on both the success and the
                // error outcomes.
                closeConnection();
                System.out.println("Result : " + result);

                JSONObject jsonObject = new JSONObject(result);
                int returnCode = jsonObject.optInt("returnCode");
                String returnData = jsonObject.optString("returnData");
                if (returnCode == 200) {
                    // A 200 response with exactly this body is shown as an error, whatever
                    // isLoadingVisible is.
                    if (returnData.equals("An error occurred while processing request")) {

                        showError(returnCode, returnData);
                    } else {
                        // With a non-empty tag the Fragment must implement
                        // CustomizeUrlConnectionListener, otherwise URLConnectionListener; a wrong
                        // type makes the cast throw, and the catch shows the server-error alert.
                        if (content != null && !content.isEmpty()) {
                            processFinish(methodName, returnCode, returnData, content);
                        } else {
                            processFinish(methodName, returnCode, returnData);
                        }
                    }
                } else {
                    // When dialogs are off, a non-200 result reaches neither an alert nor the
                    // callback.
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
            // Reached for an unparsable result such as "", an error body starting with "{" that is
            // not valid JSON, a failed cast, or an exception thrown by the callback.
            errorConnection(R.string.server_error);
        }
    }

    /**
     * Delivers the successful body to the Fragment through URLConnectionListener.
     */
    private void processFinish(String methodNameServ, int returnCode,
                               String returnData) {
        URLConnectionListener listener = (URLConnectionListener) fragment;
        listener.processFinish(methodNameServ, returnCode, returnData);
    }

    private void processFinish(String methodNameServ, int returnCode,
                               String returnData, String content) {
        CustomizeUrlConnectionListener listener = (CustomizeUrlConnectionListener) fragment;
        listener.processFinish(methodNameServ, returnCode, returnData, content);
    }

    /**
     * Collects the whole stream using the default charset; a null stream, possible from
     * getErrorStream when no body exists, yields "".
     */
    private String streamToString(InputStream is) {
        String responseStr = "";
        if (is != null) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            try {
                // Line breaks are dropped, so the body arrives as one line; a read error fails
                // the whole request.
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
     * Alert with one button; button 1 recreates the host Activity only when the status was 205.
     */
    private void showError(final int code, String msg) {

        AlertView alertView = new AlertView(fragment.getActivity(), msg);
        alertView.setButton(R.string.ok);
        alertView.setListener(new AlertViewListener() {
            @Override
            public void onClickListener(int buttonType) {
                if (buttonType == 1 && code == 205) {
                    fragment.getActivity().recreate();
                }

            }
        });
        alertView.showAlert(true);
    }

    /**
     * Dismisses the dialog, then, if dialogs are enabled, offers refresh and cancel. Refresh
     * starts a new request through Common with the same path and body, chosen by methodType, since
     * this AsyncTask instance cannot run again.
     */
    private void errorConnection(int msgId) {

        closeConnection();
        if (isLoadingVisible) {
            AlertView alertView = new AlertView(fragment.getActivity(), msgId);
            alertView.setButton(R.string.refresh, R.string.cancel);
            alertView.setListener(new AlertViewListener() {
                @Override
                public void onClickListener(int buttonType) {

                    if (buttonType == 1) {
                        if (methodType.equals("GET")) {
                            Common.getConnection(fragment.getActivity(), methodName);
                        } else {
                            Common.postConnection(fragment.getActivity(), methodName,
                                    postData);
                        }

                    }

                }
            });
            alertView.showAlert(true);
        }

    }

}
