/*
 * Shows event categories as a group of radio buttons and, for the chosen one, a request entry
 * screen beneath them. Each new view, and each tap on refresh, runs a manual sync of the event
 * type task alone. When that sync completes, the categories are read from the local table and the
 * buttons are rebuilt; when it fails, only a toast appears. Checking a button looks up its entry
 * in reportList and swaps a new RequestEntryFragment into the child container. Every resume also
 * posts an audit record that names this screen.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.IEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyEventsFragment extends BaseFragment {

    /**
     * Holds one entry per radio button, in button order; addMenu rebuilds it and the checked
     * button id indexes it.
     */
    protected ArrayList<Item> reportList;

    private AttendanceEventService attendanceEventService;
    public static final String CATEGORY = "Category";

    public RadioGroup radioGroup;
    private static final String TAG = "MyEventsFragment";
    private String CompanyName;
    ProgressBar progressBar;

    public static MyEventsFragment create() {
        MyEventsFragment fragment = new MyEventsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so that addMenu can clear and refill it after each
        // sync.
        reportList = new ArrayList<>();
        attendanceEventService = new AttendanceEventService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_horizontal_content, container, false);
        radioGroup = view.findViewById(R.id.radioGroup);

        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Every new view triggers a fresh sync, and the buttons appear only once that sync
        // completes.
        syncFromServer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Neither branch consumes the click; the result always comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == R.id.action_refresh) {
            syncFromServer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginService loginService = LoginService.getInstance();
        try {
            // Only the first stored company's name is used. A failed read is printed and ignored,
            // and CompanyName keeps its earlier value.
            List<CompanyItemModel> companyItemModels = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if (companyItemModels.size() > 0) {
                CompanyName = companyItemModels.get(0).getCompanyName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Audit records are posted only when a session exists. If no company name was ever found,
        // String.valueOf turns the null field into the text "null".
        if (loginService.getSessionInfo() != null) {
            String associateId = loginService.getUserCode();
            String companyName = String.valueOf(CompanyName);
            AuditLogMobile logMobile1 = new AuditLogMobile();
            logMobile1.setCompanyName(companyName);
            logMobile1.setAssociateId(associateId);
            logMobile1.setCurrentPage(TAG);
            Gson gson = new Gson();
            String json = gson.toJson(logMobile1);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", json, false);
        }
    }

    /**
     * Reads distinct CategoryId and CategoryName pairs for event types whose AllowAdd column is 1.
     * If the query throws, the trace is printed and the empty list created first is returned, so
     * addMenu then builds no buttons.
     */
    private List<ApiAttendanceEventType> getEventTypes() {
        List<ApiAttendanceEventType> eventTypesAllowedAdd = new ArrayList<>();
        TableHelper table = WalletDatabase.getHelper(getActivity()).getTableHelper(ApiAttendanceEventType.class);
        SQLiteDatabase sqLiteDatabase = table.getReadableDatabase();
        try {
            String allowAdd = "AllowAdd = 1";
            eventTypesAllowedAdd = table.getDistinctList(sqLiteDatabase, new String[]{"CategoryId", "CategoryName"}, allowAdd, null, "CategoryName", null, null, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return eventTypesAllowedAdd;
    }

    /**
     * The anonymous ManualSync routes both outcomes back to this fragment, and only the event type
     * task is run.
     */
    private void syncFromServer() {
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };
        List<SyncTask> syncTasks = new ArrayList<>();
        SyncTask eventTypeSyncTask = attendanceEventService.getEventTypeSyncHelper().getSyncTask(getActivity(), manualSync, false);
        syncTasks.addAll(Arrays.asList(eventTypeSyncTask));
        manualSync.start(syncTasks);
    }


    /**
     * The buttons are built from the local table, which is read after the sync finishes.
     */
    private void onSyncCompleted() {
        addMenu(getEventTypes());
    }

    /**
     * The existing buttons and the entry screen already shown stay as they were.
     */
    private void onSyncFailed() {
        showToast(getActivity(), getString(R.string.unable_to_refresh));
    }



    private void addMenu(List<ApiAttendanceEventType> eventTypes) {
        // Clearing both first stops a refresh from stacking duplicate buttons and entries, and
        // keeps list positions aligned with the new button ids.
        reportList.clear();
        radioGroup.removeAllViews();
        for (int i = 0; i < eventTypes.size(); i++) {
            IEventType eventType = eventTypes.get(i);

            // Inflated with no parent, so the layout_ attributes in the item layout are ignored;
            // the params below replace them, in raw pixels.
            RadioButton myRadioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.event_radiobutton, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
            params.setMargins(16, 16, 16, 16);
            myRadioButton.setLayoutParams(params);
            myRadioButton.setText(eventType.getCategoryName());
            // The button id doubles as the index into reportList
            myRadioButton.setId(i);
            reportList.add(new ReportItem(eventType.getCategoryName(), eventType.getCategoryId(), RequestEntryFragment.createFragment(eventTypes.get(0).getCategoryId())));
            // The first button is checked before it joins the group, so addView records it as
            // checked and calls the listener set just below. That listener shows the first
            // category, and its reportList entry already exists by then.
            if (i == 0) {
                myRadioButton.setChecked(true);

            }
            // Set again on each pass with the same body, so the one left in place behaves the same
            // as the first.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int checkedRadioButtonId = group.getCheckedRadioButtonId();
                    showItem(reportList.get(checkedRadioButtonId));
                }
            });
            radioGroup.addView(myRadioButton);
        }
    }

    public class ReportItem extends MyEventsFragment.Item {
        ReportItem(String title, String id, Fragment fragment) {
            super(title, id, fragment);
        }
    }


    /**
     * Builds a new RequestEntryFragment from the category id on every selection and shows it
     * without a back stack entry, so Back does not step through earlier categories.
     */
    protected void showItem(Item item) {
        showFragment(RequestEntryFragment.createFragment(item.id), item.title, false);
    }

    @Override
    public void showFragment(Fragment fragment, String title, boolean addToBackStack) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.eventContainer, fragment);
            if (!StringUtil.isNullOrEmpty(title)) {
                ft.setBreadCrumbTitle(title);
                AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
                compatActivity.getSupportActionBar().setTitle(title);
            }

            if (addToBackStack) {
                // Names the entry after the fragment's class, so two fragments of the same class
                // share one name.
                String backStackName = "fragment_" + fragment.getClass();
                ft.addToBackStack(backStackName);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "Fragment Commit Failed", ex);
        }
    }


    /**
     * One category: its display title, its category id, and a fragment made when the entry was
     * built.
     */
    public class Item {
        public String title;
        public String id;
        public Fragment fragment;

        public Item(String title, String id, Fragment fragment) {
            this.title = title;
            this.id = id;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

}
