/*
 * Holds one dropdown option parsed by Gson and exposes its fields through IDropDownData.
 */
package com.crystal.wallethr.exit.beans;

import com.google.gson.annotations.SerializedName;

public
class EntrySelectListItem implements IDropDownData {
    public  static final String $TYPE="SelectListItem";
    @SerializedName("Disabled")
    public boolean Disabled;
    @SerializedName("Selected")
    public boolean Selected;
    @SerializedName("Text")
    public String Text;
    @SerializedName("Value")
    public String Value;

    @Override
    public boolean getDisabled() { return Disabled; }

    @Override
    public boolean getSelected() { return Selected; }

    @Override
    public String getText() { return Text; }

    @Override
    public String getValue() { return Value; }
    /**
     * Returns the same fixed value for every item whatever its fields hold, so Value, not getId,
     * is what tells options apart.
     */
    @Override
    public String getId() { return ""; }

}
