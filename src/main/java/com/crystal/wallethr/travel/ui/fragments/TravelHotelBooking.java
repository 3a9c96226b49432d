/*
 * Shows the current user's hotel bookings in a pull-to-refresh list backed by one shared list
 * object. Every load goes through loadTravelHotelBookingDataFromServer, which asks
 * ApiTravelPlanService for bookings of TravelFragment.USER_ID filtered by searchText, refills
 * dataList in place and passes it to the adapter's notifyFilter. Loads start when the view is
 * created, on a pull gesture, on menu visibility changes once rows exist, when the details screen
 * returns RESULT_OK, and when the delayed search message fires. onCreate must run before
 * onViewCreated so the adapter receives a non-null list.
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
import com.crystal.wallethr.travel.beans.TravelSelfHotelBookingModel;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.ui.adapter.TravelHotelBookingAdapter;
import com.crystal.wallethr.travel.ui.fragments.my.HotelBookingDetailsActivity;
import com.crystal.wallethr.travel.ui.fragments.my.TravelFragment;

import java.util.ArrayList;
import java.util.List;

public class TravelHotelBooking extends Fragment {
    RecyclerView rv_travel_hotel_booking;
    /**
     * Created once in onCreate and given to the adapter in onViewCreated; each load clears and
     * refills this same instance instead of replacing it, so the adapter and fragment keep
     * pointing at one list.
     */
    List<TravelSelfHotelBookingModel> dataList;
    TravelHotelBookingAdapter travelHotelBookingAdapter;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeToRefresh;
    ProgressBar progressBar;
    /**
     * Sent as the search argument of every list request; a pull-to-refresh sets it back to the
     * empty string before loading.
     */
    String searchText = "";
    public static int HOTEL_EDIT = 102;
    private final int TRIGGER_SERACH = 1;
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
    private Handler handler;
    public static TravelHotelBooking INSTANT;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; instances made elsewhere through the public constructor are not stored here.
     */
    public static TravelHotelBooking getInstant() {
        if (INSTANT == null)
            INSTANT = new TravelHotelBooking();
        return INSTANT;
    }

    public TravelHotelBooking() {
        // Reloads the list once a delayed search trigger arrives
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == TRIGGER_SERACH) {
                    loadTravelHotelBookingDataFromServer();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.travel_tab_hotel_booking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // The spinner shows at once for the first load, because this class's load method does not
        // switch it on itself; the load's callbacks switch it off.
        swipeToRefresh.setRefreshing(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rv_travel_hotel_booking = (RecyclerView) view.findViewById(R.id.rv_travel_hotel_booking);
        // The adapter receives both the list and this fragment, so dataList must already be
        // non-null here; onCreate runs earlier in the lifecycle and sets it.
        travelHotelBookingAdapter = new TravelHotelBookingAdapter(dataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_travel_hotel_booking.setLayoutManager(linearLayoutManager);
        rv_travel_hotel_booking.setItemAnimator(new DefaultItemAnimator());
        rv_travel_hotel_booking.setAdapter(travelHotelBookingAdapter);
        rv_travel_hotel_booking.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchText="";
                loadTravelHotelBookingDataFromServer();
            }
        });
        loadTravelHotelBookingDataFromServer();
    }

    /**
     * Builds a fresh service on the current activity for each call; results arrive through the
     * listener below, so this method returns before any data changes.
     */
    private void loadTravelHotelBookingDataFromServer() {
        ApiTravelPlanService apiTravelPlanService = new ApiTravelPlanService(getActivity());
        apiTravelPlanService.GetHotelBookingList(TravelFragment.USER_ID, searchText, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String message, SuccessJsonDataModel successModel) {
                // Unchecked raw cast: element types are only checked when the loop below reads
                // them as TravelSelfHotelBookingModel.
                List<TravelSelfHotelBookingModel> travelSelfHotelBookingModels = (ArrayList) successModel.getData();
                // The list is emptied before the attachment check, so a reply arriving after the
                // fragment has left its activity still clears the rows but skips the spinner and
                // adapter updates.
                dataList.clear();
                if (getActivity() == null)
                    return;
                for (TravelSelfHotelBookingModel pendingCollectionModel : travelSelfHotelBookingModels) {
                    dataList.add(pendingCollectionModel);
                }
                swipeToRefresh.setRefreshing(false);
                travelHotelBookingAdapter.notifyFilter(dataList);
            }

            @Override
            public void onError(String message, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                if (statusCode == 503 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }

                // A forbidden reply, detected by the localized message or by status 403, renews
                // the session cookie; the context check guards only the message comparison.
                if ((getContext() != null && message.equals(getContext().getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    /**
     * Opens the booking details screen with the booking id, plan id and edit flag as extras;
     * starting it for result with HOTEL_EDIT lets onActivityResult reload after a successful edit.
     */
    public void viewDetails(String travelBookingId,String PlanId,boolean isEditable) {
        Intent intent = new Intent(getActivity(), HotelBookingDetailsActivity.class);
        intent.putExtra("TravelBookingId",travelBookingId);
        intent.putExtra("PlanId",PlanId);
        intent.putExtra("isEditable",isEditable);
        startActivityForResult(intent, HOTEL_EDIT);

    }
    /**
     * Runs on every menu visibility change in either direction and reloads only when a previous
     * load left at least one row; an empty list, or a null one before onCreate, skips the fetch
     * and only logs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Log.e("menuVisible","menuVisible hotelBooking "+menuVisible);
        if (dataList!=null && dataList.size() > 0) {
            loadTravelHotelBookingDataFromServer();
        }else {
            Log.e("menuVisible","menuVisible dataList "+dataList);
        }
    }
    /**
     * Debounces triggers: the pending message is removed before a new one is posted, so calls at 0
     * ms and 600 ms yield a single reload at 1600 ms, which reads the searchText field.
     */
    private void setSearchResultPost(String searchText) {
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the screen started with HOTEL_EDIT reloads; any other result
        // leaves the list as it is.
        if (requestCode == HOTEL_EDIT && Activity.RESULT_OK == resultCode) {
            loadTravelHotelBookingDataFromServer();
        }
    }
}
