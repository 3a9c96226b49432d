/*
 * Lets the user pick an associate from a paged, searchable employee list and returns the choice to
 * the caller as result extras. Lists load on resume, on pull to refresh, when scrolling nears the
 * end, and after a pause in search typing. Each load appends only rows whose code-and-name key is
 * not yet in alreadyPresent. Search changes are debounced through handler, which clears the list
 * and reloads from offset 0. Replies whose search string no longer equals searchText are dropped,
 * so late answers to older queries do not mix into the current list.
 */
package com.crystal.wallethr.task.ui;

import android.app.Activity;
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
import com.crystal.wallethr.task.service.ApiTaskEmployeeListService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssociatePickerActivity extends AppCompatActivity {

    ListView mEmployeeListView;
    private final int TRIGGER_SERACH = 1;
    /**
     * Debounce delay: typing "a" then "b" quickly schedules a single search 1000 ms after the "b".
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
    String searchText = "";
    SearchView mSearchText;
    ProgressBar mProgressBar;
    /**
     * Extra keys under which selectAssociate returns the chosen associate to the calling screen.
     */
    public static final String ASSOCIATE_NAME = "Associate_name";
    public static final String ASSOCIATE_ID = "Associate_id";
    public static final String ASSOCIATE_CODE= "Associate_code";
    private List<EmployeeModel> employeeList = new ArrayList<EmployeeModel>();
    /**
     * Keys of the form code + " #" + name for rows already shown; they stop duplicates when a
     * reload fetches offset 0 again or pages overlap.
     */
    private Set<String> alreadyPresent = new HashSet<>();
    AssociatePickerAdapter employeeAdapter;
    Toolbar toolbar;
    String callBy;
    private MethodCaller.MethodCallerController lastRequest;
    private List<EmployeeModel> completeList = new ArrayList<EmployeeModel>();
    ApiTaskEmployeeListService apiEmployeeListService;
    SwipeRefreshLayout swipeToRefresh;
    RecyclerView rv_employeeList;
    LinearLayoutManager linearLayoutManager;
    public final static int LOAD_EMPLOYEE_PER_PAGE = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associate_picker_exit);
        apiEmployeeListService=new ApiTaskEmployeeListService(this);

        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();
        if(getIntent().getExtras()!=null) {
            // When callBy is present, loadEmployee takes the loadEmployeesList branch.
            callBy = getIntent().getExtras().getString("callBy");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Associates");

        mSearchText = (SearchView)findViewById(R.id.searchView);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                Helper.hideKeyboard(v, getApplicationContext());
            }
        });


        employeeList = new ArrayList<EmployeeModel>();
        completeList = new ArrayList<EmployeeModel>();
        alreadyPresent = new HashSet<>();
        mSearchText = (SearchView)findViewById(R.id.searchView);
        rv_employeeList=(RecyclerView)findViewById(R.id.rv_employeeList) ;
        swipeToRefresh=(SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);
        // The spinner shows until the first response stops it.
        swipeToRefresh.setRefreshing(true);


        employeeAdapter = new AssociatePickerAdapter(employeeList, this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_employeeList.setLayoutManager(linearLayoutManager);
        rv_employeeList.setItemAnimator(new DefaultItemAnimator());
        rv_employeeList.setAdapter(employeeAdapter);

        // The scroll listener supplies the offset of the next page; the current searchText is
        // passed along so the reply passes the stale-response check.
        rv_employeeList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int offset, RecyclerView view) {

                onScrollLoadData(LOAD_EMPLOYEE_PER_PAGE, offset,searchText);


            }
        });

        mSearchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both go through the debounce; returning false
                // leaves SearchView's default handling in place.
                searchText=query;
                setSearchResultPost(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText=newText;
                setSearchResultPost(newText);
                return false;
            }


        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refreshing requests offset 0 without clearing, so only rows missing from
                // alreadyPresent are added.
                loadEmployee(LOAD_EMPLOYEE_PER_PAGE, 0,searchText);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first; dedup keeps repeat loads from duplicating
        // rows.
        loadEmployee(LOAD_EMPLOYEE_PER_PAGE, 0,searchText);
    }
    @Override
    protected void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(this, this);
    }
    // Debounces search input: the search runs once typing pauses
    private void setSearchResultPost(String searchText){
        // Without the task-manager permissions, search input does nothing.
        if(!RequestUtilHelper.checkPermission(this,RequestUtilHelper.TASKMANAGER_ALL_PERMISSIONS,RequestUtilHelper.TASKMANAGER_ALL_MESSAGES))
            return ;
        // Removing the pending message restarts the timer, so only the last change in a burst
        // triggers setSearchResult.
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);

    }

    private void setSearchResult() {
        // Clearing both the rows and the seen keys lets the new search's first page appear fresh.
        employeeList.clear();
        alreadyPresent.clear();
        employeeAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(true);

        loadEmployee(LOAD_EMPLOYEE_PER_PAGE, 0, searchText);
    }

    private void loadEmployee(int pageSize,  int offset, String search) {

        // Both branches send the same page request; this one sends the search text as given, while
        // the other trims it first.
        if (!StringUtil.isNullOrEmpty(callBy)) {
            loadEmployeesList(pageSize, offset, search);

        }else {
            apiEmployeeListService.getEmployeeList(pageSize, offset, search.trim(), new RequestListener<Object>() {
                @Override
                public void onSuccess(String message, Object transferObject) {
                    // search is fixed per request: if the user typed "al" and then "ali", a reply
                    // for "al" arriving after searchText became "ali" is dropped. The comparison
                    // uses the untrimmed text.
                    if (!search.equals(searchText)) {
                        return;
                    }
                    // The service result is treated as a list of EmployeeModel.
                    completeList = (List<EmployeeModel>) transferObject;


                    swipeToRefresh.setRefreshing(false);
                    for(EmployeeModel em:completeList){
                        String key = em.getAssociateCode() + " #" + em.getAssociateName();
                        if (!alreadyPresent.contains(key)) {
                            employeeList.add(em);
                            alreadyPresent.add(key);
                        }
                    }


                    // The toast appears only when no rows are shown at all, not when a later page
                    // merely adds nothing.
                    if (employeeList.size() == 0) {
                        Util.showToast(AssociatePickerActivity.this, "No Data", Toast.LENGTH_SHORT);

                    }
                    employeeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String error, int statusCode) {
                    // Errors stop the spinner and show a dialog; rows already listed stay.
                    swipeToRefresh.setRefreshing(false);
                    employeeAdapter.notifyDataSetChanged();
                    DialogHelper.showDialog(AssociatePickerActivity.this, null, error);
                }
            });
        }

    }




    /**
     * Here callBy is the parameter holding the search text from loadEmployee, and it shadows the
     * field of the same name.
     */
    private void loadEmployeesList(int pageSize,  int offset, String callBy) {
        apiEmployeeListService.getEmployeeList(pageSize, offset, callBy, new RequestListener<Object>() {
            @Override
            public void onSuccess(String message, Object transferObject) {
                // Same stale-reply check as in loadEmployee.
                if (!callBy.equals(searchText)) {
                    return;
                }
                completeList = (List<EmployeeModel>) transferObject;


                swipeToRefresh.setRefreshing(false);
                for(EmployeeModel em:completeList){
                    String key = em.getAssociateCode() + " #" + em.getAssociateName();
                    if (!alreadyPresent.contains(key)) {
                        employeeList.add(em);
                        alreadyPresent.add(key);
                    }
                }


                if (employeeList.size() == 0) {
                    Util.showToast(AssociatePickerActivity.this, "No Data", Toast.LENGTH_SHORT);

                }
                employeeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error, int statusCode) {
                swipeToRefresh.setRefreshing(false);
                employeeAdapter.notifyDataSetChanged();
                DialogHelper.showDialog(AssociatePickerActivity.this, null, error);
            }
        });
    }







    /**
     * Built with the no-argument constructor while the activity is being created, so it runs
     * messages on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == TRIGGER_SERACH){
                setSearchResult();

            }
        }
    };

    /**
     * Returns the choice with RESULT_OK and closes the screen; the ID is passed as a string.
     */
    public void selectAssociate(String aID, String aName,String aAssociateCode) {
        Intent result = new Intent();
        result.putExtra(ASSOCIATE_ID, aID);
        result.putExtra(ASSOCIATE_NAME, aName);
        result.putExtra(ASSOCIATE_CODE,aAssociateCode);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Scroll loads go through loadEmployee, so they follow the same callBy branch and stale-reply
     * check.
     */
    private void onScrollLoadData(int pageSize, int offset,String callBy) {
        loadEmployee(pageSize,offset,callBy);
    }


}
