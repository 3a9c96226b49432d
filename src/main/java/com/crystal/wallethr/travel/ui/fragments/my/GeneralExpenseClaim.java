/*
 * Shows the user's non-travel expense claims in a pull-to-refresh list, reusing the claim list
 * layout and ExpenseClaimListAdapter. onCreate creates ApiGeneralExpenseClaimService and an empty
 * list, and onViewCreated binds the adapter and starts the first load. Each successful load passes
 * the server's list to the adapter through notifyFilter. The public methods open the entry screen,
 * the travellers screen, or a settlement popup looked up by settlement id alone. A RESULT_OK from
 * a screen started with EDIT_ENTRY or ADD_ENTRY reloads the list.
 */
package com.crystal.wallethr.travel.ui.fragments.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseSettlementDetailModel;
import com.crystal.wallethr.travel.beans.ISettlementData;
import com.crystal.wallethr.travel.service.ApiGeneralExpenseClaimService;
import com.crystal.wallethr.travel.ui.adapter.ExpenseClaimListAdapter;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class GeneralExpenseClaim extends BaseFragment {

    String TAG = "GeneralExpenseClaim";
    SwipeRefreshLayout swipeToRefresh;

    ApiGeneralExpenseClaimService service;
    RecyclerView rv_plan_approval;
    ExpenseClaimListAdapter expenseClaimAdapter;
    List<ApiExpenseModel> dataList;

    LinearLayoutManager linearLayoutManager;
    /**
     * Search term sent with each list request; it is null until a pull-to-refresh sets it to an
     * empty string.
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
        service = new ApiGeneralExpenseClaimService(getContext());
        dataList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // The spinner is turned on only here and in infoSettlementView, so reloads after
        // onActivityResult show no spinner.
        swipeToRefresh.setRefreshing(true);

        rv_plan_approval = (RecyclerView) view.findViewById(R.id.rv_plan_approval);
        expenseClaimAdapter = new ExpenseClaimListAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_plan_approval.setLayoutManager(linearLayoutManager);
        rv_plan_approval.setItemAnimator(new DefaultItemAnimator());
        rv_plan_approval.setAdapter(expenseClaimAdapter);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh clears the search term before reloading.
                searchText = "";
                loadExpenseClaimFromServer();
            }
        });

        loadExpenseClaimFromServer();

    }

    private void loadExpenseClaimFromServer() {
        service.GetNonTravelExpenseClaimList(searchText, new RequestListener<List<ApiExpenseModel>>() {
            @Override
            public void onSuccess(String message, List<ApiExpenseModel> dataList) {
                // Logs the count, then points the field at the server's list and hands that list
                // to the adapter.
                Log.e(TAG, "getPlanApprovalList size: " + dataList.size());
                GeneralExpenseClaim.this.dataList = dataList;
                swipeToRefresh.setRefreshing(false);
                expenseClaimAdapter.notifyFilter(GeneralExpenseClaim.this.dataList);
            }

            @Override
            public void onError(String message, int res) {
                swipeToRefresh.setRefreshing(false);
                // The 503 branch does not return, so the check below still runs and may also show
                // the message as a toast.
                if (res == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // isAdded guards getString, which throws on a detached fragment; a 403 code alone
                // is enough to call Common.NewCookie. Any other case, e.g. res 500, only shows the
                // message as a toast.
                if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || res == 403) {
                    Common.NewCookie(getContext());
                } else
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);

            }
        });
    }

    /**
     * Request code for the entry screen opened by ViewDetails; being public and static, other
     * classes can read it.
     */
    public static int EDIT_ENTRY = 106;

    /**
     * Started for a result, so a RESULT_OK return with EDIT_ENTRY reloads the list in
     * onActivityResult.
     */
    public void ViewDetails(String TravelId, String ExpenseId, boolean isEditable) {
        Intent intent = new Intent(getActivity(), GeneralExpenseClaimDetailsEntryActivity.class);
        intent.putExtra("TravelId", TravelId);
        intent.putExtra("ExpenseId", ExpenseId);
        intent.putExtra("isEditable", isEditable);
        // ViewType is sent as "View", while the travel claim list sends "ExpenseClaim".
        intent.putExtra("ViewType", "View");
        startActivityForResult(intent, EDIT_ENTRY);
    }

    /**
     * Opens the same travellers screen as the travel claim list, passing only TravelId.
     */
    public void ViewTravelersDetails(String TravelId) {
        Intent detailsActivity = new Intent(getActivity(), ExpenseClaimTravelDetailsActivity.class);
        detailsActivity.putExtra("TravelId", TravelId);
        startActivity(detailsActivity);
    }

    public void infoSettlementView(String SettlementId) {
        swipeToRefresh.setRefreshing(true);
        // The settlement is fetched by SettlementId alone, with no expense id, unlike the travel
        // claim version.
        service.GetNonExpenseSettlement(SettlementId, new RequestListener<ApiGeneralExpenseSettlementDetailModel>() {
            @Override
            public void onSuccess(String message, ApiGeneralExpenseSettlementDetailModel data) {

                // The general settlement model is passed as ISettlementData, so both claim lists
                // use the same Helper.SettlementInfo popup.
                showPopup(data);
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
            public void cancel(String userId) {

            }

            @Override
            public void save(String comment) {
            }
        });
    }

    /**
     * Second request code accepted by onActivityResult; ViewDetails in this class starts the entry
     * screen with EDIT_ENTRY.
     */
    public static int ADD_ENTRY = 105;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes lead to the same reload; for example, 105 with RESULT_OK reloads, while 106
        // with RESULT_CANCELED does nothing.
        if ((requestCode == EDIT_ENTRY) && resultCode == Activity.RESULT_OK) {
            loadExpenseClaimFromServer();
        } else if ((requestCode == ADD_ENTRY) && resultCode == Activity.RESULT_OK) {
            loadExpenseClaimFromServer();
        }
    }


}
