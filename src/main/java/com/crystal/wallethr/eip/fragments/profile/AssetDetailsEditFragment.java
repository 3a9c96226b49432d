/*
 * Shows a form of asset fields pre-filled from the fragment's arguments, with a cancel button that
 * hands control to the activity's back handling. The arguments are the Bundle built when a card's
 * edit icon is tapped in the profile list fragments. Every value is read once, in onCreateView(),
 * when the form is inflated.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.ApiMyInfo;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.DataSetHelper;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class AssetDetailsEditFragment extends Fragment {

    private EditText assets_serialno_value;
    private EditText assets_model_value;
    private EditText assets_color_value;
    private EditText assets_incharge_name_value;
    private EditText assets_remark_value;
    private EditText assets_released_value;

    private MaterialButton buttonCancel;
    private MaterialButton buttonSave;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The form's views are looked up once here and kept in fields so the listeners below can
        // reach them.
        View view = inflater.inflate(R.layout.profile_assets_entry_edit, container, false);

        assets_serialno_value = view.findViewById(R.id.assets_serialno_value);
        assets_model_value = view.findViewById(R.id.assets_model_value);
        assets_color_value = view.findViewById(R.id.assets_color_value);
        assets_incharge_name_value = view.findViewById(R.id.assets_incharge_name_value);
        assets_remark_value = view.findViewById(R.id.assets_remark_value);
        assets_released_value = view.findViewById(R.id.assets_released_value);
        buttonCancel = view.findViewById(R.id.buttonCancel);
        buttonSave = view.findViewById(R.id.buttonSave);

        // With no arguments, the fields keep the layout's text. A missing string key yields null,
        // which setText shows as empty text. A missing "released" key yields false, which is shown
        // as "No".
        if (getArguments() != null) {
            String serialNumber = getArguments().getString("serialNumber");
            String make = getArguments().getString("make");
            String model = getArguments().getString("model");
            String colour = getArguments().getString("colour");
            String inchargeName = getArguments().getString("inchargeName");
            String assetRemarks = getArguments().getString("assetRemarks");
            boolean released = getArguments().getBoolean("released");

            assets_serialno_value.setText(serialNumber);
            assets_model_value.setText(model);
            assets_color_value.setText(colour);
            assets_incharge_name_value.setText(inchargeName);
            assets_remark_value.setText(assetRemarks);
            // The flag is turned into display text here, so the form holds "Yes" or "No" rather
            // than true or false.
            assets_released_value.setText(released ? "Yes" : "No");
        }

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves navigation to the activity's back handling instead of popping a
                // transaction itself.
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private ApiMyInfo getEmployeeInfo() {
        ApiMyInfo empinfo = null;
        DataSetHelper<WalletDatabase> dbHelper = null;
        try {
            dbHelper = WalletDatabase.getHelper(getContext());
            List<ApiMyInfo> employeeInfo = dbHelper.getTableHelper(ApiMyInfo.class).getList(null, null, null, null);
            if ((employeeInfo != null) && (employeeInfo.size() >= 1)) {
                return employeeInfo.get(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return empinfo;
    }}
