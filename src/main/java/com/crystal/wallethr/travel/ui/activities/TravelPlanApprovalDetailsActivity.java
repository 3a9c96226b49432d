/*
 * Android screen that loads one travel plan's approval details, shows them in four lists, and
 * sends the approver's approve or reject decision. onCreate reads the plan and approval ids from
 * the launching intent, init wires the views and adapters, and loadApprovalDetails fetches the
 * data that updateUI renders. The fetched ApprovalDetails object is kept in main_data and is the
 * same object that sendApproval edits and posts back, so approve or reject does nothing until a
 * load has succeeded. A successful decision finishes the screen with RESULT_OK.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApprovalDetails;
import com.crystal.wallethr.travel.beans.ApprovalPlanAdvanceModel;
import com.crystal.wallethr.travel.beans.ApprovalTravelDetail;
import com.crystal.wallethr.travel.beans.ApprovalTravelPlan;
import com.crystal.wallethr.travel.beans.PlanApprovalManagerModel;
import com.crystal.wallethr.travel.beans.TravelersDetails;
import com.crystal.wallethr.travel.service.ApiTravelPlanApprovalService;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.ui.fragments.ApprovalAdvanceDetailsAdapter;
import com.crystal.wallethr.travel.ui.fragments.ApprovalTravelDetailsAdapter;
import com.crystal.wallethr.travel.ui.fragments.ApprovalTravelersDetailsAdapter;
import com.crystal.wallethr.travel.ui.fragments.PlanApprovalManagersAdapter;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TravelPlanApprovalDetailsActivity extends AppCompatActivity implements View.OnClickListener{
    String TAG="PlanApprovalDetailsActivity";
    Toolbar toolbar;
    LinearLayout lay_travel_info,lay_travel_managers,lay_travel_advance;
    RecyclerView rv_travellers_item, rv_travel_details,rv_travel_manager,rv_travel_advance;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout lay_main;
    /**
     * These lists are handed to the adapters in init, but updateUI reassigns the fields to the
     * lists from the response and passes those to the adapters through notifyFilter.
     */
    List<TravelersDetails> travelersDetailsList;
    List<ApprovalPlanAdvanceModel> travelPlanAdvanceDetailsList;
    List<ApprovalTravelDetail> travelDetailsList;
    List<PlanApprovalManagerModel> list_approval_manager;
    ApprovalTravelersDetailsAdapter travelersDetailsAdapter;
    ApprovalTravelDetailsAdapter travelDetailsAdapter;
    /**
     * Last response from getApprovalDetailsData. It stays null until a load succeeds, and
     * sendApproval returns early while it is null.
     */
    ApprovalDetails main_data;
    ApiTravelPlanService service;
    ApiTravelPlanApprovalService service_approval;
    TextView tv_from,tv_to,tv_travel_type,tv_travelPlanID,tv_notes;
    EditText et_remarks;
    MaterialButton btn_approval,btn_reject;
    SwipeRefreshLayout swipeToRefresh;
    PlanApprovalManagersAdapter planApprovalManagersAdapter;
    ApprovalAdvanceDetailsAdapter approvalAdvanceDetailsAdapter;
    /**
     * Status values written into ApprovalLevelStatus by sendApproval, chosen by which button was
     * pressed.
     */
    int TRAVELPLAN_APPROVEDCODE=501;
    int TRAVELPLAN_REJECTEDCODE=701;
    String TravelPlanID,TravelPlanApprovalID;
    boolean  IsPlanCancelled=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_approval_details);
        service=new ApiTravelPlanService(this);
        service_approval=new ApiTravelPlanApprovalService(this);
        // A missing string extra gives null and is passed on to the service as is; a missing
        // boolean extra gives false.
        TravelPlanID= this.getIntent().getStringExtra("TravelPlanId");
        TravelPlanApprovalID= this.getIntent().getStringExtra("TravelPlanApprovalId");
        IsPlanCancelled= this.getIntent().getBooleanExtra("IsPlanCancelled",false);
        init();
    }

    private void init() {
        travelersDetailsList=new ArrayList<>();
        travelDetailsList=new ArrayList<>();
        travelPlanAdvanceDetailsList=new ArrayList<>();
        list_approval_manager=new ArrayList<>();
        swipeToRefresh=findViewById(R.id.swipeToRefresh);
        tv_from=findViewById(R.id.tv_from);
        tv_to=findViewById(R.id.tv_to);
        tv_travel_type=findViewById(R.id.tv_travel_type);
        tv_travelPlanID=findViewById(R.id.tv_travelPlanID);
        tv_notes=findViewById(R.id.tv_notes);
        et_remarks=findViewById(R.id.et_remarks);
        lay_main=findViewById(R.id.lay_main);
        // The content stays hidden until updateUI runs, so no empty form shows while the first
        // request is pending or after it fails.
        lay_main.setVisibility(View.GONE);
        btn_reject=findViewById(R.id.btn_reject);
        btn_approval=findViewById(R.id.btn_approval);
        toolbar= findViewById(R.id.toolbar);
        lay_travel_info =findViewById(R.id.lay_travel_info);
        lay_travel_managers =findViewById(R.id.lay_travel_managers);
        lay_travel_advance =findViewById(R.id.lay_travel_advance);
        toolbar.setTitle("Plan Approval");
        // Tapping the toolbar goes back through onClick.
        toolbar.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        btn_approval.setOnClickListener(this);
        btn_approval.setOnClickListener(this);
        // Both sections start visible; updateUI may later hide the managers section.
        lay_travel_managers.setVisibility(View.VISIBLE);
        lay_travel_advance.setVisibility(View.VISIBLE);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at once.
        linearLayoutManager= new LinearLayoutManager(this);
        rv_travellers_item=findViewById(R.id.rv_travellers_item);
        rv_travellers_item.setLayoutManager(linearLayoutManager);
        travelersDetailsAdapter=new ApprovalTravelersDetailsAdapter(travelersDetailsList,this);
        rv_travellers_item.setItemAnimator(new DefaultItemAnimator());
        rv_travellers_item.setAdapter(travelersDetailsAdapter);
        rv_travel_details=findViewById(R.id.rv_travel_details);
        linearLayoutManager= new LinearLayoutManager(this);
        rv_travel_details.setLayoutManager(linearLayoutManager);
        travelDetailsAdapter=new ApprovalTravelDetailsAdapter(travelDetailsList,this);
        rv_travel_details.setItemAnimator(new DefaultItemAnimator());
        rv_travel_details.setAdapter(travelDetailsAdapter);
        rv_travel_advance=findViewById(R.id.rv_travel_advance);
        linearLayoutManager= new LinearLayoutManager(this);
        rv_travel_advance.setLayoutManager(linearLayoutManager);
        approvalAdvanceDetailsAdapter=new ApprovalAdvanceDetailsAdapter(travelPlanAdvanceDetailsList,this);
        rv_travel_advance.setItemAnimator(new DefaultItemAnimator());
        rv_travel_advance.setAdapter(approvalAdvanceDetailsAdapter);
        rv_travel_manager=findViewById(R.id.rv_travel_manager);
        linearLayoutManager= new LinearLayoutManager(this);
        rv_travel_manager.setLayoutManager(linearLayoutManager);
        planApprovalManagersAdapter=new PlanApprovalManagersAdapter(list_approval_manager,this);
        rv_travel_manager.setItemAnimator(new DefaultItemAnimator());
        rv_travel_manager.setAdapter(planApprovalManagersAdapter);
        // Pull to refresh repeats the same request without the loading dialog; both callbacks
        // still stop the refresh spinner.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadApprovalDetails();
            }
        });
        // The loading dialog shown here is closed in both the success and error callbacks of
        // loadApprovalDetails.
        Common.startLoading(this);
        loadApprovalDetails();
    }

    private void loadApprovalDetails() {
        service.getApprovalDetailsData(TravelPlanID, TravelPlanApprovalID,IsPlanCancelled, new RequestListener<ApprovalDetails>() {
            @Override
            public void onSuccess(String response, ApprovalDetails data) {
                Common.closeConnection(TravelPlanApprovalDetailsActivity.this);
                swipeToRefresh.setRefreshing(false);
                // main_data is assigned before the null check, so a null response clears earlier
                // data and disables approve and reject until a later load succeeds.
                main_data=data;
                if(data!=null){
                    updateUI(data);
                }
            }

            @Override
            public void onError(String msg, int code) {
                Common.closeConnection(TravelPlanApprovalDetailsActivity.this);
                swipeToRefresh.setRefreshing(false);
                // On error the screen keeps whatever it showed before and only a toast appears.
                Util.showToast(getApplicationContext(), msg, 0);
            }
        });
    }

    /**
     * Expects travelPlan, travelDetails and travellerDetails in the response to be non-null, since
     * all three are dereferenced; travelApprovalManagers may be null.
     */
    public void updateUI(ApprovalDetails data){
        lay_main.setVisibility(View.VISIBLE);
        ApprovalTravelPlan approvalTravelPlan=data.travelPlan;
        tv_from.setText(DateTimeHelper.DateFormat.format(approvalTravelPlan.FromDate));
        tv_to.setText(DateTimeHelper.DateFormat.format(approvalTravelPlan.ToDate));
        tv_travel_type.setText(approvalTravelPlan.TravelType);
        // Concatenating with an empty string turns the id into text whatever its type, so setText
        // receives a string.
        tv_travelPlanID.setText(""+approvalTravelPlan.TravelPlanID);
        tv_notes.setText(approvalTravelPlan.NotestoDesk);

        travelDetailsList=data.travelDetails;
        travelersDetailsList=data.travellerDetails;

        // Drop travellers that share an associate id
        Set<TravelersDetails> set = new TreeSet<>(new Comparator<TravelersDetails>() {
            @Override
            public int compare(TravelersDetails o1, TravelersDetails o2) {
                return Integer.compare(o1.getAssociateId(), o2.getAssociateId());
            }
        });
        set.addAll(travelersDetailsList);
        final List newList = new ArrayList(set);
        // Clearing and refilling rewrites the response's own traveller list, which is also
        // main_data's list, so the deduplicated travellers are what sendApproval later posts.
        travelersDetailsList.clear();
        travelersDetailsList.addAll(newList);
        travelPlanAdvanceDetailsList=data.travelAdvance;

        // The travel info section is hidden when the response has no travel entries.
        if(travelDetailsList.size()==0){
            lay_travel_info.setVisibility(View.GONE);
        }
        travelDetailsAdapter.notifyFilter(travelDetailsList);
        travelersDetailsAdapter.notifyFilter(travelersDetailsList);
        approvalAdvanceDetailsAdapter.notifyFilter(travelPlanAdvanceDetailsList);
        list_approval_manager=data.travelApprovalManagers;
        // The managers section shows only for a non-null, non-empty list; otherwise it is hidden
        // and the adapter keeps its previous items.
        if(list_approval_manager!=null && list_approval_manager.size()>0){
            lay_travel_managers.setVisibility(View.VISIBLE);
            planApprovalManagersAdapter.notifyFilter(list_approval_manager);
        }
        else{
            lay_travel_managers.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View view) {
        // Button and toolbar clicks are routed by view id to the matching action.
        switch (view.getId()){
            case R.id.btn_reject:sendApproval(TRAVELPLAN_REJECTEDCODE);break;
            case R.id.btn_approval:sendApproval(TRAVELPLAN_APPROVEDCODE);break;
            case R.id.toolbar: onBackPressed();break;
        }
    }

    /**
     * Writes the decision into the fetched main_data and posts that whole object, so the request
     * carries everything loaded plus the status, the plan id from the intent and the remarks.
     * Example: pressing reject sets ApprovalLevelStatus to TRAVELPLAN_REJECTEDCODE, 701.
     */
    private void sendApproval(int type) {
        if(main_data==null)
        {
            return;
        }
        main_data.ApprovalLevelStatus=type;
        main_data.TravelPlanID=TravelPlanID;
        // Remarks are sent for approvals too; an untouched field gives an empty string.
        main_data.RejectionRemarks=et_remarks.getText().toString();
        Common.startLoading(this);
        service_approval.SendApprovalApproved(main_data, new RequestListener<ApprovalDetails>() {
            @Override
            public void onSuccess(String response, ApprovalDetails data) {
                Common.closeConnection(TravelPlanApprovalDetailsActivity.this);
                // The toast shows the raw response string from the server.
                Util.showToast(TravelPlanApprovalDetailsActivity.this,response,0);
                Intent intent = new Intent();
                // The result intent carries no extras, so the caller gets RESULT_OK for both
                // approve and reject and cannot tell them apart from the result alone.
                TravelPlanApprovalDetailsActivity.this.setResult(RESULT_OK, intent);
                TravelPlanApprovalDetailsActivity.this.finish();
            }

            @Override
            public void onError(String msg, int code) {
                // On failure the loader closes and the error is shown, and the screen stays open so
                // the user can try again.
                Common.closeConnection(TravelPlanApprovalDetailsActivity.this);
                Util.showToast(TravelPlanApprovalDetailsActivity.this, msg, 0);
            }
        });
    }

    /**
     * Returns each traveller that appears more than once in the list, once, using the HashSet
     * equality of TravelersDetails. Example: a, b, a, a gives {a}; an empty list gives an empty
     * set.
     */
    public Set<TravelersDetails> findDuplicates(List<TravelersDetails> listContainingDuplicates)
    {
        final Set<TravelersDetails> setToReturn = new HashSet<TravelersDetails>();
        final Set<TravelersDetails> set1 = new HashSet<TravelersDetails>();

        for (TravelersDetails yourInt : listContainingDuplicates)
        {
            // Set.add returns false when an equal element is already present, which marks the item
            // as a repeat.
            if (!set1.add(yourInt))
            {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn;
    }
}
