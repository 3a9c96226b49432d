/*
 * Lists the company's policies, fetched through the data service, and opens or downloads the one
 * the user taps. Each resume and each refresh calls loadData(true), which asks the service for all
 * policies and passes this fragment as the listener. onSuccess then replaces the list and notifies
 * the adapter. onError shows the status and may open a maintenance screen or renew the cookie.
 * Tapping a row builds a policy view URL from the session's base URL. Policies not flagged as
 * downloaded open in the PDF viewer, and the rest are queued with the system download manager.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.PdfViewerActivity;
import com.crystal.wallethr.NewScreens_March_2022.ServerUnderMaintenanceActivity;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.eip.beans.files.ApiPolicy;
import com.crystal.wallethr.eip.services.EIPApiDataService;
import com.crystal.wallethr.util.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EIPPoliciesFragment extends BaseFragment implements
		RequestListener<List<ApiPolicy>>, OnItemClickListener  {

	
	
	// Logger Tag
	public static final String TAG = "EIPPoliciesFragment";
	
    EIPApiDataService service; // Data Service
    PoliciesAdapter mAdapter; // List Adapter
    ListView mListView; // List
    List<ApiPolicy> mPoliciesList; // Policies List
    protected ProgressDialog progressDialog; // Progress Dialog
    private Uri Download_Uri;
    private LoginService loginService;
    /**
     * Set by both onSuccess and onError and never reset here, so once any reply has arrived, later
     * refreshes no longer start the loading indicator.
     */
    private boolean requestCompleted  = false;
	private String CompanyName;
	/**
	 * Holds the previously tapped policy so that onItemClick can ignore a repeat tap on the same
	 * object.
	 */
	ApiPolicy lastPolicy = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Setting the option menu
		setHasOptionsMenu(true);
		
		// Bind Adapter
		mAdapter = new PoliciesAdapter(getActivity());
		
		// Data Services
		service = new EIPApiDataService(getActivity());
		
		// Create list
		mPoliciesList = new ArrayList<ApiPolicy>();
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        // Inflate the view
        View layout = inflater.inflate(R.layout.eip_list_layout, container,
                false);

        // List
		mListView = (ListView) layout.findViewById(R.id.card_list);
		mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Kept in a field declared near the end of the class because onItemClick needs it to
        // enqueue policy downloads.
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        
        return layout;
    }
    
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Set the Title
		setTitle(getString(R.string.policies));
		
		// Populate Data
		populateData();
		
	}
	
	 @Override
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	
		 // Call super
		 super.onCreateOptionsMenu(menu, inflater);
	 }
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 
		 if (item.getItemId() == R.id.action_refresh)
			 
			 onRefershClicked(); // On Refresh Clicked
		
		 return super.onOptionsItemSelected(item);
	 }
	 
	// Policies Web Request
		@Override
		public void onSuccess(String status, List<ApiPolicy> result) {
			// Set the flag
			requestCompleted = true;
			// Close Connection
			Common.closeConnection(getContext());

			// Clearing before addAll makes each successful reply replace the shown policies rather
			// than append to them.
			mPoliciesList.clear();

			mPoliciesList.addAll(result);

			// Notify list
			mAdapter.notifyDataSetChanged();

		}

		@Override
		public void onError(String status, int errorCode) {
			// Set the flag
			requestCompleted = true;
			Common.closeConnection(getContext());
			DialogHelper.showDialog(getActivity(),null,status);
			// The dialog is shown first, then a 503 code additionally opens the maintenance
			// screen.
			if(errorCode==503){
				startActivity(new Intent(getActivity(),ServerUnderMaintenanceActivity.class));
			}
			// Checked separately from the 503 case, so a forbidden status text or a 403 code asks
			// Common for a new cookie regardless of the other branch.
			if(status.equals(getString(R.string.REQUEST_FORBIDDEN))||errorCode==403){
				Common.NewCookie(getActivity());
			}
		}

		/**
	     * Get the Policies
		 **/
		private void populateData() {
			
            // Get Data
            onRefershClicked();
		}
		
		// Method called when refreshing the data
		public void loadData(boolean toRefresh) {
			
			// Initial load; show progress only when a request was started
			if (service.getAllPolicies(toRefresh, this)) {

				// Progessive Dialog / progress dialog
				if (!requestCompleted) {

	                // Reached only when getAllPolicies reported a request was started and no
	                // earlier callback has set requestCompleted.
	                Common.startLoading(getContext());

	            }
			}
		}
    /**
     * On Refresh Clicked
     **/
    private void onRefershClicked() {
        // Get data
        loadData(true);
    }

		/**
		 * Policies Adapter
		 * */
		public class PoliciesAdapter extends BaseAdapter {
			
			private LayoutInflater inflater;
			
			public PoliciesAdapter(Context context) {
				inflater = LayoutInflater.from(context);
			}
			
			/* (non-Javadoc)
			 * @see android.widget.Adapter#getCount()
			 */
			@Override
			public int getCount() {
				// The adapter reads mPoliciesList directly, so it shows changes only after
				// notifyDataSetChanged, as onSuccess calls it.
				return mPoliciesList.size();
			}

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getItem(int)
			 */
			@Override
			public Object getItem(int position) {
				return mPoliciesList.get(position);
			}

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getItemId(int)
			 */
			@Override
			public long getItemId(int position) {
				return position;
			}

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// Recycled rows are reused, so every field set below must be set on each call to
				// avoid showing a stale row's data.
				if(convertView == null) 
					convertView = inflater.inflate(R.layout.eip_list_item, parent, false);
				
				// View Holder
				ViewHolderMap holder = ViewHolderMap.getViewHolder(convertView);
				
				TextView textTitle =  holder.getTextView(R.id.item_name);			
				
				ApiPolicy item  = (ApiPolicy) getItem(position);

				
				textTitle.setText(item.getPolicyName());
				// Alternates backgrounds by position: rows 0, 2 and 4 take the even colour, and
				// rows 1 and 3 take the odd colour.
				if (position % 2 == 0)
					convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
				else
					convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
				
				return convertView;
			}
			
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		String data_folder = Environment.DIRECTORY_DOWNLOADS;
		String fileToRename = "WalletHr_Policy.pdf";

		ApiPolicy item= (ApiPolicy) mAdapter.getItem(position);
		// This is a reference comparison, so only the same policy object as the previous tap is
		// ignored, not an equal copy of it.
		if(lastPolicy == item){
			return;
		}

		lastPolicy=item;

		loginService = LoginService.getInstance();
		 // Without session info no URL can be built, so the tap does nothing further.
		 if (loginService.getSessionInfo()==null) {
			 return;
		 }
		 String baseUrl = loginService.getBaseURL().replace(":443","");
		loginService.getUserCode();

		Log.d("Download_test","Download_test: "+baseUrl+ "/Modules/EIP/Policy/PolicyNewView?id=" +item.getId() );
		// The policy's id goes in the query string, for example id=7 gives
		// ".../PolicyNewView?id=7".
		Download_Uri = Uri.parse(baseUrl+ "/Modules/EIP/Policy/PolicyNewView?id=" +item.getId() );

		// A null flag and a false flag both open the PDF viewer, and only a true flag falls
		// through to the download request below.
		if(item.getDownloaded()!=null) {

			if (item.getDownloaded().booleanValue() == false)
				{

				// The viewer reads these static fields, so they are set before the activity is
				// started.
				PdfViewerActivity.isPdf = true;
				PdfViewerActivity.pdfUrl = String.valueOf(Download_Uri);
				Intent in = new Intent(getActivity(), PdfViewerActivity.class);
				getActivity().startActivity(in);
				return;
			}

		   }
		else
			{
				PdfViewerActivity.isPdf = true;
				PdfViewerActivity.pdfUrl = String.valueOf(Download_Uri);
				Intent in = new Intent(getActivity(), PdfViewerActivity.class);
				getActivity().startActivity(in);
				return;
			}


		String date = String.valueOf(DateFormat.format("MMM dd yyyy", new Date()));

		// The download may use mobile data or Wi-Fi but not roaming, and it is saved under the
		// public Downloads folder as WalletHr/WalletHr_Policy.pdf, so each policy is given that
		// same file name.
		DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setTitle(fileToRename);
		request.setDescription(fileToRename);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalPublicDir(data_folder, "/WalletHr/" + fileToRename);

		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(1);
		// enqueue returns the id of the queued download, and that id is recorded in lists.
		refid  = downloadManager.enqueue(request);
		lists.add(refid);
		Util.showToast(getActivity(), "Downloading...", Toast.LENGTH_LONG);

	}

	/**
	 * Assigned in onCreateView, which runs before any row can be tapped.
	 */
	private DownloadManager downloadManager;
	private long refid;
	ArrayList<Long> lists=new ArrayList<>();

	private ProgressDialog dialog;
}
