package com.crystal.wallethr.eip.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.IBackListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows one net-pay total per year, built from the synced payslips; tapping a year hides this list
 * and opens a child fragment with that year's payslips.
 */
public class EIPPayslipTaxFragment extends BaseFragment implements IBackListener, OnItemClickListener {

    public static final String TAG = "EIPPayslipTaxFragment";

    /**
     * Every active pay detail from the last load, unfiltered; it is the source for both lists
     * below.
     */
    private ArrayList<ApiPayDetails> all_paySlip_List = new ArrayList<ApiPayDetails>();
    /**
     * Payslips of the year last tapped that have showPayslip set; it is rebuilt on each tap and
     * passed to the child fragment.
     */
    private ArrayList<ApiPayDetails> year_paySlip_List = new ArrayList<ApiPayDetails>();
    /**
     * One summary per year, sorted ascending; the adapter reads this list directly, so list
     * positions map to its indexes.
     */
    private ArrayList<ApiPayDetails> payslip_year_List = new ArrayList<ApiPayDetails>();

    private ListView list; // List
    private Adapter adapter; // List Adapter
    private View layoutFrame; // Frame for holding Fragments
    private View parentLayout; // Parent Layout
    private EIPApiDataService service; // Data Service
    private ProgressDialog progressDialog; // Progress Dialog
    private TextView textLastSync;
    private TextView empty_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Setting the option menu
        setHasOptionsMenu(true);

        // Bind List Adapter
        adapter = new Adapter(getActivity());

        // Data Services
        service = new EIPApiDataService(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the view
        View view = inflater.inflate(R.layout.eip_paydetails_layout, container, false);

        // List
        list = (ListView) view.findViewById(R.id.list);
        list.setDividerHeight(0);

        // Layout
        layoutFrame = view.findViewById(R.id.layoutHRReport);
        parentLayout = view.findViewById(R.id.parentLayout);

        textLastSync = (TextView) view.findViewById(R.id.textLastSync);

        // Set empty view if any
        empty_view = (TextView) view.findViewById(R.id.empty_view);

        // Set the list properties
        list.setAdapter(adapter);
        list.setDividerHeight(0);
        list.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Set the Title
        setTitle(getString(R.string.salary_details));

        // Populate Data
        populateData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            onRefershClicked(); // On Refresh Clicked
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Get the Object
        ApiPayDetails item = payslip_year_List.get(position);

        // Check item
        if ((item.getYear() == null) || (Integer.toString(item.getYear()).length() == 0)) return;

        // Clear the list
        year_paySlip_List.clear();

        // Get List of items for the selected year
        for (int i = 0; i < all_paySlip_List.size(); i++) {

            // Get the pay slip db object
            ApiPayDetails p = all_paySlip_List.get(i);

            // Check item
            if ((!item.getYear().equals(p.getYear())) || (!p.getShowPayslip())) continue;
            // add item to list
            year_paySlip_List.add(p);
        }

        // Adjust layout Height / Width
        layoutFrame.setVisibility(View.VISIBLE);
        // The child fragment is shown in layoutFrame, so the year list is hidden while it is open.
        parentLayout.setVisibility(View.GONE);

        // Create Details Fragment
        showFragment(EIPYearlyPayslipTaxFragment.createFragment(year_paySlip_List), "", true);


    }

    /**
     * Back always restores the year list layout first. It returns true only when a child entry was
     * popped; false lets the activity handle back itself.
     */
    @Override
    public boolean onBackPressed() {

        // Get Child Manager
        FragmentManager manager = getChildFragmentManager();

        // Adjust layout Height / Width
        layoutFrame.setVisibility(View.GONE);
        parentLayout.setVisibility(View.VISIBLE);

        // Pop Back Stack for Back Stack Entry Count > 0
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }

        return false;
    }

    /**
     * Get the Pay Slip Details Item
     **/
    private void populateData() {
        // Runs on every onResume, so each return to this screen starts a fresh sync.
        onRefershClicked(); // Get Data
    }

    /**
     * On Refresh Clicked
     **/
    private void onRefershClicked() {

        // Start Loading
        Common.startLoading(getContext());

        // Data Helper
        final Context context = getActivity().getApplicationContext();

        // On failure only the loading indicator is closed and the current list stays as it is. On
        // success the list is rebuilt from the database.
        ManualSync sync = new ManualSync(getActivity()) {

            @Override
            protected void syncFailed() {
                Common.closeConnection(EIPPayslipTaxFragment.this.getContext());
            }

            @Override
            protected void syncCompleted() {
                // Close connection
                Common.closeConnection(EIPPayslipTaxFragment.this.getContext());
                if (!EIPPayslipTaxFragment.this.isAdded()) {
                    return;
                }
                // Clear List
                payslip_year_List.clear();
                // Load List
                loadData();
                // Set Last Sync
                fillLastSync();
            }
        };

        List<SyncTask> tasks = new ArrayList<SyncTask>();

        tasks.add(service.getPayslipTaxPFSyncHelper().getSyncTask(context, sync, false));

        sync.start(tasks);

    }

    /**
     * Method to Show Toast
     **/
    private void showToast(String msg) {

        FragmentActivity activity = getActivity();

        if (activity != null)
            Util.showToast(activity, msg, Toast.LENGTH_SHORT);

    }

    // Fills the Last Sync data
    private void fillLastSync() {

        // Get Last Sync
        Date lastSync = service.getPayslipTaxPFLastSync();

        // Set the last sync
        if (lastSync == null)
            textLastSync.setText(R.string.not_yet_synced);
        else
            textLastSync.setText(Helper.formatLastSync(getActivity(), lastSync));

    }


    /**
     * Method to populate the list view
     **/
    private void loadData() {
        // Data Helper
        DataSetHelper helper = DataSetHelper.createDataSet(getActivity(), WalletDatabase.class);

        // Clear the list
        all_paySlip_List.clear(); // Pay Slip List
        // All three lists are emptied before reloading so repeated syncs do not duplicate rows.
        year_paySlip_List.clear();//Pay Slip Year
        payslip_year_List.clear();//Pay Slip List

        // Get the Database
        SQLiteDatabase database = null; // Database

        // The database is closed before the helper in finally, whether or not the query threw.
        try {

            // Get Database Connection
            database = helper.getReadableDatabase();
            all_paySlip_List.addAll(service.getActivePayDetails(helper, database)); // Add the list of pay details

        } catch (Exception e) {
            // Ignored; go on with whatever was loaded
        } finally {

            // Close Database connection
            if (database != null) database.close();

            // Close Helper
            if (helper != null) helper.close();
        }

        // Groups payslips by year. For example, 2022 payslips of 1000 and 1500 plus a 2023 payslip
        // of 800 give the entries 2022 = 2500 and 2023 = 800.
        HashMap<String, ApiPayDetails> map = new HashMap<String, ApiPayDetails>();

        for (ApiPayDetails paySlip : all_paySlip_List) { // all list value
            if (paySlip.getShowPayslip() == true) { //True value only not false(0)
                // The year is unboxed here, so a payslip marked for showing must carry a year.
                String empID = Integer.toString(paySlip.getYear());
                ApiPayDetails obj = map.get(empID);
                if (obj == null) {
                    obj = new ApiPayDetails();
                    obj.setNetPay(0D);
                    obj.setYear(Integer.parseInt(empID));
                    map.put(empID, obj);
                }
                // A null running total or payslip net pay counts as 0.0, so the year total keeps
                // what was summed. For example, 1000, then null, then 500 ends at 1500.
                if (obj.getNetPay()!=null&&paySlip.getNetPay()!=null) {
                    //Summary Salary Add
                    obj.setNetPay(obj.getNetPay() + paySlip.getNetPay());
                }else {
                    obj.setNetPay((obj.getNetPay() != null ? obj.getNetPay() : 0.0)
                            + (paySlip.getNetPay() != null ? paySlip.getNetPay() : 0.0));
                }
            }
        }

        //Hash value added in list fromat
        for (Map.Entry<String, ApiPayDetails> mapElement : map.entrySet()) {
            // HashMap iteration order is unspecified, so the list is sorted right after it is
            // filled.
            payslip_year_List.add(mapElement.getValue());
        }
        //Sort the year
        Collections.sort(payslip_year_List,
                new Comparator<ApiPayDetails>() {
                    @Override
                    public int compare(ApiPayDetails ap1, ApiPayDetails ap2) {
                        // Ascending by year, so the oldest year is at position 0.
                        return (ap1.getYear().compareTo(ap2.getYear()));
                    }
                });

        // Notify the list
        adapter.notifyDataSetChanged();

        // last sync
        fillLastSync();
    }

    // Class to hold the Card Layout
    public class Adapter extends BaseAdapter {

        private LayoutInflater inflater;

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return payslip_year_List.size();
        }

        @Override
        public Object getItem(int position) {
            return payslip_year_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Inflate the Layout
            if (convertView == null)
                convertView = inflater.inflate(R.layout.eip_payslip_year_card_layout, parent, false);

            // Text View
            ApiPayDetails item = (ApiPayDetails) getItem(position);

            // Indian English currency format, so 2500.0 is shown with the rupee symbol and two
            // decimals.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

            TextView textTitle1 = (TextView) convertView.findViewById(R.id.textTitleYear);
            textTitle1.setText(Integer.toString(item.getYear()));

            TextView textTitle2 = (TextView) convertView.findViewById(R.id.textTitleTotal);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append(Html.fromHtml("<font color='#333333'><b><i>NetPay:   </i></b></font>"));

            if (item.getNetPay() != null) {
                builder.append(format.format(item.getNetPay()));
            } else {
                // loadData always sets a net pay on each summary, so this unformatted fallback
                // only guards against a null value.
                builder.append("0.0");
            }
            textTitle2.setText(builder);

            // Set color code
            if (position % 2 == 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));

            return convertView;
        }

    }
}
