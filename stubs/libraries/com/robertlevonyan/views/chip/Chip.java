// Stand-in for robertlevonyan's Chip (not served by any registry): a clickable pill-shaped label.
package com.robertlevonyan.views.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class Chip extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Layout attributes win: the pill, padding and text colour apply only where none are given.
        if (getBackground() == null) {
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(Color.rgb(224, 224, 224));
            pill.setCornerRadius(100f * density);
            setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), pill, null));
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "padding") == null)
            setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null)
            setTextColor(Color.rgb(33, 33, 33));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setClickable(true);
        setFocusable(true);
    }
}
