/*
 * Shows each leave type that has an opening balance as a meter of used days against its total,
 * plus a last-sync label. Every resume and every refresh tap starts a manual sync of the
 * leave-type service behind a loading indicator. When the sync completes, loadData asks the
 * service for leave types with a forced sync. The service answers through onSuccess or onError,
 * which close the indicator, refill the list the adapter reads and update the last-sync text. The
 * requestCompleted flag lets loadData skip the indicator when a callback has already delivered a
 * result.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.MeterView;
import com.crystal.wallethr.olms.beans.ApiLeaveType;
import com.crystal.wallethr.olms.services.LeaveTypeService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLeaveBalanceFragment extends BaseFragment implements RequestListener<List<ApiLeaveType>> {
    private LeaveAdapter adapter;
    private ListView listView;
    private LeaveTypeService service;
    /**
     * Backing store for LeaveAdapter, holding only the types that pass the opening-balance filter
     * in onSuccess.
     */
    private ArrayList<ApiLeaveType> list = new ArrayList<ApiLeaveType>();
    private TextView textLastSync;
    /**
     * Set by either callback; loadData checks it so it does not start the loading indicator once a
     * result has already arrived.
     */
    private boolean requestCompleted;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because onResume relies on the service through
        // onRefreshClicked and fillLastSync.
        service = new LeaveTypeService(getActivity());

        adapter = new LeaveAdapter();
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leave_balance_layout, container, false);

        listView = view.findViewById(R.id.list);
        textLastSync = view.findViewById(R.id.textLastSync);
        listView.setAdapter(adapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs a full sync on every resume, so coming back to the screen always refreshes
        // balances.
        onRefreshClicked();

    }


    private void fillLastSync() {
        Date lastSync = service.getLastSync();
        if (lastSync == null) {
            textLastSync.setText(R.string.not_yet_synced);
        } else {
            textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));
        }
    }


    private void loadData(boolean forceSync) {
        // A loading indicator is shown only when getLeaveTypes returns true and no callback has
        // yet marked the request complete.
        if (service.getLeaveTypes(forceSync, this)) {
            if (requestCompleted)
                return;
            Common.startLoading(getContext());

        }
    }


    @Override
    public void onSuccess(String requestId, List<ApiLeaveType> result) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        // Clearing first keeps repeated refreshes from duplicating rows. For example, a result of
        // three types where two have an opening gives two rows.
        list.clear();
        for (ApiLeaveType leaveType : result) {
            if (leaveType.getHasOpening()) {
                list.add(leaveType);
            }
        }
        adapter.notifyDataSetChanged();
        fillLastSync();
    }


    @Override
    public void onError(String requestId, int responseCode) {
        requestCompleted = true;
        Common.closeConnection(getContext());
        fillLastSync();

        // Forbidden is detected either by the request id string or by HTTP 403, and leads to a new
        // cookie. Any other error shows requestId as the dialog message.
        if (requestId.equals(getString(R.string.REQUEST_FORBIDDEN)) || responseCode == 403) {

            Common.NewCookie(getActivity());

        } else {
            DialogHelper.showDialog(getActivity(), null, requestId);
        }
    }



    private void onRefreshClicked() {
        Context applicationContext = getActivity().getApplicationContext();

        // When the sync completes, this closes the indicator, reloads with a forced fetch and
        // updates the label. A failed sync only closes the indicator.
        ManualSync sync = new ManualSync(getActivity()) {
            @Override
            protected void syncCompleted() {
                Common.closeConnection(MyLeaveBalanceFragment.this.getContext());

                loadData(true);
                fillLastSync();
            }

            @Override
            protected void syncFailed() {

                Common.closeConnection(MyLeaveBalanceFragment.this.getContext());
            }
        };

        List<SyncTask> taskList = new ArrayList<SyncTask>();
        // The list holds a single task, built from the service's sync helper with the application
        // context.
        taskList.add(service.getSyncHelper().getSyncTask(applicationContext, sync));

        // Started before sync.start so the indicator covers the whole sync; syncCompleted or
        // syncFailed closes it.
        Common.startLoading(getContext());
        sync.start(taskList);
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
        MenuItem menuItem = menu.findItem(R.id.action_help);
        menuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefreshClicked();
        }
        return super.onOptionsItemSelected(item);
    }


    private class LeaveAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LeaveAdapter() {
            super();
            inflater = LayoutInflater.from(getActivity());
        }


        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Object getItem(int position) {
            return list.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.leavetype_list_item, parent, false);
            }
            ViewHolderMap holderMap = ViewHolderMap.getViewHolder(convertView);

            //Position the Circle according to Available leaved days vs. Leaved used in this year
            ApiLeaveType type = (ApiLeaveType) getItem(position);

            holderMap.getTextView(R.id.text_decsription).setText(type.getDescription());
            MeterView meterView = (MeterView) holderMap.getView(R.id.meter);
            // The opening balance is the meter total unless it is zero, in which case credit days
            // are used. For example, opening 0, credit 12 and used 3 draws 3 of 12.
            if (type.getOpeningBalance().doubleValue() != 0.0) {
                meterView.setTotal(type.getOpeningBalance());
            } else {
                meterView.setTotal(type.getCreditDays());
            }
            meterView.setValue(type.getUsedLeaves()); //UsedLeaves
            meterView.setValueText("Used");
            // Formatted with the default locale's NumberFormat, so a closing balance of 7.5 shows
            // as "Closing(7.5)" in an English locale.
            holderMap.getTextView(R.id.text_balance).setText(
                "Closing(" + NumberFormat.getInstance().format(type.getClosingBalance()) + ")");

            // Recycled rows must always get text set, so a null or empty short name clears the
            // field instead of leaving the previous row's value.
            if (type.getShortName() == null || type.getShortName().length() == 0) {
                holderMap.getTextView(R.id.text_shortName).setText("");
            } else {
                holderMap.getTextView(R.id.text_shortName).setText("  " + type.getShortName().toUpperCase() + " ");
            }


            return convertView;
        }

    }

}
