/*
 * Draws an attendance calendar's day cells from each date's cached ITimeAttendance record and
 * turns a tap on a day into the matching attendance dialog. onPreDraw paints the present
 * background with at most one day-status label, then the status of the day's event request.
 * onPostDraw writes the first-in and last-out punch times in the right-hand corners. A tap fills
 * the shared optionItemList from the record and from whichever dialogs the subclass's abstract
 * getters return. One option opens at once, several go into a picker whose clicks read that same
 * list, and onCreate must run before any drawing because it sets the reference dates and the
 * background drawable.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.manager.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.beans.EventRequestStatusEnum;
import com.crystal.wallethr.timeattendance.beans.IEventEntry;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceRequestService;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AbstractAttendanceDataFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyComingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceEarlyGoingDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceExcessStayDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceGeneralDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLateDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceLeaveDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendanceOnDutyDialog;
import com.crystal.wallethr.timeattendance.ui.fragments.base.AttendancePermissionDialog;
import com.crystal.wallethr.ui.views.CircleShapeDrawable;
import com.crystal.wallethr.ui.views.TriangleShapeDrawable;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Date;

public abstract class SubAbstractAttendanceFragment extends AbstractAttendanceDataFragment {

	public static final String TAG = "SubAbstractAttendanceFragment";
	/**
	 * Reference day set once in onCreate. Each draw classifies a cell as today, past or future by
	 * comparing its date to this value with equals, before and after.
	 */
	private Date todayDate;
	private Date yesterdayDate;
	private Rect fHBound;
	private Rect sHBound;

	/**
	 * Shared between showChoiceDialog, which rebuilds it on every tap, and the picker's click
	 * listener, which maps a clicked row index back to an option id through it.
	 */
	ArrayList<OptionItem> optionItemList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		todayDate = DateTimeHelper.getTodayDate();
		yesterdayDate = DateTimeHelper.getTodayDate(-1);

		fHBound = new Rect();
		sHBound = new Rect();
		// Loaded once and reused for every cell; drawBackground resets its bounds and state before
		// each draw.
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);

	}


	private Drawable backgroundPresent;

	@Override
	public boolean onPreDraw(Canvas canvas, Drawable cellBackground, Date date) {
		boolean handled = false;
		boolean isSameDay = todayDate.equals(date);
		boolean isPastDay = date.before(todayDate);
		boolean isFutureDay = date.after(todayDate);

		// A date with no cached record gets no custom drawing, and false tells the caller nothing
		// was handled.
		ITimeAttendance cachedItem = (ITimeAttendance) calendarView.getCache(date);
		if (cachedItem == null) {
			return false;
		}

		
		 /* ************************************************************************
		 * Stripes for Shift Start & End
		 * ************************************************************************
		 */
		if (cachedItem.getShiftStart() != null && cachedItem.getShiftEnd() != null) {
			// The background and its status label are drawn only when both shift times are known,
			// but the event text below is drawn either way.
			handled |= drawBackground(canvas, cellBackground, isPastDay, isFutureDay, cachedItem);

		}

		// An empty id means the record has no in/out entry of type 1, 2 or 3, and drawEvents then
		// draws nothing.
		String eventTypeId = getEventTypeId(cachedItem);
		/* ************************************************************************
		 * Subtext colored by event request status (PENDING/FORWARDED/APPROVED).
		 * ************************************************************************
		 */
		handled |= drawEvents(canvas, cellBackground, cachedItem, date, eventTypeId);
		return handled;
	}


	private boolean drawShortFall(Canvas canvas, Drawable cellBackground,
								  boolean isPastDay, boolean isFutureDay,
								  ITimeAttendance cachedItem, String shortFallCode) {

	
		    /* ************************************************************************
		     * Top text for Shortfalls - Late, Early Going, Early Coming.
		     * Priority - Late -> Early Going -> Early Coming
			 * ************************************************************************
			 */
		if (cachedItem.getLateMins() > 0) {
			drawTopText(canvas, cellBackground, "Late:" + DateTimeHelper.formatHoursAndMinutes(cachedItem.getLateMins()), getResources().getColor(R.color.red));
			return true;
		} else if (cachedItem.getEarlyGoingMins() > 0) {
			drawTopText(canvas, cellBackground, "EG:" + DateTimeHelper.formatHoursAndMinutes(cachedItem.getEarlyGoingMins()), getResources().getColor(R.color.pink));
			return true;
		} else if (cachedItem.getEarlyComingMins() > 0) {
			drawTopText(canvas, cellBackground, "EC:" + DateTimeHelper.formatHoursAndMinutes(cachedItem.getEarlyComingMins()), getResources().getColor(R.color.text_color_blue));
			return true;
		}


		return false;
	}

	/**
	 * Always paints the present background, then at most one status label, picked in this order:
	 * Holiday, WeekOff, UnSwipe, Single Punch, No I/O. It returns true once a label is drawn.
	 */
	public boolean drawBackground(Canvas canvas, Drawable cellBackground,
								  boolean isPastDay, boolean isFutureDay,
								  ITimeAttendance cachedItem) {
		Resources res = getResources();
		boolean handled = true;

		// Draw Background
		Rect bound = cellBackground.getBounds();
		// Copying the cell's drawable state lets the background show the same state as the cell,
		// for example pressed or selected, since it is drawn in its place.
		backgroundPresent.setState(cellBackground.getState());
		backgroundPresent.setBounds(bound);
		backgroundPresent.draw(canvas);


		/* ************************************************************************
		 * Background & Text for Holiday
		 * ************************************************************************
		 */
		if (cachedItem.isHoliday()) {
			drawText(canvas, cellBackground, "Holiday", res.getColor(R.color.off));
			// Each early return stops later checks, so a day that is both a holiday and a week-off
			// shows only "Holiday". UnSwipe is also shown for today, while Single Punch and No I/O
			// need a date strictly before todayDate.
			return handled;
		}

		/* ************************************************************************
		 * Background & Text for WeekOff
		 * ************************************************************************
		 */
		if (cachedItem.isWeekOff()) {
			drawText(canvas, cellBackground, "WeekOff", res.getColor(R.color.green));
			return handled;
		}


		/* ************************************************************************
		 * Background & Text for UnSwipe
		 * ************************************************************************
		 */
		if (cachedItem.isUnswipe() && !isFutureDay) {
			drawText(canvas, cellBackground, "UnSwipe", res.getColor(R.color.majenta));
			return handled;
		}
		/* ************************************************************************
		 * Background & Text for Single Punch
		 * ************************************************************************
		 */
		if (cachedItem.isSinglePunch() && isPastDay && !isFutureDay) {
			drawText(canvas, cellBackground, "Single Punch", res.getColor(R.color.navy_blue));
			return handled;
		}

		/* ************************************************************************
		 * When No I O Punch, Background & Text
		 * ************************************************************************
		 */
		if (cachedItem.isNoOutPunch() && isPastDay && !isFutureDay) {
			drawText(canvas, cellBackground, "No I/O", res.getColor(R.color.colorPrimary));
			return handled;
		}

		// Reached for a day with none of these statuses. The background was still painted, but
		// false is returned.
		return false;
	}

	/**
	 * Draws on top of the cell after the base drawing, only for today and past dates that have a
	 * real cached record.
	 */
	@Override
	public void onPostDraw(Canvas canvas, Drawable cellBackground, Date date) {

		boolean isSameDay = todayDate.equals(date);
		boolean isPastDay = date.before(todayDate);
		boolean isFutureDay = date.after(todayDate);

		ITimeAttendance cachedItem = (ITimeAttendance) calendarView.getCache(date);
		// NULL_VALUE is a placeholder record distinct from null, and it is skipped here just like
		// a missing one.
		if (cachedItem == null || cachedItem == NULL_VALUE) {
			return;
		}
		// Future days carry no punches to show, so their corners stay empty.
		if (isFutureDay) {
			return;
		}

		/* *************************************************************************
		 * Get Layout Padding value
		 * *************************************************************************
		 */
		int margin = (int) (oneDP * 5);
		int color = getResources().getColor(R.color.colorPrimary);

		/* *************************************************************************
		 * First In
		 * *************************************************************************
		 */
		String firstInStr = "";
		if (cachedItem.getFirstInPunch() != null) {
			// Formats the time as 12-hour and uppercases it, so a lowercase am/pm marker from the
			// formatter's locale still prints in capitals.
			firstInStr = DateTimeHelper.HH_MM_12_HOURS.format(cachedItem.getFirstInPunch()).toUpperCase();
		}

		/* *************************************************************************
		 * Last out
		 * *************************************************************************
		 */
		String lastOutStr = "";
		// When there is no last-out punch, the last punch of any kind is shown instead, so a day
		// with only an in punch still gets a bottom-right time.
		if (cachedItem.getLastOutPunch() != null) {
			lastOutStr = DateTimeHelper.HH_MM_12_HOURS.format(cachedItem.getLastOutPunch()).toUpperCase();
		} else if (cachedItem.getLastPunch() != null) {
			lastOutStr = DateTimeHelper.HH_MM_12_HOURS.format(cachedItem.getLastPunch()).toUpperCase();
		}

		/* *************************************************************************
		 * Get Bounds from Drawable
		 * *************************************************************************
		 */
		Rect bound = cellBackground.getBounds();

		/* *************************************************************************
		 * Mark First and Last Punch times
		 * *************************************************************************
		 */
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
		// The shared paint's size and color are set here on every call, because other drawing
		// helpers may have changed them in between.
		mTextPaint.setColor(color);

		// First-In at the top right
		if (firstInStr.length() > 0) {
			mTextPaint.getTextBounds(firstInStr, 0, firstInStr.length(), textRect);
			// Right-aligns the text inside the margin, with the baseline lowered by the text
			// height so the glyphs sit below the top margin. For right 200, margin 10 and width
			// 40, x is 150.
			canvas.drawText(firstInStr, bound.right - margin - textRect.width(), bound.top + margin + textRect.height(), mTextPaint);
		}

		// Last-Out at the bottom right
		if (lastOutStr.length() > 0) {
			mTextPaint.getTextBounds(lastOutStr, 0, lastOutStr.length(), textRect);
			// Uses the bottom minus the margin as the baseline, so the time sits just above the
			// cell's bottom edge. textRect is measured again because it still holds the first-in
			// string's bounds.
			canvas.drawText(lastOutStr, bound.right - margin - textRect.width(), bound.bottom - margin, mTextPaint);
		}

		// Bottom left text is left blank
		String timeBetweenPunch = "";
		canvas.drawText(timeBetweenPunch, bound.left + margin, bound.bottom - margin, mTextPaint);
	}

	/**
	 * Looks up the request entry for the record's associate, this event type and the attendance
	 * date, and colors the sub text by request status. It returns true whenever an event type id
	 * is present, even if no entry is found and nothing is drawn.
	 */
	private boolean drawEvents(Canvas canvas, Drawable cellBackground, ITimeAttendance cachedItem, Date date, String eventTypeId) {
		if (!StringUtil.isNullOrEmpty(eventTypeId)) {
			AttendanceRequestService attendanceRequestService = new AttendanceRequestService(getActivity());
			IEventEntry eventEntry = attendanceRequestService.getSubAttendanceEventEntry(cachedItem.getAssociateId(),
					eventTypeId,
					cachedItem.getAttendanceDate());

			AttendanceEventService attendanceEventService = new AttendanceEventService(getActivity());
			// New service instances are created on every draw call.
			ApiAttendanceEventType attendanceEventType = attendanceEventService.getAttendanceEventType(eventTypeId);
			if (eventEntry != null) {
				int color = -1;
				// PENDING is drawn in the off color, FORWARDED in orange and APPROVED in green,
				// and any other status falls back to orange.
				if (eventEntry.getStatusName().equals(EventRequestStatusEnum.PENDING.toString())) {
					color = getResources().getColor(R.color.off);
				} else if (eventEntry.getStatusName().equals(EventRequestStatusEnum.FORWARDED.toString())) {
					color = getResources().getColor(R.color.orange);
				} else if (eventEntry.getStatusName().equals(EventRequestStatusEnum.APPROVED.toString())) {
					color = getResources().getColor(R.color.green);
				} else {
					color = getResources().getColor(R.color.orange);
				}
				// A full- or half-day event shows the type's short name, a hyphen and the key2 of
				// the from-day type; an hourly event shows the full event name.
				if (eventEntry.getIsEventHourly() == false) {
					drawSubText(canvas, cellBackground, attendanceEventType.getShortName() + "-" + DayTypeEnum.getDayType(eventEntry.getFromDayType()).getKey2(), color);
				} else {
					drawSubText(canvas, cellBackground, attendanceEventType.getEventName(), color);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Scans every in/out entry and keeps the id of the last one whose type is 1, 2 or 3. For types
	 * 1→"A", 0→"B", 3→"C" it returns "C", and it returns "" when none match.
	 */
	public String getEventTypeId(ITimeAttendance cachedItem) {
		String eventTypeId = "";
		for (ApiInOutData data : cachedItem.getInOutData()) {
			if (data.getType() == 1 || data.getType() == 2 || data.getType() == 3) {
				eventTypeId = data.getEventTypeId();
			}
		}
		return eventTypeId;
	}


	@Override
	public void onDraw(Canvas canvas, Drawable cellBackground, Date date) {
		//Do nothing.
	}

	/**
	 * Taps on dates with no cached record are ignored; otherwise the options are worked out from
	 * that record.
	 */
	@Override
	public void onDateClicked(final Date date) {
		final ITimeAttendance cachedItem = (ITimeAttendance) calendarView.getCache(date);

		if (cachedItem != null) {
			showChoiceDialog(cachedItem, date);
		}
	}


	/**
	 * Expects getLeaveDialog to return non-null. showChoiceDialog offers this choice only after
	 * checking that, and the other show methods below rely on the same check for their own
	 * getters.
	 */
	protected void showLeaveDialog(Date date) {
		AttendanceLeaveDialog leaveDialog = getLeaveDialog(date);
		leaveDialog.showDialog(this);
	}

	protected void showLateDialog(Date date) {
		AttendanceLateDialog lateArrivalDialog = getLateDialog(date);
		lateArrivalDialog.showDialog(this);
	}

	protected void showEarlyComingDialog(Date date) {
		AttendanceEarlyComingDialog earlyComingDialog = getEarlyComingDialog(date);
		earlyComingDialog.showDialog(this);
	}

	protected void showEarlyGoingDialog(Date date) {
		AttendanceEarlyGoingDialog earlyLeavingDialog = getEarlyGoingDialog(date);
		earlyLeavingDialog.showDialog(this);
	}

	protected void showExcessStayDialog(Date date) {
		AttendanceExcessStayDialog excessStayDialog = getExcessStayDialog(date);
		excessStayDialog.showDialog(this);
	}

	protected void showPermissionDialog(Date date) {
		AttendancePermissionDialog permissionDialog = getPermissionDialog(date);
		permissionDialog.showDialog(this);
	}

	protected void showOnDutyDialog(Date date) {
		AttendanceOnDutyDialog onDutyDialog = getOnDutyDialog(date);
		onDutyDialog.showDialog(this);
	}

	protected void showGeneralDialog(Date date) {
		AttendanceGeneralDialog onDutyDialog = getGeneralDialog(date);
		onDutyDialog.showDialog(this);
	}

	/**
	 * Each option pairs a fixed id with a label, and showOnClickDetails must handle the same ids:
	 * 5 time log, 0 leave, 4 late, 6 early coming, 7 early going, 9 excess stay, 1 permission, 10
	 * on duty, 13 general. The picker lists them in the order they are added.
	 */
	private void showChoiceDialog(ITimeAttendance cachedItem, final Date date) {
		// Clear any previous data
		optionItemList.clear();
		final String eventTypeId = getEventTypeId(cachedItem);

		// The time log is offered only when a time-log dialog exists for the record and the day
		// has a first-in punch.
		if (getTimeLogDialog(cachedItem) != null && cachedItem.getFirstInPunch() != null) {
			optionItemList.add(new OptionItem(5, getString(R.string.time_log)));
		}


		if (cachedItem.isLeaveFH() || cachedItem.isLeaveSH()) {
			AttendanceLeaveDialog leaveDialog = getLeaveDialog(date);
			if (leaveDialog != null) {
				optionItemList.add(new OptionItem(0, getString(R.string.leave)));
			}
		}

		if (cachedItem.getLateMins() != 0) {
			AttendanceLateDialog lateArrivalDialog = getLateDialog(date);
			if (lateArrivalDialog != null) {
				optionItemList.add(new OptionItem(4, getString(R.string.late)));
			}
		}

		if (cachedItem.getEarlyComingMins() != 0) {
			AttendanceEarlyComingDialog earlyComingDialog = getEarlyComingDialog(date);
			if (earlyComingDialog != null) {
				optionItemList.add(new OptionItem(6, getString(R.string.early_coming)));
			}
		}

		if (cachedItem.getEarlyGoingMins() != 0) {
			AttendanceEarlyGoingDialog earlyLeavingDialog = getEarlyGoingDialog(date);
			if (earlyLeavingDialog != null) {
				optionItemList.add(new OptionItem(7, getString(R.string.early_going)));
			}
		}

		if (cachedItem.getExcessStayMins() != 0) {
			AttendanceExcessStayDialog excessStayDialog = getExcessStayDialog(date);
			if (excessStayDialog != null) {
				optionItemList.add(new OptionItem(9, getString(R.string.excess_stay)));
			}
		}

		// A subclass hides any choice by returning null from its getter, since each option is
		// added only when its dialog is non-null.
		AttendancePermissionDialog permissionDialog = getPermissionDialog(date);
		if (permissionDialog != null && cachedItem.isHasPermission()) {
			optionItemList.add(new OptionItem(1, getString(R.string.permission)));
		}


		// On duty is offered only when the event type's category short name is "OD", ignoring
		// case.
		if (!StringUtil.isNullOrEmpty(eventTypeId)) {
			AttendanceEventService attendanceEventService = new AttendanceEventService(getActivity());
			ApiAttendanceEventType attendanceEventType = attendanceEventService.getAttendanceEventType(eventTypeId);

			AttendanceOnDutyDialog onDutyDialog = getOnDutyDialog(date);
			if (onDutyDialog != null && attendanceEventType.getCategoryShortName() != null && attendanceEventType.getCategoryShortName().equalsIgnoreCase("OD")) {
				optionItemList.add(new OptionItem(10, getString(R.string.onduty)));
			}
		}

		if (!StringUtil.isNullOrEmpty(eventTypeId)) {
			AttendanceEventService attendanceEventService = new AttendanceEventService(getActivity());
			ApiAttendanceEventType attendanceEventType = attendanceEventService.getAttendanceEventType(eventTypeId);

			AttendanceGeneralDialog generalDialog = getGeneralDialog(date);
			// Offered only when the category short name is "General", ignoring case. This branch
			// checks the general dialog for null.
			if (generalDialog != null && attendanceEventType.getCategoryShortName() != null && attendanceEventType.getCategoryShortName().equalsIgnoreCase("General")) {
				optionItemList.add(new OptionItem(13, getString(R.string.general)));
			}
		}

		// With no options the tap does nothing; a single option skips the picker and opens its
		// dialog directly.
		if (optionItemList.size() > 0) {
			if (optionItemList.size() == 1) {
				showOnClickDetails(optionItemList.get(0).id, date, cachedItem.getAssociateId());
			} else {
				createDialogAndShow(date, cachedItem.getAssociateId());
			}
		}
	}

	/**
	 * Builds the label array in optionItemList order, so row index i in the picker matches list
	 * index i. Any failure building or showing the dialog is logged, not thrown.
	 */
	private void createDialogAndShow(final Date date, int EmployeeID) {
		CharSequence item[] = new CharSequence[optionItemList.size()];
		for (int i = 0; i < item.length; i++) {
			OptionItem optionItem = optionItemList.get(i);
			item[i] = optionItem.displayLabel;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
					.setItems(item, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int index) {
							// The list is read at click time, so it must not be rebuilt while the
							// picker is open; a later tap clears and refills it.
							showOnClickDetails(optionItemList.get(index).id, date, EmployeeID);
						}
					});
			builder.show();
		} catch (Exception e) {
			CrystalLog.e(TAG, "Alert Dialog failed", e);
		}
	}

	/**
	 * Maps an option id to its dialog, and an unknown id does nothing. EmployeeID is accepted but
	 * not used in the mapping.
	 */
	private void showOnClickDetails(int id, Date date, int EmployeeID) {
		if (id == 0) {
			this.showLeaveDetails(date);
		} else if (id == 4) {
			this.showLateDetails(date);
		} else if (id == 6) {
			this.showEarlyComingDetails(date);
		} else if (id == 7) {
			this.showEarlyGoingDetails(date);
		} else if (id == 9) {
			this.showExcessStayDetails(date);
		} else if (id == 1) {
			this.showPermissionDetails(date);
		} else if (id == 10) {
			this.showOnDutyDetails(date);
		} else if (id == 13) {
			this.showGeneralDetails(date);
		} else if (id == 5) {
			// The time-log option looks the record up again from the calendar cache by date,
			// because only the date is passed through the picker.
			ITimeAttendance cachedItem = (ITimeAttendance) calendarView.getCache(date);
			getTimeLogDialog(cachedItem).showDialog(this);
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

	/**
	 * Supplies two legend entries: a yellow triangle for permission and a circle for hourly on
	 * duty.
	 */
	@Override
	protected LegendAdapter.LegendItem[] getLegends() {
		return new LegendAdapter.LegendItem[]{
				new LegendAdapter.LegendItem(getString(R.string.permission), new TriangleShapeDrawable(Color.YELLOW)),
				new LegendAdapter.LegendItem(getString(R.string.hourly_oduty), new CircleShapeDrawable())
		};
	}


	/**
	 * Replaces whatever is in mainContainer with the given fragment, tagged with the breadcrumb
	 * title. The action bar title is set only when that title is non-empty.
	 */
	public void showFragment(Fragment fragment, String breadCrumbTitle, boolean addToBackStack) {
		try {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mainContainer, fragment, breadCrumbTitle);
			if (!StringUtil.isNullOrEmpty(breadCrumbTitle)) {
				fragmentTransaction.setBreadCrumbTitle(breadCrumbTitle);
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(breadCrumbTitle);
			}
			if (addToBackStack) {
				// The static counter is incremented on every back-stack add, so two pushes of the
				// same fragment class still get different back-stack names.
				fragmentTransaction.addToBackStack("fragment_" + fragment.getClass() + "_" + (BaseNavigationViewActivity.fragmentCounter++));
			}
			// Commits even if the activity has already saved its state, accepting that this change
			// may be lost on restore instead of throwing. Any other failure is logged.
			fragmentTransaction.commitAllowingStateLoss();

		} catch (Exception e) {
			CrystalLog.e(TAG, "Fragment Commit Failed", e);
		}
	}

	/**
	 * Each getter supplies the dialog for one option, or null to leave that option out of the
	 * choices for the date.
	 */
	protected abstract AttendanceGeneralDialog getGeneralDialog(Date date);

	protected abstract AttendanceOnDutyDialog getOnDutyDialog(Date date);

	protected abstract AttendancePermissionDialog getPermissionDialog(Date date);

	protected abstract AttendanceExcessStayDialog getExcessStayDialog(Date date);

	protected abstract AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date);

	protected abstract AttendanceEarlyComingDialog getEarlyComingDialog(Date date);

	protected abstract AttendanceLateDialog getLateDialog(Date date);

	protected abstract AttendanceLeaveDialog getLeaveDialog(Date date);
}
