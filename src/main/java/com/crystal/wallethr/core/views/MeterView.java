/*
 * A custom ViewGroup that draws a horizontal meter: a full-width back bar, a fill bar whose width
 * is the value/total fraction of it, and two labels below, the total at the left and the value at
 * the right. The fill bar's drawable is chosen by how large the value is relative to the total.
 * Setters update the labels and fill colour and call requestLayout, after which onMeasure and
 * onLayout each compute the fill width from the same ratio. Sizes start from dp defaults and can
 * be overridden by MeterView XML attributes.
 */
package com.crystal.wallethr.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.wallethr.core.R;
import com.crystal.wallethr.core.util.ScreenHelper;

import java.text.NumberFormat;

public class MeterView extends ViewGroup {
    private static final float DEFAULT_BAR_HEIGHT = 30f;
    private static final float DEFAULT_BAR_HEIGHT_LDPI = 20f;
    private static final float DEFAULT_VERTICAL_SPACING = 10f;
    private static final int DEFAULT_TOTAL = 100;
    private static final String DEFAULT_TOTAL_TEXT = "Opening";
    private static final int DEFAULT_VALUE = 100;
    private static final String DEFAULT_VALUE_TEXT = "Closing";

    private View backBarView;
    private View meterBarView;
    private double mTotal;
    private double mValue;
    private TextView textTotal;
    private TextView textValue;

    private String mTotalText;
    private String mValueText;

    private float mBarHeight;
    private float mVerticalSpacing;

    /**
     * Used as raw pixels in onMeasure, not converted from dp like the bar height and spacing.
     */
    private static final int MIN_WIDTH = 100;
    private static final int MIN_SPACING = 10;

    public MeterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Low-density screens get a 20 dp bar, all others 30 dp, converted to pixels through
        // ScreenHelper.
        float barHeight = getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
                ? ScreenHelper.getDPToPixel(getResources().getDisplayMetrics(), (int) DEFAULT_BAR_HEIGHT_LDPI)
                : ScreenHelper.getDPToPixel(getResources().getDisplayMetrics(), (int) DEFAULT_BAR_HEIGHT);

        int verticalSpacing = ScreenHelper.getDPToPixel(getResources().getDisplayMetrics(), (int) DEFAULT_VERTICAL_SPACING);

        // Defaults are assigned first so a view created without attributes still has valid totals,
        // labels and sizes.
        mTotal = DEFAULT_TOTAL;
        mValue = DEFAULT_VALUE;
        mTotalText = DEFAULT_TOTAL_TEXT;
        mValueText = DEFAULT_VALUE_TEXT;
        mBarHeight = barHeight;
        mVerticalSpacing = verticalSpacing;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeterView);
            // The XML attributes are read as integers; only the setters can supply fractional
            // values.
            mTotal = typedArray.getInt(R.styleable.MeterView_total, DEFAULT_TOTAL);
            mValue = typedArray.getInt(R.styleable.MeterView_value, DEFAULT_VALUE);
            mTotalText = typedArray.getString(R.styleable.MeterView_total_text);
            mValueText = typedArray.getString(R.styleable.MeterView_value_text);
            mBarHeight = typedArray.getDimension(R.styleable.MeterView_bar_height, barHeight);
            mVerticalSpacing = typedArray.getDimension(R.styleable.MeterView_vertical_spacing, verticalSpacing);

            // getString returns null for a missing attribute, so the default labels are restored
            // here.
            if (mTotalText == null) {
                mTotalText = DEFAULT_TOTAL_TEXT;
            }
            if (mValueText == null) {
                mValueText = DEFAULT_VALUE_TEXT;
            }

            typedArray.recycle();
        }

        backBarView = new View(context);
        meterBarView = new View(context);

        textTotal = new TextView(context);
        textValue = new TextView(context);

        textTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        textTotal.setTextColor(getResources().getColor(R.color.primary_text));
        textValue.setTextColor(getResources().getColor(R.color.primary_text));

        textTotal.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        textValue.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        // Plain string concatenation of the doubles, so a total of 100 first shows
        // "Opening(100.0)", whereas refreshTotal later formats it with NumberFormat as "100".
        textTotal.setText(mTotalText + "(" + mTotal + ")");
        textValue.setText(mValueText + "(" + mValue + ")");

        backBarView.setBackgroundResource(R.drawable.meterview_transparent);
        meterBarView.setBackgroundResource(getBackgroundForValue(mValue));

        // Children are drawn in the order added, so the fill bar paints over the back bar and the
        // labels come last.
        addView(backBarView);
        addView(meterBarView);
        addView(textTotal);
        addView(textValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each label may use at most half the offered width, so the two can sit side by side.
        int halfWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;

        int measureSpecForWrapContentTexts = MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.AT_MOST);

        // The labels get the height left after the bar and spacing; for example, 100 px offered
        // with a 30 px bar and 10 px spacing leaves 60 px.
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - ((int) mVerticalSpacing + (int) mBarHeight);
        int measureSpecHeightForWrapContentTexts = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        textTotal.measure(measureSpecForWrapContentTexts, measureSpecHeightForWrapContentTexts);
        textValue.measure(measureSpecForWrapContentTexts, measureSpecHeightForWrapContentTexts);

        int totalTextWidth = textTotal.getMeasuredWidth();
        int valueTextWidth = textValue.getMeasuredWidth();

        int textsHeight = textTotal.getMeasuredHeight();
        if (textsHeight < textValue.getMeasuredHeight()) {
            textsHeight = textValue.getMeasuredHeight();
        }

        int meterWidth;

        // An exact width is taken as given; otherwise the width is both label widths plus 10 px,
        // at least 100 px; for example, labels 60 and 45 px give 115.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            meterWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            meterWidth = totalTextWidth + MIN_SPACING + valueTextWidth;
            if (meterWidth < MIN_WIDTH) {
                meterWidth = MIN_WIDTH;
            }
        }

        // Fill width is the value fraction of the meter width; width 300 with value 40 of total
        // 100 gives 120 px.
        int meterViewWidth = (int) ((meterWidth) * ((float) mValue / (float) mTotal));

        int meterMeasuredWidth = MeasureSpec.makeMeasureSpec(meterWidth, MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec((int) mBarHeight, MeasureSpec.EXACTLY);
        backBarView.measure(meterMeasuredWidth, barHeight);

        int valueMeasuredWidth = MeasureSpec.makeMeasureSpec(meterViewWidth, MeasureSpec.EXACTLY);
        meterBarView.measure(valueMeasuredWidth, barHeight);

        int width = meterWidth;

        int height = 0;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height the view asks for bar plus spacing plus the taller label.
            height = (int) mBarHeight + (int) mVerticalSpacing + textsHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Thresholds come from the field mTotal while the value comes from the parameter; with total
     * 100, greenMax is 25 and yellowMax 50, so value 25 is green, 40 yellow and 60 orange.
     */
    private int getBackgroundForValue(double mValue) {
        int resource;
        int yellowMax = (int) ((float) mTotal * 0.5);
        int greenMax = (int) ((float) mTotal * 0.25);

        if (mValue <= greenMax) {
            resource = R.drawable.meterview_bar_green;
        } else if (mValue <= yellowMax) {
            resource = R.drawable.meterview_bar_yellow;
        } else {
            resource = R.drawable.meterview_bar_orange;
        }

        return resource;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();

        backBarView.layout(0, 0, width, (int) mBarHeight);

        // Recomputed from the laid-out width rather than the fill bar's measured width, so the
        // fill matches the actual back bar.
        int meterViewWidth = (int) ((width) * ((float) mValue / (float) mTotal));
        meterBarView.layout(0, 0, meterViewWidth, (int) mBarHeight);

        int textTop = (int) (mBarHeight + mVerticalSpacing);

        textTotal.layout(0, textTop, textTotal.getMeasuredWidth(), textTop + textTotal.getMeasuredHeight());
        // Aligns the value label to the right edge while the total label stays at the left, both
        // starting below the bar and spacing.
        textValue.layout(width - textValue.getMeasuredWidth(), textTop, width, textTop + textValue.getMeasuredHeight());
    }

    public double getTotal() {
        return mTotal;
    }

    public void setTotal(double mTotal) {
        this.mTotal = mTotal;
        refreshTotal();
    }

    private void refreshTotal() {
        textTotal.setText(mTotalText + "(" + NumberFormat.getInstance().format(mTotal) + ")");
        // The colour is recomputed here too because the thresholds depend on the total.
        meterBarView.setBackgroundResource(getBackgroundForValue(mValue));
        requestLayout();
    }

    public double getValue() {
        return mValue;
    }

    public void setValue(double mValue) {
        this.mValue = mValue;
        refreshValue();
    }

    public String getTotalText() {
        return mTotalText;
    }

    public void setTotalText(String mTotalText) {
        this.mTotalText = mTotalText;
        refreshTotal();
    }

    public String getValueText() {
        return mValueText;
    }

    public void setValueText(String mValueText) {
        this.mValueText = mValueText;
        refreshValue();
    }

    private void refreshValue() {
        meterBarView.setBackgroundResource(getBackgroundForValue(mValue));
        textValue.setText(mValueText + "(" + NumberFormat.getInstance().format(mValue) + ")");
        requestLayout();
    }

    public float getVerticalSpacing() {
        return mVerticalSpacing;
    }

    /**
     * No requestLayout is called, so the new spacing takes effect on the next layout pass
     * triggered by something else.
     */
    public void setVerticalSpacing(float verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }
}
