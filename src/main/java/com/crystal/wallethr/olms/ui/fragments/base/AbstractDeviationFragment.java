package com.crystal.wallethr.olms.ui.fragments.base;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.BaseNavigationViewActivity;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.OptionItem;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.olms.ui.fragments.request.RegularizationFragment;

import java.util.Date;

/**
 * Calendar of deviations: past working days with no punch, a single punch, a late arrival, an
 * early going, a dual record or a shortfall (IAggregateData.hasDeviation). Each such day gets the
 * present background and a label naming the deviation, or "Applied" once a regularization request
 * exists for it. A tap offers the time log, the regularization requests of the day and, for the
 * employee's own calendar (neither HR nor manager), a new regularization request when the day
 * allows one.
 */
public abstract class AbstractDeviationFragment extends AbstractMarkedDayFragment {

    public static final String TAG = "AbstractDeviationFragment";

    /**
     * True when HR looks at an employee's calendar.
     */
    public abstract boolean isHR();

    /**
     * True when a manager looks at a subordinate's calendar.
     */
    public abstract boolean isManager();

    @Override
    protected IAggregateData getMarkedDay(Date date) {
        if (!date.before(todayDate)) {
            return null;
        }
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE || !data.hasDeviation()) {
            return null;
        }
        return data;
    }

    /**
     * The first matching deviation names the day, in this order: no punch, single punch,
     * shortfall, dual record, late, early going.
     */
    private static String getDeviationLabel(IAggregateData data) {
        if (data.isNoInOutPunch()) {
            return "No I/O";
        } else if (data.isSinglePunch()) {
            return "Single Punch";
        } else if (data.isShortFall()) {
            return "ShortFall";
        } else if (data.isDualRecord()) {
            return "Dual Record";
        } else if (data.getLate() != null) {
            return "Late";
        }
        return "Early Going";
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        if (!super.onPreDraw(canvas, drawable, date)) {
            return false;
        }
        IAggregateData data = getMarkedDay(date);
        if (data.getD_Type() != null && data.getD_Type().length() > 0) {
            drawText(canvas, drawable, "Applied", getResources().getColor(R.color.green));
        } else {
            drawText(canvas, drawable, getDeviationLabel(data), getResources().getColor(R.color.pink));
        }
        return true;
    }

    /**
     * Same rule as on the attendance calendar, without the menu right: the server allows it for
     * the day, no request exists yet, the day is past, not a week off or holiday, not validated,
     * and it has a shortfall, a single punch or no punch.
     */
    private boolean canApplyRegularization(IAggregateData data, Date date) {
        return !isHR() && !isManager() && data.CanRegularize() && data.getD_RequestId() == null
                && date.before(todayDate) && !data.isWeekOff() && !data.isHoliday()
                && !data.isValidationCompleted()
                && (data.isShortFall() || data.isSinglePunch() || data.isNoInOutPunch());
    }

    @Override
    public void onDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = getMarkedDay(date);
        if (data == null) {
            return;
        }
        optionItemList.clear();
        if (getTimeLogDialog(data) != null && data.getFirstInPunch() != null) {
            optionItemList.add(new OptionItem(OptionItem.TIME_LOG_ITEM, getString(R.string.time_log)));
        }
        if (data.getD_RequestId() != null && createDayDeviationDialog(data) != null) {
            optionItemList.add(new OptionItem(OptionItem.SHOW_REGULARIZATION_ITEM, getString(R.string.show_regularization)));
        }
        if (canApplyRegularization(data, date)) {
            optionItemList.add(new OptionItem(OptionItem.APPLY_REGULARIZATION_ITEM, getString(R.string.regularization)));
        }
        showOptions(date);
    }

    @Override
    protected void onOptionChosen(int id, Date date) {
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (id == OptionItem.TIME_LOG_ITEM) {
            showTimeLogDialog(data);
        } else if (id == OptionItem.SHOW_REGULARIZATION_ITEM) {
            showDeviationDetails(data);
        } else if (id == OptionItem.APPLY_REGULARIZATION_ITEM) {
            showRegularization(data, date);
        }
    }

    /**
     * Opens the regularization request screen for the day, with the arguments it reads: the date
     * in DATE_FORMAT and the employee id.
     */
    private void showRegularization(IAggregateData data, Date date) {
        Bundle args = new Bundle();
        args.putString("date", DateTimeHelper.DATE_FORMAT.format(date));
        args.putInt("EmployeeId", data.getEmployeeId());
        RegularizationFragment fragment = new RegularizationFragment();
        fragment.setArguments(args);
        String title = getString(R.string.regularization);
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.mainContainer, fragment, title);
            transaction.setBreadCrumbTitle(title);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            transaction.addToBackStack("fragment_" + fragment.getClass() + "_" + BaseNavigationViewActivity.fragmentCounter++);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            CrystalLog.e(TAG, "Fragment Commit Failed", e);
        }
    }
}
