/*
 * Abstract activity that builds the shared screen frame (toolbar, navigation drawer and bottom
 * navigation bar) and swaps fragments into mainContainer through showFragment. Bottom bar taps go
 * to navListener, which checks the user's menu entries (UUID keys from HelperUtils.getMenuModel),
 * the static DashboardFragment.loadTimeAttendanceSetting flag and, for field punch,
 * MobileRightsHelper rights and an IMEI match before choosing a fragment. onCreate assigns
 * mobileRightsHelper before registering that listener. The other members are small helpers for
 * launching activities, toggling progress bars and showing toasts, plus a private read of the
 * first stored ApiMyInfo row.
 */
package com.crystal.wallethr.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.MobileRightsHelper;
import com.crystal.wallethr.NewScreens_March_2022.PasscodeActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.olms.ui.fragments.my.EmployeeReportFragment;
import com.crystal.wallethr.olms.virtualpunch.VirtualPunchFragment;
import com.crystal.wallethr.timeattendance.fieldpunch.FieldPunchFragment;
import com.crystal.wallethr.timeattendance.fieldpunch.PunchFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyCalendarFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyRequestsFragment;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.ui.fragments.DashboardFragment;
import com.crystal.wallethr.ui.fragments.RequestFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String CATEGORY = "Category", APPROVAL_ID = "APPROVAL_ID";

    public DrawerLayout drawer;
    public ActionBarDrawerToggle toggle;
    public AppCompatSpinner spinner;
    public boolean withBack = false;
    public Toolbar toolbar;
    String PunchType;
    public NavigationView navigationView;
    MobileRightsHelper mobileRightsHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    private BottomNavigationView bottomNav;
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_base);

        mobileRightsHelper = MobileRightsHelper.getInstance(getBaseContext());

        drawer = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.nav_view);
        // getSupportActionBar is used right after, so the toolbar has to be installed as the
        // action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dashboard");
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();
        // Clearing the tint list shows menu icons in their own colors instead of the view's
        // default tint.
        navigationView.setItemIconTintList(null);

        ((BottomNavigationView) findViewById(R.id.bottomNavigation)).setOnNavigationItemSelectedListener(navListener);
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate registers it. Each
     * branch shows a fragment without a back stack entry, shows a toast, or does nothing when the
     * user lacks the matching menu UUID.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // Read again on every tap, so menu entries that change between taps take
                    // effect on the next selection.
                    HashMap<UUID, String> properties = HelperUtils.getMenuModel(BaseActivity.this);

                    switch (item.getItemId()) {
                        case R.id.home:
                            // Closes this activity instead of showing a fragment, returning to the
                            // activity beneath it.
                            finish();
                            break;

                        case R.id.calendar:
                            // The flag picks the calendar screen: MyCalendarFragment when true,
                            // EmployeeReportFragment when false, each behind its own menu UUID;
                            // without that UUID the tap does nothing.
                            if (DashboardFragment.loadTimeAttendanceSetting) {
                                if (properties.containsKey(UUID.fromString("dafa2031-a59c-474d-85bf-b19e8b91d65b"))) {
                                    showFragment(new MyCalendarFragment(), "Calendar", false);
                                }
                            } else {
                                if (properties.containsKey(UUID.fromString("ed72770b-ca3d-4dc8-ab49-1f2c7b8a5527"))) {
                                    showFragment(new EmployeeReportFragment(), "Calendar", false);
                                }
                            }
                            break;

                        case R.id.fieldPunch:
                            // The same UUID is checked twice: missing mobile rights shows a toast,
                            // while a missing menu entry does nothing.
                            if (mobileRightsHelper.getUserAllow("571a838a-10cc-453a-82f7-7dfe10ae1def")) {
                                if (properties.containsKey(UUID.fromString("571a838a-10cc-453a-82f7-7dfe10ae1def"))) {
                                    if (DashboardFragment.loadTimeAttendanceSetting) {
                                        // With IMEI validation on, the stored IMEI must be
                                        // non-empty and equal, ignoring case, to the phone's
                                        // current one; otherwise only the mismatch toast appears.
                                        if (HelperUtils.Setting_ValidateIMEI) {
                                            String savedIMEI = HelperUtils.getUserIMEI(getApplicationContext());

                                            if (!StringUtil.isNullOrEmpty(savedIMEI) && HelperUtils.getPhoneIMEI(getApplicationContext()).equalsIgnoreCase(savedIMEI)) {
                                                // PUNCH_TYPE "RP" selects PunchFragment and any
                                                // other value selects FieldPunchFragment; the same
                                                // choice repeats below when validation is off.
                                                if (PasscodeActivity.PUNCH_TYPE.equals("RP")) {

                                                    showFragment(new PunchFragment(), "Field Punch", false);

                                                } else {
                                                    showFragment(new FieldPunchFragment(), "Field Punch", false);
                                                }

                                            } else {
                                                CrystalLog.d(TAG, "IMEI is not matching. Clear old IMEI, because he changed his phone.");
                                                Util.showToast(getApplicationContext(), getString(R.string.imei_mismatched), Toast.LENGTH_LONG);
                                            }

                                        } else {
                                            if (PasscodeActivity.PUNCH_TYPE.equals("RP")) {
                                                showFragment(new PunchFragment(), "Field Punch", false);
                                            } else {
                                                showFragment(new FieldPunchFragment(), "Field Punch", false);
                                            }
                                        }
                                    } else {
                                        // When the flag is false, VirtualPunchFragment opens
                                        // without any IMEI check.
                                        showFragment(new VirtualPunchFragment(), "Field Punch", false);
                                    }
                                }
                            } else {
                                Util.showToast(getApplicationContext(), "FieldPunch Menu rights disable...", Toast.LENGTH_LONG);
                            }

                            break;
                        case R.id.request:
                            // The request screen is gated by its menu UUID only when the flag is
                            // true; otherwise it always opens.
                            if (DashboardFragment.loadTimeAttendanceSetting) {
                                if (properties.containsKey(UUID.fromString("fa30f856-ecda-4d8b-87d0-eb18de8dbaa5"))) {
                                    showFragment(new RequestFragment(), "My Requests", false);
                                }
                            } else {
                                showFragment(new RequestFragment(), "My Requests", false);
                            }
                            break;
                        case R.id.status:
                            showFragment(new MyRequestsFragment(), "Request Status", false);
                            break;
                    }
                    // Returning true marks the tapped item as selected, even when no fragment was
                    // shown.
                    return true;
                }
            };

    /**
     * Builds an explicit intent for the given class carrying the bundle's extras and starts it
     * from this activity; context only supplies the package for the intent.
     */
    public void navigateToActivity(Context context, Bundle bundle, Class<?> classname) {
        Intent intent = new Intent(context, classname).putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Returns the first ApiMyInfo row, or null when none is found or the read throws; once
     * obtained, the helper is closed in finally on every path.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> databaseHelper = null;
        ApiMyInfo myInfo = null;
        try {
            databaseHelper = WalletDatabase.getHelper(BaseActivity.this);
            List<ApiMyInfo> myInfoList = databaseHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if (myInfoList != null && myInfoList.size() >= 1) {
                myInfo = myInfoList.get(0);
            }

        } catch (Exception ex) {
            CrystalLog.e(TAG, "Error fetching MyInfo from db: " + ex);
        } finally {
            if (databaseHelper != null) databaseHelper.close();
        }
        return myInfo;
    }

    public void showProgressBar(ProgressBar progressbar) {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null bars are ignored; GONE also removes the bar from layout rather than only hiding it.
     */
    public void hideProgressBar(ProgressBar progressbar) {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * A null context skips the toast.
     */
    public void showToast(Context context, String message) {
        if (context != null) {
            Util.showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Replaces whatever fragment is in mainContainer; a non-empty title becomes the breadcrumb and
     * toolbar title, while a null or empty one leaves the current toolbar title.
     */
    public void showFragment(Fragment fragment, String title, boolean withBackstack) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.mainContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                ft.setBreadCrumbTitle(title);
                getSupportActionBar().setTitle(title);
            }
            if (withBackstack)
                ft.addToBackStack("fragment_" + fragment.getClass());
            // Allowing state loss avoids the exception a normal commit throws after state is
            // saved, but this change may be lost if the activity is restored; any other exception
            // is caught and logged below.
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Fragment Commit Failed", ex);
        }
    }
}
