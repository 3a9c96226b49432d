/*
 * Shows the current user's ticket bookings in a pull-to-refresh list.
 * loadTravelBookingDataFromServer switches the spinner on, asks ApiTravelPlanService for bookings
 * of TravelFragment.USER_ID filtered by searchText, refills dataList in place and notifies the
 * adapter. Loads run when the view is created, on a pull gesture, on menu visibility changes once
 * rows exist, after the details screen returns RESULT_OK, and when the delayed search message
 * fires. dataList is created in onViewCreated, so it stays null until the view exists.
 */
package com.crystal.wallethr.travel.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.travel.beans.TravelTicketBookingModel;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.ui.adapter.TravelBookingAdapter;
import com.crystal.wallethr.travel.ui.fragments.my.TravelFragment;
import com.crystal.wallethr.travel.ui.fragments.my.TravelTicketDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TravelTicketBooking extends Fragment {
    String TAG = "TicketBookingTab";
    RecyclerView rv_travel_booking;
    /**
     * Null until onViewCreated, then one instance shared with the adapter and cleared and refilled
     * in place by each load.
     */
    List<TravelTicketBookingModel> dataList;
    TravelBookingAdapter travelBookingAdapter;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeToRefresh;
    ProgressBar progressBar;
    String searchText = "";

    /**
     * Request code for the ticket details screen; a RESULT_OK reply clears and reloads the list.
     */
    public static int TICKETBOOKING = 104;

    private final int TRIGGER_SERACH = 1;
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
    private Handler handler;
    public static TravelTicketBooking INSTANT;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static TravelTicketBooking getInstant() {
        if (INSTANT == null)
            INSTANT = new TravelTicketBooking();
        return INSTANT;
    }

    public TravelTicketBooking() {
        // Reloads the list once a delayed search trigger arrives
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == TRIGGER_SERACH) {
                    loadTravelBookingDataFromServer();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.travel_ticket_booking_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate, so a recreated view starts with an empty list
        // bound to a new adapter.
        dataList = new ArrayList<>();
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        swipeToRefresh.setRefreshing(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rv_travel_booking = (RecyclerView) view.findViewById(R.id.rv_travel_booking);
        travelBookingAdapter = new TravelBookingAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_booking.setLayoutManager(linearLayoutManager);
        rv_travel_booking.setItemAnimator(new DefaultItemAnimator());
        rv_travel_booking.setAdapter(travelBookingAdapter);
        rv_travel_booking.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears the search before loading, so the refresh request carries an empty
                // search argument.
                searchText = "";
                loadTravelBookingDataFromServer();
            }
        });
        loadTravelBookingDataFromServer();
    }

    private void loadTravelBookingDataFromServer() {
        swipeToRefresh.setRefreshing(true);
        ApiTravelPlanService apiTravelPlanService = new ApiTravelPlanService(getActivity());
        apiTravelPlanService.GetTicketBookingList(TravelFragment.USER_ID, searchText, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel successModel) {
                // Unchecked raw cast; each element is only checked as the loop reads it as
                // TravelTicketBookingModel.
                List<TravelTicketBookingModel> travelTicketBookingModels = (ArrayList) successModel.getData();
                // Cleared before the attachment check, so a reply arriving after the fragment has
                // left its activity empties the rows but leaves the spinner on and the adapter
                // un-notified.
                dataList.clear();
                if (getActivity() == null)
                    return;
                for (TravelTicketBookingModel travelTicketBookingModel : travelTicketBookingModels) {
                    dataList.add(travelTicketBookingModel);
                }
                swipeToRefresh.setRefreshing(false);
                travelBookingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                // A 503 opens the maintenance screen only while an activity is attached to start
                // it from.
                if (statusCode == 503 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }

                // A forbidden reply, matched by the localized message or by status 403, renews the
                // session cookie; the context check guards only the message comparison.
                if ((getContext() != null && message.equals(getContext().getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        });
    }

    /**
     * Opens the ticket details screen for result; the int billingId travels under the "PlanId"
     * key, which the hotel screen fills with a String, so the receiver has to read it as an int
     * here.
     */
    public void viewDetails(String travelTicketBookingId,int billingId,boolean isEditable) {
        Intent intent = new Intent(getActivity(), TravelTicketDetailsActivity.class);
        intent.putExtra("TravelBookingId",travelTicketBookingId);
        intent.putExtra("PlanId",billingId);
        intent.putExtra("isEditable",isEditable);
        startActivityForResult(intent, TICKETBOOKING);
    }
    /**
     * Fires on each menu visibility change in either direction and reloads only if a previous load
     * left at least one row; before onViewCreated dataList is null and nothing is fetched.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Log.e("menuVisible","menuVisible TicketBooking "+menuVisible);
        if (dataList!=null && dataList.size() > 0) {
            loadTravelBookingDataFromServer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TICKETBOOKING && Activity.RESULT_OK == resultCode) {
            // The old rows are removed and the adapter told at once, so the list shows empty with
            // the spinner on until the reload answers.
            dataList.clear();
            travelBookingAdapter.notifyDataSetChanged();
            swipeToRefresh.setRefreshing(true);
            loadTravelBookingDataFromServer();
        }
    }

    /**
     * Debounces: the pending trigger is dropped before a new one is posted, so calls at 0 ms and
     * 800 ms give one reload at 1800 ms, which reads the searchText field.
     */
    private void setSearchResultPost(String searchText) {
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }
}
