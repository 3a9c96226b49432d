/*
 * Lists a manager's subordinates in a RecyclerView and narrows the list as the user types. After
 * the view is built, fetchSubordinates runs a ManualSync; when it completes, getMySubordinates is
 * requested with this fragment as listener. onSuccess keeps the full result in completeList and
 * copies it into subordinatesList, the list the adapter and the row click handler read. Text in
 * either the AutoCompleteTextView or the menu SearchView rebuilds subordinatesList from
 * completeList through setSearchResult. Tapping a row opens SubAttendanceReportFragment for the
 * subordinate at that position.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager;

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

import androidx.annotation.NonNull;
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

public class SubordinatesListFragment extends BaseFragment implements
        RequestListener<List<ApiMySubordinate>> {

    /**
     * Rows currently shown. The adapter reads this field on every call, so replacing it with a new
     * list still works as long as notifyDataSetChanged follows.
     */
    private List<ApiMySubordinate> subordinatesList = new ArrayList<>();
    private ApiService apiService;
    EmployeeAdapter subEmpAdapter;
    /**
     * Unfiltered result of the last successful request, and the source that every search filters
     * from.
     */
    private List<ApiMySubordinate> completeList = new ArrayList<>();
    /**
     * Set only in onCreateOptionsMenu, so it stays null until the options menu has been created.
     */
    private SearchView searchView;
    RecyclerView mEmployeeListView;
    ProgressBar mProgressBar;
    AutoCompleteTextView mSearchText;
    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments of its own.
     */
    public static SubordinatesListFragment newInstance() {
        SubordinatesListFragment subordinatesListFragment = new SubordinatesListFragment();
        Bundle args = new Bundle();
        subordinatesListFragment.setArguments(args);
        return subordinatesListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts both lists empty so the adapter reports zero rows until data arrives.
        subordinatesList = new ArrayList<>();
        completeList = new ArrayList<>();
        apiService = new ApiService(getActivity());
        // Without this, onCreateOptionsMenu is never called and the SearchView and refresh item
        // are not set up.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View subView = inflater.inflate(R.layout.subordinates_list, container, false);
        mProgressBar = (ProgressBar)subView.findViewById(R.id.progress);
        mEmployeeListView = (RecyclerView)subView.findViewById (R.id.employeeList);
        mSearchText = (AutoCompleteTextView)subView.findViewById(R.id.editEmployee);
        return subView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only afterTextChanged does any work, filtering on the final text after each edit.
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSearchResult(s.toString().toLowerCase());
            }
        });
        // The progress bar stays visible until onSuccess or a search hides it; on sync failure
        // nothing here hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        subEmpAdapter = new EmployeeAdapter(getActivity());
        mEmployeeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmployeeListView.setAdapter(subEmpAdapter);

        // The adapter is attached before the fetch starts, so it shows an empty list until results
        // come in.
        mEmployeeListView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), mEmployeeListView ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Indexes subordinatesList, not completeList, because the adapter's
                        // positions refer to the filtered rows.
                        ApiMySubordinate apiMySubordinate = subordinatesList.get(position);
                        Fragment fragment = new SubAttendanceReportFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("APIMYSUBORDINATE", apiMySubordinate);
                        fragment.setArguments(args);
                        showFragment(fragment, "", true);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                })
        );

        fetchSubordinates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard the search fields may have opened, so it does not stay up once the
        // fragment is paused.
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * Clears both lists, shows progress and requests subordinates directly, without a sync; the
     * result comes back through onSuccess.
     */
    private void loadEmployees() {
        subordinatesList = new ArrayList<>();
        completeList = new ArrayList<>();
        mProgressBar.setVisibility(View.VISIBLE);
        apiService
                .getMySubordinates(false, SubordinatesListFragment.this);
    }

    /**
     * Filters synchronously, so the progress bar is shown and hidden within the same call.
     */
    private void setSearchResult(String mSearchString) {
        mProgressBar.setVisibility(View.VISIBLE);
        subordinatesList = new ArrayList<>();
        // Trims and lowercases here, so callers such as the SearchView can pass raw text. For
        // example, " ab " becomes "ab", which matches the name "Abel" or the code "AB12".
        String searchString = mSearchString.trim().toLowerCase();
        for (ApiMySubordinate empDetails : completeList) {
            // An empty search keeps every entry. The associate code is checked for null before
            // matching; the name is lowercased without a null check.
            if (searchString.length() == 0
                    || empDetails.getAssociateName().toLowerCase()
                    .contains(searchString)
                    || (empDetails.getAssociateCode() != null && empDetails.getAssociateCode().toLowerCase()
                    .contains(searchString))) {
                subordinatesList.add(empDetails);
            }
        }
        // Required because the adapter holds no copy of the list and must re-read the new
        // subordinatesList.
        subEmpAdapter.notifyDataSetChanged();
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

    }


    @Override
    public void onSuccess(String message, List<ApiMySubordinate> result) {
        // completeList refers to the result list itself. subordinatesList is then refilled in
        // place, so any filter typed earlier is dropped.
        completeList = result;
        subordinatesList.clear();
        subordinatesList.addAll(completeList);
        subEmpAdapter.notifyDataSetChanged();
        if (mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onError(String error, int code) {
        // The 503 check does not return, so execution continues to the next check and the dialog
        // is also shown unless the error text matches the forbidden string.
        if (code == 503) {
            Intent in = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
            startActivity(in);
        }
        // A 403 code or the forbidden message calls Common.NewCookie instead of showing a dialog.
        if (code == 403 || error.equals(getString(R.string.REQUEST_FORBIDDEN))) {
            Common.NewCookie(getContext());
        } else {
            DialogHelper.showDialog(getActivity(), null, error);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflates through the activity's menu inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke. Returning false from both callbacks leaves the
                // SearchView's default handling in place.
                setSearchResult(newText);
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Refresh repeats the full sync-then-fetch sequence rather than only re-requesting the
        // list.
        if (itemId == R.id.action_refresh) {
            fetchSubordinates();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Syncs the subordinates and reloads the list once the sync has finished.
     */
    private void fetchSubordinates() {
        // Common.closeConnection is called in each sync callback below and again in
        // onSyncCompleted or onSyncFailed.
        Common.startLoading(getContext());
        ManualSync task = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(SubordinatesListFragment.this.getContext());
                SubordinatesListFragment.this.onSyncFailed();
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(SubordinatesListFragment.this.getContext());
                SubordinatesListFragment.this.onSyncCompleted();
            }
        };
        List<SyncTask> tasksList = new ArrayList<>();
        // The sync runs exactly one task, built from the subordinate sync helper with this
        // ManualSync as its owner.
        tasksList.add(apiService.getSubordinateSyncHelper().getSyncTask(
                getActivity(), task, false));
        task.start(tasksList);
    }

    private void onSyncCompleted() {
        Common.closeConnection(getContext());
        // Uses a new local ApiService that shadows the field, created from the current activity.
        ApiService apiService = new ApiService(getActivity());
        apiService.getMySubordinates(false, SubordinatesListFragment.this);
    }

    private void onSyncFailed() {
        Common.closeConnection(getContext());
        // Only a toast is shown; the existing list and the progress bar state are left as they
        // were.
        showToast(getActivity(), getString(R.string.unable_to_refresh));
    }

    /**
     * Inner class, so it reads the fragment's current subordinatesList directly instead of keeping
     * its own list.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {
        LayoutInflater inflater;
        Context context;

        EmployeeAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subordinates_list_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Binds from subordinatesList at the given position, which matches getItemCount's size
            // of the same list.
            holder.showData(subordinatesList.get(position));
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

            ViewHolder(final View convertView) {
                super(convertView);
                this.convertView = convertView;
            }

            /**
             * Looks up the row's TextViews on every bind rather than caching them in the holder.
             */
            void showData(ApiMySubordinate apiMySubordinate) {

                TextView personname = ((TextView) convertView
                        .findViewById(R.id.person_name));
                personname.setText(apiMySubordinate.getAssociateName());
                TextView personId = ((TextView) convertView
                        .findViewById(R.id.person_id));
                personId.setText(apiMySubordinate
                        .getAssociateCode());

                TextView perDept = ((TextView) convertView
                        .findViewById(R.id.perDept));
                // When the department or location is null, the TextView keeps its existing text,
                // which can include text from a previously bound row.
                if (apiMySubordinate.getDepartment() != null) {
                    perDept.setText(apiMySubordinate.getDepartment());
                }

                TextView perLoc = ((TextView) convertView
                        .findViewById(R.id.perLoc));

                if (apiMySubordinate.getLocation() != null) {
                    perLoc.setText(apiMySubordinate.getLocation());
                }

            }
        }
    }

    /**
     * Returns null if called before the options menu has been created.
     */
    public SearchView getSearchView() {
        return searchView;
    }
}
