/*
 * Shows a manager's subordinates for one chosen date, with each person's attendance status and a
 * summary count per status. Loading runs in stages. fetchSubordinates syncs the subordinate list,
 * and on completion loadSubOrdData asks EmployeeService for the subordinates with this fragment as
 * the listener. onSuccess then requests aggregate data for the picker's date, and processList
 * joins the two by employee id, refreshes the rows and rebuilds the summary. The shared list field
 * feeds the row Adapter, the summary counts and row clicks.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.TillDatePickerButton;
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.SummaryEnum;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.olms.ui.fragments.SummaryExpandableAdapter;
import com.crystal.wallethr.service.ApiService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment itself is the listener for the subordinate request and for clicks on sublist rows.
 */
public class DaySummaryFragment extends BaseFragment implements RequestListener<List<ApiMySubordinate>>, AdapterView.OnItemClickListener {
    TillDatePickerButton tvDatePicker;
    private ListView sublist;
    private Adapter adapter;
    private TextView textLastSync;
    private ApiService apiService;
    private EmployeeService service;
    private AggregateDataService aggrService;
    private ProgressDialog progressDialog;
    private View layoutEmployeeList;
    private Context context;
    private ExpandableListView summaryList;
    /**
     * The summary adapter is built over summaryTitle and summaryChild. These collections are
     * therefore cleared and refilled in place, never replaced.
     */
    SummaryExpandableAdapter summaryExpandableAdapter;
    ArrayList<String> summaryTitle = new ArrayList<>();
    HashMap<String, List<SummaryExpandableAdapter.ChildItem>> summaryChild = new HashMap<>();

    /**
     * One row pairs a subordinate with that day's aggregate record, or with null when no record
     * matched. order defaults to 0 and is not assigned in this class, so the stable sort in
     * processList keeps the order of the employee list.
     */
    public class EmployeeDetail {
        public ApiMySubordinate employee;
        public ApiSubAggregateData data;
        public String status;
        public int order;
    }

    private List<EmployeeDetail> list = new ArrayList<>();

    public DaySummaryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        apiService = new ApiService(getActivity());
        service = new EmployeeService(getActivity());
        aggrService = new AggregateDataService(getActivity());
        // Needed for onCreateOptionsMenu to run, so that the refresh and help items appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.day_summary, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached after setupViews has created the picker. Every date change
        // re-runs the whole chain, from syncing subordinates to rebuilding the rows.
        tvDatePicker.setOnDateChangedListener(new TillDatePickerButton.OnDateChangedListener() {
            @Override
            public void onDateChanged(Date newDate) {
                fetchSubordinates();
            }
        });
        // The first load runs here, for the date set in setupViews.
        fetchSubordinates();
    }

    @Override
    public void onPause() {
        super.onPause();
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_help) {
            this.showLegends();
            return true;
        }
        if (itemId == R.id.action_refresh) {
            onRefreshClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews(View view) {
        layoutEmployeeList = view.findViewById(R.id.layoutEmployeeList);
        sublist = view.findViewById(R.id.teamList);
        textLastSync = view.findViewById(R.id.textLastSync);
        tvDatePicker = view.findViewById(R.id.editDate);
        // The picker starts at today, so the first load asks for today's aggregates.
        tvDatePicker.setDate(new Date());

        layoutEmployeeList.setVisibility(View.VISIBLE);
        adapter = new Adapter();
        sublist.setAdapter(adapter);
        // Clicks arrive in onItemClick below, which reads rows through Adapter.getItem.
        sublist.setOnItemClickListener(this);

        //Summary list
        summaryTitle.clear();
        // The header is added before the adapter is built. Its children stay empty until
        // populateSummaryData runs.
        summaryTitle.add(getString(R.string.summary));
        summaryList = view.findViewById(R.id.summary_list);
        summaryExpandableAdapter = new SummaryExpandableAdapter(getActivity(), summaryTitle, summaryChild);
        summaryList.setAdapter(summaryExpandableAdapter);
    }

    /**
     * Counts rows by summary code: 0 absent, 1 holiday, 2 week off, 3 present, 4 leave, 5 unswipe.
     * A row with no data or no summary counts as absent, and any other code is not counted. For
     * example, codes 3, 3 and 5 plus one row with null data give present 2, unswipe 1 and absent
     * 1.
     */
    private void populateSummaryData() {
        summaryTitle.clear();
        summaryChild.clear();

        summaryTitle.add(getString(R.string.summary));

        int present = 0;
        int absent = 0;
        int leave = 0;
        int holiday = 0;
        int weekoff = 0;
        int unswipe = 0;

        for (EmployeeDetail ed : list) {
            if (ed.data != null && ed.data.getSummary() != null) {
                switch (ed.data.getSummary()) {
                    case 0:
                        absent++;
                        break;
                    case 3:
                        present++;
                        break;
                    case 4:
                        leave++;
                        break;
                    case 2:
                        weekoff++;
                        break;
                    case 1:
                        holiday++;
                        break;
                    case 5:
                        unswipe++;
                        break;
                    default:
                        // other summary codes are not counted
                        break;
                }
            } else {
                absent++;
            }
        }

        // Children are stored under the same localized string that is used as the header title.
        // The six counts are always added in this order.
        summaryChild.put(getString(R.string.summary), new ArrayList<>());
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(present, getString(R.string.present)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(absent, getString(R.string.absent)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(leave, getString(R.string.leave)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(holiday, getString(R.string.holiday)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(weekoff, getString(R.string.week_off)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(unswipe, getString(R.string.unswipe)));
        // The adapter reads the refilled collections in place, so a notify is enough and no new
        // adapter is needed.
        summaryExpandableAdapter.notifyDataSetChanged();
    }

    private void fillLastSync() {
        // A null date means the employee data has never been synced, and a fixed message is shown
        // instead of a time.
        Date date = service.getSyncHelper().getLastSync();
        if (date == null) {
            textLastSync.setText(R.string.not_yet_synced);
        } else {
            textLastSync.setText(Helper.formatLastSync(getActivity(), date));
        }
    }

    public void showLegends() {
        LegendAdapter.LegendItem no_shift = new LegendAdapter.LegendItem(-14787908, getString(R.string.no_shift));
        LegendAdapter.LegendItem unswiped = new LegendAdapter.LegendItem(-13530684, getString(R.string.unswipe));
        LegendAdapter.LegendItem week_off = new LegendAdapter.LegendItem(-9580563, getString(R.string.week_off));
        LegendAdapter.LegendItem present = new LegendAdapter.LegendItem(-14444269, getString(R.string.present));
        LegendAdapter.LegendItem leave = new LegendAdapter.LegendItem(-11243910, getString(R.string.leave_option));
        LegendAdapter.LegendItem absent = new LegendAdapter.LegendItem(-906453, getString(R.string.absent));
        LegendAdapter adapter = new LegendAdapter();
        // The argument order sets the order of the legend: absent comes first and present last.
        adapter.showLegend(getActivity(), absent, no_shift, unswiped, leave, week_off, present);
    }

    /**
     * Syncs employee data and subordinate aggregates as one batch, passing -1 to the aggregate
     * helper. The loading indicator is closed on either outcome. Only success reloads, through
     * fetchSubordinates, which syncs the subordinate list again before fetching.
     */
    private void onRefreshClicked() {
        Context context = getActivity().getApplicationContext();
        ManualSync sync = new ManualSync(getActivity()) {

            @Override
            protected void syncFailed() {
                Common.closeConnection(DaySummaryFragment.this.getActivity());
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(DaySummaryFragment.this.getActivity());
                fetchSubordinates();
            }
        };
        List<SyncTask> tasks = new ArrayList<>();
        // false is passed for the third argument of every task in this batch.
        tasks.add(service.getSyncHelper().getSyncTask(context, sync, false));
        tasks.add(aggrService.getSubAggregateSyncHelper(-1).getSyncTask(context, sync, false));
        sync.start(tasks);
    }

    /**
     * Syncs only the subordinate list. On success the chain continues to loadSubOrdData, and on
     * failure only the loading indicator is closed, leaving the current rows in place.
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
        loadSubOrdData();
    }

    private void onSyncFailed() {
        Common.closeConnection(getContext());
    }

    public void loadSubOrdData() {
        // The rows are emptied at once so that entries from an earlier date are not shown while
        // the new request runs.
        list.clear();
        adapter.notifyDataSetChanged();
        // After the fragment is detached, no request is made and the rows stay empty.
        if (getActivity() == null)
            return;

        Common.closeConnection(getContext());
        // The result comes back to onSuccess or onError of this fragment.
        service.getMySubordinates(false, this);
    }

    private void showToast(String s) {
        FragmentActivity act = getActivity();
        if (act != null) {
            Util.showToast(act, s, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Joins each employee with the first aggregate record that has the same employee id. For
     * example, an employee with id 7 checked against records for ids 5 and 7 takes the second one.
     * If either id is null, or no record matches, data stays null, and the row is later shown and
     * counted as absent.
     */
    protected void processList(List<ApiMySubordinate> employees, List<ApiSubAggregateData> data) {
        list.clear();
        for (ApiMySubordinate ed : employees) {
            EmployeeDetail e = new EmployeeDetail();
            e.employee = ed;
            for (ApiSubAggregateData ad : data) {
                if (ed.getEmployeeId() != null && ad.getEmployeeId() != null &&
                ed.getEmployeeId().intValue() == ad.getEmployeeId().intValue()) {
                    e.data = ad;
                    break;
                }
            }
            list.add(e);
        }

        Collections.sort(list, new Comparator<EmployeeDetail>() {
            @Override
            public int compare(EmployeeDetail o1, EmployeeDetail o2) {
                return Integer.valueOf(o1.order).compareTo(o2.order);
            }
        });
        adapter.notifyDataSetChanged();
        // The summary is rebuilt after the rows, so its counts match what the list shows.
        populateSummaryData();
    }

    @Override
    public void onSuccess(String message, List<ApiMySubordinate> employees) {
        RequestListener listener = new RequestListener<List<ApiSubAggregateData>>() {

            @Override
            public void onSuccess(String message, List<ApiSubAggregateData> data) {
                Common.closeConnection(getContext());
                processList(employees, data);
            }

            @Override
            public void onError(String message, int statusCode) {
                // A 503 opens the maintenance screen without returning, so the checks below still
                // run.
                if (statusCode == 503) {
                    Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // message must not be null, since equals is called on it. A forbidden reply, found
                // by message text or by 403, goes to Common.NewCookie and leaves the loading
                // indicator open. Any other error closes it and shows the message as a toast.
                if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                    Common.NewCookie(context);
                } else {
                    Common.closeConnection(getContext());
                    showToast(message);
                }
            }

        };
        aggrService.getSubordinatesAggregateList(tvDatePicker.getDate(), listener);

    }

    @Override
    public void onError(String message, int statusCode) {
        // Same handling as the aggregate listener in onSuccess, applied here to a failed
        // subordinate request.
        if (statusCode == 503) {
            Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
            startActivity(intent);
        }
        if (message.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
            Common.NewCookie(context);
        } else {
            Common.closeConnection(getContext());
            showToast(message);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView returns the row's EmployeeDetail through Adapter.getItem.
        EmployeeDetail instance = (EmployeeDetail) parent.getItemAtPosition(position);
        ApiMySubordinate apiMySubordinate = instance.employee;
        // The employee list is hidden before the report is shown. Only setupViews, when a new view
        // is built, makes it visible again.
        layoutEmployeeList.setVisibility(View.GONE);
        SubordinatesReportFragment fragment = new SubordinatesReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("APIMYSUBORDINATE", apiMySubordinate);
        fragment.setArguments(bundle);
        showFragment(fragment, getString(R.string.report), true);
    }

    /**
     * Reads the fragment's list directly, so every change to list must be followed by
     * notifyDataSetChanged.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = inflater.inflate(R.layout.employee_item, parent, false);
            }

            EmployeeDetail instance = (EmployeeDetail) getItem(i);

            // ViewHolderMap caches the child lookups on the recycled row view.
            ViewHolderMap h = ViewHolderMap.getViewHolder(v);

            ApiMySubordinate employee = instance.employee;

            TextView txtName = h.getTextView(R.id.person_name);
            txtName.setText(employee.getAssociateName());

            TextView txtLocation = h.getTextView(R.id.perLoc);
            // The text is cleared when location is null, because a recycled row would otherwise
            // keep an earlier person's location.
            if (employee.getLocation() != null) {
                txtLocation.setText(employee.getLocation());
            } else {
                txtLocation.setText("");
            }

            if (instance.data != null) {
                // This plain text goes into the same view as lblStatus, and the HTML status set at
                // the end of getView replaces it.
                h.getTextView(R.id.textEmpStatus).setText(instance.data.getSummaryEnum().getValue());
            } else {
                h.getTextView(R.id.textEmpStatus).setText(SummaryEnum.ABSENT.getValue());
            }

            TextView lblStatus = h.getTextView(R.id.textEmpStatus);
            // The status is built as HTML: a coloured label for the summary code, then extra lines
            // separated by line breaks.
            StringBuilder sb = new StringBuilder();
            if (instance.data != null && instance.data.getSummary() != null) {
                switch (instance.data.getSummary()) {
                    case 0:
                        sb.append("<font color=#f22b2b>").append(getString(R.string.absent)).append("</font>");
                        break;
                    case 1:
                        sb.append("<font color=#546E7A>").append(getString(R.string.holiday)).append("</font>");
                        break;
                    case 2:
                        sb.append("<font color=#6dcfed>").append(getString(R.string.week_off)).append("</font>");
                        break;
                    case 3:
                        sb.append("<font color=#1B66E4>").append(getString(R.string.present)).append("</font>");
                        break;
                    case 4:
                        sb.append("<font color=#f22b2b>").append(getString(R.string.leave)).append("</font>");
                        break;
                    case 5:
                        sb.append("<font color=#7F007F>").append(getString(R.string.unswipe)).append("</font>");
                        break;
                    default:
                        break;
                }
                // ## add shortfall info
                if (instance.data.getSummary() == 0
                        || instance.data.getSummary() == 3
                        || instance.data.getSummary() == 4) {
                    // The extra details are added only for the absent, present and leave codes (0,
                    // 3 and 4).
                    ApiSubAggregateData data = instance.data;
                    if (data.isShortFall()) {
                        sb.append("<br/>").append("<font color=#e91e63 >").append(getString(R.string.shortfall)).append("</font>");
                    }
                    // Two approved halves, or two pending halves, mean a full day of leave. A mix
                    // such as an approved first half with a pending second half does not count as
                    // full; it falls through to the first-half line, which is checked before the
                    // second half.
                    if ((data.isHasLeaveFH() && data.isHasLeaveSH())
                            || (data.isHasPendingLeaveFH() && data.isHasPendingLeaveSH())) {
                        // a full day of leave replaces the whole status text
                        sb.setLength(0);
                        sb.append("<font color=#546E7A >").append(getString(R.string.leave)).append("</font>");
                    } else if (data.isHasLeaveFH() || data.isHasPendingLeaveFH()) {
                        sb.append("<br/>").append("<font color=#546E7A >").append(getString(R.string.first_half_day)).append("</font>");
                    } else if (data.isHasLeaveSH() || data.isHasPendingLeaveSH()) {
                        sb.append("<br/>").append("<font color=#546E7A >").append(getString(R.string.second_half_day)).append("</font>");
                    }
                    if (data.getLate() != null) {
                        // Late, early-going and excess-stay values are each formatted as 24-hour
                        // hours and minutes, on their own line.
                        sb.append("<br/>").append("<font color=#4E4E4E>").append(getString(R.string.late_by)).append(DateTimeHelper.HH_MM_24_HOURS.format(data.getLate())).append("</font>");
                    }
                    if (data.getEarlyGoing() != null) {
                        sb.append("<br/>").append("<font color=#4E4E4E> ").append(getString(R.string.early_going_by)).append(DateTimeHelper.HH_MM_24_HOURS.format(data.getEarlyGoing())).append("</font>");
                    }
                    if (data.getExcessStay() != null) {
                        sb.append("<br/>").append("<font color=#4E4E4E> ").append(getString(R.string.excess_stay_by)).append(DateTimeHelper.HH_MM_24_HOURS.format(data.getExcessStay())).append("</font>");
                    }
                    if (data.getEffectiveMins() > 0) {
                        // Minutes are converted to milliseconds for getDurationString; for
                        // example, 90 minutes gives 5,400,000.
                        sb.append("<br/>").append("<font color=#4E4E4E> ").append(getString(R.string.effective_hour)).append(DateTimeHelper.getDurationString(data.getEffectiveMins() * 60 * 1000)).append("</font>");
                    }
                }
            } else {
                // Matches populateSummaryData, where a row without data or without a summary is
                // counted as absent.
                sb.append("<font color=#f22b2b>").append(getString(R.string.absent)).append("</font>");
            }
            String status = sb.toString();
            // The builder is only empty for a summary code outside 0 to 5, and such a row is shown
            // as Leave.
            if (StringUtil.isNullOrEmpty(status))
                status = "<font color=#546E7A >" + getString(R.string.leave) + "</font>";
            // Html.fromHtml renders the font colours and line breaks that were built above.
            lblStatus.setText(Html.fromHtml(status));

            return v;
        }
    }
}
