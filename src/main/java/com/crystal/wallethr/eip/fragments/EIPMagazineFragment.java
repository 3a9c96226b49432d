/*
 * A screen that lists EIP magazines and opens or downloads the one the user taps. Every onResume
 * shows a loading indicator, forces a refresh through EIPApiDataService.getAllMagazines, and posts
 * a mobile audit-log entry. The fragment is its own RequestListener: onSuccess replaces
 * mMagazinesList and refreshes MagazineAdapter, and onError closes the loader and handles
 * maintenance, forbidden and other errors. A tap builds the magazine's server URL from the
 * LoginService base URL. It passes that URL to PdfViewerActivity through static fields, or, when
 * the item is marked downloaded, enqueues it with DownloadManager.
 */
package com.crystal.wallethr.eip.fragments;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.NewScreens_March_2022.Model.AuditLogMobile;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.files.ApiMagazine;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EIPMagazineFragment extends BaseFragment implements
        RequestListener<List<ApiMagazine>>, AdapterView.OnItemClickListener {

    private static final String TAG = EIPMagazineFragment.class.getSimpleName();
    EIPApiDataService service;
    MagazineAdapter mAdapter;
    ListView mListView;
    List<ApiMagazine> mMagazinesList;
    /**
     * Set to true by either callback and never reset here; loadData reads it to decide whether to
     * close the loading indicator itself.
     */
    private boolean requestCompleted = false;
    private LoginService loginService;
    private Uri Download_Uri;
    private DownloadManager downloadManager;
    /**
     * Id returned by the most recent DownloadManager.enqueue; every id is also appended to lists.
     */
    private long refid;
    /**
     * Last tapped item, compared by reference so a repeated tap on the same object is ignored
     * until another item is tapped or the list is reloaded with new objects.
     */
    ApiMagazine lastMagazine = null;
    ArrayList<Long> lists = new ArrayList<>();
    private ProgressDialog dialog;
    private String CompanyName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter reads mMagazinesList lazily, and the list is created two lines below, before
        // onCreateView attaches the adapter to the ListView.
        mAdapter = new MagazineAdapter(getActivity());
        service = new EIPApiDataService(getActivity());
        mMagazinesList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eip_list_layout, container, false);

        mListView = (ListView) view.findViewById(R.id.card_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Obtained per view creation; onItemClick uses it only for items marked as downloaded.
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(getString(R.string.magazine));
        // Every resume triggers a forced network refresh, not just the first one.
        populateData();

        LoginService loginService = LoginService.getInstance();
        //Audit logs
        try {
            // Takes the first stored company row; if the table is empty, get(0) throws, the error
            // is logged and CompanyName keeps its earlier value, null on first resume.
            List<CompanyItemModel> CompanyName_list = WalletDatabase.getHelper(getActivity()).getTableHelper(CompanyItemModel.class).getList(null, null, null, null);
            CompanyName = CompanyName_list.get(0).getCompanyName();
        } catch (Exception ex) {
            CrystalLog.e(TAG, "MobileAuditLog Error", ex);
        }
        // The audit entry is posted only when a session exists.
        if (loginService.getSessionInfo() != null) {
            final String baseurl = loginService.getBaseURL().replace(":443", "");
            final String UserCode = loginService.getUserCode();
            final String cid = loginService.getSessionInfo().get("cid");
            // String.valueOf turns a null company name into the text "null" rather than failing.
            String CompanyName_audit = String.valueOf(CompanyName);
            AuditLogMobile auditLogMobile = new AuditLogMobile();
            auditLogMobile.setCompanyName(CompanyName_audit);
            auditLogMobile.setAssociateId(UserCode);
            auditLogMobile.setCurrentPage(TAG);
            String AuditLogMobileMarshall = new Gson().toJson(auditLogMobile);
            // Sends the serialized company name, user code and this class's simple name as the
            // current page.
            Common.postConnection(getActivity(), "/Api/MobileAuditLog", AuditLogMobileMarshall, false);

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            onRefershClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(String msg, List<ApiMagazine> data) {
        this.requestCompleted = true;
        Common.closeConnection(getContext());
        // Clearing and refilling the same list instance keeps the adapter bound to it, and the new
        // data replaces the old entirely.
        mMagazinesList.clear();
        mMagazinesList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMsg, int errorCode) {
        this.requestCompleted = true;
        Common.closeConnection(getContext());
        // A 503 opens the maintenance screen but does not return, so the checks below still run
        // and a dialog may also be shown.
        if (errorCode == 503) {
           Intent underMaintenance= new Intent(getActivity(), ServerUnderMaintenanceActivity.class);
           startActivity(underMaintenance);
        }
        // A 403 code, or the forbidden message text, renews the cookie and returns without showing
        // an error dialog.
        if (errorCode == 403 || getString(R.string.REQUEST_FORBIDDEN).equals(errorMsg)) {
            Common.NewCookie(getActivity());
            return;
        }
        DialogHelper.showDialog(getActivity(), null, errorMsg);
    }

    private void populateData() {
        onRefershClicked();
    }

    public void loadData(boolean forceRefresh) {
        // The boolean tells whether a server call was made. If it was and a callback has already
        // set requestCompleted, the method returns; otherwise it closes the loader at once. When
        // no server call is made, nothing here closes it.
        boolean serverCall = service.getAllMagazines(
                forceRefresh, this);
        if (serverCall) {
            if (this.requestCompleted) {
                return;
            } else {
                Common.closeConnection(getContext());
            }
        }
    }

    private void onRefershClicked() {
        // The loader is started before the request so that a callback firing at once can close it.
        Common.startLoading(getContext());
        loadData(true);
    }

    public class MagazineAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MagazineAdapter(final Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mMagazinesList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMagazinesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; a new row is inflated only when the ListView offers none to
            // reuse.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.eip_list_item,
                        parent, false);
            }
            ApiMagazine item = (ApiMagazine) getItem(position);
            ((TextView) convertView.findViewById(R.id.item_name))
                    .setText(item.getMagazineName());
            // Alternates row colours by index parity, e.g. position 4 gets the even colour and
            // position 5 the odd colour.
            if (position % 2 == 0) {
                convertView
                        .setBackgroundColor(getResources().getColor(R.color.even_list_color));
            } else {
                convertView
                        .setBackgroundColor(getResources().getColor(R.color.odd_list_color));
            }

            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ApiMagazine itemObject = (ApiMagazine) mAdapter.getItem(position);
        // lastMagazine is updated before the session check, so a tap made without a session still
        // blocks an immediate repeat tap on that item.
        if (lastMagazine == itemObject) {
            return;
        }

        lastMagazine = itemObject;
        this.loginService = LoginService.getInstance();
        if (this.loginService.getSessionInfo() != null) {
            //to replace :443 with an empty string
            final String baseurl = this.loginService.getBaseURL().replace(
                    ":443", "");
            final String UserCode = this.loginService.getUserCode();
            // Strips ":443" from the base URL, then appends the view path and "?id=" plus the
            // magazine id. A base ending in "host:443" therefore becomes
            // "host/Modules/EIP/Magazine/MagazineNewView?id=7" for id 7.
            String urlData = baseurl + "/Modules/EIP/Magazine/MagazineNewView" + "?id=" + itemObject.getId();
            Log.d("Download_test", "Download_test: " + urlData);
            this.Download_Uri = Uri.parse(urlData);
            // A null downloaded flag is treated as not downloaded, which leads to the viewer
            // branch.
            boolean isDownloaded = false;
            if (itemObject.getDownloaded() != null) {
                isDownloaded = itemObject.getDownloaded();
            }
            if (!isDownloaded) {
                // The viewer reads these static fields, so they must be set before the activity is
                // started.
                PdfViewerActivity.isPdf = true;
                PdfViewerActivity.pdfUrl = String.valueOf(Download_Uri);
                Intent in = new Intent(getActivity(), PdfViewerActivity.class);
                getActivity().startActivity(in);
                return;
            }
            String path = String.valueOf(DateFormat.format("MMM dd yyyy", new Date()));
            String userPath = "WalletHr_Magazine.pdf";
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setTitle(userPath);

            request.setDescription(userPath);
            request.setVisibleInDownloadsUi(true);

            // Every download uses the same title and the same file path under the public Downloads
            // folder in a WalletHr subfolder.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/WalletHr/" + userPath);
            request.setNotificationVisibility(0);
            request.allowScanningByMediaScanner();
            // This later call replaces the visibility set two lines above, so the notification
            // appears while running and on completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // enqueue returns the system download id; it is kept in refid and appended to lists.
            refid = downloadManager.enqueue(request);
            lists.add(refid);

            Util.showToast(getActivity(), "Downloading...", Toast.LENGTH_LONG);

        }

    }

}
