/*
 * Adapts a reason-for-leaving option from JSON to IDropDownData.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public class ReasonForLeavingDrropDown implements IDropDownData {
    public static final String $TYPE = "ReasonForLeavingDrropDown";
    @SerializedName("text")
    public String text;
    @SerializedName("id")
    public String id;

    @Override
    public String getText() {
        return text;
    }

    /**
     * Returns text rather than id, so the value a selection yields is the displayed label.
     */
    @Override
    public String getValue() {
        return text;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Fixed at false, so no option is ever disabled or preselected.
     */
    @Override
    public boolean getDisabled() {
        return false;
    }

    @Override
    public boolean getSelected() {
        return false;
    }
}
