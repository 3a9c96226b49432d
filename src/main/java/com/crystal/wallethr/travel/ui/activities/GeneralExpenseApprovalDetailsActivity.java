/*
 * Shows one general expense claim and lets the user approve or reject it. onCreate reads the claim
 * id, edit flag and view type from the launching Intent, wires the views and starts the first
 * load, and the swipe gesture reruns the same load. A successful load stores the result in
 * main_data and fills the screen through updateUI, while a failed load shows the message and
 * closes the screen. The approve and reject buttons send the stored claim back with a new Status
 * and, on success, return RESULT_OK to the caller and close.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseApprovalModel;
import com.crystal.wallethr.travel.beans.IExpenseApprovalData;
import com.crystal.wallethr.travel.service.GeneralExpenseApprovalDetailsService;
import com.crystal.wallethr.travel.ui.fragments.ExpenseClaimDetailsAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class GeneralExpenseApprovalDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag passed to CrystalLog when the approve or reject request fails.
     */
    String TAG = "ExpenseClaimDetails";
    /**
     * Intent extra "ExpenseApprovalId", sent with every load request, so each refresh fetches the
     * same claim again.
     */
    String ExpenseApprovalId;
    /**
     * Intent extra "ViewType"; updateUI fills the travel id only when it equals "ExpenseApproval",
     * ignoring case.
     */
    String ViewType;
    /**
     * Rows shown by the adapter; replaced by the claim's entry list on each successful load.
     */
    List<ApiExpenseDetails> ListExpenseDetails;
    LinearLayoutManager linearLayoutManager;
    ExpenseClaimDetailsAdapter expenseClaimDetailsAdapter;
    /**
     * Last claim returned by a successful load, and the object that approve and reject change and
     * send.
     */
    IExpenseApprovalData main_data;
    boolean isEdit;
    Toolbar toolbar;
    MaterialButton btn_approve, btn_reject;
    TextInputEditText et_expense_id,
            et_travel_id;
    TextView tv_total_amt;
    SwipeRefreshLayout swipeToRefresh;
    TextInputLayout ti_travel_id;
    RecyclerView rv_expense_details;
    GeneralExpenseApprovalDetailsService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_approval_details);
        ListExpenseDetails = new ArrayList<>();
        service = new GeneralExpenseApprovalDetailsService(this);
        ExpenseApprovalId = getIntent().getStringExtra("ExpenseApprovalId");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        ViewType = getIntent().getStringExtra("ViewType");
        toolbar = findViewById(R.id.toolbar);
        // The toolbar itself is clickable, and onClick treats a tap on it as closing the screen.
        toolbar.setOnClickListener(this);
        btn_approve = findViewById(R.id.btn_approve);
        btn_reject = findViewById(R.id.btn_reject);
        et_expense_id = findViewById(R.id.et_expense_id);
        tv_total_amt = findViewById(R.id.tv_total_amt);
        ti_travel_id = findViewById(R.id.ti_travel_id);
        et_travel_id = findViewById(R.id.et_travel_id);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_expense_details = (RecyclerView) findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);
        expenseClaimDetailsAdapter = new ExpenseClaimDetailsAdapter(this, ListExpenseDetails);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);
        btn_approve.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGeneralExpenseDetails();

            }
        });
        toolbar.setTitle("General Expense Approval");
        // The travel id field is hidden on this screen, though updateUI may still set its text
        // when ViewType is "ExpenseApproval".
        ti_travel_id.setVisibility(View.GONE);
        // First load, run once the list and listeners are set up; the spinner is shown before the
        // request and cleared in either callback.
        loadGeneralExpenseDetails();


    }


    /**
     * Fetches the claim for ExpenseApprovalId and hands it to updateUI; pull-to-refresh calls this
     * again.
     */
    private void loadGeneralExpenseDetails() {
        swipeToRefresh.setRefreshing(true);
        service.GetGeneralExpenseApprovalList(ExpenseApprovalId, new RequestListener<ApiGeneralExpenseApprovalModel>() {
            @Override
            public void onSuccess(String message, ApiGeneralExpenseApprovalModel main_data) {
                swipeToRefresh.setRefreshing(false);
                // Stored even when null, so a null result leaves main_data null and the approve
                // and reject buttons then do nothing.
                GeneralExpenseApprovalDetailsActivity.this.main_data = main_data;
                if (GeneralExpenseApprovalDetailsActivity.this.main_data != null) {
                    updateUI(GeneralExpenseApprovalDetailsActivity.this.main_data);
                }

            }

            @Override
            public void onError(String message, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
                // A load error closes the screen, since there are no details to approve.
                finish();
            }
        });
    }

    /**
     * Fills the header fields and replaces the list with the claim's entries. The amount text
     * joins total and currency code with a space, so a total of 250.0 with code "USD" gives "250.0
     * USD", and a null code gives "250.0 " with a trailing space.
     */
    public void updateUI(IExpenseApprovalData ExpenseClaimDetails) {

        // Joining with an empty string turns the id into text whatever its type.
        et_expense_id.setText("" + ExpenseClaimDetails.getExpenseId());
        String currencyCode = ExpenseClaimDetails.getBaseCurrencyCode() == null ? "" : ExpenseClaimDetails.getBaseCurrencyCode();
        tv_total_amt.setText(ExpenseClaimDetails.gettotalAmount() + " " + currencyCode);
        if (ViewType.equalsIgnoreCase("ExpenseApproval"))
            et_travel_id.setText("" + ExpenseClaimDetails.getTravelId());
        ListExpenseDetails.clear();
        List<ApiExpenseDetails> Receipts = ExpenseClaimDetails.getExpenseEntry();
        // A claim without an entry list shows an empty one, so the next refresh can clear it.
        ListExpenseDetails = Receipts != null ? Receipts : new ArrayList<>();
        expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
    }


    @Override
    public void onClick(View v) {
        // Both buttons and the toolbar share this activity as listener, so the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.btn_approve:
                sendGeneralExpenseApproval(true);
                break;
            case R.id.btn_reject:
                sendGeneralExpenseApproval(false);
                break;
            case R.id.toolbar:
                finish();
                break;
        }
    }

    /**
     * b true approves and false rejects; the stored claim is changed in place and sent back.
     */
    private void sendGeneralExpenseApproval(boolean b) {
        // nothing to send until the details have been loaded
        if (this.main_data == null) {
            return;
        }
        swipeToRefresh.setRefreshing(true);
        // The stored claim always comes from the load callback, which yields
        // ApiGeneralExpenseApprovalModel, so the cast matches what was stored.
        ApiGeneralExpenseApprovalModel main_data = ((ApiGeneralExpenseApprovalModel) this.main_data);
        // 501 = approved, 701 = rejected
        main_data.Status = b ? 501 : 701;
        service.GeneralExpenseApprovalReject(main_data, new RequestListener<ApiGeneralExpenseApprovalModel>() {
            @Override
            public void onSuccess(String message, ApiGeneralExpenseApprovalModel main_data) {
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);
                Intent data = new Intent();
                // RESULT_OK with an empty Intent tells the caller the decision was accepted.
                setResult(RESULT_OK, data);
                finish();

            }

            @Override
            public void onError(String message, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
                // On failure the screen stays open and main_data keeps the new Status, so another
                // tap sends it again.
                CrystalLog.e(TAG, message);

            }
        });
    }
}
