// Stand-in for MPAndroidChart's ColorTemplate (not served by any registry): a few named palettes of slice colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Soft greens, yellows and blues. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(150, 200, 120), Color.rgb(240, 210, 110), Color.rgb(120, 170, 210),
            Color.rgb(230, 150, 120), Color.rgb(170, 140, 200)
    };

    /** Bright, warm colours. */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 80, 110), Color.rgb(250, 160, 40), Color.rgb(240, 200, 30),
            Color.rgb(60, 170, 90), Color.rgb(40, 140, 200)
    };

    /** Strong, saturated colours. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 50), Color.rgb(230, 120, 20), Color.rgb(30, 120, 60),
            Color.rgb(30, 80, 160), Color.rgb(110, 50, 140)
    };

    /** Cool blues and teals. */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(80, 150, 170), Color.rgb(50, 110, 140), Color.rgb(110, 180, 160),
            Color.rgb(70, 90, 130), Color.rgb(140, 170, 190)
    };

    /** Light, muted colours. */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(170, 130, 160), Color.rgb(130, 160, 180), Color.rgb(200, 170, 130),
            Color.rgb(150, 180, 140), Color.rgb(190, 140, 140)
    };
}
