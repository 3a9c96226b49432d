package com.crystal.wallethr.NewScreens_March_2022;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.crystal.wallethr.R;

/**
 * Shown by every request path that gets HTTP 503 from the server. It only tells the user that the
 * server is under maintenance; Retry closes it, so the user is back on the screen that made the
 * request and can send it again.
 */
public class ServerUnderMaintenanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_under_maintenance);

        findViewById(R.id.retryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
