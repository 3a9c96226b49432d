/*
 * Static UI helpers for HR event screens: showForm turns a JSON form response into a read-only
 * dialog of labels and values, showDatePicker fills an EditText with a picked date, and
 * convertDpToPx scales dp by screen density. The methods share no state and can be called in any
 * order.
 */
package com.crystal.wallethr.HREventEntry;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HrEventEntryCommon {

    // --- Show Form Dialog ---
    public static void showForm(Context context, String jsonResponse) {
        // Any JSON error, such as a missing data, FormName, Fields or FormData key, jumps to the
        // catch block, which prints the stack trace and shows no dialog.
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONObject dataObject = jsonObject.getJSONObject("data");

            String formName = dataObject.getString("FormName");
            JSONArray fields = dataObject.getJSONArray("Fields");
            JSONArray formData = dataObject.getJSONArray("FormData");

            // Maps each FieldId to its LongName so FormData entries can be labelled; a repeated
            // FieldId keeps the last LongName.
            Map<String, String> fieldMap = new HashMap<>();
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                fieldMap.put(
                        field.getString("FieldId"),
                        field.getString("LongName")
                );
            }

            ScrollView scrollView = new ScrollView(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Padding values here and below are raw pixels, not dp.
            layout.setPadding(50, 30, 50, 30);

            // Starts at index 3, so the first three FormData entries are never shown; with five
            // entries only indices 3 and 4 appear.
            for (int i = 3; i < formData.length(); i++) {
                JSONObject field = formData.getJSONObject(i);
                // A FieldId with no match in Fields is labelled Unknown Field.
                String fieldLabel = fieldMap.getOrDefault(field.getString("FieldId"), "Unknown Field");

                TextView label = new TextView(context);
                label.setText(fieldLabel + ": ");
                label.setTypeface(null, Typeface.BOLD);
                label.setTextSize(16);
                label.setPadding(10, 5, 10, 5);
                layout.addView(label);

                // If FileName exists → show the first file name underlined
                if (field.has("FileName") && !field.isNull("FileName")) {
                    // Reaching here needs FileName present and not JSON null; it must then be an
                    // array, otherwise the exception abandons the whole dialog.
                    JSONArray fileNames = field.getJSONArray("FileName");
                    // An empty array leaves the label with no value below it.
                    if (fileNames.length() > 0) {
                        String fileUrl = fileNames.getString(0);

                        TextView fileValue = new TextView(context);
                        SpannableString content = new SpannableString(fileUrl);
                        content.setSpan(new UnderlineSpan(), 0, fileUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fileValue.setText(content);
                        fileValue.setTextSize(16);
                        fileValue.setTextColor(context.getResources().getColor(android.R.color.holo_blue_dark));
                        fileValue.setPadding(10, 0, 10, 10);
                        fileValue.setOnClickListener(v -> {
                        });

                        layout.addView(fileValue);
                    }
                } else {
                    // Normal text field
                    TextView value = new TextView(context);
                    // A missing DisplayValue key shows N/A.
                    value.setText(field.optString("DisplayValue", "N/A"));
                    value.setTextSize(16);
                    value.setPadding(10, 0, 10, 10);
                    layout.addView(value);
                }

            }

            scrollView.addView(layout);

            new AlertDialog.Builder(context)
                    .setTitle(formName)
                    .setView(scrollView)
                    .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- Date Picker ---
    public static void showDatePicker(Context context, EditText editText) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current date. DatePickerDialog months start at 0, hence month +
        // 1, and the text has no zero padding, so the fifth day of month index 2 becomes 5/3/
        // followed by the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                (view, year, month, dayOfMonth) -> editText.setText(dayOfMonth + "/" + (month + 1) + "/" + year),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }

    // --- Dp to Px conversion ---
    public static int convertDpToPx(Context context, int dp) {
        // Multiplies by density and truncates toward zero: 10 dp at density 2.625 gives 26.25,
        // returned as 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

}
