/*
 * Gson model of one excess-time block, which groups its excess-time entries and their conversions
 * under one block id.
 */
package com.crystal.wallethr.timeattendance.beans.excesstime;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class ApiBlocks {
    public static final String $TYPE = "ExcessTimeBlockItem";

    //    unique id for each block
    @SerializedName("BlockId")
    private UUID BlockId;

    /**
     * Gson leaves this null when the key is absent from the JSON, so callers should expect null as
     * well as an empty list.
     */
    @SerializedName("ExcessTime")
    private List<ApiExcessTime> ExcessTime;

    /**
     * Like ExcessTime, this is null when the JSON has no "Conversion" key.
     */
    @SerializedName("Conversion")
    private List<ApiConversion> Conversion;

    public UUID getBlockId() {
        return BlockId;
    }

    public void setBlockId(UUID blockId) {
        BlockId = blockId;
    }

    public List<ApiExcessTime> getExcessTime() {
        return ExcessTime;
    }

    public void setExcessTime(List<ApiExcessTime> excessTime) {
        ExcessTime = excessTime;
    }

    public List<ApiConversion> getConversion() {
        return Conversion;
    }

    public void setConversion(List<ApiConversion> conversion) {
        Conversion = conversion;
    }
}
