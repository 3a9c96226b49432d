package com.crystal.wallethr.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/**
 * A view sized to a status bar height.
 */
public class BaseStatusBar extends View {
    private int mStatusBarHeight;

    public BaseStatusBar(Context context) {
        this(context, null);
    }

    public BaseStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Asks for the layout to extend behind the status bar so that this view can fill that
        // space.
        this.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Uses the real top system window inset. Until insets arrive, the height stays 0.
        mStatusBarHeight = insets.getSystemWindowInsetTop();
        // Consume the system window insets so they are not applied elsewhere
        insets = insets.consumeSystemWindowInsets();

        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Ignores the height spec and always measures at the fixed height.
        setMeasuredDimension(w, mStatusBarHeight);
    }
}
