/*
 * Pairs a name with a date, both kept as text and mapped from the JSON keys Name and Date. No
 * parsing is done.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.google.gson.annotations.SerializedName;

public class NApiTSDates {
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @SerializedName("Name")
    public String Name;

    /**
     * The Java field is lowercase date, but the annotation binds it to the capitalized JSON key
     * Date. Removing the annotation would break that mapping.
     */
    @SerializedName("Date")
    public String date;
}
