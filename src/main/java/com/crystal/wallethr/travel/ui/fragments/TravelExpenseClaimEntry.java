/*
 * Builds and submits a travel expense claim. It lists travel ids in a searchable spinner, fetches
 * the claim for the chosen travel, shows its expense, local conveyance and approval rows in three
 * RecyclerViews, and sends the edited claim back. onViewCreated wires the views and starts a load
 * chosen by ViewType. A spinner pick sets TravelId and calls loadExpenseDetails, whose result
 * reaches updateUI, which stores main_data and rebinds the lists. Rows are added or edited in
 * ExpenseEntryActivity and return through onActivityResult, which writes the lists back into
 * main_data before saveForm sends it.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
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
import com.crystal.wallethr.travel.ui.activities.ExpenseEntryActivity;
import com.crystal.wallethr.travel.ui.adapter.ExpenseConveyanceAdapter;
import com.crystal.wallethr.travel.ui.adapter.TravelPanApprovalAdapter;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every click source registered in onViewCreated is this fragment, so all section headers,
 * add-more rows, the save button and the clear-travel control are handled by the single onClick
 * switch below.
 */
public class TravelExpenseClaimEntry extends BaseFragment implements View.OnClickListener {

    TextInputEditText et_expense_id;
    RelativeLayout lay_expense, lay_parent_expense_details, lay_parent_approval_details,lay_travel_id;
    MaterialButton btn_save, btnCancel;
    List<AssociateConveyanceDetailsModel> conveyanceDetailsModelList;
    LinearLayout lay_expense_details_parent, lay_expense_approval_parent,lay_expense_add_more,lay_child_expense_details,lay_approval_add_more,
            lay_child_approval_details,lay_conveyance_add_more,lay_child_conveyance,lay_expense_conveyance_parent;
    SwipeRefreshLayout swipeToRefresh;
    ImageView iv_arrow_expense_details,iv_arrow_approval_details,iv_arrow_conveyance;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the four row flows apart by
     * these values (157 and 158 for expense rows, 159 and 160 for conveyance rows), so they must
     * stay distinct.
     */
    public static int ADD_ENTRY = 157;
    public static int EDIT_ENTRY = 158;
    public static int ADD_ENTRY_CONVEYANCE = 159;
    public static int EDIT_ENTRY_CONVEYANCE = 160;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_expense_details, rv_travel_approval_item, rv_conveyance_details;
    /**
     * Assigned when a travel is picked in the spinner. It is sent to GetExpenseList and passed to
     * ExpenseEntryActivity as the TravelId extra.
     */
    String TravelId;
    RelativeLayout lay_clear_travel_id;
    ApiExpenseService service;
    ApiGeneralExpenseClaimService service_nonTravel;
    ApiTravelPlanExpenseService service_expense;
    ExpenseService expenseService;
    TravelPanApprovalAdapter travelPanApprovalAdapter;
    ExpenseConveyanceAdapter expenseConveyanceAdapter;

    /**
     * Spinner rows built from travelList in the same order, so a row's index matches the
     * travelList index read by the selection listener.
     */
    ArrayList<ListString> travel_dropdown_list;
    /**
     * Expense rows shown by expenseClaimDetailsAdapter. After updateUI this is
     * main_data.ExpenseEntry itself when that was non-null, so changes made here also change what
     * saveForm submits.
     */
    List<ApiExpenseDetails> ListExpenseDetails;
    List<ApiExpenseTravlSelectDropDownModel> travelList;
    List<IApprovalData> managerList;
    ExpenseClaimDetailsAdapter expenseClaimDetailsAdapter;
    /**
     * Travel date range taken from main_data and passed to ExpenseEntryActivity as epoch
     * milliseconds; both stay null until updateUI runs.
     */
    Date TravelStartDate;
    Date TravelEndDate;
    /**
     * Claim loaded by loadExpenseDetails. saveForm sends it and onActivityResult writes the row
     * lists back into it, so it must be set before either of them runs.
     */
    ApiExpenseDetailsMainModel main_data;
    /**
     * ViewType picks which sections show and which load starts. ExpenseId is sent with TravelId to
     * GetExpenseList.
     */
    String ExpenseId,ViewType;
    Boolean isAdd;
    boolean isEditable;
    /**
     * Indexes of the expense and conveyance rows opened for editing, kept so onActivityResult can
     * replace the same row when the editor returns.
     */
    int pos_expense,pos_conveyance;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Only inflates the layout; all view lookup and wiring happen in onViewCreated, once the
        // view exists.
        return inflater.inflate(R.layout.activity_expense_claim_details, container, false);
    }

    /**
     * Sets up the lists, services, views, adapters and listeners. It then chooses the visible
     * sections and the first network load from ViewType, ExpenseId and TravelId.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewType is fixed here, before any branch below reads it. With ExpenseClaimFB the
        // travel-expense branch runs and loads the travel id dropdown, and the conveyance section
        // stays hidden until updateUI shows it.
        ViewType = "ExpenseClaimFB";
        // The lists are created before the adapters, so each adapter starts with a non-null list;
        // updateUI and onActivityResult later replace or fill them.
        ListExpenseDetails = new ArrayList<>();
        managerList = new ArrayList<>();
        travel_dropdown_list = new ArrayList<>();
        travelList =new ArrayList<>();
        conveyanceDetailsModelList= new ArrayList<>();
        // Four service clients, each built with the host activity. They cover the claim details,
        // the save, the manager levels and the travel id dropdown.
        service = new ApiExpenseService(getActivity());
        service_expense=new ApiTravelPlanExpenseService(getActivity());
        service_nonTravel =new ApiGeneralExpenseClaimService(getActivity());
        expenseService = new ExpenseService(getActivity());
        lay_expense=(RelativeLayout)view.findViewById(R.id.lay_expense);
        btn_save =(MaterialButton)view.findViewById(R.id.btn_save);
        btnCancel=(MaterialButton)view.findViewById(R.id.btnCancel);
        lay_expense_details_parent =(LinearLayout)view.findViewById(R.id.lay_expense_details_parent);
        lay_expense_approval_parent =(LinearLayout)view.findViewById(R.id.lay_expense_approval_parent);
        lay_clear_travel_id =(RelativeLayout)view.findViewById(R.id.lay_clear_travel_id);
        lay_expense_conveyance_parent=(LinearLayout)view.findViewById(R.id.lay_expense_conveyance_parent);
        iv_arrow_conveyance=(ImageView) view.findViewById(R.id.iv_arrow_conveyance);
        et_expense_id =(TextInputEditText)view.findViewById(R.id.et_expense_id);
        lay_clear_travel_id.setVisibility(View.GONE);

        swipeToRefresh=view.findViewById(R.id.swipeToRefresh);
        // A new LinearLayoutManager is made for each RecyclerView because a layout manager can be
        // attached to only one RecyclerView. That is why the field is reassigned rather than
        // shared.
        linearLayoutManager=new LinearLayoutManager(getActivity());
        rv_expense_details= (RecyclerView) view.findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);
        expenseClaimDetailsAdapter = new ExpenseClaimDetailsAdapter(this, ListExpenseDetails);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);
        spinner_travelid = view.findViewById(R.id.spinner_travelid);
        rv_travel_approval_item=(RecyclerView) view.findViewById(R.id.rv_travel_approval_item);
        travelPanApprovalAdapter =new TravelPanApprovalAdapter(managerList,this);
        linearLayoutManager=new LinearLayoutManager(getActivity());
        rv_travel_approval_item.setLayoutManager(linearLayoutManager);
        rv_travel_approval_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_approval_item.setAdapter(travelPanApprovalAdapter);

        //conveyance details adapter
        rv_conveyance_details = (RecyclerView) view.findViewById(R.id.rv_conveyance_details);
        expenseConveyanceAdapter =new ExpenseConveyanceAdapter(conveyanceDetailsModelList,this);
        linearLayoutManager =new LinearLayoutManager(getActivity());
        rv_conveyance_details.setLayoutManager(linearLayoutManager);
        rv_conveyance_details.setItemAnimator(new DefaultItemAnimator());
        rv_conveyance_details.setAdapter(expenseConveyanceAdapter);

        //expense add
        lay_parent_expense_details =(RelativeLayout)view.findViewById(R.id.lay_parent_expense_details);
        lay_expense_add_more=(LinearLayout)view.findViewById(R.id.lay_expense_add_more);
        lay_child_expense_details =(LinearLayout)view.findViewById(R.id.lay_child_expense_details);
        iv_arrow_expense_details=(ImageView)view.findViewById(R.id.iv_arrow_expense_details);
        lay_child_conveyance=(LinearLayout)view.findViewById(R.id.lay_child_conveyance);
        lay_conveyance_add_more=(LinearLayout)view.findViewById(R.id.lay_conveyance_add_more);

        //Approval details
        lay_parent_approval_details =(RelativeLayout)view.findViewById(R.id.lay_parent_approval_details);
        lay_approval_add_more=(LinearLayout)view.findViewById(R.id.lay_approval_add_more);
        lay_child_approval_details=(LinearLayout)view.findViewById(R.id.lay_child_approval_details);
        iv_arrow_approval_details=(ImageView)view.findViewById(R.id.iv_arrow_approval_details);
        lay_travel_id = (RelativeLayout) view.findViewById(R.id.lay_travel_id);
        // Every listener here is this fragment, so onClick tells the sources apart by view id.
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
        lay_clear_travel_id.setOnClickListener(this);
        lay_clear_travel_id.setVisibility(View.GONE);
        // The conveyance section and the save and cancel buttons start hidden; the ViewType
        // branches below or updateUI show them when they apply.
        lay_expense_conveyance_parent.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen through the activity's back handling without saving
                // anything.
                getActivity().onBackPressed();
            }
        });



        //Swipe to refresh
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads the claim for the current TravelId and ExpenseId; the
                // travel id list is not reloaded.
                loadExpenseDetails();
            }
        });



        //travel id selection loads the expense details of the selected travel
        spinner_travelid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                // The spinner position is one ahead of the travelList index, so position 0 gives
                // -1 and is ignored. For example, pos 3 selects travelList.get(2).
                spinner_travelid_selected_pos = pos - 1;
                if (spinner_travelid_selected_pos >= 0) {

                    lay_clear_travel_id.setVisibility(View.VISIBLE);
                    // In ExpenseClaim mode the travel id is fixed, so the spinner is locked and
                    // the clear control hidden instead of a new claim being loaded.
                    if(ViewType.equalsIgnoreCase("ExpenseClaim")){
                        spinner_travelid.setEnabled(false);
                        lay_clear_travel_id.setVisibility(View.GONE);

                    }else {
                        if (travelList != null) {

                            // Other modes take the picked travel's id and fetch its claim;
                            // ExpenseId is sent with it unchanged.
                            TravelId = String.valueOf(travelList.get(spinner_travelid_selected_pos).TravelId);
                            loadExpenseDetails();

                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //check expense id for show layout
        if(ExpenseId == null){


            // With no ExpenseId yet, the claim header, approval and detail sections stay hidden
            // until updateUI makes them visible after a load.
            lay_expense.setVisibility(View.GONE);
            lay_expense_approval_parent.setVisibility(View.GONE);
            lay_expense_details_parent.setVisibility(View.GONE);
        }

        //for general expense
        if(ViewType!=null && ViewType.equalsIgnoreCase("GeneralExpenseClaim")) {
            // General expense claims show neither the travel id picker nor conveyance rows.
            lay_expense_conveyance_parent.setVisibility(View.GONE);
            lay_travel_id.setVisibility(View.GONE);
        }
       else if(ViewType!=null && ViewType.equalsIgnoreCase("GeneralExpenseClaimFB")){
            // GeneralExpenseClaimFB shows the detail and approval sections with save and cancel,
            // and fetches the approval levels for a new claim.
            lay_expense_approval_parent.setVisibility(View.VISIBLE);
            lay_expense_details_parent.setVisibility(View.VISIBLE);
            lay_expense_conveyance_parent.setVisibility(View.GONE);
            lay_travel_id.setVisibility(View.GONE);
            lay_travel_id.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            loadManagerLevels();
        }

        //for travel expense
        else if(ViewType!=null && ViewType.equalsIgnoreCase("ExpenseClaimFB")){

            // In the travel expense flow the claim is fetched only after a travel is picked from
            // this dropdown.
            loadTravelIdDropDown();

        }
       else if(ViewType.equalsIgnoreCase("ExpenseClaim")){
            lay_expense_conveyance_parent.setVisibility(View.VISIBLE);

        }
        // When both ids are already known, the claim loads directly without waiting for a spinner
        // pick.
        if (TravelId != null && ExpenseId != null){
            loadExpenseDetails();
        }

    }

    /**
     * Fetches the selectable travels, keeps the raw list in travelList and fills the spinner with
     * one row per travel.
     */
    private void loadTravelIdDropDown(){

        // The refresh indicator serves as the loading state and is cleared in both callbacks.
        swipeToRefresh.setRefreshing(true);
        expenseService.GetTravelIdDropDown("", 1, new RequestListener<List<ApiExpenseTravlSelectDropDownModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseTravlSelectDropDownModel> travelList) {

                swipeToRefresh.setRefreshing(false);
                // The raw list is kept because the selection listener reads TravelId from it by
                // index.
                TravelExpenseClaimEntry.this.travelList=travelList;
                int i = 0;
                // i counts up from 0 with the loop, so each ListString carries its travelList
                // index. The dates are formatted with DateTimeHelper.DateFormat for display.
                for (ApiExpenseTravlSelectDropDownModel obj : travelList) {
                    String travelid = String.valueOf(obj.TravelId);
                    String fromdate = DateTimeHelper.DateFormat.format(obj.FromDate);
                    String todate = DateTimeHelper.DateFormat.format(obj.ToDate);
                    travel_dropdown_list.add(new ListString(i, travelid, obj.AssociateName, obj.AssociateCode, fromdate, todate));
                    i++;
                }
                spinner_travelid.setTitleList("TravelId");
                spinner_travelid.setAdapter(travel_dropdown_list, 1, 1);
            }

            @Override
            public void onError(String message, int code) {

                // The indicator stops first so it never stays spinning after a failure. A
                // forbidden result, matched by message text or by code 403, goes to
                // Common.NewCookie, and any other failure is shown as a toast.
                swipeToRefresh.setRefreshing(false);
                // A 503 opens the maintenance screen and skips the 403 or toast handling below.
                if (code == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                else if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || code == 403)
                    Common.NewCookie(getActivity());
                else
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Requests the claim for the current TravelId and ExpenseId, either of which may be null here;
     * whatever the service returns is rendered by updateUI.
     */
    private void loadExpenseDetails() {

        swipeToRefresh.setRefreshing(true);
        service.GetExpenseList(TravelId,ExpenseId, new RequestListener<ApiExpenseDetailsMainModel>() {
            @Override
            public void onSuccess(String message, ApiExpenseDetailsMainModel main_data) {
                swipeToRefresh.setRefreshing(false);

                // A null result only stops the indicator, so the screen keeps its previous
                // content.
                if (main_data != null) {
                    // The field is set before updateUI is called because updateUI reads the travel
                    // dates from this.main_data rather than from its parameter.
                    TravelExpenseClaimEntry.this.main_data = main_data;
                    updateUI(TravelExpenseClaimEntry.this.main_data);
                }
            }

            @Override
            public void onError(String message, int errorCode) {

                swipeToRefresh.setRefreshing(false);
                // Errors are routed as in the travel dropdown load: the maintenance screen on 503,
                // a new cookie when forbidden, otherwise a toast.
                if (errorCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                else if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403)
                    Common.NewCookie(getActivity());
                else
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });

    }
    /**
     * Fetches the approval levels for a new claim, called with "Add", no claim id and false, and
     * shows them in the approval list.
     */
    private void loadManagerLevels() {
        swipeToRefresh.setRefreshing(true);
        service_nonTravel.GetManagerLevels("Add", null,false, new RequestListener<List<ExpenseApprovalLevelsModel>>() {
            @Override
            public void onSuccess(String message, final List<ExpenseApprovalLevelsModel> managerList) {
                swipeToRefresh.setRefreshing(false);
                // The old list is emptied, then the field points at the returned list, which the
                // adapter receives through notifyFilter. The raw List cast changes only the static
                // type; no element is converted.
                TravelExpenseClaimEntry.this.managerList.clear();
                TravelExpenseClaimEntry.this.managerList=(List)managerList;
                if (TravelExpenseClaimEntry.this.managerList != null)
                    travelPanApprovalAdapter.notifyFilter(TravelExpenseClaimEntry.this.managerList);
            }

            @Override
            public void onError(String message, int errorCode) {

                swipeToRefresh.setRefreshing(false);
                // Unlike the other loads, any failure here, including 503 or 403, is shown only as
                // a toast.
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Renders a loaded claim. It shows the sections and sets the claim id, switches the add and
     * save controls by Editable, labels the save button by AllowTOSave, and rebinds the three
     * lists to main_data's lists.
     */
    public void updateUI(ApiExpenseDetailsMainModel main_data)
    {

        lay_expense_approval_parent.setVisibility(View.VISIBLE);
        lay_expense_details_parent.setVisibility(View.VISIBLE);
        if(ViewType.equalsIgnoreCase("ExpenseClaimFB"))
            lay_expense_conveyance_parent.setVisibility(View.VISIBLE);
        et_expense_id.setText(main_data.ExpenseId+"");
        et_expense_id.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        //for travel expense selected travel id
        if(ViewType.equalsIgnoreCase("ExpenseClaim")) {
            // In ExpenseClaim mode the spinner gets a single row for the current TravelId, which
            // is selected through onSearchableItemClicked(1), and the spinner is then locked.
            travel_dropdown_list.add(new ListString(1, TravelId, "", "", null, null));
            spinner_travelid.setTitleList(TravelId);
            spinner_travelid.setAdapter(travel_dropdown_list, 1, 1);
            spinner_travelid.onSearchableItemClicked(1);
            spinner_travelid.setEnabled(false);
        }


      // The add-more rows and both buttons are shown only when the claim is editable. The else
      // branch hides the add rows but leaves the buttons as they were.
      if(main_data.Editable){
          lay_expense_add_more.setVisibility(View.VISIBLE);
          lay_conveyance_add_more.setVisibility(View.VISIBLE);
          btn_save.setVisibility(View.VISIBLE);
          btnCancel.setVisibility(View.VISIBLE);
      }else{
          lay_expense_add_more.setVisibility(View.GONE);
          lay_conveyance_add_more.setVisibility(View.GONE);
      }



      // saveForm reads the same flag, sending action S when it is true and D when it is false, so
      // the label and the action stay in step.
      if(main_data.AllowTOSave)
          btn_save.setText("Submit");
      else
          btn_save.setText("Submit as draft");

      // The dates come from the field, which loadExpenseDetails sets to this same object just
      // before calling here.
      TravelStartDate=this.main_data.TravelStartDate;
      TravelEndDate=this.main_data.TravelEndDate;
      //clear all data
      ListExpenseDetails.clear();
      managerList.clear();
      conveyanceDetailsModelList.clear();
      ListExpenseDetails=main_data.ExpenseEntry != null ? main_data.ExpenseEntry : new ArrayList<>();
      conveyanceDetailsModelList=main_data.ConveyanceEntry != null ? main_data.ConveyanceEntry : new ArrayList<>();
      // The double cast only changes the static type so the approval rows can be handed to the
      // IApprovalData adapter.
      managerList=(List<IApprovalData>) (List) main_data.ExpenseApproval;
      // These checks keep null away from notifyFilter; at this point only managerList can be null,
      // since the other two were just given a fallback list.
      if (ListExpenseDetails != null)
          expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);

      if (managerList != null)
          travelPanApprovalAdapter.notifyFilter(managerList);

      if (conveyanceDetailsModelList != null)
          expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);

    }

    /**
     * Submits main_data with action S when AllowTOSave is set, otherwise D. main_data must already
     * be loaded, because its flag is read before the request is made.
     */
    private void saveForm() {

        String action = "D";
        if (main_data.AllowTOSave)
            action = "S";

        // A loading dialog is opened here and closed in both callbacks through
        // Common.closeConnection.
        Common.startLoading(getContext());
        service_expense.saveForm(main_data, action, new RequestListener<Object>() {

            @Override
            public void onSuccess(String message, Object data) {

                // The callback can arrive after the fragment is detached; returning early avoids
                // working with a null activity.
                if (getActivity() == null)
                    return;
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);
                // On success the screen closes through back navigation.
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String message, int errorCode) {

                if (getActivity() == null)
                    return;
                swipeToRefresh.setRefreshing(false);
                // The loading dialog is closed on every path.
                Common.closeConnection(getContext());
                if (errorCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                else if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403)
                    Common.NewCookie(getActivity());
                else
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each case matches one registered view id. Clicks from registered views with no case,
        // such as the arrow icons and the child layouts, do nothing.
        switch (v.getId()) {

            // Each section header toggles its child layout. A visible child becomes gone and its
            // arrow turns to the closed state; otherwise the child is shown and the arrow opened.
            case R.id.lay_expense_conveyance_parent:
                if (lay_child_conveyance.getVisibility() == View.VISIBLE){
                    lay_child_conveyance.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_conveyance,false);

                }
                else {
                    lay_child_conveyance.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_conveyance,true);

                }
                break;
          case R.id.btn_save:
              // Saving goes straight to saveForm, with no confirmation step.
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
            case R.id.lay_parent_expense_details:

                if (lay_child_expense_details.getVisibility() == View.VISIBLE){
                    lay_child_expense_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_expense_details,false);
                }
                else {
                    lay_child_expense_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_expense_details,true);

                }
                break;
            case R.id.lay_parent_approval_details:
                if (lay_child_approval_details.getVisibility() == View.VISIBLE){
                    lay_child_approval_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_approval_details,false);

                }
                else {
                    lay_child_approval_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_approval_details,true);

                }
                break;

        }
    }
    /**
     * Resets the spinner to the Select TravelId title with an empty adapter, then refills it from
     * travel_dropdown_list so the user can pick again. TravelId and the loaded claim stay
     * unchanged until a new pick.
     */
    private void clearTravelId() {

        lay_clear_travel_id.setVisibility(View.GONE);
        ArrayList<ListString> list = new ArrayList<>();
        spinner_travelid.setTitleList("Select TravelId");
        spinner_travelid.setAdapter(list, 1, 1);
        spinner_travelid.updateList(travel_dropdown_list);
        Helper.hideKeyboard(spinner_travelid,getActivity());

    }

    /**
     * Opens ExpenseEntryActivity for a new expense row. The travel dates are sent as epoch
     * milliseconds only when both are known, and the row comes back through onActivityResult under
     * ADD_ENTRY.
     */
    private void addExpenseDetails(){

        Intent intent =new Intent(getActivity(),ExpenseEntryActivity.class);
        if(TravelStartDate!=null&&TravelEndDate!=null){
            intent.putExtra("fromDate",TravelStartDate.getTime());
            intent.putExtra("toDate",TravelEndDate.getTime());
        }
        intent.putExtra("TravelId",TravelId);
        intent.putExtra("ViewType",ViewType);
        startActivityForResult(intent,ADD_ENTRY);
    }

    /**
     * Opens the editor in LocalConveyance mode for a new conveyance row. Both travel dates are
     * read without a null check, so updateUI must have set them; its add button is made visible
     * only in updateUI.
     */
    private void addConveyanceDetails() {

        Intent intent = new Intent(getActivity(), ExpenseEntryActivity.class);
        intent.putExtra("fromDate",TravelStartDate.getTime());
        intent.putExtra("toDate",TravelEndDate.getTime());
        intent.putExtra("TravelId",TravelId);
        intent.putExtra("ViewType","LocalConveyance");
        startActivityForResult(intent, ADD_ENTRY_CONVEYANCE);
    }

    /**
     * Opens the editor with the row at pos as formdata. pos is kept in pos_expense so the returned
     * row replaces the same index, and the travel dates must already be set by updateUI.
     */
    public void EditExpenseEntry(int pos){

        this.pos_expense=pos;
         Intent intent=new Intent(getActivity(),ExpenseEntryActivity.class);
        intent.putExtra("formdata", ListExpenseDetails.get(pos));
        intent.putExtra("fromDate",TravelStartDate.getTime());
        intent.putExtra("toDate",TravelEndDate.getTime());
        intent.putExtra("isEditable", true);
        intent.putExtra("ViewType",ViewType);
        startActivityForResult(intent,EDIT_ENTRY);

    }

    /**
     * Removes the row at pos and refreshes the adapter. Once updateUI or onActivityResult has
     * linked this list to main_data, the removal also reaches what saveForm sends.
     */
    public void DeleteExpenseRow(int pos){
        ListExpenseDetails.remove(pos);
        expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
    }

    /**
     * Does for conveyance rows what DeleteExpenseRow does for expense rows, working on the list
     * that main_data.ConveyanceEntry shares.
     */
    public void DeleteLocalConveyanceRow(int pos) {

        conveyanceDetailsModelList.remove(pos);
        expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
    }

    /**
     * Edits a conveyance row in LocalConveyance mode. Unlike expense edits, no travel dates are
     * passed, and pos_conveyance records which row the result replaces.
     */
    public void EditLocalConveyanceRow(int pos){

        Intent intent =new Intent(getActivity(),ExpenseEntryActivity.class);
        AssociateConveyanceDetailsModel associateConveyanceDetailsModel= conveyanceDetailsModelList.get(pos);
        this.pos_conveyance=pos;
        intent.putExtra("formdata",associateConveyanceDetailsModel);
        intent.putExtra("isEditable",true);
        intent.putExtra("ViewType","LocalConveyance");
        startActivityForResult(intent,EDIT_ENTRY_CONVEYANCE);
    }

    /**
     * Merges a row returned from ExpenseEntryActivity. Each request code adds or replaces a row,
     * refreshes its adapter and writes the list into main_data; results other than RESULT_OK leave
     * everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode ==ADD_ENTRY && resultCode == Activity.RESULT_OK) {


            ApiExpenseDetails model = (ApiExpenseDetails) data.getSerializableExtra("formdata");
           ListExpenseDetails.add(model);
           expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
           // Writing the list back links it to main_data even when updateUI had substituted a new
           // empty list for a null ExpenseEntry, so saveForm then sends the new row.
           main_data.ExpenseEntry=ListExpenseDetails;
        }
        else if (requestCode == EDIT_ENTRY && resultCode == Activity.RESULT_OK) {

              ApiExpenseDetails model = (ApiExpenseDetails) data.getSerializableExtra("formdata");
              // Replaces the row recorded by EditExpenseEntry. For example, editing row 2 stores
              // pos_expense 2, and the returned model is set at index 2.
              ListExpenseDetails.set(pos_expense,model);
              expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
              main_data.ExpenseEntry=ListExpenseDetails;
        }
        else if(requestCode==ADD_ENTRY_CONVEYANCE && resultCode==Activity.RESULT_OK){
            AssociateConveyanceDetailsModel model =(AssociateConveyanceDetailsModel)data.getSerializableExtra("formdata");
            // Added conveyance rows follow the same path as expense rows, and the assignment below
            // links the list to main_data.ConveyanceEntry.
            conveyanceDetailsModelList.add(model);
            expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
            main_data.ConveyanceEntry=conveyanceDetailsModelList;
        }
        else if(requestCode==EDIT_ENTRY_CONVEYANCE && resultCode==Activity.RESULT_OK){

            AssociateConveyanceDetailsModel model =(AssociateConveyanceDetailsModel)data.getSerializableExtra("formdata");
            // Replaces the conveyance row recorded by EditLocalConveyanceRow at pos_conveyance.
            conveyanceDetailsModelList.set(pos_conveyance,model);
            expenseConveyanceAdapter.notifyFilter(conveyanceDetailsModelList);
            main_data.ConveyanceEntry=conveyanceDetailsModelList;

        }
    }



    /**
     * Searchable travel id picker, found in onViewCreated; its selection listener maps positions
     * onto travelList.
     */
    SearchableSpinner spinner_travelid;
    /**
     * Index into travelList of the current pick. -1 means nothing is chosen, which is also what
     * spinner position 0 gives.
     */
    int spinner_travelid_selected_pos = -1;


    String TAG="ExpenseClaimDetails";

}
