/*
 * Holds one selectable option as an integer id plus the label shown for it. The constants give ids
 * 0 to 7 for the option kinds, and the constructor stores any int without checking it.
 */
package com.crystal.wallethr.olms.models;

public class OptionItem {
    public static final int LEAVE_ITEM = 0;
    public static final int PERMISSION_ITEM = 1;
    public static final int HOURLY_OD_ITEM = 2;
    public static final int DATEWISE_OD_ITEM = 3;
    public static final int LATE_ITEM = 4;
    public static final int TIME_LOG_ITEM = 5;
    public static final int SHOW_REGULARIZATION_ITEM = 6;
    public static final int APPLY_REGULARIZATION_ITEM = 7;


    public OptionItem(int id, String displayLabel) {
        this.id = id;
        this.displayLabel = displayLabel;
    }

    public int id;
    public String displayLabel;
}
