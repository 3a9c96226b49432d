/*
 * Pairs an option id with the label shown for it; the constants give the ids 0 to 14, each value
 * used once.
 */
package com.crystal.wallethr.models;

public class OptionItem
{
    public int id;
    public String displayLabel;
    public static final int LEAVE_ITEM = 0, PERMISSION_ITEM = 1, HOURLY_OD_ITEM = 2, DATEWISE_OD_ITEM = 3, LATE_ITEM = 4, TIME_LOG_ITEM = 5;
    public static final int EARLY_COMING_ITEM = 6, EARLY_GOING_ITEM = 7, EFFECTIVE_HOURS_ITEM = 8, EXCESS_STAY_ITEM = 9;
    /**
     * EXCESS_BREAK_ITEM is 14 even though it is listed before APPLY_REGULARIZATION_ITEM, which is
     * 12.
     */
    public static final int ONDUTY_ITEM = 10, SHOW_REGULARIZATION_ITEM = 11, EXCESS_BREAK_ITEM = 14, APPLY_REGULARIZATION_ITEM = 12;
    public static final int GENERAL_ITEM = 13;

    public OptionItem(int id, String displayLabel)
    {
        this.id = id;
        this.displayLabel = displayLabel;
    }
}
