/*
 * A form entry record (form id, entry id, form name and type) whose fields are mapped to JSON
 * names through Gson annotations. Its toString builds the JSON object by hand, with a "$type" of
 * "ApiFormEntryItem" and escape making the name and type legal string contents.
 */
package com.crystal.wallethr.Forms.Fields.Model;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class FormEntrymodel {
    public static final String $TYPE = "ApiFormEntryItem";

    @SerializedName("FormId")
    private UUID FormId;
    @SerializedName("EntryId")
    private UUID EntryId;
    @SerializedName("FormName")
    private String FormName;
    @SerializedName("FormType")
    private String FormType;

    /**
     * @return the FormId
     */
    public UUID getFormId() {
        return this.FormId;
    }

    /**
     * @param value The FormId to set
     */
    public void setFormId(UUID value) {
        this.FormId = value;
    }

    /**
     * @return the EntryId
     */
    public UUID getEntryId() {
        return this.EntryId;
    }

    /**
     * @param value The EntryId to set
     */
    public void setEntryId(UUID value) {
        this.EntryId = value;
    }

    /**
     * @return the FormName
     */
    public String getFormName() {
        return this.FormName;
    }

    /**
     * @param value The FormName to set
     */
    public void setFormName(String value) {
        this.FormName = value;
    }



    /**
     * @return the FormType
     */
    public String getFormType() {
        return this.FormType;
    }

    /**
     * @param value The FormType to set
     */
    public void setFormType(String value) {
        this.FormType = value;
    }



    /**
     * FormId must be set, since toString is called on it; a null EntryId is written as "", and a
     * null name or type is written as the text null, because escape runs String.valueOf first.
     */
    public String toString() {
        return "{\"$type\":\"" + "ApiFormEntryItem" + "\","
                + "\"FormId\":" + "\"" + getFormId().toString() + "\","
                + "\"EntryId\":" + "\"" + (getEntryId() != null ? getEntryId().toString() : "") + "\","
                + "\"FormName\":" + "\"" + escape(getFormName()) + "\","

                + "\"FormType\":" + "\"" + escape(getFormType()) + "\"" + "}";
    }

    private static String escape(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
