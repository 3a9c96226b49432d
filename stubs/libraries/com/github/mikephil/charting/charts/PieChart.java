// Stand-in for MPAndroidChart's PieChart (not served by any registry): draws plain slices from its data and reports taps on them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Extends View and draws everything itself in onDraw, whereas the library's chart base class is a
 * ViewGroup; this stub also has no center text.
 */
public class PieChart extends View {

    private static final float HOLE_SHARE = 0.5f;
    private static final float TRANSPARENT_CIRCLE_SHARE = 0.55f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private final int touchSlop;
    /**
     * This stub's Description starts with empty text, so no description is drawn until one is set;
     * the library's Description starts with the text "Description Label".
     */
    private Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    /** Angle of the first slice's start; 270 is twelve o'clock. */
    private float rotation = 270f;
    /** Share of each slice drawn, 0 to 1, moved by animateY. */
    private float phase = 1f;
    private int highlighted = -1;
    private float centerX, centerY, radius;
    private float downX, downY, lastAngle;
    private boolean dragging;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description == null ? new Description() : description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawEntryLabels(boolean drawEntryLabels) {
        this.drawEntryLabels = drawEntryLabels;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    /** With percent values, each slice's value is drawn as its share of the total. */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    /** Grows the slices from nothing to their full size over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Marks the given entries as selected; null or empty clears the selection. Listeners are not told. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? -1 : highlights[0].getIndex();
        invalidate();
    }

    private float total() {
        float total = 0f;
        for (PieEntry entry : data.getDataSet().getEntries())
            total += Math.max(0f, entry.getValue());
        return total;
    }

    private float legendHeight() {
        return legend.isEnabled() ? 24f * density : 0f;
    }

    private void measureCircle() {
        float chartHeight = getHeight() - legendHeight();
        centerX = getWidth() / 2f;
        centerY = chartHeight / 2f;
        radius = Math.max(0f, Math.min(getWidth(), chartHeight) / 2f - 12f * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureCircle();
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getDataSet().getEntries().isEmpty() || total() <= 0f) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(14f * density);
            // The library shows its no-data text only while no data is set, with the default "No
            // chart data available."; this stub shows its own text also for an empty set or for
            // values that total zero or less.
            canvas.drawText("No chart data", centerX, centerY, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total();
        float shift = 8f * density;

        float angle = rotation;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f * phase;
            float dx = 0f, dy = 0f;
            if (i == highlighted) {
                double mid = Math.toRadians(angle + sweep / 2f);
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            oval.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * TRANSPARENT_CIRCLE_SHARE, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * HOLE_SHARE, paint);
        }

        float textSize = set.getValueTextSize() * density;
        float textRadius = drawHole ? radius * 0.75f : radius * 0.6f;
        angle = rotation;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.max(0f, entry.getValue()) / total * 360f * phase;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = centerX + (float) Math.cos(mid) * textRadius;
                float y = centerY + (float) Math.sin(mid) * textRadius;
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(textSize);
                if (set.isDrawValues()) {
                    float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                    canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, paint);
                    y += textSize * 1.2f;
                }
                if (drawEntryLabels && entry.getLabel() != null)
                    canvas.drawText(entry.getLabel(), x, y, paint);
            }
            angle += sweep;
        }

        paint.setTextSize(12f * density);
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4f * density, getHeight() - legendHeight() - 4f * density, paint);
        }
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = 4f * density;
            float box = 10f * density;
            float baseline = getHeight() - 8f * density;
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + 4f * density;
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + 12f * density;
            }
        }
    }

    private float angleAt(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    /** The index of the slice under the point, or -1 outside the ring. */
    private int indexAt(float x, float y) {
        measureCircle();
        double distance = Math.hypot(x - centerX, y - centerY);
        if (distance > radius || (drawHole && distance < radius * HOLE_SHARE))
            return -1;
        float angle = ((angleAt(x, y) - rotation) % 360f + 360f) % 360f;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total();
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += Math.max(0f, entries.get(i).getValue()) / total * 360f;
            if (angle < end)
                return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || total() <= 0f)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                measureCircle();
                downX = event.getX();
                downY = event.getY();
                lastAngle = angleAt(downX, downY);
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled && (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    float angle = angleAt(event.getX(), event.getY());
                    rotation = (rotation + angle - lastAngle) % 360f;
                    lastAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    select(indexAt(event.getX(), event.getY()));
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Tapping a slice selects it; tapping it again or outside the slices clears the selection. */
    private void select(int index) {
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            if (listener != null)
                listener.onNothingSelected();
        } else {
            highlighted = index;
            if (listener != null)
                listener.onValueSelected(data.getDataSet().getEntries().get(index), new Highlight(index));
        }
        invalidate();
    }
}
