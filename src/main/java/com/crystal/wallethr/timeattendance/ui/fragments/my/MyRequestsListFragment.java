/*
 * Shows the user's own requests of one type as dashboard cards. Each resume starts a ManualSync
 * with the event-type sync plus the one sync that matches the request type. Both outcomes end in
 * showData, which asks AttendanceMyRequestService for the stored cards of that type and refreshes
 * the list. The card list is shared with CardAdapter and with each CardDismissal it hands out, so
 * a card can remove itself and redraw the list. The request type string also becomes the action
 * bar title.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceExcessTimeService;
import com.crystal.wallethr.timeattendance.service.AttendanceMyRequestService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.service.AttendanceTimeLogService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's own time attendance requests of one type ("Events", "Field Punch",
 * "Regularization" or "ExcessTime"), after syncing that type from the server. Each request is
 * its own card, whose cancel or delete action takes it off the list.
 */
public class MyRequestsListFragment extends BaseFragment {

    private static final String TAG = "MyRequestsListFragment";
    private static final String REQUEST_ID = "REQUEST_ID";
    /**
     * These four values pick the sync in getAllRequests and are passed unchanged to
     * getRequestsData; matching ignores case.
     */
    public static final String REQUEST_EVENTS = "Events";
    public static final String REQUEST_FIELDPUNCH = "Field Punch";
    public static final String REQUEST_REGULARIZATION = "Regularization";
    public static final String REQUEST_EXCESSTIME = "ExcessTime";

    /**
     * Stays null when there are no arguments, and showData then does nothing.
     */
    public String requestId;
    /**
     * Created in onCreate and shared with the adapter and every CardDismissal.
     */
    public List<AbstractDashboardCard> dashboardCardList;
    private ListView requestList;
    private TextView emptyView;
    private CardAdapter adapter;

    /**
     * The request type is kept in the arguments, so it survives the fragment being recreated.
     */
    public static MyRequestsListFragment create(String requestId) {
        MyRequestsListFragment fragment = new MyRequestsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_ID, requestId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the type stays null and the title is set to null.
        if (getArguments() != null) {
            requestId = getArguments().getString(REQUEST_ID);
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            // The title is the raw request type, for example "Field Punch".
            activity.getSupportActionBar().setTitle(requestId);
        }
        dashboardCardList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ta_my_requests_list, container, false);
        requestList = view.findViewById(R.id.requestList);
        emptyView = view.findViewById(R.id.empty_view);
        // The adapter is created along with the view, so emptyView is already found when it is
        // first notified.
        adapter = new CardAdapter();
        requestList.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a request added or changed elsewhere shows on return.
        getAllRequests();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After going back, the call still falls through to super, whose result is returned.
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getAllRequests() {
        // The loading indicator is closed in both sync callbacks.
        Common.startLoading(getContext());
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncFailed() {
                Common.closeConnection(MyRequestsListFragment.this.getContext());
                if (getActivity() != null) {
                    Util.showToast(getActivity(), getString(R.string.unable_to_refresh), android.widget.Toast.LENGTH_SHORT);
                }
                // Stored cards are still shown after a failed sync; showData checks for detachment
                // itself.
                showData();
            }

            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyRequestsListFragment.this.getContext());
                showData();
            }
        };
        List<SyncTask> tasks = new ArrayList<>();
        // Event cards look up their category and type names, so event types come first.
        tasks.add(new AttendanceEventService(getActivity()).getEventTypeSyncHelper().getSyncTask(getActivity(), sync, false));
        // A type matching none of the four syncs only event types, but showData still reads
        // whatever is stored for it.
        if (REQUEST_EVENTS.equalsIgnoreCase(requestId)) {
            tasks.add(new AttendanceRequestService(getActivity()).getMyRequestSyncHelper().getSyncTask(getActivity(), sync, false));
        } else if (REQUEST_FIELDPUNCH.equalsIgnoreCase(requestId)) {
            tasks.add(new AttendanceTimeLogService(getActivity()).getFieldPunchSyncHelper().getSyncTask(getActivity(), sync, false));
        } else if (REQUEST_REGULARIZATION.equalsIgnoreCase(requestId)) {
            tasks.add(new AttendanceRegularizationService(getActivity()).getMySyncHelper().getSyncTask(getActivity(), sync, false));
        } else if (REQUEST_EXCESSTIME.equalsIgnoreCase(requestId)) {
            tasks.add(new AttendanceExcessTimeService(getActivity()).getMySyncHelper().getSyncTask(getActivity(), sync, false));
        }
        sync.start(tasks);
    }

    /**
     * Reads what the sync stored for this request type.
     */
    private void showData() {
        // Skipped when the fragment is detached or has no type, because the service needs the
        // activity.
        if (getActivity() == null || requestId == null) {
            return;
        }
        dashboardCardList.clear();
        // The list is replaced as a whole, so cards are always exactly what the service returns
        // now.
        dashboardCardList.addAll(new AttendanceMyRequestService(getActivity()).getRequestsData(requestId));
        adapter.notifyDataSetChanged();
    }

    /**
     * One card per row, built fresh for each row so that a card never shows another's state.
     * The card gets this adapter in its CardDismissal, so a dismissed card leaves the list at once.
     */
    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dashboardCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return dashboardCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored, so each call builds a fresh card view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbstractDashboardCard card = dashboardCardList.get(position);
            // The dismissal gets the shared list, this adapter and the position, so the card can
            // remove its own entry and trigger a redraw.
            return card.getView(getActivity(), new CardDismissal(dashboardCardList, this, position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // emptyView is null until onCreateView has run.
            if (emptyView != null) {
                emptyView.setVisibility(dashboardCardList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
