/*
 * Shows the expense entries and the travellers for one travel plan in two lists, with
 * pull-to-refresh. onCreate reads TravelId and ExpenseId from the launching intent, connects both
 * RecyclerViews to adapters over empty lists, and starts the first load. loadExpenseDetails
 * requests the plan by TravelId alone and hands a non-null result to updateUI. updateUI then
 * passes each non-null list to its adapter. A tap anywhere on the toolbar closes the screen.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.crystal.wallethr.travel.beans.ApiExpenseDetailsMainModel;
import com.crystal.wallethr.travel.beans.ExpenseTravelEntryDetails;
import com.crystal.wallethr.travel.beans.ITravelersData;
import com.crystal.wallethr.travel.beans.TravelersDetails;
import com.crystal.wallethr.travel.service.ApiExpenseService;
import com.crystal.wallethr.travel.ui.adapter.ExpenseClaimTravelDetailsAdapter;
import com.crystal.wallethr.travel.ui.adapter.ExpenseTravelersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpenseClaimTravelDetailsActivity extends AppCompatActivity {

    String TAG = "ExpenseClaimDetails";
    Toolbar toolbar;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_expense_details;
    ExpenseClaimTravelDetailsAdapter expenseClaimDetailsAdapter;
    List<ExpenseTravelEntryDetails> ListExpenseDetails;
    ApiExpenseDetailsMainModel main_data;

    String TravelId, ExpenseId;
    ApiExpenseService service;

    RecyclerView rv_travellers_item;
    List<ITravelersData> travellersList;
    ExpenseTravelersAdapter travelersDetailsAdapter;
    SwipeRefreshLayout swipeToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_claim_travel_details);

        toolbar = findViewById(R.id.toolbar);

        ListExpenseDetails = new ArrayList<>();
        travellersList = new ArrayList<>();

        service = new ApiExpenseService(ExpenseClaimTravelDetailsActivity.this);
        TravelId = getIntent().getStringExtra("TravelId");
        // ExpenseId is only logged; the request below uses TravelId alone.
        ExpenseId = getIntent().getStringExtra("ExpenseId");
        Log.e(TAG, "Expense TravelId " + TravelId);
        Log.e(TAG, "Expense ExpenseId " + ExpenseId);


        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        linearLayoutManager = new LinearLayoutManager(ExpenseClaimTravelDetailsActivity.this);

        rv_expense_details = (RecyclerView) findViewById(R.id.rv_expense_details);
        rv_expense_details.setLayoutManager(linearLayoutManager);
        expenseClaimDetailsAdapter = new ExpenseClaimTravelDetailsAdapter(ListExpenseDetails, ExpenseClaimTravelDetailsActivity.this);
        rv_expense_details.setItemAnimator(new DefaultItemAnimator());
        rv_expense_details.setAdapter(expenseClaimDetailsAdapter);

        rv_travellers_item = (RecyclerView) findViewById(R.id.rv_travellers_item);
        travelersDetailsAdapter = new ExpenseTravelersAdapter(travellersList, ExpenseClaimTravelDetailsActivity.this);
        // A second LinearLayoutManager is needed because a layout manager can be attached to only
        // one RecyclerView at a time; after this line the field refers to the second one.
        linearLayoutManager = new LinearLayoutManager(ExpenseClaimTravelDetailsActivity.this);
        rv_travellers_item.setLayoutManager(linearLayoutManager);
        rv_travellers_item.setItemAnimator(new DefaultItemAnimator());
        rv_travellers_item.setAdapter(travelersDetailsAdapter);


        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadExpenseDetails();
            }
        });
        toolbar.setTitle("Expense Claim");
        // The listener is on the whole toolbar, so a tap anywhere on it, not only on a navigation
        // icon, finishes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadExpenseDetails();
    }

    private void loadExpenseDetails() {
        // This method turns the spinner on itself, so both the first load and pull-to-refresh show
        // it.
        swipeToRefresh.setRefreshing(true);
        service.GetExpenseTravelPlanDetails(TravelId, new RequestListener<ApiExpenseDetailsMainModel>() {
            @Override
            public void onSuccess(String message, ApiExpenseDetailsMainModel data) {
                Log.e(TAG, "ExpenseClaim data " + data);
                swipeToRefresh.setRefreshing(false);
                main_data = data;
                // A null model still clears the spinner but leaves both lists as they were.
                if (main_data != null)
                    updateUI(data);
            }

            @Override
            public void onError(String message, int res) {
                // Errors here only show a toast; this screen has no maintenance-screen or cookie
                // handling for 503 or 403.
                swipeToRefresh.setRefreshing(false);
                Util.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    public void updateUI(ApiExpenseDetailsMainModel data) {
        ListExpenseDetails = data.TravelEntryDetails;

        List<TravelersDetails> travellerDetails = data.travellerDetails;
        // The raw List cast lets a List<TravelersDetails> be stored as List<ITravelersData>; each
        // element is checked against ITravelersData only when it is read as that type.
        travellersList = (List) travellerDetails;

        // If the response has no list for one section, that adapter keeps showing its previous
        // entries.
        if (ListExpenseDetails != null)
            expenseClaimDetailsAdapter.notifyFilter(ListExpenseDetails);

        if (travellersList != null)
            travelersDetailsAdapter.notifyFilter(travellersList);

    }
}
