/*
 * Lists exit requests awaiting HR approval: onViewCreated wires a RecyclerView to an
 * ExitApprovalAdapter, shows the shared loading indicator and fetches the rows through
 * HRApprovalWebService. Pull-to-refresh and a RESULT_OK return from the details screen fetch them
 * again. Each successful result replaces the held list and is pushed to the adapter with
 * notifyFilter. ViewDetails opens HrApprovalDetailsActivity for one request with VIEW_DATA as the
 * request code.
 */
package com.crystal.wallethr.exit.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.crystal.wallethr.exit.beans.IExitApproval;
import com.crystal.wallethr.exit.ui.activities.HrApprovalDetailsActivity;
import com.crystal.wallethr.exit.ui.adapter.ExitApprovalAdapter;
import com.crystal.wallethr.exit.web.HRApprovalWebService;
import com.crystal.wallethr.util.BaseFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ExitHrApproval extends BaseFragment {
    List<IExitApproval> list = new ArrayList<IExitApproval>();
    ExitApprovalAdapter exitApprovalAdapter;
    RecyclerView rv_pending_clearance;
    SwipeRefreshLayout swipeToRefresh;
    LinearLayoutManager linearLayoutManager;
    /**
     * Request code matched in onActivityResult; only results for this code can trigger a reload.
     */
    public static int VIEW_DATA = 102;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exit_frag_pending_clearance, container, false);
        // A fresh list each time the view is created, so a rebuilt view starts with no rows until
        // the fetch completes.
        list = new ArrayList<IExitApproval>();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        rv_pending_clearance = (RecyclerView) view.findViewById(R.id.rv_pending_clearance);

        exitApprovalAdapter = new ExitApprovalAdapter(list, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_pending_clearance.setLayoutManager(linearLayoutManager);
        rv_pending_clearance.setItemAnimator(new DefaultItemAnimator());
        rv_pending_clearance.setAdapter(exitApprovalAdapter);
        // Only the first load raises this indicator; refreshes rely on the swipe spinner. Both
        // callbacks below dismiss it through Common.closeConnection.
        Common.startLoading(getContext());

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadApprovalData();
            }
        });

        loadApprovalData();

    }
    private void loadApprovalData() {
        new HRApprovalWebService(getActivity()).GetApprovalData(new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<List<IExitApproval>>() {


                    @Override
                    public void onSuccess(String message, List<IExitApproval> result) {

                        // The swipe spinner and the loading indicator are cleared on success and
                        // on error alike, so neither stays up after a request ends.
                        swipeToRefresh.setRefreshing(false);
                        Common.closeConnection(getContext());
                        UpdateUI(result);


                    }

                    @Override
                    public void onError(String errorMessage, int statusCode) {
                        swipeToRefresh.setRefreshing(false);
                        Common.closeConnection(getContext());
                        // isAdded is checked first because getString on a detached fragment
                        // throws; when detached, only the status code is compared. Either a
                        // matching forbidden message or an HTTP 403 status leads to
                        // Common.NewCookie.
                        if ((isAdded() && errorMessage.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            Common.NewCookie(getContext());
                        }
                    }
                }));
    }
    private void UpdateUI(List<IExitApproval> result){
        // The field now points at the server's list, so the adapter must be handed the same
        // reference through notifyFilter to stay in step with it.
        list = result;
        exitApprovalAdapter.notifyFilter(list);
    }
    public void ViewDetails(String ResignationId, String ResignationApprovalId){
        Intent intent = new Intent(getActivity(), HrApprovalDetailsActivity.class);
        intent.putExtra("Resignationid",ResignationId);
        intent.putExtra("ResignationApprovalId",ResignationApprovalId);
        startActivityForResult(intent,VIEW_DATA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the details screen reloads; any other result leaves the rows as they
        // are.
        if (requestCode == VIEW_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                loadApprovalData();
            }
        }
    }
}
