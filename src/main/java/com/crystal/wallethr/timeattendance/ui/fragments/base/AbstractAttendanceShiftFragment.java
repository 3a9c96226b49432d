/*
 * Renders a month calendar of scheduled shifts. For every cell, onPreDraw first paints the present
 * background. Then, for a cached ITimeAttendance with both shift start and end, it labels
 * week-offs, holidays and full-day leave through drawText in the colours getLegends lists, or
 * repaints the plain background. onPostDraw then writes the shift start in the top right and the
 * shift end in the bottom right of each non-holiday shift day.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.ITimeAttendance;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.Date;

public abstract class AbstractAttendanceShiftFragment extends AbstractAttendanceDataFragment {

	private Drawable background;
	private Drawable backgroundViolet;
	private Drawable backgroundHoliday;
	private Drawable backgroundWeekoff;
	private Drawable backgroundPresent;

	@Override
	protected LegendAdapter.LegendItem[] getLegends() {
		// The first three colours match those passed to drawText in onPreDraw. White stands for
		// days without a shift.
		return new LegendAdapter.LegendItem[]{
				new LegendAdapter.LegendItem(getResources().getColor(R.color.green), getString(R.string.week_off)),
				new LegendAdapter.LegendItem(getResources().getColor(R.color.off), getString(R.string.holiday)),
				new LegendAdapter.LegendItem(getResources().getColor(R.color.violet_medium), getString(R.string.leave_fh_sh)),
				new LegendAdapter.LegendItem(getResources().getColor(R.color.white), getString(R.string.no_shift)),
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backgroundViolet = getResources().getDrawable(R.drawable.attendance_cell_violet_bg);
		backgroundHoliday = getResources().getDrawable(R.drawable.attendance_cell_orange_bg);
		backgroundWeekoff = getResources().getDrawable(R.drawable.attendance_cell_bluebg);
		background = getResources().getDrawable(R.drawable.attendance_cell_present);
		// Both fields load the same resource. onPreDraw paints backgroundPresent on every cell and
		// background again on ordinary shift days.
		backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
	}

	@Override
	public boolean onPreDraw(Canvas canvas, Drawable cell, Date date) {
		ITimeAttendance entry = (ITimeAttendance) calendarView.getCache(date);

		Rect rect = cell.getBounds();
		// Painted before any test, so days with no entry or with NULL_VALUE still get the base
		// cell.
		backgroundPresent.setState(cell.getState());
		backgroundPresent.setBounds(rect);
		backgroundPresent.draw(canvas);

		// Returns false only for cells without a complete shift.
		if (entry != null && entry != NULL_VALUE && entry.getShiftStart() != null && entry.getShiftEnd() != null) {

			// The order sets priority: a day flagged both week off and holiday shows WeekOff, and
			// holiday wins over leave.
			if (entry.isWeekOff()) {
				String weekOff = "WeekOff";
				drawText(canvas, cell, weekOff, getResources().getColor(R.color.green));
				return true;
			}

			else if (entry.isHoliday()) {
				String holiday = "Holiday";
				drawText(canvas, cell, holiday, getResources().getColor(R.color.off));
				return true;
			}

			else if (entry.isLeaveFH() && entry.isLeaveSH()) {
				String Leave = "Leave";
				drawText(canvas, cell, Leave, getResources().getColor(R.color.violet_medium));
				return true;
			}

			background.setState(cell.getState());
			background.setBounds(cell.getBounds());
			background.draw(canvas);

			return true;
		}
		return false;
	}

	@Override
	public void onPostDraw(Canvas canvas, Drawable cell, Date date) {
		String inTime;
		String outTime;

		ITimeAttendance entry = (ITimeAttendance) calendarView.getCache(date);

		// Only holidays are skipped, so week-off and full-leave days that carry shift times still
		// get the times drawn over their label.
		if (entry != null
				&& entry.getShiftStart() != null
				&& entry.getShiftEnd() != null
				&& !entry.isHoliday()
		) {

			// Position the shift timing (start and end)
			int padding = (int) (oneDP * 5);
			inTime = DateTimeHelper.HH_MM_12_HOURS.format(entry.getShiftStart()).toUpperCase();
			outTime = DateTimeHelper.HH_MM_12_HOURS.format(entry.getShiftEnd()).toUpperCase();

			Rect rect = cell.getBounds();

			mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
			// Any half-day leave turns both times white; otherwise they are blue.
			if (!entry.isLeaveFH()&&!entry.isLeaveSH()) {
				mTextPaint.setColor(getResources().getColor(R.color.blue_medium));
			}else {
				mTextPaint.setColor(getResources().getColor(R.color.white));
			}

			if (inTime.length() > 0) {
				mTextPaint.getTextBounds(inTime, 0, inTime.length(), textRect);
				// Right-aligned at the top: with padding 10, a cell right edge of 200 and text
				// width 40, the start time begins at x 150.
				canvas.drawText(inTime,
						rect.right - padding - textRect.width(),
						rect.top + padding + textRect.height(),
						mTextPaint);

			}

			if (outTime.length() > 0) {
				mTextPaint.getTextBounds(outTime, 0, outTime.length(), textRect);
				// The end time's baseline sits padding above the cell bottom, right-aligned like
				// the start time.
				canvas.drawText(outTime,
						rect.right - padding - textRect.width(),
						rect.bottom - padding,
						mTextPaint);
			}

		}

	}

	@Override
	public void onDraw(Canvas canvas, Drawable cell, Date date) {

	}
}
