/*
 * Shows a searchable, paged list of countries, associates or modes of travel, chosen by the
 * "ViewType" extra, and returns the picked entry to the caller as an activity result. onCreate
 * wires the views and loads page 1. The scroll listener loads later pages. Search text changes are
 * debounced through the handler into setSearchResult, which empties the list, bumps loadGeneration
 * and reloads page 1. Each loader's success callback drops responses from an older generation,
 * appends only entries whose key is not yet in alreadyPresent, and refreshes the adapter.
 * selectAssociate packs the chosen values into a result Intent and finishes.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.exit.service.ApiEmployeeListService;
import com.crystal.wallethr.travel.beans.ILocationAndEmp;
import com.crystal.wallethr.travel.service.ApiTravelPlanService;
import com.crystal.wallethr.travel.ui.adapter.TravelLocationPickerAdapter;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TravelLocationPickerActivity extends AppCompatActivity {

    public static final String SELECTED_ASSOCIATE_ID = "Associate_id";
    public static final String SELECTED_ASSOCIATE_CODE = "Associate_code";
    public static final String SELECTED_ASSOCIATE_NAME = "Associate_name";

    public static final String SELECTED_COUNTRY_ID = "Country_id";

    public static final String SELECTED_COUNTRY_NAME = "Country_name";

    public static final String SELECTED_MODEOFTRAVEL_ID = "ModeOfTravel_id";
    public static final String SELECTED_MODEOFTRAVEL_NAME = "ModeOfTravel_name";

    /**
     * SELECT_TYPE is put into the result Intent as both the extra key and its value.
     */
    public static final String SELECT_TYPE = "Associate";
    public static final String SELECTED_POSITION = "selected_position";

    ApiEmployeeListService apiEmployeeListService;

    ApiTravelPlanService apiService;

    Toolbar toolbar;
    RecyclerView rv_employeeList;
    SearchView mSearchText;
    TravelLocationPickerAdapter employeeAdapter;
    LinearLayoutManager linearLayoutManager;
    String searchText;
    /**
     * completeList only holds the latest page's response; employeeList is the accumulated list
     * handed to the adapter in onCreate, so it is changed in place rather than reassigned.
     */
    private List<ILocationAndEmp> completeList;
    private List<ILocationAndEmp> employeeList;
    /**
     * Keys of the entries already in employeeList, used to skip repeats across pages; it is
     * cleared together with employeeList in setSearchResult.
     */
    private Set<String> alreadyPresent;
    SwipeRefreshLayout swipeToRefresh;
    String ViewType, TravelType;
    private MethodCaller.MethodCallerController lastRequest;
    /**
     * Each load captures this value when it starts, and its callback returns early if the value
     * has changed. Example: a load for "a" captures 0; typing "ab" makes setSearchResult raise it
     * to 1, so the late "a" response (0 ≠ 1) is dropped instead of being appended to the new
     * results.
     */
    private int loadGeneration;
    private final int TRIGGER_SERACH = 1;
    /**
     * Every query change removes the pending message and posts a new one, so the search runs only
     * after 1000 ms pass with no further change.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = (1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associate_picker_exit);

        // ViewType picks one of the three loaders below; TravelType is passed to the country and
        // mode-of-travel loaders as their Type argument.
        ViewType = getIntent().getStringExtra("ViewType");

        TravelType = getIntent().getStringExtra("TravelType");


        apiEmployeeListService = new ApiEmployeeListService(this);
        apiService = new ApiTravelPlanService(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Helper.hideKeyboard(v, getApplicationContext());
            }
        });

        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();
        alreadyPresent = new HashSet<>();
        mSearchText = findViewById(R.id.searchView);
        rv_employeeList = findViewById(R.id.rv_employeeList);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        // Turned on here because loadEmployee, unlike the other two loaders, does not switch the
        // spinner on itself.
        swipeToRefresh.setRefreshing(true);
        employeeAdapter = new TravelLocationPickerAdapter(employeeList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_employeeList.setLayoutManager(linearLayoutManager);
        rv_employeeList.setItemAnimator(new DefaultItemAnimator());
        rv_employeeList.setAdapter(employeeAdapter);
        rv_employeeList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // Adds one to the listener's page counter before using it as the page number;
                // onCreate has already requested page 1.
                onScrollLoadData(currentPage + 1, totalItemsCount);
            }
        });
        mSearchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Log.e("onQueryText", "onQueryText submit " + query);
                searchText = query;

                // Both submit and every text change go through the same debounce; returning false
                // leaves the SearchView's own handling in place.
                setSearchResultPost(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;

                Log.e("onQueryText", "onQueryText searchText " + searchText);
                setSearchResultPost(newText);

                return false;
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reloads page 1 with the current search text without clearing the list or bumping
                // the generation, so alreadyPresent makes only entries not yet shown get appended.
                if (ViewType.equalsIgnoreCase("Country")) {
                    loadCountryData(searchText, 1, TravelType);

                } else if (ViewType.equalsIgnoreCase("Associate")) {
                    loadEmployee(searchText, 1);

                } else if (ViewType.equalsIgnoreCase("ModeOfTravel")) {
                    loadModeOfTravelData(searchText, 1, TravelType);

                }
            }
        });

        // Set before the first load because loadEmployee calls trim() on it.
        searchText = "";
        if (ViewType.equalsIgnoreCase("Country")) {
            loadCountryData(searchText, 1, TravelType);

        } else if (ViewType.equalsIgnoreCase("Associate")) {
            loadEmployee(searchText, 1);

        } else if (ViewType.equalsIgnoreCase("ModeOfTravel")) {
            loadModeOfTravelData(searchText, 1, TravelType);

        }

    }

    private void loadEmployee(String searchText, int curPage) {
        final int generation = loadGeneration;

        apiEmployeeListService.getEmployeeList(10, curPage,
                searchText.trim(), new RequestListener<Object>() {
                    @Override
                    public void onSuccess(String message, Object objects) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        // The service result is cast to a list of ILocationAndEmp; this cast is
                        // unchecked.
                        completeList = (List<ILocationAndEmp>) objects;

                        swipeToRefresh.setRefreshing(false);

                        for (ILocationAndEmp dto : completeList) {
                            // Associates are keyed by code plus name, e.g. code "7" and name
                            // "Test" give "7 #Test", so two entries sharing both values show only
                            // once.
                            String nameCode = dto.getAssociateCode() + " #" + dto.getAssociateName();
                            if (!alreadyPresent.contains(nameCode)) {
                                employeeList.add(dto);

                                alreadyPresent.add(nameCode);
                            }
                        }
                        // The toast appears only when the whole list is empty, not when a later
                        // page adds nothing new.
                        if (employeeList.size() == 0) {
                            Util.showToast(TravelLocationPickerActivity.this, "No Data", Toast.LENGTH_SHORT);

                        }
                        employeeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        // On a forbidden message or a 403 code, control passes to Common.NewCookie
                        // and no dialog is shown; the spinner and list are left as they are.
                        if (getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                            Common.NewCookie(TravelLocationPickerActivity.this);
                        } else {
                            swipeToRefresh.setRefreshing(false);
                            employeeAdapter.notifyDataSetChanged();
                            DialogHelper.showDialog(TravelLocationPickerActivity.this, null, message);
                        }
                    }
                });
    }

    private void loadCountryData(String searchText, int curPage, String Type) {
        // The country and mode-of-travel loaders turn the spinner on themselves before each
        // request, including paging requests.
        swipeToRefresh.setRefreshing(true);
        final int generation = loadGeneration;
        apiService.getCountryForSelect2(searchText, curPage, Type, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object objects) {
                if (generation != loadGeneration) {
                    return;
                }
                Log.e("LoadCountry", "LoadCountry data " + objects);

                completeList = (List<ILocationAndEmp>) objects;

                swipeToRefresh.setRefreshing(false);

                for (ILocationAndEmp dto : completeList) {
                    // Keyed by getText alone, so entries with equal text but different ids keep
                    // only the first one received.
                    String nameCode = dto.getText();
                    if (!alreadyPresent.contains(nameCode)) {
                        employeeList.add(dto);

                        alreadyPresent.add(nameCode);
                    }
                }
                if (employeeList.size() == 0) {
                    Util.showToast(TravelLocationPickerActivity.this, "No Data", Toast.LENGTH_SHORT);

                }
                employeeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, int errorCode) {
                if (getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(TravelLocationPickerActivity.this);
                } else {
                    Log.e("LocationData", "LocationData onError " + message);

                    swipeToRefresh.setRefreshing(false);
                    DialogHelper.showDialog(TravelLocationPickerActivity.this, null, message);
                }
            }


        });


    }

    /**
     * Follows the same flow as loadCountryData, but calls getModeOfTravelForSelect2.
     */
    private void loadModeOfTravelData(String searchText, int curPage, String Type) {
        swipeToRefresh.setRefreshing(true);
        final int generation = loadGeneration;
        apiService.getModeOfTravelForSelect2(searchText, curPage, Type, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object objects) {
                if (generation != loadGeneration) {
                    return;
                }
                Log.e("LoadCountry", "LoadCountry data " + objects);

                completeList = (List<ILocationAndEmp>) objects;

                swipeToRefresh.setRefreshing(false);

                for (ILocationAndEmp dto : completeList) {
                    String nameCode = dto.getText();
                    if (!alreadyPresent.contains(nameCode)) {
                        employeeList.add(dto);

                        alreadyPresent.add(nameCode);
                    }
                }
                if (employeeList.size() == 0) {
                    Util.showToast(TravelLocationPickerActivity.this, "No Data", Toast.LENGTH_SHORT);

                }
                employeeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, int errorCode) {
                if (getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(TravelLocationPickerActivity.this);
                } else {
                    Log.e("LocationData", "LocationData onError " + message);

                    swipeToRefresh.setRefreshing(false);
                    DialogHelper.showDialog(TravelLocationPickerActivity.this, null, message);
                }
            }


        });


    }

    private void setSearchResultPost(String searchText) {
        // When checkPermission_33 returns false, no search is scheduled and the current list stays
        // unchanged.
        if (!RequestUtilHelper.checkPermission_33(TravelLocationPickerActivity.this, RequestUtilHelper.TASKMANAGER_ALL_MESSAGES)) {
            return;
        }
        // Removing the pending message before posting restarts the delay on each call, so only the
        // last query in a burst is searched.
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }

    private void onScrollLoadData(int curPage, int totalItemsCount) {
        // The same check gates paging, so no further pages load when it fails.
        if (!RequestUtilHelper.checkPermission_33(TravelLocationPickerActivity.this, RequestUtilHelper.TASKMANAGER_ALL_MESSAGES)) {
            return;
        }
        if (ViewType.equalsIgnoreCase("Country")) {
            loadCountryData(searchText, curPage, TravelType);

        } else if (ViewType.equalsIgnoreCase("Associate")) {
            loadEmployee(searchText, curPage);

        } else if (ViewType.equalsIgnoreCase("ModeOfTravel")) {
            loadModeOfTravelData(searchText, curPage, TravelType);

        }
    }

    private void setSearchResult() {
        // The list and key set are cleared and the generation bumped before the new request, so
        // stale callbacks are ignored and results from the old query cannot be treated as already
        // present.
        employeeList.clear();
        alreadyPresent.clear();
        loadGeneration++;
        employeeAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(true);
        if (ViewType.equalsIgnoreCase("Country")) {
            loadCountryData(searchText, 1, TravelType);

        } else if (ViewType.equalsIgnoreCase("ModeOfTravel")) {
            loadModeOfTravelData(searchText, 1, TravelType);

        } else {
            loadEmployee(searchText, 1);

        }
    }

    public void selectAssociate(int AssociateId, String associateCode, String associateName, String countryName, String modeOfTravelName, int CountryId, int position) {
        Log.e("selectAssociate", "selectAssociate id " + AssociateId + " name " + associateName);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(SELECT_TYPE, SELECT_TYPE);
        returnIntent.putExtra(SELECTED_ASSOCIATE_ID, AssociateId);
        returnIntent.putExtra(SELECTED_ASSOCIATE_CODE, associateCode);
        returnIntent.putExtra(SELECTED_ASSOCIATE_NAME, associateName);
        returnIntent.putExtra(SELECTED_COUNTRY_NAME, countryName);
        returnIntent.putExtra(SELECTED_COUNTRY_ID, CountryId);
        returnIntent.putExtra(SELECTED_MODEOFTRAVEL_NAME, countryName);
        returnIntent.putExtra(SELECTED_MODEOFTRAVEL_ID, modeOfTravelName);
        returnIntent.putExtra(SELECTED_POSITION, position);
        // The caller reads the picked values from this Intent with the SELECTED_* keys once the
        // activity finishes with RESULT_OK.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending debounced search so setSearchResult does not run after the activity is
        // destroyed.
        handler.removeMessages(TRIGGER_SERACH);
        super.onDestroy();
    }

    // Runs the debounced search once the typing delay has passed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is made with the no-argument constructor, so it posts to the creating
            // thread's looper and setSearchResult runs there; message codes other than
            // TRIGGER_SERACH are ignored.
            switch (msg.what) {
                case TRIGGER_SERACH:
                    setSearchResult();
                    break;
            }
        }
    };
}
