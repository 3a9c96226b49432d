/*
 * One shift choice parsed by Gson from a list of shift options: an id/text pair plus the shift's
 * own id, short name and from/to times. toString returns the text, so anything that renders items
 * through toString shows that label.
 */
package com.crystal.wallethr.timeattendance.beans.regularization;

import com.google.gson.annotations.SerializedName;

public class ApiShiftSelect2Data {
    public static final String $TYPE = "ShiftSelect2Model";
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    @SerializedName("ShiftId")
    private String ShiftId;
    @SerializedName("ShiftShortName")
    private String ShiftShortName;
    @SerializedName("FromTime")
    private int FromTime;
    @SerializedName("ToTime")
    private int ToTime;
    /**
     * Gson uses this no-argument constructor when it creates instances.
     */
    public ApiShiftSelect2Data() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {

        this.text = text;
    }

    public String getShiftId() {
        return ShiftId;
    }

    public void setShiftId(String shiftId) {
        ShiftId = shiftId;
    }

    public String getShiftShortName() {
        return ShiftShortName;
    }

    public void setShiftShortName(String shiftShortName) {
        ShiftShortName = shiftShortName;
    }

    public int getFromTime() {
        return FromTime;
    }

    public void setFromTime(int fromTime) {
        FromTime = fromTime;
    }

    public int getToTime() {
        return ToTime;
    }

    public void setToTime(int toTime) {
        ToTime = toTime;
    }

    /**
     * Returns the label, which is null if the JSON carried no text.
     */
    @Override
    public String toString() {
        return this.text;
    }
}
