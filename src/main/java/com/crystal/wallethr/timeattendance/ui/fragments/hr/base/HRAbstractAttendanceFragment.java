/*
 * Abstract calendar fragment that paints each day cell from cached attendance data and turns a tap
 * on a day into the matching attendance dialog. For each date, onPreDraw paints the background and
 * any status or event label, and onPostDraw then writes the first-in and last-out times in the
 * cell corners, skipping future days. A tap goes to showChoiceDialog, which collects the options
 * that apply to that day in the shared optionItemList. One option opens at once; several are
 * offered in a list. Subclasses supply the concrete dialogs through the abstract getters, and
 * returning null from a getter hides that option.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.hr.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class HRAbstractAttendanceFragment
        extends AbstractAttendanceDataFragment {
    public static final String TAG = "HRAbstractAttendanceFragment";

    /**
     * Reused by showChoiceDialog on every tap; createDialogAndShow maps the clicked index back
     * into it, so it must still hold the same items when the user picks one.
     */
    Calendar dummyCalendar = Calendar.getInstance();
    ArrayList<OptionItem> optionItemList = new ArrayList<>();
    private Rect textBounds = new Rect();
    private Paint mCirclePaint = new Paint();
    private Paint mLinePaint = new Paint();
    protected AttendanceRequestService service;
    private Date todayDate;
    private Date yesterdayDate;
    private Rect fHBound;
    private Rect sHBound;
    private Drawable backgroundPresent;
    private Drawable drawableStripe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both reference dates are taken once, when the fragment is created, and every later
        // past/today/future comparison uses them.
        todayDate = DateTimeHelper.getTodayDate();
        yesterdayDate = DateTimeHelper.getTodayDate(-1);
        fHBound = new Rect();
        sHBound = new Rect();
        drawableStripe = getResources().getDrawable(R.drawable.stripe);
        backgroundPresent = getResources().getDrawable(R.drawable.attendance_cell_present);
        service = new AttendanceRequestService(getActivity());
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable target, Date date) {
        boolean isModified = false;
        boolean isToday = todayDate.equals(date);
        boolean isBeforeToday = date.before(todayDate);
        boolean isAfterToday = date.after(todayDate);
        ITimeAttendance cache = (ITimeAttendance) calendarView.getCache(date);

        if (cache == null) {
            return false;
        }
        if (cache.getShiftStart() != null && cache.getShiftEnd() != null) {
            // The background and status label are drawn only for days with both a shift start and
            // a shift end; event labels are still drawn for days without them.
            isModified |= drawBackground(canvas, target, isBeforeToday, isAfterToday, cache);
        }
        // Combined with |= so the result is true if either the status label or the event label was
        // drawn.
        isModified |= drawEvents(canvas, target, cache);
        return isModified;
    }

    public boolean drawBackground(Canvas canvas, Drawable target, boolean isBeforeToday, boolean isAfterToday, ITimeAttendance cache) {
        // The present-day background is always painted, with the cell's own bounds and state; the
        // boolean result only reports whether a status label was added on top of it.
        Rect targetBounds = target.getBounds();
        backgroundPresent.setState(target.getState());
        backgroundPresent.setBounds(targetBounds);
        backgroundPresent.draw(canvas);

        // Checks run in priority order and the first match wins: a day that is both a holiday and
        // unswiped shows only "Holiday".
        if (cache.isHoliday()) {
            drawText(canvas, target, "Holiday", getResources().getColor(R.color.off));
            return true;
        }
        if (cache.isWeekOff()) {
            drawText(canvas, target, "WeekOff", getResources().getColor(R.color.green));
            return true;
        }
        // Unswipe is shown for today and past days, while single punch and no out punch below are
        // shown only for days strictly before today.
        if (cache.isUnswipe() && !isAfterToday) {
            drawText(canvas, target, "UnSwipe", getResources().getColor(R.color.majenta));
            return true;
        }

        if (cache.isSinglePunch() && isBeforeToday && !isAfterToday) {
            drawText(canvas, target, "Single Punch", getResources().getColor(R.color.navy_blue));
            return true;
        }

        if (cache.isNoOutPunch() && isBeforeToday && !isAfterToday) {
            drawText(canvas, target, "No I/O", getResources().getColor(R.color.colorPrimary));
            return true;
        }
        return false;
    }

    @Override
    public void onPostDraw(final Canvas canvas, final Drawable target, Date date) {
        boolean isToday = todayDate.equals(date);
        boolean isBeforeToday = date.before(todayDate);
        boolean isAfterToday = date.after(todayDate);
        final ITimeAttendance cache = (ITimeAttendance) calendarView.getCache(date);
        // Unlike onPreDraw, this also skips the NULL_VALUE placeholder cache.
        if (cache == null || cache == NULL_VALUE) {
            return;
        }

        if (isAfterToday) {
            return;
        }

        // A 5 dp inset; with oneDP at 2.0 px this is 10 px.
        final int padding = (int) (oneDP * 5.0F);
        int textColor = getResources().getColor(R.color.colorPrimary);
        String inTimeAsString = (cache.getFirstInPunch() != null)
                ? DateTimeHelper.HH_MM_12_HOURS.format(cache.getFirstInPunch()).toUpperCase() : "";
        // The out time falls back to the last punch of any kind when there is no last out punch,
        // and stays empty when neither exists.
        String outTimeAsString = (cache.getLastOutPunch() != null)
                ? DateTimeHelper.HH_MM_12_HOURS.format(cache.getLastOutPunch()).toUpperCase() :
                (cache.getLastPunch() != null) ? DateTimeHelper.HH_MM_12_HOURS.format(cache.getLastPunch()).toUpperCase() : "";
        final Rect targetBounds = target.getBounds();


        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(textColor);
        if (inTimeAsString.length() > 0) {
            mTextPaint.getTextBounds(inTimeAsString, 0, inTimeAsString.length(), textRect);
            // Right-aligned at the top: x is the right edge minus padding minus text width, for
            // example 200 - 10 - 60 = 130, and the baseline is placed one text height below top +
            // padding so the glyphs sit inside the cell.
            canvas.drawText(inTimeAsString, targetBounds.right - padding - textRect.width(), targetBounds.top + padding + textRect.height(), mTextPaint);
        }
        if (outTimeAsString.length() > 0) {
            mTextPaint.getTextBounds(outTimeAsString, 0, outTimeAsString.length(), textRect);
            // The out time is right-aligned the same way, with its baseline padding above the
            // bottom edge.
            canvas.drawText(outTimeAsString, targetBounds.right - padding - textRect.width(), targetBounds.bottom - padding, mTextPaint);
        }
        canvas.drawText("", targetBounds.left + padding, targetBounds.bottom - padding, mTextPaint);

    }

    /**
     * Labels the cell with the event name of the first punch of type 1, 2 or 3 and stops there. An
     * empty punch list, or one with no such punch, draws nothing and returns false.
     */
    private boolean drawEvents(final Canvas canvas, final Drawable target, ITimeAttendance cache) {
        String eventTypeId = "";
        String eventTypeName = "";
        List<ApiInOutData> punches = cache.getInOutData();

        int textColor = getResources().getColor(R.color.off);

        // Only punches of type 1, 2 or 3 carry an event type
        for (ApiInOutData punch : punches) {
            if (punch.getType() == 1 ||
                    punch.getType() == 2 ||
                    punch.getType() == 3) {
                eventTypeId = punch.getEventTypeId();
                AttendanceEventService eventService = new AttendanceEventService(getActivity());
                // The event type is looked up by id through a fresh AttendanceEventService on each
                // draw.
                ApiAttendanceEventType apiAttendanceEventType = eventService.getAttendanceEventType(eventTypeId);
                eventTypeName = apiAttendanceEventType.getEventName();
                drawSubText(canvas, target, eventTypeName, textColor);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the event type id of the last punch of type 1, 2 or 3, or "" if none exists. For
     * punches typed 0, 2 (id A), 3 (id B), this returns B, while drawEvents labels the cell with
     * A.
     */
    public String getEventTypeId(ITimeAttendance cache) {
        String eventTypeId = "";
        List<ApiInOutData> punches = cache.getInOutData();
        for (ApiInOutData punch : punches) {
            if (punch.getType() == 1 ||
                    punch.getType() == 2 ||
                    punch.getType() == 3) {
                eventTypeId = punch.getEventTypeId();
            }
        }
        return eventTypeId;
    }

    /**
     * No extra drawing is done in the main pass; all painting happens in onPreDraw and onPostDraw.
     */
    @Override
    public void onDraw(Canvas canvas, Drawable target, Date date) {
    }

    @Override
    public void onDateClicked(Date date) {

        // Days with no cached data ignore taps.
        ITimeAttendance cache = (ITimeAttendance) calendarView.getCache(date);
        if (cache != null) {
            showChoiceDialog(cache, date);
        }
    }

    /**
     * Each getter returns the dialog for its category on the given date; a null result keeps that
     * category out of the choice list built in showChoiceDialog.
     */
    protected abstract AttendanceLeaveDialog getLeaveDialog(Date date);

    protected abstract AttendanceLateDialog getLateDialog(Date date);

    protected abstract AttendanceEarlyComingDialog getEarlyComingDialog(Date date);

    protected abstract AttendanceEarlyGoingDialog getEarlyGoingDialog(Date date);

    protected abstract AttendanceExcessStayDialog getExcessStayDialog(Date date);

    protected abstract AttendancePermissionDialog getPermissionDialog(Date date);

    protected abstract AttendanceOnDutyDialog getOnDutyDialog(Date date);

    protected abstract AttendanceGeneralDialog getGeneralDialog(Date date);

    /**
     * Each show method calls its getter again at show time rather than reusing the instance
     * checked in showChoiceDialog.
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


    private void showChoiceDialog(ITimeAttendance cache, Date date) {
        // Options are appended in the order of the checks below, and that order is the order of
        // the menu. Each id must match a branch in showOnClickDetails.
        optionItemList.clear();
        String eventTypeId = getEventTypeId(cache);


        // A time log is offered only when a time-log dialog exists and the day has a first
        // in-punch.
        if (getTimeLogDialog(cache) != null && cache.getFirstInPunch() != null) {
            optionItemList.add(new OptionItem(5,
                    getString(R.string.time_log)));
        }
        // Leave is offered for a leave in either the first or the second half of the day.
        if (cache.isLeaveFH() || cache.isLeaveSH()) {
            if (getLeaveDialog(date) != null) {
                optionItemList.add(new OptionItem(0,
                        getString(R.string.leave)));
            }
        }
        // Minute counts are tested against zero, so any non-zero value, including a negative one,
        // adds the option.
        if (cache.getLateMins() != 0) {
            if (getLateDialog(date) != null) {
                optionItemList.add(new OptionItem(4,
                        getString(R.string.late)));
            }
        }
        if (cache.getEarlyComingMins() != 0) {
            if (getEarlyComingDialog(date) != null) {
                optionItemList.add(new OptionItem(6,
                        getString(R.string.early_coming)));
            }
        }
        if (cache.getEarlyGoingMins() != 0) {
            if (getEarlyGoingDialog(date) != null) {
                optionItemList.add(new OptionItem(7,
                        getString(R.string.early_going)));
            }
        }
        if (cache.getExcessStayMins() != 0) {
            if (getExcessStayDialog(date) != null) {
                optionItemList.add(new OptionItem(9,
                        getString(R.string.excess_stay)));
            }
        }
        if (getPermissionDialog(date) != null) {
            if (cache.isHasPermission()) {
                optionItemList.add(new OptionItem(1,
                        getString(R.string.permission)));
            }
        }
        // On duty is offered only when the day's event type has category short name "OD", compared
        // ignoring case, and an on-duty dialog is available.
        if (!StringUtil.isNullOrEmpty(eventTypeId)) {
            AttendanceEventService eventService = new AttendanceEventService(getActivity());
            ApiAttendanceEventType apiAttendanceEventType =
                    eventService.getAttendanceEventType(eventTypeId);
            if (getOnDutyDialog(date) != null && apiAttendanceEventType.getCategoryShortName() != null && apiAttendanceEventType.getCategoryShortName().equalsIgnoreCase("OD")) {
                optionItemList.add(new OptionItem(10,
                        getString(R.string.onduty)));
            }
        }

        // No options means the tap does nothing. Exactly one option opens directly, with no menu.
        // For example, a day with late minutes and a permission yields two items, Late then
        // Permission, shown as a list.
        if (optionItemList.size() > 0) {
            int employeeId = cache.getAssociateId();
            if (optionItemList.size() == 1) {
                showOnClickDetails(optionItemList.get(0).id, date, employeeId);
            } else {
                createDialogAndShow(date, employeeId);
            }
        }
    }

    private void createDialogAndShow(final Date date, final int employeeId) {
        // The labels are copied into an array for setItems, keeping the same indexes as
        // optionItemList.
        final CharSequence[] options = new CharSequence[optionItemList.size()];
        for (int i = 0; i < options.length; i++) {
            options[i] = optionItemList.get(i).displayLabel;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The dialog title is the tapped date in MMM_DD_YYYY format.
            builder.setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the list position, translated back to the option id through
                            // optionItemList at click time.
                            showOnClickDetails(optionItemList.get(which).id, date, employeeId);
                        }
                    });
            builder.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged and the tap is dropped.
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    // Opens the details for the chosen option id
    private void showOnClickDetails(int id, Date date, int employeeId) {
        // Ids not handled below, including any id with no branch, fall through and do nothing.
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
            // The cache is fetched again by date, since only the id, date and employee id reach
            // this method.
            ITimeAttendance cache = (ITimeAttendance) calendarView.getCache(date);
            getTimeLogDialog(cache).showDialog(this);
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

    @Override
    protected LegendAdapter.LegendItem[] getLegends() {
        // Two legend entries: permission as a yellow triangle and hourly on-duty as a circle.
        return new LegendAdapter.LegendItem[]{
                new LegendAdapter.LegendItem(getString(R.string.permission),
                        new TriangleShapeDrawable(Color.YELLOW)),
                new LegendAdapter.LegendItem(getString(R.string.hourly_oduty),
                        new CircleShapeDrawable())};
    }

    /**
     * Replaces whatever is in the activity's main container with the given fragment, optionally
     * recording the change on the back stack.
     */
    public void showFragment(final Fragment fragment, final String fragmentTag, final boolean addToBackStack) {

        try {
            FragmentTransaction ft =
                    getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.mainContainer, fragment, fragmentTag);
            // A non-empty tag also becomes the breadcrumb and the action bar title.
            if (!StringUtil.isNullOrEmpty(fragmentTag)) {
                ft.setBreadCrumbTitle(fragmentTag);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fragmentTag);
            }
            if (addToBackStack) {
                // The back stack name joins the fragment's Class.toString(), such as "class
                // com.x.Foo", with the shared counter, which is post-incremented: a counter of 3
                // gives "..._3" and leaves it at 4, so each entry gets a distinct name.
                ft.addToBackStack("" +
                        "fragment_" + fragment.getClass() + "_" + BaseNavigationViewActivity.fragmentCounter++);
            }
            // The commit is allowed even after the activity has saved its state, so the change can
            // be lost if that state is restored later.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // Commit failures, including a missing activity or action bar, are logged instead of
            // thrown.
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }

}
