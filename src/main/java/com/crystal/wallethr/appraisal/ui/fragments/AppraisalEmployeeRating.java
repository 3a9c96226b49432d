/*
 * Lists employee rating entries fetched from the server for the "Rating" period type and opens a
 * detail screen for a chosen row. onViewCreated wires the RecyclerView to an
 * EmployeeRatingItemAdapter, hooks pull-to-refresh and starts the first load. Each load replaces
 * dataList and pushes it to the adapter through updateUI. ViewDetails launches the details
 * activity for a result, and a RESULT_OK reply clears the list and reloads it.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.EmployeeRatingModel;
import com.crystal.wallethr.appraisal.ui.adapters.EmployeeRatingItemAdapter;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.web.appraisal.EmployeeRatingWebService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AppraisalEmployeeRating extends BaseFragment {
    String TAG = "EmployeeRating";
    /**
     * Request code that ties the details activity's result back to onActivityResult.
     */
    public static int RATING_FORM_SAVED = 201;
    RecyclerView rv_emp_rating;
    SwipeRefreshLayout swipeToRefresh;
    LinearLayoutManager linearLayoutManager;
    List<EmployeeRatingModel> dataList;
    EmployeeRatingItemAdapter employeeRatingItemAdapter;
    SearchView searchView;
    String PeriodType = "Rating";

    public AppraisalEmployeeRating() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here so the adapter built in onViewCreated has a list to hold before the first
        // response arrives.
        dataList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_employee_rating_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        rv_emp_rating = view.findViewById(R.id.rv_emp_rating);
        employeeRatingItemAdapter = new EmployeeRatingItemAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_emp_rating.setLayoutManager(linearLayoutManager);
        rv_emp_rating.setItemAnimator(new DefaultItemAnimator());
        rv_emp_rating.setAdapter(employeeRatingItemAdapter);
        // Pull-to-refresh repeats the same full load, and both the success and the error callback
        // stop the refresh spinner.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEmployeeRatingFromServer();
            }
        });
        loadEmployeeRatingFromServer();
    }

    /**
     * Shows the shared loading indicator and then requests the list; both callbacks close it again
     * with Common.closeConnection.
     */
    private void loadEmployeeRatingFromServer() {
        Common.startLoading(getContext());
        EmployeeRatingWebService employeeRatingWebService = new EmployeeRatingWebService(getActivity());
        employeeRatingWebService.EmployeeRating("", PeriodType, new RequestCompletedListenerWrapper<>(getActivity(),
                new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String message, Object payload) {
                        // The listener is typed Object, so the payload is cast to the expected
                        // list type here.
                        ArrayList<EmployeeRatingModel> list = (ArrayList<EmployeeRatingModel>) payload;
                        Common.closeConnection(getContext());
                        swipeToRefresh.setRefreshing(false);
                        // dataList is replaced rather than filled, so ViewDetails indexes into the
                        // list most recently received.
                        dataList = list;
                        updateUI(dataList);
                    }

                    @Override
                    public void onError(String error, int code) {
                        Common.closeConnection(getContext());
                        swipeToRefresh.setRefreshing(false);
                        // A 503 opens the maintenance screen. No error shows a message in this
                        // fragment.
                        if (code == 503) {
                            Intent activity = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                            startActivity(activity);
                        }
                        // isAdded() is checked before getString because reading resources from a
                        // detached fragment throws IllegalStateException. A 403 code alone is
                        // enough to refresh the cookie.
                        if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || code == 403) {
                            Common.NewCookie(getContext());
                        }
                    }
                }
        ));
    }

    private void updateUI(List<EmployeeRatingModel> dataList) {
        employeeRatingItemAdapter.notifyFilter(dataList);
    }

    /**
     * pos indexes dataList. The period id, the appraisal id as a string and the period name go to
     * the details activity, along with whether it may be edited.
     */
    public void ViewDetails(int pos, boolean isEditable) {
        Intent activity = new Intent(getActivity(), EmployeeRatingDetailsActivity.class);
        activity.putExtra("PeriodId", dataList.get(pos).AppraisalPeriodId);
        activity.putExtra("AppraisalId", String.valueOf(dataList.get(pos).AssociateAppraisalId));
        activity.putExtra("PeriodName", dataList.get(pos).PeriodName);
        activity.putExtra("isEditable", isEditable);
        startActivityForResult(activity, RATING_FORM_SAVED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RATING_FORM_SAVED) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK for this request code triggers a reload; a cancelled details
                // screen leaves the rows as they were.
                dataList.clear();
                loadEmployeeRatingFromServer();
            }
        }
    }
}
