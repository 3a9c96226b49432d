/*
 * Acts as the startup screen that either sends the user to the login screen or preloads data
 * before opening the dashboard. When no login is needed and the server answers, three requests
 * (modules, menus, module settings) are fired together; each listener stores its list in the local
 * database, closes the connection, raises its completion flag and calls Next(). Next() opens the
 * dashboard only once all three flags are true, so the callbacks may arrive in any order.
 * Forbidden (403) replies renew the cookie instead of raising a flag, and a retry dialog can
 * appear when both the module and menu requests were forbidden.
 */
package com.crystal.wallethr.NewScreens_March_2022;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.MobileRightsHelper;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMenuModel;
import com.crystal.wallethr.beans.ApiModuleModel;
import com.crystal.wallethr.beans.ApiModuleSettingModel;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.service.CoreAppLoginService;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.activities.LoginActivity;
import com.crystal.wallethr.ui.fragments.SettingsFragment;

import java.util.List;
import java.util.stream.Collectors;

public class LoadingActivity extends AppCompatActivity {
    private static final String TAG = "DashboardActivity";
    /**
     * Set by the first back press and cleared two seconds later by a posted runnable; while it is
     * true, a second press exits the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    MobileRightsHelper MobileRights_Helper;
    /**
     * Completion flags, one per request, read together by Next(); a request counts as complete on
     * success or on any error that is not a forbidden reply.
     */
    protected boolean Module = false;
    protected boolean Menu = false;
    protected boolean moduleSettings = false;
    protected boolean myInfos = false;
    protected boolean mySub = false;
    /**
     * Set only when the module or menu request gets a forbidden reply; Next() shows the retry
     * dialog when both are set, and the Retry button clears them.
     */
    protected boolean moduleFailed = false;
    protected boolean menuFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.secondary_dark));
        setContentView(R.layout.activity_loading);
        MobileRights_Helper = MobileRightsHelper.getInstance(getApplicationContext());
        boolean requirePasswordOnSessionTimeout = CoreAppLoginService.getSingleton().isPasswordExpired();
        boolean requiredLogin = CoreAppLoginService.getSingleton().isRequiredLogin();
        LoginService.getInstance();
        // Any one of a required login, the settings-level ask-password option or an expired
        // password sends the user to LoginActivity, and no data is requested.
        if (requiredLogin || SettingsFragment.askPassword(this) || requirePasswordOnSessionTimeout) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // When the server is unreachable nothing is requested, so no flag is ever raised and
            // the screen stays on the loading layout.
            if (Common.isServerReachable())
                getData();
        }

    }

    /**
     * Fires the three requests back to back without waiting; the order they return in does not
     * matter because Next() checks all the flags on every call.
     */
    public void getData() {
        new ApiService(this).getModules(mRequestListener);
        new ApiService(this).getMenus(menuRequestListener);
        new ApiService(this).getModuleSettings(moduleSettingsRequestListener);
    }


    private RequestListener<SyncResponse> mRequestListener = new RequestListener<SyncResponse>() {
        @Override
        public void onSuccess(String message, SyncResponse response) {
            Log.v(TAG, "Modules List get");
            // The payload is cast unchecked, so a list holding another type would only fail inside
            // saveModulesList, where the exception is caught and logged.
            final List<ApiModuleModel> list = (List<ApiModuleModel>) response.getData();
            saveModulesList(list);
            Common.closeConnection(LoadingActivity.this);
            Module = true;
            Next();
        }

        @Override
        public void onError(String message, int errorCode) {
            CrystalLog.v(TAG, "Error: Modules List get");
            // A 503 opens the maintenance screen, but control still falls through to the checks
            // below, so the flag is still raised and Next() called.
            if (errorCode == 503) {
                Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }
            // Any error other than 403 or the forbidden message still counts the step as finished, so the dashboard can
            // open with whatever data is stored. On 403 the cookie is renewed and the flag stays
            // false, so Next() is not reached from here.
            if (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && errorCode != 403) {
                Common.closeConnection(LoadingActivity.this);
                Module = true;
                Next();
            } else {
                // Records the forbidden case so that a later Next() call can show the retry dialog
                // once the menu request has also been forbidden.
                moduleFailed = true;
                Common.NewCookie(getApplicationContext());
            }

        }
    };

    private RequestListener<SyncResponse> menuRequestListener = new RequestListener<SyncResponse>() {
        @Override
        public void onSuccess(String message, SyncResponse response) {
            Log.v(TAG, "Menu List get");
            final List<ApiMenuModel> list = (List<ApiMenuModel>) response.getData();
            saveMenusList(list);
            // Rights are rebuilt only when the server returned at least one menu; a null or empty
            // list leaves the stored rights as they were.
            if (list != null && list.size() > 0) {
                MobileRights_Helper.ClearAll();
                // Keeps, as strings, the ids of returned menus that appear in the helper's known
                // rights list. For example, menu ids 5 and 9 with a rights list holding only "9"
                // give ["9"].
                List<String> filterList = list.stream().map(model -> model.getId().toString()).filter(MobileRights_Helper.MobileRightsList::contains).collect(Collectors.toList());
                // When no returned id matches, nothing is saved, so the user ends up with no
                // rights because ClearAll has already run.
                if (filterList.size() > 0) {
                    MobileRights_Helper.SaveAllUserRights(filterList);
                }
            }
            Common.closeConnection(LoadingActivity.this);
            Menu = true;
            Next();
        }

        @Override
        public void onError(String message, int errorCode) {
            CrystalLog.v(TAG, "Error: Menu List get");
            if (errorCode == 503) {
                Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }
            // Same rule as the module listener: any non-forbidden error completes the step, so
            // loading is not blocked.
            if (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && errorCode != 403) {
                Common.closeConnection(LoadingActivity.this);
                Menu = true;
                Next();
            } else {
                menuFailed = true;
                Common.NewCookie(getApplicationContext());
            }

        }
    };

    /**
     * Upserts each module row through the table helper. The database and helper are closed in
     * finally, in that order, and each is null-checked because getHelper or getWritableDatabase
     * may throw before it is assigned. A null list throws in the loop and is logged rather than
     * passed to the caller.
     */
    private void saveModulesList(List<ApiModuleModel> list) {
        Log.v(TAG, "Saving modules in DB");

        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase db = null;
        try {
            helper = WalletDatabase.getHelper(this);
            TableHelper<ApiModuleModel> idSetup = helper.getTableHelper(ApiModuleModel.class);
            db = helper.getWritableDatabase();
            for (ApiModuleModel sobj : list) {
                idSetup.insertOrUpdate(db, sobj);

            }
        } catch (Exception ex) {
            Log.e("Load Modules in table", "Error", ex);
        } finally {
            if (db != null)
                db.close();

            if (helper != null)
                helper.close();
        }

    }

    /**
     * Same open, upsert and close pattern as saveModulesList, applied to menu rows; it runs before
     * the listener rebuilds the rights.
     */
    private void saveMenusList(List<ApiMenuModel> list) {
        Log.v(TAG, "Saving menus in DB");

        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase db = null;
        try {
            helper = WalletDatabase.getHelper(this);
            TableHelper<ApiMenuModel> idSetup = helper.getTableHelper(ApiMenuModel.class);
            db = helper.getWritableDatabase();
            for (ApiMenuModel sobj : list) {
                idSetup.insertOrUpdate(db, sobj);

            }
        } catch (Exception ex) {
            CrystalLog.e("Load menus in table", "Error", ex);
        } finally {
            if (db != null)
                db.close();

            if (helper != null)
                helper.close();
        }

    }

    /**
     * Called after every completed request; it acts only when all three required flags are true or
     * both forbidden flags are set, and otherwise returns without effect. myInfos and mySub are
     * reset here but are not part of either condition.
     */
    protected void Next() {
        if (Module && Menu && moduleSettings) {
            // Clearing the flags right after the check means a repeated call, such as one after a
            // retry, must see all three requests complete again before the dashboard opens again.
            Module = false;
            Menu = false;
            moduleSettings = false;
            myInfos = false;
            mySub = false;
            Intent myIntent = new Intent(this, DashboardActivity.class);
            startActivity(myIntent);
        } else if (moduleFailed && menuFailed) {
            // A failure to build or show the dialog is logged and otherwise ignored.
            try {
                AlertDialog.Builder connection_error = new AlertDialog.Builder(LoadingActivity.this);
                connection_error.setMessage("Unable to reach server");
                // Retry clears both failure flags and requests only modules and menus again;
                // module settings are not requested again.
                connection_error.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moduleFailed = false;
                        menuFailed = false;
                        new ApiService(LoadingActivity.this).getModules(mRequestListener);
                        new ApiService(LoadingActivity.this).getMenus(menuRequestListener);
                    }
                });
                connection_error.setNegativeButton(getString(R.string.send_logs_btn_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog alert = connection_error.create();
                alert.show();
            } catch (Exception e) {
                Log.e(TAG, "Alert Dialog failed", e);
            }
        }
    }


    /**
     * Third required request; its success, or any non-forbidden error, raises moduleSettings, the
     * last of the flags Next() waits for.
     */
    private RequestListener<SyncResponse> moduleSettingsRequestListener = new RequestListener<SyncResponse>() {
        @Override
        public void onSuccess(String message, SyncResponse response) {
            Log.v(TAG, "Menu List get");
            final List<ApiModuleSettingModel> list = (List<ApiModuleSettingModel>) response.getData();
            saveModuleSettingsList(list);
            Common.closeConnection(LoadingActivity.this);
            moduleSettings = true;
            Next();
        }

        @Override
        public void onError(String message, int errorCode) {
            CrystalLog.v(TAG, "Error: Menu List get");
            if (errorCode == 503) {
                Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }
            // Unlike the module and menu listeners, a forbidden reply here only renews the cookie
            // and sets no failure flag, so the retry dialog never depends on this request.
            if (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && errorCode != 403) {
                Common.closeConnection(LoadingActivity.this);
                moduleSettings = true;
                Next();
            } else
                Common.NewCookie(getApplicationContext());

        }
    };

    /**
     * Stores the user's own info rows and raises myInfos; Next() does not test that flag, so this
     * listener's completion alone never opens the dashboard.
     */
    private RequestListener<SyncResponse> myInfoRequestListener = new RequestListener<SyncResponse>() {
        @Override
        public void onSuccess(String message, SyncResponse response) {
            Log.v(TAG, "My Info  get");
            final List<ApiMyInfo> list = (List<ApiMyInfo>) response.getData();
            saveMyInfo(list);
            Common.closeConnection(LoadingActivity.this);
            myInfos = true;
            Next();
        }

        @Override
        public void onError(String message, int errorCode) {
            CrystalLog.v(TAG, "Error: My Info  get");
            if (errorCode == 503) {
                Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }
            if (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && errorCode != 403) {
                Common.closeConnection(LoadingActivity.this);
                myInfos = true;
                Next();
            } else
                Common.NewCookie(getApplicationContext());

        }
    };

    /**
     * Stores subordinate rows and raises mySub, with the same error handling as the other
     * listeners; like myInfos, this flag is not part of Next()'s condition.
     */
    private RequestListener<SyncResponse> mySubRequestListener = new RequestListener<SyncResponse>() {
        @Override
        public void onSuccess(String message, SyncResponse response) {
            Log.v(TAG, "My Subordinate List get");
            final List<ApiMySubordinate> list = (List<ApiMySubordinate>) response.getData();
            saveSubordinatesList(list);
            Common.closeConnection(LoadingActivity.this);
            mySub = true;
            Next();
        }

        @Override
        public void onError(String message, int errorCode) {
            CrystalLog.v(TAG, "Error: My Subordinate List get");
            if (errorCode == 503) {
                Intent intent = new Intent(getApplicationContext(), ServerUnderMaintenanceActivity.class);
                startActivity(intent);
            }
            if (!message.equals(getString(R.string.REQUEST_FORBIDDEN)) && errorCode != 403) {
                Common.closeConnection(LoadingActivity.this);
                mySub = true;
                Next();
            } else
                Common.NewCookie(getApplicationContext());

        }
    };

    /**
     * Same open, upsert and close pattern as saveModulesList, for module setting rows.
     */
    private void saveModuleSettingsList(List<ApiModuleSettingModel> list) {
        Log.v(TAG, "Saving module settings in DB");

        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase db = null;
        try {
            helper = WalletDatabase.getHelper(this);
            TableHelper<ApiModuleSettingModel> idSetup = helper.getTableHelper(ApiModuleSettingModel.class);
            db = helper.getWritableDatabase();
            for (ApiModuleSettingModel sobj : list) {
                idSetup.insertOrUpdate(db, sobj);

            }
        } catch (Exception ex) {
            CrystalLog.e("Load Module Settings in table", "Error", ex);
        } finally {
            if (db != null)
                db.close();

            if (helper != null)
                helper.close();
        }

    }

    /**
     * Same open, upsert and close pattern, for the user's info rows.
     */
    private void saveMyInfo(List<ApiMyInfo> list) {
        Log.v(TAG, "Saving my info in DB");

        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase db = null;
        try {
            helper = WalletDatabase.getHelper(this);
            TableHelper<ApiMyInfo> idSetup = helper.getTableHelper(ApiMyInfo.class);
            db = helper.getWritableDatabase();
            for (ApiMyInfo sobj : list) {
                idSetup.insertOrUpdate(db, sobj);

            }
        } catch (Exception ex) {
            CrystalLog.e("Load my info in table", "Error", ex);
        } finally {
            if (db != null)
                db.close();

            if (helper != null)
                helper.close();
        }

    }

    /**
     * Same open, upsert and close pattern, for subordinate rows.
     */
    private void saveSubordinatesList(List<ApiMySubordinate> list) {
        Log.v(TAG, "Saving my subordinates in DB");

        DataSetHelper<WalletDatabase> helper = null;
        SQLiteDatabase db = null;
        try {
            helper = WalletDatabase.getHelper(this);
            TableHelper<ApiMySubordinate> idSetup = helper.getTableHelper(ApiMySubordinate.class);
            db = helper.getWritableDatabase();
            for (ApiMySubordinate sobj : list) {
                idSetup.insertOrUpdate(db, sobj);

            }
        } catch (Exception ex) {
            CrystalLog.e("Load my subordinates in table", "Error", ex);
        } finally {
            if (db != null)
                db.close();

            if (helper != null)
                helper.close();
        }

    }

    @Override
    public void onBackPressed() {
        // On a second press within the two-second window, the default back handling runs and
        // finishAffinity then finishes this activity and every activity below it in the same task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            ActivityCompat.finishAffinity(this);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getApplicationContext(), "Tap again to Exit", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms. For example, a second tap 1.5 s after the first exits,
        // while a tap 2.5 s after it shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
