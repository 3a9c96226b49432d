/*
 * Paints each day's attendance state into a calendar cell and turns a tap on a day into the
 * matching detail dialog or screen. For a date, onPreDraw reads the ITimeAttendance cached in
 * calendarView. It paints the present background with a status label, then event and
 * regularization labels. onPostDraw adds the first-in and last-out punch times in the cell's right
 * corners. Almost every label and menu option also needs a string key in apiCalendarSettings,
 * which is loaded in onCreate, so onCreate must run before any draw or click. A tap fills
 * optionItemList from the day's flags and opens a single option directly or lists several;
 * subclasses supply the concrete dialogs through the abstract factories.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.BaseNavigationViewActivity;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.models.OptionItem;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.beans.ApiInOutData;
import com.crystal.wallethr.timeattendance.beans.ApiValidationGrouping;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.beans.regularization.ApiAttendanceMyRegularization;
import com.crystal.wallethr.timeattendance.service.AttendanceDataService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRegularizationService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.ui.fragments.request.RegularizationEntryFragment;
import com.crystal.wallethr.timeattendance.utils.Utils;
import com.crystal.wallethr.ui.views.CircleShapeDrawable;
import com.crystal.wallethr.ui.views.TriangleShapeDrawable;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractAttendanceFragment extends AbstractAttendanceDataFragment {

	public static final String TAG = "AbstractAttendanceFragment";

	/**
	 * Set once in onCreate, so a fragment kept alive past midnight keeps comparing cell dates
	 * against the earlier day.
	 */
	private Date todayDate;
	private Drawable backgroundPresent;
	/**
	 * Feature keys from the activity; each gate is an exact, case-sensitive List.contains match,
	 * so "Regularization" and "regularization" are different keys.
	 */
	private List<String> apiCalendarSettings;

	/**
	 * Filled by showChoiceDialog and read by index in the list dialog's click listener, so its
	 * contents at click time decide which option runs.
	 */
	ArrayList<OptionItem> optionItemList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		todayDate = DateTimeHelper.getTodayDate();
		// One drawable shared by every cell; drawBackground resets its state and bounds before
		// each draw.
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);

		apiCalendarSettings = Utils.getCalendarSettings(getActivity());
	}

	@Override
	public boolean onPreDraw(Canvas canvas, Drawable assets, Date date) {
		boolean isToday = todayDate.equals(date);
		boolean isYesterday = date.before(todayDate);
		boolean isNextDay = date.after(todayDate);

		ITimeAttendance ta = (ITimeAttendance) calendarView.getCache(date);

		// A date with no cached record yet gets nothing drawn and reports false.
		if (ta == null) {
			return false;
		}
		boolean holidayAndweekoff = false;
		// The background and status label are drawn only when both shift bounds exist; otherwise
		// holidayAndweekoff stays false and only events and regularization can mark the cell.
		if (ta.getShiftStart() != null && ta.getShiftEnd() != null) {

			holidayAndweekoff = drawBackground(canvas, assets, isYesterday, isNextDay, ta);


		}
		String eventTypeId = getEventTypeId(ta);
		boolean hasEvents = drawEvents(canvas, assets, ta, date, eventTypeId);

		// Both flags are already computed, so the non-short-circuit | makes no difference here.
		// Example: a holiday with no event type gives true | false, so the regularization label is
		// drawn and the method returns true.
		if (hasEvents | holidayAndweekoff) {
			drawRegularization(canvas, assets, ta);
		}

		holidayAndweekoff |= hasEvents;

		return holidayAndweekoff;

	}

	/**
	 * Shows at most one figure, in the order late, early going, early coming. Example: late 15 and
	 * early going 10 minutes draws only the Late text.
	 */
	private boolean drawShortFall(Canvas canvas, Drawable assets, boolean isYesterday, boolean isNextDay, ITimeAttendance ta, String eventTypeId) {
		boolean shortFallDrawn = false;
		if (ta.getLateMins() > 0) {
			drawTopText(canvas, assets, "Late:" + DateTimeHelper.formatHoursAndMinutes(ta.getLateMins()), getResources().getColor(R.color.red));
			shortFallDrawn = true;
		} else if (ta.getEarlyGoingMins() > 0) {
			drawTopText(canvas, assets, "EG:" + DateTimeHelper.formatHoursAndMinutes(ta.getEarlyGoingMins()), getResources().getColor(R.color.pink));
			shortFallDrawn = true;
		} else if (ta.getEarlyComingMins() > 0) {
			drawTopText(canvas, assets, "EC:" + DateTimeHelper.formatHoursAndMinutes(ta.getEarlyComingMins()), getResources().getColor(R.color.text_color_blue));
			shortFallDrawn = true;
		}
		return shortFallDrawn;
	}

	/**
	 * The branches are tried in order and the first match wins. Holiday and week off return true
	 * even when their settings key hides the label, while the other states need their key to match
	 * at all.
	 */
	public boolean drawBackground(Canvas canvas, Drawable assets, boolean isYesterday, boolean isNextDay, ITimeAttendance ta) {
		//draw cell bg
		Rect r = assets.getBounds();
		// Copying the cell's state lets the shared background show the same state, such as pressed
		// or selected, as the cell being drawn.
		backgroundPresent.setState(assets.getState());
		backgroundPresent.setBounds(r);
		backgroundPresent.draw(canvas);
		boolean bgDrawn = false;
		int colorCode;

		if (ta.isHoliday()) {
			if(apiCalendarSettings.contains("holiday")) {
				colorCode = getResources().getColor(R.color.off);
				drawText(canvas, assets, "Holiday", colorCode);
			}
			bgDrawn = true;
		} else if (ta.isWeekOff()) {
			if(apiCalendarSettings.contains("weekoff")) {
				colorCode = getResources().getColor(R.color.green);
				drawText(canvas, assets, "WeekOff", colorCode);
			}
			bgDrawn = true;
		} else if (ta.isUnswipe() && !isNextDay && apiCalendarSettings.contains("unswipe")) {
			colorCode = getResources().getColor(R.color.majenta);
			drawText(canvas, assets, "UnSwipe", colorCode);
			bgDrawn = true;
		} else if(ta.isSinglePunch() && apiCalendarSettings.contains("singlePunch")){
			colorCode = getResources().getColor(R.color.navy_blue);
			drawText(canvas, assets, "Single Punch", colorCode);
			bgDrawn = true;
		}else if (ta.isNoOutPunch() && isYesterday && !isNextDay && apiCalendarSettings.contains("noPunch")) {
			colorCode = getResources().getColor(R.color.colorPrimary);
			drawText(canvas, assets, "No I/O", colorCode);
			bgDrawn = true;
		} else if (!(ta.isWeekOff() && ta.isHoliday()) && !isNextDay && ta.getIsAbsentFH() && ta.getIsAbsentSH()) {
			colorCode = getResources().getColor(R.color.red_pressed);
			String dayLabel = "Absent FD";
			drawText(canvas, assets, dayLabel, colorCode);
			bgDrawn = true;
		} else if (!(ta.isWeekOff() && ta.isHoliday()) && !isNextDay && ta.getIsAbsentFH()) {
			colorCode = getResources().getColor(R.color.red_pressed);
			String dayLabel = "Absent FH";
			drawText(canvas, assets, dayLabel, colorCode);
			bgDrawn = true;
		} else if (!(ta.isWeekOff() && ta.isHoliday()) && !isNextDay && ta.getIsAbsentSH()) {
			colorCode = getResources().getColor(R.color.red_pressed);
			String dayLabel = "Absent SH";
			drawText(canvas, assets, dayLabel, colorCode);
			bgDrawn = true;
		} else {
			bgDrawn = false;
		}

		return bgDrawn;
	}

	@Override
	public void onDraw(Canvas canvas, Drawable assets, Date date) {

	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable assets, Date date) {
		boolean isToday = todayDate.equals(date);
		boolean isYesterday = date.before(todayDate);
		boolean isNextDay = date.after(todayDate);

		ITimeAttendance ta = (ITimeAttendance) calendarView.getCache(date);
		// Skips days with no record, the NULL_VALUE marker and future dates, so punch times appear
		// only up to today.
		if (ta != null && ta != NULL_VALUE) {
			if (isNextDay) {
				return;
			}

			int pad = (int) (oneDP * 5);
			int color = getResources().getColor(R.color.colorPrimary);
			String inTime = "";
			String outTime = "";
			// Without a first-in punch the last punch stands in. The out time falls back the same
			// way, so a day with only a last punch shows that one time in both corners.
			if (ta.getFirstInPunch() != null) {
				inTime = DateTimeHelper.HH_MM_12_HOURS.format(ta.getFirstInPunch()).toUpperCase();
			} else if (ta.getLastPunch() != null) {
				inTime = DateTimeHelper.HH_MM_12_HOURS.format(ta.getLastPunch()).toUpperCase();
			}

			if (ta.getLastOutPunch() != null) {
				outTime = DateTimeHelper.HH_MM_12_HOURS.format(ta.getLastOutPunch()).toUpperCase();
			} else if (ta.getLastPunch() != null) {
				outTime = DateTimeHelper.HH_MM_12_HOURS.format(ta.getLastPunch()).toUpperCase();
			}
			Rect r = assets.getBounds();
			mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
			mTextPaint.setColor(color);
			if (inTime.length() > 0) 
			{
				mTextPaint.getTextBounds(inTime, 0, inTime.length(), textRect);
				// Right-aligns the text: x = right - 5dp - width. Example: right 300, oneDP 2 (pad
				// 10) and width 60 give x = 230. The in time's baseline sits one text height below
				// the padded top.
				int xPos = (r.right) - pad - textRect.width();
				int yPos = r.top + pad + textRect.height();
				// The text is measured either way; only the drawing depends on the punch key.
				if(apiCalendarSettings.contains("punch")) {
					canvas.drawText(inTime, xPos, yPos, mTextPaint);
				}
			}

			// draw last out punch time
			if (outTime.length() > 0) 
			{
				mTextPaint.getTextBounds(outTime, 0, outTime.length(), textRect);
				int xPos = (r.right) - pad - textRect.width();
				// The out time's baseline sits 5dp above the cell bottom, opposite the in time.
				int yPos = r.bottom - pad;
				if(apiCalendarSettings.contains("punch")) {
					canvas.drawText(outTime, xPos, yPos, mTextPaint);
				}
			}
		}
	}

	/**
	 * Returns true whenever an event type id exists, even if no event entry is stored for the date
	 * and nothing is drawn. With no id it draws the regularization label itself and returns false.
	 */
	private boolean drawEvents(Canvas canvas, Drawable assets, ITimeAttendance ta, Date date, String eventTypeId) {

		if (!StringUtil.isNullOrEmpty(eventTypeId)) {
			IEventEntry attendanceEventEntry = new AttendanceRequestService(getActivity()).getAttendanceEventEntry(ta.getAttendanceDate());

			int colorCode = 0;
			ApiAttendanceEventType attendanceEventType = new AttendanceEventService(getActivity()).getAttendanceEventType(eventTypeId);

			if (attendanceEventEntry != null) {

				// Status colours: pending uses off, forwarded uses orange, approved uses green,
				// and any other status also uses orange.
				if (attendanceEventEntry.getStatusName().equals(EventRequestStatusEnum.PENDING.toString())) {
					colorCode = getResources().getColor(R.color.off);
				} else if (attendanceEventEntry.getStatusName().equals(EventRequestStatusEnum.FORWARDED.toString())) {
					colorCode = getResources().getColor(R.color.orange);
				} else if (attendanceEventEntry.getStatusName().equals(EventRequestStatusEnum.APPROVED.toString())) {
					colorCode = getResources().getColor(R.color.green);
				} else {
					colorCode = getResources().getColor(R.color.orange);
				}

				// Because of the else-if, a date-wise entry is still labelled when only
				// event_Hourly is set; hourly entries need event_Hourly.
				if (!attendanceEventEntry.getIsEventHourly() && apiCalendarSettings.contains("event_DateWise")) {
					drawSubText(canvas, assets, attendanceEventType.getEventName(), colorCode);
				} else if(apiCalendarSettings.contains("event_Hourly")) {
					drawSubText(canvas, assets, attendanceEventType.getEventName(), colorCode);
				}
			}
			return true;
		} else {
			drawRegularization(canvas, assets, ta);
			return false;
		}
	}

	
	/**
	 * Draws the validation grouping's name as top text in pink when that grouping allows
	 * regularization; a missing grouping draws nothing.
	 */
	private void drawRegularization(Canvas canvas, Drawable assets,ITimeAttendance ta) {
		int colorCode = 0;
		ApiValidationGrouping validationGrouping = getValidationGrouping(ta);
		if(validationGrouping != null){
			if(validationGrouping.isCanRegularization()){
				colorCode = getResources().getColor(R.color.pink_500);
				drawTopText(canvas, assets, validationGrouping.getGroupingName(), colorCode);
			}
		}
		ApiAttendanceMyRegularization attendanceMyRegularization =new AttendanceRegularizationService(getActivity()).GetMyRegularization(ta.getAttendanceDate());
		if(attendanceMyRegularization!= null){
			if(apiCalendarSettings.contains("Regularization")) {
				new AttendanceDataService(getActivity());
			}
		}

	}

	/**
	 * Returns null when the record has no grouping id; otherwise it returns whatever the data
	 * service finds for that id.
	 */
	private ApiValidationGrouping getValidationGrouping(ITimeAttendance ta) {
		if (!StringUtil.isNullOrEmpty(ta.getValidationGroupingId())) {
			AttendanceDataService attendanceDataService = new AttendanceDataService(getActivity());
			return attendanceDataService.getValidationGrouping(ta.getValidationGroupingId());
		}
		return null;
	}

	/**
	 * The last in/out entry of type 1, 2 or 3 wins. Example: entries typed 1 (id A), 0 (id B), 3
	 * (id C) give C. No matching entry gives the empty string, which callers read as no event.
	 */
	public String getEventTypeId(ITimeAttendance ta) {

		String eventTypeId = "";
		for (ApiInOutData inOutData : ta.getInOutData()) {
			if (inOutData.getType() == 1 || inOutData.getType() == 2 || inOutData.getType() == 3) {
				eventTypeId = inOutData.getEventTypeId();
			}
		}
		return eventTypeId;
	}

	@Override
	public void onDateClicked(final Date date) {
		ITimeAttendance ta = (ITimeAttendance) calendarView.getCache(date);
		// A day with no cached record opens no dialog.
		if (ta != null) {
			showChoiceDialog(ta, date);
		}
	}

	// abstract methods
	protected abstract AttendanceLeaveDialog getLeaveDialog(Date date);

	/**
	 * Each factory may return null; showChoiceDialog offers an option only after checking its
	 * factory result for null.
	 */
	protected abstract AttendanceLateDialog getLateDialog(Date date);

	protected abstract AttendanceRegularizationDialog getRegularizationDialog(Date date);

	protected abstract AttendanceEarlyComingDialog getEarlyComingDialog(Date date);

	protected abstract AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date);

	protected abstract AttendanceExcessStayDialog getExcessStayDialog(Date date);

	protected abstract AttendancePermissionDialog getPermissionDialog(Date date);

	protected abstract AttendanceOnDutyDialog getOnDutyDialog(Date date);

	protected abstract AttendanceGeneralDialog getGeneralDialog(Date date);

	/**
	 * Calls showDialog on the factory result without a null check; callers reach these helpers
	 * only through options already checked in showChoiceDialog.
	 */
	protected void showLeaveDialog(Date date) {
		getLeaveDialog(date).showDialog(this);
	}

	protected void showLateDialog(Date date) {
		getLateDialog(date).showDialog(this);
	}

	protected void showEarlyComingDialog(Date date) {
		getEarlyComingDialog(date).showDialog(this);
	}

	protected void showEarlyGoingDialog(Date date) {
		getEarlyGoingDialog(date).showDialog(this);
	}

	protected void showExcessStayDialog(Date date) {
		getExcessStayDialog(date).showDialog(this);
	}

	protected void showPermissionDialog(Date date) {
		getPermissionDialog(date).showDialog(this);
	}

	protected void showOnDutyDialog(Date date) {
		getOnDutyDialog(date).showDialog(this);
	}

	protected void showGeneralDialog(Date date) {
		getGeneralDialog(date).showDialog(this);
	}

	protected void showRegularizationDialog(Date date) {
		getRegularizationDialog(date).showDialog(this);
	}


	/**
	 * An option is added only when the day's data, a non-null subclass factory result and, for
	 * most options, a settings key all agree. The numeric ids are the keys that showOnClickDetails
	 * dispatches on.
	 */
	private void showChoiceDialog(final ITimeAttendance ta, final Date date) {

		// Cleared first because the list is a field that keeps the options from the previous tap.
		optionItemList.clear();
		String eventTypeId = getEventTypeId(ta);

		// Time log (id 5) needs a time-log dialog, a first-in punch and the punch key.
		if (getTimeLogDialog(ta) != null) {
			if (ta.getFirstInPunch() != null) {
				if(apiCalendarSettings.contains("punch")) {
					optionItemList.add(new OptionItem(5, getString(R.string.time_log)));
				}
			}
		}

		// Leave is gated by the event_DateWise key, not a leave-specific one.
		if ((ta.isLeaveFH() || ta.isLeaveSH()) && getLeaveDialog(date) != null) {
			if(apiCalendarSettings.contains("event_DateWise")) {
				optionItemList.add(new OptionItem(0, getString(R.string.leave)));
			}
		}
		if (ta.getLateMins() != 0 && getLateDialog(date) != null) {
			if(apiCalendarSettings.contains("late")) {
				optionItemList.add(new OptionItem(4, getString(R.string.late)));
			}
		}
		if (ta.getEarlyComingMins() != 0 && getEarlyComingDialog(date) != null) {
			if(apiCalendarSettings.contains("earlyExcessStay")) {
				optionItemList.add(new OptionItem(6, getString(R.string.early_coming)));
			}
		}
		if (ta.getEarlyGoingMins() != 0 && getEarlyGoingDialog(date) != null) {
			if(apiCalendarSettings.contains("earlyGoing")) {
				optionItemList.add(new OptionItem(7, getString(R.string.early_going)));
			}
		}
		if (ta.getExcessStayMins() != 0 && getExcessStayDialog(date) != null) {
			if(apiCalendarSettings.contains("excessStay")) {
				optionItemList.add(new OptionItem(9, getString(R.string.excess_stay)));
			}
		}
		if (getPermissionDialog(date) != null && ta.isHasPermission()) {
			if(apiCalendarSettings.contains("event_Hourly")) {
				optionItemList.add(new OptionItem(1, getString(R.string.permission)));
			}
		}

		ApiAttendanceMyRegularization myRegularization = new AttendanceRegularizationService(getActivity()).GetMyRegularization(ta.getAttendanceDate());

		// Existing regularization (id 11) needs a stored regularization for the date, a
		// regularization dialog and the Regularization key.
		if (getRegularizationDialog(date) != null && myRegularization != null) {
			if(apiCalendarSettings.contains("Regularization")) {
				optionItemList.add(new OptionItem(11, "Regularization"));
			}
		}
		if (getValidationGrouping(ta) != null) {
			// Apply Regularization (id 12) has no settings key; it depends only on the grouping's
			// flag.
			if(getValidationGrouping(ta).isCanRegularization()){
				optionItemList.add(new OptionItem(12, "Apply Regularization"));
			}
		}
		//first check condition that attendance data has eventTypeId or not
		if (!StringUtil.isNullOrEmpty(eventTypeId)) {
			ApiAttendanceEventType attendanceEventType = new AttendanceEventService(getActivity()).getAttendanceEventType(eventTypeId);
			if (getOnDutyDialog(date) != null) {
				// On duty needs a non-empty category name and a short name equal to OD, ignoring
				// case. An hourly type without event_Hourly falls through to the event_DateWise
				// check, so it can still be offered.
				if(!StringUtil.isNullOrEmpty(attendanceEventType.getCategoryName()) && attendanceEventType.getCategoryShortName() != null){
					if (attendanceEventType.getCategoryShortName().equalsIgnoreCase("OD")) {
						if(attendanceEventType.getIsHourly() && apiCalendarSettings.contains("event_Hourly")){
							optionItemList.add(new OptionItem(10, getString(R.string.onduty)));
						}else if(apiCalendarSettings.contains("event_DateWise")) {
							optionItemList.add(new OptionItem(10, getString(R.string.onduty)));
						}
					}
				}
			}
		}

		// General (id 13) needs the short name General and the event_DateWise key; the category
		// name is not checked.
		if (!StringUtil.isNullOrEmpty(eventTypeId)) {
			ApiAttendanceEventType attendanceEventType = new AttendanceEventService(getActivity()).getAttendanceEventType(eventTypeId);
			if(getGeneralDialog(date) != null) {
				if (attendanceEventType.getCategoryShortName() != null) {
					if (attendanceEventType.getCategoryShortName().equalsIgnoreCase("General")) {
						if(apiCalendarSettings.contains("event_DateWise")) {
							optionItemList.add(new OptionItem(13, getString(R.string.general)));
						}
					}
				}
			}

		}

		// One option opens directly without a menu. Example: a day with only late minutes goes
		// straight to the late dialog. With no options the tap does nothing.
		if (optionItemList.size() > 0) {
			if (optionItemList.size() == 1) {
				showOnClickDetails(optionItemList.get(0).id, date, ta.getAssociateId());
			} else {
				createDialogAndShow(date,ta.getAssociateId());
			}
		}
	}

	/**
	 * Labels are copied in list order, so the clicked index which maps back to the same
	 * OptionItem.
	 */
	private void createDialogAndShow(final Date date, final int employeeId) {

		int len = optionItemList.size();
		CharSequence charSequence[] = new CharSequence[len];
		for (int i = 0; i < len; i++) {
			charSequence[i] = optionItemList.get(i).displayLabel;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
					.setItems(charSequence, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showOnClickDetails(optionItemList.get(which).id, date, employeeId);
						}
					});
			builder.show();
		} catch (Exception e) {
			CrystalLog.e(TAG, "Alert Dialog failed", e);
		}
	}


	/**
	 * Maps the option ids set in showChoiceDialog to their actions; an unknown id does nothing.
	 */
	private void showOnClickDetails(int id, Date date, int employeeId) {
		if (id == 0) {
			showLeaveDetails(date);
		} else if (id == 4) {
			showLateDetails(date);
		} else if (id == 6) {
			showEarlyComingDetails(date);
		} else if (id == 7) {
			showEarlyGoingDetails(date);
		} else if (id == 9) {
			showExcessStayDetails(date);
		} else if (id == 1) {
			showPermissionDetails(date);
		} else if (id == 10) {
			showOnDutyDetails(date);
		} else if (id == 13) {
			showGeneralDetails(date);
		} else if (id == 5) {
			// Re-reads the cached record for the date to build the time-log dialog.
			getTimeLogDialog((ITimeAttendance) calendarView.getCache(date)).showDialog(this);
		} else if (id == 11) {
			showRegularizationDetails(date);
		} else if (id == 12) {
			// Opens the regularization entry screen with the date in DATE_FORMAT and the day's
			// associate id as the employee id.
			showFragment(RegularizationEntryFragment.newInstance(DateTimeHelper.DATE_FORMAT.format(date), employeeId), "Regularization", true);
		}
	}

	private void showLeaveDetails(Date date) {
		showLeaveDialog(date);
	}

	private void showLateDetails(Date date) {
		showLateDialog(date);
	}

	private void showEarlyComingDetails(Date date) {
		showEarlyComingDialog(date);
	}

	private void showEarlyGoingDetails(Date date) {
		showEarlyGoingDialog(date);
	}

	private void showExcessStayDetails(Date date) {
		showExcessStayDialog(date);
	}

	private void showPermissionDetails(Date date) {
		showPermissionDialog(date);
	}

	private void showOnDutyDetails(Date date) {
		showOnDutyDialog(date);
	}

	private void showGeneralDetails(Date date) {
		showGeneralDialog(date);
	}

	private void showRegularizationDetails(Date date) {
		showRegularizationDialog(date);
	}

	@Override
	protected LegendAdapter.LegendItem[] getLegends() {
		LegendAdapter.LegendItem[] legendItems = new LegendAdapter.LegendItem[]{
				new LegendAdapter.LegendItem(getString(R.string.permission), new TriangleShapeDrawable(Color.YELLOW)),
				new LegendAdapter.LegendItem(getString(R.string.hourly_oduty), new CircleShapeDrawable()),
		};
		return legendItems;
	}

	/**
	 * Replaces the content of mainContainer with the fragment. A non-empty name also becomes the
	 * breadcrumb and action-bar title, which requires the host activity to be an AppCompatActivity
	 * with an action bar.
	 */
	public void showFragment(Fragment fragment, String fragmentName, boolean isAddToBackStack) {

		try {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mainContainer, fragment, fragmentName);

			if (!StringUtil.isNullOrEmpty(fragmentName)) {
				fragmentTransaction.setBreadCrumbTitle(fragmentName);
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fragmentName);
			}
			if (isAddToBackStack) {
				// The shared counter is incremented on every push, so each back-stack entry gets a
				// distinct name even for the same fragment class.
				fragmentTransaction.addToBackStack("fragment_" + fragment.getClass() + "_" + BaseNavigationViewActivity.fragmentCounter++);
			}
			// commitAllowingStateLoss lets the commit go through after the activity has saved its
			// state, but the change may be lost if that state is restored.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			CrystalLog.e(TAG, "Fragment Commit Failed", e);
		}
	}

}
