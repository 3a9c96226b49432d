/*
 * Lists tickets fetched through getTicketsAssignToMeFromServer in pages, with pull-to-refresh,
 * loading at the end of the list, a status filter with date sort, and a detail screen per ticket.
 * onViewCreated binds the adapter to displayDataList and calls loadAssignToMe, which empties both
 * row lists and then calls loadAssignToMeFromServer. That request asks for FETCH_ITEM_COUNT rows
 * starting at displayDataList.size(), so the size of that list is the paging offset. Each page is
 * appended to displayDataList, its rows matching status_code go to closedList, and isFilterActive
 * picks which list the adapter shows; an OK result from the detail screen reloads from scratch.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.beans.MasterAttributesModel;
import com.crystal.wallethr.ticketing.beans.TicketAssignToMe;
import com.crystal.wallethr.ticketing.ui.adapter.TicketAssignToMeAdapter;
import com.crystal.wallethr.ticketing.web.TicketsWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.TicketStatusHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TicketAssignToMeFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult in onViewTicketComment; onActivityResult
     * reloads only for this code together with RESULT_OK.
     */
    public static final int VIEWTICKETASSIGNTO = 1265;


    SwipeRefreshLayout swipeToRefresh;
    RecyclerView rv_assign_to_me_list;
    TicketAssignToMeAdapter assignToMeAdapter;
    ProgressDialog mProgressDialog = null;
    public static String ARG_PARAM1;
    public static String ARG_PARAM2;
    LinearLayoutManager linearLayoutManager;
    /**
     * Status value the list is filtered by; 0 means every status, since getFilterList and
     * statusFilter both accept every row when given 0.
     */
    int status_code = 0;
    /**
     * Every loaded row in server order; its size is the offset for the next page request, so it
     * must be cleared before reloading from the first page.
     */
    List<DisplayData> displayDataList;
    /**
     * Loaded rows whose status matches status_code; statusFilter replaces it and each page appends
     * its matching rows.
     */
    List<DisplayData> closedList;
    boolean sort_date = true;
    /**
     * Set to true in onCreate and forwarded unchanged to every page request, where it is unboxed
     * to a boolean.
     */
    Boolean onlyActive;
    private static final String TAG = "TicketAssignToMeFragment";
    SearchView searchView;
    /**
     * False until statusFilter runs; after that each new page makes the adapter show closedList
     * instead of displayDataList.
     */
    boolean isFilterActive;
    /**
     * Page size: after two full pages displayDataList holds 20 rows, so the third request asks for
     * 10 rows from offset 20.
     */
    private static final int FETCH_ITEM_COUNT = 10;
    String searchText;
    public static final int ASSIGN_TO_ME_FRAGMENT_ID = 1118 ;

    Menu menu_option;

    private final int TRIGGER_SERACH = 1;
    /**
     * Quiet period, in milliseconds, that setSearchResultPost waits before the reload message
     * fires.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = 1000;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; a TRIGGER_SERACH message reloads the list from the first page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SERACH) {
                loadAssignToMe(onlyActive);
            }
        }
    };


    public TicketAssignToMeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the lists exist before onViewCreated hands displayDataList to the
        // adapter.
        displayDataList = new ArrayList<>();
        closedList = new ArrayList<>();
        onlyActive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.ticket_assign_to_me, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated TicketAssignToMeFragment");
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        rv_assign_to_me_list = (RecyclerView) view.findViewById(R.id.rv_assigntaskView);
        assignToMeAdapter = new TicketAssignToMeAdapter(displayDataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_assign_to_me_list.setLayoutManager(linearLayoutManager);
        rv_assign_to_me_list.setItemAnimator(new DefaultItemAnimator());
        rv_assign_to_me_list.setAdapter(assignToMeAdapter);

        // At the end of the list the next page is fetched without clearing, so the offset is the
        // current row count.
        rv_assign_to_me_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Log.e(TAG, "onLoadMore called");
                Common.startLoading(getContext());
                loadAssignToMeFromServer(onlyActive, searchText);
            }
        });

        // Pull-to-refresh reloads from the first page; both server callbacks stop the refresh
        // spinner.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAssignToMe(onlyActive);
            }
        });
        loadAssignToMe(onlyActive);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }


    /**
     * Clearing both lists first is required: the request offset is displayDataList.size(), so
     * without it a reload would fetch the page after the rows already shown. The adapter is
     * notified so the old rows disappear while the request runs.
     */
    private void loadAssignToMe(Boolean onlyActive) {
        closedList.clear();
        displayDataList.clear();
        Common.startLoading(getContext());
        assignToMeAdapter.notifyDataSetChanged();
        loadAssignToMeFromServer(onlyActive, searchText);

    }

    /**
     * Fetches one page and merges it into the shared lists; the loading overlay and refresh
     * spinner are closed on both the success and the error path.
     */
    private void loadAssignToMeFromServer(boolean onlyActive, String searchText) {

        TicketsWebService ticketsWebService = new TicketsWebService(getActivity());
        ticketsWebService.getTicketsAssignToMeFromServer(displayDataList.size(), FETCH_ITEM_COUNT, onlyActive, searchText, new RequestCompletedListenerWrapper<>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {
                // Unchecked cast; the response data is expected to be a list of TicketAssignToMe.
                List<TicketAssignToMe> ticketAssignToMes = (List<TicketAssignToMe>) response.getData();
                List<DisplayData> allList = new ArrayList<>();

                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                // getData runs twice per ticket, so displayDataList and allList hold separate
                // DisplayData objects; rows appended to closedList on this path are not the
                // objects stored in displayDataList.
                for (int i = 0; i < ticketAssignToMes.size(); i++) {

                    displayDataList.add(getData(ticketAssignToMes.get(i)));
                    allList.add(getData(ticketAssignToMes.get(i)));
                }

                // Only rows of the filtered status from this page are appended, so closedList
                // grows across pages just like displayDataList.
                List<DisplayData> inlist = getFilterList(allList, status_code);
                for (DisplayData cloInlst : inlist) { closedList.add(cloInlst);
                }


                // The adapter is handed either the filtered status's rows or every loaded row,
                // depending on isFilterActive.
                if (isFilterActive) {
                    assignToMeAdapter.notifyFilter(closedList);

                }else {
                    assignToMeAdapter.notifyFilter(displayDataList);

                }

            }

            @Override
            public void onError(String message, int httpResponseCode) {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);

                if (httpResponseCode == 503) {
                    Intent intent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(intent);
                }
                // isAdded is checked before getString, which needs an attached fragment; a 403
                // code still calls Common.NewCookie even when that message check is skipped.
                if ((isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(message)) || httpResponseCode == 403) {
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Builds two parallel lists where ticketKey[i] labels ticketValues[i], in display order, then
     * opens the detail screen for result. Example: a ticket with only attributes 1 and 3 named
     * gives Ticket Status, Ticket Number, Requestor Code, Requestor, attribute 1, attribute 3,
     * Request Date, and so on.
     */
    public void onViewTicketComment(TicketAssignToMe assignToMe) {

        ArrayList<String> ticketKey = new ArrayList<String>();
        ArrayList<String> ticketValues = new ArrayList<String>();
        ticketKey.add("Ticket Status");
        ticketValues.add(TicketStatusHelper.getTicketStatus(assignToMe.getTicketStatus()));
        ticketKey.add("Ticket Number");
        ticketValues.add(assignToMe.getTicketNumber());
        ticketKey.add("Requestor Code");
        ticketValues.add(assignToMe.getAssociateCode());
        ticketKey.add("Requestor");
        ticketValues.add(assignToMe.getAssociateName());


        MasterAttributesModel masterAttributes1 = assignToMe.getMasterAttributes1();
        // Each of the five extra attributes adds a row only when present with a non-empty long
        // name, which becomes the row label.
        if (masterAttributes1 != null && !StringUtil.isNullOrEmpty(masterAttributes1.getLongName())) {

                ticketKey.add(masterAttributes1.getLongName());
                ticketValues.add(masterAttributes1.getValue());
        }

        MasterAttributesModel masterAttributes2 = assignToMe.getMasterAttributes2();
        if (masterAttributes2 != null && !StringUtil.isNullOrEmpty(masterAttributes2.getLongName())) {

                ticketKey.add(masterAttributes2.getLongName());
                ticketValues.add(masterAttributes2.getValue());
        }


        MasterAttributesModel masterAttributes3 = assignToMe.getMasterAttributes3();
        if (masterAttributes3 != null && !StringUtil.isNullOrEmpty(masterAttributes3.getLongName())) {

                ticketKey.add(masterAttributes3.getLongName());
                ticketValues.add(masterAttributes3.getValue());

        }

        MasterAttributesModel masterAttributes4 = assignToMe.getMasterAttributes4();
        if (masterAttributes4 != null && !StringUtil.isNullOrEmpty(masterAttributes4.getLongName())) {

                ticketKey.add(masterAttributes4.getLongName());
                ticketValues.add(masterAttributes4.getValue());

        }

        MasterAttributesModel masterAttributes5 = assignToMe.getMasterAttributes5();
        if (masterAttributes5 != null && !StringUtil.isNullOrEmpty(masterAttributes5.getLongName())) {

                ticketKey.add(masterAttributes5.getLongName());
                ticketValues.add(masterAttributes5.getValue());

        }


        ticketKey.add("Request Date");
        ticketValues.add(DateTimeHelper.DATE_FORMAT.format(assignToMe.getRequestDate()));

        // Due Date, Sub Category and Closed Date rows are added only when the ticket has them, so
        // the list length varies per ticket.
        if (assignToMe.getRequireBy() != null) {
            ticketKey.add("Due Date");
            ticketValues.add(DateTimeHelper.DATE_FORMAT.format(assignToMe.getRequireBy()));
        }
        ticketKey.add("Assigned To");
        ticketValues.add(assignToMe.getAssignedPersonName());

        ticketKey.add("Pending For");
        // A pending count of 5 shows as 5 days.
        ticketValues.add(assignToMe.getPendingFor() + " days");

        ticketKey.add("Category");
        ticketValues.add(assignToMe.getCategoryName());

        if (!StringUtil.isNullOrEmpty(assignToMe.getSubCategoryName())) {
            ticketKey.add("Sub Category");
            ticketValues.add(assignToMe.getSubCategoryName());
        }


        ticketKey.add("Severity Level");
        ticketValues.add(assignToMe.getSeverityName());

        ticketKey.add("Notes");
        ticketValues.add(assignToMe.getNotes());

        if (assignToMe.getClosedDate() != null) {
            ticketKey.add("Closed Date");
            ticketValues.add(DateTimeHelper.DATE_FORMAT.format(assignToMe.getClosedDate()));
        }


        // Besides the rows, ids, status and permission flags travel as separate extras; TicketID
        // is sent as a string.
        Intent intent = new Intent(getActivity(), ViewTicketAssignToActivity.class);
        intent.putStringArrayListExtra("TicketKey", ticketKey);
        intent.putStringArrayListExtra("TicketValues", ticketValues);
        intent.putExtra("Call_From", ASSIGN_TO_ME_FRAGMENT_ID);
        intent.putExtra("TicketRaiser", false);

        intent.putExtra("TicketID", assignToMe.getTicketId().toString());
        intent.putExtra("AssociateID", assignToMe.getAssociateId());
        intent.putExtra("TicketStatus", assignToMe.getTicketStatus());
        intent.putExtra("AssignedTo", assignToMe.getAssignedPersonId());
        intent.putExtra("CanComment", assignToMe.getCanComment());
        intent.putExtra("CanReAssign", assignToMe.getCanReAssign());
        // The cast lets the list go in as a Serializable extra; it fails at runtime if the list's
        // type does not implement Serializable.
        intent.putExtra("attachment", (Serializable) assignToMe.getAttachmentsList());
        startActivityForResult(intent, VIEWTICKETASSIGNTO);
    }

    /**
     * Makes a new DisplayData on every call, copying the shown fields and keeping the source
     * ticket in data.
     */
    public DisplayData getData(TicketAssignToMe assignToMe) {

        return new DisplayData(assignToMe.getAssociateName(), assignToMe.getCategoryName(), assignToMe.getSubCategoryName(), assignToMe.getTicketNumber(), assignToMe.getRequestDate(), assignToMe.getSeverityName(), assignToMe.getNotes(), assignToMe.getRequireBy(), assignToMe.getPendingFor(), assignToMe.getTicketStatus(), assignToMe);


    }


    /**
     * Returns rows whose status equals status_int_val, or every row when it is 0, in input order.
     * Example: statuses 1, 2, 1 with value 1 give the first and third rows; value 0 gives all
     * three.
     */
    private List<DisplayData> getFilterList(List<DisplayData> displayDataList, int status_int_val) {

        List<DisplayData> filterList = new ArrayList<>();

        for (int i = 0; i < displayDataList.size(); i++) {

            if (displayDataList.get(i).getTicketStatus() == status_int_val) {
                DisplayData displayData = displayDataList.get(i);
                displayData.setDate(displayData.requestDate);
                filterList.add(displayData);
            } else if (status_int_val==0) {
                DisplayData displayData = displayDataList.get(i);
                displayData.setDate(displayData.requestDate);
                filterList.add(displayData);
            }
        }
        return filterList;
    }


    /**
     * Filters every loaded row the same way as getFilterList, optionally sorts by request date,
     * then stores the filter state and shows the result. Rows added later by paging go to the end
     * of closedList without re-sorting.
     */
    public void statusFilter(int status_int_val, Boolean asc) {

        List<DisplayData> filterList = new ArrayList<>();
        for (int i = 0; i < displayDataList.size(); i++) {

            if (displayDataList.get(i).getTicketStatus() == status_int_val) {
                DisplayData displayData = displayDataList.get(i);
                displayData.setDate(displayData.requestDate);
                filterList.add(displayData);
            }
            else if (status_int_val==0) {
                DisplayData displayData = displayDataList.get(i);
                displayData.setDate(displayData.requestDate);
                filterList.add(displayData);
            }
        }

        // A null asc keeps server order; true sorts oldest first and false newest first, both
        // through DisplayData.compareTo.
        if (asc != null) {
            if (asc) {
                Collections.sort(filterList);
            } else {

                Collections.sort(filterList, Collections.<DisplayData>reverseOrder());
            }
        }

        Log.e("filter_size", "filter_size " + filterList.size());
        // Kept so later pages and reloads are filtered the same way.
        status_code = status_int_val;
        isFilterActive = true;
        // closedList becomes this new list, so later pages append to the filtered, sorted rows.
        closedList = filterList;
        assignToMeAdapter.notifyFilter(filterList);
    }

    /**
     * One list row: display fields copied from a ticket plus the ticket itself, ordered by request
     * date. As an inner class, each instance refers to this fragment.
     */
    public class DisplayData implements Comparable<DisplayData>{
        String assignedName;
        Date requestDate;
        String category;
        String subcategory;
        String severity;
        String notes;
        String ticketNumber;
        Date requireBy;
        public TicketAssignToMe data;
        int pending;
        int TicketStatus;

        public DisplayData(String assignedName, String category, String subcategory, String ticketNumber, Date requestDate, String severity, String notes, Date requireBy, int pending, int TicketStatus, TicketAssignToMe data) {
            this.assignedName = assignedName;
            this.category = category;
            this.subcategory = subcategory;
            this.requestDate = requestDate;
            this.ticketNumber = ticketNumber;
            this.severity = severity;
            this.data = data;
            this.requireBy = requireBy;
            this.pending = pending;
            this.notes = notes;
            this.TicketStatus = TicketStatus;
        }

        public String getAssignedName() {
            return assignedName;
        }

        public Date getDate() {
            return requestDate;
        }
        public void setDate(Date date) {
            this.requestDate=date;
        }


        public String getCategory() {
            return category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public int getTicketStatus() {
            return TicketStatus;
        }

        public String getSeverity() {
            return severity;
        }

        public Date getRequireBy() {
            return requireBy;
        }

        public String getNotes() {
            return notes;
        }

        public int getPending() {
            return pending;
        }

        @Override
        public int compareTo(DisplayData o) {

            // Both request dates must be non-null, otherwise Date.compareTo throws
            // NullPointerException during sorting.
            return getDate().compareTo(o.getDate());
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen reloads; any other result leaves the list
        // unchanged.
        if (requestCode == VIEWTICKETASSIGNTO && resultCode == Activity.RESULT_OK) {
            loadAssignToMe(onlyActive);
        }
    }

    /**
     * Debounces reloads: calls at 0, 400 and 800 ms leave one pending message, which reloads at
     * 1800 ms.
     */
    private void setSearchResultPost(String newText) {
        // restart the delayed search trigger so only the last call reloads
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);

    }

}
