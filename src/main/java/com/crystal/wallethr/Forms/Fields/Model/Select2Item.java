package com.crystal.wallethr.Forms.Fields.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a select2-style lookup: the id that is stored and the text that is shown. The
 * selected flag is screen state only and is not part of the JSON.
 */
public class Select2Item {
    public static final String $TYPE = "Select2Item";

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    private transient boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return text;
    }
}
