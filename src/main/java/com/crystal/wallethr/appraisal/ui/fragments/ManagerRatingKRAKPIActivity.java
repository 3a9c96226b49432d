/*
 * Shows one KRAKPIModel passed in the launching intent under the "KRA" key. Its items go into a
 * vertical RecyclerView through ManagerRatingKRAItem, and the header text views are filled from
 * the first item's remarks and ratings. A tap on the toolbar closes the screen.
 */
package com.crystal.wallethr.appraisal.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.beans.KRAKPIModel;
import com.crystal.wallethr.appraisal.beans.KRAitemModel;

import java.util.ArrayList;
import java.util.List;

public class ManagerRatingKRAKPIActivity extends AppCompatActivity {
    String TAG = "ManagerRatingKRAKPIActivity";
    List<KRAitemModel> krAitemList;
    ManagerRatingKRAItem managerRatingKRAItem;
    RecyclerView rv_kra;
    KRAKPIModel krakpiModel;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;
    TextView tv_remarks, tv_associate_rating, tv_manager_rating, tv_manager_remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_rating_k_r_a_k_p_i);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_associate_rating = (TextView) findViewById(R.id.tv_associate_rating);
        tv_manager_rating = (TextView) findViewById(R.id.tv_manager_rating);
        tv_manager_remarks = (TextView) findViewById(R.id.tv_manager_remarks);

        // The launching intent must carry a KRAKPIModel under "KRA". A null item list is replaced
        // with an empty one so the adapter always gets a list.
        krakpiModel = (KRAKPIModel) getIntent().getSerializableExtra("KRA");
        krAitemList = krakpiModel.getKrAitemModels();
        if (krAitemList == null) krAitemList = new ArrayList<>();

        rv_kra = (RecyclerView) findViewById(R.id.rv_kra);
        managerRatingKRAItem = new ManagerRatingKRAItem(krAitemList, this);

        linearLayoutManager = new LinearLayoutManager(this);
        rv_kra.setLayoutManager(linearLayoutManager);
        rv_kra.setItemAnimator(new DefaultItemAnimator());
        rv_kra.setAdapter(managerRatingKRAItem);

        // With no items, or a null first item, the early return leaves the header views at their
        // layout defaults and also skips attaching the toolbar listener.
        if (krAitemList.isEmpty())
            return;

        KRAitemModel kRAitemModel = krAitemList.get(0);
        if (kRAitemModel == null)
            return;

        if (kRAitemModel.Remarks != null)
            tv_remarks.setText(kRAitemModel.Remarks);
        // The int cast drops any fractional part, so an associate rating of 3.7 would show as "3".
        // ManagerRating is concatenated without a cast.
        String rating = (int) kRAitemModel.AssociateRating + "";

        tv_associate_rating.setText(rating);
        tv_manager_rating.setText(kRAitemModel.ManagerRating + "");

        if (kRAitemModel.ManagerRemarks != null)
            tv_manager_remarks.setText(kRAitemModel.ManagerRemarks);

        // The toolbar tap ends this activity and returns to whatever screen launched it.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
