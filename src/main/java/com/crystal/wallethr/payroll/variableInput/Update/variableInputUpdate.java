package com.crystal.wallethr.payroll.variableInput.Update;

import android.os.Bundle;
import android.view.View;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.URLConnection;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.payroll.variableInput.New.VariableInputRowModel;
import com.crystal.wallethr.payroll.variableInput.New.variableInputNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Variable input update: the same entry screen, listing only the associates that already have
 * variable input for the pay group, month and year. Amounts can be changed and saved again, or
 * the ticked rows' entries deleted.
 */
public class variableInputUpdate extends variableInputNew {
    static final String TAG = "variableInputUpdate";

    /**
     * "E" lists the saved entries instead of every associate.
     */
    @Override
    protected String entryCommand() {
        return "E";
    }

    @Override
    protected String screenTitle() {
        return "Update Variable Input";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteBtn.setVisibility(View.VISIBLE);
        deleteBtn.setOnClickListener(v -> confirmDelete());
    }

    /**
     * Deletes the entry of the shown component for each ticked row that is not yet processed,
     * after the user confirms.
     */
    private void confirmDelete() {
        try {
            JSONArray data = new JSONArray();
            for (VariableInputRowModel row : rows) {
                if (!row.getChecked() || row.getPayrollProcess() || "Select".equals(row.getSelectedColumn())) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("AssociateId", row.getAssociateID());
                item.put("ElementShortName", row.getLongAndShortColumn(row.getSelectedColumn()));
                data.put(item);
            }
            if (data.length() == 0) {
                Common.showMessageDialog(this, screenTitle(), "Please select at least one associate");
                return;
            }
            JSONObject postData = periodJson();
            postData.put("Data", data);
            Common.requestAlertDialog(this, "Delete the variable input of " + data.length() + " associate(s)?",
                    v -> Common.CustomizationPostConnectionDirectData(this, URLConnection.DeleteVariableInput, postData.toString(), true, TAG));
        } catch (JSONException e) {
            CrystalLog.e(TAG, "Error on post data of DeleteVariableInput: " + e.getMessage());
        }
    }
}
