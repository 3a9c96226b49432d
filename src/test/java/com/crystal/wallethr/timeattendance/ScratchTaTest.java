package com.crystal.wallethr.timeattendance;

import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTaTest {
    static void dump(android.view.View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " shown=" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof androidx.recyclerview.widget.RecyclerView ? " items=" + (((androidx.recyclerview.widget.RecyclerView) v).getAdapter() == null ? -1 : ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount()) : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void run() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try (AppDriver app = AppDriver.start()) {
            StartEndpoints.useTimeAttendance(app.server);
            try {
                app.loginToDashboard(System.getProperty("ta.user", "emp1"));
            } finally {
                System.out.println("== " + app.activity().getClass().getSimpleName() + ": " + app.texts());
                System.out.println("CALLS " + app.server.calls());
                dump(app.activity().getWindow().getDecorView(), "");
            }
        }
    }
}
