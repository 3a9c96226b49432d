/*
 * A screen that shows provident fund totals per year and opens a month-level view for a tapped
 * year. On each resume, onRefershClicked runs a ManualSync with the payslip/tax/PF sync task. On
 * completion, loadData reads active pay details from WalletDatabase and sums PF, EPF and FPF per
 * year for rows with showPF set. It sorts the yearly totals ascending and shows them through the
 * inner Adapter with Indian-locale currency. all_pfDetails_List holds the raw rows,
 * pfDetails_year_List the yearly totals the adapter shows, and year_pfDetails_List the rows of the
 * tapped year that are handed to EIPYearlyPFDetailsFragment.
 */
package com.crystal.wallethr.eip.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import com.crystal.wallethr.beans.CompanyItemModel;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.IBackListener;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.crystal.wallethr.core.sync.ManualSync;
import com.crystal.wallethr.core.sync.SyncTask;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.core.util.ViewHolderMap;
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

public class EIPPFFragment extends BaseFragment implements IBackListener {

	public static final String TAG = EIPPFFragment.class.getSimpleName();
	private Adapter adapter;
	private EIPApiDataService service;
	private ListView list;
	/**
	 * Raw pay-detail rows from the database, refilled by every loadData call and filtered again on
	 * each year tap.
	 */
	private ArrayList<ApiPayDetails> all_pfDetails_List = new ArrayList<>();
	/**
	 * One aggregated ApiPayDetails per year; this is the adapter's backing list.
	 */
	private ArrayList<ApiPayDetails> pfDetails_year_List = new ArrayList<>();
	/**
	 * Rows for the tapped year only, rebuilt on each tap before being passed to the detail
	 * fragment.
	 */
	private ArrayList<ApiPayDetails> year_pfDetails_List = new ArrayList<>();
	private View layoutFrame;
	private View parentLayout;
	private TextView textLastSync;
	private ProgressDialog progressDialog;
	private List<CompanyItemModel> CompanyName;
	TextView empty_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		adapter = new Adapter(getActivity());
		service = new EIPApiDataService(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.eip_pfdetails_layout, container,
				false);

		list = view.findViewById(R.id.list);
		empty_view = view.findViewById(R.id.empty_view);
		this.layoutFrame = view.findViewById(R.id.layoutHRReport);
		this.parentLayout = view.findViewById(R.id.parentLayout);
		this.textLastSync = view.findViewById(R.id.textLastSync);
		list.setAdapter(adapter);
		list.setDividerHeight(0);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.pf_details));
		populateData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			onRefershClicked();
		} else if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private void populateData() {
		onRefershClicked();
	}

	private void onRefershClicked() {
		Common.startLoading(getContext());
		// The sync task is built with the application context, while ManualSync itself gets the
		// activity.
		Context applicationContext = getActivity().getApplicationContext();
		ManualSync manualSync = new ManualSync(getActivity()) {

			@Override
			protected void syncFailed() {
				Common.closeConnection(EIPPFFragment.this.getContext());
				// Both callbacks close the loader first, then stop if the fragment is no longer
				// added, because the rest touches views and resources.
				if (!EIPPFFragment.this.isAdded()) {
					return;
				}
				fillLastSync();
				EIPPFFragment.this.showToast(getString(R.string.unable_to_refresh));
			}

			@Override
			protected void syncCompleted() {
				Common.closeConnection(EIPPFFragment.this.getContext());
				if (!EIPPFFragment.this.isAdded()) {
					return;
				}
				// The displayed totals are cleared before reloading, so a failure inside loadData
				// leaves an empty list rather than stale totals.
				pfDetails_year_List.clear();
				loadData();
				fillLastSync();
			}
		};
		List<SyncTask> syncTasks = new ArrayList<SyncTask>();
		syncTasks.add(service.getPayslipTaxPFSyncHelper().getSyncTask(
				applicationContext, manualSync, false));
		Common.startLoading(getContext());
		manualSync.start(syncTasks);
	}

	private void showToast(String message) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Util.showToast(activity, message, Toast.LENGTH_SHORT);
		}
	}

	private void fillLastSync() {
		// A null last-sync date shows the not-yet-synced text; otherwise Helper formats the date.
		Date lastSync = this.service.getPayslipTaxPFLastSync();
		if (lastSync == null) {
			textLastSync.setText(R.string.not_yet_synced);
		} else {
			textLastSync
					.setText(Helper.formatLastSync(getActivity(), lastSync));
		}
	}

	private void loadData() {
		DataSetHelper dsHelper = DataSetHelper.createDataSet(getActivity(),
				WalletDatabase.class);
		this.all_pfDetails_List.clear();
		this.pfDetails_year_List.clear();
		SQLiteDatabase db = null;
		try {
			db = dsHelper.getReadableDatabase();
			// Any read failure is swallowed, which leaves all_pfDetails_List empty and ends with
			// the empty view shown.
			this.all_pfDetails_List.addAll(this.service.getActivePayDetails(dsHelper, db));
		} catch (Exception e) {
			// ignore
		} finally {
			// The database and helper are closed in finally whether or not the read succeeded.
			if (db != null) {
				db.close();
			}
			if (dsHelper != null) {
				dsHelper.close();
			}
		}

		// Totals are keyed by the year's string form, and each value accumulates that year's
		// amounts.
		Map<String, ApiPayDetails> pfdetailsMap = new HashMap<>();

		for (ApiPayDetails pfdata : all_pfDetails_List
				) {

			if(!pfdata.getShowPF())
				continue;

			String year = Integer.toString(pfdata.getYear());


			ApiPayDetails pfdatadetails = pfdetailsMap.get(year);

			// A new year starts with all three amounts at zero, so null amounts on rows can be
			// skipped without leaving null totals.
			if (pfdatadetails == null) {
				pfdatadetails = new ApiPayDetails();
				pfdatadetails.setPFAmount(0.0);
				pfdatadetails.setEPFAmount(0.0);
				pfdatadetails.setFPFAmount(0.0);
				pfdatadetails.setYear(Integer.parseInt(year));
				pfdetailsMap.put(year, pfdatadetails);
			}

			// For example, two 2023 rows with PF 100 and 50 and EPF null give a 2023 total of PF
			// 150 and EPF 0.
			if (pfdata.getPFAmount() != null) {
				pfdatadetails.setPFAmount(pfdatadetails.getPFAmount() + pfdata.getPFAmount());
			}
			if (pfdata.getEPFAmount() != null) {
				pfdatadetails.setEPFAmount(pfdatadetails.getEPFAmount() + pfdata.getEPFAmount());
			}
			if (pfdata.getFPFAmount() != null) {
				pfdatadetails.setFPFAmount(pfdatadetails.getFPFAmount() + pfdata.getFPFAmount());
			}

		}

		// HashMap iteration order is arbitrary, which is why the list is sorted below.
		for (Map.Entry<String, ApiPayDetails> v : pfdetailsMap.entrySet()
				) {
			this.pfDetails_year_List.add(v.getValue());

		}

		// The empty view is shown when no row had showPF set, or when nothing was read.
		if(pfDetails_year_List.size()<=0)
		{
			empty_view.setVisibility(View.VISIBLE);
		}
		else{
			empty_view.setVisibility(View.GONE);
		}

		// Sorts ascending by year, so 2022 is listed before 2023.
		Collections.sort(pfDetails_year_List, new Comparator<ApiPayDetails>() {
			@Override
			public int compare(ApiPayDetails pay1, ApiPayDetails pay2) {
				return pay1.getYear().compareTo(pay2.getYear());
			}
		});

		this.adapter.notifyDataSetChanged();


		this.fillLastSync();
	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	public class Adapter extends BaseAdapter implements View.OnClickListener {

		private LayoutInflater inflater;

		public Adapter(final Context context) {

			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return pfDetails_year_List.size();
		}

		@Override
		public Object getItem(int position) {
			return pfDetails_year_List.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = this.inflater.inflate(
						R.layout.eip_pfdetails_year_card_layout, parent, false);
			}
			ApiPayDetails pfDetailsListModelPojo = (ApiPayDetails) getItem(position);

			// Indian English locale, so totals are formatted as Indian-style currency strings.
			Locale INLocale = new Locale("en", "IN");

			ViewHolderMap viewHolder = ViewHolderMap.getViewHolder(convertView);
			NumberFormat formatter = NumberFormat.getCurrencyInstance(INLocale);
			viewHolder.getTextView(R.id.textTitlePFYear).setText(Integer.toString(pfDetailsListModelPojo.getYear()));
			// The card shows the sum of the three amounts, e.g. PF 150, EPF 50 and FPF 0 display
			// as 200 in that currency format.
			viewHolder.getTextView(R.id.textTitlePFTotal).setText(
					formatter.format(pfDetailsListModelPojo.getPFAmount() + pfDetailsListModelPojo.getEPFAmount() + pfDetailsListModelPojo.getFPFAmount()));

			View outer = viewHolder.getView(R.id.outer);
			// The row position is stored on the view because one listener serves all rows, and
			// onClick reads it back to find the tapped year.
			Util.setPositionForView(outer, position);
			outer.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View view) {
			final int pos = Util.getPositionFromView(view);
			ApiPayDetails pfDetailsListModelPojo = (ApiPayDetails) getItem(pos);

			// Collects every raw row of the tapped year that has showPF set, matching the filter
			// used for the totals.
			year_pfDetails_List.clear();
			for (int i = 0; i < all_pfDetails_List.size(); i++) {

				ApiPayDetails months = all_pfDetails_List.get(i);
				if (pfDetailsListModelPojo.getYear().equals(months.getYear()) && months.getShowPF()) {
				year_pfDetails_List.add(all_pfDetails_List.get(i));
				}
			}

			// The report frame is made visible and the list layout hidden before the yearly
			// fragment is shown.
			layoutFrame.setVisibility(View.VISIBLE);
			parentLayout.setVisibility(View.GONE);
			showFragment(EIPYearlyPFDetailsFragment.createFragment(year_pfDetails_List),"",true);
		}

	}

}
