package com.crystal.wallethr.util;

import android.view.View;

/**
 * Small view animations shared by the expandable sections.
 */
public class Animations {

    private static final long ARROW_DURATION_MS = 200;

    /**
     * Turns a section's arrow to match its state: 180 degrees when expanded, back to 0 when
     * collapsed. Returns the state it was given.
     */
    public static boolean toggleArrow(View view, boolean isExpanded) {
        view.animate().setDuration(ARROW_DURATION_MS).rotation(isExpanded ? 180f : 0f);
        return isExpanded;
    }
}
