/*
 * Shows the user's travel expense claims in a pull-to-refresh list and opens related screens for a
 * chosen claim. onCreate builds the ExpenseService and an empty list, and onViewCreated binds the
 * list adapter to that list and starts the first load. Each successful load hands the server's
 * list to the adapter through notifyFilter. The adapter is given this fragment, whose public
 * methods open the entry screen, the travellers screen or a settlement popup for one claim. A
 * RESULT_OK back from the entry screen reloads the list, and failed calls go through one shared
 * error path.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApiExpenseModel;
import com.crystal.wallethr.travel.beans.ApiSettlementDetailModel;
import com.crystal.wallethr.travel.beans.ISettlementData;
import com.crystal.wallethr.travel.service.ExpenseService;
import com.crystal.wallethr.travel.ui.adapter.ExpenseClaimListAdapter;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class ExpenseClaim extends BaseFragment {

    String TAG = "ExpenseClaim";

    ProgressBar progressBar;
    SwipeRefreshLayout swipeToRefresh;

    ExpenseService service;
    RecyclerView rv_plan_approval;
    ExpenseClaimListAdapter expenseClaimAdapter;
    List<ApiExpenseModel> dataList;

    LinearLayoutManager linearLayoutManager;
    /**
     * Search term sent with each list request; it stays null until the first pull-to-refresh sets
     * it to an empty string.
     */
    String searchText;

    private final int TRIGGER_SERACH = 1;
    private final long SEARCH_TRIGGER_DELAY_IN_MS = (1 * 1000);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_expense_claim, container, false);
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new ExpenseService(getContext());
        dataList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // Turns the spinner on before the first load so it shows while that request runs;
        // loadPlanApprovalFromServer never turns it on, so reloads from onActivityResult run
        // without it.
        swipeToRefresh.setRefreshing(true);

        rv_plan_approval = (RecyclerView) view.findViewById(R.id.rv_plan_approval);
        // The adapter starts with the empty list made in onCreate and keeps a reference to this
        // fragment.
        expenseClaimAdapter = new ExpenseClaimListAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_plan_approval.setLayoutManager(linearLayoutManager);
        rv_plan_approval.setItemAnimator(new DefaultItemAnimator());
        rv_plan_approval.setAdapter(expenseClaimAdapter);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchText = "";
                loadPlanApprovalFromServer();
            }
        });

        loadPlanApprovalFromServer();
    }

    private void loadPlanApprovalFromServer() {
        service.GetTravelExpense(searchText, new RequestListener<List<ApiExpenseModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseModel> dataList) {
                // Points the field at the server's list and passes that list to the adapter; the
                // list the adapter was built with is not touched here.
                ExpenseClaim.this.dataList = dataList;
                swipeToRefresh.setRefreshing(false);
                expenseClaimAdapter.notifyFilter(ExpenseClaim.this.dataList);
            }

            @Override
            public void onError(String message, int res) {
                swipeToRefresh.setRefreshing(false);
                // A 503 opens the maintenance screen, but the forbidden check below still runs, so
                // a 503 with any other message also shows that message as a toast.
                if (res == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // isAdded comes first because Fragment.getString throws when the fragment is not
                // attached to a context; a 403 code alone still calls Common.NewCookie. Any other
                // error, e.g. res 500 with message "Timeout", only shows that message as a toast.
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || res == 403) {
                    Common.NewCookie(getContext());
                } else
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * onActivityResult reloads only for a result returned with this code and RESULT_OK.
     */
    private static final int REQUEST_ENTRY = 343;

    /**
     * Started for a result with TravelId, ExpenseId, the edit flag and ViewType "ExpenseClaim" as
     * extras, so a RESULT_OK return triggers a reload.
     */
    public void ViewOREditDetails(String TravelId, String ExpenseId, boolean isEditable) {
        Intent intent = new Intent(getActivity(), ExpenseClaimDetailsEntryActivity.class);
        intent.putExtra("TravelId", TravelId);
        intent.putExtra("ExpenseId", ExpenseId);
        intent.putExtra("isEditable", isEditable);
        intent.putExtra("ViewType", "ExpenseClaim");
        startActivityForResult(intent, REQUEST_ENTRY);
    }

    /**
     * Only TravelId is passed, so the travellers screen reads a null ExpenseId when started from
     * here.
     */
    public void ViewTravelersDetails(String TravelId) {
        Intent detailsActivity = new Intent(getActivity(), ExpenseClaimTravelDetailsActivity.class);
        detailsActivity.putExtra("TravelId", TravelId);
        startActivity(detailsActivity);
    }

    public void infoSettlementView(String ExpenseId, String SettlementId) {
        // Reuses the list's refresh spinner as a busy indicator while the settlement details load.
        swipeToRefresh.setRefreshing(true);
        service.GetSettlementDetails(ExpenseId, SettlementId, new RequestListener<ApiSettlementDetailModel>() {
            @Override
            public void onSuccess(String message, ApiSettlementDetailModel dataList) {
                // The model goes to showPopup as ISettlementData, and showPopup runs before the
                // spinner is cleared.
                showPopup(dataList);
                swipeToRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message, int res) {
                swipeToRefresh.setRefreshing(false);
                if (res == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || res == 403) {
                    Common.NewCookie(getContext());
                } else
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    private void showPopup(ISettlementData settleDetails) {
        new Helper().SettlementInfo(getActivity(), settleDetails, new Helper.ICancelRequest() {
            @Override
            public void cancel(String comment) {

            }

            @Override
            public void save(String comment) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, requestCode 343 with RESULT_CANCELED leaves the list as it is.
        if ((requestCode == REQUEST_ENTRY) && resultCode == Activity.RESULT_OK) {
            loadPlanApprovalFromServer();
        }
    }


}
