/*
 * Shows the user's event balances as an expandable list, with one group per attendance event type
 * and one child row per balance period. On resume, and when the refresh menu item is tapped, it
 * asks AttendanceEventBalanceService for data with this fragment as listener and shows a
 * cancelable progress dialog that onSuccess or onError dismisses. onSuccess rebuilds
 * listDataHeader and listDataChild, which the inner adapter reads directly, and then notifies the
 * adapter. Each row shows opening, used and balance values in days or in hours and minutes, plus
 * counts, and the last row of a group also shows the group's totals.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceDetails;
import com.crystal.wallethr.timeattendance.beans.ApiEventBalanceInfo;
import com.crystal.wallethr.timeattendance.service.AttendanceEventBalanceService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyEventBalanceFragment extends BaseFragment implements RequestListener<List<ApiEventBalanceDetails>>
{
    private ExpandableListAdapter expandableListAdapter;
    private ExpandableListView listView;
    private ProgressDialog progressDialog;
    private TextView textLastSync;
    private AttendanceEventBalanceService service;
    private boolean requestCompleted;
    // Data
    private HashMap<String, List<ApiEventBalanceInfo>> listDataChild= new HashMap<String, List<ApiEventBalanceInfo>>();
    /**
     * Group titles in display order. Each title is also the key into listDataChild, so onSuccess
     * clears and refills the two together.
     */
    private List<String> listDataHeader = new ArrayList<>();
    /**
     * Placeholder child whose event type id is empty, so getChildView draws it with the no-data
     * layout. The one instance is shared by every group that has no balances.
     */
    private ApiEventBalanceInfo BALANCEINFO = new ApiEventBalanceInfo();

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Service and adapter are made here so they exist before onCreateView attaches the adapter
        // and before onResume starts a load.
        service = new AttendanceEventBalanceService(getActivity());
        expandableListAdapter = new ExpandableListAdapter(getActivity());
        // Lets this fragment add the refresh item in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.my_event_balance_layout, container, false);
        listView = (ExpandableListView) v.findViewById(R.id.list);
        textLastSync = (TextView) v.findViewById(R.id.textLastSync);
        listView.setAdapter(expandableListAdapter);
        // Keeps at most one group open: expanding a group collapses the one expanded before it.
        // previousGroup starts at -1, meaning no group has been expanded yet.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition)
            {
                if (groupPosition != previousGroup)
                    listView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        return v;
    }

    /**
     * Holds no copy of the data; it reads the fragment's listDataHeader and listDataChild on each
     * call, so it must be notified whenever they change.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter
    {
        private Context context;
        /**
         * Running totals are rebuilt for each child row from the group's earlier children, and the
         * row then adds its own values. The totals row shows on the last child, so it displays the
         * sum of that child and all earlier ones.
         */
        private double totalDaysOpening = 0.0,totalDaysUsed = 0.0,totalDaysBal = 0.0;
        private int totalHrsOpening = 0,totalHrsUsed= 0,totalHrsBal = 0;
        private double totalCntOpening = 0.0,totalCntUsed= 0.0,totalCntBal= 0.0;

        ExpandableListAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Relies on every header having an entry in listDataChild, which onSuccess keeps by
            // adding the two together.
            return (listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent)
        {
             ApiEventBalanceInfo child = (ApiEventBalanceInfo) getChild(groupPosition, childPosition);
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TableRow header,header1,totals,contentpanel;

            View view;
            // A child with a null or empty event type id is the placeholder, so it gets the
            // no-data layout and none of the table cells below.
            if (StringUtil.isNullOrEmpty(child.getEventTypeId())){
                view =infalInflater.inflate(R.layout.no_data_layout, null);
            }
            else
            {
                // A new view is inflated on every call, so the header and totals rows start from
                // the layout's own visibility and are only ever switched on below.
                view = infalInflater.inflate(R.layout.table_layout, null);
                header = (TableRow) view.findViewById(R.id.header);
                header1 = (TableRow) view.findViewById(R.id.header1);
                totals = (TableRow) view.findViewById(R.id.totalLayout);
                contentpanel = (TableRow) view.findViewById(R.id.contentPanel);
                    // Totals appear only on the group's last child, because only there do the
                    // running totals cover the whole group.
                    if (childPosition == listDataChild.get(listDataHeader.get(groupPosition)).size() - 1)
                    {totals.setVisibility(View.VISIBLE); }
                    // Column headers go only on the first child, so the stacked rows read as one
                    // table.
                    if (0 == childPosition) {
                        header.setVisibility(View.VISIBLE);
                        header1.setVisibility(View.VISIBLE);
                    }
                contentpanel.setVisibility(View.VISIBLE);
                // Must run before this row adds its own values: it zeroes all nine totals and
                // refills them from children 0 to childPosition-1, so the result does not depend
                // on the order in which rows are drawn. Example: datewise A (opening 10, used 3,
                // balance 7) and expired B (opening 5, used 2, balance 3). For B it sets 10/3/7; B
                // then adds 5 and 2 but not its balance, so the totals read 15/5/7.
                sumEarlierChildren(groupPosition, childPosition);
                    TextView date = (TextView) view.findViewById(R.id.txtDate);
                    TextView daysopeningtxt = (TextView) view.findViewById(R.id.days_opening);
                    TextView daysbaltxt = (TextView) view.findViewById(R.id.days_bal);
                    TextView daysusedtxt = (TextView) view.findViewById(R.id.days_used);
                    TextView countOpeningtxt = (TextView) view.findViewById(R.id.count_opening);
                    TextView countUsedtxt = (TextView) view.findViewById(R.id.count_used);
                    TextView countBaltxt = (TextView) view.findViewById(R.id.count_bal);
                    TextView totaldaysopeningtxt = (TextView) view.findViewById(R.id.tot_days_opening);
                    TextView totaldaysusedtxt = (TextView) view.findViewById(R.id.tot_days_used);
                    TextView totaldaysbaltxt = (TextView) view.findViewById(R.id.tot_days_bal);
                    TextView totalCountopening = (TextView) view.findViewById(R.id.tot_count_opening);
                    TextView totalCountused = (TextView) view.findViewById(R.id.tot_count_used);
                    TextView totalCountbal = (TextView) view.findViewById(R.id.tot_count_bal);
                    TextView hours = (TextView) view.findViewById(R.id.title);

                    // The date cell is filled only when both ends of the period are set.
                    if (child.getFromDate() != null && child.getToDate() != null) {
                        if(!child.isExpired())
                        {
                            date.setText(DateTimeHelper.DATE_FORMAT.format(child.getFromDate())+"-\n"+DateTimeHelper.DATE_FORMAT.format(child.getToDate()));
                        }
                        else
                        {
                            // Expired periods get a red "(Expired)" suffix through HTML, which is
                            // why the line break is written as a br tag instead of a newline.
                            date.setText(Html.fromHtml(DateTimeHelper.DATE_FORMAT.format(child.getFromDate()) + "-<br>" +DateTimeHelper.DATE_FORMAT.format(child.getToDate())+"<font color='red'>"+" "+"(Expired)"+ "</font>"));
                        }
                    }

                    // Datewise rows show days as formatted doubles. Other rows work in whole
                    // minutes.
                    if (child.isDatewise())
                    {
                        daysopeningtxt.setText(NumberFormat.getInstance().format(child.getOpeningDays()));
                        if(!child.isExpired())
                        {
                            daysbaltxt.setText(NumberFormat.getInstance().format(child.getBalanceDays()));
                        }
                        else
                        {
                            // An expired period shows a balance of 0, and further down its balance
                            // is left out of the total.
                            daysbaltxt.setText(NumberFormat.getInstance().format(0));
                        }
                        daysusedtxt.setText(NumberFormat.getInstance().format(child.getUsedDays()));
                        totalDaysOpening = totalDaysOpening+ child.getOpeningDays();
                        totaldaysopeningtxt.setText(NumberFormat.getInstance().format(totalDaysOpening));
                        totalDaysUsed = totalDaysUsed +child.getUsedDays();
                        totaldaysusedtxt.setText(NumberFormat.getInstance().format(totalDaysUsed));
                        if(!child.isExpired())
                        {
                            totalDaysBal = totalDaysBal + child.getBalanceDays();
                        }
                        totaldaysbaltxt.setText(NumberFormat.getInstance().format(totalDaysBal));
                    }
                    else
                    {
                        // Non-datewise rows relabel the column "Hours". Their minute values, and
                        // the int minute totals, are formatted as hours and minutes.
                        hours.setText("Hours");
                        daysopeningtxt.setText(DateTimeHelper.formatHoursAndMinutes(child.getOpeningMins()));
                        if(!child.isExpired())
                        {
                            daysbaltxt.setText(DateTimeHelper.formatHoursAndMinutes(child.getBalanceMins()));
                        }
                        else
                        {
                            daysbaltxt.setText(DateTimeHelper.formatHoursAndMinutes(0));
                        }
                        daysusedtxt.setText(DateTimeHelper.formatHoursAndMinutes(child.getUsedMins()));
                        totalHrsOpening = totalHrsOpening + child.getOpeningMins();
                        totaldaysopeningtxt.setText(DateTimeHelper.formatHoursAndMinutes(totalHrsOpening));
                        totalHrsUsed = totalHrsUsed +child.getUsedMins();
                        totaldaysusedtxt.setText(DateTimeHelper.formatHoursAndMinutes(totalHrsUsed));
                        if(!child.isExpired())
                        {
                            totalHrsBal = totalHrsBal + child.getBalanceMins();
                        }
                        totaldaysbaltxt.setText(DateTimeHelper.formatHoursAndMinutes(totalHrsBal));
                    }
                    // Count cells are filled and added to the totals only when the count is
                    // non-zero. The total count cells below are still set from the running values
                    // either way.
                    if(child.getCount() != 0.0)
                    {
                        countOpeningtxt.setText(NumberFormat.getInstance().format(child.getCount()));
                        countUsedtxt.setText(NumberFormat.getInstance().format(child.getUsedCount()));
                        countBaltxt.setText(NumberFormat.getInstance().format(child.getBalanceCount()));
                        totalCntOpening = totalCntOpening + child.getCount();
                        totalCntUsed = totalCntUsed + child.getUsedCount();
                        totalCntBal = totalCntBal + child.getBalanceCount();
                    }
                    totalCountopening.setText(NumberFormat.getInstance().format(totalCntOpening));
                    totalCountused.setText(NumberFormat.getInstance().format(totalCntUsed));
                    totalCountbal.setText(NumberFormat.getInstance().format(totalCntBal));
            }
            return view;
        }

        /**
         * Repeats getChildView's accumulation rules for earlier children: placeholders are
         * skipped, expired balances are left out, and counts are added only when non-zero. A
         * change to the rules in one place needs the same change in the other.
         */
        private void sumEarlierChildren(int groupPosition, int childPosition)
        {
            totalDaysOpening = 0;
            totalDaysUsed = 0;
            totalDaysBal = 0;
            totalHrsOpening = 0;
            totalHrsUsed = 0;
            totalHrsBal = 0;
            totalCntOpening = 0;
            totalCntUsed = 0;
            totalCntBal = 0;
            List<ApiEventBalanceInfo> children = listDataChild.get(listDataHeader.get(groupPosition));
            for (int i = 0; i < childPosition; i++)
            {
                ApiEventBalanceInfo earlier = children.get(i);
                if (StringUtil.isNullOrEmpty(earlier.getEventTypeId()))
                    continue;
                if (earlier.isDatewise())
                {
                    totalDaysOpening = totalDaysOpening + earlier.getOpeningDays();
                    totalDaysUsed = totalDaysUsed + earlier.getUsedDays();
                    if (!earlier.isExpired())
                        totalDaysBal = totalDaysBal + earlier.getBalanceDays();
                }
                else
                {
                    totalHrsOpening = totalHrsOpening + earlier.getOpeningMins();
                    totalHrsUsed = totalHrsUsed + earlier.getUsedMins();
                    if (!earlier.isExpired())
                        totalHrsBal = totalHrsBal + earlier.getBalanceMins();
                }
                if (earlier.getCount() != 0.0)
                {
                    totalCntOpening = totalCntOpening + earlier.getCount();
                    totalCntUsed = totalCntUsed + earlier.getUsedCount();
                    totalCntBal = totalCntBal + earlier.getBalanceCount();
                }
            }
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Once onSuccess has run, a group with no balances holds the one placeholder child, so
            // this does not return zero for it.
            return listDataChild.get(listDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount()
        {
            return listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            String headerTitle = (String) getGroup(groupPosition);
            // The group view can be reused because its only content, the title, is set again on
            // every call.
            if (convertView == null)
            {
                LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(null,Typeface.BOLD);
            lblListHeader.setText(headerTitle);
            return convertView;
        }


        @Override
        public boolean hasStableIds()
        {
            // Ids are plain positions, which change whenever the data is rebuilt.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }

    @Override
    public void onResume()
    {
        // Runs every time the fragment becomes visible, so returning to this screen reloads the
        // balances.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.my_event_balance));
        loadData();
    }

    private void fillLastSync()
    {
        Date lastSynced = service.getEventLastSync();
        if (lastSynced == null)
            textLastSync.setText(R.string.not_yet_synced);
        else
            textLastSync.setText(Helper.formatLastSync(getActivity(),lastSynced));
    }

    /**
     * Sends the request first and then shows the dialog. A dialog is created only when none is
     * open, so a refresh during a pending request does not stack a second one, and none is shown
     * if the fragment has no activity.
     */
    private void loadData()
    {
        service.getApiEventBalanceData(this);
        if(progressDialog==null)
        {
            FragmentActivity activity = getActivity();
            if(activity!=null)
            {
                // Indeterminate and cancelable, so the back button or a touch outside closes the
                // dialog without stopping the request.
                progressDialog = ProgressDialog.show(activity,null,getString(R.string.refreshing),true,true);
                progressDialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    @Override
    public void onSuccess(String tag, List<ApiEventBalanceDetails> eventCategories)
    {
        requestCompleted = true;
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // Cleared so the next loadData can show a new dialog.
        progressDialog = null;
        listDataHeader.clear();
        listDataChild.clear();
        // Reset on every result so the shared placeholder is always drawn as "no data".
        BALANCEINFO.setEventTypeId("");
        // One list holding the placeholder, shared by every group whose balance list is empty.
        final List<ApiEventBalanceInfo> apiEventBalanceInfos = new ArrayList<>();
        apiEventBalanceInfos.add(BALANCEINFO);
        for (ApiEventBalanceDetails eventCategory : eventCategories)
        {
            // Each category's event type is looked up by id, and a category whose type has a null
            // name is dropped from both the headers and the children. Two categories with the same
            // name add two headers that both map to the later category's list.
            ApiAttendanceEventType categoryName = new AttendanceEventService(getActivity()).getAttendanceEventType(eventCategory.getEventTypeId());
            if (categoryName.getEventName()!=null)
            {
                listDataHeader.add(categoryName.getEventName());
                if(eventCategory.getEventBalance().size() == 0)
                {
                    // An empty balance list is replaced by the placeholder list, so the group
                    // still opens to a single no-data row.
                    listDataChild.put(categoryName.getEventName(),apiEventBalanceInfos);
                }
                else
                {
                    listDataChild.put(categoryName.getEventName(),eventCategory.getEventBalance());
                }
            }
        }
        expandableListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error ,int response)
    {
        // The dialog is cleared on failure as well, so a later refresh can show a new one.
        requestCompleted = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // These checks are separate: a 503 opens the maintenance screen and then still reaches the
        // branch below. A 403, or the forbidden message, goes to Common.NewCookie; any other error
        // is shown in a dialog.
        if(response == 503)
        {
            startActivity(new Intent(getActivity(), ServerUnderMaintenanceActivity.class));
        }
        if(response==403 || error.equals(getString(R.string.REQUEST_FORBIDDEN)))
        {
            Common.NewCookie(getActivity());
        }
        else
        {
            DialogHelper.showDialog(getActivity(), null, error);
        }

    }

    private void onRefreshClicked() {
        loadData();
    }

    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Util.showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        // Reuses the shared refresh menu, with its help item hidden on this screen.
        menu.findItem(R.id.action_help).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only refresh is handled here, and the superclass result is returned in every case.
        switch (item.getItemId()){
            case R.id.action_refresh:
                onRefreshClicked();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
