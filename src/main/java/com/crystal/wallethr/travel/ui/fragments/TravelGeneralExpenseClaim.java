/*
 * Lists general expense claims from TravelGeneralExpenseClaimWebService in a searchable,
 * pull-to-refresh RecyclerView through TravelExpenseClaimListAdapter. All fetches pass through
 * loadExpenseClaimFromServer, which tags each request with a sequence number so a slow older reply
 * cannot overwrite a newer one. Menu search input is debounced by a one-second Handler message
 * before reloading with the typed text, and a swipe clears the text and reloads all claims. Coming
 * back from a screen started with ADD_ENTRY or EDIT_ENTRY with a successful result also reloads.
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
import com.crystal.wallethr.travel.web.TravelGeneralExpenseClaimWebService;

import java.util.ArrayList;
import java.util.List;

public class TravelGeneralExpenseClaim extends Fragment {
  List<TravelExpenseModel> dataList;
    SwipeRefreshLayout swipeToRefresh;
    String TAG = "PlanApproval";
    /**
     * Request codes checked in onActivityResult; a screen started for result with either code
     * triggers a reload when it returns RESULT_OK.
     */
    public static int ADD_ENTRY=105;
    public static int EDIT_ENTRY=106;
    TravelExpenseClaimListAdapter expenseClaimAdapter;
    SearchView searchView;
    /**
     * Query passed to every fetch; null until the user searches, and set to empty by a swipe.
     */
    String searchText;
    private final int TRIGGER_SERACH = 1;
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
    /**
     * Bumped once per fetch; a reply is applied only if its captured number still equals this
     * value.
     */
    private int requestSeq;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_plan_approval;
    /**
     * Built with the no-argument constructor, so the debounce message is handled on the looper of
     * the thread that creates the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SERACH)
                setSearchResult();
        }
    };

    public TravelGeneralExpenseClaim() {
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
        // Created before onViewCreated so the adapter has a list from the start.
        dataList=new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // Spinner is turned on before the first fetch and turned off by either callback.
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
                // Clears the search so the swipe reloads every claim; the SearchView's visible
                // text is not reset.
                searchText="";
                loadExpenseClaimFromServer();
            }
        });
        loadExpenseClaimFromServer();

    }

    private void loadExpenseClaimFromServer() {
        // Example: fetches 1 and 2 start in turn; if reply 1 arrives after reply 2, seq 1 differs
        // from requestSeq 2 and the reply is ignored.
        final int seq = ++requestSeq;
        new TravelGeneralExpenseClaimWebService(getActivity()).GetNonTravelExpenseClaimList(searchText,new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String resultMesg, SyncResponse data) {
                if (seq != requestSeq)
                    return;
                // Assumes the response data is an ArrayList of TravelExpenseModel; any other type
                // fails this cast.
                ArrayList<TravelExpenseModel> dataArray = (ArrayList<TravelExpenseModel>) data.getData();
                // The field now points at the server's list, which later clears in setSearchResult
                // empty; notifyFilter gives the adapter this list.
                dataList=dataArray;
                swipeToRefresh.setRefreshing(false);
                expenseClaimAdapter.notifyFilter(dataList);
            }

            @Override
            public void onError(String error, int responseCode) {
                // A failed fetch only hides the spinner and keeps the rows already shown.
                swipeToRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes reload the same way; results other than RESULT_OK leave the list unchanged.
        if(requestCode==EDIT_ENTRY && resultCode==RESULT_OK){
            loadExpenseClaimFromServer();
        }
        else if(requestCode==ADD_ENTRY && resultCode==RESULT_OK){
            loadExpenseClaimFromServer();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem=menu.findItem(R.id.search);
        // Needs a menu item with id search backed by an AppCompat SearchView; otherwise these
        // lines throw.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("onQueryText", "onQueryText submit " + query);
                searchText=query;
                setSearchResultPost(searchText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("onQueryText", "onQueryText " + newText);
                searchText=newText;
                // An empty query is stored without scheduling a fetch, so the previous results
                // remain until a submit or swipe.
                if(newText.length()>0)
                    setSearchResultPost(searchText);

                return false;
            }
        });
    }

    // Debounces the search so that only the last query within the delay triggers a reload
    private void setSearchResultPost(String searchText) {

        // Cancelling the queued message restarts the one-second wait, so a, ab and abc typed
        // within a second cause one fetch with the field's latest value abc; the parameter is not
        // read.
        this.handler.removeMessages(this.TRIGGER_SERACH);
        this.handler.sendEmptyMessageDelayed(this.TRIGGER_SERACH,
                this.SEARCH_TRIGGER_DELAY_IN_MS);
    }

    @Override
    public void onDestroy() {
        // Removes a queued debounce so setSearchResult cannot run after the fragment is gone.
        this.handler.removeMessages(this.TRIGGER_SERACH);
        super.onDestroy();
    }

    private void setSearchResult() {
        // Clears the current rows and shows the spinner before fetching, so stale results are not
        // visible during the search.
        dataList.clear();
        expenseClaimAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(true);
        loadExpenseClaimFromServer();
    }
}
