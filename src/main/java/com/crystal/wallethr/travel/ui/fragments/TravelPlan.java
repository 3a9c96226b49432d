/*
 * Lists the current user's travel plans and lets the user open, cancel or delete one.
 * loadTravelPlanDataFromServer fetches plans for TravelFragment.USER_ID through
 * ApiTravelPlanService, refills dataList in place and notifies the adapter; it runs when the view
 * is created, on a pull gesture, after a RESULT_OK for ADD_TICKET_ENTRY_REQUEST, after the delayed
 * search message, and after a cancel or delete succeeds. Cancel and delete first go through a
 * Helper dialog, then call ApiTravelPlanDetailService. Opening a plan hands a TravelPlanEntry
 * fragment to BaseFragment.showFragment.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.travel.beans.ApiTravelPlanDetailsModel;
import com.crystal.wallethr.travel.beans.TravelPlanDataModel;
import com.crystal.wallethr.travel.service.ApiTravelPlanDetailService;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.ui.adapter.TravelPlanAdapter;
import com.crystal.wallethr.travel.ui.fragments.my.TravelFragment;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class TravelPlan extends BaseFragment {
    String TAG = "TravelPlanTab";
    RecyclerView rv_travel_plan;
    /**
     * Recreated in onViewCreated, so each new view starts with an empty list and a new adapter
     * bound to it; before the first view exists it is null.
     */
    List<TravelPlanDataModel> dataList;
    TravelPlanAdapter travelPlanAdapter;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeToRefresh;
    ProgressBar progressBar;
    /**
     * Passed as the search argument of each list request and reset after every successful load, so
     * a search term applies to one load only.
     */
    String searchText = "";
    SearchView searchView;
    public static TravelPlan INSTANT;
    /**
     * Created with the activity in onViewCreated and shared by the cancel and delete calls, so
     * those calls need the view to have been created first.
     */
    ApiTravelPlanDetailService cancelTicketService;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static TravelPlan getInstant() {
        if (INSTANT == null) {
            INSTANT = new TravelPlan();
        }

        return INSTANT;
    }

    private final int TRIGGER_SERACH = 1;
    /**
     * One second: the delay setSearchResultPost waits after its latest call before the search
     * message fires.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;

    private Handler handler;

    public TravelPlan() {
        // Reloads the list once a delayed search trigger arrives
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == TRIGGER_SERACH) {
                    loadTravelPlanDataFromServer();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.travel_plan_frag, container, false);
    }

    /**
     * Request code whose RESULT_OK reply makes onActivityResult reload the plan list.
     */
    public static final int ADD_TICKET_ENTRY_REQUEST = 881;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and the service are set up before the adapter and the first load, since both
        // use them.
        dataList = new ArrayList<>();
        cancelTicketService = new ApiTravelPlanDetailService(getActivity());

        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setRefreshing(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rv_travel_plan = (RecyclerView) view.findViewById(R.id.rv_travel_plan);
        travelPlanAdapter = new TravelPlanAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_plan.setLayoutManager(linearLayoutManager);
        rv_travel_plan.setItemAnimator(new DefaultItemAnimator());
        rv_travel_plan.setAdapter(travelPlanAdapter);
        rv_travel_plan.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });
        // Unlike the booking tabs, a pull does not clear searchText here; the success handler
        // resets it after each load instead.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTravelPlanDataFromServer();
            }
        });


        loadTravelPlanDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches the spinner on itself, so every caller, including the cancel and delete success
     * paths, shows progress until onSuccess or onError answers.
     */
    private void loadTravelPlanDataFromServer() {
        swipeToRefresh.setRefreshing(true);
        ApiTravelPlanService apiTravelPlanService = new ApiTravelPlanService(getActivity());
        apiTravelPlanService.getTravelPlanList(TravelFragment.USER_ID, searchText, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel successModel) {
                List<TravelPlanDataModel> travelPlanDataModels = (ArrayList) successModel.getData();
                // Resetting here means a later pull or result-driven reload fetches without the
                // last search term.
                searchText = "";
                // The list is emptied before the attachment check, so a late reply after the
                // fragment has left its activity clears the rows but leaves the spinner and
                // adapter untouched.
                dataList.clear();
                if (getActivity() == null)
                    return;
                for (TravelPlanDataModel pendingCollectionModel : travelPlanDataModels) {
                    dataList.add(pendingCollectionModel);
                }
                swipeToRefresh.setRefreshing(false);
                travelPlanAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                if (statusCode == 503 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }

                // The forbidden text is read through the refresh view's context; cookie renewal
                // also runs for a 403 whose message differs.
                if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_TICKET_ENTRY_REQUEST && Activity.RESULT_OK == resultCode) {
            loadTravelPlanDataFromServer();
        }
    }

    /**
     * Wraps the plan id and the caller's title, stored as ViewType, in a details model and passes
     * the TravelPlanEntry built from it to showFragment.
     */
    public void viewDetails(String travelPlanID, String title) {
        ApiTravelPlanDetailsModel tripData = new ApiTravelPlanDetailsModel();
        tripData.TravelPlanID = travelPlanID;
        tripData.ViewType = title;
        TravelPlanEntry travelPlanEntry = TravelPlanEntry.create(tripData);
        showFragment(travelPlanEntry, "Plan Details", true);
    }

    /**
     * Shows the cancel dialog; only its save action goes on to the server, carrying the remark
     * passed to save, while its cancel action does nothing.
     */
    public void requestCancelPlan(final String travelPlanId){
        Helper.requestCancelPlan(getActivity(), new Helper.ICancelRequest() {
            @Override
            public void save(String remark) {
                cancelRequestWebService(travelPlanId,remark);
            }

            @Override
            public void cancel(String remark) {

            }
        });
    }

    /**
     * Same dialog flow for deletion, but only the plan id reaches deleteRequestWebService; the
     * remark passed to save goes no further.
     */
    public void requestDeletePlan(final String travelPlanId){
        Helper.requestDeletePlan(getActivity(), new Helper.ICancelRequest() {
            @Override
            public void save(String remark) {
                deleteRequestWebService(travelPlanId);
            }

            @Override
            public void cancel(String remark) {

            }
        });
    }

    /**
     * Sends the cancellation with its remark; on success the server message is toasted and the
     * list reloads, which keeps the spinner on until that reload answers.
     */
    public void cancelRequestWebService(String travelPlanId,String remark){
        swipeToRefresh.setRefreshing(true);
        cancelTicketService.cancelTravelTicket(travelPlanId,remark, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object successModel) {
                Util.showToast(getActivity(),message,Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(true);
                loadTravelPlanDataFromServer();

            }

            @Override
            public void onError(String message, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                if (statusCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // A forbidden reply renews the cookie without a toast. Every other error but a 503
                // shows the server message.
                else if (message.equals(swipeToRefresh.getContext().getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                    Common.NewCookie(getContext());
                } else {
                    Util.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Deletes the plan by id with the same handling as cancelRequestWebService: toast and reload
     * on success, maintenance screen on 503, cookie renewal on a forbidden reply, toast otherwise.
     */
    public void deleteRequestWebService(String travelPlanId){
        swipeToRefresh.setRefreshing(true);
        cancelTicketService.deleteTravelTicket(travelPlanId, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object successModel) {
                Util.showToast(getActivity(),message,Toast.LENGTH_SHORT);
                swipeToRefresh.setRefreshing(true);
                loadTravelPlanDataFromServer();
            }

            @Override
            public void onError(String message, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                if (statusCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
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
     * Debounces search triggers: removing the pending message first means calls at 0 ms and 400 ms
     * give a single reload at 1400 ms, which reads the searchText field.
     */
    private void setSearchResultPost(String searchText) {
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }
}
