/*
 * Lets the user change their password by entering the old, new and confirm values. The values are
 * checked on the device, then sent to the shared login service, which reports back through a
 * listener. On success the auth container is replaced with the login screen and the server message
 * is shown. On failure all three fields are cleared and an alert shows the message. The reset and
 * cancel buttons share one click listener that chooses the action by view id, and cancel finishes
 * the host activity.
 */
package com.crystal.wallethr.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginListener;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.google.android.material.button.MaterialButton;

public class PasswordResetFragment extends Fragment {

    private static final String TAG = "PasswordResetFragment";

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;
    private MaterialButton mResetButton;
    private MaterialButton mCancelButton;

    private CoreAppLoginService loginService;

    private View rootView;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // mContext is already set here because the fragment lifecycle runs onAttach before
        // onCreateView. The response callbacks below make the same call after Common.startLoading.
        Common.closeConnection(mContext);
        initializeViewsAndMemberVariables();
        return rootView;
    }

    /**
     * Sets the context and the singleton service that onLoginClicked and its callbacks rely on, so
     * these must be ready before any view or click is handled.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext         = activity;
        loginService          = CoreAppLoginService.getSingleton();
    }


    /**
     * Must run after rootView is inflated, since every lookup goes through it. Both buttons get
     * the same listener instance.
     */
    private void initializeViewsAndMemberVariables() {
        mOldPassword        = (EditText) rootView.findViewById(R.id.et_old_password);
        mNewPassword        = (EditText) rootView.findViewById(R.id.et_new_passoword);
        mConfirmPassword    = (EditText) rootView.findViewById(R.id.et_confirm_password);
        mResetButton        = (MaterialButton) rootView.findViewById(R.id.btn_reset);
        mResetButton.setOnClickListener(mBtnClickListener);

        mCancelButton        = (MaterialButton) rootView.findViewById(R.id.btn_cancel);
        mCancelButton.setOnClickListener(mBtnClickListener);
    }


    /**
     * The checks run in order and stop at the first failure with a toast, so no request is sent.
     * Example: old "abc", new "x1", confirm "x2" passes the three empty checks, fails the equality
     * check and shows the mismatch toast. The trimmed values are the ones compared and sent.
     */
    private void onLoginClicked() {
        final String oldPwd    = mOldPassword.getText().toString().trim();
        final String newPwd    = mNewPassword.getText().toString().trim();
        final String cnfPwd    = mConfirmPassword.getText().toString().trim();

        try {
            if (StringUtil.isNullOrEmpty(oldPwd)) { //validate old password
                Util.showToast(mContext, getString(R.string.old_pasword_not_empty), Toast.LENGTH_SHORT);
                return;
            } else if (StringUtil.isNullOrEmpty(newPwd)) { //validate new password
                Util.showToast(mContext, getString(R.string.new_pasword_not_empty), Toast.LENGTH_SHORT);
                return;
            } else if (StringUtil.isNullOrEmpty(cnfPwd)) { //validate confirm password
                Util.showToast(mContext, getString(R.string.conform_pasword_not_empty), Toast.LENGTH_SHORT);
                return;
            }

            else if (!newPwd.equals(cnfPwd)) {
                Util.showToast(mContext, getString( R.string.password_mismatch), Toast.LENGTH_SHORT);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the loading state before the asynchronous call. Each listener callback calls
        // Common.closeConnection before doing anything else.
        Common.startLoading(mContext);

        loginService.doReLogin( oldPwd, newPwd, cnfPwd,false,
                new LoginListener() {

                    @Override
                    public void onLoginComplete(String message, String data) {
                        Common.closeConnection(mContext);
                        navigateToLoginFragment();
                        Util.showToast(mContext, message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onLoginFailed(String message, int code) {
                        // The fields are cleared so that a retry starts from empty input rather
                        // than resending the rejected values.
                        Common.closeConnection(mContext);
                        mOldPassword.setText("");
                        mNewPassword.setText("");
                        mConfirmPassword.setText("");

                        showLoginFailedDialog(message);
                    }
                });
    }

    /**
     * getActivity() returns null once the fragment is detached, and then the navigation is
     * skipped. commitAllowingStateLoss lets a late server response replace the fragment even after
     * the activity has saved its state, where commit() would throw. The new LoginFragment takes
     * the fl_authLoginContainer slot with slide animations.
     */
    private void navigateToLoginFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            CrystalLog.v(TAG, "Navigating to LoginFragment");
            activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pull_in_right, R.anim.push_out_left)
                    .replace(R.id.fl_authLoginContainer, LoginFragment.getLoginFragment(false))
                    .commitAllowingStateLoss();
        }
    }

    private final View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_cancel) {
                getActivity().finish();
            } else if (id == R.id.btn_reset) {
                onLoginClicked();
            }
        }
    };

    /**
     * The positive button has a null listener, so OK only dismisses the dialog. Any exception
     * while building or showing it is logged rather than thrown.
     */
    public void showLoginFailedDialog(String msg) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

            alertDialog.setTitle(getString(R.string.passord_reset_failed));
            alertDialog.setMessage(msg);

            alertDialog.setPositiveButton(android.R.string.ok, null);

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Holds at most one progress dialog, which showProgress and hideProgress share.
     */
    private ProgressDialog progressDialog;

    /**
     * A dialog that is already showing is dismissed before the new one replaces the field, so two
     * never stack. The cancel listener is attached only when one is given.
     */
    public ProgressDialog showProgress(String message,
                                       DialogInterface.OnCancelListener cancelListener) {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            progressDialog.dismiss();

        this.progressDialog = DialogHelper.showProgressDialog(getActivity(), null, message, true, true);
        if (cancelListener != null)
            this.progressDialog.setOnCancelListener(cancelListener);

        return this.progressDialog;
    }

    /**
     * Returns whether a dialog was visible just before it was dismissed, and false when there was
     * none. The field is always reset to null, so a second call returns false.
     */
    public boolean hideProgress() {
        boolean isActive = false;
        if (this.progressDialog != null) {
            isActive = this.progressDialog.isShowing();
            this.progressDialog.dismiss();
        }

        this.progressDialog = null;
        return isActive;
    }

    /**
     * Static method that returns the instance of {@link PasswordResetFragment}
     *
     * @return instance of {@link PasswordResetFragment}
     */
    public static PasswordResetFragment getPasswordResetFragment() {
        return new PasswordResetFragment();
    }


}
