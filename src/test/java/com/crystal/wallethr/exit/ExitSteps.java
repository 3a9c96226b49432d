package com.crystal.wallethr.exit;

import android.view.View;

import com.crystal.wallethr.testing.AppDriver;
import com.crystal.wallethr.testing.Steps;

import org.robolectric.shadows.ShadowToast;

/** Steps the exit and appraisal tests share beside the common ones: shown views, toasts covered by later ones. */
public final class ExitSteps extends Steps {

    private ExitSteps() {
    }

    /** Whether a view with the id is shown on the screen in front. */
    public static boolean shown(AppDriver app, int id) {
        View v = app.activity().findViewById(id);
        return v != null && v.isShown();
    }

    /** Waits for a toast with the text (a later toast may have covered it). */
    public static void toast(AppDriver app, String text) {
        app.waitFor(() -> ShadowToast.showedToast(text));
    }
}
