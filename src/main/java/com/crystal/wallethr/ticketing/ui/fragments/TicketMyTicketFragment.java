/*
 * Shows the signed-in user's own tickets in a RecyclerView and opens a detail or edit screen for a
 * chosen ticket. Every load calls TicketsWebService.getMyTickets, wraps each returned
 * TicketMyTicketModel in a DisplayData row and appends it to displayDataList. The adapter holds
 * that same list, so the list is cleared in place before each full reload and never replaced. A
 * full reload is triggered by a swipe-to-refresh, by a successful result for
 * ADD_TICKET_ENTRY_REQUEST, or by a delayed handler message. A tap on a ticket flattens it into
 * matching title and value lists for TicketViewFragment.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.Attachment;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.beans.MasterAttributesModel;
import com.crystal.wallethr.ticketing.beans.TicketMyTicketModel;
import com.crystal.wallethr.ticketing.ui.adapter.TicketMyTicketAdapter;
import com.crystal.wallethr.ticketing.web.TicketsWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.TicketStatusHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketMyTicketFragment extends BaseFragment {

    private static final int FETCH_ITEM_COUNT = 10;
    private static final String TAG = TicketMyTicketFragment.class.getSimpleName();
    public static final int ADD_TICKET_ENTRY_REQUEST = 881;
    /**
     * Shared by reference with myTicketAdapter, so reassigning this field would leave the adapter
     * showing a stale list; only clear() and add() are used.
     */
    List<DisplayData> displayDataList;
    RecyclerView rv_my_ticket_list;
    SwipeRefreshLayout swipeToRefresh;

    LinearLayoutManager linearLayoutManager;
    TicketMyTicketAdapter myTicketAdapter;
    /**
     * Gates the scroll listener's load-more; onCreate sets it to true, and while it stays true,
     * scrolling to the end fetches nothing.
     */
    Boolean viewAll;
    String filter_status;
    String searchText;
    /**
     * Message id for the delayed search reload posted to handler and checked in handleMessage.
     */
    private final int TRIGGER_SERACH = 1;
    /**
     * Debounce window for setSearchResultPost, in milliseconds.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = (1000);//1 second

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created here so the list exists before onViewCreated hands it to the adapter.
        displayDataList = new ArrayList<>();
        super.onCreate(savedInstanceState);
        viewAll = true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.ticket_my_ticket_fragment, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        filter_status = "";
        setHasOptionsMenu(true);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        // Opens the loading indicator for the first fetch; onSuccess and onError both close it
        // through Common.closeConnection.
        Common.startLoading(getContext());
        rv_my_ticket_list = (RecyclerView) view.findViewById(R.id.rv_my_tickets);

        myTicketAdapter = new TicketMyTicketAdapter(displayDataList, this);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_my_ticket_list.setLayoutManager(linearLayoutManager);
        rv_my_ticket_list.setItemAnimator(new DefaultItemAnimator());
        rv_my_ticket_list.setAdapter(myTicketAdapter);

        // A pull-to-refresh resets the status filter and empties the list first, so the fresh
        // server page replaces rather than duplicates the rows.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                filter_status = "";
                displayDataList.clear();
                loadMyTicketsFromServer();
            }
        });
        // Load-more fetches without clearing, so its results are appended to the rows already
        // shown.
        rv_my_ticket_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if(!viewAll){
                    Common.startLoading(getContext());
                    loadMyTicketsFromServer();
                }
            }
        });
        // Clearing before the first load matters when the view is recreated while the fragment
        // instance, and its list, survive.
        displayDataList.clear();
        loadMyTicketsFromServer();
    }


    @Override
    public Activity getContext() {
        return getActivity();
    }

    /**
     * Fetches the ticket list and appends the results; callers that want a fresh list must clear
     * displayDataList beforehand.
     */
    private void loadMyTicketsFromServer() {
        TicketsWebService ticketsWebService = new TicketsWebService(getActivity());
        ticketsWebService.getMyTickets(new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String responseMessage, SyncResponse data) {
                // The payload is cast to ArrayList of TicketMyTicketModel, so a response of any
                // other list type fails here with ClassCastException.
                List<TicketMyTicketModel> ticketMyTicketModelList = (ArrayList<TicketMyTicketModel>) data.getData();
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                for (TicketMyTicketModel ticketMyTicketModelView : ticketMyTicketModelList) {
                    displayDataList.add(getData(ticketMyTicketModelView));
                }
                // The adapter is told about the whole list after all rows are appended, not once
                // per row.
                myTicketAdapter.notifyFilter(displayDataList);

            }
            @Override
            public void onError(String errorMessage, int resultCode) {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                // The 503 and 403 checks are independent, so a 503 opens the maintenance screen
                // and still goes on to the forbidden check.
                if (resultCode == 503) {
                    Intent ErrorIntent = new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
                    startActivity(ErrorIntent);
                }
                // isAdded() is checked first because getString throws IllegalStateException when
                // the fragment is not attached to an activity.
                if (resultCode == 403 || (isAdded() && getString(R.string.REQUEST_FORBIDDEN).equals(errorMessage))) {
                    // A 403 result or the forbidden message renews the session cookie through Common.NewCookie.
                    Common.NewCookie(getContext());
                }
            }
        }));
    }

    /**
     * Builds the arguments for TicketViewFragment: fixed ids go in by key, and the readable
     * details go into two parallel lists where titles[i] labels values[i].
     */
    public void onViewTicketClick(TicketMyTicketModel entity) {
        if (entity == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("TicketRaiser", true);
        // getTicketId() must be non-null here, since toString() is called on it.
        bundle.putString("TicketID", entity.getTicketId().toString());
        bundle.putInt("AssociateID", entity.getAssociateId());
        bundle.putInt("TicketStatus", entity.getTicketStatus());
        bundle.putInt("AssignedTo",entity.getAssignedPersonId());
        bundle.putString("AssignedPersonName",entity.getAssignedPersonName());
        bundle.putString("Attachment",entity.getAttachments());


        // Every branch below adds to both lists together, which keeps them the same length and in
        // step.
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        // Optional rows appear only when they have content; a ticket with rejection remarks lists
        // "Rejection Remarks" first, and one without starts at "Ticket Status".
        if (!StringUtil.isNullOrEmpty(entity.getRejectionRemarks())) {
            titles.add("Rejection Remarks");
            values.add(entity.getRejectionRemarks());
        }

        titles.add("Ticket Status");
        values.add(TicketStatusHelper.getTicketStatus(entity.getTicketStatus()));

        titles.add("Ticket Number");
        values.add(entity.getTicketNumber());

        titles.add("Requestor Code");
        values.add(entity.getAssociateCode());
        titles.add("Requestor");
        values.add(entity.getAssociateName());


        // A master attribute row is added only when the attribute exists and has a non-empty long
        // name, which becomes the row title; the value is added even if empty.
        MasterAttributesModel entityMasterAttributes1 = entity.getMasterAttributes1();
        if (entityMasterAttributes1 != null) {
            if (!StringUtil.isNullOrEmpty(entityMasterAttributes1.getLongName())) {
                titles.add(entityMasterAttributes1.getLongName());
                values.add(entityMasterAttributes1.getValue());
            }
        }

        MasterAttributesModel entityMasterAttributes2 = entity.getMasterAttributes2();
        if (entityMasterAttributes2 != null) {
            if (!StringUtil.isNullOrEmpty(entityMasterAttributes2.getLongName())) {
                titles.add(entityMasterAttributes2.getLongName());
                values.add(entityMasterAttributes2.getValue());

            }
        }
        MasterAttributesModel entityMasterAttributes3 = entity.getMasterAttributes3();
        if (entityMasterAttributes3 != null) {
            if (!StringUtil.isNullOrEmpty(entityMasterAttributes3.getLongName())) {
                titles.add(entityMasterAttributes3.getLongName());
                values.add(entityMasterAttributes3.getValue());

            }
        }

        MasterAttributesModel entityMasterAttributes4 = entity.getMasterAttributes4();
        if (entityMasterAttributes4 != null) {
            if (!StringUtil.isNullOrEmpty(entityMasterAttributes4.getLongName())) {
                titles.add(entityMasterAttributes4.getLongName());
                values.add(entityMasterAttributes4.getValue());

            }
        }
        MasterAttributesModel entityMasterAttributes5 = entity.getMasterAttributes5();
        if (entityMasterAttributes5 != null) {
            if (!StringUtil.isNullOrEmpty(entityMasterAttributes5.getLongName())) {
                titles.add(entityMasterAttributes5.getLongName());
                values.add(entityMasterAttributes5.getValue());

            }
        }

        titles.add("Request Date");
        values.add(DateTimeHelper.DATE_FORMAT.format(entity.getRequestDate()));


        titles.add("Due Date");
        values.add(DateTimeHelper.DATE_FORMAT.format(entity.getRequireBy()));

        titles.add("Assigned To");
        values.add(entity.getAssignedPersonName());

        titles.add("Pending For");
        // String concatenation turns a pending count of 3 into "3 days".
        values.add(entity.getPendingFor() + " days");

        titles.add("Category");
        values.add(entity.getCategoryName());

        if (!StringUtil.isNullOrEmpty(entity.getSubCategoryName())) {
            titles.add("Sub Category");
            values.add(entity.getSubCategoryName());
        }

        titles.add("Severity Level");
        values.add(entity.getSeverityName());

        titles.add("Notes");
        values.add(entity.getNotes());



        // The closed date row is added only for tickets that carry a closed date.
        if (entity.getClosedDate() != null) {
            titles.add("Closed Date");
            values.add(DateTimeHelper.DATE_FORMAT.format(entity.getClosedDate()));
        }

        bundle.putStringArrayList("TicketKey", titles);
        bundle.putStringArrayList("TicketValues", values);
        
        TicketViewFragment viewFragment = new TicketViewFragment();
        viewFragment.setArguments(bundle);
        // The final true argument to showFragment differs from the false passed by
        // onEditTicketClick; its meaning lives in BaseFragment.
        showFragment(viewFragment, getResources().getString(R.string.view_detail_title), true);
    }

    public void onEditTicketClick(TicketMyTicketModel entity) {
        // TicketRaiseTicket.create builds the edit screen from the same ticket model.
        showFragment(TicketRaiseTicket.create(entity),"Edit Task",false);
    }

    /**
     * Converts one server model into a row; Integer fields that may be null are read into int
     * locals with -1 as the fallback, because unboxing null would throw. For example, a null
     * pendingFor with status 2 gives pending -1 and status 2.
     */
    public DisplayData getData(TicketMyTicketModel ticketMyTicketModelView){
        int pending = -1;
        if (ticketMyTicketModelView.getPendingFor() != null) {
            pending = ticketMyTicketModelView.getPendingFor();
        }
        int status = -1;
        if (ticketMyTicketModelView.getTicketStatus() != null) {
            status = ticketMyTicketModelView.getTicketStatus();
        }
        // severity stays empty unless the ticket status is non-null, and is passed as the
        // constructor's severity_Name argument.
        String severity = "";
        if (ticketMyTicketModelView.getTicketStatus() != null) {
            severity = ticketMyTicketModelView.getSeverityName();
        }

        // Argument order matters: requestDate comes before requireBy, matching the constructor's
        // parameter order rather than the field declaration order.
        return new DisplayData(ticketMyTicketModelView.getTicketNumber(),
                ticketMyTicketModelView.getCategoryName(),
                ticketMyTicketModelView.getSubCategoryName(),
                ticketMyTicketModelView.getRequestDate(),
                ticketMyTicketModelView.getRequireBy(),
                ticketMyTicketModelView.getSeverityName(),
                ticketMyTicketModelView.getAssignedPersonName(),
                status,
                pending,
                ticketMyTicketModelView.getNotes(),
                severity,
                ticketMyTicketModelView
        );
    }

    /**
     * One adapter row: a snapshot of the fields the list shows, plus the full model in data for
     * click handlers. As a non-static inner class it holds a reference to the enclosing fragment.
     */
    public class DisplayData implements Serializable {
        String ticketNumber,category,subcategory,severity,assignTo,severity_Name;
        Date requireBy,requestDate;
        int ticketStatus,pending;
        String notes;

        public TicketMyTicketModel data;
        List<Attachment> attachments;
        public DisplayData(String ticketNumber, String category, String subcategory, Date requestDate, Date requireBy, String severity, String assignTo, int ticketStatus, int pending, String notes, String severity_Name, TicketMyTicketModel data) {
            this.ticketNumber = ticketNumber;
            this.category = category;
            this.subcategory = subcategory;
            this.severity = severity;
            this.requestDate = requestDate;
            this.ticketStatus = ticketStatus;
            this.assignTo = assignTo;
            this.data = data;
            this.requireBy = requireBy;
            this.pending = pending;
            this.notes = notes;
            this.severity_Name = severity_Name;
            // data must be non-null, because its attachment list is read during construction.
            this.attachments = data.getAttachmentsList();
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getCategory() {
            return category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getSeverity() {
            return severity;
        }

        public String getSeverityName() {
            return severity_Name;
        }

        public Date getRequireBy() {
            return requireBy;
        }
        public Date getRequestDate() {
            return requestDate;
        }

        public int getTicketStatus() {
            return ticketStatus;
        }
        public int getPending() {
            return pending;
        }

        public String getNotes() {
            return notes;
        }

        public String getAssignTo() {
            return assignTo;
        }

        public TicketMyTicketModel getData() {
            return data;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "MyTicket onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
        if (requestCode == ADD_TICKET_ENTRY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The list is cleared and the spinner shown before the fetch, so the reload
                // replaces the shown tickets.
                displayDataList.clear();
                Common.startLoading(getContext());
                loadMyTicketsFromServer();
            }
        }
    }
    /**
     * Debounces reloads: each call cancels any pending trigger and re-posts it with a one second
     * delay, so calls at 0 ms and 600 ms cause a single reload at 1600 ms. The query argument is
     * not read.
     */
    private void setSearchResultPost(String query){
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SERACH){
                displayDataList.clear();
                loadMyTicketsFromServer();
            }
        }
    };

}
