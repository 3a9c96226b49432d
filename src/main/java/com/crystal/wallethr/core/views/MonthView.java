package com.crystal.wallethr.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One page of CalendarView: the month's name on top (a tap on it calls the month click listener),
 * the weekday names, then the days in a grid of seven columns and six rows. Each day cell is
 * painted through the draw listener (see OnCalendarDrawListener); a tap on a day of the month goes
 * to the day listener.
 */
public class MonthView extends View {
    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private static final int COLOR_TEXT = Color.parseColor("#212121");
    private static final int COLOR_SECONDARY_TEXT = Color.parseColor("#757575");
    private static final int COLOR_CELL_BORDER = Color.parseColor("#E0E0E0");
    private static final int COLOR_TODAY = Color.parseColor("#E3F2FD");
    private static final int COLOR_PRESSED = Color.parseColor("#BBDEFB");
    private static final int COLOR_COUNT = Color.parseColor("#1565C0");

    private static final int[] STATE_TODAY = new int[]{android.R.attr.state_selected};
    private static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    private static final int[] STATE_NORMAL = new int[]{};

    private Calendar calendar;
    private OnDayListener onDayListener;
    private OnCalendarDrawListener onDrawListener;
    private OnClickListener onMonthClickListener;
    private boolean showEventCount = true;

    private final Date[] days = new Date[ROWS * COLUMNS];
    private final int[] eventCounts = new int[ROWS * COLUMNS];
    private int today = -1;
    private int pressedCell = -1;
    private boolean headerPressed;

    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint weekPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint datePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable cellDrawable;
    private final Rect cellRect = new Rect();
    private final Rect textBounds = new Rect();
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat weekFormat = new SimpleDateFormat("EEE", Locale.getDefault());

    private final float headerHeight;
    private final float weekHeight;
    private final float padding;

    public MonthView(Context context, Calendar calendar) {
        super(context);
        headerHeight = dp(48);
        weekHeight = dp(28);
        padding = dp(4);

        titlePaint.setTextSize(sp(18));
        titlePaint.setColor(COLOR_TEXT);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setTextSize(sp(12));
        weekPaint.setColor(COLOR_SECONDARY_TEXT);
        weekPaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTextSize(sp(14));
        datePaint.setColor(COLOR_TEXT);
        datePaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setTextSize(sp(11));
        countPaint.setColor(COLOR_COUNT);
        countPaint.setFakeBoldText(true);

        cellDrawable = createCellDrawable();
        setCalendar(calendar);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private Drawable createCellDrawable() {
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_PRESSED, cell(COLOR_PRESSED));
        states.addState(STATE_TODAY, cell(COLOR_TODAY));
        states.addState(STATE_NORMAL, cell(Color.WHITE));
        return states;
    }

    private Drawable cell(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(Math.max(1, (int) dp(0.5f)), COLOR_CELL_BORDER);
        return drawable;
    }

    /**
     * Shows the month of the given date. The view keeps its own copy, set to the first day of the
     * month at midnight, and reloads the event counts.
     */
    public void setCalendar(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        this.calendar = c;
        fillDays();
        refreshEvents();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    private void fillDays() {
        Calendar todayCal = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
        Calendar day = (Calendar) calendar.clone();
        today = -1;
        for (int i = 0; i < days.length; i++) {
            days[i] = null;
        }
        for (int i = offset; i < days.length && day.get(Calendar.MONTH) == month; i++) {
            days[i] = day.getTime();
            if (day.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR))
                today = i;
            day.add(Calendar.DATE, 1);
        }
    }

    /**
     * Asks the day listener again for each day's event count and redraws.
     */
    public void refreshEvents() {
        for (int i = 0; i < days.length; i++) {
            eventCounts[i] = (showEventCount && days[i] != null && onDayListener != null)
                    ? onDayListener.getEventCount(days[i]) : 0;
        }
        invalidate();
    }

    public void setOnDayListener(OnDayListener onDayListener) {
        this.onDayListener = onDayListener;
    }

    public void setOnDrawListener(OnCalendarDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
        invalidate();
    }

    public void setShowEventCount(boolean showEventCount) {
        this.showEventCount = showEventCount;
        refreshEvents();
    }

    /**
     * Called when the month's name is tapped.
     */
    public void setOnMonthClickListener(OnClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Square cells when the parent leaves the height open.
            height = (int) (headerHeight + weekHeight + (width / (float) COLUMNS) * ROWS);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return getWidth() / (float) COLUMNS;
    }

    private float cellHeight() {
        return Math.max(0, (getHeight() - headerHeight - weekHeight) / ROWS);
    }

    private void getCellRect(int index, Rect rect) {
        float w = cellWidth();
        float h = cellHeight();
        int column = index % COLUMNS;
        int row = index / COLUMNS;
        float top = headerHeight + weekHeight + row * h;
        rect.set((int) (column * w), (int) top, (int) ((column + 1) * w), (int) (top + h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = cellWidth();

        String title = titleFormat.format(calendar.getTime());
        titlePaint.getTextBounds(title, 0, title.length(), textBounds);
        canvas.drawText(title, getWidth() / 2f, (headerHeight + textBounds.height()) / 2f, titlePaint);

        Calendar week = (Calendar) calendar.clone();
        week.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        for (int i = 0; i < COLUMNS; i++) {
            String name = weekFormat.format(week.getTime());
            weekPaint.getTextBounds(name, 0, name.length(), textBounds);
            canvas.drawText(name, w * i + w / 2f, headerHeight + (weekHeight + textBounds.height()) / 2f, weekPaint);
            week.add(Calendar.DATE, 1);
        }

        for (int i = 0; i < days.length; i++) {
            Date date = days[i];
            if (date == null)
                continue;
            getCellRect(i, cellRect);
            cellDrawable.setBounds(cellRect);
            cellDrawable.setState(i == pressedCell ? STATE_PRESSED : (i == today ? STATE_TODAY : STATE_NORMAL));

            if (onDrawListener == null || !onDrawListener.onPreDraw(canvas, cellDrawable, date))
                cellDrawable.draw(canvas);
            if (onDrawListener != null)
                onDrawListener.onDraw(canvas, cellDrawable, date);

            String text = String.valueOf(i - firstDayIndex() + 1);
            datePaint.getTextBounds(text, 0, text.length(), textBounds);
            int x = cellRect.centerX();
            int y = cellRect.centerY() + textBounds.height() / 2;
            if (onDrawListener == null || !onDrawListener.onDrawDate(canvas, cellDrawable, date, datePaint, x, y))
                canvas.drawText(text, x, y, datePaint);

            if (showEventCount && eventCounts[i] > 0) {
                String count = String.valueOf(eventCounts[i]);
                countPaint.getTextBounds(count, 0, count.length(), textBounds);
                canvas.drawText(count, cellRect.right - padding - textBounds.width(),
                        cellRect.top + padding + textBounds.height(), countPaint);
            }

            if (onDrawListener != null)
                onDrawListener.onPostDraw(canvas, cellDrawable, date);
        }
    }

    private int firstDayIndex() {
        for (int i = 0; i < days.length; i++) {
            if (days[i] != null)
                return i;
        }
        return 0;
    }

    /**
     * Index of the day cell under the point, or -1 outside the grid or on an empty cell.
     */
    private int cellAt(float x, float y) {
        float top = headerHeight + weekHeight;
        float h = cellHeight();
        if (y < top || h <= 0 || x < 0 || x >= getWidth())
            return -1;
        int row = (int) ((y - top) / h);
        int column = (int) (x / cellWidth());
        if (row >= ROWS || column >= COLUMNS)
            return -1;
        int index = row * COLUMNS + column;
        return days[index] == null ? -1 : index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                headerPressed = event.getY() < headerHeight;
                pressedCell = headerPressed ? -1 : cellAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (headerPressed && event.getY() < headerHeight) {
                    if (onMonthClickListener != null)
                        onMonthClickListener.onClick(this);
                } else if (pressedCell >= 0 && pressedCell == cellAt(event.getX(), event.getY())) {
                    if (onDayListener != null)
                        onDayListener.onDateClicked(days[pressedCell]);
                }
                headerPressed = false;
                pressedCell = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                headerPressed = false;
                pressedCell = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
