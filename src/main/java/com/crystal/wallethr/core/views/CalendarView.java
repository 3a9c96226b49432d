/*
 * Shows a month calendar that pages endlessly through three MonthView pages in a ViewPager:
 * previous, current and next month, with the middle page normally selected. When a swipe settles
 * on an edge page, onPageScrollStateChanged moves the shared calendar by one month and rotates the
 * adapter's view array so the shown page becomes index 1. The page freed by the rotation gets the
 * next outer month, and the pager jumps back to index 1 without animation. The calendar field is
 * created by the adapter's constructor, kept at day 1, and read when pages are built. Each page
 * reports to this view as its OnDayListener, so event counts pass through a per-day cache before
 * reaching the caller's listener.
 */
package com.crystal.wallethr.core.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.Util;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CalendarView extends LinearLayout implements ViewPager.OnPageChangeListener, OnDayListener {

    /**
     * Index of the middle page; a settled page below or above it means the user swiped back or
     * forward.
     */
    private static final int CENTER_VIEW = 1;
    private static final int TOTAL_VIEW = 3;
    private Calendar calendar;
    private ViewPager pager;
    /**
     * Starts at 1 to match the constructor's setCurrentItem; written by onPageSelected and read
     * once scrolling goes idle.
     */
    private int currentPage = 1;

    private boolean showEventCount = true;
    private OnCalendarDrawListener onDrawListener;
    /**
     * Default so onDateClicked and getEventCount have a target before a caller sets one; it
     * reports no events.
     */
    private OnDayListener onDayListener = new OnDayListener() {
        @Override
        public State getEventState(Date date) {
            return State.NO_EVENT;
        }

        @Override
        public int getEventCount(Date date) {
            return 0;
        }

        @Override
        public void onDateClicked(Date date) {
        }
    };

    private OnPageChangeListener onPageChangeListener;
    /**
     * Event counts keyed by the millis of local midnight; filled by getEventCount and emptied by
     * clearCache.
     */
    private Map<Long, Integer> CacheValues = new HashMap<>();
    /**
     * Keyed by the exact millis of the given date with no day rounding, so putCache and getCache
     * must pass the same instant.
     */
    private Map<Long, Object> customCache = new HashMap<>();
    /**
     * Built during field initialisation; its constructor sets calendar, so calendar is non-null
     * before any constructor body here runs.
     */
    private MonthPageAdapter adapter = new MonthPageAdapter();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks ancestors not to intercept touches, so horizontal swipes reach the pager; undone on
        // detach.
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Pages are children of the pager, so each existing one is invalidated too; pages not yet
     * built are skipped.
     */
    public void invalidate() {
        super.invalidate();
        if (getMonthView(0) != null)
            getMonthView(0).invalidate();

        if (getMonthView(1) != null)
            getMonthView(1).invalidate();

        if (getMonthView(2) != null)
            getMonthView(2).invalidate();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is accepted but not passed on.
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager);
        // Starting on the middle page leaves one month to swipe to on each side.
        pager.setCurrentItem(currentPage);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Kept for pages built later and pushed to the pages that already exist.
     */
    public void setShowEventCount(boolean showEventCount) {
        this.showEventCount = showEventCount;
        if (getMonthView(0) != null)
            getMonthView(0).setShowEventCount(showEventCount);

        if (getMonthView(1) != null)
            getMonthView(1).setShowEventCount(showEventCount);

        if (getMonthView(2) != null)
            getMonthView(2).setShowEventCount(showEventCount);
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        // Fires at once with a copy of the shown month, so a new listener learns the starting
        // state.
        if (onPageChangeListener != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(this.calendar.getTime());
            onPageChangeListener.onPageChange(c);
        }
    }

    public boolean isShowEventCount() {
        return showEventCount;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnDrawListener(OnCalendarDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
        if (getMonthView(0) != null)
            getMonthView(0).setOnDrawListener(onDrawListener);
        if (getMonthView(1) != null)
            getMonthView(1).setOnDrawListener(onDrawListener);
        if (getMonthView(2) != null)
            getMonthView(2).setOnDrawListener(onDrawListener);
    }

    public OnCalendarDrawListener getOnDrawListener() {
        return onDrawListener;
    }

    public Calendar getCalendar() {
        // Returns a copy, so callers cannot move the shown month by changing it.
        Calendar c = Calendar.getInstance();
        c.setTime(this.calendar.getTime());
        return c;
    }

    public void showPicker() {
        Calendar c = Calendar.getInstance();
        // The picker opens on today's month and year, not the shown month; on confirm it edits the
        // shared calendar and runs it through setCalendar, which updates the pages and the
        // listener.
        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getContext(), new MonthPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int selectedMonth, int selectedYear) {
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.YEAR, selectedYear);
                setCalendar(calendar);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        // Choices are limited to years 2023 through 2050.
        builder.setMinYear(2023)
                .setMaxYear(2050)
                .setMinMonth(Calendar.JANUARY)
                .setTitle("Pick Month and Year")
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                    }
                })
                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                    }
                }).build().show();
    }

    /**
     * Keeps and edits the caller's own Calendar object, setting it to day 1 of its month.
     */
    public void setCalendar(Calendar calendar) {
        DateTimeHelper.getDatePart(calendar);
        calendar.set(Calendar.DATE, 1);
        this.calendar = calendar;
        // Page i gets offset i - 1: for 1 March the pages get 1 February, 1 March and 1 April.
        for (int i = 0; i < 3; i++) {
            if (getMonthView(i) == null) {
                // If a page is not built yet the method stops here and the listener is not told;
                // instantiateItem later builds pages from this same calendar.
                return;
            }
            Calendar c = (Calendar) calendar.clone();
            c.add(Calendar.MONTH, i - 1);
            getMonthView(i).setCalendar(c);
        }
        if (onPageChangeListener != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendar.getTime());
            onPageChangeListener.onPageChange(c);
        }
    }

    public MonthView getMonthView(int position) {
        // Null until the pager builds that page through instantiateItem.
        if (adapter == null)
            return null;
        return adapter.getMonthView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only recorded here; the page shift waits for idle so it does not cut into the running
        // animation.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Works only once the scroll has settled; on the middle page neither branch runs.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage < CENTER_VIEW) {

                calendar.add(Calendar.MONTH, -1);

                // The new month comes from page 0's own calendar, one month before the month now
                // shown.
                Calendar c = (Calendar) getMonthView(0).getCalendar().clone();
                c.add(Calendar.MONTH, -1);


                // Swaps (2,1) then (1,0): [A,B,C] becomes [C,A,B], so shown page A sits at 1, B
                // becomes next and C is reused at 0.
                for (int i = 2; i > 0; i -= 1) {
                    adapter.switchView(i, i - 1);
                }

                getMonthView(0).setCalendar(c);

                for (int i = 0; i < TOTAL_VIEW; i++) {
                    // Sets every page visible.
                    adapter.getMonthView(i).setVisibility(VISIBLE);
                }

                // The pager asks getItemPosition for each page and moves it to its new index
                // without rebuilding it.
                adapter.notifyDataSetChanged();

                // Jumps to the middle without animation; the resulting onPageSelected sets
                // currentPage to 1, so the next idle does nothing.
                pager.setCurrentItem(1, false);

                if (onPageChangeListener != null) {
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(calendar.getTime());
                    onPageChangeListener.onPageChange(cl);
                }

            } else if (currentPage > CENTER_VIEW) {
                calendar.add(Calendar.MONTH, +1);

                // Mirror case: the new outer month is one after page 2's month.
                Calendar c = (Calendar) getMonthView(2).getCalendar().clone();
                c.add(Calendar.MONTH, +1);


                // Swaps (0,1) then (1,2): [A,B,C] becomes [B,C,A], so shown page C sits at 1 and A
                // is reused at 2.
                for (int i = 0; i < 2; i += 1) {
                    adapter.switchView(i, i + 1);
                }

                getMonthView(2).setCalendar(c);
                for (int i = 0; i < TOTAL_VIEW; i++) {
                    adapter.getMonthView(i).setVisibility(VISIBLE);
                }

                adapter.notifyDataSetChanged();

                pager.setCurrentItem(1, false);

                if (onPageChangeListener != null) {
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(calendar.getTime());
                    onPageChangeListener.onPageChange(cl);
                }
            }
        }
    }

    public OnDayListener getOnDayListener() {
        return onDayListener;
    }

    public void setOnDayListener(OnDayListener onDayListener) {
        // Only the caller's listener changes; pages keep this view as their listener so counts
        // still go through the cache.
        this.onDayListener = onDayListener;
        if (getMonthView(0) != null)
            getMonthView(0).setOnDayListener(this);

        if (getMonthView(1) != null)
            getMonthView(1).setOnDayListener(this);

        if (getMonthView(2) != null)
            getMonthView(2).setOnDayListener(this);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Holds a reference; writeToParcel turns it into a formatted string.
        ss.calendar = this.calendar;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setCalendar, so the restored month is reset to day 1 and the listener is
        // told.
        setCalendar(ss.calendar);
    }

    @Override
    public State getEventState(Date date) {
        return State.NO_EVENT;
    }

    /**
     * Clears both caches, then re-applies the current month to the pages.
     */
    public void clearCache() {
        CacheValues.clear();
        customCache.clear();
        setCalendar(this.calendar);


    }

    @Override
    public void onDateClicked(Date date) {
        // Forwards page clicks to the caller's listener.
        onDayListener.onDateClicked(date);

    }

    public void putCache(Date date, Object object) {
        // Null dates are ignored here; getCache has no such check and needs a non-null date.
        if (date != null)
            customCache.put(date.getTime(), object);
    }

    public Object getCache(Date date) {
        return customCache.get(date.getTime());
    }

    static class SavedState extends BaseSavedState {
        Calendar calendar;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Must read in the same order writeToParcel wrote: parent state first, then the date
         * string.
         */
        private SavedState(Parcel in) {
            super(in);
            this.calendar = Calendar.getInstance();
            try {
                // If parsing fails the calendar keeps the current time.
                this.calendar.setTime(Util.DateFormat.parse(in.readString()));
            } catch (ParseException e) {
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            //write date here
            out.writeString(Util.DateFormat.format(calendar.getTime()));
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public int getEventCount(Date date) {
        // Rounds to local midnight, so 09:00 and 14:30 of one day share a cache key.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        date = c.getTime();
        if (CacheValues.containsKey(date.getTime())) {
            Integer cacheResult = CacheValues.get(date.getTime());
            // A stored null counts as a miss, though put below only stores int values.
            if (cacheResult != null)
                return cacheResult;
        }
        if (onDayListener == null)
            return 0;
        int count = onDayListener.getEventCount(date);
        // Every result, 0 included, is cached until clearCache.
        CacheValues.put(date.getTime(), count);
        return count;
    }


    public interface OnPageChangeListener {
        void onPageChange(Calendar calendar);
    }

    public enum State {
        NO_EVENT,
        EVENT
    }

    public class MonthPageAdapter extends PagerAdapter implements View.OnClickListener {
        /**
         * Indices are display positions; switchView swaps entries so a view can change position
         * without being rebuilt.
         */
        private MonthView[] months = new MonthView[TOTAL_VIEW];

        public MonthPageAdapter() {
            // Sets the outer view's calendar to day 1 of the current month before any page exists.
            calendar = Calendar.getInstance();
            DateTimeHelper.getDatePart(calendar);
            calendar.set(Calendar.DATE, 1);

        }

        @Override
        public int getCount() {

            return TOTAL_VIEW;
        }

        @Override
        public int getItemPosition(Object object) {
            // After a rotation this gives each view's new index; a view not in the array returns
            // POSITION_NONE.
            MonthView view = (MonthView) object;
            for (int i = 0; i < months.length; i++) {
                if (months[i] == view) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            MonthView view = months[position];
            // Views are never removed from the container, so an existing one is returned as is.
            if (view != null) {
                return view;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(calendar.getTime());
            // Position p shows the month at offset p - 1 from the shared calendar.
            c.add(Calendar.MONTH, position - 1);
            MonthView monthView = new MonthView(getContext(), c);
            monthView.setOnDayListener(CalendarView.this);
            monthView.setOnDrawListener(onDrawListener);
            monthView.setId(new Random().nextInt());
            monthView.setShowEventCount(showEventCount);
            monthView.refreshEvents();

            container.addView(monthView, 0);

            // Clicks on the month reach this adapter's onClick, which opens the month picker.
            monthView.setOnMonthClickListener(this);

            months[position] = monthView;
            return monthView;
        }

        public MonthView getMonthView(int position) {
            return months[position];
        }

        public void switchView(int oldPosition, int newPosition) {
            MonthView temp = months[oldPosition];
            months[oldPosition] = months[newPosition];
            months[newPosition] = temp;
        }

        @Override
        public void onClick(View v) {
            showPicker();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }
    }

}
