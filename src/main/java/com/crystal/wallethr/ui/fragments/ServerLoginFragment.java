/*
 * Lets the user enter a server address, checks it, stores it on the shared CoreAppLoginService and
 * fetches the company list from that server. A Connect click runs through handlerConnectClick,
 * baseUrlHandler and loadCompanies. The answer arrives in mRequestListener, which on success
 * writes each company to the local WalletDatabase and replaces this fragment with LoginFragment in
 * the activity's container. Errors show an alert. Common.startLoading in loadCompanies is paired
 * with either Common.closeConnection or Common.NewCookie in the listener. The typed address
 * survives recreation through the saved-instance bundle under the URL key.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.regex.Pattern;

public class ServerLoginFragment extends Fragment {

    private static final String TAG = "ServerLoginFragment";

    private EditText mServerUrlText;
    private MaterialButton mCancelButton;
    private MaterialButton mConnectButton;
    private CoreAppLoginService loginService;
    private ProgressDialog progressDialog;
    private View rootView;
    private static final String APP_VERSION = "1.0.0.0";

    /**
     * Bundle key for the text in the address field; it is written in onSaveInstanceState and read
     * back in initializeViewsAndMemberVariable.
     */
    public static final String URL = "Url";

    /**
     * One listener serves both buttons, which are told apart by view id. Cancel sends the whole
     * task to the background with moveTaskToBack instead of finishing the activity.
     */
    private View.OnClickListener mButtonClickListener=new View.OnClickListener(){
        public void onClick(View iv){
           switch(iv.getId()){
               case R.id.btn_cancel: {
                   getActivity().moveTaskToBack(true);
                   break;
               }
               case R.id.btn_connect:
                   handlerConnectClick();
                   break;
               default:
                   break;
           }
        }
    };

    /**
     * Only a zero-length string is rejected here; text made only of spaces passes on and is
     * trimmed in baseUrlHandler.
     */
    private  void handlerConnectClick(){
        String url=mServerUrlText.getText().toString();
        if(TextUtils.isEmpty(url)){
            showErrorDialog(getString(R.string.url_cant_be_empty));
            return;
        }
        else {
            baseUrlHandler(url);
            return;
        }
    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_server_login,container,false);
        // Runs after rootView is assigned, because every view lookup inside goes through it.
        initializeViewsAndMemberVariable(savedInstanceState);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        loginService=CoreAppLoginService.getSingleton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }


    private void initializeViewsAndMemberVariable(Bundle savedInstanceState){

        mServerUrlText=(EditText)rootView.findViewById(R.id.et_server_url);
        mCancelButton=(MaterialButton)rootView.findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(mButtonClickListener);
        mConnectButton=(MaterialButton)rootView.findViewById(R.id.btn_connect);
        mConnectButton.setOnClickListener(mButtonClickListener);

        if(savedInstanceState!=null){
            // Restores the address typed before the fragment was recreated; the empty default
            // leaves the field blank.
            mServerUrlText.setText(savedInstanceState.getString(URL,""));
        }

        forBuildVariant();  // For build variant related codes
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(URL, mServerUrlText.getText().toString());
    }

    private void baseUrlHandler(String baseUrl){
        loginService=CoreAppLoginService.getSingleton();

        String uri=baseUrl.trim();
        if(!uri.startsWith("http"))
            uri="http://"+uri;

        // The pattern accepts only a bare dotted four-part IPv4 address with an optional http or
        // https scheme. Any port or path makes it fail, and the decision is then left to
        // URLUtil.isValidUrl.
        boolean ip=Pattern.compile("^(http:\\/\\/|https:\\/\\/)?(?:(?:1\\d\\d|2[0-5][0-5]|2[0-4]\\d|0?[1-9]\\d|0?0?\\d)\\.){3}(?:1\\d\\d|2[0-5][0-5]|2[0-4]\\d|0?[1-9]\\d|0?0?\\d)$").matcher(uri).matches();
        if(URLUtil.isValidUrl(uri)||ip){
            CrystalLog.v(TAG,"Saving base URL");
            // The base URL is stored on the shared service before getCompanies is called on it.
            loginService.setBaseUrl(uri);
            loadCompanies();
            return;
        }
        else {
            showErrorDialog("Invalid URL");
            return;
        }
    }

    /**
     * Loading companies from the web.
     */
    public void loadCompanies(){
        // Starts the loading indicator that the request listener ends on success, or on an error
        // that is not treated as forbidden.
        Common.startLoading(getContext());
        CrystalLog.v(TAG,"Web call to load companies");
        loginService.getCompanies(mRequestListener);
    }

    /**
     * Receives the answer to the company request. Both callbacks can run after the fragment has
     * left its activity, which is why activity use is guarded by null and isAdded checks.
     */
    private RequestListener<List<CompanyItemModel>> mRequestListener =new RequestListener<List<CompanyItemModel>>() {
        @Override
        public void onSuccess(String tag,List<CompanyItemModel> data){
            CrystalLog.v(TAG,"Company list populated");
            // Order on success: save to the database, end the loading indicator, then navigate.
            saveCompanyList(data);
            Common.closeConnection(getContext());
            navigateToLoginFragment();
        }

        @Override
        public void onError(String message,int code){
            showErrorDialog("Invalid URL");
            CrystalLog.v(TAG,"Error: Company list NOT populated");

            // A 503 also opens the maintenance screen, in addition to the error dialog shown
            // above, unless the answer came after the fragment was detached.
            if (code == 503 && getActivity() != null) {
                Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }

            // A 403 code, or a message equal to the forbidden string resource, goes to
            // Common.NewCookie instead of closeConnection. isAdded is checked first because
            // getString needs an attached fragment; when detached, only the code is tested.
            if (code == 403 || (isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message))) {
                Common.NewCookie(getActivity());
            } else {
                Common.closeConnection(getContext());
            }

        }
    };

    /**
     * Inserts or updates each company one at a time on a writable database. Any exception,
     * including the one a null list causes, is only logged, so the caller still navigates
     * afterwards and rows written before the failure stay. The finally block closes the database
     * and the helper whether or not the loop finished.
     */
    private void saveCompanyList(List<CompanyItemModel> companies){
        CrystalLog.v(TAG,"Saving companies in DB");
        SQLiteDatabase database=null;
        DataSetHelper<WalletDatabase> helper=null;
        try{
            helper=WalletDatabase.getHelper(getActivity());
            TableHelper tableHelper=helper.getTableHelper(CompanyItemModel.class);
            database=helper.getWritableDatabase();
            for(CompanyItemModel model:companies){
                tableHelper.insertOrUpdate(database,model);
            }
        }catch(Exception e){
            CrystalLog.e("LoadCompany","Error",e);
        }
        finally{
            if(database!=null){
                database.close();
            }
            if(helper!=null){
                helper.close();
            }
        }

    }

    public void navigateToLoginFragment(){
        FragmentActivity activity=getActivity();
        // Navigation is skipped entirely when detached, since the fragment manager comes from the
        // activity.
        if(activity!=null){
            CrystalLog.v(TAG,"Navigating to LoginFragment");
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the replacement go through even when the network answer
            // lands after the activity has saved its state, where a plain commit would throw.
            transaction.setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left)
                    .replace(R.id.fl_authLoginContainer,LoginFragment.getLoginFragment(false))
                    .commitAllowingStateLoss();
        }
    }

    public ProgressDialog showProgress(String message,DialogInterface.OnCancelListener listener){
        // Dismisses any dialog still showing before the field is overwritten, so it is not left on
        // screen.
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog= DialogHelper.showProgressDialog(getActivity(),null,message,true,true);
        if(listener!=null)
            progressDialog.setOnCancelListener(listener);
        return  progressDialog;
    }

    /**
     * Returns whether a dialog was on screen before dismissal, and clears the field in every case
     * so the next showProgress starts fresh.
     */
    public boolean hideProgress(){
        boolean result = false;
        if (progressDialog != null) {
            result = progressDialog.isShowing();
            progressDialog.dismiss();
        }
        progressDialog = null;
        return result;
    }

    /**
     * Returns quietly when detached, because the builder needs the activity; failures while
     * building or showing the dialog are only logged.
     */
    public void showErrorDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.error)).setMessage(message).setPositiveButton(android.R.string.ok, null);
            dialog.create().show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    private void forBuildVariant() {

    }
}
