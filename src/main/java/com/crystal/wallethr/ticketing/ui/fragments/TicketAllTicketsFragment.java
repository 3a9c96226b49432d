/*
 * Shows a paged list of tickets loaded from the ticket web service and opens one ticket's details
 * in another screen. Each page is requested with the number of tickets already held as its offset,
 * so a full reload first empties displayDataList and closedList, and infinite scrolling then
 * appends the next FETCH_ITEM_COUNT tickets. Every server model is wrapped in a DisplayData row,
 * and the adapter is handed either all loaded rows or only those with status 1000, depending on
 * isFilterActive. Swipe-to-refresh, a successful return from the detail screen and the delayed
 * search message all run the same reload path.
 */
package com.crystal.wallethr.ticketing.ui.fragments;

import android.app.Activity;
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
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.paginationListener.EndlessRecyclerViewScrollListener;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.ticketing.beans.MasterAttributesModel;
import com.crystal.wallethr.ticketing.beans.TicketAllTicketsModel;
import com.crystal.wallethr.ticketing.ui.adapter.TicketAllTicketsAdapter;
import com.crystal.wallethr.ticketing.web.TicketsWebService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.TicketStatusHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TicketAllTicketsFragment extends BaseFragment {

    public TicketAllTicketsFragment() {
        // Required empty public constructor
    }

    /**
     * Page size sent with every request; the offset is the count already loaded, so pages cover
     * tickets 0 to 9, then 10 to 19, and so on.
     */
    private static final int FETCH_ITEM_COUNT = 10;

    private static final String TAG = TicketAllTicketsFragment.class.getSimpleName();

    /**
     * Sent to the detail screen as its Call_From extra.
     */
    public static final int ALL_TICKETS_FRAGMENT_ID = 1117;
    /**
     * Request code for the detail screen; onActivityResult reloads only when a result arrives with
     * this code and RESULT_OK.
     */
    public static final int VIEWTICKETASSIGNTO = 1266;

    public static String ARG_PARAM1;
    public static String ARG_PARAM2;


    SwipeRefreshLayout swipeToRefresh;

    RecyclerView rv_allticket_list;


    /**
     * Every ticket loaded since the last reload, across all pages; its size is the offset for the
     * next request.
     */
    List<DisplayData> displayDataList;

    /**
     * Loaded tickets whose status is 1000, held as DisplayData objects separate from those in
     * displayDataList.
     */
    List<DisplayData> closedList;

    TicketAllTicketsAdapter allTicketsAdapter;

    LinearLayoutManager linearLayoutManager;

    Menu menu_option;

    /**
     * Chooses whether a finished load shows closedList or displayDataList.
     */
    boolean isFilterActive;

    String filter_status;
    int status_code = 0;

    boolean sort_date = true;

    String searchText;
    SearchView searchView;
    boolean onlyActive;

    //<editor-fold desc="Lifecycle Methods">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayDataList = new ArrayList<>();
        closedList = new ArrayList<>();
        // Sent with each request as the active-only flag.
        onlyActive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.ticket_all_ticket_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated TicketAllTicketsFragment");
        filter_status = "";
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // Each load path opens the loading indicator, here or in loadAllTicketsFromServer, and
        // both request callbacks close it with Common.closeConnection.
        Common.startLoading(getContext());
        rv_allticket_list = view.findViewById(R.id.rv_all_tickets);
        allTicketsAdapter = new TicketAllTicketsAdapter(displayDataList, TicketAllTicketsFragment.this);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        rv_allticket_list.setLayoutManager(linearLayoutManager);
        rv_allticket_list.setItemAnimator(new DefaultItemAnimator());
        rv_allticket_list.setAdapter(allTicketsAdapter);
        // The offset comes from displayDataList.size() rather than page, so after two full pages
        // the next call asks for tickets from 20 onward.
        rv_allticket_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Common.startLoading(getContext());
                Log.e(TAG, "onLoadMore called");
                loadAllTicketsDataFromServer(onlyActive, searchText);
            }
        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAllTicketsFromServer(onlyActive);
            }
        });

        loadAllTicketsFromServer(onlyActive);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public Activity getContext() {
        return getActivity();
    }
    //</editor-fold>

    //<editor-fold desc="Load Data Methods">
    private void loadAllTicketsFromServer(Boolean onlyActive) {
        // Both lists must be emptied before the request is sent, because the offset is read from
        // displayDataList.size(); clearing them first makes the reload start at zero and keeps old
        // rows from appearing twice.
        Common.startLoading(getContext());
        closedList.clear();
        displayDataList.clear();
        loadAllTicketsDataFromServer(onlyActive, searchText);
    }

    /**
     * One list row: copies of the fields the adapter shows, plus the source model in data. As an
     * inner class, each instance holds a reference to the fragment.
     */
    public class DisplayData implements Comparable<DisplayData> {

        public TicketAllTicketsModel data;
        String associateName;
        String category;
        String subcategory;
        String ticketNumber;
        String severity;
        Date requireBy;
        Date requestDate;
        int pending = 0;
        String notes;
        int ticketStatus;
        String assignTo;

        public DisplayData(String associateName, String category, String subcategory, String ticketNumber,
                           Date requestDate, Date requireBy, String severity, String assignTo, int ticketStatus, int pending, String notes, TicketAllTicketsModel data) {
            this.associateName = associateName;
            this.category = category;
            this.subcategory = subcategory;
            this.requestDate = requestDate;
            this.ticketNumber = ticketNumber;
            this.severity = severity;
            this.data = data;
            this.assignTo = assignTo;
            this.requireBy = requireBy;
            this.ticketStatus = ticketStatus;
            this.pending = pending;
            this.notes = notes;
        }

        public String getAssociateName() {
            return associateName;
        }


        public Date getDate() {
            return requestDate;
        }

        public void setDate(Date requestDate) {
            this.requestDate = requestDate;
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

        public String getSeverity() {
            return severity;
        }

        public Date getRequireBy() {
            return requireBy;
        }

        public Date getRequestDate() {
            return requestDate;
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

        /**
         * Orders rows by request date, oldest first; both rows need a non-null request date.
         */
        @Override
        public int compareTo(DisplayData o) {

            return this.getRequestDate().compareTo(o.getRequestDate());
        }
    }

    private void loadAllTicketsDataFromServer(Boolean onlyActive, String searchText) {

        TicketsWebService service = new TicketsWebService(getActivity());
        // Asks for FETCH_ITEM_COUNT tickets starting at the number already held, passing the
        // active-only flag and the current search text.
        service.GetAllTicketsFromServer(displayDataList.size(), FETCH_ITEM_COUNT, onlyActive, searchText, new RequestCompletedListenerWrapper<SyncResponse>(getActivity(), new RequestListener<SyncResponse>() {
            @Override
            public void onSuccess(String message, SyncResponse response) {

                // Unchecked: the raw response is taken to carry a list of ticket models.
                SyncResponse<List<TicketAllTicketsModel>> syncResponse = response;
                List<TicketAllTicketsModel> list = syncResponse.getData();

                List<DisplayData> displays = new ArrayList<>();
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                // getData is called twice, so displayDataList and the per-page list displays get
                // separate DisplayData objects for the same model.
                for (TicketAllTicketsModel model : list) {

                    displayDataList.add(getData(model));
                    displays.add(getData(model));
                }
                List<DisplayData> closedList = new ArrayList<>();
                // 1000 is the closed ticket status
                for (DisplayData data : getFilterList(displays, 1000)) {
                    // Qualified with the outer class because the local closedList above hides the
                    // field.
                    TicketAllTicketsFragment.this.closedList.add(data);
                }

                // The whole accumulated list goes to the adapter, not just the new page.
                if (isFilterActive) {
                    allTicketsAdapter.notifyFilter(TicketAllTicketsFragment.this.closedList);
                } else {
                    allTicketsAdapter.notifyFilter(displayDataList);
                }

            }

            @Override
            public void onError(String message, int errorCode) {
                Common.closeConnection(getContext());
                swipeToRefresh.setRefreshing(false);
                // A 403 code, or a message equal to the REQUEST_FORBIDDEN string, calls
                // Common.NewCookie; the null check keeps the string lookup from running when the
                // fragment has no activity.
                if (errorCode == 403 || (getContext() != null && getContext().getString(R.string.REQUEST_FORBIDDEN).equals(message))) {
                    Common.NewCookie(getContext());
                }
            }
        }));

    }
    //</editor-fold>

    public void onViewTicketComment(TicketAllTicketsModel model) {

        // keys and values are parallel lists: the label at each index describes the value at the
        // same index, so every optional row below adds to both lists or to neither.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add("Ticket Status");
        values.add(TicketStatusHelper.getTicketStatus(model.getTicketStatus()));
        keys.add("Ticket Number");
        values.add(model.getTicketNumber());
        keys.add("Requestor Code");
        values.add(model.getAssociateCode());
        keys.add("Requestor");
        values.add(model.getAssociateName());

        // Each of the five master attributes becomes a row only when present and given a non-empty
        // long name, which serves as its label.
        MasterAttributesModel attribute1 = model.getMasterAttributes1();
        if (attribute1 != null && StringUtil.isNullOrEmpty(attribute1.getLongName()) == false) {
            keys.add(attribute1.getLongName());
            values.add(attribute1.getValue());
        }

        MasterAttributesModel attribute2 = model.getMasterAttributes2();
        if (attribute2 != null && StringUtil.isNullOrEmpty(attribute2.getLongName()) == false) {
            keys.add(attribute2.getLongName());
            values.add(attribute2.getValue());
        }

        MasterAttributesModel attribute3 = model.getMasterAttributes3();
        if (attribute3 != null && StringUtil.isNullOrEmpty(attribute3.getLongName()) == false) {
            keys.add(attribute3.getLongName());
            values.add(attribute3.getValue());
        }

        MasterAttributesModel attribute4 = model.getMasterAttributes4();
        if (attribute4 != null && StringUtil.isNullOrEmpty(attribute4.getLongName()) == false) {
            keys.add(attribute4.getLongName());
            values.add(attribute4.getValue());
        }

        MasterAttributesModel attribute5 = model.getMasterAttributes5();
        if (attribute5 != null && StringUtil.isNullOrEmpty(attribute5.getLongName()) == false) {
            keys.add(attribute5.getLongName());
            values.add(attribute5.getValue());
        }

        keys.add("Request Date");
        // The request date is always listed, while the closed date further down is listed only
        // when set.
        values.add(DateTimeHelper.DATE_FORMAT.format(model.getRequestDate()));
        keys.add("Assigned To");
        values.add(model.getAssignedPersonName());
        keys.add("Pending For");
        // The pending count followed by the text of R.string.days; the resource lookup needs an
        // attached activity.
        values.add(model.getPendingFor() + getContext().getResources().getString(R.string.days));
        keys.add("Category");
        values.add(model.getCategoryName());
        if (!StringUtil.isNullOrEmpty(model.getSubCategoryName())) {
            keys.add("Sub Category");
            values.add(model.getSubCategoryName());
        }
        keys.add("Severity Level");
        values.add(model.getSeverityName());
        keys.add("Notes");
        values.add(model.getNotes());

        if(model.getClosedDate() != null) {
            keys.add("Closed Date");
            values.add(DateTimeHelper.DATE_FORMAT.format(model.getClosedDate()));
        }

        // The ticket id is sent as a string, so getTicketId() must not be null; AssignedTo is put
        // only when an assigned person id exists.
        Intent intent = new Intent(getActivity(), ViewTicketAssignToActivity.class);
        intent.putStringArrayListExtra("TicketKey", keys);
        intent.putStringArrayListExtra("TicketValues", values);
        intent.putExtra("Call_From", ALL_TICKETS_FRAGMENT_ID);
        intent.putExtra("TicketRaiser", false);
        intent.putExtra("TicketID", model.getTicketId().toString());
        intent.putExtra("AssociateID", model.getAssociateId());
        intent.putExtra("TicketStatus", model.getTicketStatus());
        Log.e("AssignTo", "AssignTo " + model.getAssignedPersonId());
        if (model.getAssignedPersonId() != null) {
            intent.putExtra("AssignedTo", model.getAssignedPersonId());
        } else Log.e("AssignTo", "AssignTo else " + model.getAssignedPersonId());
        intent.putExtra("CanComment", model.getCanComment());
        intent.putExtra("CanReAssign", model.getCanReAssign());
        intent.putExtra("attachment", (Serializable) model.getAttachmentsList());

        // Started for a result so that a RESULT_OK return triggers a fresh reload in
        // onActivityResult.
        startActivityForResult(intent, VIEWTICKETASSIGNTO);
    }

    /**
     * Builds a new DisplayData on every call and keeps the model itself in the row's data field.
     */
    public DisplayData getData(TicketAllTicketsModel model_data) {
        DisplayData data = new DisplayData(model_data.getAssociateName(), model_data.getCategoryName(), model_data.getSubCategoryName(),
                model_data.getTicketNumber(), model_data.getRequestDate(), model_data.getRequireBy(), model_data.getSeverityName(), model_data.getAssignedPersonName(), model_data.getTicketStatus(), model_data.getPendingFor(), model_data.getNotes(), model_data);
        return data;
    }


    //<editor-fold desc="Filter Methods">
    public void statusFilter(int statuscode, Boolean sort_date, List<DisplayData> list) {
        List<DisplayData> closedList = new ArrayList<>();
        if (list != null) {
            List<DisplayData> filterlist = getFilterList(list, statuscode);
            for (int i = 0; i < filterlist.size(); i++) {
                DisplayData data = filterlist.get(i);
                closedList.add(data);
            }
            allTicketsAdapter.notifyFilter(closedList);
        } else {
            List<DisplayData> isNew = getFilterList(displayDataList, statuscode);
            if (sort_date != null) {
                if (sort_date == true)
                    Collections.sort(isNew);
                else Collections.sort(isNew, Collections.reverseOrder());
            }
            allTicketsAdapter.notifyFilter(isNew);
        }
    }

    /**
     * Returns the rows whose ticketStatus equals status, or every row when status is 0: for three
     * rows with statuses 1, 1000 and 1000, status 1000 yields two rows and status 0 yields all
     * three. The same DisplayData objects are returned, not copies.
     */
    private List<DisplayData> getFilterList(List<DisplayData> list, int status) {
        List<DisplayData> filterList = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).ticketStatus == status) {
                DisplayData data = list.get(j);
                data.setDate(data.requestDate);
                filterList.add(data);
            } else if (status == 0) {
                DisplayData data = list.get(j);
                data.setDate(data.requestDate);
                filterList.add(data);
            }
        }
        return filterList;
    }
    //</editor-fold>

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the detail screen reloads; other codes are logged and
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
        if (requestCode == VIEWTICKETASSIGNTO && resultCode == Activity.RESULT_OK) {
            loadAllTicketsFromServer(onlyActive);
        }
    }

    //<editor-fold desc="Handler Methods">
    private final int TRIGGER_SERACH = 1;
    /**
     * One second.
     */
    private final long SEARCH_TRIGGER_DELAY_IN_MS = (1000 * 1);
    /**
     * Built without a looper argument, so it uses the looper of the thread that creates the
     * fragment and handles its messages there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TRIGGER_SERACH) {
                loadAllTicketsFromServer(onlyActive);
            }
        }
    };

    private void setSearchResultPost(String text) {
        // Debounces searches: each call drops any pending trigger and schedules a new one a second
        // later, so five calls within half a second lead to a single reload, one second after the
        // last call.
        handler.removeMessages(TRIGGER_SERACH);
        handler.sendEmptyMessageDelayed(TRIGGER_SERACH, SEARCH_TRIGGER_DELAY_IN_MS);
    }
    //</editor-fold>

}
