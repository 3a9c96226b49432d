/*
 * Lists employees for HR from the server in pages of LOAD_EMPLOYEE_PER_PAGE, and starts again at
 * offset 0 whenever the search text changes or the screen resumes. Each request, whether a first
 * page or a next one, goes out through requestDataFromWeb with a new loadDrawId. The listener
 * methods drop any answer whose draw is not the newest, and onSuccess appends only rows whose
 * code-and-name key is new in alreadyPresent. The search watcher, the scroll listener and the
 * answers share employeeList, alreadyPresent and loadDrawId, so setSearchResult clears both
 * collections before it asks again.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EndlessScrollRecyclListener;
import com.crystal.wallethr.core.util.TextWatcher;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.timeattendance.service.AttendanceEmployeeService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Employees for the HR attendance report, loaded from the server a page at a time and filtered by
 * the search text. Tapping a row opens HRAttendanceReportFragment for that employee.
 */
public class HRAssociateListFragment extends BaseFragment implements AttendanceEmployeeService.EmployeeRequestListener {

    /**
     * Page size; page n starts at offset n * 10.
     */
    public static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    /**
     * Backing list of the adapter; between searches, rows are only ever appended.
     */
    private final List<ApiEmployeeInfo> employeeList = new ArrayList<>();
    /**
     * "code #name" of the rows already listed, so a row that comes again in a later page is not
     * added twice.
     */
    private final Set<String> alreadyPresent = new HashSet<>();
    /**
     * Made in onCreate; onCreateView and the later callbacks use it.
     */
    private AttendanceEmployeeService service;
    private AutoCompleteTextView mSearchText;
    private ProgressBar mProgressBar;
    private EmployeeAdapter adapter;
    /**
     * Goes up with every request, so only the newest request's answer is taken.
     */
    private int loadDrawId = 0;

    public static HRAssociateListFragment newInstance() {
        return new HRAssociateListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AttendanceEmployeeService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subordinates_list, container, false);
        mSearchText = view.findViewById(R.id.editEmployee);
        mProgressBar = view.findViewById(R.id.progress);
        RecyclerView employeeListView = view.findViewById(R.id.employeeList);
        adapter = new EmployeeAdapter();
        employeeListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        employeeListView.setAdapter(adapter);
        employeeListView.addOnScrollListener(new EndlessScrollRecyclListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The scroll listener's page times the page size gives the offset: page 2 asks
                // from offset 20, with the search text as it reads now.
                requestDataFromWeb(mSearchText.getText().toString().trim(), page * LOAD_EMPLOYEE_PER_PAGE);
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void TextChanged(String s) {
                // Every keystroke restarts the list with the lowercased text.
                setSearchResult(s.toLowerCase());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset 0, so coming back from the report shows a fresh first
        // page.
        setSearchResult(mSearchText.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard each time the fragment pauses.
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * A new search starts from an empty list at offset 0.
     */
    private void setSearchResult(String searchText) {
        // Both collections are emptied together. A key set left filled would hide rows of the new
        // search that matched the old one.
        employeeList.clear();
        alreadyPresent.clear();
        adapter.notifyDataSetChanged();
        requestDataFromWeb(searchText.trim(), 0);
    }

    private void requestDataFromWeb(String searchText, int offset) {
        mProgressBar.setVisibility(View.VISIBLE);
        // The id goes up before the call, so a page request made while a search answer is pending
        // makes that answer stale, and the other way round.
        service.getEmployeesFromServer(++loadDrawId, searchText, offset, LOAD_EMPLOYEE_PER_PAGE, this);
    }

    @Override
    public void onSuccess(int draw, String message, List<ApiEmployeeInfo> dataList) {
        // Stale or detached answers are ignored entirely, progress bar included, since a newer
        // request still owns it.
        if (draw != loadDrawId || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        if (dataList != null) {
            for (ApiEmployeeInfo employee : dataList) {
                // Rows with the same code and name, such as the key "E12 #Name", count as one even
                // if their other fields differ.
                String key = employee.getAssociateCode() + " #" + employee.getAssociateName();
                // Set.add returns false for a key already seen, so overlapping pages do not list a
                // row twice.
                if (alreadyPresent.add(key)) {
                    employeeList.add(employee);
                }
            }
        }
        // This also runs for a null list, which leaves the rows as they were.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int draw, String message, int resultCode) {
        if (draw != loadDrawId || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // Shows the server's message with no title.
        DialogHelper.showDialog(getActivity(), null, message);
    }

    private void openReport(ApiEmployeeInfo employee) {
        HRAttendanceReportFragment fragment = new HRAttendanceReportFragment();
        Bundle args = new Bundle();
        // The report reads the employee from its arguments under API_EMPLOYEE.
        args.putSerializable(HRAttendanceReportFragment.API_EMPLOYEE, employee);
        fragment.setArguments(args);
        showFragment(fragment, employee.getAssociateName(), true);
    }

    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subordinates_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ApiEmployeeInfo employee = employeeList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.person_name)).setText(employee.getAssociateName());
            ((TextView) holder.itemView.findViewById(R.id.person_id)).setText(employee.getAssociateCode());
            ((TextView) holder.itemView.findViewById(R.id.perDept)).setText(employee.getDepartment());
            ((TextView) holder.itemView.findViewById(R.id.perLoc)).setText(employee.getLocation());
            // The listener captures this row's employee, so a recycled holder gets a new listener
            // along with the new row.
            holder.itemView.setOnClickListener(v -> openReport(employee));
        }

        @Override
        public int getItemCount() {
            return employeeList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
