/*
 * Runs the login screen: it fills a company spinner from the local wallet database, signs the user
 * in with the chosen company, username and password, and then starts the work that follows a
 * login. A successful login starts a ManualSync of modules, menus, module settings and my-info.
 * When that sync completes, the FCM token is registered twice in a chain: first as WalletHR
 * through GcmRegistrationListener, then as TaskManager through GcmRegistrationListener1, and only
 * then does PasscodeActivity open. In relogin mode the username and company are locked to the
 * stored ones. Each resume checks phone-state and location permissions and, when a session exists,
 * posts an audit-log entry.
 */
package com.crystal.wallethr.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.NewScreens_March_2022.ResetPasswordActivity;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment {

    /**
     * Used both as the log tag and as the page name sent in the audit log, so renaming the class's
     * tag also changes what the server records.
     */
    private static final String TAG = "LoginFragment";
    /**
     * Must match the case checked in onRequestPermissionsResult, or denied results are silently
     * ignored.
     */
    private static final int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 123;

    /**
     * Read from the arguments in onAttach, which runs before onCreateView, so
     * initializeViewsAndMemberVariables already sees the right value.
     */
    private boolean mRelogin = false;
    /**
     * Bundle key shared by the getLoginFragment factory and onAttach.
     */
    private static final String RELOGIN_REQUIRED = "Relogin_Required";

    private EditText mUsername;
    private EditText mPassword;
    private ProgressDialog progressDialog;
    private Spinner mCompanySpinner;

    private MaterialButton mLoginButton;
    private MaterialButton mCancelButton;
    LinearLayout forgotpass;
    private CoreAppLoginService loginService;

    /**
     * Backing list for the spinner adapter. It is only replaced when a query returns rows, so it
     * stays null when no company is stored.
     */
    private List<CompanyItemModel> mCompanyList;
    /**
     * Every stored company, reloaded on each resume. Its String.valueOf form is sent as the
     * audit-log company name.
     */
    private List<CompanyItemModel> CompanyName;

    private Context mContext;
    private View rootView;

    String InsertDate1, InsertDate2;

    /**
     * First stage of the post-sync chain. The token comes from default shared preferences and is
     * an empty string when none was saved. The WalletHR registration reports to
     * GcmRegistrationListener, which starts the second stage.
     */
    void onSyncCompleted() {
        String token = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("GCM_Registration_Id", "");
        String deviceId = HelperUtils.getPhoneIMEI(getContext());
        Log.e("FCM Token", token);
        String mobileOs = "FCM";
        String activationName = "WalletHR";
        ApiService apiservice = new ApiService(getContext());
        apiservice.sendGcmRegistrationId(token, deviceId, mobileOs, activationName, new RequestCompletedListenerWrapper<>(getContext(), GcmRegistrationListener));

    }
    /**
     * Second and final stage of the registration chain, reached only after the WalletHR
     * registration succeeded. A success here marks the new token as sent and opens
     * PasscodeActivity.
     */
    private RequestListener<Object> GcmRegistrationListener1 = new RequestListener<Object>() {
        @Override
        public void onSuccess(String message, Object result) {
            DashboardActivity.storeGcmNewTokenUpdateStatus(getContext(), true);
            CrystalLog.d("FCM GcmNewToken Server response: ", "success: " + message);
            Common.closeConnection(mContext);
            LocalDateTime myObj = LocalDateTime.now();
            DateTimeFormatter myFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
            String FormateDate = myObj.format(myFormatter);
            Intent i =new Intent(getActivity(),PasscodeActivity.class);
            startActivity(i);
        }

        @Override
        public void onError(String message, int responseCode) {
            CrystalLog.d( "FCM GcmNewToken Server response: ","Error: " + message);
            Common.closeConnection(mContext);
            // Only a 503 leaves this screen, for the maintenance screen. Any other error is logged
            // and the user stays on the login form.
            if(responseCode == 503)
            {
                Intent i = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                startActivity(i);
            }
        }
    };
    /**
     * Stage one's listener. On success it registers the same token and device id again under the
     * TaskManager name and hands the reply to GcmRegistrationListener1, so the passcode screen
     * waits for both registrations.
     */
    private RequestListener<Object> GcmRegistrationListener = new RequestListener<Object>() {
        @Override
        public void onSuccess(String message, Object result) {

            DashboardActivity.storeGcmNewTokenUpdateStatus(getContext(), true);

            CrystalLog.d("FCM GcmNewToken Server response: ", "success: " + message);
            Common.closeConnection(mContext);

            String token = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("GCM_Registration_Id", "");
            String deviceId = HelperUtils.getPhoneIMEI(getContext());

            String mobileOs = "FCM";
            String activationName = "TaskManager";

            ApiService apiservice = new ApiService(getContext());
            apiservice.sendGcmRegistrationId(token, deviceId, mobileOs, activationName, new RequestCompletedListenerWrapper<>(getContext(), GcmRegistrationListener1));

        }

        @Override
        public void onError(String message, int responseCode) {
            CrystalLog.d("FCM GcmNewToken Server response: ", "Error: " + message);
            Common.closeConnection(mContext);
            // Same 503 handling as the final stage. On any other error the chain stops here and
            // the TaskManager registration is never sent.
            if(responseCode == 503)
            {
                Intent i = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                startActivity(i);
            }
        }
    };

    /**
     * One listener serves both buttons and picks the branch by view id.
     */
    private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.btn_login:
                    LocalDateTime myObj = LocalDateTime.now();
                    DateTimeFormatter myFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
                    String FormateDate = myObj.format(myFormatter);
                    // Records the click time as HH:mm:ss, for example 14:05:09, before the login
                    // request starts.
                    InsertDate1 = FormateDate;
                    onLoginClicked();
                    break;
                case R.id.btn_cancel:
                    // Cancel leaves through the activity's own back handling instead of closing
                    // the fragment directly.
                    getActivity().onBackPressed();
                    break;
            }
        }
    };

    /**
     * Stores the flag in the fragment arguments rather than a field, so the framework restores it
     * when the fragment is recreated.
     */
    public static LoginFragment getLoginFragment(boolean reloginRequired) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(RELOGIN_REQUIRED, reloginRequired);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // rootView must be set before initializeViewsAndMemberVariables runs, because every lookup
        // there goes through it.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initializeViewsAndMemberVariables();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity kept here is the context used by toasts, dialogs, the spinner adapter and
        // the Common loading calls.
        this.mContext = activity;
        loginService = CoreAppLoginService.getSingleton();
        if (getArguments() != null) {
            // Without arguments mRelogin keeps its default false, and the fragment acts as a fresh
            // login.
            mRelogin = getArguments().getBoolean(RELOGIN_REQUIRED);
        }
    }

    /**
     * Binds the views and loads the company list. In relogin mode only the company saved under the
     * CompanyId preference is loaded. Otherwise every company row is loaded.
     */
    private void initializeViewsAndMemberVariables() {
        mUsername = (EditText) rootView.findViewById(R.id.et_username);
        mPassword = (EditText) rootView.findViewById(R.id.et_password);
        mLoginButton = (MaterialButton) rootView.findViewById(R.id.btn_login);
        mLoginButton.setOnClickListener(mBtnClickListener);
        mCancelButton = (MaterialButton) rootView.findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(mBtnClickListener);
        mCompanySpinner = (Spinner) rootView.findViewById(R.id.spn_company_names);
        forgotpass = (LinearLayout)rootView.findViewById(R.id.forgotpass);

        if (mRelogin) {
            DataSetHelper<WalletDatabase> walletDatabase = null;
            try {
                walletDatabase = WalletDatabase.getHelper(getActivity());
                TableHelper<CompanyItemModel> companyDbHelper = walletDatabase.getTableHelper(CompanyItemModel.class);
                // Falls back to -1 when no company was saved. The query then matches only a row
                // whose _id is -1.
                int companyId = PreferenceHelper.getPreferenceInt(getActivity(), "CompanyId", -1);
                String username = PreferenceHelper.getPreference(getActivity(), "Username");
                // The id is an int, so concatenating it into the selection gives a plain numeric
                // filter such as "_id = 7".
                List<CompanyItemModel> companyList = companyDbHelper.getList("_id = " + companyId, null, null, null);
                if(companyList != null && companyList.size() > 0){
                    mCompanyList = companyList;
                }
                // Locking needs exactly one matching company and a stored username. For example,
                // CompanyId 7 with one row and username "ana" fills "ana", clears the password,
                // focuses it, and disables both the username field and the spinner.
                if (mCompanyList != null && mCompanyList.size() == 1 && !StringUtil.isNullOrEmpty(username)) {
                    mUsername.setText(username);
                    mPassword.setText("");
                    mPassword.requestFocus();
                    mUsername.setEnabled(false);
                    mCompanySpinner.setEnabled(false);
                    populateSpinner();
                }
                else{
                    // The activity can be gone by now, so the discrepancy toast is only shown
                    // while one is attached.
                    FragmentActivity activity = getActivity();
                    if(activity != null){
                        Util.showToast(activity, getString(R.string.data_discrepancy), 1);
                    }
                }
            } catch (Exception e) {
                CrystalLog.e("LoadCompany", "Error", e);
            }finally {
                if (null != walletDatabase) {
                    walletDatabase.close();
                }
            }
        } else {
            DataSetHelper<WalletDatabase> walletDatabase =null;
            try {
                walletDatabase = WalletDatabase.getHelper(getActivity());
                TableHelper<CompanyItemModel> companyDbHelper = walletDatabase.getTableHelper(CompanyItemModel.class);
                List<CompanyItemModel> companyList = companyDbHelper.getList(null, null, null, null);
                // A null result would throw here and be caught below, which leaves mCompanyList
                // unchanged.
                if (companyList.size() > 0) {
                    mCompanyList = companyList;
                }
            } catch (Exception e) {
                CrystalLog.e("LoadCompany", "Error", e);
            }finally {
                if (null != walletDatabase) {
                    walletDatabase.close();
                }
            }
        }

        // The forgot-password link opens ResetPasswordActivity on top, without leaving this
        // fragment.
        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ir = new Intent(getActivity(), ResetPasswordActivity.class);
                startActivity(ir);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is rebuilt on every resume from mCompanyList. In relogin mode this repeats
        // the fill already done during view setup.
        if (mCompanyList != null && mCompanyList.size() != 0) {
            populateSpinner();
        } else {
            Util.showToast(mContext, "No company found", 0);
        }
        // Runs on every resume, so a denied permission is asked for again each time the screen
        // returns.
        requestPermissions();

        LoginService service = LoginService.getInstance();
        DataSetHelper<WalletDatabase> walletDatabase = null;
        try {
            walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<CompanyItemModel> CompanyDBHelper = walletDatabase.getTableHelper(CompanyItemModel.class);
            List<CompanyItemModel> companyList = CompanyDBHelper.getList(null, null, null, null);
            // CompanyName is only replaced when rows exist, so it stays null, and is logged as the
            // string "null", if the table is empty.
            if(companyList.size()>0){
                CompanyName = companyList;
            }
        }catch(Exception e){
            CrystalLog.e(TAG, "MobileAuditLog Error", e);
        }finally {
            if (null != walletDatabase) {
                walletDatabase.close();
            }
        }
        // The audit entry is posted only while the login service holds session info, meaning a
        // session is already active.
        if (service.getSessionInfo() != null) {
            String url = service.getBaseURL();
            url = url.replace(":443", "");

            String assoID = service.getUserCode();
            String companyid = service.getSessionInfo().get("cid");
            // String.valueOf on the list gives the list's toString, built from each
            // CompanyItemModel's toString, not a single name.
            String companyname = String.valueOf(CompanyName);

            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(companyname);
            auditLogMobile.setAssociateId(assoID);

            auditLogMobile.setCurrentPage(TAG);
            Gson gson = new Gson();
            // The entry is serialized with Gson and posted to the relative path
            // /Api/MobileAuditLog through Common.postConnection.
            final String jsonString = gson.toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", jsonString, false);
        }
    }

    /**
     * This no-argument method differs from Fragment.requestPermissions(String[], int), which the
     * snackbar actions call. Nothing happens when both permissions are already granted.
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // When the system says to explain the request for either permission, the fragment
            // shows an indefinite snackbar first and asks only when ENABLE is tapped.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar mySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                        getString(R.string.grant_permission), Snackbar.LENGTH_INDEFINITE);
                mySnackbar.setAction("ENABLE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asking through the fragment routes the result to this fragment's
                        // onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
                    }
                });
                mySnackbar.show();
            } else {
                // Asking through ActivityCompat with the activity sends the result to the
                // activity's callback, not to the handler in this fragment.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes fall through untouched. An empty results array is ignored.
        switch (requestCode) {
            case ASK_MULTIPLE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Only two permissions are requested, so only two results are checked
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        // If either permission is denied, the same ENABLE snackbar comes back, so
                        // the user can keep retrying from here.
                        Snackbar mySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                                getString(R.string.grant_permission), Snackbar.LENGTH_INDEFINITE);
                        mySnackbar.setAction("ENABLE", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
                            }
                        });
                        mySnackbar.show();
                    }
                }
        }
    }

    /**
     * Reads the spinner selection, trims both fields and starts the login. The selection is null
     * when the spinner has no adapter or no items, and the method then stops with a toast.
     */
    private void onLoginClicked() {
        CompanyItemModel itemModel = (CompanyItemModel) mCompanySpinner.getSelectedItem();
        if (itemModel == null) {
            Util.showToast(mContext, getString(R.string.select_company), 1);
            return;
        }
        int companyId = itemModel.getCompanyId();
        String username = mUsername.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // The loading state starts here. Login failure, sync failure and each registration reply
        // call Common.closeConnection, but the PasswordExpired path does not.
        Common.startLoading(mContext);
        loginService.doLogin(companyId, username, password, false, new LoginListener() {
            @Override
            public void onLoginComplete(String result, String msg) {
                // For PasswordExpired the reset fragment is added over fl_authLoginContainer
                // without removing this one, so this fragment stays in that container. Every other
                // result goes straight to the data sync.
                if (result.equals("PasswordExpired")) {
                    getFragmentManager().beginTransaction().add(R.id.fl_authLoginContainer, PasswordResetFragment.getPasswordResetFragment()).commit();
                } else {
                    loadModules();
                }
            }

            @Override
            public void onLoginFailed(String message, int responseCode) {
                Common.closeConnection(mContext);
                // A 503 opens the maintenance screen, but the failure dialog and the toast below
                // still run.
                if(responseCode == 503)
                {
                    Intent i = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(i);
                }
                showLoginFailedDialog(message);
                Toast.makeText(getContext(), "Login error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one ManualSync and gives it four tasks created against it, in this order: modules,
     * menus, module settings, my info. Completion leads into the FCM registration chain. Failure
     * only ends the loading state and leaves the user on the login form.
     */
    private void loadModules() {
        ApiService apiService = new ApiService(getActivity());
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }

            @Override
            protected void syncFailed() {
                Common.closeConnection(mContext);
            }
        };

        List<SyncTask> syncTasks = new ArrayList<>();
        syncTasks.add(apiService.getModuleSyncHelper().getSyncTask(getActivity(), manualSync, false));
        syncTasks.add(apiService.getMenuSyncHelper().getSyncTask(getActivity(), manualSync, false));
        syncTasks.add(apiService.getModuleSettingsSyncHelper().getSyncTask(getActivity(), manualSync, false));
        syncTasks.add(apiService.getMyInfoSyncHelper().getSyncTask(getActivity(), manualSync, false));
        manualSync.start(syncTasks);
    }

    /**
     * Writes each module with insertOrUpdate on one writable database. An exception stops the loop
     * and is logged, and rows written before it stay because no transaction wraps them.
     */
    private void saveModulesList(List<ApiModuleModel> modules) {
        CrystalLog.v(TAG, "Saving modules in DB");
        DataSetHelper<WalletDatabase> walletDatabase = null;
        SQLiteDatabase db = null;
        try {
            walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<ApiModuleModel> tableHelper = walletDatabase.getTableHelper(ApiModuleModel.class);
            db = walletDatabase.getWritableDatabase();
            for(ApiModuleModel model: modules) {
                tableHelper.insertOrUpdate(db, model);
            }
        } catch (Exception e) {
            CrystalLog.e("Load Modules in table", "Error", e);
        } finally {
            // The SQLiteDatabase is closed before its helper, on success and on error alike.
            if (null != db) {
                db.close();
            }

            if (null != walletDatabase) {
                walletDatabase.close();
            }
        }
    }

    /**
     * Same pattern as saveModulesList, applied to module settings. An empty list still opens and
     * closes the database without writing.
     */
    private void saveModuleSettingsList(List<ApiModuleSettingModel> settings) {
        CrystalLog.v(TAG, "Saving module settings in DB");
        DataSetHelper<WalletDatabase> walletDatabase = null;
        SQLiteDatabase db = null;
        try {
            walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<ApiModuleSettingModel> tableHelper = walletDatabase.getTableHelper(ApiModuleSettingModel.class);
            db = walletDatabase.getWritableDatabase();
            for(ApiModuleSettingModel model: settings) {
                tableHelper.insertOrUpdate(db, model);
            }
        } catch (Exception e) {
            CrystalLog.e("Load Module Settings in table", "Error", e);
        } finally {
            if (null != db) {
                db.close();
            }

            if (null != walletDatabase) {
                walletDatabase.close();
            }
        }
    }

    /**
     * Same pattern applied to menus. A null list throws at the loop and ends up in the catch
     * block.
     */
    private void saveMenusList(List<ApiMenuModel> menus) {
        CrystalLog.v(TAG, "Saving menus in DB");
        DataSetHelper<WalletDatabase> walletDatabase = null;
        SQLiteDatabase db = null;
        try {
            walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<ApiMenuModel> tableHelper = walletDatabase.getTableHelper(ApiMenuModel.class);
            db = walletDatabase.getWritableDatabase();
            for(ApiMenuModel model: menus) {
                tableHelper.insertOrUpdate(db, model);
            }
        } catch (Exception e) {
            CrystalLog.e("Load menus in table", "Error", e);
        } finally {
            if (null != db) {
                db.close();
            }

            if (null != walletDatabase) {
                walletDatabase.close();
            }
        }
    }

    /**
     * Same pattern applied to my-info rows.
     */
    private void saveMyInfo(List<ApiMyInfo> myInfoList) {
        CrystalLog.v(TAG, "Saving my info in DB");
        DataSetHelper<WalletDatabase> walletDatabase = null;
        SQLiteDatabase db = null;
        try {
            walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<ApiMyInfo> tableHelper = walletDatabase.getTableHelper(ApiMyInfo.class);
            db = walletDatabase.getWritableDatabase();
            for(ApiMyInfo model: myInfoList) {
                tableHelper.insertOrUpdate(db, model);
            }
        } catch (Exception e) {
            CrystalLog.e("Load my info in table", "Error", e);
        } finally {
            if (null != db) {
                db.close();
            }

            if (null != walletDatabase) {
                walletDatabase.close();
            }
        }
    }

    /**
     * Same pattern applied to subordinate rows.
     */
    private void saveSubordinatesList(List<ApiMySubordinate> subordinates) {
        CrystalLog.v(TAG, "Saving my subordinates in DB");
        DataSetHelper<WalletDatabase> walletDatabase = null;
        SQLiteDatabase db = null;
        try {
            walletDatabase = WalletDatabase.getHelper(getActivity());
            TableHelper<ApiMySubordinate> tableHelper = walletDatabase.getTableHelper(ApiMySubordinate.class);
            db = walletDatabase.getWritableDatabase();
            for(ApiMySubordinate model: subordinates) {
                tableHelper.insertOrUpdate(db, model);
            }
        } catch (Exception e) {
            CrystalLog.e("Load my subordinates in table", "Error", e);
        } finally {
            if (null != db) {
                db.close();
            }

            if (null != walletDatabase) {
                walletDatabase.close();
            }
        }
    }

    private void populateSpinner() {
        // ArrayAdapter labels each row with CompanyItemModel's toString, and the spinner returns
        // the model itself from getSelectedItem, which onLoginClicked relies on.
        ArrayAdapter<CompanyItemModel> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, mCompanyList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCompanySpinner.setAdapter(adapter);
    }

    /**
     * Shows the server's failure message in a dialog. Any exception while building or showing it,
     * for example a null message or a detached fragment, is logged instead of thrown.
     */
    public void showLoginFailedDialog(String message) {
        try {
            String caption = getString(R.string.login_failed);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setTitle(caption);
            alertDialogBuilder.setMessage(message);
            // For an update message, OK opens the app's store page, first with the market scheme
            // and then with the web address if no app can handle it.
            if (message.contains("Please update the app")) {
                alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    String appPackageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                });
            } else
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } catch (Exception e) {
            Log.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * A dialog still on screen is dismissed before being replaced, so only the newest one is tracked.
     * The cancel listener is optional.
     */
    public ProgressDialog showProgress(String message, DialogInterface.OnCancelListener listener) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The new dialog replaces the tracked one, so hideProgress only ever dismisses the latest.
        progressDialog = DialogHelper.showProgressDialog(getActivity(), null, message, true, true);
        if (listener != null) {
            progressDialog.setOnCancelListener(listener);
        }
        return progressDialog;
    }


    /**
     * Returns true only if a tracked dialog was on screen. The field is always cleared, so the
     * next showProgress starts fresh, and a call with nothing tracked returns false.
     */
    public boolean hideProgress() {
        boolean result = false;
        if (progressDialog != null) {
            result = progressDialog.isShowing();
            progressDialog.dismiss();
        }

        progressDialog = null;
        return result;
    }


}
