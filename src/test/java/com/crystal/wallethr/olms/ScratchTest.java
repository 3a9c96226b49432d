package com.crystal.wallethr.olms;

import com.crystal.wallethr.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() {
        try (AppDriver app = AppDriver.start()) {
            app.toDashboard("emp1");
            app.pause(5000);
            System.out.println("CALLS " + app.server.calls());
            System.out.println("TEXTS " + app.texts() + " " + app.activity());
            androidx.fragment.app.FragmentActivity a = (androidx.fragment.app.FragmentActivity) app.activity();
            System.out.println("FRAGS " + a.getSupportFragmentManager().getFragments());
            androidx.recyclerview.widget.RecyclerView rv = app.view(com.crystal.wallethr.R.id.menuRecyclerView);
            System.out.println("RV " + rv.getAdapter() + " " + (rv.getAdapter()==null?-1:rv.getAdapter().getItemCount()) + " " + rv.getChildCount() + " " + rv.getWidth()+"x"+rv.getHeight() + " " + rv.isShown());
            System.out.println("MENUS " + com.crystal.wallethr.ui.HelperUtils.getMenuModel(app.activity()).size());
        }
    }
}
