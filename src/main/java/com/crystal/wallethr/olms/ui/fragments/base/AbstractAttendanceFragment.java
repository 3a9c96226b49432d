/*
 * Paints attendance status onto calendar day cells and turns a tap on a day into the matching
 * detail dialog or screen. onPreDraw reads the day's cached IAggregateData and draws a status
 * label, using drawBackground for a single shift or drawFHBackground and drawSHBackground for the
 * two halves of a dual shift, then adds a request label through drawRequests; onPostDraw writes
 * punch times or short status words into the cell corners. onDateClicked feeds showChoiceDialog,
 * which gathers the options that apply to the day and either opens the only one at once or lists
 * them in an AlertDialog, after which showOnClickDetails sends the chosen id to a dialog supplied
 * by the subclass or to RegularizationFragment. Nearly every drawing and option decision reads
 * calendarSettingModel, which is loaded in onResume.
 */
package com.crystal.wallethr.olms.ui.fragments.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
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
import com.crystal.wallethr.olms.beans.CalendarSettingModel;
import com.crystal.wallethr.olms.beans.DRequestTypeEnum;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.beans.ILeaveRequest;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.ui.fragments.request.RegularizationFragment;
import com.crystal.wallethr.ui.views.CircleShapeDrawable;
import com.crystal.wallethr.ui.views.TriangleShapeDrawable;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Subclasses supply the per-request dialogs, the time log dialog and the regularize right; this
 * class decides when each one is offered or drawn.
 */
public abstract class AbstractAttendanceFragment extends AbstractAggregateDataFragment {

	public static final String TAG = "AbstractAttendanceFragment";

	/**
	 * Shared by showChoiceDialog and the click listener in createDialogAndShow: the listener uses
	 * the dialog row index to look an entry up here, so the order of entries must match the order
	 * of the rows. It is refilled on every tap.
	 */
	ArrayList<OptionItem> optionItemList = new ArrayList<>();
	protected LeaveRequestService service;

	private Rect fHBound, sHBound;

	/**
	 * Set once in onCreate and reused for the past, today and future test of every cell drawn
	 * afterwards.
	 */
	private Date todayDate;
	private Date yesterdayDate;
	private DRequestTypeEnum deviationRequest;
	/**
	 * A single drawable shared by all cells; drawBackground resets its state and bounds before
	 * each use, so no cell's size or state carries over to the next.
	 */
	private Drawable backgroundPresent;
	/**
	 * Holds the display toggle for each event kind. It is null until onResume runs, and every
	 * drawing and option method reads it.
	 */
	private CalendarSettingModel calendarSettingModel;

	/**
	 * Each dialog factory is called once by showChoiceDialog to test for null, where null means
	 * that option is not offered, and again by the matching show method when the option is chosen.
	 */
	protected abstract AbstractDayLeaveDialog getLeaveDialog(Date date);

	protected abstract AbstractPermissionDialog getPermissionDialog(Date date);

	protected abstract AbstractHourlyOdDialog getHourlyOdDialog(Date date);

	protected abstract AbstractDatewiseOnDutyDialog getDatewiseOdDialog(Date date);

	protected abstract AbstractDayLateDialog getLateDialog(Date date);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The day cells are compared against this value with Date.equals, before and after.
		todayDate = DateTimeHelper.getTodayDate();
		yesterdayDate = DateTimeHelper.getTodayDate(-1);
		fHBound = new Rect();
		sHBound = new Rect();
		deviationRequest = DRequestTypeEnum.NO;
		// Loaded once here so that drawBackground does not have to look the resource up for every
		// cell.
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so settings changed on another screen apply when the user
		// returns.
		calendarSettingModel = getCalendarSettingModel(getActivity());
	}

	/**
	 * Left empty: all painting happens in onPreDraw and onPostDraw.
	 */
	@Override
	public void onDraw(Canvas canvas, Drawable drawable, Date day) {
	}

	@Override
	public boolean onPreDraw(Canvas canvas, Drawable drawable, Date day) {
		// Date.equals compares exact milliseconds, so isToday is true only when day is the same
		// instant as todayDate; isPast and isFuture are the strict before and after cases.
		final boolean isToday = todayDate.equals(day);
		final boolean isPast = day.before(todayDate);
		final boolean isFuture = day.after(todayDate);
		boolean drawinDone = false;
		IAggregateData aggregateData = (IAggregateData) calendarView.getCache(day);
		// With no cached data for the day, nothing custom is drawn and false is returned.
		if (aggregateData == null) {
			return drawinDone;
		}
		// A single-shift day gets one label for the whole cell. A dual-shift day draws each half
		// only when that half has a punch in or a punch out.
		if (!aggregateData.isDualShift()) {
			drawinDone = drawBackground(canvas, drawable, isPast, isFuture, aggregateData);
		} else {
			if (aggregateData.getFS_ShiftPunchIn() != null || aggregateData.getFS_ShiftPunchOut() != null) {
				drawinDone = drawFHBackground(canvas, drawable, isPast, isFuture, aggregateData);
			}
			if (aggregateData.getSS_ShiftPunchIn() != null || aggregateData.getSS_ShiftPunchOut() != null) {
				// The |= keeps the result true if either half drew something.
				drawinDone |= drawSHBackground(canvas, drawable, isPast, isFuture, aggregateData);
			}
		}
		// Always runs after the status label, so a request label is added on top of it, and the
		// result is true if any step drew.
		drawinDone |= drawRequests(canvas, drawable, aggregateData, day);
		return drawinDone;

	}

	/**
	 * Always paints the present background first, then draws the label of the first status that
	 * matches, in this order: holiday, week off, full-day leave, half-day leave, date on duty,
	 * unswipe, single punch, shortfall, no punch. It returns true whenever a branch is entered,
	 * even if that branch's toggle hides the text. For example, a holiday with the holiday toggle
	 * off draws no label and still returns true, and the week-off branch is never reached. A week
	 * off with its toggle off falls through to the later branches instead, because its toggle is
	 * part of the condition.
	 */
	public boolean drawBackground(Canvas canvas, Drawable drawable, boolean isPast, boolean isFuture, IAggregateData aggregateData) {
		boolean drawingDone = true;
		Rect bounds = drawable.getBounds();
		// Copying the cell drawable's state lets the shared background show that cell's state,
		// such as pressed or selected.
		backgroundPresent.setState(drawable.getState());
		backgroundPresent.setBounds(bounds);
		backgroundPresent.draw(canvas);
		if (aggregateData.isHoliday()) {
			if (calendarSettingModel.getCalendarEventHoliday()) {
				int color = getResources().getColor(R.color.off);
				drawText(canvas, drawable, "Holiday", color);
			}
		}
		else if (aggregateData.isWeekOff() && calendarSettingModel.getCalendarEventWeekoff()) {
			int color = getResources().getColor(R.color.green);
			drawText(canvas, drawable, "WeekOff", color);
		}
		else if (aggregateData.hasLeaveWholeDay() && calendarSettingModel.getCalendarEventLeave()) {
			int color = getResources().getColor(R.color.violet_medium);
			drawText(canvas, drawable, "Leave FD", color);
		}
		else if (aggregateData.hasLeave()) {
			// Both half-day checks are independent, so a day with leave in both halves gets both
			// labels.
			if (aggregateData.isHasLeaveFH()) {
				if (calendarSettingModel.getCalendarEventLeave()) {
					int color = getResources().getColor(R.color.violet_medium);
					drawText(canvas, drawable, "Leave FH", color);
				}
			}
			if (aggregateData.isHasLeaveSH()) {
				if (calendarSettingModel.getCalendarEventLeave()) {
					int color = getResources().getColor(R.color.violet_medium);
					drawText(canvas, drawable, "Leave SH", color);
				}
			}
		}
		else if (aggregateData.getHasDateODFH() || aggregateData.getHasDateODSH() || aggregateData.getHasPendingDateODFH() || aggregateData.getHasPendingDateODSH()) {
			// Approved and pending date-on-duty count the same. Both halves together give "Date
			// OD", and one half gives the FH or SH label.
			boolean hasDateODFH = aggregateData.getHasDateODFH() || aggregateData.getHasPendingDateODFH();
			boolean hasDateODSH =  aggregateData.getHasDateODSH() || aggregateData.getHasPendingDateODSH();
			if (hasDateODFH && hasDateODSH) {
				if (calendarSettingModel.getCalendarEventDateOnDuty()) {
					int color = getResources().getColor(R.color.orange);
					drawText(canvas, drawable, "Date OD", color);
				}
			}
			else if (hasDateODFH) {
				if (calendarSettingModel.getCalendarEventDateOnDuty()) {
					int color = getResources().getColor(R.color.orange);
					drawText(canvas, drawable, "Date OD FH", color);
				}
			} else if (hasDateODSH) {
				if (calendarSettingModel.getCalendarEventDateOnDuty()) {
					int color = getResources().getColor(R.color.orange);
					drawText(canvas, drawable, "Date OD SH", color);
				}
			}
		} else if (aggregateData.isUnSwipe() && !isFuture && calendarSettingModel.getCalendarEventUnswipe()) {
			int color = getResources().getColor(R.color.majenta);
			drawText(canvas, drawable, "UnSwipe", color);
		} else if (aggregateData.isSinglePunch() && isPast && !isFuture && calendarSettingModel.getCalendarEventSinglePunch()) {
			int color = getResources().getColor(R.color.navy_blue);
			drawText(canvas, drawable, "Single Punch", color);
		} else if (aggregateData.isShortFall() && isPast && !isFuture) {
			if (calendarSettingModel.getCalendarEventShortFall()) {
				int color = getResources().getColor(R.color.pink);
				drawText(canvas, drawable, "ShortFall", color);
			}
			// Late and early-going times appear only as sub text under the shortfall label,
			// formatted as 24-hour HH:mm.
			if (aggregateData.getLate() != null) {
				if (calendarSettingModel.getCalendarEventLate()) {
					int color1 = getResources().getColor(R.color.pink);
					drawSubText(canvas, drawable, "Late:" + DateTimeHelper.HH_MM_24_HOURS.format(aggregateData.getLate()), color1);
				}
			}
			if (aggregateData.getEarlyGoing() != null) {
				if (calendarSettingModel.getCalendarEventEarlyGoing()) {
					int color1 = getResources().getColor(R.color.pink);
					drawSubText(canvas, drawable, "EG:" + DateTimeHelper.HH_MM_24_HOURS.format(aggregateData.getEarlyGoing()), color1);
				}
			}
		} else if (aggregateData.isNoInOutPunch() && isPast && !isFuture && calendarSettingModel.getCalendarEventNoPunch()) {
			int color = getResources().getColor(R.color.colorPrimary);
			drawText(canvas, drawable, "No I/O", color);
		} else {
			// No status matched, so only the present background was painted and false tells the
			// caller that no label was drawn.
			drawingDone = false;
		}
		return drawingDone;
	}

	/**
	 * Unlike drawBackground, this method paints no background drawable, and each toggle is part of
	 * its branch condition, so a disabled event falls through to the next check. For example, on a
	 * past holiday with the holiday toggle off, both first-half punches present and no other
	 * matching status, the chain reaches the last branch and draws "Present FH".
	 */
	public boolean drawFHBackground(Canvas canvas, Drawable drawable, boolean isPast, boolean isFuture, IAggregateData aggregateData) {
		boolean drawingDone = true;
		Rect bounds = drawable.getBounds();
		if (aggregateData.isHoliday() && calendarSettingModel.getCalendarEventHoliday()) {
			int color = getResources().getColor(R.color.off);
			drawText(canvas, drawable, "Holiday FH", color);
		}
		else if (aggregateData.isWeekOff() && calendarSettingModel.getCalendarEventWeekoff()) {
			int color = getResources().getColor(R.color.green);
			drawText(canvas, drawable, "WeekOff FH", color);
		}
		else if (aggregateData.hasLeaveWholeDay() && calendarSettingModel.getCalendarEventLeave()) {
			int color = getResources().getColor(R.color.violet_medium);
			drawText(canvas, drawable, "Leave FD", color);
		}
		else if (aggregateData.hasLeave() && aggregateData.isHasLeaveFH() && calendarSettingModel.getCalendarEventLeave()) {
			int color = getResources().getColor(R.color.violet_medium);
			drawText(canvas, drawable, "Leave FH", color);
		}
		else if (aggregateData.isUnSwipe() && !isFuture && calendarSettingModel.getCalendarEventUnswipe()) {
			int color = getResources().getColor(R.color.majenta);
			drawText(canvas, drawable, "UnSwipe FH", color);
		}
		else if (aggregateData.isFS_SinglePunch() && isPast && !isFuture && calendarSettingModel.getCalendarEventSinglePunch()) {
			int color = getResources().getColor(R.color.navy_blue);
			drawText(canvas, drawable, "Single FH", color);
		}
		else if (aggregateData.isShortFall() && isPast && !isFuture && calendarSettingModel.getCalendarEventShortFall()) {
			int color = getResources().getColor(R.color.pink);
			drawText(canvas, drawable, "ShortFall FH", color);
		}
		else if (aggregateData.isFS_NoInOutPunch() && isPast && !isFuture && calendarSettingModel.getCalendarEventNoPunch()) {
			int color = getResources().getColor(R.color.colorPrimary);
			drawText(canvas, drawable, "No I/O FH", color);
		}
		else if (aggregateData.getFS_ShiftPunchIn() != null && aggregateData.getFS_ShiftPunchOut() != null && isPast && !isFuture) {
			int color = getResources().getColor(R.color.colorPrimaryDark);
			drawText(canvas, drawable, "Present FH", color);
		}
		else {
			drawingDone = false;
		}

		return drawingDone;
	}

	/**
	 * Mirrors drawFHBackground for the second half of a dual shift, using the SS punch fields and
	 * the SH leave flag.
	 */
	public boolean drawSHBackground(Canvas canvas, Drawable drawable, boolean isPast, boolean isFuture, IAggregateData aggregateData) {
		boolean drawingDone = true;
		Rect bounds = drawable.getBounds();
		if (aggregateData.isHoliday() && calendarSettingModel.getCalendarEventHoliday()) {
			int color = getResources().getColor(R.color.off);
			drawText(canvas, drawable, "Holiday SH", color);
		}
		else if (aggregateData.isWeekOff() && calendarSettingModel.getCalendarEventWeekoff()) {
			int color = getResources().getColor(R.color.green);
			drawText(canvas, drawable, "WeekOff SH", color);
		}
		else if (aggregateData.hasLeaveWholeDay() && calendarSettingModel.getCalendarEventLeave()) {
			int color = getResources().getColor(R.color.violet_medium);
			drawText(canvas, drawable, "Leave FD", color);
		}
		else if (aggregateData.hasLeave() && aggregateData.isHasLeaveSH() && calendarSettingModel.getCalendarEventLeave()) {
			int color = getResources().getColor(R.color.violet_medium);
			drawText(canvas, drawable, "Leave SH", color);
		}
		else if (aggregateData.isUnSwipe() && !isFuture && calendarSettingModel.getCalendarEventUnswipe()) {
			int color = getResources().getColor(R.color.majenta);
			drawText(canvas, drawable, "UnSwipe SH", color);
		}
		else if (aggregateData.isSS_SinglePunch() && isPast && !isFuture && calendarSettingModel.getCalendarEventSinglePunch()) {
			int color = getResources().getColor(R.color.navy_blue);
			drawText(canvas, drawable, "Single SH", color);
		}
		else if (aggregateData.isShortFall() && isPast && !isFuture && calendarSettingModel.getCalendarEventShortFall()) {
			int color = getResources().getColor(R.color.pink);
			drawText(canvas, drawable, "ShortFall SH", color);
		}
		else if (aggregateData.isSS_NoInOutPunch() && isPast && !isFuture && calendarSettingModel.getCalendarEventNoPunch()) {
			int color = getResources().getColor(R.color.colorPrimary);
			drawText(canvas, drawable, "No I/O SH", color);
		}
		else if (aggregateData.getSS_ShiftPunchIn() != null && aggregateData.getSS_ShiftPunchOut() != null && isPast && !isFuture) {
			int color = getResources().getColor(R.color.colorPrimaryDark);
			drawText(canvas, drawable, "Present SH", color);
		}
		else {
			drawingDone = false;
		}

		return drawingDone;
	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable drawable, Date day) {
		final boolean isToday = todayDate.equals(day);
		final boolean isPast = day.before(todayDate);
		final boolean isFuture = day.after(todayDate);
		IAggregateData aggregateData = (IAggregateData) calendarView.getCache(day);
		// NULL_VALUE is treated the same as a missing cache entry. Future days get no corner text
		// at all.
		if (aggregateData == null || aggregateData == NULL_VALUE) {
			return;
		} else if (isFuture) {
			return;
		}
		// Five units of oneDP, truncated to int; if oneDP is 3.0, the padding is 15 pixels.
		int padding = (int) (5 * oneDP);
		// topText is drawn at the top right, bottomText at the bottom right and leftText at the
		// bottom left. An empty string means that corner is skipped.
		String topText = "";
		String bottomText = "";
		String leftText = "";
		int colorText = getResources().getColor(R.color.colorPrimaryDark);
		int colorFHText = getResources().getColor(R.color.colorPrimaryDark);
		int colorSHText = getResources().getColor(R.color.colorPrimaryDark);
		// For a single shift, the first matching case wins: shortfall, then no punch without
		// leave, then single punch, then no punch-in today, then a missing punch-out. If none
		// match, the first-in and last-out times are shown.
		if (!aggregateData.isDualShift()) {
			if (aggregateData.isShortFall() && isPast) {
				// A shortfall shows the first punch-in time when punches are enabled; otherwise it
				// falls back to the word "Shortfall" if that toggle is on.
				if (aggregateData.getFirstInPunch() != null && calendarSettingModel.getCalendarEventPunch()) {
					topText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getFirstInPunch()).toUpperCase();
				} else if (calendarSettingModel.getCalendarEventShortFall()) {
					topText = "Shortfall";
				} else {
					topText = "";
				}
				if (aggregateData.getLastOutPunch() != null) {
					if (calendarSettingModel.getCalendarEventPunch()) {
						bottomText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getLastOutPunch()).toUpperCase();
					}
				}
				colorText = getResources().getColor(R.color.colorPrimaryDark);
			} else if (aggregateData.isNoInOutPunch() && !aggregateData.hasLeave() && !aggregateData.hasLeaveWholeDay() && isPast
					&& calendarSettingModel.getCalendarEventNoPunch()) {
				colorText = getResources().getColor(R.color.colorPrimaryDark);
				topText = "No I/O";
			} else if (aggregateData.isSinglePunch() && isPast) {
				if (aggregateData.getFirstInPunch() != null) {
					if (calendarSettingModel.getCalendarEventPunch()) {
						topText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getFirstInPunch()).toUpperCase();
					}
				} else {
					topText = "";
				}
				if (calendarSettingModel.getCalendarEventSinglePunch()) {
					leftText = "Single";
				} else {
					leftText = "";
				}
				colorText = getResources().getColor(R.color.colorPrimaryDark);
			} else if (aggregateData.getShiftPunchIn() == null && isToday && calendarSettingModel.getCalendarEventNoPunch()) {
				topText = "No In";
				colorText = getResources().getColor(R.color.colorPrimaryDark);
			} else if (aggregateData.getShiftPunchOut() == null) {
				topText = "";
			} else {
				if (aggregateData.getFirstInPunch() != null) {
					if (calendarSettingModel.getCalendarEventPunch()) {
						topText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getFirstInPunch()).toUpperCase();
					}
				} else {
					topText = "";
				}
				if (aggregateData.getLastOutPunch() != null) {
					if (calendarSettingModel.getCalendarEventPunch()) {
						bottomText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getLastOutPunch()).toUpperCase();
					}
				}
			}
		} else {
			// In a dual shift the top corner describes the first half and the bottom corner the
			// second half, and each block runs only when its half has a punch.
			if (aggregateData.getFS_ShiftPunchIn() != null || aggregateData.getFS_ShiftPunchOut() != null) {
				if (aggregateData.isShortFall() && isPast) {
					// The first half's shortfall text uses the day's overall first punch-in rather
					// than a first-half field.
					if (aggregateData.getFirstInPunch() != null && calendarSettingModel.getCalendarEventPunch()) {
						topText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getFirstInPunch()).toUpperCase();
					} else if (calendarSettingModel.getCalendarEventShortFall()) {
						topText = "Shortfall";
					} else {
						topText = "";
					}
					colorFHText = getResources().getColor(R.color.colorPrimaryDark);
				} else if (aggregateData.isFS_NoInOutPunch() && !aggregateData.hasLeave() && !aggregateData.hasLeaveWholeDay() && isPast
						&& calendarSettingModel.getCalendarEventNoPunch()) {
					colorFHText = getResources().getColor(R.color.white);
					topText = "No I/O";
				} else if (aggregateData.isFS_SinglePunch() && isPast && calendarSettingModel.getCalendarEventSinglePunch()) {
					topText = "Single";
					colorFHText = getResources().getColor(R.color.colorPrimaryDark);
				} else if (aggregateData.getFS_ShiftPunchIn() == null) {
					if (isToday) {
						if (calendarSettingModel.getCalendarEventNoPunch()) {
							topText = "No In";
							colorFHText = getResources().getColor(R.color.colorPrimaryDark);
						}
					}
				} else if (aggregateData.getFS_ShiftPunchIn() != null && aggregateData.getFS_ShiftPunchOut() != null && isPast) {
					topText = "Present";
					colorFHText = getResources().getColor(R.color.colorPrimaryDark);
				}
			}
			if (aggregateData.getSS_ShiftPunchIn() != null || aggregateData.getSS_ShiftPunchOut() != null) {
				if (aggregateData.isShortFall() && isPast) {
					// The second half's shortfall text uses the day's overall last punch-out.
					if (aggregateData.getLastOutPunch() != null && calendarSettingModel.getCalendarEventPunch()) {
						bottomText = DateTimeHelper.HH_MM_12_HOURS.format(aggregateData.getLastOutPunch()).toUpperCase();
					} else if (calendarSettingModel.getCalendarEventShortFall()) {
						bottomText = "Shortfall";
					}
					colorSHText = getResources().getColor(R.color.colorPrimaryDark);
				} else if (aggregateData.isSS_NoInOutPunch() && !aggregateData.hasLeave() && !aggregateData.hasLeaveWholeDay() && isPast
						&& calendarSettingModel.getCalendarEventNoPunch()) {
					colorSHText = getResources().getColor(R.color.white);
					bottomText = "No I/O";
				} else if (aggregateData.isSS_SinglePunch() && isPast && calendarSettingModel.getCalendarEventSinglePunch()) {
					bottomText = "Single";
					colorSHText = getResources().getColor(R.color.colorPrimaryDark);
				} else if (aggregateData.getSS_ShiftPunchIn() == null) {
					if (isToday) {
						if (calendarSettingModel.getCalendarEventNoPunch()) {
							bottomText = "No In";
							colorSHText = getResources().getColor(R.color.colorPrimaryDark);
						}
					}
				} else if (aggregateData.getSS_ShiftPunchIn() != null && aggregateData.getSS_ShiftPunchOut() != null && isPast) {
					bottomText = "Present";
					colorSHText = getResources().getColor(R.color.colorPrimaryDark);
				}
			}
		}
		// On a leave day, these colors are reset to colorPrimaryDark for the whole cell and for
		// each half that has leave.
		if (aggregateData.hasLeave()) {
			colorText = getResources().getColor(R.color.colorPrimaryDark);
			if (aggregateData.isHasLeaveFH()) {
				colorFHText = getResources().getColor(R.color.colorPrimaryDark);
			}
			if (aggregateData.isHasLeaveSH()) {
				colorSHText = getResources().getColor(R.color.colorPrimaryDark);
			}
		}
		if (!aggregateData.isDualShift()) {
			mTextPaint.setColor(colorText);
			Rect bounds = drawable.getBounds();
			float textSize = getResources().getDimension(R.dimen.calendar_text_size);
			mTextPaint.setTextSize(textSize);
			// The text is right-aligned by measuring it. For example, with right 100, top 0,
			// padding 10 and a measured text 30 wide and 12 high, it is drawn at x 60 with its
			// baseline at y 22.
			if (topText.length() > 0) {
				// When a leave day has no first-half leave, the paint switches to colorPrimary.
				// Because the paint is shared, that color also applies to the bottom and left text
				// drawn after it.
				if (aggregateData.hasLeave() && !aggregateData.isHasLeaveFH()) {
					mTextPaint.setColor(getResources().getColor(R.color.colorPrimary));
				}
				mTextPaint.getTextBounds(topText, 0, topText.length(), textRect);
				canvas.drawText(topText, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
			}
			if (bottomText.length() > 0) {
				if (aggregateData.hasLeave() && !aggregateData.isHasLeaveSH()) {
					mTextPaint.setColor(getResources().getColor(R.color.colorPrimary));
				}
				mTextPaint.getTextBounds(bottomText, 0, bottomText.length(), textRect);
				canvas.drawText(bottomText, bounds.right - padding - textRect.width(), bounds.bottom - padding, mTextPaint);
			}
			// The left text uses whatever color mTextPaint last had and needs no measuring,
			// because it is left-aligned.
			if (leftText.length() > 0) {
				canvas.drawText(leftText, bounds.left + padding, bounds.bottom - padding, mTextPaint);
			}
		} else {
			// Separate paints for each half keep the first-half and second-half colors apart.
			// leftText is only ever set for a single shift, so it is not drawn here.
			mFHTextPaint.setColor(colorFHText);
			Rect bounds = drawable.getBounds();
			float textSize = getResources().getDimension(R.dimen.calendar_text_size);
			mFHTextPaint.setTextSize(textSize);
			mSHTextPaint.setColor(colorSHText);
			Rect boundsSH = drawable.getBounds();
			float textSizeSH = getResources().getDimension(R.dimen.calendar_text_size);
			mSHTextPaint.setTextSize(textSizeSH);
			if (topText.length() > 0) {
				mFHTextPaint.getTextBounds(topText, 0, topText.length(), textRect);
				canvas.drawText(topText, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mFHTextPaint);
			}
			if (bottomText.length() > 0) {
				mSHTextPaint.getTextBounds(bottomText, 0, bottomText.length(), textRect);
				canvas.drawText(bottomText, boundsSH.right - padding - textRect.width(), boundsSH.bottom - padding, mSHTextPaint);
			}
		}
	}

	public abstract boolean hasRightToRegularize();

	/**
	 * Draws at most one request label, in priority order: deviation (a non-empty D_Type), approved
	 * permission, pending permission, on duty. Like drawBackground, it returns true when a branch
	 * matches even if the toggle hides the text, and false only when no request exists.
	 */
	public boolean drawRequests(Canvas canvas, Drawable drawable, IAggregateData aggregateData, Date day) {
		if (aggregateData.getD_Type() != null && aggregateData.getD_Type().length() > 0) {
			if (calendarSettingModel.getCalendarEventRegularization()) {
				int color = getResources().getColor(R.color.green);
				drawText(canvas, drawable, "Deviation", color);
			}
		} else if (aggregateData.isHasPermission()) {
			if (calendarSettingModel.getCalendarEventPermission()) {
				int colorOrange = getResources().getColor(R.color.blue_light);
				drawText(canvas, drawable, "Permission", colorOrange);
			}
		} else if (aggregateData.isHasPendingPermission()) {
			if (calendarSettingModel.getCalendarEventPermission()) {
				int colorOrange = getResources().getColor(R.color.off);
				drawText(canvas, drawable, "Permission", colorOrange);
			}
		} else if (aggregateData.isHasOnDuty()) {
			// On duty is labelled if either the date-on-duty toggle or the hourly on-duty toggle
			// is on.
			if (calendarSettingModel.getCalendarEventDateOnDuty() || calendarSettingModel.getCalendarEventOnDuty()) {
				int colorOrange = getResources().getColor(R.color.brown_medium);
				drawText(canvas, drawable, "OnDuty", colorOrange);
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns the final element. An empty list makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public ILeaveRequest getLastRecord(ArrayList<ILeaveRequest> items) {
		return items.get(items.size() - 1);
	}

	/**
	 * The diameter is 25 percent of the cell's shorter side and the circle sits 2 pixels in from
	 * the bottom-right corner. For an 80 by 100 cell, requiredSize is 20 and radius 10, so the
	 * centre is 12 pixels in from the right and bottom.
	 */
	private void drawCircle(Canvas canvas, Drawable drawable, Paint paint) {
		Rect bounds = drawable.getBounds();
		int requiredSize = 25 * Math.min(bounds.width(), bounds.height()) / 100;
		int radius = requiredSize / 2;
		canvas.drawCircle(bounds.right - 2 - radius, bounds.bottom - 2 - radius, radius, paint);
	}

	/**
	 * The size is 30 percent of the shorter side, inset 2 pixels from the top-left. For an 80 by
	 * 100 cell, requiredSize is 24 and the square runs from left+2 to left+24.
	 */
	private void drawSquare(Canvas canvas, Drawable drawable, Paint paint) {
		Rect bounds = drawable.getBounds();
		int requiredSize = 30 * Math.min(bounds.width(), bounds.height()) / 100;
		canvas.drawRect(new Rect(bounds.left + 2, bounds.top + 2, bounds.left + 2
				+ requiredSize - 2, bounds.top + 2 + requiredSize - 2), paint);
	}

	/**
	 * requiredSize is 30 percent of the shorter side. Point a is the top-left corner, b lies
	 * requiredSize along the top edge and c lies requiredSize down the left edge; the path is
	 * traced through b, c and a, then closed.
	 */
	private void drawTriangle(Canvas canvas, Drawable drawable, Paint paint) {
		Rect bounds = drawable.getBounds();
		int requiredSize = 30 * Math.min(bounds.width(), bounds.height()) / 100;

		Point a = new Point(bounds.left, bounds.top);
		Point b = new Point(bounds.left + requiredSize, bounds.top);
		Point c = new Point(bounds.left, bounds.top + requiredSize);

		Path path = new Path();
		path.lineTo(b.x, b.y);
		path.lineTo(c.x, c.y);
		path.lineTo(a.x, a.y);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * showChoiceDialog offers the time log only when this returns non-null and the day has a first
	 * punch-in.
	 */
	@Override
	protected abstract AbstractDayTimeLogDialog getTimeLogDialog(IAggregateData aggregateData);

	@Override
	public void onDateClicked(Date day) {
		// Taps on days without cached data are ignored.
		IAggregateData aggregateData = (IAggregateData) calendarView.getCache(day);
		if (aggregateData != null) {
			showChoiceDialog(aggregateData, day);
		}
	}

	/**
	 * Reached only after showChoiceDialog has seen a non-null dialog from the same factory for
	 * this date.
	 */
	protected void showLeaveDialog(Date date) {
		getLeaveDialog(date).showDialog(this);
	}

	protected void showPermissionDialog(Date date) {
		getPermissionDialog(date).showDialog(this);
	}

	protected void showHourlyOdDialog(Date date) {
		getHourlyOdDialog(date).showDialog(this);
	}

	protected void showDatewiseOdDialog(Date date) {
		getDatewiseOdDialog(date).showDialog(this);
	}

	protected void showLateDialog(Date date) {
		getLateDialog(date).showDialog(this);
	}


	// Option ids: 0 leave, 1 permission, 2 hourly on duty, 3 datewise on duty, 4 late, 5 time log,
	// 11 deviation details, 12 regularization
	private void showChoiceDialog(IAggregateData day, Date dateval) {
		// Cleared first so that options from the previous tap cannot reach this day's dialog.
		optionItemList.clear();
		// Each option needs three things: matching data on the day, a non-null dialog from its
		// factory and its display toggle. Options are added in the order leave, permission,
		// datewise on duty, hourly on duty, time log, late, deviation, regularization, so the ids
		// do not appear in numeric order.
		if (day.hasLeave() && getLeaveDialog(dateval) != null) {
			if (calendarSettingModel.getCalendarEventLeave()) {
				optionItemList.add(new OptionItem(0, getString(R.string.leave)));
			}
		}
		if ((day.isHasPermission() || day.isHasPendingPermission()) && getPermissionDialog(dateval) != null) {
			if (calendarSettingModel.getCalendarEventPermission()) {
				optionItemList.add(new OptionItem(1, getString(R.string.permission)));
			}
		}
		if (getDatewiseOdDialog(dateval) != null && (day.getHasDateODFH() || day.getHasDateODSH() || day.getHasPendingDateODFH() || day.getHasPendingDateODSH())) {
			if (calendarSettingModel.getCalendarEventDateOnDuty()) {
				optionItemList.add(new OptionItem(3, getString(R.string.datewise_onduty)));
			}
		}
		if (getHourlyOdDialog(dateval) != null && (day.isHasOnDuty() || day.isHasPendingOnDuty())) {
			if (calendarSettingModel.getCalendarEventOnDuty()) {
				optionItemList.add(new OptionItem(2, getString(R.string.hourly_oduty)));
			}
		}
		if (getTimeLogDialog(day) != null && day.getFirstInPunch() != null) {
			if (calendarSettingModel.getCalendarEventPunch()) {
				optionItemList.add(new OptionItem(5, getString(R.string.time_log)));
			}
		}
		if (day.getLate() != null && getLateDialog(dateval) != null) {
			if (calendarSettingModel.getCalendarEventLate()) {
				optionItemList.add(new OptionItem(4, getString(R.string.late)));
			}
		}
		// Deviation details are offered whenever a deviation request id exists and the
		// regularization toggle is on; no subclass dialog is needed.
		if (day.getD_RequestId() != null && calendarSettingModel.getCalendarEventRegularization()) {
			optionItemList.add(new OptionItem(11, getString(R.string.deviation)));
		}
		if (isAllowedToApplyRegularization(day, dateval)) {
			optionItemList.add(new OptionItem(12, getString(R.string.regularization)));
		}
		// A single option opens at once without a list; with no options, the tap does nothing. For
		// example, a day whose only option is late, with that toggle on, goes straight to the late
		// dialog.
		if (optionItemList.size() > 0) {
			if (optionItemList.size() == 1) {
				showOnClickDetails(optionItemList.get(0).id, dateval, day.getEmployeeId());
			} else {
				createDialogAndShow(dateval, day.getEmployeeId());
			}
		}
	}

	/**
	 * All conditions must hold: the right is granted, the data allows regularizing, no deviation
	 * request exists yet, the date is before today, the day is neither a week off nor a holiday,
	 * validation is not complete, and the day is a shortfall, single punch or no punch. The date
	 * is compared against a fresh today's date rather than todayDate, and today itself never
	 * qualifies.
	 */
	private boolean isAllowedToApplyRegularization(IAggregateData aggregateData, Date date) {
		return hasRightToRegularize() && aggregateData.CanRegularize() && aggregateData.getD_RequestId() == null
				&& date.before(DateTimeHelper.getTodayDate()) && !aggregateData.isWeekOff() && !aggregateData.isHoliday()
				&& !aggregateData.isValidationCompleted()
				&& (aggregateData.isShortFall() || aggregateData.isSinglePunch() || aggregateData.isNoInOutPunch());
	}

	private void createDialogAndShow(final Date date, final int employeeId) {
		// The labels are copied in list order, so the row index "which" maps straight back to
		// optionItemList.
		int listlenght = optionItemList.size();
		CharSequence charSequenceItems[] = new CharSequence[listlenght];
		for (int i = 0; i < listlenght; i++) {
			charSequenceItems[i] = optionItemList.get(i).displayLabel;
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date)).setItems(charSequenceItems, new DialogInterface.OnClickListener() {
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

	// Ids 11 and 12 open the deviation details and the regularization screen
	private void showOnClickDetails(int dialogId, Date dateval, int employeeId) {
		// Dispatches the option ids set in showChoiceDialog. Ids 5 and 11 read the cached day data
		// again, because only the date and employee id are passed in.
		if (dialogId == 0) {
			showLeaveDetails(dateval);
		} else if (dialogId == 1) {
			showPermissionDetails(dateval);
		} else if (dialogId == 3) {
			showDatewiseOdDetails(dateval);
		} else if (dialogId == 2) {
			showHourlyOdDetails(dateval);
		} else if (dialogId == 4) {
			showLateDetails(dateval);
		} else if (dialogId == 5) {
			IAggregateData aggregateData = (IAggregateData) calendarView.getCache(dateval);
			getTimeLogDialog(aggregateData).showDialog(this);
		} else if (dialogId == 11) {
			IAggregateData aggregateData = (IAggregateData) calendarView.getCache(dateval);
			showDeviationDetails(aggregateData);
		} else if (dialogId == 12) {
			// RegularizationFragment receives the date as text in DATE_FORMAT under "date" and the
			// employee id under "EmployeeId", and is pushed onto the back stack.
			Bundle args = new Bundle();
			args.putString("date", DateTimeHelper.DATE_FORMAT.format(dateval));
			args.putInt("EmployeeId", employeeId);
			RegularizationFragment regularizationFragment = new RegularizationFragment();
			regularizationFragment.setArguments(args);

			showFragment(regularizationFragment, "Regularization", true);
		}
	}

	private void showLeaveDetails(Date date) {
		showLeaveDialog(date);
	}

	private void showPermissionDetails(Date date) {
		showPermissionDialog(date);
	}

	private void showDatewiseOdDetails(Date date) {
		showDatewiseOdDialog(date);
	}

	private void showHourlyOdDetails(Date date) {
		showHourlyOdDialog(date);
	}

	private void showLateDetails(Date date) {
		showLateDialog(date);
	}

	@Override
	protected LegendAdapter.LegendItem[] getLegends() {

		// Three legend entries: a yellow triangle for permission, a circle for hourly on duty and
		// a green triangle for deviation applied.
		LegendAdapter.LegendItem legendItems[] = {
				new LegendAdapter.LegendItem(getString(R.string.permission),
						new TriangleShapeDrawable(Color.YELLOW)),
				new LegendAdapter.LegendItem(getString(R.string.hourly_oduty),
						new CircleShapeDrawable()),
				new LegendAdapter.LegendItem(getString(R.string.deviation_applied),
						new TriangleShapeDrawable(Color.GREEN)),
		};
		return legendItems;
	}

	/**
	 * Replaces the main container with the given fragment.
	 *
	 * @param fragment   fragment to show
	 * @param title      tag, breadcrumb and action bar title
	 * @param addToStack whether the transaction is added to the back stack
	 */
	public void showFragment(Fragment fragment, String title, boolean addToStack) {
		try {
			FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.mainContainer, fragment, title);
			// The breadcrumb and the action bar title are set only for a non-empty title; the
			// title is always used as the fragment tag.
			if (!StringUtil.isNullOrEmpty(title)) {
				fragmentTransaction.setBreadCrumbTitle(title);
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
			}
			if (addToStack) {
				// The back stack name joins the fragment class and the shared counter, which is
				// post-incremented so that each entry gets a new number.
				fragmentTransaction.addToBackStack("fragment_" + fragment.getClass() + "_" + BaseNavigationViewActivity.fragmentCounter++);
			}
			// commitAllowingStateLoss lets the commit go ahead even after the activity has saved
			// its state, where a plain commit would throw; any exception in this method is logged
			// rather than passed on.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception fe) {
			CrystalLog.e(TAG, "Fragment Commit Failed", fe);
		}
	}
}
