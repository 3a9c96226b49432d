/*
 * Shows HR a one-day attendance view: a collapsible block of counts fetched for today's date, and
 * a searchable, endlessly scrolling list of employees whose status is drawn as coloured HTML.
 * Typing in the search box is debounced by 500 ms and then restarts the list from offset zero,
 * while scrolling asks for more pages of ten. Every list request bumps loadDrawId and hands it to
 * EmployeeService, and the listener callbacks drop any reply whose id is not the latest. Replies
 * are merged into employeeList through a code-and-name key set that skips duplicates, and tapping
 * a row opens HRReportFragment for that employee.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EndlessScrollListener;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.models.ApiTodayPresentAbsent;
import com.crystal.wallethr.olms.beans.ApiAggregateData;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.olms.ui.fragments.SummaryExpandableAdapter;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HRTodaySummaryFragment extends Fragment implements EmployeeService.EmployeeTodayAggDataRequestListener,
        AdapterView.OnItemClickListener {
    /**
     * Page size for every list request, both the first search page and each scroll page.
     */
    private static final int LOAD_EMPLOYEE_PER_PAGE = 10;
    protected EmployeeService service;
    protected ListView list;
    Adapter subEmpAdapter;
    protected AutoCompleteTextView editEmployee;
    private ApiTodayPresentAbsent daySummary;
    private View layoutEmployeeList;
    private ProgressBar mProgressBar;
    /**
     * Id of the most recent list request; each request pre-increments it, so only the reply to the
     * newest request is applied.
     */
    private int loadDrawId = 0;
    /**
     * Rows the list adapter shows; it only grows between searches and is cleared by
     * setSearchResult.
     */
    private List<ApiAggregateData> employeeList = new ArrayList<>();
    private List<ApiAggregateData> completeList = new ArrayList<>();
    /**
     * Keys of the rows already in employeeList, built as code + " #" + name, so overlapping pages
     * do not add the same employee twice.
     */
    private Set<String> alreadyPresent = new HashSet<String>();

    /**
     * Fixed once in onCreate, so the summary request and every list request use the same date for
     * this fragment instance.
     */
    Date today = null;
    SummaryExpandableAdapter summaryExpandableAdapter;
    private ExpandableListView summaryList;
    ArrayList<String> summaryTitle = new ArrayList<String>();

    /**
     * Holds one entry whose key is the same "summary" string placed in summaryTitle, which is how
     * the group is matched to its child rows.
     */
    HashMap<String, List<SummaryExpandableAdapter.ChildItem>> summaryChild = new
            HashMap<String, List<SummaryExpandableAdapter.ChildItem>>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new EmployeeService(getActivity());
        setHasOptionsMenu(true);
        // Truncated by DateTimeHelper.getDatePart before being sent to the service calls.
        today = DateTimeHelper.getDatePart(new Date());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hr_today_summary, container, false);
        setUpViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because initializeData uses editEmployee, list and the adapters
        // that setUpViews creates.
        initializeData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    private void initializeData() {
        // Cleared before the watcher is attached, so this reset does not schedule a debounced
        // search.
        editEmployee.setText("");
        editEmployee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-cased text is handed to the debounce; setSearchResultPost later compares
                // it to the box case-insensitively.
                setSearchResultPost(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        list.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Each page the scroll listener reports becomes one request for the next block of
                // rows.
                onScrollLoadData(page, totalItemsCount);
                return true;
            }
        });

        service.getHRPresentAbsentCount(today, new EmployeeService.EmployeePresentAbsentListener() {
            @Override
            public void onSuccess(String message, ApiTodayPresentAbsent response) {
                daySummary = response;
                populateSummary();
            }

            @Override
            public void onError(String error, int httpStatus) {
                // isAdded is checked first because getString needs an attached fragment; a 403
                // status alone also leads to the cookie refresh.
                if ((isAdded() && error.equals(getString(R.string.REQUEST_FORBIDDEN))) || httpStatus == 403) {
                    Common.NewCookie(getActivity());
                }
            }
        });
        // Loads the first page with an empty search when the screen opens.
        setSearchResult("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
        MenuItem menuItem = menu.findItem(R.id.action_refresh);
        // The refresh entry from the shared menu file stays hidden here.
        menuItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The help item shows the colour legend that matches the status colours used in the list
        // rows.
        if (id == R.id.action_help) {
            showLegends();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the single "summary" group from daySummary with fourteen labelled counts and tells
     * the adapter to redraw.
     */
    private void populateSummary() {
        // The title list is cleared and re-seeded even when daySummary is null, so the group
        // header stays in place with no children.
        summaryTitle.clear();
        summaryChild.clear();
        summaryTitle.add(getString(R.string.summary));
        if (daySummary != null) {
            ArrayList<SummaryExpandableAdapter.ChildItem> item = new ArrayList<SummaryExpandableAdapter
                    .ChildItem>();
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getPresent(), getString(R.string.present)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getAbsent(), getString(R.string.absent)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getEarlyComing(), getString(R.string
                    .early_coming)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getEarlyGoing(), getString(R.string
                    .early_going)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getExcessStay(), getString(R.string
                    .excess_stay)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getHoliday(), getString(R.string.holiday)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLate(), getString(R.string.late)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeave(), getString(R.string.leave)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeaveF(), getString(R.string
                    .leave_full_day)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeaveFH(), getString(R.string
                    .leave_first_half)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeaveSH(), getString(R.string
                    .leave_second_half)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getShortfall(), getString(R.string.shortfall)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getUnswipe(), getString(R.string.unswipe)));
            item.add(new SummaryExpandableAdapter.ChildItem(daySummary.getWeekoff(), getString(R.string.week_off)));
            // The key must equal the title added above, otherwise the adapter cannot find this
            // group's rows.
            summaryChild.put(getString(R.string.summary), item);
            summaryExpandableAdapter.notifyDataSetChanged();
        }
    }

    private void setUpViews(View rootView) {
        layoutEmployeeList = rootView.findViewById(R.id.layoutEmployeeList);
        editEmployee = (AutoCompleteTextView) rootView.findViewById(R.id.editEmployee);
        list = (ListView) rootView.findViewById(R.id.teamList);
        // Made visible again here because onItemClick hides it before opening the report.
        layoutEmployeeList.setVisibility(View.VISIBLE);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);


        subEmpAdapter = new Adapter();
        list.setAdapter(subEmpAdapter);
        list.setOnItemClickListener(this);

        // The title is seeded before any data arrives so the group header shows at once;
        // populateSummary later refills these same list and map instances and then notifies the
        // adapter.
        summaryTitle.clear();
        summaryTitle.add(getString(R.string.summary));
        summaryList = (ExpandableListView) rootView.findViewById(R.id.summary_list);
        summaryExpandableAdapter = new SummaryExpandableAdapter(getActivity(), summaryTitle, summaryChild);
        summaryList.setAdapter(summaryExpandableAdapter);
    }

    /**
     * Turns a scroll page into an offset, e.g. page 2 gives offset 2 × 10 = 20 with size 10; the
     * current search text is reused, lower-cased and trimmed, so scroll pages follow the active
     * filter.
     */
    private void onScrollLoadData(int page, final int pageSize) {
        final String employeeNameOrCode = editEmployee.getText().toString().toLowerCase().trim();
        int offset = page * LOAD_EMPLOYEE_PER_PAGE;
        int size = LOAD_EMPLOYEE_PER_PAGE;
        requestDataFromWeb(employeeNameOrCode, offset, size);
    }

    /**
     * Debounces typing: each keystroke queues a check 500 ms later, and only the check whose text
     * still matches the box runs a search. Typing "ab" then "abc" within 500 ms lets the "ab"
     * check see "abc" and return, so one search for "abc" runs.
     */
    private void setSearchResultPost(final String searchText) {
        editEmployee.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the fragment is detached, and setSearchResult
                // needs the activity.
                if(getActivity() == null)
                    return;

                if (!searchText.equalsIgnoreCase(editEmployee.getText().toString())) {
                    return; //Search string changed in last 500 ms
                }
                setSearchResult(searchText);
            }
        }, 500);
    }

    /**
     * Starts a new search: the list and the duplicate keys are cleared and redrawn empty first,
     * then page one is requested at offset 0.
     */
    private void setSearchResult(String s) {
        employeeList.clear();
        alreadyPresent.clear();
        subEmpAdapter.notifyDataSetChanged();
        String employeeNameOrCode = s.trim();
        int offset = 0;
        int size = LOAD_EMPLOYEE_PER_PAGE;
        requestDataFromWeb(employeeNameOrCode, offset, size);
    }

    private void requestDataFromWeb(String nameOrCode, int offset, int size) {
        Common.startLoading(getContext());
        // The pre-increment gives this request a new id, which onSuccess and onError compare
        // against loadDrawId.
        service.getHREmployeeAttendanceFromServer(++loadDrawId, today, nameOrCode, offset, size, this);
    }

    /**
     * Binds employeeList to rows, reading the outer fragment's list directly, so any change there
     * is shown after notifyDataSetChanged.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Adapter() {
            this.inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return employeeList.size();
        }

        @Override
        public Object getItem(int position) {
            return employeeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ApiAggregateData employee = (ApiAggregateData) getItem(position);
            if (v == null) {
                v = inflater.inflate(R.layout.hr_employee_item, parent, false);
            }

            // Per-row cache of child views from ViewHolderMap, so recycled rows need no new
            // lookups.
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(v);
            String employeeName = employee.getEmployeeName();
            viewHolder.getTextView(R.id.textEmpName).setText(employeeName);
            viewHolder.getTextView(R.id.textEmpCode).setText(employee.getEmployeeCode());
            String txt = "";
            TextView t = viewHolder.getTextView(R.id.textEmpStatus);
            t.setEms(1);
            if ((employee.getSummary() != null)) {
                // Maps the summary code to a coloured label: 0 absent, 1 holiday, 2 week off, 3
                // present, 5 unswipe; any other code leaves txt empty. The colours match those in
                // showLegends.
                switch (employee.getSummary()) {
                    case 0:
                        txt = "<font color=#f22b2b >" + getString(R.string.absent) + "</font>";
                        break;
                    case 1:
                        txt = "<font color=#546E7A >" + getString(R.string.holiday) + "</font>";
                        break;
                    case 3:
                        txt = "<font color=#239913 >" + getString(R.string.present) + "</font>";
                        break;
                    case 2:
                        txt = "<font color=#6dcfed >" + getString(R.string.week_off) + "</font>";
                        break;
                    case 5:
                        txt = "<font color=#3189c4 >" + getString(R.string.unswipe) + "</font>";
                        break;

                }
            } else {
                // A null summary is shown as absent.
                txt = "<font color=#f22b2b>" + getString(R.string.absent) + "</font>";
            }
            // Extra detail lines are added only for codes 0, 3 and 4. Code 4 has no label of its
            // own, so its text starts empty and is built only from these lines.
            if (employee.getSummary() != null && (employee.getSummary() == 0 || employee.getSummary() == 3 ||
                    employee.getSummary() == 4)) {
                if (employee.isShortFall()) {
                    txt += "<br/><font color=#239913 >" + getString(R.string.shortfall) + "</font>";
                }
                // Leave on both halves, approved or pending on both, replaces the whole text with
                // the leave label, dropping the status and any shortfall line added above.
                if ((employee.isHasLeaveFH() && employee.isHasLeaveSH()) || (employee.isHasPendingLeaveFH() && employee
                        .isHasPendingLeaveSH())) {
                    txt = "<font color=#546E7A >" + getString(R.string.leave) + "</font>";
                } else if (employee.isHasLeaveFH() || employee.isHasPendingLeaveFH()) {
                    txt += "<br/><font color=#546E7A >" + getString(R.string.first_half_day) +
                            "</font>";
                } else if (employee.isHasLeaveSH() || employee.isHasPendingLeaveSH()) {
                    txt += "<br/><font color=#546E7A >" + getString(R.string.second_half_day) +
                            "</font>";
                }
                if (employee.getLate() != null) {
                    txt += "<br/><font color=#239913>" + getString(R.string.late_by) + DateTimeHelper
                            .HH_MM_24_HOURS.format(employee.getLate()) + "</font>";
                }
                if (employee.getEarlyGoing() != null) {
                    txt += "<br/><font color=#239913> " + getString(R.string
                            .early_going_by) + DateTimeHelper.HH_MM_24_HOURS.format(employee.getEarlyGoing()) +
                            "</font>";
                }
                if (employee.getExcessStay() != null) {
                    txt += "<br/><font color=#239913> " + getString(R.string
                            .excess_stay_by) + DateTimeHelper.HH_MM_24_HOURS.format(employee.getExcessStay()) +
                            "</font>";
                }
                // Minutes are turned into milliseconds for the formatter, e.g. 90 minutes gives 90
                // × 60 × 1000 = 5,400,000.
                if (employee.getEffectiveMins() > 0) {
                    txt += "<br/><font color=#239913> " + getString(R.string
                            .effective_hour) + DateTimeHelper.getDurationString(employee.getEffectiveMins() * 60 * 1000) +
                            "</font>";
                }
            }
            // An empty text falls back to the leave label, e.g. code 4 with no shortfall, leave,
            // late, early-going, excess-stay or effective time, or any code the switch does not
            // handle.
            t.setText(Html.fromHtml(StringUtil.isNullOrEmpty(txt) ? "<font color=#546E7A >" + getString(R.string
                    .leave) + "</font>" : txt));
            // Alternates row colours by position, even and odd.
            if (position % 2 == 0)
                v.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            else {
                v.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
            }
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds an ApiEmployeeInfo from the tapped row, filling both the associate id and the
        // employee id from getEmployeeId.
        ApiAggregateData employee = (ApiAggregateData) parent.getItemAtPosition(position);
        ApiEmployeeInfo employee1 = new ApiEmployeeInfo();
        employee1.setAssociateId(employee.getEmployeeId());
        employee1.setAssociateCode(employee.getEmployeeCode());
        employee1.setAssociateName(employee.getEmployeeName());
        employee1.setEmployeeId(employee.getEmployeeId());

        // The list is hidden before the report replaces this screen; setUpViews shows it again
        // when the view is rebuilt.
        layoutEmployeeList.setVisibility(View.GONE);
        HRReportFragment hrReportFragment = new HRReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("API_EMPLOYEE", employee1);
        hrReportFragment.setArguments(bundle);
        // Added to the back stack so back returns to this list; commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, hrReportFragment)
                .addToBackStack("fragment_" + hrReportFragment.getClass()).commitAllowingStateLoss();
    }

    public void showLegends() {
        // Each legend colour is the same value used in the row HTML, with alpha added, so the
        // legend matches the list.
        LegendAdapter.LegendItem iNoShift = new LegendAdapter.LegendItem(0xFF1E5ABC, getString(R.string.no_shift));
        LegendAdapter.LegendItem iUnSwipe = new LegendAdapter.LegendItem(0xFF3189C4, getString(R.string.unswipe));
        LegendAdapter.LegendItem iWeekOff = new LegendAdapter.LegendItem(0xFF6DCFED, getString(R.string.week_off));
        LegendAdapter.LegendItem iPresent = new LegendAdapter.LegendItem(0xFF239913, getString(R.string.present));
        LegendAdapter.LegendItem iLeave = new LegendAdapter.LegendItem(0xFF546E7A, getString(R.string.leave_option));
        LegendAdapter.LegendItem iAbsent = new LegendAdapter.LegendItem(0xFFf22b2b, getString(R.string.absent));

        LegendAdapter adapter = new LegendAdapter();
        adapter.showLegend(getActivity(), iAbsent, iNoShift, iUnSwipe, iLeave, iWeekOff, iPresent);
    }

    @Override
    public void onSuccess(int loaderId, String message, List<ApiAggregateData> data) {
        // Replies to any request older than the latest are ignored, so a slow answer to an earlier
        // search cannot add its rows.
        if (loaderId != loadDrawId) {
            return;
        }
        completeList = data;
        // Appends rows whose code-and-name key is new; a row repeated across pages is skipped.
        for (ApiAggregateData a : data) {
            String key = a.getEmployeeCode() + " #" + a.getEmployeeName();
            if (!alreadyPresent.contains(key)) {
                employeeList.add(a);
                alreadyPresent.add(key);
            }
        }
        subEmpAdapter.notifyDataSetChanged();
        // Closes the loader opened by Common.startLoading in requestDataFromWeb.
        Common.closeConnection(getContext());
    }

    @Override
    public void onError(int loaderId, String message, int httpStatus) {
        // Stale errors are dropped the same way as stale successes, and they leave the loader
        // alone.
        if (loaderId != loadDrawId) {
            return;
        }
        Common.closeConnection(getContext());
        // A forbidden reply, by message or by a 403 status, refreshes the cookie instead of
        // showing a dialog; any other error shows the message.
        if ((isAdded() && message.equals(getString(R.string.REQUEST_FORBIDDEN))) || httpStatus == 403) {
            Common.NewCookie(getActivity());
        } else {
            DialogHelper.showDialog(getActivity(), null, message);
        }
    }
}
