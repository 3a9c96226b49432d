/*
 * Shows a manager today's attendance status for each subordinate, with a search box, per-person
 * status rows and a totals summary. On activity creation a search watcher is attached and
 * onRefreshClicked runs a ManualSync of two sync tasks behind a progress dialog. Whether that sync
 * completes or fails, loadSubOrdData requests the subordinates with this fragment as listener,
 * onSuccess chains a request for today's aggregate data, and processList joins the two results.
 * The joined list then feeds both the filtered ListView and the summary counts. A single
 * progressDialog field is shared by all these steps, and tapping a row opens
 * SubordinatesReportFragment in place of this screen.
 */
package com.crystal.wallethr.olms.ui.fragments.manager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.crystal.wallethr.olms.beans.ApiSubAggregateData;
import com.crystal.wallethr.olms.beans.SummaryEnum;
import com.crystal.wallethr.olms.services.AggregateDataService;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.olms.ui.fragments.SummaryExpandableAdapter;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for the subordinate-list request and as the row click handler, so the
 * refresh chain and navigation both run through this instance.
 */
@SuppressLint("SetTextI18n")
public class TodaySummaryFragment extends Fragment implements RequestListener<List<ApiMySubordinate>>,
        AdapterView.OnItemClickListener {

    /**
     * Every subordinate joined with its aggregate row, in sorted order; processList rebuilds it
     * and the summary counts always read this full list, never the filtered one.
     */
    private List<EmployeeDetail> list = new ArrayList<>();
    /**
     * The subset of list matching the search text, and the only list the Adapter reads, so changes
     * to list reach the screen only after repopulateShowList runs.
     */
    private List<EmployeeDetail> showList = new ArrayList<>();

    private View layoutEmployeeList;
    private TextView textLastSync;

    private ListView sublist;
    private EmployeeService service;
    private AggregateDataService aggrService;
    private Adapter adapter;
    /**
     * Shared by refresh, load and the request callbacks; null means no dialog is showing, and each
     * creator checks for null first so at most one is open.
     */
    private ProgressDialog progressDialog;

    private Context context;
    SummaryExpandableAdapter summaryExpandableAdapter;
    private ExpandableListView summaryList;
    /**
     * populateSummaryData clears and refills this same instance and summaryChild below, then
     * notifies the adapter that was given both in setupViews.
     */
    ArrayList<String> summaryTitle = new ArrayList<>();
    AutoCompleteTextView tvAssociateSearch;
    HashMap<String, List<SummaryExpandableAdapter.ChildItem>> summaryChild = new HashMap<>();

    public TodaySummaryFragment() {
    }

    /**
     * Pairs one subordinate with the aggregate record whose employee id matched; data stays null
     * when nothing matched, and such rows show and count as absent.
     */
    public class EmployeeDetail {
        public String status;
        public ApiMySubordinate employee;
        public ApiSubAggregateData data;
        /**
         * Sort key read by the comparator in processList.
         */
        public int order;
    }

    /**
     * Renders showList rows with the employee name and code plus a multi-line HTML status built
     * from the aggregate flags.
     */
    public class Adapter extends BaseAdapter {

        private LayoutInflater inflater;

        public Adapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return showList.size();
        }

        @Override
        public Object getItem(final int position) {
            return showList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // Reuses a recycled row view when the list supplies one and inflates employee_item
            // only otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.employee_item, parent, false);
            }

            EmployeeDetail detail = (EmployeeDetail) getItem(position);
            ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
            ApiMySubordinate employee = detail.employee;
            viewHolder.getTextView(R.id.textEmpName).setText(employee.getAssociateName() + " ("
                    + employee.getAssociateCode() + ")");

            if (detail.data == null) {
                viewHolder.getTextView(R.id.textEmpCode).setText(SummaryEnum.ABSENT.getValue());
            } else {

                viewHolder.getTextView(R.id.textEmpCode).setText(detail.data.getSummaryEnum().getValue());
            }

            TextView textView = viewHolder.getTextView(R.id.textEmpCode);
            String status = "";

            // The status is assembled as HTML font tags so that each line can have its own colour;
            // missing data or a missing summary falls straight to red absent.
            if (detail.data == null || detail.data.getSummary() == null) {
                status = "<font color=#f22b2b>" + getString(R.string.absent) + "</font>";
            } else {
                // Summary codes: 0 absent, 1 holiday, 2 week off, 3 present, 4 leave, 5 unswipe
                switch (detail.data.getSummary()) {
                    case 5:
                        status = "<font color=#3189c4 >" +
                                getString(R.string.unswipe) + "</font>";
                        break;
                    case 1:
                        status = "<font color=#546E7A >" +
                                getString(R.string.holiday) + "</font>";
                        break;
                    case 2:
                        status = "<font color=#6dcfed >" +
                                getString(R.string.week_off) + "</font>";
                        break;
                    case 3:
                        status = "<font color=#239913 >" +
                                getString(R.string.present) + "</font>";
                        break;
                    case 0:
                        status = "<font color=#f22b2b >" +
                                getString(R.string.absent) + "</font>";
                        break;
                }
                // Only summaries 0, 3 and 4 get detail lines. Code 4 has no case in the switch, so
                // it starts from an empty string and relies on the leave logic or the fallback
                // below.
                int summary = detail.data.getSummary();
                if (summary == 0
                        || summary == 3
                        || summary == 4) {
                    ApiSubAggregateData data = detail.data;
                    if (data.isShortFall()) {
                        status += "<br/>" + "<font color=#239913 >" + getString(R.string.shortfall)
                                + "</font>";
                    }

                    // A full-day leave, meaning both halves approved or both halves pending,
                    // replaces everything built so far, shortfall line included, with a single
                    // Leave label; the late and early lines after it are still appended.
                    if ((data.isHasLeaveFH() && data.isHasLeaveSH())
                            || (data.isHasPendingLeaveFH() && data.isHasPendingLeaveSH())) {
                        status = "<font color=#546E7A >" +
                                getString(R.string.leave) +
                                "</font>";
                    } else if (!data.isHasLeaveFH() && !data.isHasPendingLeaveFH()) {
                        if (data.isHasLeaveSH() || data.isHasPendingLeaveSH()) {
                            status += "<br/>" + "<font color=#546E7A >" +
                                    getString(R.string.second_half_day) + "</font>";
                        }
                    } else {
                        status += "<br/>" + "<font color=#546E7A >" +
                                getString(R.string.first_half_day) + "</font>";
                    }

                    // Late, early-going and excess-stay values are formatted as 24-hour HH:mm
                    // using the shared formatter.
                    if (data.getLate() != null) {
                        status += "<br/>" + "<font color=#239913>" + getString(R.string.late_by) +
                                DateTimeHelper.HH_MM_24_HOURS.format(data.getLate()) + "</font>";
                    }
                    if (data.getEarlyGoing() != null) {
                        status += "<br/>" + "<font color=#239913> " +
                                getString(R.string.early_going_by) +
                                DateTimeHelper.HH_MM_24_HOURS.format(data.getEarlyGoing()) + "</font>";
                    }
                    if (data.getExcessStay() != null) {
                        status += "<br/>" + "<font color=#239913> " +
                                getString(R.string.excess_stay_by) +
                                DateTimeHelper.HH_MM_24_HOURS.format(data.getExcessStay()) + "</font>";
                    }
                    // Minutes are converted to milliseconds for getDurationString; for example 90
                    // minutes becomes 90 × 60 × 1000 = 5,400,000 ms.
                    if (data.getEffectiveMins() > 0) {
                        status += "<br/>" + "<font color=#239913> " +
                                getString(R.string.effective_hour)
                                + DateTimeHelper.getDurationString(data.getEffectiveMins() * 60 * 1000) + "</font>";
                    }

                }
            }
            // Any path that left the status empty is shown as Leave. For example, summary 4 with
            // no shortfall, no half-day flags and no timings builds nothing, so it lands here.
            if (StringUtil.isNullOrEmpty(status)) {
                status = "<font color=#546E7A >" +
                        getString(R.string.leave) +
                        "</font>";
            }


            // Replaces the plain text set on the same textEmpCode view above, so the HTML status
            // is what finally shows.
            textView.setText(Html.fromHtml(status));

            // Stripes follow the position in showList, so after filtering the colours alternate
            // over the visible rows only.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
            }
            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        service = new EmployeeService(getActivity());
        aggrService = new AggregateDataService(getActivity());
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews has to run here, before onActivityCreated, because the text watcher and
        // repopulateShowList use tvAssociateSearch and the adapter that it assigns.
        View rootView = inflater.inflate(R.layout.today_summary, container, false);
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refilters on every text change, so each keystroke rebuilds showList from the full list.
        tvAssociateSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                repopulateShowList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts a sync and reload each time the hosting activity is created.
        onRefreshClicked();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Help opens the colour legend and refresh reruns the whole sync-and-load chain; any other
     * item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.action_help) {
            showLegends();
            return true;
        } else if (itemId == R.id.action_refresh) {
            onRefreshClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard the search box may have opened before the screen goes away.
        Helper.hideSoftKeyboard(getActivity(), getActivity());
    }

    /**
     * Matching ignores case and surrounding spaces: the name matches anywhere, but the code
     * matches only as a prefix. For example, the query "e10" matches code "E1024", while "102"
     * does not.
     */
    private void repopulateShowList() {
        showList.clear();
        String searchMobNo = tvAssociateSearch.getText().toString().trim();
        searchMobNo = searchMobNo.toLowerCase();
        boolean showAll = (StringUtil.isNullOrEmpty(searchMobNo)
                || searchMobNo.length() == 0);

        for (EmployeeDetail detail : list) {
            if (showAll) {
                showList.add(detail);
                continue;
            }

            if (detail.employee.getAssociateName().toLowerCase().contains(searchMobNo)
                    || detail.employee.getAssociateCode().toLowerCase().startsWith(searchMobNo)) {
                showList.add(detail);
            }
        }

        // Redraws the ListView from the rebuilt showList.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the adapter before attaching the row click listener. The summary list starts with one
     * title and an empty child map until populateSummaryData fills it.
     */
    private void setupViews(View rootView) {
        layoutEmployeeList = rootView.findViewById(R.id.layoutEmployeeList);
        sublist = rootView.findViewById(R.id.teamList);
        textLastSync = rootView.findViewById(R.id.textLastSync);
        tvAssociateSearch = rootView.findViewById(R.id.editEmployee);
        layoutEmployeeList.setVisibility(View.VISIBLE);
        adapter = new Adapter();
        sublist.setAdapter(adapter);
        sublist.setOnItemClickListener(this);
        summaryTitle.clear();
        summaryTitle.add(getString(R.string.summary));
        summaryList = rootView.findViewById(R.id.summary_list);
        summaryExpandableAdapter = new SummaryExpandableAdapter(getActivity(), summaryTitle, summaryChild);
        summaryList.setAdapter(summaryExpandableAdapter);
    }

    /**
     * Counts over the full list. A record with no data is counted as absent, and a null summary is
     * treated as code 0. For example, one subordinate with no data, one with summary 3 and one
     * with summary 4 give present 1, absent 1, leave 1. Codes outside 0 to 5 are not counted in
     * any total.
     */
    private void populateSummaryData() {
        summaryTitle.clear();
        summaryChild.clear();
        summaryTitle.add(getString(R.string.summary));
        int present = 0, absent = 0, leave = 0, holiday = 0, weekOff = 0, unswipe = 0;
        for (EmployeeDetail employeeDetail : list) {
            int status;
            if (employeeDetail.data == null) {
                absent++;
                continue;
            }
            if (employeeDetail.data.getSummary() == null)
                status = 0;
            else
                status = employeeDetail.data.getSummary();
            switch (status) {
                case 0:
                    absent++;
                    break;
                case 1:
                    holiday++;
                    break;
                case 2:
                    weekOff++;
                    break;
                case 3:
                    present++;
                    break;
                case 4:
                    leave++;
                    break;
                case 5:
                    unswipe++;
                    break;
            }
        }
        // Children are always added in the fixed order present, absent, leave, holiday, week off,
        // unswipe.
        summaryChild.put(getString(R.string.summary), new ArrayList<>());
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(present, getString(R.string.present)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(absent, getString(R.string.absent)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(leave, getString(R.string.leave)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(holiday, getString(R.string.holiday)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(weekOff, getString(R.string.week_off)));
        summaryChild.get(getString(R.string.summary)).add(new SummaryExpandableAdapter.ChildItem(unswipe, getString(R.string.unswipe)));
        summaryExpandableAdapter.notifyDataSetChanged();
    }


    /**
     * The label reflects only the employee service's last sync time and says the data has not been
     * synced when none is recorded.
     */
    private void fillLastSync() {
        Date lasySyncTime = service.getSyncHelper().getLastSync();

        if (lasySyncTime == null) {
            textLastSync.setText(R.string.not_yet_synced);
        } else {
            textLastSync.setText(Helper.formatLastSync(getActivity(), lasySyncTime));
        }
    }

    /**
     * The colours match those in getView's font tags, so legend entries agree with the rows; the
     * no-shift colour appears only here.
     */
    public void showLegends() {
        LegendAdapter.LegendItem noShift =
                new LegendAdapter.LegendItem(0xFF1E5ABC, getString(R.string.no_shift));
        LegendAdapter.LegendItem unswipe =
                new LegendAdapter.LegendItem(0xFF3189C4, getString(R.string.unswipe));
        LegendAdapter.LegendItem weekOff =
                new LegendAdapter.LegendItem(0xFF6DCFED, getString(R.string.week_off));
        LegendAdapter.LegendItem present =
                new LegendAdapter.LegendItem(0xFF239913, getString(R.string.present));
        LegendAdapter.LegendItem leave =
                new LegendAdapter.LegendItem(0xFF546E7A, getString(R.string.leave_option));
        LegendAdapter.LegendItem absent =
                new LegendAdapter.LegendItem(0xFFF22B2B, getString(R.string.absent));
        LegendAdapter legendAdapter = new LegendAdapter();
        legendAdapter.showLegend(getActivity(), absent, noShift, unswipe, leave, weekOff, present);
    }

    /**
     * Both outcomes run the same steps: dismiss the dialog, reload the data and refresh the
     * last-sync label, so the list reloads whether or not the sync succeeded. Because the dialog
     * is nulled before loadSubOrdData runs, that method opens a fresh one for the request phase.
     */
    private void onRefreshClicked() {
        // The application context is passed to the sync tasks, while the ManualSync itself is
        // built on the activity.
        Context c = getActivity().getApplicationContext();
        ManualSync manualSync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                loadSubOrdData();
                fillLastSync();
            }

            @Override
            protected void syncCompleted() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                loadSubOrdData();
                fillLastSync();
            }
        };

        List<SyncTask> tasks = new ArrayList<>();
        tasks.add(service.getSyncHelper()
                .getSyncTask(c, manualSync, false));
        tasks.add(aggrService.getSubAggregateSyncHelper(-1)
                .getSyncTask(c, manualSync, false));

        // Keeps an already open dialog rather than stacking a second one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.refreshing), true, true);
        }
        manualSync.start(tasks);
    }

    /**
     * Clears the joined list and returns early if the fragment is detached. Otherwise it makes
     * sure a dialog is showing and asks for the subordinates, whose result arrives in onSuccess or
     * onError on this fragment.
     */
    public void loadSubOrdData() {
        this.list.clear();
        adapter.notifyDataSetChanged();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null,
                    getString(R.string.refreshing), true, true);
        }

        // Lets the user dismiss the wait dialog by tapping outside it; the request is not stopped
        // by that.
        progressDialog.setCanceledOnTouchOutside(true);
        service.getMySubordinates(false, this);
    }

    /**
     * Nulls the field after dismissing so the next refresh creates a new dialog.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Skips the toast when the fragment is no longer attached to an activity.
     */
    private void showToast(String msg) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * For each subordinate, scans aggList for the first record with the same employee id,
     * comparing int values. A null id on either side never matches, and with duplicate ids the
     * first one wins. Collections.sort is stable, so entries with equal order keep their request
     * order. Filtering and counting run only after the join is complete.
     */
    @SuppressLint("SetTextI18n")
    protected void processList(final List<ApiMySubordinate> list,
                               final List<ApiSubAggregateData> aggList) {
        this.list.clear();

        for (ApiMySubordinate employee : list) {
            EmployeeDetail detail = new EmployeeDetail();
            detail.employee = employee;

            for (ApiSubAggregateData ads : aggList) {
                if (employee.getEmployeeId() != null &&
                        ads.getEmployeeId() != null &&
                        employee.getEmployeeId().intValue() == ads.getEmployeeId().intValue()) {
                    detail.data = ads;
                    break;
                }
            }

            this.list.add(detail);
        }

        Collections.sort(this.list, new Comparator<EmployeeDetail>() {
            @Override
            public int compare(EmployeeDetail lhs, EmployeeDetail rhs) {
                return lhs.order - rhs.order;
            }
        });
        repopulateShowList();

        populateSummaryData();

    }

    @Override
    public void onSuccess(String apiUrl, final List<ApiMySubordinate> list) {
        RequestListener<List<ApiSubAggregateData>> aggrListener
                = new RequestListener<List<ApiSubAggregateData>>() {
            @Override
            public void onSuccess(String result, List<ApiSubAggregateData> aggList) {
                // Closes the connection and the dialog before building the rows.
                Common.closeConnection(getContext());
                dismissProgressDialog();
                processList(list, aggList);
            }

            @Override
            public void onError(String errorMsg, int statusCode) {
                dismissProgressDialog();
                // A 503 opens the maintenance screen but does not return, so the forbidden check
                // or the toast below still runs.
                if (statusCode == 503) {
                    Intent intent1 = new Intent(context, ServerUnderMaintenanceActivity.class);
                    startActivity(intent1);
                }
                // A forbidden response, matched either by message text or by status 403, gets a
                // new cookie instead of a toast.
                if (errorMsg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
                    Common.NewCookie(context);
                } else {
                    Common.closeConnection(getContext());
                    showToast(errorMsg);
                }
            }

        };

        aggrService.getSubordinatesAggregateList(DateTimeHelper.getTodayDate(), aggrListener);
    }

    @Override
    public void onError(String errorMsg, int statusCode) {
        dismissProgressDialog();
        if (statusCode == 503) {
            Intent intent = new Intent(context, ServerUnderMaintenanceActivity.class);
            startActivity(intent);
        }
        if (errorMsg.equals(context.getString(R.string.REQUEST_FORBIDDEN)) || statusCode == 403) {
            Common.NewCookie(context);
            return;
        } else {
            Common.closeConnection(getContext());
            showToast(errorMsg);
        }

    }

    /**
     * The item comes from the adapter, so the position refers to the filtered showList. The
     * employee list layout is hidden, and the chosen subordinate is passed under the key
     * "APIMYSUBORDINATE". The report fragment is added to the back stack, and
     * commitAllowingStateLoss lets the transaction commit even after state has been saved.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        EmployeeDetail detail = (EmployeeDetail) parent.getItemAtPosition(position);
        ApiMySubordinate employee = detail.employee;
        layoutEmployeeList.setVisibility(View.GONE);
        SubordinatesReportFragment subordinatesReportFragment = new SubordinatesReportFragment();
        Bundle args = new Bundle();
        args.putSerializable("APIMYSUBORDINATE", employee);
        subordinatesReportFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, subordinatesReportFragment)
                .addToBackStack("fragment_" + subordinatesReportFragment.getClass()).commitAllowingStateLoss();
    }
}
