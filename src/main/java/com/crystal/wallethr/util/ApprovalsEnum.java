/*
 * Maps approval action strings to the menu entry, icon and fragment shown for each approval type.
 * getApprovalsEnum scans the constants in declaration order and falls back to NoFragment when no
 * key matches. Every _MenuItem, and the fragment inside it, is built once when the enum is
 * initialized, so repeated lookups of a constant hand back the same fragment instance.
 */
package com.crystal.wallethr.util;

import com.crystal.wallethr.R;
import com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingAppraoval;
import com.crystal.wallethr.exit.ui.fragments.ExitApproval;
import com.crystal.wallethr.ticketing.ui.adapter.TicketApproval;
import com.crystal.wallethr.timeattendance.ui.fragments.manager.MyApprovalsListFragment;
import com.crystal.wallethr.travel.ui.fragments.TravelApprovalFragment;
import com.crystal.wallethr.ui.model._MenuItem;

public enum ApprovalsEnum {
    /**
     * Fallback entry with an empty key and no fragment; because it is declared first, an empty or
     * all-whitespace key also resolves here through the loop.
     */
    NoFragment("", new _MenuItem("", null)),
    Event("com.crystal.wallethr.action.EVENT_REQUEST", new _MenuItem("Events", R.drawable.ic_event, MyApprovalsListFragment.create("Events"))),
    FieldPunch("com.crystal.wallethr.action.FIELD_PUNCH_REQUEST", new _MenuItem("Field Punch", R.drawable.ic_map, MyApprovalsListFragment.create("Field Punch"))),
    Regularization("com.crystal.wallethr.action.REGULARIZATION", new _MenuItem("Regularization", R.drawable.ic_regularize, MyApprovalsListFragment.create("Regularization"))),
    ExcessTime("com.crystal.wallethr.action.EXCESS_TIME", new _MenuItem("ExcessTime", R.drawable.ic_excesstime, MyApprovalsListFragment.create("ExcessTime"))),
    Ticketing("com.crystal.wallethr.action.TICKETING_APPROVAL", new _MenuItem("Ticketing", R.drawable.ic_ticketing, new TicketApproval())),
    Exit("com.crystal.wallethr.action.EXIT_APPROVAL", new _MenuItem("Exit", R.drawable.ic_exit, new ExitApproval())),
    /**
     * TimeSheet carries a null fragment, so getFragment on its item returns null.
     */
    TimeSheet("com.crystal.wallethr.action.TIMESHEET_APPROVAL", new _MenuItem("TimeSheet", R.drawable.ic_timesheet, null)),
    Travel("com.crystal.wallethr.action.TRAVEL_APPROVAL", new _MenuItem("Travel", R.drawable.ic_travel, new TravelApprovalFragment())),
    Appraisal("com.crystal.wallethr.appraisal.ui.fragments.ManagerRatingAppraoval", new _MenuItem("Appraisal", R.drawable.ic_appraisal, new ManagerRatingAppraoval())),

    /**
     * These three keys resolve to separate constants, but each has the label Travel, the appraisal
     * icon and its own TravelApprovalFragment instance.
     */
    TRAVEL_EXPENSE_APPROVAL("com.crystal.wallethr.action.TRAVEL_EXPENSE_APPROVAL", new _MenuItem("Travel", R.drawable.ic_appraisal, new TravelApprovalFragment())),
    TRAVEL_SETTLEMENT_APPROVAL("com.crystal.wallethr.action.TRAVEL_SETTLEMENT_APPROVAL", new _MenuItem("Travel", R.drawable.ic_appraisal, new TravelApprovalFragment())),
    TRAVEL_GENERAL_EXPENSE("com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE", new _MenuItem("Travel", R.drawable.ic_appraisal, new TravelApprovalFragment()));


    private String key;
    private _MenuItem menuItem;

    ApprovalsEnum(String key, _MenuItem menuItem) {
        this.key = key;
        this.menuItem = menuItem;
    }

    public String getKey() {
        return key;
    }

    public _MenuItem getMenuItem() {
        return menuItem;
    }

    public static ApprovalsEnum getApprovalsEnum(String key) {
        for (ApprovalsEnum fragmentEnum : ApprovalsEnum.values()) {
            // Only the argument is trimmed, and the comparison ignores case, so "
            // com.crystal.wallethr.action.exit_approval " matches Exit; a null key throws
            // NullPointerException at trim.
            if (fragmentEnum.key.equalsIgnoreCase(key.trim())) {
                return fragmentEnum;
            }
        }

        return NoFragment;
    }
}
