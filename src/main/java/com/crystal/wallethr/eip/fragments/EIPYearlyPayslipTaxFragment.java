/*
 * Lists one year's pay entries as cards and lets the user queue PDF downloads of each month's
 * payslip or tax sheet through the system DownloadManager. The entries arrive as a serialized list
 * in the fragment arguments. On every resume, loadData rebuilds year_paySlip_List_All from them,
 * sorted by month name, and the adapter draws its rows straight from that shared list. onResume
 * also posts an audit-log record naming this screen. Each download URL joins the LoginService base
 * URL and user code with the company id from the first stored ApiMyInfo row. The adapter also
 * holds service-based download methods that track one in-flight request per kind and open the
 * fetched file.
 */
package com.crystal.wallethr.eip.fragments;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.IBackListener;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.FileTypeHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.pay.ApiPayDetails;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.google.gson.Gson;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EIPYearlyPayslipTaxFragment extends Fragment implements IBackListener {

    /**
     * Bundle key that createFragment writes the entry list under and loadData reads it back from.
     */
    private final static String TYPE = "PAYSLIP_YEAR";

    public static final String TAG = EIPYearlyPayslipTaxFragment.class.getSimpleName();
    private EIPApiDataService service;
    private Adapter adapter;
    private ListView list;
    /**
     * Rows the adapter shows. loadData clears and refills it, and getCount, getItem and getView
     * read it directly, so it must be refilled before notifyDataSetChanged.
     */
    private ArrayList<ApiPayDetails> year_paySlip_List_All = new ArrayList<>();
    /**
     * Raw list taken from the arguments. It keeps its previous value when no arguments are
     * present, and starts empty.
     */
    private ArrayList<ApiPayDetails> year_paySlip_List = new ArrayList<>();
    /**
     * Working copy that loadData clears, fills and sorts by month before copying it into
     * year_paySlip_List_All.
     */
    private ArrayList<ApiPayDetails> monthWise_payslip_List = new ArrayList<>();
    private TextView yearValue;
    /**
     * Set false just before a service download starts and true when its callback finishes. It is
     * checked after the service call returns, so the progress dialog is skipped when the callback
     * has already run.
     */
    private boolean requestCompleted = false;
    ProgressDialog mProgressDialog;
    /**
     * Ids returned by DownloadManager.enqueue, appended in click order. refid below holds only the
     * most recent one.
     */
    ArrayList<Long> lists= new ArrayList<>();
    private DownloadManager downloadManager;
    /**
     * Overwritten on every download click. It only carries the URL from parse to the
     * DownloadManager.Request built right after.
     */
    private Uri Download_Uri;
    private long refid;


    /**
     * The list goes into the bundle with putSerializable, so it survives fragment re-creation and
     * is read back in loadData under the same TYPE key.
     */
    public static EIPYearlyPayslipTaxFragment createFragment (ArrayList<ApiPayDetails> list)
    {
        EIPYearlyPayslipTaxFragment fragment = new EIPYearlyPayslipTaxFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TYPE, list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Built here so downloadTaxSheet and downloadPayslip can use it later. It is bound to the
        // activity present at creation.
        service = new EIPApiDataService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.eip_yearpayslip_layout, container, false);

        yearValue = layout.findViewById(R.id.year_value);
        list = layout.findViewById(R.id.list);
        adapter = new Adapter(getActivity());
        list.setAdapter(adapter);
        list.setDividerHeight(0);

        // Fetched once per view creation. The click handlers use it to enqueue requests, so it
        // must exist before any row is tapped.
        downloadManager = (DownloadManager) getActivity().getSystemService(getActivity().DOWNLOAD_SERVICE);

        return layout;
    }

    /**
     * Set only when the company table has rows. Otherwise it stays null, and String.valueOf in
     * onResume then gives the text "null" for the audit record.
     */
    private List<CompanyItemModel> CompanyName;
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and clears its lists first, so returning to the screen rebuilds the
        // rows without stacking copies.
        loadData();


        LoginService loginService = LoginService.getInstance();

        try {
            // Reads every company row, since all filters are null. A read failure is only logged,
            // and the audit post below still runs.
            List<CompanyItemModel> CompanyMobileLog = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            if(CompanyMobileLog.size() > 0){
                CompanyName = CompanyMobileLog;
            }

        } catch (Exception e) {
            CrystalLog.e(TAG, "MobileAuditLog Error", e);
        }



        // The audit record is sent only when a session exists. It carries the company list as
        // text, the user code and TAG as the page, serialized with Gson and posted to
        // /Api/MobileAuditLog.
        if (loginService.getSessionInfo() != null) {
            String baseUrl = loginService.getBaseURL().replace(":443", "");
            String AssociateCode = loginService.getUserCode();
            String cid = loginService.getSessionInfo().get("cid");
            String CName = String.valueOf(CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(CName);
            auditLogMobile.setAssociateId(AssociateCode);
            auditLogMobile.setCurrentPage(TAG);
            Gson gson = new Gson();
           String p = gson.toJson(auditLogMobile);
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", p, false);
        }

    }

    /**
     * The entries pass through Common.removeDuplicates before and after sorting. The result lands
     * in year_paySlip_List_All, and the adapter is told to redraw.
     */
    private void loadData() {

        monthWise_payslip_List.clear();
        year_paySlip_List_All.clear();
        // Without the TYPE argument, the earlier contents of year_paySlip_List are reused.
        if (getArguments() != null && getArguments().containsKey(TYPE)) {
            year_paySlip_List = (ArrayList<ApiPayDetails>) getArguments().getSerializable(TYPE);
        }

        monthWise_payslip_List.addAll(Common.removeDuplicates(year_paySlip_List));
        // Order the payslips from January to December
        Collections.sort(monthWise_payslip_List, new Comparator<ApiPayDetails>() {
            @Override
            public int compare(ApiPayDetails s1, ApiPayDetails s2) {

                // Compares by calendar position. "March" (2) against "January" (0) gives 2, so
                // January comes first. Names not recognised map to -1 and sort ahead of January.
                int monthA = getMonthIndex(s1.getMonth());
                int monthB = getMonthIndex(s2.getMonth());

                return monthA - monthB;
            }
        });
        year_paySlip_List_All.addAll(Common.removeDuplicates(monthWise_payslip_List));

        // The header shows the year of the first sorted entry. With no entries the header text is
        // left unchanged.
        if(year_paySlip_List_All.size()> 0) {
            yearValue.setText(getString(R.string.Payslips_tax) + year_paySlip_List_All.get(0).getYear());
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Case-insensitive match of a full English month name to 0–11. "MAY" lowers to "may" and
     * returns 4. Abbreviations such as "Jan" return -1. The name must be non-null because
     * toLowerCase is called on it.
     */
    private int getMonthIndex(String monthName) {
        String[] months = {
                "january", "february", "march", "april", "may", "june",
                "july", "august", "september", "october", "november", "december"
        };

        monthName = monthName.toLowerCase();
        for (int i = 0; i < months.length; i++) {
            if (monthName.equals(months[i])) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button hands off to the activity's back handling, then still passes the item to
        // super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onBackPressed() {
        // Pops one entry from this fragment's child back stack and reports the press as consumed.
        // It returns false when the stack is empty so the host can handle the back press.
        FragmentManager fragmentManager = getChildFragmentManager();
        int slides = fragmentManager.getBackStackEntryCount();

        if (slides > 0) {
            fragmentManager.popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds year_paySlip_List_All rows to cards. Each card gets two download buttons. The adapter
     * also carries the in-flight request state and progress dialog used by the service-based
     * downloads.
     */
    public class Adapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The item whose tax sheet or payslip request is in flight, compared by reference. Each is
         * cleared in its callback so the same row can be requested again.
         */
        ApiPayDetails lastTaxSheet = null;
        ApiPayDetails lastApiPayDetails = null;
        private ProgressDialog dialog;
        public Adapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return year_paySlip_List_All.size();
        }

        @Override
        public Object getItem(int position) {
            return year_paySlip_List_All.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,  View view, ViewGroup parent) {
            View row;
            if (view == null) {
                row = inflater.inflate(R.layout.eip_payslips_of_year_card_layout, parent, false);
            } else {
                row = view;
            }

            ApiPayDetails paySlip = (ApiPayDetails) getItem(position);

            // Formats net pay in the Indian English currency style, with the rupee symbol and that
            // locale's grouping.
            NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));


            Button btnViewPayslip = row.findViewById(R.id.btn_view_payslip);
            Button btnViewTaxsheet = row.findViewById(R.id.btn_view_tax_sheet);

            // The handler captures this row's position and entry. The payslip is queued when
            // either isHasPayslip or getShowPayslip is true. Otherwise the click does nothing
            // silently, unlike the tax-sheet button.
            btnViewPayslip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paySlip.isHasPayslip() || paySlip.getShowPayslip()) {

                        // Stored in the fragment-level field rather than a local.
                        loginService = LoginService.getInstance();
                        ApiPayDetails tempTaxSheet = (ApiPayDetails) adapter.getItem(position);
                        // lastApiPayDetails is set only by downloadPayslip. This returns early
                        // while that method has the same entry in flight.
                        if (lastApiPayDetails == tempTaxSheet) {
                            return;
                        }
                        // Nothing is downloaded without a stored ApiMyInfo row; getEmployeeInfo
                        // returns null when none can be read.
                        ApiMyInfo employeeInfo = getEmployeeInfo();
                        if (employeeInfo == null) {
                            return;
                        }
                        int companyId = employeeInfo.getCompanyId();

                        if (loginService.getSessionInfo() != null) {
                            String baseUrl = loginService.getBaseURL().replace(":443", "");
                            String AssociateCode = loginService.getUserCode();
                            Log.d("Download_test", "Download_test: " + baseUrl + "/Modules/EIP/Pay/PayslipNew?AssociateCode=" + AssociateCode + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());

                            // The id parameter is the month and year joined with no separator. For
                            // example, "April" and 2023 give id=April2023.
                            Download_Uri = Uri.parse(baseUrl + "/Modules/EIP/Pay/PayslipNew?AssociateCode=" + AssociateCode + "&CompanyId=" + companyId + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());
                            Log.d("123456", "Download_test: " + baseUrl + "/Modules/EIP/Pay/PayslipNew?AssociateCode=" + AssociateCode + "&CompanyId=" + companyId + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());
                            String strdate = String.valueOf(DateFormat.format("MMM dd yyyy", new Date()));
                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                            // Allowed over mobile data and Wi-Fi but not while roaming.
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            request.setAllowedOverRoaming(false);
                            request.setTitle("WalletHr_Payslip.pdf");
                            request.setDescription("WalletHr_Payslip.pdf");
                            request.setVisibleInDownloadsUi(true);
                            // The path under the public Downloads folder is fixed, so every
                            // payslip download here targets the same file name, whatever the
                            // month.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "" + "/WalletHr/" + "WalletHr_Payslip" + ".pdf");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.allowScanningByMediaScanner();
                            // This second visibility call replaces the one above, so the
                            // notification stays after the download completes.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // enqueue returns at once with an id. The transfer runs in the system
                            // service, and the toast only confirms it was queued.
                            refid = downloadManager.enqueue(request);
                            lists.add(refid);
                            Util.showToast(getActivity(), "Downloading...", Toast.LENGTH_LONG);

                        }
                    }
                }
            });
            btnViewTaxsheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the payslip button, but against the TaxsheetNew path and file
                    // name. It proceeds on isHasTaxsheet or getShowPF and shows a toast when
                    // neither holds.
                    if (paySlip.isHasTaxsheet() || paySlip.getShowPF()) {


                        loginService = LoginService.getInstance();
                        ApiPayDetails tempTaxSheet = (ApiPayDetails) adapter.getItem(position);
                        if (lastApiPayDetails == tempTaxSheet) {
                            return;
                        }
                        ApiMyInfo employeeInfo = getEmployeeInfo();
                        if (employeeInfo == null) {
                            return;
                        }
                        int companyId = employeeInfo.getCompanyId();

                        if (loginService.getSessionInfo() != null) {
                            String baseUrl = loginService.getBaseURL().replace(":443", "");
                            String AssociateCode = loginService.getUserCode();
                            Log.d("Download_test", "Download_test: " + baseUrl + "/Modules/EIP/Pay/TaxsheetNew?AssociateCode=" + AssociateCode + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());

                            Download_Uri = Uri.parse(baseUrl + "/Modules/EIP/Pay/TaxsheetNew?AssociateCode=" + AssociateCode + "&CompanyId=" + companyId + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());

                            String strdate = String.valueOf(DateFormat.format("MMM dd yyyy", new Date()));
                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            request.setAllowedOverRoaming(false);
                            request.setTitle("WalletHr_TaxSheet.pdf");
                            request.setDescription("WalletHr_TaxSheet.pdf");
                            request.setVisibleInDownloadsUi(true);
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "" + "/WalletHr/" + "WalletHr_TaxSheet" + ".pdf");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            refid = downloadManager.enqueue(request);
                            lists.add(refid);
                            Util.showToast(getActivity(), "Downloading...", Toast.LENGTH_LONG);
                        }

                    }else {
                        Util.showToast(getActivity(), "Taxsheet not available", Toast.LENGTH_LONG);
                    }

                }
            });

            // Visibility is set on every bind because rows are recycled. Each button must be reset
            // in both directions, or a reused card would keep the previous row's state.
            if (paySlip.getHasPayslip() == true) {
                btnViewPayslip.setVisibility(View.VISIBLE);
            } else {
                btnViewPayslip.setVisibility(View.GONE);
            }

            if (paySlip.getHasTaxsheet() == true) {
                btnViewTaxsheet.setVisibility(View.VISIBLE);
            } else {
                btnViewTaxsheet.setVisibility(View.GONE);
            }

            TextView txTitlemonth = row.findViewById(R.id.textTitleMonth);
            // When the month is null the text is not touched.
            if(paySlip.getMonth() != null){
                txTitlemonth.setText(paySlip.getMonth());
            }

            TextView netpay = row.findViewById(R.id.textNetpay);
            // A missing net pay shows the plain text "0.0" rather than a currency-formatted zero.
            if(paySlip.getNetPay() != null){
                netpay.setText(currencyFormatter.format(paySlip.getNetPay()));
            } else {
                netpay.setText("0.0");
            }

            return row;
        }

        /**
         * Repeats the payslip button's download steps for a given entry and position. It differs
         * in showing a "Payslip not available" toast when neither flag is set.
         */
        private void DownloadPayslip(ApiPayDetails paySlip, int position) {

            if(paySlip.isHasPayslip() || paySlip.getShowPayslip()) {


                loginService = LoginService.getInstance();
                ApiPayDetails tempTaxSheet = (ApiPayDetails) adapter.getItem(position);
                if (lastApiPayDetails == tempTaxSheet) {
                    return;
                }
                int companyId = getEmployeeInfo().getCompanyId();

                if (loginService.getSessionInfo() != null) {
                    String baseUrl = loginService.getBaseURL().replace(":443", "");
                    String AssociateCode = loginService.getUserCode();
                    Log.d("Download_test", "Download_test: " + baseUrl + "/Modules/EIP/Pay/PayslipNew?AssociateCode=" + AssociateCode + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());

                    Download_Uri = Uri.parse(baseUrl + "/Modules/EIP/Pay/PayslipNew?AssociateCode=" + AssociateCode + "&CompanyId=" + companyId + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());
                    Log.d("123456", "Download_test: " + baseUrl + "/Modules/EIP/Pay/PayslipNew?AssociateCode=" + AssociateCode + "&CompanyId=" + companyId + "&id=" + tempTaxSheet.getMonth() + tempTaxSheet.getYear());

                    String strdate = String.valueOf(DateFormat.format("MMM dd yyyy", new Date()));
                    DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle("WalletHr_Payslip.pdf");
                    request.setDescription("WalletHr_Payslip.pdf");
                    request.setVisibleInDownloadsUi(true);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "" + "/WalletHr/" + "WalletHr_Payslip" + ".pdf");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    refid = downloadManager.enqueue(request);
                        lists.add(refid);
                    Util.showToast(getActivity(), "Downloading...", Toast.LENGTH_LONG);

                }
            } else {
                Util.showToast(getActivity(), "Payslip not available", Toast.LENGTH_LONG);
            }
        }


        /**
         * Fetches the tax sheet through the data service instead of DownloadManager and opens it
         * when it arrives. A repeat request for the entry already in flight is ignored.
         */
        protected void downloadTaxSheet(View view, int position, int id) {
            final ApiPayDetails requestTaxSheet = (ApiPayDetails)
                    adapter.getItem(position);
            if (lastTaxSheet == requestTaxSheet) {
                return;
            }

            // Records this entry as the current request before the call. The callbacks compare
            // against it, so a result for an entry that is no longer current is dropped.
            lastTaxSheet = requestTaxSheet;
            requestCompleted = false;
            // Captured once at call time. If the fragment was detached then, the callbacks skip
            // the dialog and UI work.
            final Context context = getActivity();

            if (service.DownloadTaxSheet(requestTaxSheet, new RequestListener<File>() {
                @Override
                public void onSuccess(String response, File result) {
                    // Ignore results of a request that is no longer the current one
                    if (lastTaxSheet != requestTaxSheet) {
                        return;
                    }

                    if (context == null) {
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    try {
                        // Opens the downloaded file with an intent built for its type. With no app
                        // to handle it, a toast is shown instead of crashing.
                        startActivity(FileTypeHelper.getIntentForFile(context, result));
                    } catch (ActivityNotFoundException ex) {
                        Util.showToast(context, getString(R.string.no_app_for_taxsheet), Toast.LENGTH_LONG);
                    }
                    requestCompleted = true;
                    lastTaxSheet = null;
                }

                @Override
                public void onError(String error, int statusCode) {
                    if (lastTaxSheet != requestTaxSheet) {
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    // A 404 shows the file-missing text. Any other status shows the error text
                    // passed to the callback.
                    if (statusCode == 404) {
                        DialogHelper.showDialog(context, null, getString(R.string.file_missing));
                    } else {
                        DialogHelper.showDialog(context, null, error);
                    }
                    lastTaxSheet = null;
                    requestCompleted = true;
                }
            })) {
                // The dialog is shown only when the service accepted the request and no callback
                // has already finished it. This avoids a dialog that nothing would dismiss.
                if (!requestCompleted) {
                    if (context != null) {
                        // The dialog is indeterminate and cancelable, titled with the sheet label
                        // plus month and year. Its reference is kept so either callback can
                        // dismiss it.
                        dialog = ProgressDialog.show(context,
                                getString(R.string.taxsheet) + requestTaxSheet.getMonth()
                                        + " " + requestTaxSheet.getYear(),
                                getString(R.string.downloading),
                                true, true);
                    }
                }
            }
        }

        /**
         * Download a Pay Slip
         *
         * @param view the view
         * @param position the position
         * @param id the item id
         */
        protected void downloadPayslip(View view, int position, long id) {
            // Mirrors downloadTaxSheet, using lastApiPayDetails, the payslip service call and the
            // payslip strings. Here requestCompleted is set before the dialog is dismissed.
            final ApiPayDetails requestApiPayDetails = (ApiPayDetails)
                    adapter.getItem(position);
            if (lastApiPayDetails == requestApiPayDetails) {
                return;
            }
            lastApiPayDetails = requestApiPayDetails;
            requestCompleted = false;
            final Context context = getActivity();

            if (service.DownloadPaySlip(requestApiPayDetails, new RequestListener<File>() {
                @Override
                public void onSuccess(String response, File result) {
                    // Ignore results of a request that is no longer the current one
                    if (lastApiPayDetails != requestApiPayDetails) {
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    requestCompleted = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    try {
                        startActivity(FileTypeHelper.getIntentForFile(context, result));
                    } catch (ActivityNotFoundException ex) {
                        Util.showToast(context, getString(R.string.no_app_for_payslip), Toast.LENGTH_LONG);
                    }
                    lastApiPayDetails = null;
                }

                @Override
                public void onError(String error, int statusCode) {
                    if (lastApiPayDetails != requestApiPayDetails) {
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    requestCompleted = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;

                    if (statusCode == 404) {
                        DialogHelper.showDialog(context, null, getString(R.string.payslip_missing));
                    } else {
                        DialogHelper.showDialog(context, null, error);
                    }
                    lastApiPayDetails = null;
                }
            })) {
                if (!requestCompleted) {
                    if (context != null) {
                        dialog = ProgressDialog.show(context,
                                getString(R.string.payslip) + requestApiPayDetails.getMonth()
                                        + " " + requestApiPayDetails.getYear(),
                                getString(R.string.downloading),
                                true, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the first stored ApiMyInfo row, or null when the table is empty, the read returns
     * null, or the read throws. The exception is only logged. The helper is closed in the finally
     * block on every path.
     */
    private ApiMyInfo getEmployeeInfo() {
        DataSetHelper<WalletDatabase> helper = null;
        ApiMyInfo info = null;


        try {
            try {
                helper = WalletDatabase.getHelper(getActivity());
                List<ApiMyInfo> list = helper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
                if (list != null && list.size() >= 1) {
                    info = list.get(0);
                }
            } catch (Exception ex) {
                CrystalLog.e(TAG, "Error fetching MyInfo from db: " + ex);
            }
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return info;
    }

    /**
     * Assigned from LoginService.getInstance() by the download click handlers and DownloadPayslip.
     * onResume uses its own local instance instead.
     */
    private LoginService loginService;
}
