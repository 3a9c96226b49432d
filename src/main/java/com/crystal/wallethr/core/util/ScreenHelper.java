package com.crystal.wallethr.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenHelper {

    /**
     * Converts density-independent pixels into whole pixels for the given display.
     */
    public static int getDPToPixel(DisplayMetrics metrics, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int getDPToPixel(Context context, int dp) {
        return getDPToPixel(context.getResources().getDisplayMetrics(), dp);
    }
}
