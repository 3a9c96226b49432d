/*
 * Drives a screen for entering a general (non-travel) expense claim. onViewCreated wires two
 * lists, expense rows and approval levels, to their adapters and sets ViewType to "Add" before
 * branching on it, so the approval levels are loaded at startup. Rows are added or edited in
 * ExpenseEntryActivity, started for a result. onActivityResult then writes the returned row into
 * ListExpenseDetails and points main_data.ExpenseEntry at that list. saveForm sends main_data, so
 * the rows shown and the rows saved come from the same list object.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseDetailsModel;
import com.crystal.wallethr.travel.beans.ExpenseApprovalLevelsModel;
import com.crystal.wallethr.travel.beans.ExpenseAttachment;
import com.crystal.wallethr.travel.beans.IApprovalData;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimDetailsService;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimService;
import com.crystal.wallethr.travel.ui.adapter.TravelPanApprovalAdapter;
import com.crystal.wallethr.travel.ui.fragments.ExpenseClaimDetailsAdapter;
import com.crystal.wallethr.util.Animations;
import com.crystal.wallethr.util.BaseFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that handles clicks for its own views; onClick routes them by view id, and the adapters
 * get this fragment so rows can call DeleteExpenseRow and EditExpenseEntry.
 */
public class TravelGeneralExpenseClaimEntry extends BaseFragment implements View.OnClickListener {
    MaterialButton btn_save, btnCancel;
    TextInputEditText et_expense_id;
    RelativeLayout lay_parent_expense_details, lay_parent_approval_details;
    LinearLayout lay_expense_add_more, lay_child_expense_details, lay_approval_add_more, lay_child_approval_details, lay_expense_conveyance_parent;

    SwipeRefreshLayout swipeToRefresh;
    ImageView iv_arrow_expense_details, iv_arrow_approval_details;
    /**
     * Backing list for the expense row adapter; after an add, edit or updateUI it is the same
     * object as main_data.ExpenseEntry.
     */
    List<ApiExpenseDetails> ListExpenseDetails;
    /**
     * Approval levels shown by travelPanApprovalAdapter; it is reassigned to whatever list the
     * server returns, and may become null when the response has none.
     */
    List<IApprovalData> managerList;
    ExpenseClaimDetailsAdapter expenseClaimDetailsAdapter;
    TravelPanApprovalAdapter travelPanApprovalAdapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_expense_details, rv_travel_approval_item;
    boolean isEditable;
    RelativeLayout lay_expense, lay_travel_id, lay_clear_travel_id;
    String TAG = "TravelGeneralExpenseClaimEntry";

    String TravelId;
    String ViewType;
    String ExpenseId;

    /**
     * Used by loadExpenseDetails; service_general_expense, of the same type, is used only by
     * saveForm.
     */
    ApiGeneralExpenseClaimDetailsService service;
    ApiGeneralExpenseClaimService service_nonTravel;

    ApiGeneralExpenseClaimDetailsService service_general_expense;
    /**
     * Claim model that saveForm submits; loadManagerLevels fills its approval levels and
     * onActivityResult fills its expense entries.
     */
    ApiGeneralExpenseDetailsModel main_data;
    /**
     * Request codes that onActivityResult uses to tell a new row (157) from an edited one (158).
     */
    public static int ADD_ENTRY = 157;
    public static int EDIT_ENTRY = 158;

    /**
     * Index of the row being edited; EditExpenseEntry sets it and the EDIT_ENTRY result replaces
     * the row at that index.
     */
    int pos_expense, pos_conveyance;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_expense_claim_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fixed to "Add" here, so the branch below takes the add path: hide the expense id, show
        // add-more, save and cancel, and fetch approval levels.
        ViewType = "Add";
        ListExpenseDetails = new ArrayList<>();
        managerList = new ArrayList<>();

        service = new ApiGeneralExpenseClaimDetailsService(getActivity());
        service_nonTravel = new ApiGeneralExpenseClaimService(getActivity());
        service_general_expense = new ApiGeneralExpenseClaimDetailsService(getActivity());
        main_data = new ApiGeneralExpenseDetailsModel();

        lay_clear_travel_id = view.findViewById(R.id.lay_clear_travel_id);
        et_expense_id = view.findViewById(R.id.et_expense_id);


        // The travel-id clear control, travel-id field and conveyance section are hidden on this
        // screen.
        lay_clear_travel_id.setVisibility(View.GONE);


        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);

        //Recyclerview of expense details
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_expense_details = view.findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);

        expenseClaimDetailsAdapter = new ExpenseClaimDetailsAdapter(this, ListExpenseDetails);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);


        //Recyclerview of travel approval item

        rv_travel_approval_item = view.findViewById(R.id.rv_travel_approval_item);
        travelPanApprovalAdapter = new TravelPanApprovalAdapter(managerList, this);
        // A fresh LinearLayoutManager is needed, because RecyclerView rejects a layout manager
        // that is already attached to another RecyclerView.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_approval_item.setLayoutManager(linearLayoutManager);
        rv_travel_approval_item.setItemAnimator(new DefaultItemAnimator());
        rv_travel_approval_item.setAdapter(travelPanApprovalAdapter);

        lay_parent_expense_details = view.findViewById(R.id.lay_parent_expense_details);
        lay_expense_add_more = view.findViewById(R.id.lay_expense_add_more);
        lay_child_expense_details = view.findViewById(R.id.lay_child_expense_details);
        iv_arrow_expense_details = view.findViewById(R.id.iv_arrow_expense_details);

        lay_parent_approval_details = view.findViewById(R.id.lay_parent_approval_details);
        lay_approval_add_more = view.findViewById(R.id.lay_approval_add_more);
        lay_child_approval_details = view.findViewById(R.id.lay_child_approval_details);
        iv_arrow_approval_details = view.findViewById(R.id.iv_arrow_approval_details);

        lay_travel_id = view.findViewById(R.id.lay_travel_id);
        lay_expense_conveyance_parent = view.findViewById(R.id.lay_expense_conveyance_parent);

        lay_expense = view.findViewById(R.id.lay_expense);

        btn_save = view.findViewById(R.id.btn_save);
        btnCancel = view.findViewById(R.id.btnCancel);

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

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the claim by ExpenseId and redraws both lists through
                // updateUI.
                loadExpenseDetails();
            }
        });

        lay_travel_id.setVisibility(View.GONE);

        if (ViewType.equalsIgnoreCase("Add")) {
            lay_expense.setVisibility(View.GONE);
            lay_expense_add_more.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            loadManagerLevels();
        } else {
            loadExpenseDetails();
            btn_save.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        // isEditable can force save and cancel back on after the else branch hid them.
        if (isEditable) {
            btn_save.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches approval levels for a new claim. The spinner is shown now and cleared by whichever
     * callback runs.
     */
    private void loadManagerLevels() {
        swipeToRefresh.setRefreshing(true);

        service_nonTravel.GetManagerLevels("Add", null, false, new RequestListener<List<ExpenseApprovalLevelsModel>>() {
            @Override
            public void onSuccess(String message, List<ExpenseApprovalLevelsModel> data) {
                swipeToRefresh.setRefreshing(false);

                // The old list, which the adapter may still hold, is emptied before the field is
                // pointed at the server's list.
                managerList.clear();
                managerList = (List) data;
                if (managerList != null) {
                    // The levels are stored on main_data so they are submitted with the claim in
                    // saveForm.
                    main_data.ExpenseApproval = data;
                    travelPanApprovalAdapter.notifyFilter(managerList);
                }
            }

            @Override
            public void onError(String Message, int Status) {
                swipeToRefresh.setRefreshing(false);

                // isAdded() is checked first because getString needs an attached context. A
                // forbidden message or HTTP 403 goes to Common.NewCookie; any other error is shown
                // as a toast.
                if ((isAdded() && Message.equals(getString(R.string.REQUEST_FORBIDDEN))) || Status == 403) {
                    Common.NewCookie(getContext());

                } else {
                    Util.showToast(getActivity(), Message, 0);
                }
            }
        });
    }

    /**
     * Loads a saved claim by ExpenseId. A null result only stops the spinner and leaves the screen
     * as it was.
     */
    private void loadExpenseDetails() {
        swipeToRefresh.setRefreshing(true);

        service.GetNonTravelExpenseClaimList(ExpenseId, new RequestListener<ApiGeneralExpenseDetailsModel>() {
            @Override
            public void onSuccess(String message, ApiGeneralExpenseDetailsModel data) {
                swipeToRefresh.setRefreshing(false);
                // The server's model replaces main_data, so a later save submits the loaded claim
                // plus any local changes.
                main_data = data;
                if (main_data != null) {
                    updateUI(main_data);
                }
            }

            @Override
            public void onError(String Message, int Status) {
                swipeToRefresh.setRefreshing(false);
                if ((isAdded() && Message.equals(getString(R.string.REQUEST_FORBIDDEN))) || Status == 403) {
                    Common.NewCookie(getContext());

                } else {
                    Util.showToast(getActivity(), Message, 0);
                }

            }
        });
    }

    /**
     * Opens the entry screen in "GeneralExpenseClaimFB" mode with TravelId; the new row comes back
     * through onActivityResult under ADD_ENTRY.
     */
    private void addExpenseDetails() {
        Intent iExpense = new Intent(getActivity(), ExpenseEntryActivity.class);
        iExpense.putExtra("TravelId", TravelId);
        iExpense.putExtra("ViewType", "GeneralExpenseClaimFB");
        startActivityForResult(iExpense, ADD_ENTRY);
    }


    /**
     * Removes the row by index and redraws. Once the list is shared with main_data, the row is
     * also gone from what saveForm submits.
     */
    public void DeleteExpenseRow(int pos_expense) {
        ListExpenseDetails.remove(pos_expense);
        expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
    }

    /**
     * The row goes to the entry screen as an Intent extra, so edits reach the list only when the
     * EDIT_ENTRY result replaces the row at the stored pos_expense.
     */
    public void EditExpenseEntry(int pos_expense) {
        this.pos_expense = pos_expense;
        Intent iExpense = new Intent(getActivity(), ExpenseEntryActivity.class);
        iExpense.putExtra("formdata", ListExpenseDetails.get(pos_expense));
        iExpense.putExtra("isEditable", true);
        iExpense.putExtra("ViewType", "GeneralExpenseClaimFB");
        startActivityForResult(iExpense, EDIT_ENTRY);
    }

    /**
     * Refuses to submit an empty claim. Otherwise it shows a loader and submits main_data with the
     * "S" flag.
     */
    private void saveForm() {
        if (ListExpenseDetails.size() == 0) {
            Util.showToast(getActivity(), "Please enter atleast one expense details ", 0);
            return;
        }


        Common.startLoading(getContext());

        service_general_expense.SaveExpenseForm(main_data, "S", new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object data) {
                // On success the loader is closed, the server message is shown and the screen is
                // left.
                Common.closeConnection(getContext());
                Util.showToast(getActivity(), message, 0);
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String Message, int Status) {
                if ((isAdded() && Message.equals(getString(R.string.REQUEST_FORBIDDEN))) || Status == 403) {
                    Common.NewCookie(getContext());

                } else {
                    Common.closeConnection(getContext());
                    Util.showToast(getActivity(), Message, 0);
                }

            }
        });

    }


    /**
     * Copies a loaded claim into the views. Editable decides whether new rows can be added.
     */
    public void updateUI(ApiGeneralExpenseDetailsModel main_data) {
        // String concatenation turns whatever ExpenseId holds into text for the field.
        et_expense_id.setText("" + main_data.ExpenseId);

        //Add Expense details
        if (main_data.Editable) {
            lay_expense_add_more.setVisibility(View.VISIBLE);
        } else
            lay_expense_add_more.setVisibility(View.GONE);


        // Both old lists are emptied, since the adapters may still hold them, before the fields
        // switch to main_data's lists below.
        ListExpenseDetails.clear();
        managerList.clear();

        // From here the local fields refer to main_data's own lists. A null expense list is
        // replaced by an empty one; a null manager list leaves its adapter showing its previous
        // data.
        if (main_data.ExpenseEntry == null)
            main_data.ExpenseEntry = new ArrayList<>();
        ListExpenseDetails = main_data.ExpenseEntry;
        managerList = (List) main_data.ExpenseApproval;

        // The expense adapter is always refreshed, even with an empty list, so rows from an
        // earlier claim do not stay on screen.
        expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);


        if (managerList != null) {
            travelPanApprovalAdapter.notifyFilter(managerList);
        }

    }


    @Override
    public void onClick(View v) {
        // Only save, add-more and the two section headers are handled. Each header toggles its
        // child section and turns the arrow, passing true when expanding.
        switch (v.getId()) {
            case R.id.btn_save:
                saveForm();
                break;
            case R.id.lay_expense_add_more:
                addExpenseDetails();
                break;
            case R.id.lay_parent_expense_details:
                // Example: if the expense details section is visible, a tap hides it and calls
                // toggleArrow(..., false); the next tap shows it again with true.
                if (lay_child_expense_details.getVisibility() == View.VISIBLE) {
                    lay_child_expense_details.setVisibility(View.GONE);
                    Animations.toggleArrow(iv_arrow_expense_details, false);
                } else {
                    lay_child_expense_details.setVisibility(View.VISIBLE);
                    Animations.toggleArrow(iv_arrow_expense_details, true);
                }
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
        }
    }

    /**
     * Results without RESULT_OK, such as a cancelled entry, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_ENTRY && resultCode == Activity.RESULT_OK) {
            // The entry screen returns the row as a Serializable "formdata" plus two parallel name
            // lists for attachments.
            ApiExpenseDetails formData = (ApiExpenseDetails) data.getSerializableExtra("formdata");
            ArrayList<String> fileNameList = data.getStringArrayListExtra("fileNameList");
            ArrayList<String> saveNameList = data.getStringArrayListExtra("saveNameList");
            // Attachments are rebuilt by pairing the two lists by index. For example, fileNameList
            // ["a.pdf","b.jpg"] with saveNameList ["s1","s2"] gives two attachments:
            // actualFileName "a.pdf" with fileName "s1", and "b.jpg" with "s2". saveNameList must
            // be at least as long as fileNameList. With no file names, the row keeps whatever
            // attachments it came back with.
            if (fileNameList != null && fileNameList.size() > 0) {
                formData.expenseAttachment = new ArrayList<>();
                for (int i = 0; i < fileNameList.size(); i++) {
                    ExpenseAttachment attachment = new ExpenseAttachment();
                    attachment.actualFileName = fileNameList.get(i);
                    attachment.fileName = saveNameList.get(i);
                    formData.expenseAttachment.add(attachment);
                }
            }
            ListExpenseDetails.add(formData);
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
            // Pointing main_data at the displayed list makes the two the same object, so later
            // deletes and edits also reach what saveForm submits.
            main_data.ExpenseEntry = ListExpenseDetails;
        } else if (requestCode == EDIT_ENTRY && resultCode == Activity.RESULT_OK) {
            ApiExpenseDetails formData = (ApiExpenseDetails) data.getSerializableExtra("formdata");
            // set, not add: the edited row overwrites the one at pos_expense, so the row count
            // stays the same.
            ListExpenseDetails.set(pos_expense, formData);
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
            main_data.ExpenseEntry = ListExpenseDetails;
        }
    }
}
