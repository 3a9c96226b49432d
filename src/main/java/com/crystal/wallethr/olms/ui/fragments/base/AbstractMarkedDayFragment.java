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
 * Calendar without legends whose marked days (getMarkedDay) get the present background and,
 * when getCornerText gives one, a text in the top right corner. Shared by the late, early-going,
 * excess-stay, effective-hours, shift and deviation calendars.
 */
public abstract class AbstractMarkedDayFragment extends AbstractAggregateDataFragment {

    public static final String TAG = "AbstractMarkedDayFragment";

    /**
     * The choices offered for the tapped day by showOptions.
     */
    protected final ArrayList<OptionItem> optionItemList = new ArrayList<>();

    private Drawable background;
    protected Date todayDate;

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

    /**
     * The cached data of the day when this calendar marks it, else null.
     */
    protected abstract IAggregateData getMarkedDay(Date date);

    /**
     * The cached data of a day up to today, or null for a later day or one without data.
     */
    protected IAggregateData getDayUpToToday(Date date) {
        IAggregateData data = date.after(todayDate) ? null : (IAggregateData) calendarView.getCache(date);
        return data == NULL_VALUE ? null : data;
    }

    /**
     * The text for the top right corner of a marked day, or null for none.
     */
    protected String getCornerText(IAggregateData data) {
        return null;
    }

    protected int getCornerColor(IAggregateData data) {
        return R.color.colorPrimaryDark;
    }

    @Override
    public boolean onPreDraw(Canvas canvas, Drawable drawable, Date date) {
        if (getMarkedDay(date) == null) {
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
        IAggregateData data = getMarkedDay(date);
        String text = data == null ? null : getCornerText(data);
        if (text != null) {
            drawCornerText(canvas, drawable, text, getCornerColor(data), true);
        }
    }

    /**
     * Draws text right-aligned at the top or the bottom of the day cell.
     */
    protected void drawCornerText(Canvas canvas, Drawable drawable, String text, int colorRes, boolean top) {
        int padding = (int) (oneDP * 5);
        Rect bounds = drawable.getBounds();
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.calendar_text_size));
        mTextPaint.setColor(getResources().getColor(colorRes));
        mTextPaint.getTextBounds(text, 0, text.length(), textRect);
        canvas.drawText(text, bounds.right - padding - textRect.width(),
                top ? bounds.top + padding + textRect.height() : bounds.bottom - padding, mTextPaint);
    }

    /**
     * Opens the day's time log when the day has a first in-punch and there is a time-log dialog.
     */
    protected void showTimeLogOf(IAggregateData data) {
        if (data != null && data.getFirstInPunch() != null && getTimeLogDialog(data) != null) {
            showTimeLogDialog(data);
        }
    }

    /**
     * Offers the choices in optionItemList for the day: a single one opens at once, several are
     * listed in a picker titled with the date. onOptionChosen gets the id of the chosen one.
     */
    protected void showOptions(final Date date) {
        if (optionItemList.size() == 1) {
            onOptionChosen(optionItemList.get(0).id, date);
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
                                onOptionChosen(optionItemList.get(which).id, date);
                            }
                        }).show();
            } catch (Exception e) {
                CrystalLog.e(TAG, "Alert Dialog failed", e);
            }
        }
    }

    protected void onOptionChosen(int id, Date date) {
    }
}
