/*
 * Lists settlement approvals fetched through SettlementApprovalService, using an inner adapter
 * whose rows open a details screen. onCreate makes the service and an empty list. onViewCreated
 * wires the list, starts the refresh spinner and makes the first fetch. Pull-to-refresh clears the
 * search text and fetches again, and reaching the end of the list repeats the same request. Each
 * successful response replaces the whole list. Tapping a row opens
 * SettlementApprovalDetailsActivity for a result, and any RESULT_OK coming back reloads the list.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.annotation.SuppressLint;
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
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.EndlessScrollRecyclListener;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.travel.beans.ApiSettlementModel;
import com.crystal.wallethr.travel.service.SettlementApprovalService;
import com.crystal.wallethr.travel.ui.activities.SettlementApprovalDetailsActivity;
import com.crystal.wallethr.util.BaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SettlementApproval extends BaseFragment {
    SwipeRefreshLayout swipeToRefresh;
    List<ApiSettlementModel> dataList;
    RecyclerView rv_plan_approval;
    SettlementApprovalAdapter settlementApprovalAdapter;
    LinearLayoutManager linearLayoutManager;
    private String TAG = "SettlementApproval";
    SettlementApprovalService service;
    /**
     * Sent with every request; pull-to-refresh resets it to empty.
     */
    String searchText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_plan_approval, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onViewCreated starts the first fetch.
        service = new SettlementApprovalService(getContext());
        // Starts empty so the adapter built in onViewCreated has a list to count before the first
        // response arrives.
        dataList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // The spinner is shown before the first request, and both callbacks turn it off.
        swipeToRefresh.setRefreshing(true);
        rv_plan_approval = view.findViewById(R.id.rv_plan_approval);
        settlementApprovalAdapter = new SettlementApprovalAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_plan_approval.setLayoutManager(linearLayoutManager);
        rv_plan_approval.setItemAnimator(new DefaultItemAnimator());
        rv_plan_approval.setAdapter(settlementApprovalAdapter);

        swipeToRefresh.setOnRefreshListener(() -> {
            searchText = "";
            loadSettlementApprovalFromServer();
        });

        rv_plan_approval.addOnScrollListener(new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page and totalItemsCount are not used: the same request is sent again, and its
                // result replaces the list instead of adding to it.
                loadSettlementApprovalFromServer();
            }
        });


        loadSettlementApprovalFromServer();
    }


    private void loadSettlementApprovalFromServer() {
        service.GetSettlementApproval(searchText, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String responseMsg, SuccessJsonDataModel data) {
                // The response payload is cast to a settlement list without a check, then replaces
                // both this field and the adapter's list.
                dataList = (List<ApiSettlementModel>) data.getData();
                swipeToRefresh.setRefreshing(false);
                settlementApprovalAdapter.notifyFilter(dataList);

            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                swipeToRefresh.setRefreshing(false);
                // A 503 opens the maintenance screen and then still falls through to the checks
                // below, so the same error may also show a toast.
                if(errorCode == 503){
                    Intent intent = new Intent(getActivity() ,ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // The message is compared with REQUEST_FORBIDDEN only while attached, because
                // getString needs a context; either that match or code 403 calls Common.NewCookie
                // instead of showing a toast.
                if ((isAdded() && errorMsg.equals(getString(R.string.REQUEST_FORBIDDEN))) || errorCode == 403) {
                    Common.NewCookie(getContext());
                } else {
                    Util.showToast(getActivity(), errorMsg,Toast.LENGTH_SHORT);
                }
            }


        });

    }

    /**
     * Called by the adapter's row click; both ids arrive as strings and are sent as extras under
     * request code 340.
     */
    public void ViewDetails(String expenseApprovalId, String expenseId) {

        Intent intent = new Intent(getActivity(), SettlementApprovalDetailsActivity.class);
        intent.putExtra("ExpenseApprovalId", expenseApprovalId);
        intent.putExtra("ExpenseId", expenseId);
        startActivityForResult(intent, 340);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches reload, so any RESULT_OK reloads whatever the request code is, including
        // 340 from ViewDetails.
        if (requestCode == 343 && resultCode == Activity.RESULT_OK) {
            loadSettlementApprovalFromServer();
        } else if (resultCode == Activity.RESULT_OK) {
            loadSettlementApprovalFromServer();
        }
    }

    /**
     * An inner class, so a row click can call the enclosing fragment's ViewDetails directly.
     */
    public class SettlementApprovalAdapter extends RecyclerView.Adapter<SettlementApprovalAdapter.MyViewHolder> {
        List<ApiSettlementModel> dataList;
        Fragment fragment;

        public SettlementApprovalAdapter(List<ApiSettlementModel> dataList, Fragment fragment) {
            this.dataList = dataList;
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_approval_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Rows are recycled; the expense id shows or hides in both branches, but the photo and
            // travel id below are set only when their values exist.
            final ApiSettlementModel data = dataList.get(position);
            holder.tv_traveller_name.setText(data.AssociateName);
            holder.tv_associate_code.setText(data.AssociateCode);
            if (data.FormattedExpenseId != null) {
                holder.tv_expenseId.setText(data.FormattedExpenseId);
                holder.tv_expenseId.setVisibility(View.VISIBLE);
            } else {
                holder.tv_expenseId.setVisibility(View.GONE);
            }


            if (!StringUtil.isNullOrEmpty(data.AssociateCode)) {
                holder.photo.setAssociateCode(data.AssociateCode);
            }

            try {
                // The dates come as strings in ISO_FORMAT_TYPE_2 and are shown in DATE_FORMAT.
                // requireNonNull turns a null parse result into an exception. A ParseException on
                // the from date skips the to date too, since both share one try, and the stack
                // trace is printed while the row is still bound.
                holder.tv_fromDate.setText(DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(data.FromDate))));
                holder.tv_to_date.setText(DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(data.ToDate))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (data.FormattedTravelId != null) {
                holder.tv_travelid.setText(data.FormattedTravelId);
            }

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the entry captured at bind time and converts both ids with
                    // String.valueOf before handing them to ViewDetails.
                    String expenseApprovalId = String.valueOf(data.ExpenseApprovalId);
                    String expenseId = String.valueOf(data.ExpenseId);
                    ViewDetails(expenseApprovalId, expenseId);
                }
            });


        }

        /**
         * Replaces this adapter's list reference and redraws every row.
         */
        public void notifyFilter(List<ApiSettlementModel> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_traveller_name, tv_expenseId, tv_travel_type, tv_associate_code, tv_travelid, tv_fromDate, tv_to_date, tv_travel_id;
            LinearLayout card, lay_from_to_date, lay_travel_type, lay_travel_id;
            AssociateImageView photo;

            /**
             * Looks up the row's views by the ids in settlement_approval_item once per inflated
             * row.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_traveller_name = itemView.findViewById(R.id.associateName);
                tv_expenseId = itemView.findViewById(R.id.expenseId);
                tv_travel_type = itemView.findViewById(R.id.tv_travel_type);
                tv_associate_code = itemView.findViewById(R.id.associateCode);
                tv_travelid = itemView.findViewById(R.id.travelId);
                tv_fromDate = itemView.findViewById(R.id.fromDate);
                tv_to_date = itemView.findViewById(R.id.toDate);
                card = itemView.findViewById(R.id.card);
                photo = itemView.findViewById(R.id.photo);
                lay_from_to_date = itemView.findViewById(R.id.lay_from_to_date);
                lay_travel_id = itemView.findViewById(R.id.lay_travel_id);
                lay_travel_type = itemView.findViewById(R.id.lay_travel_type);
            }
        }
    }


}
