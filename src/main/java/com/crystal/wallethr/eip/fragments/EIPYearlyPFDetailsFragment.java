/*
 * Shows one year of provident fund figures month by month. A list of pay detail records arrives
 * through the fragment arguments and is sorted into calendar order. Running PF, EPF and FPF totals
 * are then computed and handed with it to a list adapter, one row per month. Each resume rebuilds
 * the list and, when a login session exists, posts an audit log entry naming the company and user.
 * onCreateView must run before onResume, because loadData writes into the views it binds.
 */
package com.crystal.wallethr.eip.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.IBackListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class EIPYearlyPFDetailsFragment extends Fragment implements IBackListener{

    public static final String TAG = EIPYearlyPFDetailsFragment.class.getSimpleName();
    /**
     * Argument key under which createFragment stores the pay detail list and loadData reads it
     * back.
     */
    private static final String TYPE = "PAYSLIP_YEAR";
    private TextView yearValue;
    private ListView list;
    /**
     * List read from the arguments. It stays empty if the key is absent.
     */
    private ArrayList<ApiPayDetails> year_pfDetails_List = new ArrayList<>();
    /**
     * Sorted copy that the adapter reads for its row count and items, so row positions match the
     * cumulative list built from it.
     */
    private ArrayList<ApiPayDetails> year_pfDetails_sort_List = new ArrayList<>();
    private String CompanyName;
    /**
     * The list is stored as a Serializable, which ArrayList is, so it can be read back after the
     * fragment is recreated.
     */
    public static EIPYearlyPFDetailsFragment createFragment(ArrayList<ApiPayDetails> data) {

        EIPYearlyPFDetailsFragment fragment = new EIPYearlyPFDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eip_yearpfdetails_layout, container, false);
        yearValue = view.findViewById(R.id.year_value);
        list = view.findViewById(R.id.list);
        list.setDividerHeight(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the rows and running totals are rebuilt from the arguments each
        // time rather than accumulated.
        loadData();
        LoginService login = LoginService.getInstance();
        CompanyItemModel companyModel = null;
        try {
            // Takes the first row of the company table. An empty table makes get(0) throw; the
            // catch below then leaves CompanyName unchanged, which is null on a first resume.
            companyModel = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null).get(0);
            CompanyName = companyModel.getCompanyName();
        } catch (Exception e) {
            CrystalLog.e(TAG, "MobileAuditLog Error", e);
        }
        if (login.getSessionInfo() != null) {
            String url = login.getBaseURL().replace(":443", "") ;
            String user = login.getUserCode();
            String tokenId=login.getSessionInfo().get("cid");
            // When no company name was read, String.valueOf turns null into the text "null"
            // instead of throwing.
            String CompanyCode=String.valueOf(CompanyName);
            AuditLogMobile auditlogmob = new AuditLogMobile();
            auditlogmob.setCompanyName(CompanyCode);
            auditlogmob.setAssociateId(user);
            auditlogmob.setCurrentPage(TAG);
            String auditLog= new Gson().toJson(auditlogmob);
            // Sends the serialized audit entry, naming this fragment as the current page, to the
            // audit log endpoint.
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", auditLog,false);
        }
    }

    private void loadData() {
        if (getArguments() != null && getArguments().containsKey(TYPE)) {
            year_pfDetails_List = (ArrayList<ApiPayDetails>) getArguments().getSerializable(TYPE);
        }
        //Sort
        Comparator comparator = new Comparator<ApiPayDetails>() {
            @Override
            public int compare(ApiPayDetails lhs, ApiPayDetails rhs) {
                return getMonthIndex(lhs.getMonth()) - getMonthIndex(rhs.getMonth());
            }
        };

        // Collections.sort is stable, so records with the same month keep their incoming order.
        Collections.sort(year_pfDetails_List, comparator);

        // Clearing first keeps repeated resumes from appending duplicate rows.
        year_pfDetails_sort_List.clear();
        year_pfDetails_sort_List.addAll(year_pfDetails_List);

        if (year_pfDetails_List.size() > 0) {
            // The heading uses the year of the first record after sorting, assuming all records
            // share one year.
            yearValue.setText(getString(R.string.pf_yearly) + year_pfDetails_List.get(0).getYear());
        }
        ArrayList<Cummulative> cummulativeArrayList = new ArrayList<>();
        // Running sums over the sorted rows. A null amount adds nothing, so the previous total
        // carries forward. For example, PF values of 100, null and 50 give cumulative values of
        // 100, 100 and 150.
        Double pf = 0.0, epf = 0.0, fpf = 0.0;
        for (ApiPayDetails details :year_pfDetails_sort_List){
            Cummulative cummulative = new Cummulative();
            if(details.getPFAmount()!=null)
                 pf += details.getPFAmount();
            cummulative.setCummlativePF(pf);
            if(details.getEPFAmount()!=null)
                epf += details.getEPFAmount();
            cummulative.setCummlativeEPF(epf);
            if(details.getFPFAmount()!=null)
                fpf += details.getFPFAmount();
            cummulative.setCummlativeFPF( fpf);
            cummulativeArrayList.add(cummulative);
        }
        Adapter adapter = new Adapter(getActivity(),cummulativeArrayList);
        list.setAdapter(adapter);
    }

    /**
     * Matches a month name case-insensitively against English month names and returns its
     * zero-based position, or -1 if none matches.
     */
    private int getMonthIndex(String monthName) {
        String months[] = {"january", "february", "march", "april", "may", "june", "july",
                "august", "september", "october", "november", "december"};
        monthName = monthName.toLowerCase();
        for (int i=0; i<months.length; i++) {
            if (monthName.equals(months[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both cummulatives and year_pfDetails_sort_List are filled in the same loop, so they have the
     * same length and index i refers to the same month in each.
     */
    public class Adapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<Cummulative> cummulatives;
        public Adapter(Context context,ArrayList<Cummulative> cummulatives){
            inflater=LayoutInflater.from(context);
            this.cummulatives = cummulatives;
        }

        @Override
        public int getCount() {
            // The count comes from the sorted pay list, not from cummulatives; the two have equal
            // sizes.
            return year_pfDetails_sort_List.size();
        }

        @Override
        public Object getItem(int i) {
            return year_pfDetails_sort_List.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row only when there is no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.eip_pfdetails_of_year_card_layout, viewGroup, false);
            }
            ApiPayDetails apiPayDetails = (ApiPayDetails) getItem(i);
            ViewHolderMap holderMap = ViewHolderMap.getViewHolder(view);
            // Indian English currency format, which adds the rupee sign and Indian digit grouping.
            // It is created anew for each row.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            holderMap.getTextView(R.id.textTitleMonth).setText(apiPayDetails.getMonth());
            // The monthly total is formatted only when all three amounts are present. Otherwise a
            // plain unformatted "0.0" is shown.
            if (apiPayDetails.getPFAmount() != null && apiPayDetails.getEPFAmount() != null && apiPayDetails.getFPFAmount() != null) {
                Double payField =  apiPayDetails.getPFAmount()+ apiPayDetails.getEPFAmount()+ apiPayDetails.getFPFAmount();
                holderMap.getTextView(R.id.monthTotalPF).setText(getString(R.string.total_pf) + format.format(payField));
            } else {
                holderMap.getTextView(R.id.monthTotalPF).setText(getString(R.string.total_pf) +"0.0");
            }
            // Each amount falls back to a plain "0.0" when missing, without the currency symbol.
            if (apiPayDetails.getPFAmount() != null)
                holderMap.getTextView(R.id.month_value).setText(format.format(apiPayDetails.getPFAmount()));
            else
                holderMap.getTextView(R.id.month_value).setText("0.0");

            if (apiPayDetails.getEPFAmount() != null)
                holderMap.getTextView(R.id.epf_value).setText(format.format(apiPayDetails.getEPFAmount()));
            else
                holderMap.getTextView(R.id.epf_value).setText("0.0");

            if (apiPayDetails.getFPFAmount() != null)
                holderMap.getTextView(R.id.fpf_value).setText(format.format(apiPayDetails.getFPFAmount()));
            else
                holderMap.getTextView(R.id.fpf_value).setText("0.0");

                // Cumulative figures are taken from the same position as the row's pay record.
                holderMap.getTextView(R.id.cumulative_value).setText(format.format(cummulatives.get(i).getCummlativePF()));
                holderMap.getTextView(R.id.cepf_value).setText(format.format(cummulatives.get(i).getCummlativeEPF()));
            holderMap.getTextView(R.id.cfpf_value).setText(format.format(cummulatives.get(i).getCummlativeFPF()));

            // VPF is shown on its own and is left out of both the monthly total and the running
            // sums.
            if (apiPayDetails.getVPFAmount() != null)
                holderMap.getTextView(R.id.monthTotalVPF).setText(getString(R.string.total_vpf) + format.format(apiPayDetails.getVPFAmount()));
            else
                holderMap.getTextView(R.id.monthTotalVPF).setText(getString(R.string.total_vpf) + "0.0");
            return view;
        }
    }

    /**
     * Holds the three running totals up to and including one month's row.
     */
    private class Cummulative{
        private double cummlativePF;

        public double getCummlativePF() {
            return cummlativePF;
        }

        public void setCummlativePF(double cummlativePF) {
            this.cummlativePF = cummlativePF;
        }

        public double getCummlativeEPF() {
            return cummlativeEPF;
        }

        public void setCummlativeEPF(double cummlativeEPF) {
            this.cummlativeEPF = cummlativeEPF;
        }

        public double getCummlativeFPF() {
            return cummlativeFPF;
        }

        public void setCummlativeFPF(double cummlativeFPF) {
            this.cummlativeFPF = cummlativeFPF;
        }

        private double cummlativeEPF;
        private double cummlativeFPF;
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager childFragManager = getChildFragmentManager();
        if (childFragManager.getBackStackEntryCount() > 0) {
            childFragManager.popBackStack();
            return true;
        }
        return false;
    }
}
