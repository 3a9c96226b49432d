/*
 * Lists subordinates (ApiMySubordinate entries) in a RecyclerView, with text filtering and a tap
 * that opens SubordinatesReportFragment for the chosen person. When the view is created it starts
 * a loading indicator and runs a ManualSync with one subordinate sync task. Only after that sync
 * completes does it ask ApiService for the subordinates, and onSuccess fills both lists.
 * completeList keeps every fetched entry, while subordinatesList holds the filtered rows that the
 * adapter and the click handler both read, so tap positions index the rows as shown. The search
 * field and the toolbar SearchView both drive the same filter.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MySubordinatesListFragment extends BaseFragment implements RequestListener<List<ApiMySubordinate>> {

    EmployeeAdapter subEmpAdapter;
    private Context context;

    /**
     * The rows currently shown. The adapter and the item click handler index into this list, and
     * the filter swaps in a new list here.
     */
    private List<ApiMySubordinate> subordinatesList = new ArrayList<>();
    private ApiService apiService;
    /**
     * Every entry from the last successful fetch. The filter only reads it, so clearing a search
     * brings all rows back.
     */
    private List<ApiMySubordinate> completeList = new ArrayList<>();
    RecyclerView mEmployeeListView;
    ProgressBar mProgressBar;
    AutoCompleteTextView mSearchText;

    private SearchView searchView;


    public static MySubordinatesListFragment newInstance() {
        MySubordinatesListFragment fragment = new MySubordinatesListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        subordinatesList = new ArrayList<ApiMySubordinate>();
        completeList = new ArrayList<ApiMySubordinate>();
        apiService = new ApiService(getActivity());
        // Without this the fragment's onCreateOptionsMenu is not called, and the toolbar search
        // action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.subordinates_list, container, false);
        mEmployeeListView = (RecyclerView) root.findViewById(R.id.employeeList);
        mSearchText = (AutoCompleteTextView) root.findViewById(R.id.editEmployee);
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is lowercased here, and then trimmed and lowercased again inside
                // setSearchResult.
                String searchText = s.toString().toLowerCase();
                setSearchResult(searchText);
            }
        });

        // Closed by whichever sync callback runs, onSyncCompleted or onSyncFailed.
        Common.startLoading(getContext());

        subEmpAdapter = new EmployeeAdapter(getActivity());
        mEmployeeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmployeeListView.setAdapter(subEmpAdapter);
        mEmployeeListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mEmployeeListView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the filtered list, so after a search the position refers to the row as
                // displayed, not to completeList.
                ApiMySubordinate subordinate = subordinatesList.get(position);
                Fragment fragment = new SubordinatesReportFragment();
                Bundle bundle = new Bundle();
                // Same key that the create factories of the attendance and early-going fragments
                // store the subordinate under.
                bundle.putSerializable("APIMYSUBORDINATE", subordinate);
                fragment.setArguments(bundle);
                showFragment(fragment, "", true);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Runs after the adapter is attached, so subEmpAdapter is already set when onSuccess
        // notifies it.
        fetchSubordinates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard that the search field may have left open when the user leaves this
        // screen.
        Helper.hideSoftKeyboard(getActivity(), getActivity());

    }


    /**
     * The anonymous ManualSync routes its two outcomes back to this fragment. A failed sync only
     * closes the loader and leaves the rows as they were. A completed sync triggers the actual
     * read through getMySubordinates, whose result arrives in onSuccess or onError.
     */
    private void fetchSubordinates() {
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                onSyncCompleted();
            }
        };
        List<SyncTask> tasks = new ArrayList<>();
        tasks.add(apiService.getSubordinateSyncHelper().getSyncTask(getActivity(), sync, false));
        sync.start(tasks);
    }

    private void onSyncCompleted() {
        Common.closeConnection(getContext());

        // This fragment is the RequestListener, so the result comes back through onSuccess or
        // onError.
        apiService.getMySubordinates(false, this);
    }

    private void onSyncFailed() {
        Common.closeConnection(getContext());
    }

    private void loadEmployees() {
        subordinatesList = new ArrayList<>();
        completeList = new ArrayList<>();
        Common.startLoading(getContext());
        new ApiService(getActivity()).getMySubordinates(false, this);
    }

    /**
     * Filters completeList by name or code, ignoring case, and the match may fall anywhere in the
     * text. For example, "ra" matches the name "Ravi" and the code "XRA01". A key that is empty or
     * only spaces matches everyone. Every entry needs a non-null name. The search field
     * and the toolbar SearchView both call this on each change.
     */
    private void setSearchResult(String searchkey) {
        Common.startLoading(getContext());
        // A fresh list replaces the field instead of being cleared. The adapter reads the field on
        // every call, so it sees the new list after the notify below.
        subordinatesList = new ArrayList<>();
        searchkey = searchkey.trim().toLowerCase();

        for (ApiMySubordinate emp : completeList) {
            if (searchkey.length() == 0 ||
                    emp.getAssociateName().toLowerCase().contains(searchkey) ||
                    (emp.getAssociateCode() != null && emp.getAssociateCode().toLowerCase().contains(searchkey))) {
                subordinatesList.add(emp);
            }
        }
        subEmpAdapter.notifyDataSetChanged();
        Common.closeConnection(getContext());

    }

    @Override
    public void onSuccess(String url, List<ApiMySubordinate> subordinates) {
        // completeList holds the caller's list itself. The new entries replace the current
        // visible list.
        completeList = subordinates;
        // Copying the entries, rather than assigning the list, keeps the shown list a separate
        // object from completeList. Text already in a search field is not reapplied, so all
        // entries show until the key changes.
        subordinatesList.clear();
        subordinatesList.addAll(subordinates);

        subEmpAdapter.notifyDataSetChanged();
        Common.closeConnection(getContext());


    }

    /**
     * A 503 opens the maintenance screen and then still falls through to the checks below. A 403,
     * or a message equal to the REQUEST_FORBIDDEN string, calls Common.NewCookie instead of
     * showing a dialog. Any other error, a 503 included, shows errorMessage in a dialog.
     * errorMessage must be non-null, because equals is called on it.
     */
    @Override
    public void onError(String errorMessage, int code) {
        if (code == 503) {
            Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
            startActivity(intent);
        }
        if (errorMessage.equals(context.getString(R.string.REQUEST_FORBIDDEN)) ||
                code == 403) {
            Common.NewCookie(context);
        } else {
            DialogHelper.showDialog(getActivity(), null, errorMessage);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                // The raw text is passed on; setSearchResult does its own trimming and
                // lowercasing.
                setSearchResult(newText);
                return false;
            }
        });
    }

    /**
     * Null until onCreateOptionsMenu has run.
     */
    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Reads the enclosing fragment's subordinatesList on each call instead of holding its own
     * copy, so replacing that field and calling notifyDataSetChanged is enough to change the rows.
     * getItemId returns the position itself.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {
        Context context;
        LayoutInflater inflater;

        EmployeeAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.subordinates_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ApiMySubordinate subordinate = subordinatesList.get(position);
            holder.showData(subordinate);
        }

        @Override
        public int getItemCount() {
            return subordinatesList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View convertView;

            ViewHolder(View convertView) {
                super(convertView);
                this.convertView = convertView;
            }

            /**
             * Department and location get empty text when null, so a recycled row never keeps the
             * values of the person it showed before.
             */
            void showData(ApiMySubordinate subordinate) {
                TextView employeeName = (TextView) convertView.findViewById(R.id.person_name);
                employeeName.setText(subordinate.getAssociateName());
                TextView employeeNum = (TextView) convertView.findViewById(R.id.person_id);
                employeeNum.setText(subordinate.getAssociateCode());

                TextView personDept = (TextView) convertView.findViewById(R.id.perDept);
                if (subordinate.getDepartment() != null) {
                    personDept.setText(subordinate.getDepartment());
                } else {
                    personDept.setText("");
                }

                TextView personLoc = (TextView) convertView.findViewById(R.id.perLoc);
                if (subordinate.getLocation() != null) {
                    personLoc.setText(subordinate.getLocation());
                } else {
                    personLoc.setText("");
                }
            }
        }
    }
}
