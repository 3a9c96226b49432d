/*
 * Shows the subordinates that ApiService returns in a searchable list and passes a tapped entry to
 * the subclass through onClick. When the view is created, fetchSubordinates runs a manual sync of
 * subordinate data. When the sync completes, getMySubordinates is queried with this fragment as
 * listener. onSuccess stores the full result in completeList and copies it into subordinatesList,
 * which the adapter renders. Both the text field and the action-bar SearchView feed
 * setSearchResult, which rebuilds subordinatesList from completeList, and the refresh menu item
 * runs the sync again.
 */
package com.crystal.wallethr.ui.fragments;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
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

/**
 * Subclasses supply onClick; everything else, fetching, filtering and display, is handled here.
 */
public abstract class AbstractMySubordinatesListFragment extends BaseFragment implements RequestListener<List<ApiMySubordinate>> {

    RecyclerView mEmployeeListView;
    ProgressBar mProgressBar;
    AutoCompleteTextView mSearchText;
    EmployeeAdapter subEmpAdapter;
    /**
     * subordinatesList is the filtered list that the adapter and the tap handler index into, while
     * completeList keeps the last full result and is the source for every filter pass.
     */
    private List<ApiMySubordinate> subordinatesList = new ArrayList<>();
    private List<ApiMySubordinate> completeList = new ArrayList<>();
    private SearchView searchView;
    private ApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are reset on each creation, so a recreated fragment shows nothing until the
        // fetch answers.
        subordinatesList = new ArrayList<>();
        completeList = new ArrayList<>();
        this.apiService = new ApiService(getActivity());
        // Without this, onCreateOptionsMenu is not called and neither the search view nor the
        // refresh item appears.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subordinates_list, container, false);
        mEmployeeListView = (RecyclerView) rootView.findViewById(R.id.employeeList);
        mSearchText = (AutoCompleteTextView) rootView.findViewById(R.id.editEmployee);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSearchResult(s.toString().toLowerCase());
            }
        });
        subEmpAdapter = new EmployeeAdapter(getActivity());
        mEmployeeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmployeeListView.setAdapter(subEmpAdapter);
        mEmployeeListView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mEmployeeListView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the filtered list, so after filtering a tap resolves to the
                // visible row rather than the same index in completeList.
                ApiMySubordinate item = subordinatesList.get(position);
                onClick(item);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // The sync runs every time the view is created, not only on first creation.
        fetchSubordinates();
    }

    protected abstract void onClick(ApiMySubordinate item);

    @Override
    public void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * Shows the loading indicator, then runs a single subordinate SyncTask through ManualSync; the
     * anonymous callbacks close the indicator and continue in onSyncCompleted or onSyncFailed.
     */
    private void fetchSubordinates() {
        Common.startLoading(getActivity());
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(getContext());
                onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(getContext());
                onSyncCompleted();
            }
        };


        final List<SyncTask> syncTasks = new ArrayList<>();
        syncTasks.add(apiService.getSubordinateSyncHelper().getSyncTask(getActivity(), manualSync, false));
        manualSync.start(syncTasks);
    }


    /**
     * The query's result arrives through this fragment's onSuccess or onError.
     */
    private void onSyncCompleted() {
        Common.closeConnection(getActivity());
        new ApiService(getActivity()).getMySubordinates(false, this);
    }

    private void onSyncFailed() {
        Common.closeConnection(getActivity());
        // A failed sync only shows a toast, and the list keeps whatever it showed before.
        showToast(getActivity(), getString(R.string.unable_to_refresh));
    }

    /**
     * Empties both lists and queries subordinates directly, without running a sync first.
     */
    private void loadEmployees() {

        subordinatesList = new ArrayList<>();
        completeList = new ArrayList<>();
        Common.startLoading(getActivity());
        new ApiService(getActivity()).getMySubordinates(false, this);
    }

    /**
     * Assigns a new list rather than clearing the old one; this works because the adapter reads
     * the field at every bind and count.
     */
    private void setSearchResult(String searchText) {
        Common.startLoading(getActivity());
        subordinatesList = new ArrayList<>();
        String searchKeyword = searchText.trim().toLowerCase();

        for (ApiMySubordinate item : completeList) {
            // An empty keyword after trimming keeps every item; otherwise the name or a non-null
            // code must contain it, ignoring case, so "ra" matches the name "Rahul" and the code
            // "TRA12".
            if (searchKeyword.length() == 0 || item.getAssociateName().toLowerCase().contains(searchKeyword) || (item.getAssociateCode() != null && item.getAssociateCode().toLowerCase().contains(searchKeyword))) {
                subordinatesList.add(item);
            }
        }
        subEmpAdapter.notifyDataSetChanged();
        Common.closeConnection(getActivity());
    }

    @Override
    public void onSuccess(String message, List<ApiMySubordinate> data) {
        // The returned list becomes completeList, and subordinatesList is refilled with all of it,
        // so any text already typed in a search box is not applied to the fresh result.
        completeList = data;
        subordinatesList.clear();
        subordinatesList.addAll(completeList);
        subEmpAdapter.notifyDataSetChanged();
        Common.closeConnection(getActivity());
    }

    @Override
    public void onError(String message, int statusCode) {

        Common.closeConnection(getActivity());
        // A 403 status, or a message equal to REQUEST_FORBIDDEN while attached, calls
        // Common.NewCookie instead of showing a dialog; isAdded is checked first because getString
        // needs an attached fragment.
        if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || statusCode == 403) {
            Common.NewCookie(getContext());
        } else {
            DialogHelper.showDialog(getActivity(), null, message);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.search);
        searchView = (SearchView) item.getActionView();
        // Filtering happens on every keystroke; returning false leaves the SearchView's default
        // handling in place, and submitting adds nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                setSearchResult(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh repeats the full sync and query; the item still goes on to super.
        if (item.getItemId() == R.id.action_refresh) {
            fetchSubordinates();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null until the options menu has been created.
     */
    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Reads the outer subordinatesList field at bind and count time, so notifyDataSetChanged after
     * a field change is enough to show the new contents.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {

        LayoutInflater inflater;
        Context context;

        EmployeeAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subordinates_list_item, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final ApiMySubordinate item = subordinatesList.get(position);
            holder.showData(item);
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
             * Looks up both text views on every bind instead of caching them in the holder.
             */
            void showData(ApiMySubordinate item) {
                TextView name = (TextView) convertView.findViewById(R.id.person_name);
                name.setText(item.getAssociateName());
                TextView code = (TextView) convertView
                        .findViewById(R.id.person_id);
                code.setText(item.getAssociateCode());
            }
        }
    }
}
