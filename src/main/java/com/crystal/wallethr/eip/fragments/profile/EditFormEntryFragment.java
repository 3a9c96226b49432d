package com.crystal.wallethr.eip.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crystal.wallethr.core.log.CrystalLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one saved record of a form. The form is built from FieldArray as for a new entry, then
 * each field is filled from the record's FormData (entries of FieldId, Value and DisplayValue),
 * and Save sends the record under its own RowId as an Update.
 */
public class EditFormEntryFragment extends NewFormEntryFragment {

    public static final String TAG = EditFormEntryFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the id the new-entry screen made up, so the save and any upload go to this record.
        RowId = getArguments().getString("RowId");
        ActionType = "Update";
        fillFields(getArguments().getString("FormData"));
        return view;
    }

    /**
     * A record value whose FieldId matches no field of the form is skipped.
     */
    private void fillFields(String formData) {
        try {
            JSONArray values = new JSONArray(formData);
            for (int j = 0; j < values.length(); j++) {
                JSONObject value = values.getJSONObject(j);
                int i = Fieldid.indexOf(value.optString("FieldId"));
                if (i < 0) {
                    continue;
                }
                String shown = value.optString("DisplayValue", "");
                if (!shown.equals("null")) {
                    allEds.get(i).setText(shown);
                }
                String fieldType = FieldTypeList.get(i);
                // These types save the id picked from the option list, so the stored id stands
                // until another option is picked.
                if (fieldType.equals("Radio") || fieldType.equals("FilteredDropDown") || fieldType.equals("Associate")) {
                    backgroundValues.put(String.valueOf(i), value.optString("Value"));
                } else if (fieldType.equals("YesNo")) {
                    CheckBox = shown.equalsIgnoreCase("Yes") || shown.equalsIgnoreCase("true");
                }
            }
        } catch (JSONException e) {
            CrystalLog.e(TAG, "FormData could not be read", e);
        }
    }
}
