/*
 * Entry screen that waits for the background service connection and then shows the matching login
 * fragment. onCreate finishes at once when launched with EXIT_APP and shows a warning when
 * offline. It then either calls continueUI directly or polls through waitForServiceToStart on the
 * UIThread handler every 500 ms until the service reports connected. continueUI inflates the
 * layout and picks the server setup, password reset or login fragment from CoreAppLoginService
 * state and the stored companies. onDestroy cancels pending polls, and Back must be pressed twice
 * within two seconds to leave the app.
 */
package com.crystal.wallethr.ui.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.WalletHRServiceClient;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.ConnectionUtil;
import com.crystal.wallethr.core.util.PreferenceHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.fragments.LoginFragment;
import com.crystal.wallethr.ui.fragments.LoginHelpDialogFragment;
import com.crystal.wallethr.ui.fragments.PasswordResetFragment;
import com.crystal.wallethr.ui.fragments.ServerLoginFragment;
import com.crystal.wallethr.ui.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    /**
     * True for two seconds after the first Back press; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    // Preference key holding the app version number
    public static final String VERSION_NUMBER = "APP_VERSION_NUMBER";

    private TextView appTitle;
    private LoginService loginService;
    private TextView mCannotAccess;
    /**
     * Created in onCreate, so it posts to the main thread's looper. The service polling uses it so
     * that onDestroy can cancel the pending runnables.
     */
    private Handler UIThread;

    private View.OnClickListener mCannotLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHelpDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = LoginService.getInstance();
        UIThread = new Handler();
        // An intent with EXIT_APP set to true finishes the activity before any UI or service work
        // is done.
        boolean exitApp = getIntent().getBooleanExtra("EXIT_APP", false);
        if (exitApp) {
            finish();
            return;
        }
        if (!ConnectionUtil.isNetworkConnected(getApplicationContext()))
            Util.showConnectionToast(getApplicationContext(), getString(R.string.no_connection_available));
        // The layout is only set in continueUI, so the screen stays blank until the service is
        // connected.
        if (!WalletHRServiceClient.getInstance(this).isServiceConnected()) {
            WalletHRServiceClient.getInstance(this).connectIfNot(true);
            waitForServiceToStart();
        } else {
            continueUI();
        }
    }

    private void waitForServiceToStart() {
        if (WalletHRServiceClient.getInstance(this).isServiceConnected()) {
            continueUI();
        } else {
            // Re-posts itself every 500 ms with no retry limit. The loop ends only when the
            // service connects or onDestroy removes the callbacks.
            UIThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForServiceToStart();
                }
            }, 500);
        }
    }

    private void continueUI() {
        // Both flags are read before inflating, so the fragment choice below uses the login state
        // at this moment.
        final boolean passwordExpired = CoreAppLoginService.getSingleton().isPasswordExpired();
        boolean askPassword = CoreAppLoginService.getSingleton().isRequiredLogin();
        setContentView(R.layout.activity_login);

        appTitle = (TextView) findViewById(R.id.tv_app_title_label);
        Typeface typface = Typeface.createFromAsset(getAssets(), "fonts/RibbonsAndBanners.ttf");
        mCannotAccess = (TextView) findViewById(R.id.login_cannot_access_text);
        if (mCannotAccess != null) {
            mCannotAccess.setOnClickListener(mCannotLoginClickListener);
        }

        try {
            // Without a base URL or any stored company, the user goes to ServerLoginFragment
            // first. Otherwise, when the service or SettingsFragment requires a password, an
            // expired password leads to PasswordResetFragment and any other case to
            // LoginFragment(true). When no password is required, LoginFragment(false) is shown.
            if (CoreAppLoginService.getSingleton().hasBaseUrl() && hasCompanies()) {
                if (askPassword || SettingsFragment.askPassword(this)) {
                    if (passwordExpired) {
                        // commitAllowingStateLoss lets the transaction run even if the activity
                        // state was already saved, which can happen because this may run from a
                        // delayed poll.
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_authLoginContainer, PasswordResetFragment.getPasswordResetFragment()).commitAllowingStateLoss();
                    } else
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_authLoginContainer, LoginFragment.getLoginFragment(true)).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().add(R.id.fl_authLoginContainer, LoginFragment.getLoginFragment(false)).commitAllowingStateLoss();
                }
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_authLoginContainer, new ServerLoginFragment()).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // A failed transaction is only logged, leaving the container empty.
            CrystalLog.e(TAG, "Fragment transaction failed", e);
        }
    }

    private void loadSettings() {
        // When the sync completes the user goes to the dashboard; a failed sync does nothing, so
        // the user stays on this screen.
        ManualSync sync = new ManualSync(LoginActivity.this) {
            @Override
            protected void syncCompleted() {
                HelperUtils.gotoDashboardScreen(LoginActivity.this);
            }

            @Override
            protected void syncFailed() {
            }
        };
        ApiService apiService = new ApiService(LoginActivity.this);
        List<SyncTask> tasks = new ArrayList<>();
        tasks.add(apiService.getModuleSettingsSyncHelper().getSyncTask(LoginActivity.this, sync, false));
        sync.start(tasks);
    }

    private boolean alreadyLoggedIn() {
        return CoreAppLoginService.getSingleton().isLoggedIn();
    }

    private void showHelpDialog() {
        final LoginHelpDialogFragment dialogFragment = new LoginHelpDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "helpDialog");
    }

    private void isNewUpdate() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final String currentVersionNumber = pInfo.versionName;
            String versionNumber = PreferenceHelper.getPreference(this, VERSION_NUMBER);
            // A first run with no stored version, or any change of versionName, wipes the default
            // shared preferences and every table in WalletDatabase.TABLES. The new version is
            // stored last, so the next launch with the same version skips the wipe.
            if (StringUtil.isNullOrEmpty(versionNumber) || !currentVersionNumber.equals(versionNumber)) {
                SharedPreferences.Editor sP = PreferenceManager.getDefaultSharedPreferences(this).edit();
                // commit writes synchronously, so the clear has finished before the tables are
                // deleted.
                sP.clear().commit();
                resetDatabase();
                PreferenceHelper.setPreference(this, VERSION_NUMBER, currentVersionNumber);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void resetDatabase() {
        for (Class tableClass : WalletDatabase.TABLES)
            WalletDatabase.getHelper(LoginActivity.this).getTableHelper(tableClass).delete(null, null, null);
    }

    private boolean hasCompanies() {
        boolean hasCompanies = false;
        DataSetHelper<WalletDatabase> mDbHelper = null;
        try {
            mDbHelper = WalletDatabase.getHelper(this);
            List<CompanyItemModel> companyItemModels = mDbHelper.getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            // A null or empty list, or any exception while reading, counts as no companies.
            if (companyItemModels != null && companyItemModels.size() > 0) hasCompanies = true;
        } catch (Exception e) {
            CrystalLog.d(TAG, "Companies list is empty");
        } finally {
            // The helper is closed in finally so it is released on both the success and the
            // exception path.
            if (mDbHelper != null) mDbHelper.close();
        }
        return hasCompanies;
    }

    @Override
    protected void onDestroy() {
        if (UIThread != null) {
            // Removes pending waitForServiceToStart runnables so the loop stops calling continueUI
            // on a destroyed activity.
            UIThread.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // finishAffinity also closes the other activities below this one in the task, so the
            // whole app stack is left, not just this screen.
            ActivityCompat.finishAffinity(this);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getApplicationContext(), "Tap again to Exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Resets after 2000 ms, so a second press later than that only shows the toast
                // again.
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
