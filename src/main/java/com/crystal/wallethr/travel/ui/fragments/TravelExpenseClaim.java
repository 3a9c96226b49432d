/*
 * Shows a searchable, pull-to-refresh list of travel expense claims fetched from
 * TravelExpenseWebService and drawn through TravelExpenseClaimListAdapter. Every fetch goes
 * through loadPlanApprovalFromServer, which numbers its request so only the newest reply updates
 * the list. Text typed into the menu's SearchView is debounced through a Handler message before
 * reloading with that text, while a swipe clears the text and reloads everything. A RESULT_OK
 * return for request code 343 also triggers a reload.
 */
package com.crystal.wallethr.travel.ui.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.TravelExpenseModel;
import com.crystal.wallethr.travel.ui.adapter.TravelExpenseClaimListAdapter;
import com.crystal.wallethr.travel.web.TravelExpenseWebService;

import java.util.ArrayList;
import java.util.List;

public class TravelExpenseClaim extends Fragment {
    List<TravelExpenseModel> dataList;
    SwipeRefreshLayout swipeToRefresh;
    String TAG = "PlanApproval";
    TravelExpenseClaimListAdapter expenseClaimAdapter;
    SearchView searchView;
    /**
     * Query sent with every load; null until the user searches, and reset to empty by a swipe.
     */
    String searchText;
    ProgressBar progressBar;
    /**
     * What-code of the debounce message; the handler reloads only for this code.
     */
    private final int TRIGGER_SERACH = 1;
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
    /**
     * Incremented once per load; each callback compares its captured value with this to tell
     * whether a newer request has started.
     */
    private int requestSeq;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_plan_approval;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SERACH)
                setSearchResult();
        }
    };

    public TravelExpenseClaim() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.travel_expense_claim_frag, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here so it exists before onViewCreated hands it to the adapter.
        dataList=new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // Shows the spinner before the first load; onSuccess or onError turns it off.
        swipeToRefresh.setRefreshing(true);
        rv_plan_approval = (RecyclerView) view.findViewById(R.id.rv_plan_approval);
        expenseClaimAdapter=new TravelExpenseClaimListAdapter(dataList,this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_plan_approval.setLayoutManager(linearLayoutManager);
        rv_plan_approval.setItemAnimator(new DefaultItemAnimator());
        rv_plan_approval.setAdapter(expenseClaimAdapter);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe drops the current search and reloads the full list; the text shown in
                // the SearchView is left as it is.
                searchText="";
                loadPlanApprovalFromServer();
            }
        });
        loadPlanApprovalFromServer();

    }

    private void loadPlanApprovalFromServer() {
        // Example: a search starts load 1, then another starts load 2; if reply 1 arrives last,
        // its seq 1 no longer equals requestSeq 2 and it is discarded.
        final int seq = ++requestSeq;
        new TravelExpenseWebService(getActivity()).GetTravelExpense(searchText,new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String resultMesg, SyncResponse data) {
                if (seq != requestSeq)
                    return;
                // The cast assumes the service puts an ArrayList of TravelExpenseModel in the
                // response data.
                ArrayList<TravelExpenseModel> dataArray = (ArrayList<TravelExpenseModel>) data.getData();
                // Replaces the list reference rather than its contents, so later clears act on the
                // server's list; the adapter receives it through notifyFilter.
                dataList=dataArray;
                swipeToRefresh.setRefreshing(false);
                expenseClaimAdapter.notifyFilter(dataList);
            }

            @Override
            public void onError(String error, int responseCode) {
                // On failure only the spinner stops; the list keeps its previous rows.
                swipeToRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 343 with RESULT_OK; cancelled or other results leave the
        // list as is.
        if(requestCode==343 && resultCode==RESULT_OK){
            loadPlanApprovalFromServer();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu must contain an item with id search whose action view is an AppCompat
        // SearchView, or these lines throw.
        MenuItem searchItem=menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("onQueryText", "onQueryText submit " + query);
                searchText=query;
                setSearchResultPost(searchText);
                // Returning false lets the SearchView apply its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("onQueryText", "onQueryText " + newText);
                searchText=newText;
                // Clearing the query updates searchText without scheduling a reload, so the last
                // results stay until a submit, swipe or other reload.
                if(newText.length()>0)
                    setSearchResultPost(searchText);

                return false;
            }
        });
    }

    // Debounces the search so that only the last query within the delay triggers a reload
    private void setSearchResultPost(String searchText) {

        // Removing the pending message first restarts the one-second wait: typing a, ab and abc
        // within a second yields one reload using the field's value abc; the parameter itself is
        // not read.
        this.handler.removeMessages(this.TRIGGER_SERACH);
        this.handler.sendEmptyMessageDelayed(this.TRIGGER_SERACH,
                this.SEARCH_TRIGGER_DELAY_IN_MS);
    }

    @Override
    public void onDestroy() {
        // Drops a pending debounce so setSearchResult cannot run after the fragment is destroyed.
        this.handler.removeMessages(this.TRIGGER_SERACH);
        super.onDestroy();
    }

    private void setSearchResult() {
        // Empties the shown list at once so old rows disappear while the new search loads.
        dataList.clear();
        expenseClaimAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(true);
        loadPlanApprovalFromServer();
    }
}
