package com.crystal.wallethr;

import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    public static class A extends AppCompatActivity { @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); } }
    @Test public void loads() {
        assertEquals("WalletHR", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        androidx.cardview.widget.CardView v = new androidx.cardview.widget.CardView(RuntimeEnvironment.getApplication());
        Activity a = Robolectric.buildActivity(A.class).setup().get(); a.setTheme(R.style.AppTheme);
        
        new com.google.android.material.button.MaterialButton(a);
        new androidx.cardview.widget.CardView(a);
    }
}
