/*
 * Builds the personal reports submenu and opens one entry by default. Attendance is always added
 * first. The other reports follow in a fixed order, each only when its CalendarSettingModel flag
 * is set, and each is stored as a ReportItem pairing a label, a fresh fragment and a code string.
 * After the list is bound, showDefaultFragment opens the first item whose code equals the
 * SHOW_CODE argument, or falls back to the base class default when no code was given or none
 * matches.
 */
package com.crystal.wallethr.olms.ui.fragments.my;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.ui.fragments.base.AbstractAggregateDataFragment;
import com.crystal.wallethr.ui.fragments.SubMenuFragment;

public class MyReportFragment extends SubMenuFragment {
	/**
	 * Argument key read in onCreate; its value is matched against the CODE_ constants below.
	 */
	public static final String SHOW_CODE = "ShowCode";

	/**
	 * Codes are matched with equals, so a caller's SHOW_CODE must use exactly these spellings and
	 * letter case.
	 */
	public static final String CODE_ATTENDANCE = "Attendance";
	public static final String CODE_LATE = "Late";
	public static final String CODE_EARLY_GOING = "Early Going";
	public static final String CODE_EXCESS_STAY = "Excess Stay";
	public static final String CODE_LEAVE = "Leave";
	public static final String CODE_DEVIATION = "Deviation";
	public static final String CODE_PERMISSION = "Permission";
	public static final String CODE_SHIFT = "Shift";
	public static final String CODE_HOURLY_ONDUTY = "Hourly Onduty";
	public static final String CODE_DATEWISE_ONDUTY = "Datewise Onduty";
	public static final String CODE_EFFECTIVE_HOURS = "Effective hours";
	public static final String CODE_REGULARIZATION = "Regularization";
	public static final String CODE_TIME_LOG = "Time Log";

	private CalendarSettingModel calendarSettingModel;
	private String showCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			showCode = getArguments().getString(SHOW_CODE);
		}
	}

	protected void buildList() {
		// Settings are fetched when the list is built, so which items appear depends on the model
		// at that moment.
		calendarSettingModel = AbstractAggregateDataFragment.getCalendarSettingModel(getActivity());
		addMenu(calendarSettingModel);
	}

	private void addMenu(CalendarSettingModel model) {
		reportList.add(new ReportItem(this.getString(R.string.attendance), MyAttendanceFragment
				.create(), CODE_ATTENDANCE));
		if (model
				.getCalendarEventLate()) {
			reportList.add(
					new ReportItem(this.getString(R.string.late), MyLateFragment.create(), CODE_LATE));
		}
		if (model
				.getCalendarEventEarlyGoing()) {
			reportList.add(new ReportItem(this.getString(R.string.early_going),
					MyEarlyGoingFragment.create(), CODE_EARLY_GOING));
		}
		if (model
				.getCalendarEventExcessStay()) {
			reportList.add(new ReportItem(this.getString(R.string.excess_stay),
					MyExcessStayFragment.create(), CODE_EXCESS_STAY));
		}
		if (model
				.getCalendarEventEffectiveHours()) {
			reportList.add(new ReportItem(this.getString(R.string.effective_hour),
					MyEffectiveHoursFragment.create(), CODE_EFFECTIVE_HOURS));
		}

		if (model
				.getCalendarEventShift()) {
			reportList.add(
					new ReportItem(this.getString(R.string.shift), MyShiftFragment.create(), CODE_SHIFT));
		}
		// The deviation item is governed by the short-fall flag.
		if (model
				.getCalendarEventShortFall()) {
			reportList.add(new ReportItem(this.getString(R.string.deviation),
					MyDeviationFragment.create(), CODE_DEVIATION));
		}
		if (model
				.getCalendarEventLeave()) {
			reportList.add(
					new ReportItem(this.getString(R.string.leave), MyLeaveFragment.create(), CODE_LEAVE));
		}
		// The time log item depends on the punch flag.
		if (model
				.getCalendarEventPunch()) {
			reportList.add(
					new ReportItem(this.getString(R.string.time_log), MyTimeLogFragment.create(), CODE_TIME_LOG));
		}
		if (model
				.getCalendarEventPermission()) {
			reportList.add(new ReportItem(this.getString(R.string.permission),
					MyPermissionLogFragment.create(), CODE_PERMISSION));
		}
		// The on-duty flag controls the hourly on-duty item, and the separate date on-duty flag
		// controls the date-wise one.
		if (model
				.getCalendarEventOnDuty()) {
			reportList.add(new ReportItem(this.getString(R.string.hourly_oduty),
					MyHourlyOnDutyFragment.create(), CODE_HOURLY_ONDUTY));
		}
		if (model
				.getCalendarEventDateOnDuty()) {
			reportList.add(new ReportItem(this.getString(R.string.datewise_onduty),
					MyDatewiseOnDutyFragment.create(), CODE_DATEWISE_ONDUTY));
		}

		// The adapter is bound and the default chosen only after every item is added, since
		// showDefaultFragment searches reportList.
		setRecyclerAdapter();
		showDefaultFragment();
	}

	protected void showDefaultFragment() {
		// A null or empty code, or one matching no added item, uses the base class default; the
		// base items it holds are skipped.
		if (!StringUtil.isNullOrEmpty(showCode)) {
			for (Item item : reportList) {
				if (item instanceof ReportItem) {
					// The first match wins, and an item whose flag was off was never added, so its
					// code cannot match.
					if (((ReportItem) item).code.equals(showCode)) {
						showItem(item);
						return;
					}
				}
			}
		}
		super.showDefaultFragment();
	}

	public static MyReportFragment create(String showCode) {
		Bundle bd = new Bundle();
		bd.putString(SHOW_CODE, showCode);
		MyReportFragment report = new MyReportFragment();
		report.setArguments(bd);
		return report;
	}

	public class ReportItem extends Item {
		/**
		 * Used only to match SHOW_CODE; it never appears on screen.
		 */
		private final String code;

		ReportItem(String text, Fragment fragment, String code) {
			super(text, fragment);
			this.code = code;
		}
	}

}
