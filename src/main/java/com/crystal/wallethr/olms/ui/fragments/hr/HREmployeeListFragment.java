/*
 * Shows a searchable, paged list of employees fetched through EmployeeService, and opens a report
 * screen for a tapped row. Each search clears the list and asks for the first page, and typed text
 * starts its search after a 500 ms delay. Scrolling near the end asks for further pages of the
 * same text, LOAD_EMPLOYEE_PER_PAGE rows at a time. Every request carries a rising id, which
 * onSuccess and onError compare with searchDrawId and loadDrawId to drop stale replies and to
 * decide when the loading row goes away. employeeList, alreadyPresent and the loading flag are
 * shared with the inner adapter, which renders them.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EndlessScrollRecyclListener;
import com.crystal.wallethr.core.web.MethodCaller;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HREmployeeListFragment extends BaseFragment implements EmployeeService.EmployeeRequestListener {

    /**
     * Used both as the number of rows per request and to turn a scroll page index into an offset.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    /**
     * Rows the adapter shows; onSuccess appends to it and setSearchResult clears it.
     */
    private List<ApiEmployeeInfo> employeeList = new ArrayList<>();
    EmployeeService service;
    /**
     * Holds only the latest reply batch, replaced on each onSuccess.
     */
    private List<ApiEmployeeInfo> completeList = new ArrayList<>();
    /**
     * Keys of the form "code #name" already in employeeList, so a row returned by more than one
     * page is added only once.
     */
    private Set<String> alreadyPresent = new HashSet<>();
    private TextWatcher mSearchWatcher;
    AutoCompleteTextView mSearchText;
    RecyclerView mEmployeeListView;
    ProgressBar mProgressBar;
    EmployeeAdapter subEmpAdapter;
    SearchView searchView;

    public static HREmployeeListFragment newInstance() {
        HREmployeeListFragment employeeListFragment = new HREmployeeListFragment();
        return employeeListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, before onCreateView or onResume can start a request through
        // it.
        this.service = new EmployeeService(getActivity());
        this.employeeList = new ArrayList<>();
        this.completeList = new ArrayList<>();
        setHasOptionsMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.employee_list, container, false);
        mSearchText = (AutoCompleteTextView) view.findViewById(R.id.editEmployee);
        mEmployeeListView = (RecyclerView) view.findViewById(R.id.employeeList);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        subEmpAdapter = new EmployeeAdapter(getActivity());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mEmployeeListView.setLayoutManager(mLayoutManager);
        mEmployeeListView.setAdapter(subEmpAdapter);
        mEmployeeListView.addOnItemTouchListener(mSubordinateClickListener);
        // The listener calls onLoadMore as the end of the list nears, and onScrollLoadData turns
        // its page index into an offset.
        mEmployeeListView.addOnScrollListener(new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                onScrollLoadData(current_page, totalItemsCount);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared before the watcher is attached, so no delayed search is scheduled;
        // the direct setSearchResult("") below loads the unfiltered first page on each resume.
        mSearchText.setText("");
        // The watcher is kept in mSearchWatcher so that onPause removes this same instance;
        // without that, each resume would add another watcher and each keystroke would search
        // several times.
        mSearchText.addTextChangedListener(mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable searchText) {
                setSearchResultPost(searchText.toString().toLowerCase());
            }
        });
        setSearchResult("");
    }

    @Override
    public void onPause() {
        super.onPause();
        mSearchText.removeTextChangedListener(mSearchWatcher);
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * Each keystroke schedules its own run, so typing "ab" quickly searches "a" and then "ab". The
     * "ab" search gets the higher id, so a late reply for "a" is dropped in onSuccess.
     */
    private void setSearchResultPost(final String searchText) {
        mSearchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the delay ends, and then no request is
                // made.
                if (getActivity() == null) {
                    return;
                }
                setSearchResult(searchText);
            }
        }, 500L);
    }

    private void onScrollLoadData(int current_page, int totalItemsCount) {
        int pageSize = LOAD_EMPLOYEE_PER_PAGE;
        String startwith = mSearchText.getText().toString().toLowerCase().trim();
        // The offset is the page index times the page size, using the search field text as the
        // first page had it.
        requestDataFromWeb(startwith, current_page * pageSize);
    }

    /**
     * Id of the most recent request of any kind; it is raised once per request and passed to the
     * service so replies can be matched.
     */
    private int loadDrawId = 0;
    /**
     * The id of the first request of the newest search; onSuccess ignores responses to earlier
     * searches, but not the later pages of this one.
     */
    private int searchDrawId = 0;
    /**
     * While true, the adapter adds one progress row after the employees.
     */
    private boolean loading = false;
    private MethodCaller.MethodCallerController lastRequest;

    /**
     * Sets loading, takes the next id and asks for pageSize rows starting at offset start; the
     * reply comes back through onSuccess or onError with that id.
     */
    private void requestDataFromWeb(String searchString, int start) {
        loading = true;
        loadDrawId++;
        int pageSize = LOAD_EMPLOYEE_PER_PAGE;
        lastRequest = service.getEmployeesFromServer(loadDrawId, searchString, start, pageSize,
                "00000000-0000-0000-0000-000000000000", this);
    }

    private void setSearchResult(String searchText) {
        // Clearing the rows and duplicate keys and notifying the adapter before the request shows
        // an empty list with a progress row at once.
        this.employeeList.clear();
        this.alreadyPresent.clear();
        this.subEmpAdapter.notifyDataSetChanged();
        requestDataFromWeb(searchText.trim(), 0);
        // Must follow requestDataFromWeb, which has just raised loadDrawId, so searchDrawId equals
        // this search's first id. Example: after ids 1 to 3, a new search sends id 4 and sets
        // searchDrawId to 4; a late reply with id 3 is ignored, while scroll pages with ids 5 and
        // 6 are kept.
        searchDrawId = loadDrawId;
    }

    @Override
    public void onSuccess(int ignore, String message, List<ApiEmployeeInfo> datas) {
        if (ignore < searchDrawId) {
            return;
        }
        this.completeList = datas;
        for (ApiEmployeeInfo data : datas) {
            String employeeInfo = data.getAssociateCode() + " #" + data.getAssociateName();
            if (!alreadyPresent.contains(employeeInfo)) {
                employeeList.add(data);
                alreadyPresent.add(employeeInfo);
            }
        }
        // Only the reply to the newest request ends loading, so an older page that arrives late
        // leaves the progress row while the newest request is still pending.
        if (ignore == loadDrawId) {
            loading = false;
        }
        subEmpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int id, String message, int code) {
        // Only an error for the newest request is handled; errors for earlier requests are dropped
        // without notice.
        if (id != loadDrawId) {
            return;
        }
        loading = false;
        subEmpAdapter.notifyDataSetChanged();

        // A 403 code or the forbidden message goes to Common.NewCookie; any other error shows its
        // message in a dialog.
        if (code == 403 || message.equals(getString(R.string.REQUEST_FORBIDDEN))) {
            Common.NewCookie(getActivity());
        } else
            DialogHelper.showDialog(getActivity(), null, message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);
        // An action-bar search box that feeds the same delayed search as the text field.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                setSearchResultPost(query.toLowerCase());
                return false;
            }
        });
    }

    /**
     * Renders employeeList with view type ITEM, plus one PROGRESS row at the end while a request
     * is loading.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {
        public static final int PROGRESS = 0;
        public static final int ITEM = 1;
        LayoutInflater inflater;
        Context context;

        EmployeeAdapter(Context context) {

            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LayoutInflater inflate = LayoutInflater.from(parent.getContext());
            View convertView;
            if (viewType == ITEM)
                convertView = inflate.inflate(R.layout.employee_list_item, parent,
                        false);
            else
                convertView = inflate.inflate(R.layout.progress_item, parent,
                        false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            getItemViewType(position);
            // The trailing progress row sits at position employeeList.size() and is given no data.
            if (position < employeeList.size()) {
                viewHolder.showData(employeeList.get(position));
            }

        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is also shown as a progress row.
            if (position < employeeList.size() && employeeList.get(position) != null)
                return ITEM;
            else
                return PROGRESS;
        }

        @Override
        public int getItemCount() {
            // Example: 10 employees while page two loads gives 11 items, the last being the
            // progress row.
            return employeeList.size() + (loading ? 1 : 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            View convertView;

            ViewHolder(View itemView) {
                super(itemView);
                convertView = itemView;
            }

            /**
             * Designation, department and location are set only when non-null; otherwise the view
             * keeps the text it already had.
             */
            void showData(ApiEmployeeInfo data) {
                TextView tv = (TextView) convertView.findViewById(R.id.person_name);
                TextView tv_id = (TextView) convertView.findViewById(R.id.person_id);
                TextView tv_des = (TextView) convertView.findViewById(R.id.location);
                tv.setText(data.getAssociateName());
                tv_id.setText(data.getAssociateCode());
                if (data.getDesignation() != null)
                    tv_des.setText("(" + data.getDesignation() + ")");

                TextView perDept = (TextView) convertView.findViewById(R.id.perDept);
                if (data.getDepartment() != null)
                    perDept.setText(data.getDepartment());


                TextView perLoc = (TextView) convertView.findViewById(R.id.perLoc);
                if (data.getLocation() != null)
                    perLoc.setText(data.getLocation());
            }
        }

    }

    /**
     * Opens HRReportFragment with the tapped employee as a serializable argument under
     * "API_EMPLOYEE"; the bounds check ignores taps on the progress row.
     */
    public RecyclerItemClickListener mSubordinateClickListener = new RecyclerItemClickListener(getActivity(), mEmployeeListView, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            if (position < employeeList.size()) {
                ApiEmployeeInfo employee = employeeList.get(position);
                Fragment fragment = new HRReportFragment();
                Bundle args = new Bundle();
                args.putSerializable("API_EMPLOYEE", employee);
                fragment.setArguments(args);
                showFragment(fragment, getString(R.string.report), true);
            }
        }

        @Override
        public void onLongItemClick(View view, int position) {

        }
    });

    /**
     * Null until onCreateOptionsMenu has run.
     */
    public SearchView getSearchView() {
        return searchView;
    }
}
