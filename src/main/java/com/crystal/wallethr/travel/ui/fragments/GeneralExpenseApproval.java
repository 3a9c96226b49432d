/*
 * Shows a pull-to-refresh, endlessly scrolling list of general expense approvals and opens a
 * details screen for the tapped one. onCreate makes the service and an empty list. onViewCreated
 * wires the RecyclerView, the swipe and scroll listeners, and asks for page 1.
 * loadExpenseApprovalFromServer passes each reply to ExpenseApprovalAdapter through notifyFilter.
 * The fragment and the adapter each hold their own dataList reference, so a replaced list reaches
 * the screen only through notifyFilter. Tapping a card calls ViewDetails, and an OK result for
 * request code 343 empties dataList and reloads page 1.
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
import com.crystal.wallethr.travel.beans.GeneralExpenseApprovalModel;
import com.crystal.wallethr.travel.beans.IApprovalViewData;
import com.crystal.wallethr.travel.service.GeneralExpenseApprovalService;
import com.crystal.wallethr.travel.ui.activities.GeneralExpenseApprovalDetailsActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeneralExpenseApproval extends BaseFragment {


    String TAG = "GeneralExpenseApproval";
    LinearLayoutManager linearLayoutManager;
    List<IApprovalViewData> dataList;
    SwipeRefreshLayout swipeToRefresh;
    RecyclerView rv_plan_approval;
    GeneralExpenseApprovalService service;
    /**
     * Multiplier for the third request argument, so changing it changes the count sent for every
     * page.
     */
    public static final int LOAD_EXPENSE_PER_PAGE = 10;
    ExpenseApprovalAdapter expenseApprovalAdapter;
    /**
     * Sent as the first argument of every request; the swipe handler resets it to the empty string
     * before reloading.
     */
    String searchText = "";
    /**
     * TravelPlanIDs already copied into travelExpenseList. Neither the set nor the list is reset
     * on refresh or on an OK from the details screen, so an ID seen once is skipped in every later
     * reply.
     */
    private Set<Integer> alreadyPresent = new HashSet();
    private List<IApprovalViewData> travelExpenseList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_plan_approval, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service and an empty list are made here, before onViewCreated runs, so the adapter
        // built there gets a non-null list and the first load can read its size.
        service = new GeneralExpenseApprovalService(getContext());
        dataList = new ArrayList<>();


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // The spinner stays on until the first reply; onSuccess and onError both turn it off.
        swipeToRefresh.setRefreshing(true);

        rv_plan_approval = view.findViewById(R.id.rv_plan_approval);

        // The adapter keeps this same list object, so a later replacement of the fragment's
        // dataList doesn't reach it until notifyFilter passes the new one.
        expenseApprovalAdapter  = new ExpenseApprovalAdapter(dataList, this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_plan_approval.setLayoutManager(linearLayoutManager);
        rv_plan_approval.setItemAnimator(new DefaultItemAnimator());
        rv_plan_approval.setAdapter(expenseApprovalAdapter);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchText = "";
                // Emptying dataList makes the next request's offset 0 and makes onSuccess take the
                // reply list as it is instead of appending. The adapter keeps showing the old rows
                // until that reply arrives.
                dataList = new ArrayList<>();
                loadExpenseApprovalFromServer(1);
            }
        });

        rv_plan_approval.addOnScrollListener(new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int current_page, int fromCount) {
                // The fromCount argument is not used; the offset sent comes from dataList.size()
                // instead.
                loadExpenseApprovalFromServer(current_page);
            }
        });

        loadExpenseApprovalFromServer(1);

    }

    private void loadExpenseApprovalFromServer(final int page) {

        // The second argument is the number of rows already held, which is 0 on the first
        // load. The third is page * 10, so page 3 sends 30.
        service.GetGeneralExpenseApprovalList(searchText, dataList.size(), page * LOAD_EXPENSE_PER_PAGE, new RequestListener<List<GeneralExpenseApprovalModel>>() {
            @Override
            public void onSuccess(String name, List<GeneralExpenseApprovalModel> archList) {
                // This is an unchecked cast through a raw List. Each element must implement
                // IApprovalViewData, or the loop below throws ClassCastException.
                // A later page (the scroll listener asks for one as soon as the first is shown) is
                // added to the rows already held, as in ExpenseApproval.
                if (dataList.size() > 0) dataList.addAll((List) archList);
                else dataList = (List<IApprovalViewData>) (List) archList;
                // Walks all held rows, old ones included, and records each new TravelPlanID in
                // travelExpenseList and alreadyPresent. A HashSet accepts null, so the first row
                // with no plan ID is kept and later ones are skipped. For example, rows with IDs
                // 4, 4, null, null add one 4 and one null.
                for (IApprovalViewData item : dataList) {
                    Integer expenseId = item.getTravelPlanID();
                    if (!alreadyPresent.contains(expenseId)) {
                        travelExpenseList.add(item);
                        alreadyPresent.add(expenseId);
                    }
                }

                swipeToRefresh.setRefreshing(false);
                // The adapter is given the rows held so far.
                expenseApprovalAdapter.notifyFilter(dataList);
            }

            @Override
            public void onError(String message, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                // A 503 starts the maintenance screen and skips the checks below.
                if (statusCode == 503) {
                    Intent server_under_maintenance = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(server_under_maintenance);
                }
                else if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                    Common.NewCookie(getContext());
                } else {
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Binds each IApprovalViewData row to plan_approval_item and reads whatever list notifyFilter
     * last gave it.
     */
    public class ExpenseApprovalAdapter extends RecyclerView.Adapter<ExpenseApprovalAdapter.MyViewHolder> {

        List<IApprovalViewData> dataList;
        Fragment fragment;

        public ExpenseApprovalAdapter(List<IApprovalViewData> dataList, Fragment fragment) {
            this.dataList = dataList;
            this.fragment = fragment;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .plan_approval_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Every branch below sets visibility both ways, because a recycled holder keeps
            // whatever the previous row set.
            final IApprovalViewData data = dataList.get(position);

            holder.tv_traveller_name.setText(data.getAssociateName());
            holder.tv_associate_code.setText(data.getAssociateCode());
            // tv_travel_id shows the formatted expense id; tv_travelid, set further down, shows
            // the plan id.
            if (data.getFormattedExpenseId() != null) {
                holder.tv_travel_id.setText("" + data.getFormattedExpenseId());
                holder.tv_travel_id.setVisibility(View.VISIBLE);
            } else {
                holder.tv_travel_id.setVisibility(View.GONE);
            }

            // A null or empty code skips setAssociateCode and hides the photo.
            if (!StringUtil.isNullOrEmpty(data.getAssociateCode())) {
                holder.photo.setAssociateCode(data.getAssociateCode());
                holder.photo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the photo's space, so the row's text stays aligned with rows
                // that have a photo, unlike GONE.
                holder.photo.setVisibility(View.INVISIBLE);
            }
            // The dates, plan ID and travel type are filled and shown only for rows that have a
            // plan ID. Rows without one hide all three groups.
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
                public void onClick(View view) {
                    // The expense approval id, not the plan id, is passed on together with the
                    // fixed view type "ExpenseApproval".
                    String expenseApprovalId = String.valueOf(data.getExpenseApprovalId());
                    ViewDetails(expenseApprovalId, "ExpenseApproval");
                }
            });

        }

        /**
         * Swaps in the given list by reference and redraws every row. The fragment passes its own
         * dataList, so rows appended to it later show on the next notify.
         */
        public void notifyFilter(List<IApprovalViewData> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Looks up the row views once per inflated item, so binding doesn't search the layout
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_traveller_name, tv_travel_type, tv_associate_code, tv_travelid, tv_fromDate, tv_to_date, tv_travel_id;
            LinearLayout card, lay_from_to_date, lay_travel_id, lay_travel_type;
            AssociateImageView photo;


            public MyViewHolder(View view) {
                super(view);
                tv_traveller_name = view.findViewById(R.id.tv_traveller_name);
                tv_travel_type = view.findViewById(R.id.tv_travel_type);
                tv_associate_code = view.findViewById(R.id.tv_associate_code);
                tv_travelid = view.findViewById(R.id.tv_travelid);
                tv_fromDate = view.findViewById(R.id.tv_fromDate);
                tv_to_date = view.findViewById(R.id.tv_to_date);
                card = view.findViewById(R.id.card);
                photo = view.findViewById(R.id.photo);
                tv_travel_id = view.findViewById(R.id.tv_travel_id);
                lay_from_to_date = view.findViewById(R.id.lay_from_to_date);
                lay_travel_id = view.findViewById(R.id.lay_travel_id);
                lay_travel_type = view.findViewById(R.id.lay_travel_type);


            }
        }
    }

    /**
     * Opens the details screen with the id and the view type as string extras. Request code 343
     * must match the check in onActivityResult.
     */
    public void ViewDetails(String expenseApprovalId, String ViewType) {
        Intent viewDetails = new Intent(getActivity(), GeneralExpenseApprovalDetailsActivity.class);
        viewDetails.putExtra("ExpenseApprovalId", expenseApprovalId);
        viewDetails.putExtra("ViewType", ViewType);
        startActivityForResult(viewDetails, 343);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than OK, leaves the list as it is. On OK,
        // dataList is emptied so that page 1 replaces it, while alreadyPresent keeps its IDs.
        if (requestCode == 343 && resultCode == Activity.RESULT_OK) {
            dataList = new ArrayList<>();
            loadExpenseApprovalFromServer(1);
        }
    }
}
