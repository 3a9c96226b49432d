/*
 * Holds a versioned excess-time request payload whose Blocks arrive as a JSON string; getBlockData
 * parses it once into ApiExcessTimeBlocks objects and keeps the list for reuse.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiRequestDataModel {

    public static final String $TYPE = "ExcessTimeRequestData";

    @SerializedName("Version")
    private int Version;

    @SerializedName("Blocks")
    private String Blocks;

    @NonDatabaseField
    private List<ApiExcessTimeBlocks> _BlockData;

    public List<ApiExcessTimeBlocks> getBlockData() {
        if (_BlockData == null) {
            try {
                // Any parse exception leaves an empty list cached, and there is no setter for
                // Blocks to replace the string.
                _BlockData = (List<ApiExcessTimeBlocks>) new JsonParser().getObject(Blocks);
            } catch (Exception e) {
                _BlockData = new ArrayList<>();
            }
        }
        return _BlockData;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
