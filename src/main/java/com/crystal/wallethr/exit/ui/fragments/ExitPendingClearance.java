/*
 * Lists pending exit clearances in a RecyclerView backed by ExitPendingClearanceAdapter, fetched
 * through ExitWebService.GetPendingClearanceGrid. The fetch runs when the view is created, on
 * pull-to-refresh and after PendingClearanceDetailsActivity returns RESULT_OK. The empty_view
 * message appears whenever a fetched list is empty, and after a failed fetch when no rows are
 * held.
 */
package com.crystal.wallethr.exit.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.exit.beans.ExitPendingClearanceGridModel;
import com.crystal.wallethr.exit.ui.activities.PendingClearanceDetailsActivity;
import com.crystal.wallethr.exit.ui.adapter.ExitPendingClearanceAdapter;
import com.crystal.wallethr.exit.web.ExitWebService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExitPendingClearance extends BaseFragment {
    List<ExitPendingClearanceGridModel> list = new ArrayList<ExitPendingClearanceGridModel>();
    ExitPendingClearanceAdapter pendingClearanceAdapter;
    RecyclerView rv_pending_clearance;
    SwipeRefreshLayout swipeToRefresh;
    TextView empty_view;
    LinearLayoutManager linearLayoutManager;
    /**
     * Request code for the details screen; onActivityResult reloads only when it comes back with
     * RESULT_OK.
     */
    public static int VIEW_DATA = 102;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exit_pending_clearance_frag, container, false);
        // A new list per created view, so the adapter made in onViewCreated starts empty.
        list = new ArrayList<ExitPendingClearanceGridModel>();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up through the activity rather than the fragment's own view, so the TextView is
        // searched for in the activity's hierarchy.
        empty_view = (TextView) getActivity().findViewById(R.id.empty_view);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPendingClearanceData();
            }
        });
        rv_pending_clearance = (RecyclerView) view.findViewById(R.id.rv_pending_clearance);
        pendingClearanceAdapter = new ExitPendingClearanceAdapter(list, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_pending_clearance.setLayoutManager(linearLayoutManager);
        rv_pending_clearance.setItemAnimator(new DefaultItemAnimator());
        rv_pending_clearance.setAdapter(pendingClearanceAdapter);
        Common.startLoading(getContext());
        loadPendingClearanceData();

    }
        private void loadPendingClearanceData() {
            // Runs on every load, refreshes included, so the common loading indicator also shows
            // during pull-to-refresh.
            Common.startLoading(getContext());
            // The first argument is always an empty string here.
            new ExitWebService(getActivity()).GetPendingClearanceGrid("",new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<List<ExitPendingClearanceGridModel>>() {


                @Override
                public void onSuccess(String message, List<ExitPendingClearanceGridModel> result) {

                    // clear empties the list object the adapter currently holds before the field
                    // is pointed at the result, which the adapter then receives through
                    // notifyFilter.
                    list.clear();
                    list = result;
                    // For example, a result of 0 items shows empty_view, while a result of 3 items
                    // hides it.
                    if (list.size() <= 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        empty_view.setVisibility(View.GONE);
                    }
                    swipeToRefresh.setRefreshing(false);
                    Common.closeConnection(getContext());
                    pendingClearanceAdapter.notifyFilter(list);

                }

                @Override
                public void onError(String errorMessage, int statusCode) {
                    swipeToRefresh.setRefreshing(false);
                    Common.closeConnection(getContext());
                    // On failure the held rows stay visible; the empty message is raised only when
                    // there is nothing to show, such as a failed first load.
                    if (list.size() <= 0) {
                        empty_view.setVisibility(View.VISIBLE);
                    }
                }
            }));
    }
    /**
     * Opens the details screen for one resignation and role; the FromView extra is always the
     * fixed string Clearance.
     */
    public void ViewDetails(String ResignationId, String RoleId){
        Intent intent = new Intent(getActivity(), PendingClearanceDetailsActivity.class);
        intent.putExtra("Resignationid",ResignationId);
        intent.putExtra("RoleId",RoleId);
        intent.putExtra("FromView","Clearance");
        startActivityForResult(intent,VIEW_DATA);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIEW_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                loadPendingClearanceData();
            }
        }

    }
}
