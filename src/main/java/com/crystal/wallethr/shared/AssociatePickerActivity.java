/*
 * Shows a searchable list of associates and hands the chosen one back to the calling screen as an
 * activity result. Typing in the SearchView is debounced through a Handler, and setSearchResult
 * then clears the shown rows and bumps a generation counter before asking EmployeeListService for
 * data. Each success callback appends rows, skipping duplicates, to the same list object the
 * AssociatePickerAdapter draws from, then refreshes the adapter. Tapping a row calls back into
 * selectAssociate, which sets RESULT_OK and finishes. A load also runs on every onResume with the
 * current search text, and it merges into the existing rows rather than replacing them.
 */
package com.crystal.wallethr.shared;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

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
import com.crystal.wallethr.ticketing.web.EmployeeListService;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AssociatePickerActivity extends AppCompatActivity {

    EmployeeListService employeeListService;

    Toolbar toolbar;
    SearchView mSearchText;
    SwipeRefreshLayout swipeToRefresh;
    ProgressBar mProgressBar;
    LinearLayoutManager linearLayoutManager;

    AssociatePickerAdapter employeeAdapter;
    RecyclerView rv_employeeList;
    ListView mEmployeeListView;

    public final static int LOAD_EMPLOYEE_PER_PAGE = 10;
    String searchText = "";
    String callBy,tikcetid;

    private MethodCaller.MethodCallerController lastRequest;
    /**
     * Incremented for each new search; a callback compares the value it captured with the current
     * one and drops its response if they differ, so a slow reply for an older query cannot fill
     * the list for a newer one.
     */
    private int searchGeneration;
    /**
     * The adapter keeps this exact instance from the point it is built, so after that it must only
     * be cleared and added to in place, never reassigned, or the adapter would keep showing the
     * old list.
     */
    private List<EmployeeModel> employeeList = new ArrayList<>();
    /**
     * Holds only the latest raw response and is replaced whole on each success; the displayed rows
     * live in employeeList.
     */
    private List<EmployeeModel> completeList = new ArrayList<>();
    /**
     * Keys of rows already shown, built as code + " #" + name, so a repeated load does not add the
     * same associate twice; it is cleared together with employeeList when a new search starts.
     */
    private Set<String> alreadyPresent = new HashSet<>();
    private final int TRIGGER_SERACH = 1;
    /**
     * Debounce window: a search runs only after this long with no further text change.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;

    public static final String ASSOCIATE_ID = "Associate_id";
    public static final String ASSOCIATE_NAME = "Associate_name";
    public static final String ASSOCIATE_CODE = "Associate_code";

    /**
     * Created while the activity is being constructed, so it delivers messages on the main thread
     * and setSearchResult can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                case TRIGGER_SERACH:
                    setSearchResult();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_picker_exit);
        employeeListService = new EmployeeListService(this);
        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();

        if(getIntent().getExtras()!=null) {
            callBy = getIntent().getExtras().getString("callBy");
        }

        // A TicketID must be a UUID string; the round trip yields the canonical lowercase
        // hyphenated form. Pickers outside a ticket (exit, HR entry, form fields) pass none.
        String ticket = getIntent().getStringExtra("TicketID");
        // A value that is not a valid UUID makes UUID.fromString throw IllegalArgumentException,
        // which stops onCreate; a missing extra leaves the id null.
        tikcetid = ticket == null ? null : String.valueOf(UUID.fromString(ticket));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Associates");

        mSearchText = (SearchView) findViewById(R.id.searchView);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                Helper.hideKeyboard(view, getApplicationContext());
            }
        });

        employeeList = new ArrayList<>();
        completeList = new ArrayList<>();
        alreadyPresent = new HashSet<>();

        mSearchText = (SearchView) findViewById(R.id.searchView);

        rv_employeeList = (RecyclerView) findViewById(R.id.rv_employeeList);
        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // The spinner is on from the start and is turned off by the first success or error
        // callback of the load started in onResume.
        swipeToRefresh.setRefreshing(true);
        // The adapter receives the list reference itself, which is what lets later in-place
        // changes show up after notifyDataSetChanged.
        employeeAdapter = new AssociatePickerAdapter(employeeList, this);

        linearLayoutManager = new LinearLayoutManager(this);
        rv_employeeList.setLayoutManager(linearLayoutManager);
        rv_employeeList.setItemAnimator(new DefaultItemAnimator());
        rv_employeeList.setAdapter(employeeAdapter);

        rv_employeeList.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }
        });

        // Both submit and each keystroke go through the same debounce; returning false leaves the
        // SearchView's default handling in place.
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
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(StringUtil.isNullOrEmpty(callBy)) {
            loadEmployee(tikcetid,1, searchText);
        }else{
            loadEmployee(tikcetid,1, searchText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(this, this);
    }

    /**
     * If the permission check fails, nothing is scheduled. Otherwise any pending search is
     * cancelled first, so typing "a", "ab", "abc" within a second produces a single search for
     * "abc" one second after the last keystroke.
     */
    private void setSearchResultPost(String query) {
        if (!RequestUtilHelper.checkPermission(this, RequestUtilHelper.TASKMANAGER_ALL_PERMISSIONS, RequestUtilHelper.TASKMANAGER_ALL_MESSAGES)) {
            return;
        }
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }

    /**
     * Clearing the rows and keys and bumping the generation before the request means results for
     * the new text start from an empty list, and any reply still in flight for the old text is
     * ignored.
     */
    private void setSearchResult() {

        employeeList.clear();
        alreadyPresent.clear();
        searchGeneration++;
        employeeAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(true);
        if(StringUtil.isNullOrEmpty(callBy)) {
            loadEmployee(tikcetid,1, searchText);
        }else{
            loadEmployee(tikcetid,1, searchText);
        }
    }

    /**
     * Both branches send a request with the same ticket id, count and text; only this branch trims
     * the search text, so " ann " is sent as "ann".
     */
    private void loadEmployee(String ticketId, int numberToLoad, String search) {

        if(!StringUtil.isNullOrEmpty(callBy)){
            loadEmployeesList(ticketId,numberToLoad,search);
        }else {
            // Captured now so the callback can tell whether another search started while this
            // request was running.
            final int generation = searchGeneration;
            employeeListService.getEmployeeList(ticketId, numberToLoad, search.trim(), new RequestListener<Object>() {
                @Override
                public void onSuccess(String tag, Object response) {
                    if (generation != searchGeneration) {
                        return;
                    }

                    // The response is cast unchecked to a list of EmployeeModel; any other type
                    // would fail here or in the loop below.
                    completeList = (List<EmployeeModel>) response;
                    swipeToRefresh.setRefreshing(false);

                    for (EmployeeModel item : completeList) {
                        // For example, code "E1" with name "Ann" gives "E1 #Ann"; a second row
                        // with the same pair is skipped.
                        String key = item.getAssociateCode() + " #" + item.getAssociateName();
                        if (!alreadyPresent.contains(key)) {
                            employeeList.add(item);
                            alreadyPresent.add(key);
                        }
                    }
                    // The toast checks the merged list, so it appears only when nothing at all is
                    // shown, not just when this reply added nothing.
                    if (employeeList.size() == 0) {
                        Util.showToast(AssociatePickerActivity.this, "No Data", 0);
                    }
                    employeeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String tag, int nRequestCode) {

                    // On failure the existing rows stay as they are, the spinner stops, and the
                    // error tag is passed to the dialog.
                    swipeToRefresh.setRefreshing(false);
                    employeeAdapter.notifyDataSetChanged();

                    DialogHelper.showDialog(AssociatePickerActivity.this, null, tag);
                }
            });
        }
    }

    /**
     * Used when callBy is set; it mirrors loadEmployee's callback but sends the keyword as given,
     * without trimming.
     */
    private void loadEmployeesList(String ticketId, int per_page, String keyword) {

            final int generation = searchGeneration;
            employeeListService.getEmployeeList(ticketId, per_page, keyword, new RequestListener<Object>() {
                @Override
                public void onSuccess(String tag, Object response) {
                    if (generation != searchGeneration) {
                        return;
                    }

                    completeList = (List<EmployeeModel>) response;
                    swipeToRefresh.setRefreshing(false);

                    for (EmployeeModel item : completeList) {
                        String key = item.getAssociateCode() + " #" + item.getAssociateName();
                        if (!alreadyPresent.contains(key)) {
                            employeeList.add(item);
                            alreadyPresent.add(key);
                        }
                    }
                    if (employeeList.size() == 0) {
                        Util.showToast(AssociatePickerActivity.this, "No Data", 0);
                    }
                    employeeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String tag, int nRequestCode) {

                    swipeToRefresh.setRefreshing(false);
                    employeeAdapter.notifyDataSetChanged();

                    DialogHelper.showDialog(AssociatePickerActivity.this, null, tag);
                }
            });
    }

    private void onScrollLoadData(String ticketId, int per_page, String keyword) {

        if(StringUtil.isNullOrEmpty(callBy)) {
            loadEmployee(ticketId, per_page, keyword);
        }else{
            loadEmployee(ticketId, per_page, keyword);
        }

    }

    /**
     * The values go under the ASSOCIATE_* keys, so the screen that started this one reads them
     * from the result Intent.
     */
    public void selectAssociate(String associateId, String associateName,String associateCode){
        Intent intent = new Intent();
        intent.putExtra(ASSOCIATE_ID,associateId);
        intent.putExtra(ASSOCIATE_NAME,associateName);
        intent.putExtra(ASSOCIATE_CODE,associateCode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
