/*
 * Shows a paged, pull-to-refresh list of expense approvals and opens a details screen for a tapped
 * row. Every load goes through loadExpenseApprovalFromServer, which is triggered first from
 * onViewCreated and then by swipe refresh, endless scrolling and a successful return from the
 * details screen. Each reset path empties dataList before asking for page 1. Results are appended
 * to dataList or replace it, and the list is then handed to the inner adapter through
 * notifyFilter, so the fragment's list and the adapter's list must be kept in step. The service is
 * built in onCreate and must exist before onViewCreated starts the first load.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.EndlessScrollRecyclListener;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.travel.beans.ExpenseApprovalModel;
import com.crystal.wallethr.travel.beans.IApprovalViewData;
import com.crystal.wallethr.travel.service.ExpenseApprovalService;
import com.crystal.wallethr.travel.ui.activities.ExpenseApprovalDetailsActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExpenseApproval extends BaseFragment {
    String TAG = "ExpenseApproval";
    SwipeRefreshLayout swipeToRefresh;
    RecyclerView rv_plan_approval;
    LinearLayoutManager linearLayoutManager;
    /**
     * Sent with every request. It starts empty, the refresh path clears it again, and nothing here
     * sets any other value.
     */
    String searchText = "";
    ExpenseApprovalAdapter expenseApprovalAdapter;
    /**
     * Page size used for the third request argument, pageNumber times this value, so page 1 asks
     * for 10 and page 3 asks for 30.
     */
    public static final int LOAD_EXPENSE_PER_PAGE = 10;
    /**
     * Rows currently displayed. The whole list can be replaced on refresh, on a details result or
     * by the first page's response, so the adapter's own reference is out of date until
     * notifyFilter passes it the new list.
     */
    List<IApprovalViewData> dataList;
    /**
     * Travel plan IDs already copied into travelExpenseList. It lives as long as the fragment and
     * refresh does not clear it, so an ID seen once is never added again.
     */
    private Set<Integer> alreadyPresent = new HashSet<>();
    private List<IApprovalViewData> travelExpenseList = new ArrayList<>();

    ExpenseApprovalService service;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_plan_approval, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the view exists, because onViewCreated immediately sends a request
        // through it.
        service = new ExpenseApprovalService(getContext());
        dataList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // The spinner is shown up front because the first load starts at the end of this method.
        // Both onSuccess and onError turn it off.
        swipeToRefresh.setRefreshing(true);
        rv_plan_approval = view.findViewById(R.id.rv_plan_approval);
        // The adapter starts with the same empty list object as the fragment. Later loads may
        // replace dataList, which is why onSuccess ends with notifyFilter.
        expenseApprovalAdapter = new ExpenseApprovalAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_plan_approval.setLayoutManager(linearLayoutManager);
        rv_plan_approval.setItemAnimator(new DefaultItemAnimator());
        rv_plan_approval.setAdapter(expenseApprovalAdapter);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchText = "";
                // Emptying dataList makes the next request send 0 as the loaded count, and makes
                // onSuccess replace the list rather than append to it.
                dataList = new ArrayList<>();
                loadExpenseApprovalFromServer(1);
            }
        });

        rv_plan_approval.addOnScrollListener(new EndlessScrollRecyclListener() {

            @Override
            public void onLoadMore(int pageNumber, int totalRecords) {
                // The listener supplies the page number to fetch next, and dataList.size() at call
                // time is sent alongside it.
                loadExpenseApprovalFromServer(pageNumber);
            }
        });

        loadExpenseApprovalFromServer(1);
    }

    /**
     * Fetches one page and merges it into dataList. The arguments are the search text, the number
     * of rows already held and pageNumber * LOAD_EXPENSE_PER_PAGE; for example, page 2 with 10
     * rows held sends 10 and 20. The callbacks then update the spinner and the adapter.
     */
    private void loadExpenseApprovalFromServer(int pageNumber) {

        service.GetExpenseApproval(searchText, dataList.size(), pageNumber * LOAD_EXPENSE_PER_PAGE,
                new RequestListener<List<ExpenseApprovalModel>>() {
                    @Override
                    public void onSuccess(String message, List<ExpenseApprovalModel> model) {

                        // When rows are already held, the new page is appended. An empty list
                        // means a first load or a reset, so the response list itself becomes
                        // dataList through a raw cast. Example: 10 rows held plus a 10-row
                        // response gives 20 rows, while after a refresh the size is 0 and the else
                        // branch is taken.
                        if (dataList.size() > 0) {
                            List<IApprovalViewData> approval = new ArrayList<>();
                            approval = (List) model;
                            dataList.addAll(model);
                        } else {
                            dataList = (List) model;
                        }
                        // Keep one entry per travel plan ID
                        for (IApprovalViewData expense : dataList) {
                            // The scan covers all of dataList on every success, not just the new
                            // page, and alreadyPresent stops repeats. A null ID is stored in the
                            // HashSet like any other value, so only the first row without a plan
                            // ID is kept.
                            Integer TravelPlanID = expense.getTravelPlanID();
                            if (!alreadyPresent.contains(TravelPlanID)) {
                                travelExpenseList.add(expense);
                                alreadyPresent.add(TravelPlanID);
                            }
                        }
                        swipeToRefresh.setRefreshing(false);
                        // Points the adapter at the current dataList and redraws every row. This
                        // is needed because the else branch above puts a new list object in
                        // dataList.
                        expenseApprovalAdapter.notifyFilter(dataList);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        swipeToRefresh.setRefreshing(false);
                        // A 503 starts the maintenance screen and skips the checks below.
                        if (errorCode == 503) {
                            Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                            startActivity(intent);
                        }
                        else if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || errorCode == 403) {
                            Common.NewCookie(getContext());
                        } else {
                            // Any other failure shows the server's message, and the list keeps
                            // whatever rows it already had.
                            Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }

    /**
     * Binds IApprovalViewData rows to plan_approval_item cards and sends taps back to the
     * enclosing fragment's ViewDetails. It keeps its own list reference, which is replaced only
     * through notifyFilter.
     */
    public class ExpenseApprovalAdapter extends RecyclerView.Adapter<ExpenseApprovalAdapter.MyViewHolder> {

        List<IApprovalViewData> dataList;
        Fragment fragment;

        public ExpenseApprovalAdapter(List<IApprovalViewData> dataList, Fragment fragment) {
            this.dataList = dataList;
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_approval_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            IApprovalViewData data = dataList.get(position);
            holder.tv_traveller_name.setText(data.getAssociateName());
            holder.tv_associate_code.setText(data.getAssociateCode());

            // Each optional field sets visibility in both branches, because a recycled holder
            // would otherwise keep the previous row's state.
            if (data.getFormattedExpenseId() != null) {
                holder.tv_travel_id.setText("" + data.getFormattedExpenseId());
                holder.tv_travel_id.setVisibility(View.VISIBLE);
            } else {
                holder.tv_travel_id.setVisibility(View.GONE);
            }

            if (!StringUtil.isNullOrEmpty(data.getAssociateCode())) {
                holder.photo.setAssociateCode(data.getAssociateCode());
                holder.photo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the photo's space, so the row layout keeps the
                // same shape when there is no associate code.
                holder.photo.setVisibility(View.INVISIBLE);
            }
            // The date range, plan ID and travel type are shown only for rows linked to a travel
            // plan. A null TravelPlanID hides all three blocks.
            if (data.getTravelPlanID() != null) {
                holder.tv_fromDate.setText(DateTimeHelper.DateFormat.format(data.getFromDate()));
                holder.tv_to_date.setText(DateTimeHelper.DateFormat.format(data.getToDate()));
                holder.tv_travelid.setText("" + data.getTravelPlanID());
                holder.tv_travel_type.setText(data.getTravelType());
                holder.lay_from_to_date.setVisibility(View.VISIBLE);
                holder.lay_travel_id.setVisibility(View.VISIBLE);
                holder.lay_travel_type.setVisibility(View.VISIBLE);
            } else {
                holder.lay_from_to_date.setVisibility(View.GONE);
                holder.lay_travel_id.setVisibility(View.GONE);
                holder.lay_travel_type.setVisibility(View.GONE);
            }
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ID is turned into a string for the intent extra. data is the row
                    // captured when this holder was bound.
                    String ExpenseApprovalId = String.valueOf(data.getExpenseApprovalId());
                    ViewDetails(ExpenseApprovalId, "ExpenseApproval");

                }
            });
        }

        /**
         * Swaps in the given list, kept by reference, and redraws all rows.
         */
        public void notifyFilter(List<IApprovalViewData> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_traveller_name, tv_travel_type, tv_associate_code, tv_travelid, tv_fromDate, tv_to_date, tv_travel_id;
            LinearLayout card;
            LinearLayout lay_from_to_date, lay_travel_id, lay_travel_type;
            AssociateImageView photo;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_traveller_name = itemView.findViewById(R.id.tv_traveller_name);
                tv_travel_type = itemView.findViewById(R.id.tv_travel_type);
                tv_associate_code = itemView.findViewById(R.id.tv_associate_code);
                tv_travelid = itemView.findViewById(R.id.tv_travelid);
                tv_fromDate = itemView.findViewById(R.id.tv_fromDate);
                tv_to_date = itemView.findViewById(R.id.tv_to_date);
                card = itemView.findViewById(R.id.card);
                photo = itemView.findViewById(R.id.photo);
                tv_travel_id = itemView.findViewById(R.id.tv_travel_id);
                lay_from_to_date = itemView.findViewById(R.id.lay_from_to_date);
                lay_travel_id = itemView.findViewById(R.id.lay_travel_id);
                lay_travel_type = itemView.findViewById(R.id.lay_travel_type);
            }
        }
    }

    /**
     * Opens the details screen with the approval ID and view type as extras. 343 is the request
     * code that onActivityResult checks.
     */
    public void ViewDetails(String expenseApprovalId, String viewType) {
        Intent intent = new Intent(getActivity(), ExpenseApprovalDetailsActivity.class);
        intent.putExtra("ExpenseApprovalId", expenseApprovalId);
        intent.putExtra("ViewType", viewType);
        startActivityForResult(intent, 343);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the details screen reloads. The list is emptied first so
        // that page 1 replaces the old rows.
        if (requestCode == 343 && resultCode == Activity.RESULT_OK) {
            dataList = new ArrayList<>();
            loadExpenseApprovalFromServer(1);
        }
    }
}
