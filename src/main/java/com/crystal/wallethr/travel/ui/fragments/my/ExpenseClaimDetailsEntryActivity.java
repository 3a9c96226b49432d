/*
 * Shows one expense claim and lets the user submit it. onCreate reads the travel id, expense id,
 * edit flags and a view type from the launching Intent, and wires three RecyclerViews (expense
 * entries, approval levels, conveyance entries) to adapters that are built over list fields. It
 * then uses the view type to choose which sections to show and which load to start. Each load goes
 * through a service object whose RequestListener stops the swipe spinner and then either stores
 * the result or toasts the error message. Once details load, main_data and the list fields hold
 * the same lists, so row deletions, returned entry forms and saveForm all act on the claim that
 * gets sent.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.spinner_search.ListString;
import com.crystal.wallethr.timeattendance.spinner_search.SearchableSpinner;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiExpenseDetailsMainModel;
import com.crystal.wallethr.travel.beans.ApiExpenseTravlSelectDropDownModel;
import com.crystal.wallethr.travel.beans.AssociateConveyanceDetailsModel;
import com.crystal.wallethr.travel.beans.ExpenseApprovalLevelsModel;
import com.crystal.wallethr.travel.beans.IApprovalData;
import com.crystal.wallethr.travel.service.ApiExpenseService;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimService;
import com.crystal.wallethr.travel.service.ApiTravelPlanExpenseService;
import com.crystal.wallethr.travel.service.ExpenseService;
import com.crystal.wallethr.travel.ui.adapter.ExpenseConveyanceAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelPanApprovalAdapter;
import com.crystal.wallethr.travel.ui.fragments.ExpenseClaimDetailsAdapter;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the click listener for its section headers, add-more rows, save button,
 * clear-travel button and toolbar, so all of those taps arrive in onClick and are told apart by
 * view id.
 */
public class ExpenseClaimDetailsEntryActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    String TAG = "ExpenseClaimDetails";
    /**
     * Four service objects, each built in onCreate with this activity as context: service loads
     * claim details, service_expense submits, service_nonTravel fetches manager levels and
     * expenseService fetches the travel id dropdown.
     */
    ApiExpenseService service;
    ApiTravelPlanExpenseService service_expense;
    ApiGeneralExpenseClaimService service_nonTravel;
    ExpenseService expenseService;

    /**
     * The adapters are created once in onCreate and never replaced; later refreshes pass the
     * current list to notifyFilter instead.
     */
    ExpenseClaimDetailsAdapter expenseClaimDetailsAdapter;
    ExpenseConveyanceAdapter expenseConveyanceAdapter;
    TravelPanApprovalAdapter travelPanApprovalAdapter;

    SwipeRefreshLayout swipeToRefresh;
    List<IApprovalData> managerList;
    /**
     * After updateUI these point at main_data's own ExpenseEntry and ConveyanceEntry lists, so
     * removing a row here also removes it from what saveForm sends.
     */
    List<ApiExpenseDetails> ListExpenseDetails;
    /**
     * Last successful details response; it stays null until loadExpenseDetails succeeds, and
     * saveForm returns early while it is null.
     */
    ApiExpenseDetailsMainModel main_data;
    /**
     * Rows shown in the travel id spinner; the ListString index stored in each row equals its
     * position in travelList.
     */
    ArrayList<ListString> travel_dropdown_list;
    List<AssociateConveyanceDetailsModel> conveyanceDetailsModelList;
    /**
     * Raw dropdown models; the spinner position minus one is used as an index into this list.
     */
    List<ApiExpenseTravlSelectDropDownModel> travelList;

    /**
     * Copied from main_data each time updateUI runs.
     */
    Date TravelStartDate, TravelEndDate;

    RelativeLayout lay_expense, lay_clear_travel_id,
            lay_travel_id;
    LinearLayout lay_expense_add_more,
            lay_expense_details_parent, lay_expense_approval_parent,
            lay_expense_conveyance_parent, lay_conveyance_add_more,
            lay_approval_add_more;
    RelativeLayout lay_parent_approval_details,
            lay_parent_expense_details;
    LinearLayout lay_child_approval_details, lay_child_expense_details,lay_child_conveyance;
    MaterialButton btn_save, btnCancel;
    SearchableSpinner spinner_travelid;
    ImageView iv_arrow_conveyance, iv_arrow_expense_details,
            iv_arrow_approval_details;
    /**
     * Read from Intent extras and null when an extra is absent; ViewType is compared
     * case-insensitively against GeneralExpenseClaim, GeneralExpenseClaimFB, ExpenseClaimFB and
     * ExpenseClaim, and TravelId is also overwritten by a spinner selection.
     */
    String TravelId, ExpenseId, ViewType;
    /**
     * Both read from the Intent with false as the default.
     */
    boolean isEditable;
    Boolean isAdd;

    /**
     * Row index that an edit result replaces; EditExpenseEntry sets pos_expense before the
     * EDIT_ENTRY result arrives.
     */
    int pos_expense, pos_conveyance;
    /**
     * Request codes that onActivityResult uses to tell which form returned and whether to append a
     * row or replace one.
     */
    public static int ADD_ENTRY = 157;
    public static int EDIT_ENTRY = 158;
    public static int ADD_ENTRY_CONVEYANCE = 159;
    public static int EDIT_ENTRY_CONVEYANCE = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_claim_details);

        // The lists must exist before the adapters below are built, because each adapter is
        // constructed over one of them.
        ListExpenseDetails = new ArrayList<>();
        managerList = new ArrayList<>();
        travel_dropdown_list = new ArrayList<>();
        travelList = new ArrayList<>();
        conveyanceDetailsModelList = new ArrayList<>();
        service = new ApiExpenseService(this);
        service_expense = new ApiTravelPlanExpenseService(this);
        service_nonTravel = new ApiGeneralExpenseClaimService(this);
        expenseService = new ExpenseService(this);

        // Missing string extras come back as null, and the later branches test TravelId, ExpenseId
        // and ViewType for that.
        TravelId = getIntent().getStringExtra("TravelId");
        ExpenseId = getIntent().getStringExtra("ExpenseId");
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        ViewType = getIntent().getStringExtra("ViewType");
        Log.e(TAG, "Expense TravelId " + TravelId);
        Log.e(TAG, "Expense ViewType "+ViewType);
        Log.e(TAG, "Expense isEditable "+isEditable);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        lay_expense = findViewById(R.id.lay_expense);
        btn_save = findViewById(R.id.btn_save);
        btnCancel = findViewById(R.id.btnCancel);
        lay_expense_details_parent = findViewById(R.id.lay_expense_details_parent);
        lay_expense_approval_parent = findViewById(R.id.lay_expense_approval_parent);
        lay_clear_travel_id = findViewById(R.id.lay_clear_travel_id);
        lay_expense_conveyance_parent = findViewById(R.id.lay_expense_conveyance_parent);
        iv_arrow_conveyance = findViewById(R.id.iv_arrow_conveyance);
        et_expense_id = findViewById(R.id.et_expense_id);

        lay_clear_travel_id.setVisibility(View.GONE);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        // A fresh LinearLayoutManager is made for each RecyclerView because a layout manager can
        // be attached to only one RecyclerView at a time; the field is left holding the last one.
        linearLayoutManager = new LinearLayoutManager(this);
        rv_expense_details = findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);
        expenseClaimDetailsAdapter = new ExpenseClaimDetailsAdapter(this, ListExpenseDetails);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);

        spinner_travelid = findViewById(R.id.spinner_travelid);

        rv_travel_approval_item = findViewById(R.id.rv_travel_approval_item);
        travelPanApprovalAdapter = new TravelPanApprovalAdapter(managerList, null, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_travel_approval_item.setLayoutManager(linearLayoutManager);
        rv_travel_approval_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_approval_item.setAdapter(travelPanApprovalAdapter);

        rv_conveyance_details = findViewById(R.id.rv_conveyance_details);
        expenseConveyanceAdapter = new ExpenseConveyanceAdapter(conveyanceDetailsModelList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_conveyance_details.setLayoutManager(linearLayoutManager);
        rv_conveyance_details.setItemAnimator(new DefaultItemAnimator());
        rv_conveyance_details.setAdapter(expenseConveyanceAdapter);


        lay_parent_expense_details = findViewById(R.id.lay_parent_expense_details);
        lay_expense_add_more = findViewById(R.id.lay_expense_add_more);
        lay_child_expense_details = findViewById(R.id.lay_child_expense_details);
        iv_arrow_expense_details = findViewById(R.id.iv_arrow_expense_details);
        lay_child_conveyance = findViewById(R.id.lay_child_conveyance);
        lay_conveyance_add_more = findViewById(R.id.lay_conveyance_add_more);
        lay_parent_approval_details = findViewById(R.id.lay_parent_approval_details);
        lay_approval_add_more = findViewById(R.id.lay_approval_add_more);
        lay_child_approval_details = findViewById(R.id.lay_child_approval_details);
        iv_arrow_approval_details = findViewById(R.id.iv_arrow_approval_details);

        lay_travel_id = findViewById(R.id.lay_travel_id);
        // Header rows, arrows, add-more rows, save, toolbar and the clear button all route into
        // this class's onClick.
        lay_parent_expense_details.setOnClickListener(this);
        lay_expense_add_more.setOnClickListener(this);
        lay_child_expense_details.setOnClickListener(this);
        iv_arrow_expense_details.setOnClickListener(this);
        lay_conveyance_add_more.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        lay_parent_approval_details.setOnClickListener(this);
        lay_approval_add_more.setOnClickListener(this);
        lay_child_approval_details.setOnClickListener(this);
        lay_expense_conveyance_parent.setOnClickListener(this);
        iv_arrow_approval_details.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        lay_clear_travel_id.setOnClickListener(this);
        // Starting state: the clear button, conveyance section and save button are hidden;
        // updateUI or the view-type branches below make them visible again.
        lay_clear_travel_id.setVisibility(View.GONE);
        lay_expense_conveyance_parent.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);

        // Pull-to-refresh reloads details with whatever TravelId and ExpenseId currently hold.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExpenseDetails();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Position 0 counts as no choice, so pos - 1 indexes travelList. For example, pos 3 gives
        // index 2, whose TravelId replaces the field and triggers a details reload.
        spinner_travelid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                Log.e(TAG, "onItemSelected pos " + pos);
                spinner_travelid_selected_pos = pos -1;
                if (spinner_travelid_selected_pos >= 0) {
                    lay_clear_travel_id.setVisibility(View.VISIBLE);
                    // In ExpenseClaim mode a selection locks the spinner and hides the clear
                    // button instead of reloading.
                    if (ViewType.equalsIgnoreCase("ExpenseClaim")){
                        spinner_travelid.setEnabled(false);
                        lay_clear_travel_id.setVisibility(View.GONE);
                    }else {
                        if (travelList != null) {
                            TravelId=String.valueOf(travelList.get(spinner_travelid_selected_pos).TravelId);

                            loadExpenseDetails();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("Spinner", "Spinner sub category onNothingSelected " + spinner_travelid_selected_pos);
            }
        });

        // With no expense id, the header, approval and details sections start hidden; updateUI
        // shows approval and details once a load succeeds.
        if (ExpenseId==null){
            lay_expense.setVisibility(View.GONE);
            lay_expense_approval_parent.setVisibility(View.GONE);
            lay_expense_details_parent.setVisibility(View.GONE);
        }

        // The view type decides the layout. GeneralExpenseClaim hides the travel id and conveyance
        // sections. GeneralExpenseClaimFB does the same, shows details, approval and save, and
        // loads manager levels. ExpenseClaimFB fetches the travel id dropdown, and ExpenseClaim
        // shows the conveyance section.
        if (ViewType!=null && ViewType.equalsIgnoreCase("GeneralExpenseClaim")){
            toolbar.setTitle("GeneralExpenseClaim");
            lay_expense_conveyance_parent.setVisibility(View.GONE);
            lay_travel_id.setVisibility(View.GONE);
        }else if (ViewType!=null && ViewType.equalsIgnoreCase("GeneralExpenseClaimFB")){
            toolbar.setTitle("GeneralExpenseClaim");
            lay_expense_approval_parent.setVisibility(View.VISIBLE);
            lay_expense_details_parent.setVisibility(View.VISIBLE);
            lay_expense_conveyance_parent.setVisibility(View.GONE);
            lay_travel_id.setVisibility(View.GONE);
            lay_travel_id.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            loadManagerLevels();
        }else if (ViewType!=null && ViewType.equalsIgnoreCase("ExpenseClaimFB")){
            toolbar.setTitle("ExpenseClaim");
            loadTravelIdDropDown();
        }else if (ViewType.equalsIgnoreCase("ExpenseClaim")){
            toolbar.setTitle("ExpenseClaim");
            lay_expense_conveyance_parent.setVisibility(View.VISIBLE);
        }

        // Details are fetched up front only when both ids came in; in ExpenseClaimFB mode the
        // fetch otherwise waits for a spinner selection.
        if (TravelId!=null && ExpenseId!=null){
            loadExpenseDetails();
        }

    }

    /**
     * Fetches the selectable travel ids, keeps the models in travelList, and appends one spinner
     * row per model with its index, travel id, associate name and code, and from and to dates
     * formatted by DateTimeHelper.DateFormat.
     */
    private void loadTravelIdDropDown() {
        swipeToRefresh.setRefreshing(true);
        expenseService.GetTravelIdDropDown("", 1, new RequestListener<List<ApiExpenseTravlSelectDropDownModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseTravlSelectDropDownModel> travelList) {
                Log.e(TAG, "ExpenseClaim data " + travelList);
                swipeToRefresh.setRefreshing(false);

                // The callback parameter has the same name as the field, so the qualified name is
                // needed to store it where onItemSelected reads it.
                ExpenseClaimDetailsEntryActivity.this.travelList=travelList;
                int indx = 0;
                for (ApiExpenseTravlSelectDropDownModel m:travelList) {
                    // This local name also matches the TravelId field, and it leaves that field
                    // unchanged.
                    String TravelId=String.valueOf(m.TravelId);
                    String FromDate=DateTimeHelper.DateFormat.format(m.FromDate);
                    String ToDate=DateTimeHelper.DateFormat.format(m.ToDate);

                    travel_dropdown_list.add(new ListString(indx,TravelId,
                            m.AssociateName,m.AssociateCode, FromDate,ToDate));
                    indx=indx+1;
                }

                spinner_travelid.setTitleList("TravelId");
                spinner_travelid.setAdapter(travel_dropdown_list, 1, 1);

            }

            @Override
            public void onError(String message, int requestCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Requests the claim for the current TravelId and ExpenseId. A non-null response is stored in
     * main_data and rendered by updateUI; a null one only stops the spinner.
     */
    private void loadExpenseDetails() {
        swipeToRefresh.setRefreshing(true);
        service.GetExpenseList(TravelId, ExpenseId, new RequestListener<ApiExpenseDetailsMainModel>() {
            @Override
            public void onSuccess(String message, ApiExpenseDetailsMainModel data) {
                Log.e(TAG, "ExpenseClaim data " + data);
                swipeToRefresh.setRefreshing(false);
                if (data != null) {
                    main_data = data;
                    updateUI(main_data);
                }
            }

            @Override
            public void onError(String message, int requestCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Loads the approval levels for a new claim and shows them in the approval list.
     */
    private void loadManagerLevels() {
        swipeToRefresh.setRefreshing(true);
        service_nonTravel.GetManagerLevels("Add",null,false, new RequestListener<List<ExpenseApprovalLevelsModel>>() {
            @Override
            public void onSuccess(String message, List<ExpenseApprovalLevelsModel> data) {
                Log.e(TAG, "ExpenseClaim data " + data);
                swipeToRefresh.setRefreshing(false);
                managerList.clear();
                // The double cast through the raw List type stores the response as
                // List<IApprovalData> without copying its elements; the clear above empties the
                // previous list object, not the response.
                managerList = (List<IApprovalData>) (List) data;
                if (managerList != null) {
                    travelPanApprovalAdapter.notifyFilter(managerList);
                }
            }

            @Override
            public void onError(String message, int requestCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Renders a loaded claim. It shows the approval and details sections, writes the expense id
     * into the text field and clears that field's drawables, decides which add and save controls
     * appear, then swaps the three list fields for the response lists and pushes each non-null
     * list to its adapter.
     */
    public void updateUI(ApiExpenseDetailsMainModel main_data) {
        lay_expense_approval_parent.setVisibility(View.VISIBLE);
        lay_expense_details_parent.setVisibility(View.VISIBLE);
        // ExpenseClaim mode already showed conveyance in onCreate, so only ExpenseClaimFB needs it
        // turned on here.
        if (ViewType.equalsIgnoreCase("ExpenseClaimFB")){
            lay_expense_conveyance_parent.setVisibility(View.VISIBLE);
        }
        et_expense_id.setText(""+main_data.ExpenseId);
        et_expense_id.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        // In ExpenseClaim mode the spinner gets a single row holding the current TravelId, has it
        // selected and is disabled, so the travel id can't be changed.
        if (ViewType.equalsIgnoreCase("ExpenseClaim")){
            Log.e(TAG, "Expense TravelId updateUI "+TravelId );
            travel_dropdown_list.clear();
            travel_dropdown_list.add(new ListString(1, TravelId,"","",null,null));
            spinner_travelid.setTitleList(TravelId);
            spinner_travelid.setAdapter(travel_dropdown_list, 1, 1);
            spinner_travelid.onSearchableItemClicked(1);
            spinner_travelid.setEnabled(false);
        }

        // An editable claim shows the add-more rows and the save button. A non-editable one hides
        // the add-more rows but leaves save as it was.
        if (main_data.Editable){
            lay_expense_add_more.setVisibility(View.VISIBLE);
            lay_conveyance_add_more.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }else {
            lay_expense_add_more.setVisibility(View.GONE);
            lay_conveyance_add_more.setVisibility(View.GONE);
        }
        // The label tracks AllowTOSave, just as saveForm picks "S" or "D" from the same flag.
        if (main_data.AllowTOSave){
            btn_save.setText("Submit");
        }else {
            btn_save.setText("Submit as draft");
        }

        TravelStartDate=this.main_data.TravelStartDate;
        TravelEndDate=this.main_data.TravelEndDate;

        // The old lists are cleared before the fields are pointed at the response lists, so the
        // response lists themselves are not emptied.
        if (ListExpenseDetails != null) ListExpenseDetails.clear();
        if (managerList != null) managerList.clear();
        if (conveyanceDetailsModelList != null) conveyanceDetailsModelList.clear();

        ListExpenseDetails = main_data.ExpenseEntry;
        conveyanceDetailsModelList = main_data.ConveyanceEntry;
        managerList = (List<IApprovalData>) (List) main_data.ExpenseApproval;

        Log.e(TAG, "managerList size " + (managerList != null ? managerList.size() : 0));

        // A section whose list is null in the response skips its adapter refresh.
        if (ListExpenseDetails != null) {
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
        }

        if (managerList != null) {
            travelPanApprovalAdapter.notifyFilter(managerList);
        }

        if (conveyanceDetailsModelList != null) {
            expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
        }

    }

    RecyclerView rv_expense_details, rv_travel_approval_item, rv_conveyance_details;
    LinearLayoutManager linearLayoutManager;
    TextInputEditText et_expense_id;

    /**
     * -1 means nothing chosen; otherwise it holds the spinner position minus one.
     */
    int spinner_travelid_selected_pos = -1;

    private void saveForm() {
        // This defaults to draft ("D") and becomes "S" only when the loaded claim allows saving.
        // Without a loaded main_data there is nothing to send, so the tap is ignored.
        if (main_data == null) {
            return;
        }
        String ActionType="D";
        if (main_data.AllowTOSave){
            ActionType="S";
        }
        // main_data carries every row added, replaced or deleted on this screen, because the list
        // fields share its lists or are written back into it by onActivityResult.
        swipeToRefresh.setRefreshing(true);
        service_expense.saveForm(main_data,ActionType, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                // On success only the server message is shown; the screen stays open and nothing
                // is reloaded.
                Util.showToast(ExpenseClaimDetailsEntryActivity.this, message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message, int requestCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveForm();
                break;

            case R.id.lay_clear_travel_id:
                clearTravelId();
                break;

            case R.id.lay_expense_add_more:
                addExpenseDetails();
                break;

            case R.id.lay_conveyance_add_more:
                addConveyanceDetails();
                break;

            case R.id.toolbar:
                finish();
                break;

            // Each header flips its child between VISIBLE and GONE based on the child's current
            // visibility, and passes true to toggleArrow when expanding and false when collapsing.
            case R.id.lay_parent_approval_details:
                if (lay_child_approval_details.getVisibility() == View.VISIBLE) {
                    lay_child_approval_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_approval_details, false);
                } else {
                    lay_child_approval_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_approval_details, true);
                }
                break;

            case R.id.lay_expense_conveyance_parent:
                if (lay_child_conveyance.getVisibility() == View.VISIBLE) {
                    lay_child_conveyance.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_conveyance, false);
                } else {
                    lay_child_conveyance.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_conveyance, true);
                }
                break;

            case R.id.lay_parent_expense_details:
                if (lay_child_expense_details.getVisibility() == View.VISIBLE) {
                    lay_child_expense_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_expense_details, false);
                } else {
                    lay_child_expense_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_expense_details, true);
                }
                break;

            default:
                break;
        }
    }

    private void addExpenseDetails() {
    }

    private void addConveyanceDetails() {
    }

    /**
     * Saves the tapped row index so a later EDIT_ENTRY result replaces that row rather than
     * appending.
     */
    public void EditExpenseEntry(int pos) {
        this.pos_expense = pos;
    }

    public void EditLocalConveyanceRow(int pos) {
    }

    /**
     * Removes by index from the list that main_data also holds after updateUI, so a later save
     * leaves the row out; pos must lie between 0 and size - 1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void DeleteExpenseRow(int pos) {
        ListExpenseDetails.remove(pos);
        expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
    }

    /**
     * Works the same way for conveyance rows, removing from the list shared with
     * main_data.ConveyanceEntry and refreshing that adapter.
     */
    public void DeleteLocalConveyanceRow(int pos) {
        conveyanceDetailsModelList.remove(pos);
        expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
    }

    /**
     * Hides the clear button, resets the spinner title, gives the spinner an empty row list, then
     * hands it the full travel_dropdown_list through updateList and hides the keyboard.
     */
    private void clearTravelId() {
        lay_clear_travel_id.setVisibility(View.GONE);

        ArrayList<ListString> travel_dropdown_list1 = new ArrayList<>();
        spinner_travelid.setTitleList("Select TravelId");
        spinner_travelid.setAdapter(travel_dropdown_list1, 1, 1);
        spinner_travelid.updateList(travel_dropdown_list);

        Helper.hideKeyboard(spinner_travelid, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_ENTRY && resultCode == RESULT_OK){
            ApiExpenseDetails obj = (ApiExpenseDetails) data.getSerializableExtra("formdata");
            ListExpenseDetails.add(obj);
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
            main_data.ExpenseEntry=ListExpenseDetails;
        }else if (requestCode == EDIT_ENTRY && resultCode == RESULT_OK){
            ApiExpenseDetails obj = (ApiExpenseDetails) data.getSerializableExtra("formdata");
            ListExpenseDetails.set(pos_expense,obj);
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
            main_data.ExpenseEntry=ListExpenseDetails;
        }else if (requestCode == ADD_ENTRY_CONVEYANCE && resultCode == RESULT_OK){
            AssociateConveyanceDetailsModel obj = (AssociateConveyanceDetailsModel) data.getSerializableExtra("formdata");
            conveyanceDetailsModelList.add(obj);
            expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
            main_data.ConveyanceEntry=conveyanceDetailsModelList;
        }else if (requestCode == EDIT_ENTRY_CONVEYANCE && resultCode == RESULT_OK){
            AssociateConveyanceDetailsModel obj = (AssociateConveyanceDetailsModel) data.getSerializableExtra("formdata");
            conveyanceDetailsModelList.set(pos_conveyance,obj);
            expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
            main_data.ConveyanceEntry=conveyanceDetailsModelList;
        }
    }

}
