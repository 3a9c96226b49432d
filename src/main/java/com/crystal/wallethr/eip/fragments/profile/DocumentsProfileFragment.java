/*
 * Lists the profile's documents and opens a tapped one in PdfViewerActivity. onCreateView takes
 * the list from the ApiProfile given to create(), and onResume attaches MagazineAdapter and the
 * click listener. onItemClick builds a download URL from the session's base URL, the encoded file
 * name and the associate code. That URL and a PDF flag reach the viewer through static fields of
 * PdfViewerActivity, which are set before the activity starts.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.CompanyDetails;
import com.crystal.wallethr.eip.beans.profile.Document;
import com.crystal.wallethr.eip.services.EIPApiDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentsProfileFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = DocumentsProfileFragment.class.getSimpleName();
    private static final String PROFILE = "AssociateProfile";
    /**
     * Null unless the fragment is built through create(); onCreateView and onItemClick both
     * dereference it.
     */
    private ApiProfile mProfile = null;

    ListView mListView;
    EIPApiDataService service;
    MagazineAdapter mAdapter;
    /**
     * Taken directly from the profile's document list and read by the adapter on each call; it may
     * be null.
     */
    List<Document> mMagazinesList;
    private ProgressDialog dialog;

    private DownloadManager downloadManager;
    private long refid;
    private Uri Download_Uri;
    ArrayList<Long> lists = new ArrayList<>();
    private boolean requestCompleted = false;
    private LoginService loginService;
    protected ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
        service = new EIPApiDataService(getActivity());
    }

    /**
     * Document last opened from this list.
     */
    Document lastMagazine = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.eip_list_layout, container, false);

        mListView = view.findViewById(R.id.card_list);

        // The profile must carry a documents object; only the list inside it may be null or empty.
        mMagazinesList = mProfile.getDocuments().getDocumentsList();

        // When there are no documents, the no-records layout is returned in place of the list
        // layout.
        if (mMagazinesList == null || (mMagazinesList != null && mMagazinesList.size()<=0)) {
            view = inflater.inflate(R.layout.no_records_found, container, false);
        }
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lastMagazine = null;
        // If the permission check fails, no adapter or click listener is attached, so taps do
        // nothing.
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            mAdapter = new MagazineAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Document magazine = (Document) mAdapter.getItem(i);
        // Compared by reference. lastMagazine is cleared in onResume, so a repeated tap is ignored
        // only until the screen is shown again after returning from the viewer.
        if (lastMagazine == magazine)
            return;
        lastMagazine = magazine;
        requestCompleted = false;

        getActivity();
        loginService = LoginService.getInstance();
        // A session is required; without one the user gets a toast and the viewer does not open.
        if(loginService.getSessionInfo()!=null){
            String url = loginService.getBaseURL();

            //Removing port info here.
            url = url.replace(":443", "");
            CompanyDetails companyInfo = mProfile.getCompanyInfo();
            String associateCode = companyInfo.getAssociateCode();
            String mUrl = magazine.getDocumentFile();
            Log.d("Download_test", "Download_test: " + url + ("/Modules/CoreHR/AssociateMaster/OpenDocumentNew?FileName=" + Uri.encode(mUrl) + "&AssociateCode="+associateCode));
            // The file name is URI-encoded, so spaces or '&' in it stay inside the FileName
            // parameter.
            Download_Uri =Uri.parse(url + ("/Modules/CoreHR/AssociateMaster/OpenDocumentNew?FileName=" + Uri.encode(mUrl) + "&AssociateCode="+associateCode));

            // Reset first because the flag is static and would otherwise keep its value from the
            // previous tap. For example, "offer.PDF" lowercases to contain ".pdf" and sets it
            // true, while "scan.jpg" leaves it false.
            PdfViewerActivity.isPdf=false;
            // The extension is checked without regard to case.
            if (mUrl.toLowerCase(Locale.ROOT).contains(".pdf")) {
                PdfViewerActivity.isPdf=true;
            }

            // Both static fields are set before startActivity, so they hold this document's values
            // when the viewer starts.
            PdfViewerActivity.pdfUrl = String.valueOf(Download_Uri);
            startActivity(new Intent(getActivity(), PdfViewerActivity.class));

        } else {
            Util.showToast(getActivity(), "Documents not available", Toast.LENGTH_LONG);
        }

    }

    /**
     * Adapter over mMagazinesList. It reads the fragment field on each call, so it follows
     * whatever list that field points to at the time.
     */
    public class MagazineAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MagazineAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The list may be missing when the profile has no documents
            return mMagazinesList == null ? 0 : mMagazinesList.size();
        }

        @Override
        public Object getItem(int position) {
            // No bounds or null check is done here; the list view only asks for positions below
            // getCount.
            return mMagazinesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when the list passes one, and inflates a new row only when
            // none is given.
            if (view == null) {
                view = inflater.inflate(R.layout.eip_list_item, parent, false);
            }

            Document magazine = ((Document) getItem(position));

            TextView titleView = (TextView) view.findViewById(R.id.item_name);
            String joiningDocumentName = magazine.getJoiningDocumentName();
            // Falls back to the file name when the display name is null or empty.
            if(joiningDocumentName!=null && !joiningDocumentName.isEmpty()){
                titleView.setText(magazine.getJoiningDocumentName());
            }else{
                titleView.setText(magazine.getDocumentFile());
            }


//If statement for alternate row color
            if(position%2 == 0){
                // Rows 0, 2 and 4 get even_list_color, and rows 1, 3 and 5 get odd_list_color. The
                // color is set on every call because a recycled row keeps the color of its
                // previous position.
                view.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            }else{
                view.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
            }
            return view;
        }
    }

    /**
     * Creates a new instance of this fragment for the given profile.
     * @param profile the apiProfile object
     * @return returns the instance object of this class.
     */
    public static DocumentsProfileFragment create(ApiProfile profile) {
        // The profile is stored as a Serializable under PROFILE for onCreate to read back.
        DocumentsProfileFragment fragment = new DocumentsProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROFILE, profile);
        fragment.setArguments(args);
        return fragment;
    }

}
