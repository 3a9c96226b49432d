/*
 * Shows the exit requests that wait on manager approval. onViewCreated connects a RecyclerView to
 * an ExitApprovalAdapter given this fragment, raises the common loading indicator and requests the
 * rows from ManagerApprovalWebService. The same fetch runs on swipe-to-refresh and when
 * ManagerApprovalDetailsActivity returns RESULT_OK. Each successful response becomes the
 * fragment's list and is handed to the adapter.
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
import com.crystal.wallethr.exit.ui.activities.ManagerApprovalDetailsActivity;
import com.crystal.wallethr.exit.ui.adapter.ExitApprovalAdapter;
import com.crystal.wallethr.exit.web.ManagerApprovalWebService;
import com.crystal.wallethr.util.BaseFragment;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class ExitManagerApproval extends BaseFragment {

    List<IExitApproval> list = new ArrayList<IExitApproval>();
    ExitApprovalAdapter managerApprovalAdapter;
    RecyclerView rv_pending_clearance;
    SwipeRefreshLayout swipeToRefresh;
    LinearLayoutManager linearLayoutManager;
    /**
     * Request code given to startActivityForResult in ViewDetails and compared again in
     * onActivityResult.
     */
    public static int VIEW_DATA = 102;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exit_frag_pending_clearance, container, false);

        // Reassigned on each view creation, so the adapter built in onViewCreated starts from an
        // empty list rather than from rows of an earlier view.
        list = new ArrayList<IExitApproval>();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        rv_pending_clearance = (RecyclerView) view.findViewById(R.id.rv_pending_clearance);
        managerApprovalAdapter = new ExitApprovalAdapter(list, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_pending_clearance.setLayoutManager(linearLayoutManager);
        rv_pending_clearance.setItemAnimator(new DefaultItemAnimator());
        rv_pending_clearance.setAdapter(managerApprovalAdapter);
        // Shown once before the first fetch; later refreshes show the swipe spinner instead, and
        // both callbacks dismiss this indicator.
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
        new ManagerApprovalWebService(getActivity()).GetApprovalData(new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<List<IExitApproval>>() {


                    @Override
                    public void onSuccess(String message, List<IExitApproval> result) {

                        swipeToRefresh.setRefreshing(false);
                        Common.closeConnection(getContext());
                        UpdateUI(result);


                    }

                    @Override
                    public void onError(String errorMessage, int statusCode) {
                        // A failure clears both progress indicators and leaves the current rows in
                        // place.
                        swipeToRefresh.setRefreshing(false);
                        Common.closeConnection(getContext());
                        // isAdded guards getString, which throws once the fragment is detached;
                        // the 403 test still runs without it, and either condition calls
                        // Common.NewCookie.
                        if ((isAdded() && errorMessage.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            Common.NewCookie(getContext());
                        }
                    }
                }));
    }
    private void UpdateUI(List<IExitApproval> result){
        // Both the field and the adapter switch to the returned list; notifyFilter also redraws
        // every row.
        list = result;
        managerApprovalAdapter.notifyFilter(list);
    }
    /**
     * The two ids travel as the extras Resignationid and ResignationApprovalId; the outcome comes
     * back in onActivityResult under VIEW_DATA.
     */
    public void ViewDetails(String ResignationId, String ResignationApprovalId){
        Intent intent = new Intent(getActivity(), ManagerApprovalDetailsActivity.class);
        intent.putExtra("Resignationid",ResignationId);
        intent.putExtra("ResignationApprovalId",ResignationApprovalId);
        startActivityForResult(intent,VIEW_DATA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIEW_DATA) {
            // A reload happens only for RESULT_OK; backing out of the details screen normally
            // yields RESULT_CANCELED and leaves the list as it is.
            if (resultCode == Activity.RESULT_OK) {
                loadApprovalData();
            }
        }
    }
}
