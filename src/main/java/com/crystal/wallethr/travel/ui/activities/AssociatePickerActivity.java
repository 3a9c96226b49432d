/*
 * Lets the user search employees and pick one, handing the chosen id, name and code back as the
 * activity result. Query changes reach setSearchResult only after a one-second handler message; it
 * clears the shown list and the seen-key set, then fetches again. onResume, pull-to-refresh and
 * scrolling to the list end also fetch, but without clearing. Each response is dropped unless its
 * query still equals searchText, and is otherwise merged into employeeList, skipping entries whose
 * code-plus-name key was already added.
 */
package com.crystal.wallethr.travel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.EmployeeModel;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.travel.service.ApiTravelEmployeeListService;
import com.crystal.wallethr.travel.ui.adapter.AssociatePickerAdapter;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssociatePickerActivity extends AppCompatActivity {

    Toolbar toolbar;
    SearchView mSearchText;
    ListView mEmployeeListView;
    ProgressBar mProgressBar;
    /**
     * Read from the "callBy" extra; when non-empty, loadEmployee goes through loadEmployeesList,
     * which sends the query untrimmed.
     */
    String callBy;

    private final int TRIGGER_SERACH = 1;
    /**
     * 1000 * 1 ms, so a search fires one second after the last query change.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = (1000 * 1);
    /**
     * Extra keys under which selectAssociate puts the picked values in the result intent.
     */
    public static final String ASSOCIATE_ID = "Associate_id";
    public static final String ASSOCIATE_NAME = "Associate_name";
    public static final String ASSOCIATE_CODE = "Associate_code";
    /**
     * The adapter is given this instance in onCreate, and after that the code only clears and adds
     * to it, never reassigns it.
     */
    private List<EmployeeModel> employeeList = new ArrayList<>();
    /**
     * Holds the raw list from the latest accepted response and is replaced on each one.
     */
    private List<EmployeeModel> completeList = new ArrayList<>();
    /**
     * Keys of rows already in employeeList, built as code + " #" + name; code "A1" with name "X"
     * gives "A1 #X". Repeated loads from offset 0 add only rows with unseen keys.
     */
    private Set<String> alreadyPresent = new HashSet<>();
    /**
     * Page size passed as the limit on every load.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;

    SwipeRefreshLayout swipeToRefresh;
    private Handler handler;
    private MethodCaller.MethodCallerController lastRequest;
    /**
     * Latest query text; responses compare their own query against it to drop stale results.
     */
    String searchText = "";
    LinearLayoutManager linearLayoutManager;
    AssociatePickerAdapter employeeAdapter;
    ApiTravelEmployeeListService apiEmployeeListService;
    RecyclerView rv_employeeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_picker_exit);
        apiEmployeeListService = new ApiTravelEmployeeListService(this);
        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            callBy = getIntent().getExtras().getString("callBy");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Associates");
        mSearchText = findViewById(R.id.searchView);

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
        // Shows the spinner ahead of the first load, which onResume starts.
        swipeToRefresh.setRefreshing(true);
        // Receives the list created just above, the one later cleared and filled by the load
        // callbacks.
        employeeAdapter = new AssociatePickerAdapter(employeeList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_employeeList.setLayoutManager(linearLayoutManager);
        rv_employeeList.setItemAnimator(new DefaultItemAnimator());
        rv_employeeList.setAdapter(employeeAdapter);
        // When the list scrolls near its end, the current item count is passed as the offset for
        // the next load.
        rv_employeeList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView rv) {
                onScrollLoadData(LOAD_EMPLOYEE_PER_PAGE, totalItemsCount, searchText);
            }
        });

        // Debounces search input: only the last query within the delay triggers a reload
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == TRIGGER_SERACH) {
                    setSearchResult();
                }
            }
        };
        // Submits and every keystroke both update searchText at once and restart the delay;
        // returning false keeps the SearchView's default handling.
        mSearchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchText = query;
                setSearchResultPost(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                setSearchResultPost(newText);
                return false;
            }
        });
        // A refresh loads from offset 0 without clearing, so only rows with new keys are added.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEmployee(LOAD_EMPLOYEE_PER_PAGE, 0, searchText);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate; rows already shown
        // are skipped by the key set.
        loadEmployee(LOAD_EMPLOYEE_PER_PAGE, 0, searchText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(this, this);
    }

    private void setSearchResultPost(String text) {

        // If the permission check fails no search is scheduled, although the caller has already
        // stored the new searchText.
        if (!RequestUtilHelper.checkPermission(this, RequestUtilHelper.TASKMANAGER_ALL_PERMISSIONS, RequestUtilHelper.TASKMANAGER_ALL_MESSAGES)) {
            return;
        }


        // Removing the pending message first means only the last change fires: typing "a" then
        // "ab" 300 ms apart triggers one search, 1000 ms after "ab".
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH,
                SEARCH_TRIGGER_DELAY_IN_MS);

    }

    /**
     * Clearing the list and key set before the fetch makes the new query's results replace the old
     * rows instead of merging with them.
     */
    private void setSearchResult() {
        employeeList.clear();
        alreadyPresent.clear();
        employeeAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(true);
        loadEmployee(LOAD_EMPLOYEE_PER_PAGE, 0, searchText);
    }

    private void loadEmployee(final int limit, final int offset, final String query) {
        if (!StringUtil.isNullOrEmpty(callBy)) {
            loadEmployeesList(limit, offset, query);
        } else {
            // The trimmed query is sent, but the stale check below compares the untrimmed query
            // captured here.
            apiEmployeeListService.getEmployeeList(query.trim(), new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object requestData) {
                    // A response for an older query, e.g. "ab" arriving after the text became
                    // "abc", is ignored and leaves the spinner as it is.
                    if (!query.equals(searchText)) {
                        return;
                    }
                    completeList = (List<EmployeeModel>) requestData;
                    swipeToRefresh.setRefreshing(false);
                    for (EmployeeModel co : completeList) {
                        // Code and name together decide duplicates; the same code with a different
                        // name counts as a new row.
                        String key = co.getAssociateCode() + " #" + co.getAssociateName();
                        if (!alreadyPresent.contains(key)) {
                            employeeList.add(co);
                            alreadyPresent.add(key);
                        }

                    }
                    // Checks the merged list, so the toast appears only when nothing at all is
                    // shown.
                    if (employeeList.size() == 0) {

                        Util.showToast(AssociatePickerActivity.this, "No Data", Toast.LENGTH_SHORT);
                    }
                    employeeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String errorMsg, int type) {
                    {
                        // The list is left unchanged; the spinner stops and the error text is
                        // shown in a dialog.
                        swipeToRefresh.setRefreshing(false);
                        employeeAdapter.notifyDataSetChanged();
                        DialogHelper.showDialog(AssociatePickerActivity.this, null, errorMsg);
                    }

                }
            });
        }

    }

    /**
     * Same merge as loadEmployee's other branch, except the query is passed without trimming.
     */
    private void loadEmployeesList(final int limit, final int offset, final String query) {
        apiEmployeeListService.getEmployeeList(query, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object requestData) {
                if (!query.equals(searchText)) {
                    return;
                }
                completeList = (List<EmployeeModel>) requestData;
                swipeToRefresh.setRefreshing(false);
                for (EmployeeModel co : completeList) {
                    String key = co.getAssociateCode() + " #" + co.getAssociateName();
                    if (!alreadyPresent.contains(key)) {
                        employeeList.add(co);
                        alreadyPresent.add(key);
                    }

                }
                if (employeeList.size() == 0) {

                    Util.showToast(AssociatePickerActivity.this, "No Data", Toast.LENGTH_SHORT);
                }
                employeeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg, int type) {
                {
                    swipeToRefresh.setRefreshing(false);
                    employeeAdapter.notifyDataSetChanged();
                    DialogHelper.showDialog(AssociatePickerActivity.this, null, errorMsg);
                }

            }
        });
    }

    private void onScrollLoadData(int limit, int offset, String query) {
        loadEmployee(limit, offset, query);
    }

    /**
     * Puts the three values under the ASSOCIATE_* keys and ends the activity with RESULT_OK.
     */
    public void selectAssociate(String associateId, String associateName, String associateCode) {
        Intent i = new Intent();
        i.putExtra(ASSOCIATE_ID, associateId);
        i.putExtra(ASSOCIATE_NAME, associateName);
        i.putExtra(ASSOCIATE_CODE, associateCode);
        setResult(RESULT_OK, i);
        finish();
    }

}
