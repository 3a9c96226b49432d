/*
 * Shows one general (non-travel) expense claim form with two collapsible sections: expense entries
 * and approvers. onCreate reads the intent extras. In "Add" mode it fetches the employee's
 * approval levels; in any other mode it fetches an existing claim by ExpenseId and fills the form
 * through updateUI. Both paths store into main_data, the object that saveForm later sends. Entry
 * rows come back through onActivityResult under ADD_ENTRY or EDIT_ENTRY, and an edit relies on
 * EditExpenseEntry having set pos_expense first.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseDetailsModel;
import com.crystal.wallethr.travel.beans.ExpenseApprovalLevelsModel;
import com.crystal.wallethr.travel.beans.IApprovalData;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimDetailsService;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimService;
import com.crystal.wallethr.travel.ui.adapter.TravelPanApprovalAdapter;
import com.crystal.wallethr.travel.ui.fragments.ExpenseClaimDetailsAdapter;
import com.crystal.wallethr.util.Animations;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/*
@Description:
 : purpose of this form is to add the different details of expense claim
 other than the travel pre approved expense details

 */
public class GeneralExpenseClaimDetailsEntryActivity extends AppCompatActivity implements View.OnClickListener {

    TextInputEditText et_expense_id;
    RelativeLayout lay_clear_travel_id;
    MaterialButton btn_save;
    RelativeLayout lay_expense;
    RelativeLayout lay_travel_id;
    LinearLayout lay_expense_conveyance_parent;
    Toolbar toolbar;


    /**
     * Backing list of the expense entries recycler. updateUI replaces it with the loaded claim's
     * list, onActivityResult adds or replaces rows, and saveForm will not send while it is empty.
     */
    List<ApiExpenseDetails> ListExpenseDetails;

    RecyclerView rv_expense_details;
    LinearLayoutManager linearLayoutManager;
    ExpenseClaimDetailsAdapter expenseClaimDetailsAdapter;

    /**
     * Approvers shown in the approval recycler. In add mode they come from the manager-levels
     * call, otherwise from the loaded claim.
     */
    List<IApprovalData> managerList;

    RecyclerView rv_travel_approval_item;
    TravelPanApprovalAdapter travelPanApprovalAdapter;

    RelativeLayout lay_parent_expense_details;
    LinearLayout lay_expense_add_more;
    LinearLayout lay_child_expense_details;
    ImageView iv_arrow_expense_details;


    RelativeLayout lay_parent_approval_details;
    LinearLayout lay_approval_add_more;
    LinearLayout lay_child_approval_details;
    ImageView iv_arrow_approval_details;


    String TAG = "ExpenseClaimDetails";
    SwipeRefreshLayout swipeToRefresh;

    /**
     * Read from the intent in onCreate. ViewType equal to "Add" (case ignored) picks add mode, and
     * isEditable shows the save button in either mode.
     */
    String TravelId;
    String ExpenseId;
    String ViewType;
    boolean isEditable;

    /**
     * Starts as an empty model in onCreate so add mode has an object to fill. In view mode the
     * loaded claim replaces it wholesale.
     */
    ApiGeneralExpenseDetailsModel main_data; // ApiGeneralExpenseDetailsModel used to store the response data

    /**
     * Request codes matched in onActivityResult: ADD_ENTRY appends the returned entry and
     * EDIT_ENTRY replaces the row at pos_expense.
     */
    public static int ADD_ENTRY = 157, EDIT_ENTRY = 158;

    ApiGeneralExpenseClaimService service_nonTravel; // ApiGeneralExpenseClaimService consist of APIs to get the manager hierarchy of particular employee
    // this api is used when expense claim form is in add mode

    ApiGeneralExpenseClaimDetailsService service; // ApiGeneralExpenseClaimDetailsService consist of APIs to get the details of particular non travel expense claim
    ApiGeneralExpenseClaimDetailsService service_general_expense; // ApiGeneralExpenseClaimDetailsService consist of APIs to save particular non travel expense claim

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_claim_details);
        // Created before the adapters below so each adapter is built over a non-null list.
        ListExpenseDetails = new ArrayList<ApiExpenseDetails>();
        managerList = new ArrayList<IApprovalData>();
        service = new ApiGeneralExpenseClaimDetailsService(this);
        service_nonTravel = new ApiGeneralExpenseClaimService(this);
        service_general_expense = new ApiGeneralExpenseClaimDetailsService(this);
        main_data = new ApiGeneralExpenseDetailsModel();
        TravelId = getIntent().getStringExtra("TravelId");
        ExpenseId = getIntent().getStringExtra("ExpenseId");
        ViewType = getIntent().getStringExtra("ViewType");
        isEditable = getIntent().getBooleanExtra("isEditable", false);

        Log.e(TAG, "Expense TravelId " + TravelId);
        Log.e(TAG, "Expense ViewType " + ViewType);

        lay_clear_travel_id = findViewById(R.id.lay_clear_travel_id);
        et_expense_id = findViewById(R.id.et_expense_id);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        // The clear-travel-id control stays hidden on this form.
        lay_clear_travel_id.setVisibility(View.GONE);

        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_expense_details = findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);
        expenseClaimDetailsAdapter = new ExpenseClaimDetailsAdapter(GeneralExpenseClaimDetailsEntryActivity.this, ListExpenseDetails);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);


        rv_travel_approval_item = findViewById(R.id.rv_travel_approval_item);
        travelPanApprovalAdapter = new TravelPanApprovalAdapter(managerList, null, GeneralExpenseClaimDetailsEntryActivity.this);
        // A new manager is created because a LinearLayoutManager can be attached to only one
        // RecyclerView, and the first instance already belongs to rv_expense_details.
        linearLayoutManager = new LinearLayoutManager(this);
        rv_travel_approval_item.setLayoutManager(linearLayoutManager);
        rv_travel_approval_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_approval_item.setAdapter(travelPanApprovalAdapter);


        lay_parent_expense_details = findViewById(R.id.lay_parent_expense_details);
        lay_expense_add_more = findViewById(R.id.lay_expense_add_more);
        lay_child_expense_details = findViewById(R.id.lay_child_expense_details);
        iv_arrow_expense_details = findViewById(R.id.iv_arrow_expense_details);


        lay_parent_approval_details = findViewById(R.id.lay_parent_approval_details);
        lay_approval_add_more = findViewById(R.id.lay_approval_add_more);
        lay_child_approval_details = findViewById(R.id.lay_child_approval_details);
        iv_arrow_approval_details = findViewById(R.id.iv_arrow_approval_details);


        lay_travel_id = findViewById(R.id.lay_travel_id);
        lay_expense_conveyance_parent = findViewById(R.id.lay_expense_conveyance_parent);
        lay_expense = findViewById(R.id.lay_expense);
        btn_save = findViewById(R.id.btn_save);

        // The conveyance section and the travel id row are hidden for this claim type.
        lay_expense_conveyance_parent.setVisibility(View.GONE);


        lay_parent_expense_details.setOnClickListener(this);
        lay_expense_add_more.setOnClickListener(this);
        lay_child_expense_details.setOnClickListener(this);
        iv_arrow_expense_details.setOnClickListener(this);

        lay_parent_approval_details.setOnClickListener(this);
        lay_approval_add_more.setOnClickListener(this);
        lay_child_approval_details.setOnClickListener(this);
        iv_arrow_approval_details.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        toolbar.setTitle("General Expense Claim");
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


            }
        });

        lay_travel_id.setVisibility(View.GONE);



        // The mode decides the data source. "Add" loads approvers only and hides the expense id
        // row. Any other value loads the full claim and starts with the save button hidden.
        if(ViewType.equalsIgnoreCase("Add"))
        {
            lay_expense.setVisibility(View.GONE);
            lay_expense_add_more.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            loadManagerLevels();
        }
        else
        {
            loadExpenseDetails();
            btn_save.setVisibility(View.GONE);
        }


        // Runs after the mode branch so that it overrides the GONE set in the else branch. An
        // editable claim in view mode therefore still gets a save button.
        if(isEditable)
        {
            btn_save.setVisibility(View.VISIBLE);
        }


    }

    /**
     * pos_expense is written by EditExpenseEntry and read when an EDIT_ENTRY result arrives, so it
     * must hold the index of the row being edited.
     */
    int pos_expense, pos_conveyance;


    /**
     * Shows the refresh spinner, asks the service for this employee's approval levels in add mode,
     * and on success shows them in the approval list and copies them into main_data.
     */
    private void loadManagerLevels() {

        swipeToRefresh.setRefreshing(true);
        service_nonTravel.GetManagerLevels("Add", null, false, new RequestListener<List<ExpenseApprovalLevelsModel>>() {

            @Override
            public void onSuccess(String message, List<ExpenseApprovalLevelsModel> data) {
                Log.e(TAG, "ExpenseClaim data " + data);

                swipeToRefresh.setRefreshing(false);
                managerList.clear();
                // The double cast through List<?> lets the same list object serve the adapter as
                // IApprovalData. The field now refers to the returned list, not the one cleared
                // above.
                managerList = (List<IApprovalData>) (List<?>) data;


                if (managerList != null) {
                    // Copied into main_data so the approvers are part of the model that saveForm
                    // sends.
                    main_data.ExpenseApproval = data;
                    travelPanApprovalAdapter.notifyFilter(managerList);
                }

            }

            @Override
            public void onError(String message, int errorCode) {

                swipeToRefresh.setRefreshing(false);
                // The spinner is stopped on both success and error, so it never stays on after a
                // reply.
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);

            }
        });

    }


    /**
     * Fetches the claim identified by ExpenseId. On success the reply becomes main_data and is
     * drawn by updateUI only when it is non-null.
     */
    private void loadExpenseDetails() {

        Log.e(TAG, "loadExpenseDetails called ");
        swipeToRefresh.setRefreshing(true);

        service.GetNonTravelExpenseClaimList(ExpenseId, new RequestListener<ApiGeneralExpenseDetailsModel>() {

            @Override
            public void onSuccess(String message, ApiGeneralExpenseDetailsModel data) {
                Log.e(TAG, "ExpenseClaim data " + data);

                swipeToRefresh.setRefreshing(false);
                main_data = data;

                if (main_data != null) {
                    updateUI(main_data);
                }

            }

            @Override
            public void onError(String message, int errorCode) {

                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);

            }
        });

    }



    /**
     * Records which row is being edited. The EDIT_ENTRY branch of onActivityResult later writes
     * the returned entry at this index.
     */
    public void EditExpenseEntry(int position) {

        pos_expense = position;

    }


    /**
     * Sends main_data with status "S". The entries it holds are the ones that updateUI or
     * onActivityResult last assigned to ExpenseEntry. At least one entry must be present before
     * the request is sent.
     */
    private void saveForm() {
        if (ListExpenseDetails.size() == 0) {
            Util.showToast(this, "Please enter atleast one expense details ", Toast.LENGTH_SHORT);
            return;
        }



        swipeToRefresh.setRefreshing(true);
        service_general_expense.SaveExpenseForm(main_data, "S", new RequestListener<Object>() {

            @Override
            public void onSuccess(String message, Object data) {

                swipeToRefresh.setRefreshing(false);

                Util.showToast(GeneralExpenseClaimDetailsEntryActivity.this, message, Toast.LENGTH_SHORT);

                // An empty intent with RESULT_OK tells the calling screen that the claim was saved
                // before this screen closes.
                Intent intent2 = new Intent();
                setResult(RESULT_OK, intent2);
                finish();


            }

            @Override
            public void onError(String message, int errorCode) {

                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);

            }
        });

    }

    /**
     * Fills the form from a loaded claim. The add-more row follows the claim's Editable flag, and
     * both list fields are pointed at the claim's own lists, so later adds and edits change
     * data.ExpenseEntry directly.
     */
    public void updateUI(ApiGeneralExpenseDetailsModel data) {

        // String concatenation turns ExpenseId into text whatever its type, for example 42 becomes
        // "42".
        et_expense_id.setText("" + data.ExpenseId);

        if (data.Editable) {
            lay_expense_add_more.setVisibility(View.VISIBLE);
        } else {
            lay_expense_add_more.setVisibility(View.GONE);
        }

        // The old lists are cleared before the fields are repointed. A null list from the claim
        // leaves its adapter untouched.
        ListExpenseDetails.clear();
        managerList.clear();

        ListExpenseDetails = data.ExpenseEntry;
        managerList = (List<IApprovalData>) (List<?>) data.ExpenseApproval;

        if (ListExpenseDetails != null) {
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
        }

        if (managerList != null) {
            travelPanApprovalAdapter.notifyFilter(managerList);
        }


    }


    @Override
    public void onClick(View v) {

        // The two section headers toggle their child panels, the add-more row and the save button
        // start actions, and tapping the toolbar closes the screen.
        switch (v.getId()) {


            case R.id.lay_parent_expense_details:

                // Each tap flips the panel: a visible panel is hidden and its arrow turns back, a
                // hidden one is shown and its arrow turns forward.
                if (lay_child_expense_details.getVisibility() == View.VISIBLE) {
                    lay_child_expense_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_expense_details, false);
                } else {
                    lay_child_expense_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_expense_details, true);
                }

                break;

            case R.id.lay_expense_add_more:

                addExpenseDetails();

                break;


            case R.id.lay_parent_approval_details:

                if (lay_child_approval_details.getVisibility() == View.VISIBLE) {
                    lay_child_approval_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_approval_details, false);
                } else {
                    lay_child_approval_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_approval_details, true);
                }

                break;


            case R.id.btn_save:

                saveForm();

                break;

            case R.id.toolbar:
                finish();
                break;

        }

    }


    /**
     * Expects the entry as a serializable extra named "formdata". The result is ignored unless it
     * has RESULT_OK and one of the two request codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ApiExpenseDetails model;
        if (requestCode == ADD_ENTRY && resultCode == RESULT_OK) {

            model = (ApiExpenseDetails) data.getSerializableExtra("formdata");

            // Appends the new entry, refreshes the list, and reassigns ExpenseEntry so main_data
            // refers to the same list that saveForm will send.
            ListExpenseDetails.add(model);
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);

            main_data.ExpenseEntry = ListExpenseDetails;

        } else if (requestCode == EDIT_ENTRY && resultCode == RESULT_OK) {

            model = (ApiExpenseDetails) data.getSerializableExtra("formdata");

            // Replaces the row at pos_expense. For example, after EditExpenseEntry(2) the returned
            // entry overwrites the third row.
            ListExpenseDetails.set(pos_expense, model);
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);

            main_data.ExpenseEntry = ListExpenseDetails;
        }
    }


    private void addExpenseDetails() {

    }
}
