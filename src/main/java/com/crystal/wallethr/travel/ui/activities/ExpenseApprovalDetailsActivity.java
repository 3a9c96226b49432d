/*
 * Shows one expense approval record, fetched by the "ExpenseApprovalId" extra, and lets the user
 * approve or reject it. loadExpenseDetails runs on create and on pull-to-refresh. A successful
 * fetch is kept in main_data and rendered by updateUI, while a failed fetch shows a toast and
 * closes the screen. Approve and reject act on main_data, so they do nothing until a fetch has
 * returned a record; they set its status, send it back and, on success, finish with RESULT_OK.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApiExpenseApprovalDetailModel;
import com.crystal.wallethr.travel.beans.ApiExpenseDetails;
import com.crystal.wallethr.travel.beans.IExpenseApprovalData;
import com.crystal.wallethr.travel.service.ExpenseApprovalDetailService;
import com.crystal.wallethr.travel.ui.fragments.ExpenseClaimDetailsAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpenseApprovalDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    String TAG = "ExpenseClaimDetails";
    /**
     * ViewType decides whether the travel id text is filled in updateUI, which only happens when
     * it equals "ExpenseApproval" ignoring case.
     */
    String ExpenseApprovalId, ViewType;
    boolean isEdit;
    RecyclerView rv_expense_details;
    LinearLayoutManager linearLayoutManager;
    ExpenseClaimDetailsAdapter expenseClaimDetailsAdapter;
    SwipeRefreshLayout swipeToRefresh;
    ExpenseApprovalDetailService expenseApprovalDetailService;
    List<ApiExpenseDetails> ListExpenseDetails;
    Toolbar toolbar;
    MaterialButton btn_approve, btn_reject;
    TextInputEditText et_expense_id, et_travel_id;
    TextInputLayout ti_travel_id;
    /**
     * Last fetched record; null until a fetch succeeds, and checked by sendExpenseApproval before
     * sending.
     */
    IExpenseApprovalData main_data;
    TextView tv_total_amt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_approval_details);
        // Created before the adapter, which is handed this instance.
        ListExpenseDetails = new ArrayList<>();
        expenseApprovalDetailService = new ExpenseApprovalDetailService(ExpenseApprovalDetailsActivity.this);
        ExpenseApprovalId = getIntent().getStringExtra("ExpenseApprovalId");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        ViewType = getIntent().getStringExtra("ViewType");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);
        btn_approve = findViewById(R.id.btn_approve);
        btn_reject = findViewById(R.id.btn_reject);
        et_expense_id = findViewById(R.id.et_expense_id);
        tv_total_amt = findViewById(R.id.tv_total_amt);
        ti_travel_id = findViewById(R.id.ti_travel_id);
        et_travel_id = findViewById(R.id.et_travel_id);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_expense_details = findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);
        expenseClaimDetailsAdapter = new ExpenseClaimDetailsAdapter(this, ListExpenseDetails);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);

        btn_approve.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExpenseDetails();
            }
        });
        toolbar.setTitle("Expense Approval");
        // The travel id field is always made visible, while its text is set only for the matching
        // ViewType.
        ti_travel_id.setVisibility(View.VISIBLE);
        loadExpenseDetails();
    }

    private void loadExpenseDetails() {
        swipeToRefresh.setRefreshing(true);
        expenseApprovalDetailService.GetExpenseApproval(ExpenseApprovalId, new RequestListener<ApiExpenseApprovalDetailModel>() {
            @Override
            public void onSuccess(String message, ApiExpenseApprovalDetailModel requestData) {
                Log.e(TAG, "ExpenseClaim data " + requestData);
                swipeToRefresh.setRefreshing(false);
                // A null result also replaces any earlier record with null, which stops approve
                // and reject from sending.
                main_data = requestData;
                if (main_data != null) {
                    updateUI(main_data);
                }
            }

            @Override
            public void onError(String errorMsg, int type) {
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT);
                // Any fetch error ends the activity, so a failed pull-to-refresh closes the screen
                // too.
                ExpenseApprovalDetailsActivity.this.finish();
            }
        });
    }

    public void updateUI(IExpenseApprovalData main_data) {
        et_expense_id.setText(main_data.getExpenseId() + "");
        String CurrencyCode = main_data.getBaseCurrencyCode() == null ? "" : main_data.getBaseCurrencyCode();
        // Amount and currency code joined by a space, e.g. 150.0 and "INR" give "150.0 INR"; a
        // null code leaves just the amount and a trailing space.
        tv_total_amt.setText(main_data.gettotalAmount() + " " + CurrencyCode);
        if (ViewType.equalsIgnoreCase("ExpenseApproval")) {
            et_travel_id.setText(main_data.getTravelId() + "");
        }
        // Clears the list the field points to before the reassignment below.
        ListExpenseDetails.clear();

        List<ApiExpenseDetails> dates = main_data.getExpenseEntry();
        // The field now points at the model's own entry list. A null list keeps the cleared list.
        if (dates != null) ListExpenseDetails = dates;
        // The adapter receives the current list through notifyFilter, since the field may now
        // point at a different list object.
        expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);
    }

    @Override
    public void onClick(View v) {
        // A tap on the toolbar closes the screen; the two buttons send approval or rejection.
        switch (v.getId()) {
            case R.id.toolbar: {
                finish();
            }
            break;
            case R.id.btn_approve: {
                sendExpenseApproval(true);
            }
            break;
            case R.id.btn_reject: {
                sendExpenseApproval(false);
            }
            break;
        }
    }

    private void sendExpenseApproval(boolean isApprove) {
        // Details not loaded yet; nothing to approve or reject
        if (main_data == null) {
            return;
        }
        swipeToRefresh.setRefreshing(true);
        // The cast holds because main_data is assigned only from GetExpenseApproval's
        // ApiExpenseApprovalDetailModel result. The status is set on that held object, so after a
        // failed send it keeps the new status until the next fetch.
        ApiExpenseApprovalDetailModel data = (ApiExpenseApprovalDetailModel) main_data;
        // 501 = approved, 701 = rejected
        data.Status = isApprove ? 501 : 701;
        expenseApprovalDetailService.SendApprovalAndReject(data, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object requestData) {
                // Shows the server's message and returns RESULT_OK with an empty intent before
                // closing.
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(false);

                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                ExpenseApprovalDetailsActivity.this.finish();
            }

            @Override
            public void onError(String errorMsg, int type) {

                // On error the screen stays open with the record loaded, so the user can try
                // again.
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT);

            }
        });
    }
}
