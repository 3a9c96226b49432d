/*
 * Loads the manager's grievance list from the server and shows it in a RecyclerView, or leaves the
 * screen when the list comes back empty. onCreateView inflates the layout, starts the loading
 * indicator and sends the request with this fragment as the listener. processFinish later receives
 * the reply, calls Common.closeConnection and turns the JSON "data" field into ManagerModule
 * objects with Gson. It then either binds a ManagerGrievanceAdapter or shows a toast and goes
 * back. The RecyclerView must be looked up in onCreateView before the reply arrives, because
 * processFinish binds into it.
 */
package com.crystal.wallethr.Grievance.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.Grievance.adapter.ManagerGrievanceAdapter;
import com.crystal.wallethr.Grievance.beans.ManagerModule;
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

public class ManagerGrievanceDetailsFragment extends BaseFragment implements URLConnectionListener {

    RecyclerView mRecyclerView;
    ManagerGrievanceAdapter mAdapter;
    List<ManagerModule> dataList;
    LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_manager_grievance_details, container, false);
        mRecyclerView = rootView.findViewById(R.id.manager_fragments_recyclerview);

        dataList = new ArrayList();

        Common.startLoading(getContext());
        // The reply comes back through processFinish, which matches it by this same path, so the
        // two strings must change together.
        Common.getConnectionDirectDataFrag(ManagerGrievanceDetailsFragment.this, "/Modules/Grievance/GrievanceApi/GetManagerData", false);

        return rootView;
    }

    @Override
    public void processFinish(String url, int status, String strReponse) {
        // This runs before the path check, so it happens for every reply delivered to this
        // listener.
        Common.closeConnection(getContext());
        if (url.contains("/Modules/Grievance/GrievanceApi/GetManagerData")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strReponse);
            } catch (JSONException e) {
            }
            // An unparseable response is treated like an empty one
            String data = jsonObject != null ? jsonObject.optString("data") : "";
            // optString gives "" when "data" is absent, and Gson returns null for empty input, so
            // a missing list reaches the null check below instead of throwing.
            List<ManagerModule> ManagerModuleList = new Gson().fromJson(data, new TypeToken<List<ManagerModule>>() {
            }.getType());
            // A new list for each reply keeps a repeated reply from appending to earlier rows.
            dataList = new ArrayList();
            if (ManagerModuleList != null) {
                for (ManagerModule mgrServiceModule : ManagerModuleList) {
                    dataList.add(mgrServiceModule);
                }
            }
            // Data Not Found
            if (dataList.size() == 0) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                // onback press
                getActivity().onBackPressed();
            } else {
                mAdapter = new ManagerGrievanceAdapter(getActivity(), dataList, getActivity().getSupportFragmentManager());
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

}
