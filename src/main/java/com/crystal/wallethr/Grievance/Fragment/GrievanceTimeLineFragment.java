/*
 * Shows the transaction timeline for one grievance. The id is read from a static field and kept
 * across recreation via the saved state. It is requested when the view is created, and the reply
 * is parsed into a vertical list.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.adapter.GrievanceTimeLineAdapter;
import com.crystal.wallethr.Grievance.beans.TransactionList;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnectionListener;
import com.crystal.wallethr.R;
import com.crystal.wallethr.util.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrievanceTimeLineFragment extends BaseFragment implements URLConnectionListener {
    /**
     * Static, so every instance shares it, and it must be set before the view is created.
     */
    public static String grievanceId;
    RecyclerView mRecyclerView;
    GrievanceTimeLineAdapter mAdapter;
    List<TransactionList> dataList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is used only when the static is null, so an id set before creation wins
        // over the restored one.
        if (savedInstanceState != null && grievanceId == null) {
            grievanceId = savedInstanceState.getString("grievanceId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("grievanceId", grievanceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grievance_time_line, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.Grievance_timeline);
        Common.getConnectionDirectDataFrag(this, "/Modules/Grievance/GrievanceApi/ReadTransaction?Grievanceid=" + grievanceId, false);
    }


    @Override
    public void processFinish(String Url, int statusCode, String response) {
        if (Url.contains("/Modules/Grievance/GrievanceApi/ReadTransaction?")) {
            try {
                JSONObject object = new JSONObject(response);
                String dataJson = object.optString("data");
                JSONObject object1 = new JSONObject(dataJson);
                Gson gson = new Gson();
                String TransactionList = object1.optString("TransactionList");
                java.lang.reflect.Type type_ = new TypeToken<List<TransactionList>>() {
                }.getType();
                List<TransactionList> List_ = gson.fromJson(TransactionList, type_);
                dataList = new ArrayList<>();

                // A null result from Gson, such as when the key is missing, is treated as an empty
                // timeline.
                for (TransactionList subscription : List_ != null ? List_ : new ArrayList<TransactionList>()) {
                    dataList.add(subscription);
                }

                mAdapter = new GrievanceTimeLineAdapter(getActivity(), dataList);
                LinearLayoutManager mLayoutManger = new LinearLayoutManager(getContext());
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(mLayoutManger);
                mRecyclerView.setAdapter(mAdapter);
            } catch (JSONException e) {
            }
        }
    }

}
