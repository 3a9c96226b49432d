/*
 * Builds a sub-menu of the user's attendance reports and opens one of them. create stores an
 * optional show code in the arguments, and onCreate reads it back. buildList loads the calendar
 * settings and schedules addMenu on a Handler. addMenu adds one ReportItem per report that the
 * settings keys and the event categories allow, then sets the adapter and calls
 * showDefaultFragment. showDefaultFragment opens the item whose code equals the show code, or
 * otherwise falls back to the superclass default.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.ui.fragments.SubMenuFragment;

import java.util.List;

public class MyAttendanceReportFragment extends SubMenuFragment {

	/**
	 * The argument key that create writes the show code under and onCreate reads it from.
	 */
	public static final String SHOW_CODE = "ShowCode";
	/**
	 * These codes tag each ReportItem and are compared with showCode by case-sensitive equals.
	 * CODE_LEAVE, CODE_PERMISSION, CODE_ONDUTY and CODE_GENERAL are also matched
	 * case-insensitively against category names and used as those items' labels.
	 */
	public static final String CODE_ATTENDANCE = "Attendance";
	public static final String CODE_LATE = "Late";
	public static final String CODE_EXCESS_STAY = "Excess Stay";
	public static final String CODE_EFFECTIVE_HOURS = "Effective Hours";
	public static final String CODE_EARLY_GOING = "Early Going";
	public static final String CODE_EARLY_COMING = "Early Coming";
	public static final String CODE_LEAVE = "Leave";
	public static final String CODE_PERMISSION = "Permission";
	public static final String CODE_ONDUTY = "OnDuty";
	public static final String CODE_GENERAL = "General";
	public static final String CODE_SHIFT = "Shift";
	public static final String CODE_REGULARIZATION = "Regularization";
	public static final String CODE_EXCESS_BREAK = "Excess Break";
	public static final String CODE_WFH = "Work From Home";
	public static final String CODE_TIME_LOG = "Time Log";

	/**
	 * Settings keys that gate the menu entries; addMenu tests them with contains, so a key must
	 * match exactly, including case.
	 */
	private List<String> apiCalendarSettings;
	/**
	 * Stays null when no arguments were set, and then the superclass default is shown.
	 */
	private String showCode;
	/**
	 * Built with no Looper argument, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	private final Handler handler = new Handler();

	/**
	 * The code should be one of the CODE_ constants, because showDefaultFragment only opens an
	 * item whose code is equal to it.
	 */
	public static MyAttendanceReportFragment create(String showCode) {
		Bundle b = new Bundle();
		b.putString(SHOW_CODE, showCode);
		MyAttendanceReportFragment f = new MyAttendanceReportFragment();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// A fragment built without create has no arguments and keeps showCode null.
		if (b != null) {
			showCode = b.getString(SHOW_CODE);
		}
	}

	@Override
	protected void buildList() {
		apiCalendarSettings = Utils.getCalendarSettings(getActivity());

		// The menu is built 500 ms later on this thread's Handler, so reportList stays empty until
		// then and the adapter and default selection are set only after that. A screen left
		// before then drops the pending build in onDestroy.
		handler.postDelayed(() -> addMenu(apiCalendarSettings), 500);
	}

	@Override
	public void onDestroy() {
		// A null token removes every pending callback and message, including a delayed addMenu, so
		// the menu is not built after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Menu order follows the order of the adds below, and Attendance is always added first with no
	 * settings check.
	 */
	private void addMenu(List<String> apiCalendarSettings) {
		AttendanceEventService aeService = new AttendanceEventService(getActivity());
		List<ApiAttendanceEventType> oListEventType = aeService.getCategories();

		reportList.add(new ReportItem(getString(R.string.attendance), MyAttendanceFragment.create(), CODE_ATTENDANCE));

		if (apiCalendarSettings.contains("late"))
			reportList.add(new ReportItem(getString(R.string.late), MyAttendanceLateFragment.create(), CODE_LATE));

		if (apiCalendarSettings.contains("excessbreak"))
			reportList.add(new ReportItem(getString(R.string.excess_break), MyAttendanceExcessBreakFragment.create(), CODE_EXCESS_BREAK));

		if (apiCalendarSettings.contains("excessStay"))
			reportList.add(new ReportItem(getString(R.string.excess_stay), MyAttendanceExcessStayFragment.create(), CODE_EXCESS_STAY));

		if (apiCalendarSettings.contains("effectiveHours"))
			reportList.add(new ReportItem(getString(R.string.effective_hour), MyAttendanceEffectiveHoursFragment.create(), CODE_EFFECTIVE_HOURS));

		if (apiCalendarSettings.contains("earlyGoing"))
			reportList.add(new ReportItem(getString(R.string.early_going), MyAttendanceEarlyGoingFragment.create(), CODE_EARLY_GOING));

		if (apiCalendarSettings.contains("earlyExcessStay"))
			reportList.add(new ReportItem(getString(R.string.early_coming), MyAttendanceEarlyComingFragment.create(), CODE_EARLY_COMING));

		// Each category is checked on its own and null entries are skipped. A category named
		// "leave" matches CODE_LEAVE and is added only when "event_DateWise" is present. Two
		// categories with the same name add two items, and names that match no code are ignored.
		for (ApiAttendanceEventType oEventType : oListEventType) {
			if (oEventType != null && oEventType.getCategoryName() != null) {
				if (oEventType.getCategoryName().equalsIgnoreCase(CODE_LEAVE)) {
					if (apiCalendarSettings.contains("event_DateWise"))
						reportList.add(new ReportItem(CODE_LEAVE, MyAttendanceEventFragment.create(oEventType.getCategoryId()), CODE_LEAVE));
				} else if (oEventType.getCategoryName().equalsIgnoreCase(CODE_PERMISSION)) {
					if (apiCalendarSettings.contains("event_Hourly"))
						reportList.add(new ReportItem(CODE_PERMISSION, MyAttendancePermissionFragment.create(oEventType.getCategoryId()), CODE_PERMISSION));
				} else if (oEventType.getCategoryName().equalsIgnoreCase(CODE_ONDUTY)) {
					// OnDuty needs only one of the two event keys, while Leave and General need
					// the date-wise key and Permission needs the hourly key.
					if (apiCalendarSettings.contains("event_Hourly") || apiCalendarSettings.contains("event_DateWise"))
						reportList.add(new ReportItem(CODE_ONDUTY, MyAttendanceOnDutyFragment.create(oEventType.getCategoryId()), CODE_ONDUTY));
				} else if (oEventType.getCategoryName().equalsIgnoreCase(CODE_GENERAL)) {
					if (apiCalendarSettings.contains("event_DateWise"))
						reportList.add(new ReportItem(CODE_GENERAL, MyAttendanceGeneralFragment.create(oEventType.getCategoryId()), CODE_GENERAL));
				}

			}
		} // loop

		if (apiCalendarSettings.contains("Regularization")) {
			reportList.add(new ReportItem(CODE_REGULARIZATION, MyAttendanceRegularizationFragment.create(), CODE_REGULARIZATION));
		}

		if (apiCalendarSettings.contains("shift"))
			reportList.add(new ReportItem(getString(R.string.shift), MyAttendanceShiftFragment.create(), CODE_SHIFT));

		if (apiCalendarSettings.contains("punch"))
			reportList.add(new ReportItem(getString(R.string.time_log), MyAttendanceTimeLogFragment.create(), CODE_TIME_LOG));

		// The adapter is set only after the list is complete, and the default is shown last so
		// that the item it looks for is already in the list.
		setRecyclerAdapter();
		showDefaultFragment();
	}

	@Override
	protected void showDefaultFragment() {
		// Show fragment based on code
		if (!StringUtil.isNullOrEmpty(showCode)) {
			// The first item whose code matches wins. For example, with showCode "Late" and no
			// "late" in the settings, nothing matches and the superclass default is used.
			for (Item i : reportList) {
				if (i instanceof ReportItem && ((ReportItem) i).code.equals(showCode)) {
					showItem(i);
					return;
				}
			}
		}

		super.showDefaultFragment();
	}

	/**
	 * Pairs a menu item with the code that showDefaultFragment matches against.
	 */
	public class ReportItem extends Item {
		private final String code;

		ReportItem(String text, Fragment f, String code) {
			super(text, f);
			this.code = code;
		}
	}
}
