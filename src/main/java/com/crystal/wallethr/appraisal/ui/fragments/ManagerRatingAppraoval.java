/*
 * Pages through manager rating entries from the server, filtered by an appraisal period picked in
 * a searchable spinner. onViewCreated wires the list, pull-to-refresh, endless scroll and the
 * spinner, then loadPeriodsList fetches the periods. periodsList fills the spinner, selects the
 * first period and loads page 0. Paged loads go through loadManagerFromServer, which clears
 * ratingList for page 0 and appends otherwise. The isReady flag keeps refresh and scroll from
 * loading before the periods are in, and clearCategory sets the period id to 0 and reloads from
 * the first page.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.crystal.wallethr.appraisal.beans.ManagerApprovalEntryMainModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingMainModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingPeriodsModel;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.EndlessScrollRecyclListener;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.spinner_search.ListString;
import com.crystal.wallethr.timeattendance.spinner_search.SearchableSpinner;
import com.crystal.wallethr.timeattendance.ui.fragments.service.ManagerApprovalEntryService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.List;

public class ManagerRatingAppraoval extends BaseFragment {
    String TAG = "EmployeeRating";
    /**
     * Request code passed with the details activity launch in ViewDetails.
     */
    public static final int FORM_SAVE_MANAGER_RATING = 204;
    ManagerApprovalEntryService service;
    RecyclerView rv_emp_rating;
    SwipeRefreshLayout swipeToRefresh;
    LinearLayoutManager linearLayoutManager;
    ManagerApprovalEntryMainModel data;
    List<ManagerApprovalRatingModel> ratingList;
    ManagerRatingItemAdapter managerRatingItemAdapter;
    SearchableSpinner appraisal_period_type;
    List<ManagerApprovalRatingPeriodsModel> periods_list;
    RelativeLayout lay_spinner, lay_clear_periods;
    ArrayList<ListString> periods_filter_list;
    /**
     * Page size: page n asks the server to skip n × 10 rows and return 10.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    SearchView searchView;
    /**
     * Period id sent with every page request; it starts at 0 and returns to 0 after clearCategory.
     */
    int AppraisalPeriodId;
    /**
     * Set only once periodsList has chosen a first period; until then refresh and scroll loads are
     * ignored.
     */
    boolean isReady = false;
    String searchText = "";
    String PeriodType = "Rating";

    public static ManagerRatingAppraoval newInstance() {
        ManagerRatingAppraoval fragment = new ManagerRatingAppraoval();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ManagerRatingAppraoval() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is built in onCreate so it exists before onViewCreated triggers the first
        // request.
        service = new ManagerApprovalEntryService(getActivity());
        ratingList = new ArrayList<>();
        periods_list = new ArrayList<>();
        periods_filter_list = new ArrayList<>();
        Log.e(TAG, "Instance Rating " + getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_employee_rating_frag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        lay_spinner = view.findViewById(R.id.lay_spinner);
        lay_clear_periods = view.findViewById(R.id.lay_clear_periods);
        lay_spinner.setVisibility(View.VISIBLE);
        appraisal_period_type = view.findViewById(R.id.appraisal_period_type);
        appraisal_period_type.setVisibility(View.VISIBLE);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        rv_emp_rating = view.findViewById(R.id.rv_emp_rating);
        managerRatingItemAdapter = new ManagerRatingItemAdapter(ratingList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_emp_rating.setLayoutManager(linearLayoutManager);
        rv_emp_rating.setItemAnimator(new DefaultItemAnimator());
        rv_emp_rating.setAdapter(managerRatingItemAdapter);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 0 only after the periods are in, so a pull before then
                // starts no request.
                if (isReady) {
                    onScrollData(0);
                }
            }
        });
        rv_emp_rating.addOnScrollListener(new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // page comes from the scroll listener and is turned into an offset in
                // loadManagerFromServer.
                if (isReady) {
                    loadManagerFromServer(page);
                }
            }
        });
        appraisal_period_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the spinner's title entry
                if (i > 0) {
                    // Spinner position i maps to periods_list index i - 1, so picking position 3
                    // selects the third period, index 2.
                    AppraisalPeriodId = periods_list.get(i - 1).id;
                    lay_clear_periods.setVisibility(View.VISIBLE);
                    onScrollData(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e("onNothingSelected ", "onNothingSelected");
            }

        });
        lay_clear_periods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCategory(view);
            }
        });
        loadPeriodsList();
    }

    private void onScrollData(int page) {
        loadManagerFromServer(page);
    }

    /**
     * Example: page 2 sends offset 20 and count 10, with the current search text and
     * AppraisalPeriodId.
     */
    private void loadManagerFromServer(int page) {
        Common.startLoading(getContext());
        service.GetManagerRatingList(searchText, page * LOAD_EMPLOYEE_PER_PAGE, LOAD_EMPLOYEE_PER_PAGE, AppraisalPeriodId, new RequestListener<ManagerApprovalRatingMainModel>() {
            @Override
            public void onSuccess(String msg, ManagerApprovalRatingMainModel payload) {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                if (payload == null) {
                    Util.showToast(getActivity(), getResources().getString(R.string.no_data_), Toast.LENGTH_SHORT);
                }

                try {
                    // A first page's answer replaces the list, however many first-page loads
                    // overlap; a later page is appended to ratingList, the same list the adapter
                    // holds, so ViewDetails positions stay aligned with the rows.
                    if (page == 0) {
                        ratingList.clear();
                    }
                    // Rows from each page are added in server order to the end of ratingList
                    // before the adapter is told to redraw.
                    for (ManagerApprovalRatingModel filterData : payload.RatingAssociates) {
                        ratingList.add(filterData);
                    }

                    updateAdapter(ratingList);
                } catch (Exception e) {
                    Log.e("loadManagerFromServer", "loadManagerFromServer Exception " + e);
                }
            }

            @Override
            public void onError(String error, int code) {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                if (code == 503) {
                    Intent activity = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(activity);
                }
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || code == 403) {
                    Common.NewCookie(getContext());
                } else {
                    // Unlike the forbidden case, every other error, a 503 included, also shows its
                    // message as a toast.
                    Util.showToast(getActivity(), error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * This method does not close the loading indicator on success. periodsList closes it when
     * there are no periods or on an exception; otherwise it hands off to the first page load,
     * whose reply closes it.
     */
    private void loadPeriodsList() {
        Common.startLoading(getContext());

        service.GetManagerRatingPeriodsList(new RequestListener<List<ManagerApprovalRatingPeriodsModel>>() {
            @Override
            public void onSuccess(String msg, List<ManagerApprovalRatingPeriodsModel> payload) {
                // The period list is replaced and the filter entries rebuilt from it, so spinner
                // positions line up with periods_list indexes.
                periods_list = payload;
                periods_filter_list.clear();
                lay_clear_periods.setVisibility(View.GONE);
                periodsList(payload);
            }

            @Override
            public void onError(String error, int code) {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                if (code == 503) {
                    Intent activity = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(activity);
                }
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || code == 403) {
                    Common.NewCookie(getContext());
                } else {
                    Util.showToast(getActivity(), error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void periodsList(List<ManagerApprovalRatingPeriodsModel> payload) {
        try {
            // i numbers the spinner entries from 0 in server order, and each entry carries the
            // period text and its id as a string.
            int i = 0;
            for (ManagerApprovalRatingPeriodsModel data : payload) {
                periods_filter_list.add(new ListString(i, data.text, String.valueOf(data.id)));
                i++;
            }
            appraisal_period_type.setTitleList("Category");
            appraisal_period_type.setAdapter(periods_filter_list, 1, 1);

            // With at least one period, the first is selected (spinner position 1, periods_list
            // index 0) and page 0 is loaded. isReady is set only after that first request is sent.
            if (periods_filter_list.size() > 0) {
                appraisal_period_type.setSelection(1);
                AppraisalPeriodId = periods_list.get(0).id;
                onScrollData(0);
                isReady = true;
            } else {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
            }
        } catch (Exception e) {
            Log.e("periodsList", "periodsList Exception " + e);
            Common.closeConnection(getContext());
            swipeToRefresh.setRefreshing(false);
        }
    }

    private void updateAdapter(List<ManagerApprovalRatingModel> ratingList) {
        managerRatingItemAdapter.notifyFilter(ratingList);
    }

    /**
     * The whole row model goes as "formdata", along with its appraisal id as a string and the
     * editable flag.
     */
    public void ViewDetails(int pos, boolean isEditable) {

        Intent activity = new Intent(getActivity(), ManagerRatingDetailsActivity.class);
        activity.putExtra("formdata", ratingList.get(pos));
        activity.putExtra("AppraisalId", String.valueOf(ratingList.get(pos).AssociateAppraisalId));
        activity.putExtra("isEditable", isEditable);
        startActivityForResult(activity, FORM_SAVE_MANAGER_RATING);
    }

    /**
     * The view passed in is the clear button; it is hidden here and also used to hide the
     * keyboard. The spinner is reset to the "Period" title with an empty list and then refilled
     * from periods_filter_list. The search text and period id are cleared before page 0 is
     * reloaded with period id 0.
     */
    private void clearCategory(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        ArrayList<ListString> list = new ArrayList<>();
        appraisal_period_type.setTitleList("Period");
        appraisal_period_type.setAdapter(list, 1, 0);
        appraisal_period_type.updateList(periods_filter_list);
        searchText = "";
        AppraisalPeriodId = 0;
        lay_clear_periods.setVisibility(View.GONE);
        onScrollData(0);
        Helper.hideKeyboard(view, getContext());
    }
}
