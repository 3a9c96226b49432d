package com.crystal.wallethr.olms.ui.fragments.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.models.OptionItem;
import com.crystal.wallethr.olms.beans.IAggregateData;
import com.crystal.wallethr.util.LegendAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * Calendar of late arrivals. Past days and today with a late value get the present background and
 * the late duration (HH:mm) in the top right corner. A tap on such a day offers the time log and
 * the late details; subclasses supply the dialogs for their employee.
 */
public abstract class AbstractLateFragment extends AbstractAggregateDataFragment {

    public static final String TAG = "AbstractLateFragment";

    private final ArrayList<OptionItem> optionItemList = new ArrayList<>();
    private Drawable background;
    private Date todayDate;

    protected abstract AbstractDayLateDialog getLateDialog(Date date);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background = getResources().getDrawable(R.drawable.attendance_cell_present);
        todayDate = DateTimeHelper.getTodayDate();
    }

    @Override
    protected LegendAdapter.LegendItem[] getLegends() {
        return null;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        if (date.after(todayDate)) {
            return false;
        }
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE || data.getLate() == null) {
            return false;
        }
        background.setState(drawable.getState());
        background.setBounds(drawable.getBounds());
        background.draw(canvas);
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, Drawable drawable, Date date) {
    }

    @Override
    public void onPostDraw(Canvas canvas, Drawable drawable, Date date) {
        if (date.after(todayDate)) {
            return;
        }
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data == null || data == NULL_VALUE || data.getLate() == null) {
            return;
        }
        String text = DateTimeHelper.HH_MM_24_HOURS.format(data.getLate());
        int padding = (int) (oneDP * 5);
        Rect bounds = drawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        mTextPaint.getTextBounds(text, 0, text.length(), textRect);
        canvas.drawText(text, bounds.right - padding - textRect.width(), bounds.top + padding + textRect.height(), mTextPaint);
    }

    /**
     * Runs the base click handling, then offers the choices for the cached day. The screens call
     * it from their onDateClicked for the days they react to.
     */
    public void showSuperOnDateClicked(Date date) {
        super.onDateClicked(date);
        IAggregateData data = (IAggregateData) calendarView.getCache(date);
        if (data != null) {
            showChoiceDialog(data, date);
        }
    }

    /**
     * Time log (id 5) when there is a time-log dialog and a first in-punch, late (id 4) when the
     * day has a late value and a late dialog. One choice opens at once; two show a picker.
     */
    public void showChoiceDialog(IAggregateData data, final Date date) {
        optionItemList.clear();
        if (getTimeLogDialog(data) != null && data.getFirstInPunch() != null) {
            optionItemList.add(new OptionItem(OptionItem.TIME_LOG_ITEM, getString(R.string.time_log)));
        }
        if (data.getLate() != null && getLateDialog(date) != null) {
            optionItemList.add(new OptionItem(OptionItem.LATE_ITEM, getString(R.string.late)));
        }
        if (optionItemList.size() == 1) {
            showOnClickDetails(optionItemList.get(0).id, date);
        } else if (optionItemList.size() > 1) {
            CharSequence[] items = new CharSequence[optionItemList.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = optionItemList.get(i).displayLabel;
            }
            try {
                new AlertDialog.Builder(getActivity())
                        .setTitle(DateTimeHelper.MMM_DD_YYYY.format(date))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showOnClickDetails(optionItemList.get(which).id, date);
                            }
                        }).show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    private void showOnClickDetails(int id, Date date) {
        if (id == OptionItem.LATE_ITEM) {
            getLateDialog(date).showDialog(this);
        } else if (id == OptionItem.TIME_LOG_ITEM) {
            showTimeLogDialog((IAggregateData) calendarView.getCache(date));
        }
    }
}
