package com.crystal.wallethr.validationProcess.Correction;

import com.crystal.wallethr.core.log.CrystalLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the server's column and row arrays into maps keyed by display column name.
 */
public class DataParser {

    /**
     * A column with no ColumnName is logged and skipped, so the result can be shorter than the
     * array.
     */
    public List<String> parseColumns(JSONArray columnsArray) {
        List<String> columnNames = new ArrayList<>();
        for (int i = 0; i < columnsArray.length(); i++) {
            try {
                JSONObject column = columnsArray.getJSONObject(i);
                columnNames.add(column.getString("ColumnName"));
            } catch (Exception e) {

                CrystalLog.e("DataParser"," error on parseColumns"+e.getMessage());

            }
        }
        return columnNames;
    }

    /**
     * Each row becomes a map in column order. For example, column {Key:"empCode",
     * ColumnName:"Employee Code"} and row {"empCode":"E1"} give {"Employee Code":"E1"}. Keys
     * missing from a row are left out.
     */
    public List<Map<String, String>> mergeRowsAndColumns(JSONArray rowsArray, JSONArray columnsArray) {
        // Create a Map to store the column mapping
        Map<String, String> columnMap = new LinkedHashMap<>();
        for (int i = 0; i < columnsArray.length(); i++) {
            try {
                // Get the column object from the columnsArray
                JSONObject column = columnsArray.getJSONObject(i);

                // Retrieve the ColumnName from the JSON
                String columnNameFromColumn = column.getString("ColumnName");

                // Map the column's Key to its ColumnName
                columnMap.put(column.getString("Key"), columnNameFromColumn);

            } catch (Exception e) {
                CrystalLog.e("DataParser","columnsArray error on mergeRowsAndColumns"+e.getMessage());
            }
        }

        // List to store the final parsed rows with mapped key-value pairs
        List<Map<String, String>> finalJsonList = new ArrayList<>();

        // Iterate through each object in the rowsArray
        for (int i = 0; i < rowsArray.length(); i++) {
            try {
                // Get the row object from the rowsArray
                JSONObject rowData = rowsArray.getJSONObject(i);

                // Map to store the key-value pairs for the current row
                Map<String, String> dynamicMap = new LinkedHashMap<>();

                // Loop through each entry in the columnMap to map the row data
                for (String key : columnMap.keySet()) {
                    if (rowData.has(key)) {
                        // Get the value associated with this key from the rowData
                        String value = rowData.getString(key);

                        // Map the value using the column name from columnMap
                        dynamicMap.put(columnMap.get(key), value);
                    }
                }
                // Add the current row map to the final JSON list
                finalJsonList.add(dynamicMap);

            } catch (Exception e) {

                CrystalLog.e("DataParser", "rowsArray error on mergeRowsAndColumns" + e.getMessage());

            }
        }

        // Return the list of rows with the mapped key-value pairs
        return finalJsonList;
    }
}
