/*
 * Handles sign-in on top of LoginService: it sends credentials and device or app details through
 * AccountWebService, classifies the response, and keeps the result in preferences through
 * PreferenceHelper. A successful login stores the company id, username, encrypted password,
 * display name, user id and server message. Cookies from Set-Cookie headers become the in-memory
 * SessionInfo map. autoLogin replays the stored credentials through doLogin, and the
 * login_required flag blocks that replay after a rejected auto login until a manual login or a
 * password change succeeds. Whether the user is logged in is decided only by whether a user id is
 * stored.
 */
package com.crystal.wallethr.service;

import android.content.Context;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.UserDetails;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.FailedLoginModel;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.EncryptionUtil;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.core.web.WebService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.web.AccountWebService;
import com.google.gson.Gson;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreAppLoginService extends LoginService {

    /**
     * Key read from the JSON inside the login response's "data" object, not a preference key.
     */
    public static final String PasswordExpired = "PasswordExpired";
    public static final String DISPLAY_NAME = "DisplayName";
    public static final String COMPANY_NAME = "CompanyInfo";
    public static final String MESSAGE = "Message";


    /**
     * Casts the shared LoginService instance, so it only works when that instance was created as a
     * CoreAppLoginService; otherwise it throws ClassCastException.
     */
    public static CoreAppLoginService getSingleton() {

        return (CoreAppLoginService) LoginService.getInstance();
    }

    /**
     * Preference keys for the stored login details.
     */
    public static final String USER_ID = "UserId";
    public static final String COMPANY_ID = "CompanyId";
    public static final String PASSWORD = "Password";
    public static final String USERNAME = "Username";
    public static final String BASE_URL = "BaseUrl";
    public static final String DYNAMIC_FEATURE_ADDED = "Dynamic_feature";

    /**
     * Cookie name-to-value pairs from the last successful login or password change. It is null
     * until one of these succeeds, and it is not persisted.
     */
    private Map<String, String> SessionInfo;
    /**
     * Cached copy of the BaseUrl preference; getBaseURL returns this field without reading
     * preferences again.
     */
    private String BaseUrl;

    public Map<String, String> getSessionInfo() {
        return SessionInfo;
    }

    private AccountWebService service;

    public CoreAppLoginService(Context context) {
        super(context);
        // Loaded only once here, so preference changes made other than through setBaseUrl are not
        // seen by getBaseURL.
        BaseUrl = PreferenceHelper.getPreference(context, BASE_URL);
        service = new AccountWebService(context, this);
    }

    // check if registered user login again
    public boolean autoLogin(final LoginListener listener) {
        // Returns false without sending a request when no user id is stored, when reading or
        // decrypting the stored password throws, or when doLogin refuses because login_required is
        // set. Otherwise it returns true once the request is sent, and the outcome reaches the
        // listener.
        if (isLoggedIn()) {

            try {
                // A missing company id comes back as null, and unboxing it into doLogin's int
                // parameter throws; the catch below turns that into false.
                Integer companyId = getCompanyId();
                String username = getUsername();
                String password = getPassword();
                return this.doLogin(companyId, username, password, true, listener);

            } catch (Exception ex) {
                CrystalLog.e("LoginFailed", "Error", ex);
                return false;
            }
        }
        return false;
    }

    @Override
    public String getBaseURL() {
        return BaseUrl;
    }

    /**
     * Updates the cached field and the stored preference together.
     */
    public void setBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
        saveBaseUrl();
    }

    public void saveBaseUrl() {
        PreferenceHelper.setPreference(getContext(), BASE_URL, getBaseURL());
    }

    /**
     * Reads the stored preference rather than the field, and treats a whitespace-only value as
     * absent.
     */
    public boolean hasBaseUrl() {
        String baseUrl = PreferenceHelper.getPreference(getContext(), BASE_URL);
        return !StringUtil.isNullOrWhitespace(baseUrl);
    }

    public void getVersion(RequestListener<Object> requestListener) {
        service.Version(new RequestCompletedListenerWrapper<Object>(getContext(), requestListener));
    }

    public void getCompanies(RequestListener<List<CompanyItemModel>> requestListener) {
        service.GetCompanies(new RequestCompletedListenerWrapper<List<CompanyItemModel>>(getContext(), requestListener));
    }

    /**
     * Sends the login with the device id, app version name and code, and the package name. It
     * returns true as soon as the request is sent, and the outcome arrives later on the listener.
     */
    public boolean doLogin(int CompanyId, final String UserName, final String Password, final boolean autologin, final LoginListener listener) {
        final String uniqueID = HelperUtils.getPhoneIMEI(getContext());
        final String versionName = Helper.getVersionName(getContext());
        final int versionCode = Helper.getVersionCode(getContext());
        final String packageName = Helper.getPackageName(getContext());
        // login_required is set only by an auto login the server rejected, so stored credentials
        // that were refused are not retried on every start.
        if( autologin && isRequiredLogin())
            return false;

        service.Login(CompanyId, UserName, Password, packageName, versionName, versionCode, uniqueID, autologin, new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestCode, int statusCode, Object response, Header[] headers) {

                // The response is checked in order: a non-200 status, a server error model, a
                // failed-login model, then anything that is not a SuccessJsonDataModel. Each of
                // these reports onLoginFailed and stops.
                if( statusCode !=  HttpStatus.SC_OK){

                    listener.onLoginFailed(getErrorMessage(statusCode), statusCode);
                    return;
                }

                if( response instanceof ErrorJsonModel){

                    ErrorJsonModel error = (ErrorJsonModel) response;
                    listener.onLoginFailed(error.getMessage(), statusCode);
                    return;
                }

                if( response instanceof FailedLoginModel){

                    FailedLoginModel failedLogin = (FailedLoginModel) response;

                    // A failed manual login leaves login_required as it was.
                    if (autologin) {
                        setRequiredLogin(true);
                    }
                    listener.onLoginFailed(failedLogin.getError(), statusCode);
                    return;
                }

                if( response instanceof SuccessJsonDataModel == false){

                    listener.onLoginFailed(getContext().getString(R.string.UnableToProcessRequest), statusCode);
                    return;
                }

                SuccessJsonDataModel successLogin = (SuccessJsonDataModel) response;

                // The response is serialized back to JSON to read "msg" and then PasswordExpired
                // inside "data". Any JSONException is swallowed. Example: if "data" has no
                // PasswordExpired, passwordExpired stays false and "msg" is still read.
                Gson gson = new Gson();
                String json = gson.toJson(response);
                JSONObject obj;
                String message = null;
                boolean passwordExpired = false;

                try {
                    obj = new JSONObject(json);
                    message = obj.optString("msg", null);
                    // If "data" is absent, getString throws after "msg" has already been read, so
                    // message keeps its value.
                    String data = obj.getString("data");
                    passwordExpired = new JSONObject(data).getBoolean(PasswordExpired);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Cleared before saving, so login_required is already false even if saving
                    // throws below.
                    setRequiredLogin(false);

                    // Expects the success payload to be UserDetails; any other type throws, and
                    // the catch reports UnableToProcessRequest.
                    UserDetails details = (UserDetails) successLogin.getData();
                    SaveLoginInfo(UserName, Password, details, headers, message);
                    // Password expiry is signalled only by the message passed to onLoginComplete;
                    // the password_expired preference is not written here.
                    if (passwordExpired)
                        listener.onLoginComplete( getContext().getString(R.string.password_expired), UserName);
                    else
                        listener.onLoginComplete( "", UserName);
                }
                catch (Exception ex){
                    listener.onLoginFailed(getContext().getString(R.string.UnableToProcessRequest), statusCode);
                }
            }
        });

        return true;
    }

    /**
     * Changes the password using the old and new values; b is not read. Failures are classified in
     * the same order as in doLogin, but success must be a SuccessJsonModel. On success it clears
     * login_required and password_expired, stores the new encrypted password and cookies, and
     * passes the server message with a null username. It always returns true.
     */
    public boolean doReLogin(final String userCode, final String newPassword, final String oldPassword, final Boolean b, final LoginListener listener) {

        service.ChangePassword(userCode, newPassword, oldPassword, new RequestCompletedListener() {
            @Override
            public void onRequestCompleted(int requestCode, int statusCode, Object response, Header[] headers) {

                if( statusCode !=  HttpStatus.SC_OK){

                    listener.onLoginFailed(getErrorMessage(statusCode), statusCode);
                    return;
                }

                if( response instanceof ErrorJsonModel){
                    ErrorJsonModel error = (ErrorJsonModel) response;
                    listener.onLoginFailed(error.getMessage(), statusCode);
                    return;
                }

                if( response instanceof FailedLoginModel){

                    FailedLoginModel failedLogin = (FailedLoginModel) response;
                    listener.onLoginFailed(failedLogin.getError(), statusCode);
                    return;
                }

                if( response instanceof SuccessJsonModel == false){

                    listener.onLoginFailed(getContext().getString(R.string.UnableToProcessRequest), statusCode);
                    return;
                }

                SuccessJsonModel successLogin = (SuccessJsonModel) response;
                String message = successLogin.getMessage();

                try {
                    setRequiredLogin(false);

                    SaveReLoginInfo(newPassword, headers);
                    setPasswordExpired(false);
                    listener.onLoginComplete( message, null);
                }
                catch (Exception ex){
                    listener.onLoginFailed(getContext().getString(R.string.UnableToProcessRequest), statusCode);
                }
            }
        });

        return true;
    }

    /**
     * Collects cookies from every Set-Cookie header, matching the header name case-insensitively;
     * a repeated cookie name keeps the last value. For example, headers "a=1" and "b=2" give {a=1,
     * b=2}. Any exception propagates to doLogin, which reports UnableToProcessRequest.
     */
    private void SaveLoginInfo(String UserName, String Password, UserDetails details, Header[] headers, String message) throws Exception {

        HashMap<String, String> sessionInfo = new HashMap<String, String>();

        for (Header header : headers){
            if( header.getName().equalsIgnoreCase("Set-Cookie")) {
                List<HttpCookie> cookies = HttpCookie.parse(header.getValue());
                for (HttpCookie cookie : cookies) {
                    sessionInfo.put(cookie.getName(), cookie.getValue());
                }
            }
        }

        // Replaced only after every header has parsed, so a parse error leaves the previous map in
        // place.
        SessionInfo = sessionInfo;

        PreferenceHelper.setPreference(getContext(), COMPANY_ID, details.getCompanyId().intValue());
        PreferenceHelper.setPreference(getContext(), USERNAME, UserName);
        // The password is stored only in encrypted form; getPassword reverses it with
        // EncryptionUtil.Decrypt.
        PreferenceHelper.setPreference(getContext(), PASSWORD, EncryptionUtil.Encrypt(Password));
        PreferenceHelper.setPreference(getContext(), DISPLAY_NAME, details.getDisplayName());
        // The stored user id is what isLoggedIn, and through it autoLogin, checks.
        PreferenceHelper.setPreference(getContext(), USER_ID, details.getUserId().intValue());
        PreferenceHelper.setPreference(getContext(), MESSAGE, message);
    }

    /**
     * Handles cookies the same way as SaveLoginInfo, but persists only the password. The company,
     * username and ids keep their stored values.
     */
    private void SaveReLoginInfo(String Password, Header[] headers) throws Exception {

        HashMap<String, String> sessionInfo = new HashMap<String, String>();

        for (Header header : headers){
            if( header.getName().equalsIgnoreCase("Set-Cookie")) {
                List<HttpCookie> cookies = HttpCookie.parse(header.getValue());
                for (HttpCookie cookie : cookies) {
                    sessionInfo.put(cookie.getName(), cookie.getValue());
                }
            }
        }

        SessionInfo = sessionInfo;

        PreferenceHelper.setPreference(getContext(), PASSWORD, EncryptionUtil.Encrypt(Password));
    }

    private String getErrorMessage(int statusCode) {

        return WebService.getErrorMessage(getContext(),statusCode);
    }

    public boolean isLoggedIn() {
        // Integer.MIN_VALUE is the default that marks a user id as not stored.
        int userId = PreferenceHelper.getPreferenceInt(getContext(), USER_ID, Integer.MIN_VALUE);
        return userId != Integer.MIN_VALUE;
    }

    public Integer getUserId() {
        int userId = PreferenceHelper.getPreferenceInt(getContext(), USER_ID, Integer.MIN_VALUE);
        // Null when no user id is stored.
        return userId == Integer.MIN_VALUE ? null : userId;
    }

    @Override
    public String getUserCode() {

        return getUsername();
    }

    @Override
    public void setUserCode(String userCode) {

        PreferenceHelper.setPreference(getContext(), USERNAME, userCode);
    }

    /**
     * Static, so it calls the static getContext() of LoginService. It returns null when no company
     * id is stored.
     */
    public static Integer getCompanyId() {
        int companyId = PreferenceHelper.getPreferenceInt(getContext(), COMPANY_ID, Integer.MIN_VALUE);
        return companyId == Integer.MIN_VALUE ? null : companyId;
    }

    public String getUsername() {
        return PreferenceHelper.getPreference(getContext(), USERNAME);
    }

    /**
     * Null when no password is stored; otherwise any exception from decryption reaches the caller.
     */
    public String getPassword() throws Exception {
        String oldPassword = PreferenceHelper.getPreference(getContext(), PASSWORD);
        return oldPassword == null ? null : EncryptionUtil.Decrypt(oldPassword);
    }

    public String getDisplayName(){

        return PreferenceHelper.getPreference(getContext(), DISPLAY_NAME);
    }

    public boolean isPasswordExpired() {

        return PreferenceHelper.getPreferenceBoolean(getContext(), getContext().getString(R.string.password_expired), false);
    }

    public void setPasswordExpired(boolean state){

        PreferenceHelper.setPreference(getContext(), getContext().getString(R.string.password_expired), state);
    }
    /**
     * login_required is set only when doLogin's auto login is rejected with a failed-login model,
     * and it is cleared by any successful login or password change.
     */
    public boolean isRequiredLogin() {

        return PreferenceHelper.getPreferenceBoolean(getContext(), getContext().getString(R.string.login_required), false);
    }

    public void setRequiredLogin(boolean state){

        PreferenceHelper.setPreference(getContext(), getContext().getString(R.string.login_required), state);
    }
}
