/*
 * Fetches an employee profile through ProfileService and shows it as a row of radio-button tabs,
 * each backed by a child fragment placed in the eventContainer view. The fragment's arguments
 * choose the request: without a positive employee id it asks for the user's own profile, otherwise
 * for that associate's profile, with the manager flag passed along. The request starts once the
 * view exists, and a progress dialog stays up until onSuccess or onError runs. A non-null result
 * is stored and handed to buildList, which decides from the profile's settings map which tabs
 * exist. The radio group's listener maps the checked button id straight back to an index in
 * reportList.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.SettingsItem;
import com.crystal.wallethr.olms.services.ProfileService;
import com.crystal.wallethr.ui.HelperUtils;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements RequestListener so that ProfileService can report the profile request back to this
 * instance through onSuccess or onError.
 */
public class LoadProfileFragment extends BaseFragment implements RequestListener<ApiProfile> {

    private static final String TAG = "LoadProfileFragment";
    /**
     * Bundle keys written by create(int, String, boolean) and read back in onCreate, so both sides
     * must use the same constants.
     */
    private static final String EMPLOYEE_NAME = "Employee_Name";
    private static final String EMPLOYEE_ID = "Employee_ID";

    private static final String IS_MANAGER = "IS_Manager";

    Context mContext;
    public RadioGroup radioGroup;
    /**
     * Tabs in display order; a tab's position here equals its radio button id, and the
     * checked-change listener relies on that to find the tab.
     */
    protected ArrayList<ReportItem> reportList;

    /**
     * Shared by both load paths and both callbacks; null means no dialog is showing, so the next
     * load creates a fresh one.
     */
    ProgressDialog progressDialog = null;

    ProfileService service;

    /**
     * Stays -1 unless an id is passed in; any value of zero or below selects the user's own
     * profile instead of an associate's.
     */
    int employeeId = -1;

    String employeeName = null;

    boolean isManager = false;

    /**
     * Last non-null result from onSuccess, read by buildList.
     */
    ApiProfile profile = null;

    /**
     * No arguments are set, so onCreate keeps the defaults and the user's own profile is
     * requested.
     */
    public static LoadProfileFragment create() {
        LoadProfileFragment fragment = new LoadProfileFragment();
        return fragment;
    }

    /**
     * Example: create(42, name, true) stores 42 and true, so the load calls
     * getAssociateProfile(42, true, this).
     */
    public static LoadProfileFragment create(int employeeId, String employeeName, boolean isManager) {
        LoadProfileFragment fragment = new LoadProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMPLOYEE_NAME, employeeName);
        bundle.putInt(EMPLOYEE_ID, employeeId);
        bundle.putBoolean(IS_MANAGER, isManager);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this.getActivity();

        reportList = new ArrayList<>();

        service = new ProfileService(mContext);

        // Each key is checked separately, so a bundle that lacks one key leaves that field at its
        // default.
        if (getArguments() != null && getArguments().containsKey(EMPLOYEE_NAME)) {
            employeeName = getArguments().getString(EMPLOYEE_NAME);
        }

        if (getArguments() != null && getArguments().containsKey(EMPLOYEE_ID)) {
            employeeId = getArguments().getInt(EMPLOYEE_ID);
        }

        if (getArguments() != null && getArguments().containsKey(IS_MANAGER)) {
            isManager = getArguments().getBoolean(IS_MANAGER);
        }

        // Lets the menu callbacks below run; they only pass through to the base class.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_horizontal_content, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The group must be looked up before the request starts, because buildList calls
        // removeAllViews on it when the response arrives.
        radioGroup = view.findViewById(R.id.radioGroup);

        onRefreshClicked();


    }


    @Override
    public void onDestroyView() {
        // The dialog is dismissed so it does not outlive the view, and the field is cleared so a
        // later load builds a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Sets the action-bar title on every resume; showFragment later replaces it with the
        // chosen tab's title.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Profile");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends the same request as onRefreshClicked, but returns early when checkPermission_33 fails
     * and only creates a dialog when mContext is non-null; an existing dialog is reused.
     */
    public void loadData() {
        if (!RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            return;
        }

        if (progressDialog == null && mContext != null) {
            progressDialog = ProgressDialog.show(mContext, null,
                    getString(R.string.refreshing), true, true);
        }

        if (progressDialog != null) {
            // Allows a touch outside the dialog to cancel it.
            progressDialog.setCanceledOnTouchOutside(true);
        }

        // Example: with the default -1 the own profile is requested; with 42 the associate profile
        // for 42 is requested.
        if (employeeId <= 0) {
            service.getMyProfile(this);
        } else {
            service.getAssociateProfile(employeeId, isManager, this);
        }
    }

    /**
     * Requests the user's own profile, or the associate's when an employee id was passed in.
     */
    private void onRefreshClicked() {
        // Unlike loadData, this runs no permission check and uses the activity directly as the
        // dialog's context.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this.getActivity(), null,
                    getString(R.string.refreshing), true, true);
        }

        if (employeeId <= 0) {
            service.getMyProfile(this);
        } else {
            service.getAssociateProfile(employeeId, isManager, this);
        }
    }


    /**
     * Null results show a toast instead of tabs, and the toast is skipped if there is no context
     * or the fragment is detached.
     */
    @Override
    public void onSuccess(String apiId, ApiProfile result) {
        // The dialog is dismissed before branching, so it goes away for both a real result and a
        // null one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        if (result != null) {
            // Stored so that buildList can read it.
            profile = result;
            buildList();
        } else if (mContext != null && isAdded()) {
            Util.showToast(mContext, getString(R.string.unable_to_load_profile), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onError(String message, int apiId) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // The error message is shown in a dialog that uses mContext.
        DialogHelper.showDialog(mContext, null, message);
    }


    protected void buildList() {
        // Cleared first so that a second response does not append duplicate tabs.
        reportList.clear();
        // A null profile returns before the radio group is touched, so the existing buttons stay.
        if (profile == null) {
            return;
        }
        HashMap<String, SettingsItem> setting = profile.getSettings();

        // Old buttons are removed so the new ids start again from 0 and match reportList.
        radioGroup.removeAllViews();
        // getString needs an attached fragment; when the fragment is detached no tab is added and
        // addRadioButtonView then adds nothing.
        if (this.isAdded()) {
            // Each tab is added only if its settings key passes isViewableInSettings, and the
            // order of these checks is the tab order; every child fragment receives the same
            // profile. Example: if only Tab_BankDetails and Tab_Forms pass, reportList is [bank,
            // forms] with ids 0 and 1.
            if (HelperUtils.isViewableInSettings(setting, "Tab_CompanyInfo")) {
                reportList.add(new ReportItem(getString(R.string.company), CompanyDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_StatutoryInfo")) {
                reportList.add(new ReportItem(getString(R.string.statutory), StatutoryDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_BankDetails")) {
                reportList.add(new ReportItem(getString(R.string.bank), BankDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_SalaryDetails")) {
                reportList.add(new ReportItem(getString(R.string.salary), SalaryDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_Assets")) {
                reportList.add(new ReportItem(getString(R.string.assets), AssetDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_AcademicQualification")) {
                reportList.add(new ReportItem(getString(R.string.qualification), AcademicQualificationProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_PreviousEmployment")) {
                reportList.add(new ReportItem(getString(R.string.previous_employment), PreviousEmployementProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_PersonalDetails")) {
                reportList.add(new ReportItem(getString(R.string.personal_details), PersonalDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_FamilyDetails")) {
                reportList.add(new ReportItem(getString(R.string.family_details), FamilyDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_NewFields")) {
                reportList.add(new ReportItem(getString(R.string.new_fileds), NewFieldsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_EmployeeReview")) {
                reportList.add(new ReportItem(getString(R.string.employee_review), EmployeeReviewProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_Others")) {
                reportList.add(new ReportItem(getString(R.string.other), OtherDetailsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_DocumentsUpload")) {
                reportList.add(new ReportItem(getString(R.string.documents), DocumentsProfileFragment.create(profile)));
            }
            if (HelperUtils.isViewableInSettings(setting, "Tab_Forms")) {
                reportList.add(new ReportItem(getString(R.string.forms), FormsProfileFragment.create(profile)));
            }

        }

        // Buttons are added before the listener is set, so pre-checking the first button does not
        // fire it; showDefaultFragment shows the first tab instead.
        addRadioButtonView();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is the tab index; for example, tapping the third button gives id
                // 2 and shows reportList.get(2).
                int selectedId = group.getCheckedRadioButtonId();
                ReportItem reportItem = reportList.get(selectedId);
                showItem(reportItem);
            }
        });

    }

    /**
     * Creates one button per tab, sets its id to the tab's index, and pre-checks the first button.
     */
    public void addRadioButtonView() {
        for (int i = 0; i < reportList.size(); i++) {
            // The button is inflated with a null parent, so the params set below supply its
            // layout.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.event_radiobutton, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    100);
            params.setMargins(16, 16, 16, 16);
            radioButton.setLayoutParams(params);

            radioButton.setText(reportList.get(i).title);
            radioButton.setId(i);
            // Only the first button is pre-checked and has its fragment shown, so this happens
            // once per build and never when the list is empty.
            if( i== 0){
                radioButton.setChecked(true);
                showDefaultFragment();
            }
            radioGroup.addView(radioButton);
        }
    }

    protected void showDefaultFragment() {
        // Shows the first entry; buildList only adds ReportItem objects, so this is the tab at
        // index 0.
        for (Item _item : reportList) {
            if (_item instanceof ReportItem) {
                //select this one as default
                showItem(_item);
                break;
            }
        }
    }

    protected void showItem(Item _item) {
        // goBack is false, so switching tabs replaces the content without a back-stack entry and
        // Back does not step through tabs.
        showFragment(_item._Fragment, _item.title, false);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean goBack) {

        try {
            // Uses the activity's fragment manager, so the tab replaces whatever that manager
            // holds in eventContainer.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.eventContainer, fragment);

            // An empty title leaves both the breadcrumb and the action-bar title unchanged.
            if (!StringUtil.isNullOrEmpty(title)) {
                transaction.setBreadCrumbTitle(title);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            }

            if (goBack) {
                // The back-stack entry is named after the fragment's class.
                transaction.addToBackStack("fragment_" + fragment.getClass());
            }
            // commitAllowingStateLoss lets the commit run after the activity's state is saved
            // without throwing, at the cost of the change possibly not being restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure, such as getActivity returning null, is logged and not rethrown.
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

    /**
     * Builds a button styled like those in addRadioButtonView, but with a generated id instead of
     * a tab index.
     */
    private RadioButton getRadioButton(String title) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.event_radiobutton, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                100);
        params.setMargins(16, 16, 16, 16);
        radioButton.setLayoutParams(params);
        radioButton.setText(title);
        radioButton.setId(View.generateViewId());
        return radioButton;
    }
}
