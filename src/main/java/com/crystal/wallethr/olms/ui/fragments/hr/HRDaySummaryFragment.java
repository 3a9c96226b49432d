/*
 * Shows an HR view of one day's attendance: a collapsible block of organisation-wide counts on
 * top, and below it a searchable, paged list of employees with a coloured status for each. Every
 * resume or date change runs initializeData, which fetches the counts and restarts the employee
 * search from offset zero. Typing in the search box and scrolling to the end of the list send
 * further page requests. All employee requests go through requestDataFromWeb, whose rising
 * loadDrawId lets the two result callbacks drop replies to superseded requests. Tapping a row
 * opens the report screen for that employee.
 */
package com.crystal.wallethr.olms.ui.fragments.hr;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.DialogHelper;
import com.crystal.wallethr.core.util.EndlessScrollListener;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.util.ViewHolderMap;
import com.crystal.wallethr.core.views.AssociateImageView;
import com.crystal.wallethr.core.views.TillDatePickerButton;
import com.crystal.wallethr.models.ApiEmployeeInfo;
import com.crystal.wallethr.models.ApiTodayPresentAbsent;
import com.crystal.wallethr.olms.beans.ApiAggregateData;
import com.crystal.wallethr.olms.services.EmployeeService;
import com.crystal.wallethr.olms.ui.fragments.SummaryExpandableAdapter;
import com.crystal.wallethr.util.BaseFragment;
import com.crystal.wallethr.util.Helper;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the listener both for employee page results and for row taps; both callbacks work on
 * fields shared with the inner Adapter.
 */
public class HRDaySummaryFragment extends BaseFragment implements EmployeeService.EmployeeTodayAggDataRequestListener, AdapterView.OnItemClickListener {

	protected EmployeeService service;
	/**
	 * Page size for every employee request, and also the multiplier that turns a scroll page
	 * number into an offset.
	 */
	private static final int
			LOAD_EMPLOYEE_PER_PAGE = 10;
	Adapter subEmpAdapter;
	private TillDatePickerButton dayPicker;

	SummaryExpandableAdapter summaryExpandableAdapter;
	private ExpandableListView summaryList;
	/**
	 * summaryTitle and summaryChild are shared by reference with summaryExpandableAdapter and are
	 * cleared and refilled in place, so reassigning either field would leave the adapter showing
	 * old data.
	 */
	ArrayList<String> summaryTitle = new ArrayList<>();
	HashMap<String, List<SummaryExpandableAdapter.ChildItem>> summaryChild =
			new HashMap<String, List<SummaryExpandableAdapter.ChildItem>>();
	private ApiTodayPresentAbsent daySummary;

	// Incremented per request so that responses to outdated requests are ignored
	private int loadDrawId = 0;
	protected AutoCompleteTextView editEmployee;
	protected ListView list;
	private View layoutEmployeeList;
	private SearchView searchView;
	private ProgressBar mProgressBar;

	/**
	 * Rows shown by Adapter; the list grows across scroll pages and is emptied only when a new
	 * search starts.
	 */
	private List<ApiAggregateData> employeeList = new ArrayList<>();
	private List<ApiAggregateData> completeList = new ArrayList<>();
	private Date selectedDay;
	/**
	 * Holds the code + " #" + name key of each row already in employeeList, so a record returned
	 * again on a later page is added once; it is cleared together with employeeList.
	 */
	private Set<String> alreadyPresent = new HashSet<>();
	private TextWatcher searchWatcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new EmployeeService(getActivity());
		// The time part is stripped so the stored value is a calendar day; setUpViews also uses it
		// to seed the date picker.
		selectedDay = DateTimeHelper.getDatePart(new Date());
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hr_day_summary, container, false);
		setUpViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads everything on each resume, including the return from the employee report, so the
		// counts and list match the selected day.
		initializeData();
	}

	@Override
	public void onPause() {
		super.onPause();
		Helper.hideSoftKeyboard(getActivity(), getActivity());
	}

	private void initializeData() {
		// The old watcher is removed before the text is cleared; otherwise setText("") would fire
		// it and queue an extra delayed search on top of the direct search at the end of this
		// method.
		if (searchWatcher != null)
			editEmployee.removeTextChangedListener(searchWatcher);
		editEmployee.setText("");

		searchWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSearchResultPost(s.toString().toLowerCase());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		editEmployee.addTextChangedListener(searchWatcher);
		// A fresh listener instance replaces the one set by any earlier initialisation.
		list.setOnScrollListener(new EndlessScrollListener() {
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {
				onScrollLoadData(page, totalItemsCount);
				return true;
			}
		});
		service.getHRPresentAbsentCount(selectedDay, new EmployeeService.EmployeePresentAbsentListener() {
			@Override
			public void onSuccess(String msg, ApiTodayPresentAbsent data) {
				// The adapter is notified here before daySummary changes, and again inside
				// populateSummary once the rows are rebuilt.
				summaryExpandableAdapter.notifyDataSetChanged();
				daySummary = data;
				populateSummary();
			}

			@Override
			public void onError(String msg, int resp) {
				// A forbidden-response message (compared only while attached, because getString
				// needs a context) or an HTTP 403 leads to Common.NewCookie; other failures of the
				// count request show nothing.
				if ((isAdded() && msg.equals(getString(R.string.REQUEST_FORBIDDEN)))||resp == 403) {
					Common.NewCookie(getActivity());
				}
			}
		});
		// Starts the list at offset 0 with an empty filter, which lists all employees for the day.
		setSearchResult("");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	public SearchView getSearchView() {
		return searchView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the help item is handled here; true is returned after the legend is shown, and any
		// other item goes to the base class.
		switch (item.getItemId()) {
			case R.id.action_help:
				showLegends();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void populateSummary() {
		summaryTitle.clear();
		summaryChild.clear();
		// getString needs the fragment to be attached, so a reply that arrives after detach leaves
		// the title and child lists empty.
		if (isAdded()) {
			summaryTitle.add(getString(R.string.summary));

		}
		if (daySummary != null && isAdded()) {
			// Fourteen rows in fixed display order under the single summary group; the map key
			// must equal the title string so the adapter finds the children for that group.
			ArrayList<SummaryExpandableAdapter.ChildItem> child1 = new ArrayList<>();
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getPresent(), getString(R.string.present)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getAbsent(), getString(R.string.absent)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getEarlyComing(), getString(R.string.early_coming)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getEarlyGoing(), getString(R.string.early_going)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getExcessStay(), getString(R.string.excess_stay)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getHoliday(), getString(R.string.holiday)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLate(), getString(R.string.late)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeave(), getString(R.string.leave)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeaveF(), getString(R.string.leave_full_day)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeaveFH(), getString(R.string.leave_first_half)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getLeaveSH(), getString(R.string.leave_second_half)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getShortfall(), getString(R.string.shortfall)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getUnswipe(), getString(R.string.unswipe)));
			child1.add(new SummaryExpandableAdapter.ChildItem(daySummary.getWeekoff(), getString(R.string.week_off)));

			summaryChild.put(getString(R.string.summary), child1);
			summaryExpandableAdapter.notifyDataSetChanged();
		}
	}

	private void setUpViews(View view) {
		layoutEmployeeList = view.findViewById(R.id.layoutEmployeeList);
		editEmployee = view.findViewById(R.id.editEmployee);
		dayPicker = view.findViewById(R.id.editDate);
		dayPicker.setDate(selectedDay);
		list = view.findViewById(R.id.teamList);
		layoutEmployeeList.setVisibility(View.VISIBLE);
		mProgressBar = view.findViewById(R.id.progress);
		subEmpAdapter = new Adapter();
		list.setAdapter(subEmpAdapter);
		list.setOnItemClickListener(this);
		// A new date is stored without its time and reruns the whole initialisation, which clears
		// the search text and the list.
		dayPicker.setOnDateChangedListener(new TillDatePickerButton.OnDateChangedListener() {
			@Override
			public void onDateChanged(Date date) {
				selectedDay = DateTimeHelper.getDatePart(date);
				initializeData();
			}
		});
		// Seeds the group title before any data arrives, so the expandable list has a header from
		// the start.
		summaryTitle.clear();
		summaryTitle.add(getString(R.string.summary));
		summaryList = view.findViewById(R.id.summary_list);
		summaryExpandableAdapter = new SummaryExpandableAdapter(getActivity(), summaryTitle, summaryChild);
		summaryList.setAdapter(summaryExpandableAdapter);
	}

	/**
	 * Offset is page * 10. For example, page 2 requests 10 records starting at 20. Uses the editor
	 * text lowercased and trimmed, as the first page had it.
	 */
	private void onScrollLoadData(int page, int totalItemsCount) {
		requestDataFromWeb(editEmployee.getText().toString().toLowerCase().trim(), (page * LOAD_EMPLOYEE_PER_PAGE),
				LOAD_EMPLOYEE_PER_PAGE);
	}

	/**
	 * Each text change posts its own search 500 ms later with the text as it was then, and earlier
	 * posts are not cancelled. Typing "ab" quickly queues a search for "a" and then one for "ab";
	 * the later one raises loadDrawId and clears the list, so the rows left on screen are those
	 * for "ab".
	 */
	private void setSearchResultPost(final String string) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setSearchResult(string);
			}
		}, 500);
	}

	private void setSearchResult(String s) {
		// Clearing both the rows and the key set before asking for offset 0 makes a new filter
		// start a fresh list.
		employeeList.clear();
		alreadyPresent.clear();
		subEmpAdapter.notifyDataSetChanged();
		requestDataFromWeb(s.trim(), 0, LOAD_EMPLOYEE_PER_PAGE);
	}

	private void requestDataFromWeb(String employeeName, int posFrom, int records) {
		// The loading indicator opened here is closed only by the callback whose id matches the
		// latest loadDrawId.
		Common.startLoading(getContext());
		// Pre-increment gives this request the new id, which the callbacks compare against the
		// field. The day is read from the picker, which onDateChanged keeps in step with
		// selectedDay.
		service.getHREmployeeAttendanceFromServer(++loadDrawId, dayPicker.getDate(), employeeName, posFrom, records,
				this);
	}

	public void showLegends() {
		// Six legend entries pair fixed ARGB colour ints with status labels, shown in the order
		// absent, no shift, unswipe, leave, week off, present.
		LegendAdapter.LegendItem l1 = new LegendAdapter.LegendItem(-14787908, getString(R.string.no_shift));
		LegendAdapter.LegendItem l2 = new LegendAdapter.LegendItem(-13530684, getString(R.string.unswipe));
		LegendAdapter.LegendItem l3 = new LegendAdapter.LegendItem(-9580563, getString(R.string.week_off));
		LegendAdapter.LegendItem l4 = new LegendAdapter.LegendItem(-14444269, getString(R.string.present));
		LegendAdapter.LegendItem l5 = new LegendAdapter.LegendItem(-11243910, getString(R.string.leave_option));
		LegendAdapter.LegendItem l6 = new LegendAdapter.LegendItem(-906453, getString(R.string.absent));
		new LegendAdapter().showLegend(getActivity(), l6, l1, l2, l5, l3, l4);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Copies the row's id into both the associate id and the employee id of a new
		// ApiEmployeeInfo and passes it to HRReportFragment under "API_EMPLOYEE"; the employee
		// list is hidden before the report is shown.
		final ApiAggregateData data = (ApiAggregateData) parent.getItemAtPosition(position);
		ApiEmployeeInfo employee = new ApiEmployeeInfo();
		employee.setAssociateId(data.getEmployeeId());
		employee.setAssociateCode(data.getEmployeeCode());
		employee.setAssociateName(data.getEmployeeName());
		employee.setEmployeeId(data.getEmployeeId());
		layoutEmployeeList.setVisibility(View.GONE);
		HRReportFragment fragment = new HRReportFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("API_EMPLOYEE", employee);
		fragment.setArguments(bundle);
		showFragment(fragment, getString(R.string.report), true);
	}

	@Override
	public void onSuccess(int drawId, String msg, List<ApiAggregateData> data) {
		// A reply for any id other than the latest is dropped before closing the loading
		// indicator, leaving that to the latest reply.
		if (drawId != loadDrawId)
			return;
		Common.closeConnection(getContext());
		completeList = data;
		// Rows are appended, not replaced, so scroll pages accumulate; a record whose code and
		// name match an earlier row is skipped.
		for (ApiAggregateData obj : data) {
			String key = obj.getEmployeeCode() + " #" + obj.getEmployeeName();
			if (!alreadyPresent.contains(key)) {
				employeeList.add(obj);
				alreadyPresent.add(key);
			}
		}
		subEmpAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int drawId, String msg, int resp) {
		if (drawId != loadDrawId)
			return;
		Common.closeConnection(getContext());
		// A forbidden response leads to Common.NewCookie; any other error text is shown in a
		// dialog.
		if ((isAdded() && msg.equals(getString(R.string.REQUEST_FORBIDDEN)))||resp == 403) {
			Common.NewCookie(getActivity());
		} else
		DialogHelper.showDialog(getActivity(), null, msg);
	}

	/**
	 * Reads employeeList directly, so every change to that list must be followed by
	 * notifyDataSetChanged; item ids are simply positions.
	 */
	public class Adapter extends BaseAdapter {

		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {
			return employeeList.size();
		}

		@Override
		public Object getItem(int position) {
			return employeeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ApiAggregateData obj = (ApiAggregateData) getItem(position);
			View itemView = convertView;
			if (itemView == null) {
				itemView = inflater.inflate(R.layout.hr_employee_item, parent, false);
			}

			// ViewHolderMap caches the child views of a recycled row, so they are not looked up
			// again on each bind.
			ViewHolderMap holderMap = ViewHolderMap.getViewHolder(itemView);
			String employeeName = obj.getEmployeeName();
			holderMap.getTextView(R.id.textEmpName).setText(employeeName);
			holderMap.getTextView(R.id.textEmpCode).setText(obj.getEmployeeCode());

			// Decodes the Base64 picture stored under the "Photo" preference for every row drawn;
			// with an empty value the image view is left as it was.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SqliteLogger.context);
			String userPic = settings.getString("Photo", "");
			if (userPic != null && !userPic.equals("")) {
				byte[] picData = Base64.decode(userPic, Base64.DEFAULT);
				Bitmap picBitMap = BitmapFactory.decodeByteArray(picData, 0, picData.length);
				AssociateImageView imgUserPic = (AssociateImageView) itemView.findViewById(R.id.perPic);
				imgUserPic.setImageBitmap(picBitMap);
			}

			TextView textStatus = holderMap.getTextView(R.id.textEmpStatus);
			String statusText = "";
			// A null summary code shows the row as absent.
			if (obj.getSummary() != null) {
				// 0 absent, 1 holiday, 2 week off, 3 present, 4 leave, 5 unswipe
				switch (obj.getSummary()) {
					case 1:
						statusText = "<font color=#546E7A >" + getString(R.string.holiday) + "</font>";
						break;
					case 2:
						statusText = "<font color=#6dcfed >" + getString(R.string.week_off) + "</font>";
						break;
					case 3:
						statusText = "<font color=#1B66E4 >" + getString(R.string.present) + "</font>";
						break;
					case 0:
						statusText = "<font color=#f22b2b >" + getString(R.string.absent) + "</font>";
						break;
					case 5:
						statusText = "<font color=#7F007F >" + getString(R.string.unswipe) + "</font>";
						break;
					case 4:
						statusText = "<font color=#f22b2b>" + getString(R.string.leave) + "</font>";
						break;
				}
				// Extra lines are added only for absent, present and leave; holiday, week off and
				// unswipe show just the status.
				if (obj.getSummary() == 0 || obj.getSummary() == 3 || obj.getSummary() == 4) {
					if (obj.isShortFall()) {
						statusText = statusText + "<br/><font color=#e91e63 >" + getString(R.string.shortfall) + "</font>";
					}
					// A full-day leave, with both halves approved or both halves pending, replaces
					// the whole text and drops any shortfall line: a present row with shortfall
					// and both halves approved shows only the leave label. Mixed halves, such as
					// an approved first half with a pending second half, take the first-half
					// branch.
					if ((obj.isHasLeaveFH() && obj.isHasLeaveSH()) || (obj.isHasPendingLeaveFH() && obj.isHasPendingLeaveSH())) {
						statusText = "<font color=#546E7A >" + getString(R.string.leave) + "</font>";
					} else if (obj.isHasLeaveFH() || obj.isHasPendingLeaveFH()) {
						statusText = statusText + "<br/><font color=#546E7A >" + getString(R.string.first_half_day) + "</font>";
					} else if (obj.isHasLeaveSH() || obj.isHasPendingLeaveSH()) {
						statusText = statusText + "<br/><font color=#546E7A >" + getString(R.string.second_half_day) + "</font>";
					}
					if (obj.getLate() != null) {
						// Late, early-going and excess-stay times are appended as 24-hour HH:mm
						// lines.
						statusText = statusText + "<br/><font color=#4E4E4E>" + getString(R.string.late_by) + DateTimeHelper.HH_MM_24_HOURS.format(obj.getLate()) + "</font>";
					}
					if (obj.getEarlyGoing() != null) {
						statusText = statusText + "<br/><font color=#4E4E4E> " + getString(R.string.early_going_by) + DateTimeHelper.HH_MM_24_HOURS.format(obj.getEarlyGoing()) + "</font>";
					}
					if (obj.getExcessStay() != null) {
						statusText = statusText + "<br/><font color=#4E4E4E> " + getString(R.string.excess_stay_by) + DateTimeHelper.HH_MM_24_HOURS.format(obj.getExcessStay()) + "</font>";
					}
					if (obj.getEffectiveMins() > 0) {
						// Minutes become milliseconds for getDurationString; 90 effective minutes
						// gives 90 * 60 * 1000 = 5,400,000.
						statusText = statusText + "<br/><font color=#4E4E4E> " + getString(R.string.effective_hour)+ DateTimeHelper.getDurationString(obj.getEffectiveMins() * 60 * 1000) + "</font>";
					}
				}
			} else {
				statusText = "<font color=#f22b2b>" + getString(R.string.absent) + "</font>";
			}

			// A summary code outside 0 to 5 leaves the text empty, so it falls back to the leave
			// label.
			if (StringUtil.isNullOrEmpty(statusText))
				statusText = "<font color=#546E7A >" + getString(R.string.leave) + "</font>";

			// Html.fromHtml turns the font and br tags into coloured multi-line text.
			textStatus.setText(Html.fromHtml(statusText));
			return itemView;
		}

	}
}
