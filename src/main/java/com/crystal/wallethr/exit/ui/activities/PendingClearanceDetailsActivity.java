/*
 * Shows one resignation's associate details and a role's clearance checklist, then posts the
 * checklist back as a clearance submission. onCreate reads Resignationid, RoleId and FromView from
 * the intent; a FromView of "CheckList" loads through HrEntryWebService.GetCheckList by role,
 * anything else through PendingClearanceWebService.GetPendingClearanceDetails by resignation and
 * role, and swipe-to-refresh repeats the same choice. Both load paths end in UpdateUI, which keeps
 * the response in model and feeds the first role's checklist to ManagerCheckListAdapter. The
 * submit button builds a PendingClearanceDetails from model and checkListItems and posts it as
 * JSON, and processFinish closes the screen with RESULT_OK once that post returns 200.
 */
package com.crystal.wallethr.exit.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.NewScreens_March_2022.Model.PendingClearanceDetails;
import com.crystal.wallethr.NewScreens_March_2022.Model.checklist;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.AssociateDataModel;
import com.crystal.wallethr.exit.beans.CheckListItem;
import com.crystal.wallethr.exit.beans.CheckListRoles;
import com.crystal.wallethr.exit.beans.PendingClearenceDetailsModel;
import com.crystal.wallethr.exit.ui.adapter.ManagerCheckListAdapter;
import com.crystal.wallethr.exit.web.HrEntryWebService;
import com.crystal.wallethr.exit.web.PendingClearanceWebService;
import com.crystal.wallethr.util.Animations;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PendingClearanceDetailsActivity extends AppCompatActivity implements View.OnClickListener, URLConnectionListener {

    String TAG = "PendingClearanceDetailsActivity";
    /**
     * Filled from intent extras in onCreate. FromView must be supplied, because it is dereferenced
     * in onCreate and again on every swipe refresh to choose the load path.
     */
    String RoleId,Resignationid,FromView;
    Toolbar toolbar;
    RelativeLayout lay_associate_parent, lay_asset_parent, lay_manager_checklist_parent;
    LinearLayout lay_associate_child,lay_asset_child,lay_managerchecklist_child,lay_main;
    ImageView iv_arrow_associate, iv_arrow_asset, iv_arrow_manager_list;
    LinearLayout lay_managerchecklist_title_view,lay_managerchecklist_view;
    RecyclerView rv_manager_check_list;
    ManagerCheckListAdapter managerCheckListAdapter;
    /**
     * Rows currently shown and later submitted by saveForm. UpdateUI replaces the reference and
     * passes the new list to the adapter through notifyFilter, so saveForm always iterates
     * whichever list was last assigned here.
     */
    List<CheckListItem> checkListItems;
    LinearLayoutManager linearLayoutManager;
    TextInputEditText et_emp_name;   TextInputEditText et_designation;TextInputEditText et_resignation_date;  TextInputEditText et_revised_notice_period;
    TextInputEditText et_date_of_join;
    TextInputEditText et_relieving_date; TextInputEditText et_reporting_manager;TextInputEditText et_location;   TextInputEditText et_department;
    TextInputEditText et_notice_period; TextInputEditText  et_notice_reason; TextInputEditText et_reason_of_relieving; TextInputEditText et_notes; TextInputEditText et_separation_type; TextInputEditText et_reason_for_clearing;
    TextView tv_checklist_title;
    Button btn_submit;
    /**
     * Last response from either load path. It stays null until the first successful load, which
     * makes the submit button do nothing before data has arrived.
     */
    PendingClearenceDetailsModel model;
    SwipeRefreshLayout swipeToRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_clearance_details);
        Resignationid = getIntent().getStringExtra("Resignationid");
        RoleId = getIntent().getStringExtra("RoleId");
        FromView =  getIntent().getStringExtra("FromView");
        // init has to run before either load, because both loads drive swipeToRefresh and UpdateUI
        // writes into the views that init binds.
        init();
        // CheckList mode loads by role alone; any other value fetches the pending clearance of the
        // specific resignation for that role.
        if (FromView.equalsIgnoreCase("CheckList")){
            loadCheckListData(RoleId);
        }else {
            loadClearanceData(Resignationid, RoleId);
        }


    }

    /**
     * Binds every view, wires the section headers, toolbar and submit button to onClick, attaches
     * the checklist RecyclerView, and leaves the screen in a loading state with the content hidden
     * and the refresh spinner running until a response arrives.
     */
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Clearance Checklist");

        // The adapter is built around this initial empty list; later rows reach it only through
        // notifyFilter, not through the assignment to the field alone.
        checkListItems = new ArrayList<>();
        lay_main = (LinearLayout) findViewById(R.id.lay_main);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        swipeToRefresh= (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        lay_associate_parent = (RelativeLayout) findViewById(R.id.lay_associate_parent);
        lay_asset_parent = (RelativeLayout) findViewById(R.id.lay_asset_parent);
        lay_manager_checklist_parent = (RelativeLayout) findViewById(R.id.lay_manager_checklist_parent);

        lay_associate_child = (LinearLayout) findViewById(R.id.lay_associate_child);
        lay_asset_child = (LinearLayout) findViewById(R.id.lay_asset_child);
        lay_managerchecklist_child = (LinearLayout) findViewById(R.id.lay_managerchecklist_child);

        iv_arrow_associate = (ImageView) findViewById(R.id.iv_arrow_associate);
        iv_arrow_asset = (ImageView) findViewById(R.id.iv_arrow_asset);
        iv_arrow_manager_list = (ImageView) findViewById(R.id.iv_arrow_manager_list);

        lay_managerchecklist_view = (LinearLayout) findViewById(R.id.lay_managerchecklist_view);
        lay_managerchecklist_title_view = (LinearLayout) findViewById(R.id.lay_managerchecklist_title_view);
        tv_checklist_title = (TextView) findViewById(R.id.tv_checklist_title);

        et_emp_name = (TextInputEditText) findViewById(R.id.et_emp_name);
        et_date_of_join =(TextInputEditText) findViewById(R.id.et_date_of_join);
        et_designation = (TextInputEditText) findViewById(R.id.et_designation);
        et_resignation_date = (TextInputEditText) findViewById(R.id.et_resignation_date);
        et_revised_notice_period = (TextInputEditText) findViewById(R.id.et_revised_notice_period);
        et_relieving_date = (TextInputEditText) findViewById(R.id.et_relieving_date);
        et_separation_type = (TextInputEditText) findViewById(R.id.et_separation_type);
        et_reporting_manager = (TextInputEditText) findViewById(R.id.et_reporting_manager);
        et_location = (TextInputEditText) findViewById(R.id.et_location);
        et_department= (TextInputEditText) findViewById(R.id.et_department);

        et_notice_period = (TextInputEditText) findViewById(R.id.et_notice_period);
        et_notice_reason = (TextInputEditText) findViewById(R.id.et_notice_reason);
        et_reason_of_relieving = (TextInputEditText) findViewById(R.id.et_reason_of_relieving);
        et_notes = (TextInputEditText) findViewById(R.id.et_notes);

        et_reason_for_clearing = (TextInputEditText) findViewById(R.id.et_reason_for_clearing);
        rv_manager_check_list = (RecyclerView) findViewById(R.id.rv_manager_check_list);
        managerCheckListAdapter = new ManagerCheckListAdapter(checkListItems,PendingClearanceDetailsActivity.this);
        linearLayoutManager = new LinearLayoutManager(PendingClearanceDetailsActivity.this);
        rv_manager_check_list.setLayoutManager(linearLayoutManager);
        rv_manager_check_list.setItemAnimator(new DefaultItemAnimator());
        rv_manager_check_list.setAdapter(managerCheckListAdapter);


        lay_associate_parent.setOnClickListener(this);
        lay_asset_parent.setOnClickListener(this);
        lay_manager_checklist_parent.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // A tap on the toolbar closes the activity, handled in onClick.
        toolbar.setOnClickListener(this);


        // Content stays hidden until UpdateUI makes it visible; a failed load stops the spinner
        // but leaves the screen blank.
        lay_main.setVisibility(View.GONE);
        swipeToRefresh.setRefreshing(true);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh follows the same branch as onCreate, so a checklist screen never
                // switches to the resignation-based request or the reverse.
                if (FromView.equalsIgnoreCase("CheckList")){
                    loadCheckListData(RoleId);
                }else {
                    loadClearanceData(Resignationid, RoleId);
                }


            }
        });
    }

    /**
     * Requests pending clearance details for the resignation and role. Both callbacks stop the
     * spinner, but only success reaches UpdateUI, so an error keeps whatever was shown before.
     */
    private void loadClearanceData(String resignationid, String roleId) {

        swipeToRefresh.setRefreshing(true);

        PendingClearanceWebService clearanceWebService = new PendingClearanceWebService(PendingClearanceDetailsActivity.this, LoginService.getInstance());
        RequestCompletedListenerWrapper<PendingClearenceDetailsModel> icompletedListener = new RequestCompletedListenerWrapper<PendingClearenceDetailsModel>(this, new RequestListener<PendingClearenceDetailsModel>() {
            @Override
            public void onSuccess(String message, PendingClearenceDetailsModel result) {
                swipeToRefresh.setRefreshing(false);
                UpdateUI(result);
            }

            @Override
            public void onError(String message, int responseCode) {
                swipeToRefresh.setRefreshing(false);
            }
        });
        clearanceWebService.GetPendingClearanceDetails(resignationid, roleId, icompletedListener);
    }
    /**
     * Role-only variant. Its response is typed as the same PendingClearenceDetailsModel and shown
     * by the same UpdateUI, so the two modes differ only in the request that is made.
     */
    private void loadCheckListData(String roleId) {
        swipeToRefresh.setRefreshing(true);

        HrEntryWebService  hrEntryWebService = new HrEntryWebService(PendingClearanceDetailsActivity.this, LoginService.getInstance());
        RequestCompletedListenerWrapper<PendingClearenceDetailsModel> icompletedListener = new RequestCompletedListenerWrapper<PendingClearenceDetailsModel>(this, new RequestListener<PendingClearenceDetailsModel>() {
            @Override
            public void onSuccess(String message, PendingClearenceDetailsModel result) {
                swipeToRefresh.setRefreshing(false);
                UpdateUI(result);
            }

            @Override
            public void onError(String message, int responseCode) {
                swipeToRefresh.setRefreshing(false);
            }
        });
        hrEntryWebService.GetCheckList(roleId, icompletedListener);
    }

    /**
     * Stores the response as model, then fills the associate fields from associatedata, which must
     * be non-null because it is dereferenced unconditionally. The joining date is formatted
     * without a null check, while a missing resignation or relieving date hides its field instead.
     */
    private void UpdateUI(PendingClearenceDetailsModel result) {

        model = result;
        lay_main.setVisibility(View.VISIBLE);

        AssociateDataModel associatedata = result.associatedata;
        et_emp_name.setText(associatedata.AssociateName);
        et_date_of_join.setText(DateTimeHelper.DateFormat.format(associatedata.DateOfJoin));
        et_designation.setText(associatedata.Designation);
        if (associatedata.ResignationDate != null) {
            et_resignation_date.setText(DateTimeHelper.DateFormat.format(associatedata.ResignationDate));
        } else {
            et_resignation_date.setVisibility(View.GONE);
        }
        et_revised_notice_period.setText(associatedata.OfferNoticePeriod);

        if (associatedata.OfferRelievingDate != null) {
            et_relieving_date.setText(DateTimeHelper.DateFormat.format(associatedata.OfferRelievingDate));
        } else {
            et_relieving_date.setVisibility(View.GONE);
        }
        // From here each field is set only when its value is non-null, so a null value on a
        // refresh keeps the text from the previous load.
        if (associatedata.SeparationType != null) {
            et_separation_type.setText(associatedata.SeparationType);
        }
        if (associatedata.ReportingManagerName != null) {
            et_reporting_manager.setText(associatedata.ReportingManagerName);
        }
        if (associatedata.Location != null) {
            et_location.setText(associatedata.Location);
        }
        if (associatedata.Department != null) {
            et_department.setText(associatedata.Department);
        }
        if (associatedata.HRNoticePeriod != null) {
            et_notice_period.setText(associatedata.HRNoticePeriod);
        }
        if (associatedata.HRNotes != null) {
            et_notice_reason.setText(associatedata.HRNotes);
        }
        if (associatedata.ReasonForRelieving != null) {
            et_reason_of_relieving.setText(associatedata.ReasonForRelieving);
        }
        if (associatedata.NPDiffReason != null) {
            et_notes.setText(associatedata.NPDiffReason);
        }

      // Both containers are emptied on every update and nothing in this class adds views to them,
      // so the checklist rows appear only in the RecyclerView.
      lay_managerchecklist_view.removeAllViews();
      lay_managerchecklist_title_view.removeAllViews();
        List<CheckListRoles> checklistdata = result.checklistdata;
        // Only the first role group is displayed and later submitted. For example, with two roles
        // returned, the title and rows both come from index 0 and the second role is ignored.
        if (checklistdata != null && checklistdata.size() > 0) {


            tv_checklist_title.setText(checklistdata.get(0).RoleName);
            // If the first role has no items, neither checkListItems nor the adapter is changed,
            // so the previous rows remain, which is an empty list on the first load.
            if (checklistdata.get(0).Checklist != null && checklistdata.get(0).Checklist.size() > 0) {
                checkListItems = checklistdata.get(0).Checklist;
                managerCheckListAdapter.notifyFilter(checkListItems);

            }
        } else {
            // When no roles come back at all, the rows are cleared with a fresh empty list, but
            // the checklist title keeps its earlier text.
            checkListItems = new ArrayList<>();
            managerCheckListAdapter.notifyFilter(checkListItems);
        }
    }

    /**
     * Each section header toggles its child between VISIBLE and GONE and turns its arrow to match
     * the new state; the toolbar closes the screen and the submit button calls saveForm.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_associate_parent: {
                if (lay_associate_child.getVisibility() == View.VISIBLE) {
                    lay_associate_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_associate, false);

                } else {
                    lay_associate_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_associate, true);
                }


            }
            break;

            case R.id.lay_asset_parent: {
                if (lay_asset_child.getVisibility() == View.VISIBLE) {
                    lay_asset_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_asset, false);

                } else {
                    lay_asset_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_asset, true);
                }


            }
            break;
            case R.id.lay_manager_checklist_parent: {
                if (lay_managerchecklist_child.getVisibility() == View.VISIBLE) {
                    lay_managerchecklist_child.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_manager_list, false);

                } else {
                    lay_managerchecklist_child.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_manager_list, true);
                }

            }
            break;
            case R.id.toolbar:
                finish();
                break;
            case R.id.btn_submit:
                saveForm();
                break;
        }
    }

    /**
     * Builds one checklist entry per row, copying the row's own fields and repeating the first
     * role's mapping id, role id, role name and resignation id on every entry.
     * model.checklistdata.get(0) is safe inside the loop because rows only ever come from index 0
     * of the latest model, and a model without roles resets checkListItems to empty.
     */
    private void saveForm() {

        if (model == null) {
            return;
        }
        if (!et_reason_for_clearing.getText().toString().isEmpty()) {
            model.ReasonforNotClearing = et_reason_for_clearing.getText().toString();

        }

        model.PendingResignationEntryId = model.ResignationEntryId;
        PendingClearanceDetails details = new PendingClearanceDetails();
        List<checklist> checklists = new ArrayList<>();
        // Holds the first role's ClearanceMappingId after at least one loop pass; with no rows the
        // loop never runs, so an empty checklist posts an empty mapping id.
        String ClearanceMappingId ="";
        for (CheckListItem  checklistData:checkListItems) {
            checklist checklist = new checklist();
            checklist.setApplicable(checklistData.IsApplicable);
            checklist.setSelect(checklistData.Select);
            checklist.setCheckListId(checklistData.CheckListId);
            checklist.setCheckListData(checklistData.CheckListData);
            checklist.setClearanceMappingId(model.checklistdata.get(0).ClearanceMappingId);
            checklist.setResignationEntryId(model.ResignationEntryId);
            checklist.setRoleId(model.checklistdata.get(0).RoleId);
            checklist.setRoleName(model.checklistdata.get(0).RoleName);
            checklist.setRemarks(checklistData.Remarks);
            checklists.add(checklist);
          ClearanceMappingId=  model.checklistdata.get(0).ClearanceMappingId;
        }
        details.setChecklist(checklists);
        details.setPendingResignationEntryId(model.ResignationEntryId);
        // A fixed status value that every submission from this screen sends.
        details.setPendingClearanceCheckListStatus(60);
        details.setClearanceMappingId(ClearanceMappingId);
        // Asset data is always sent as null from this screen.
        details.setAssetdata(null);
        // processFinish matches its reply on this same path, so both strings must change together.
        final String url = "/Modules/ExitManagement/PendingClearance/MobileClearanceSave";
        String json = new Gson().toJson(details);
        // The activity is passed in as the URLConnectionListener, and its processFinish is where
        // the reply for this url is checked.
        Common.postConnectionDirectData(PendingClearanceDetailsActivity.this, url, json, true);
    }

    /**
     * Acts only on a 200 reply whose action contains the save path: it stops the spinner, returns
     * RESULT_OK to the caller and closes the screen. Any other status or action is only logged, so
     * the form stays open.
     */
    @Override
    public void processFinish(String action, int status, String response) {
        Log.d(TAG, "processFinish ->" + action + " -> " + status + " -> " + response);
        if (status == 200 && action.contains("/Modules/ExitManagement/PendingClearance/MobileClearanceSave")){
            swipeToRefresh.setRefreshing(false);
            setResult(RESULT_OK);
            Toast.makeText(getApplication(),"Pending Clearance Submitted ",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
