/*
 * Hosts a subordinate's reports as a row of radio buttons, with each button swapping one child
 * fragment into eventContainer. Each time the fragment resumes, buildList creates fresh report
 * fragments for the subordinate, rebuilds the buttons and shows the first report. After that, it
 * posts an audit entry for this page when a login session exists. A radio button's id equals its
 * report's index in reportList, and the checked-change listener uses that id to pick the report to
 * show.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.olms.ui.fragments.my.MyDatewiseOnDutyFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyHourlyOnDutyFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyLeaveFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyPermissionLogFragment;
import com.crystal.wallethr.olms.ui.fragments.my.MyTimeLogFragment;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SubordinatesReportFragment extends BaseFragment {

    /**
     * Also sent as the current-page name in the audit log entry.
     */
    private static final String TAG = "SubordinatesReportFragment";
    /**
     * The same literal that each subordinate report fragment's create uses as its argument key.
     */
    public static final String API_MY_SUBORDINATE = "APIMYSUBORDINATE";

    public ApiMySubordinate subordinate;
    protected ArrayList<Item> reportList;
    RadioGroup radioGroup;
    List<String> apiCalendarSettings;
    ProgressBar progressBar;
    private String CompanyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the arguments must be set, or getArguments() returns null
        // and this line throws.
        subordinate = (ApiMySubordinate) getArguments().getSerializable(API_MY_SUBORDINATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.activity_horizontal_content, container, false);
        // buildList in onResume relies on this reference, so onCreateView must have run first.
        radioGroup = v.findViewById(R.id.radioGroup);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The list and buttons are rebuilt, new fragment instances are
        // created, and the first report replaces whatever was showing.
        buildList();

        LoginService instance = LoginService.getInstance();
        // The company name comes from the first CompanyItemModel row. Any failure, such as an
        // empty table making get(0) throw, is logged, and CompanyName keeps its earlier value or
        // null.
        try {
            CompanyName = WalletDatabase.getHelper(getActivity())
                    .getTableHelper(CompanyItemModel.class)
                    .getList(null, null, null, null).get(0).getCompanyName();
        } catch (Exception e) {
            CrystalLog.e(TAG, "MobileAuditLog Error", e);
        }

        // The audit entry is posted only while a session exists.
        if (null != instance.getSessionInfo()) {
            String activitySubdomainString = instance.getBaseURL().replace(":443", "");
            String associateId = instance.getUserCode();
            String cId = instance.getSessionInfo().get("cid");
            // String.valueOf turns a null CompanyName into the text "null" instead of throwing.
            String companyName = String.valueOf(CompanyName);

            AuditLogMobile model = new AuditLogMobile();
            model.setCompanyName(companyName);
            model.setAssociateId(associateId);
            model.setCurrentPage(TAG);

            Gson gson = new Gson();
            String json = gson.toJson(model);

            // The model is serialised with Gson and posted to the audit endpoint; the false flag
            // is passed through unchanged.
            Common.postConnection(getActivity(),
                    "/Api/MobileAuditLog", json, false);
        }

    }

    protected void buildList() {

        // Cleared first so that repeated resumes do not append duplicate reports or buttons.
        reportList = new ArrayList<>();

        radioGroup.removeAllViews();

        // With no employee id, the user gets a toast and no buttons are built, so no report
        // fragment is shown.
        if (subordinate.getEmployeeId() == null) {
            Util.showToast(getContext(), "Discrepancy in data", Toast.LENGTH_LONG);
            return;
        }


        // Order matters, because each item's position becomes its radio id. Attendance at index 0
        // is the default report, and shift is at index 5.
        reportList.add(new Item(getString(R.string.attendance), SubordinateAttendanceFragment.create(subordinate)));
        reportList.add(new Item(getString(R.string.late), SubordinateLateFragment.create(subordinate)));
        reportList.add(new Item(getString(R.string.excess_stay), SubordinateExcessStayFragment.create(subordinate)));
        reportList.add(new Item(getString(R.string.effective_hour), SubordinateEffectiveHoursFragment.create(subordinate)));
        reportList.add(new Item(getString(R.string.early_going), SubordinateEarlyGoingFragment.create(subordinate)));
        reportList.add(new Item(getString(R.string.shift), SubordinateShiftFragment.create(subordinate)));

        reportList.add(new Item(getString(R.string.leave), MyLeaveFragment.createForEmployee(subordinate)));
        reportList.add(new Item(getString(R.string.time_log), MyTimeLogFragment.createForEmployee(subordinate)));
        reportList.add(new Item(getString(R.string.permission), MyPermissionLogFragment.createForEmployee(subordinate)));
        reportList.add(new Item(getString(R.string.hourly_oduty), MyHourlyOnDutyFragment.createForEmployee(subordinate)));
        reportList.add(new Item(getString(R.string.datewise_onduty), MyDatewiseOnDutyFragment.createForEmployee(subordinate)));

        addRadioButtonView();

        // Radio button ids are the indexes into reportList
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked id is used directly as a list index. For example, tapping the sixth
                // button (id 5) shows the shift report.
                int id = group.getCheckedRadioButtonId();
                showItem(reportList.get( id ));
            }
        });

    }

    public void addRadioButtonView(){

        for (int i=0; i<reportList.size();i++){
            // Inflated with no parent, so its layout params are set by hand: wrap-content width, a
            // 100-pixel height and 16-pixel margins on every side.
            RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.event_radiobutton, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            params.setMargins(16, 16, 16, 16);
            rdbtn.setLayoutParams(params);
            rdbtn.setText(reportList.get(i).title);
            // The id is the loop index, which keeps the listener's lookup into reportList valid.
            rdbtn.setId(i);
            if (i == 0) {
                rdbtn.setChecked(true);
                // The first report is shown while its button is being added, before the listener
                // exists.
                showDefaultFragment();
            }
            radioGroup.addView(rdbtn);

        }
    }

    protected void showDefaultFragment() {

        // Shows only the first item, because the loop breaks after one pass; an empty list shows
        // nothing.
        for (Item item : reportList) {
            showItem(item);
            break;
        }
    }

    protected void showItem(Item item) {
        // Report switches are never added to the back stack.
        showFragment(item._Fragment, item.title, false);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        FragmentTransaction transaction = null;
        try {
            // Uses the child fragment manager, so reports live inside this fragment's
            // eventContainer and replace one another.
            transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.eventContainer, fragment);
            // A non-empty title becomes both the breadcrumb and the action bar title; the cast
            // requires the host to be an AppCompatActivity.
            if (!StringUtil.isNullOrEmpty(title)) {
                transaction.setBreadCrumbTitle(title);
                ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
            }

            if (addToBackStack)
                transaction.addToBackStack("fragment_" + fragment.getClass());
            // Allows committing even after state is saved. Any exception thrown earlier, such as
            // from the action-bar cast, is logged, and the transaction is then dropped
            // uncommitted.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "MyCalendarFragment Commit Failed", e);
        }
    }
}
