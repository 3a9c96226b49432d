/*
 * Maps incoming action strings to the menu entry, with label, icon and fragment, that should
 * handle them. Each constant builds its _MenuItem once, when the enum class is first loaded, so
 * the fragments passed in are created at that point rather than per lookup. getMyRequestEnum
 * resolves a string key to its constant and falls back to NoFragment when no key matches.
 */
package com.crystal.wallethr.util;

import com.crystal.wallethr.R;
import com.crystal.wallethr.exit.ui.fragments.ExitPendingClearance;
import com.crystal.wallethr.task.ui.fragments.TaskFragment;
import com.crystal.wallethr.ticketing.ui.fragments.TicketFragment;
import com.crystal.wallethr.timeattendance.ui.fragments.my.MyRequestsListFragment;
import com.crystal.wallethr.timesheet.ui.fragments.TimeSheetFragment;
import com.crystal.wallethr.travel.ui.fragments.my.TravelFragment;
import com.crystal.wallethr.ui.model._MenuItem;

public enum MyRequestEnum {

    /**
     * Fallback returned by getMyRequestEnum when nothing matches; its empty key is also what a
     * blank or whitespace-only input trims down to.
     */
    NoFragment("", new _MenuItem("", null)),
    Event("com.crystal.wallethr.action.EVENT_APPROVED",
        new _MenuItem("Events", R.drawable.ic_event, MyRequestsListFragment.create("Events"))),
    FieldPunch("com.crystal.wallethr.action.FIELD_PUNCH",
        new _MenuItem("Field Punch", R.drawable.ic_map, MyRequestsListFragment.create("Field Punch"))),
    Regularization("com.crystal.wallethr.action.REGULARIZATION",
        new _MenuItem("Regularization", R.drawable.ic_regularize, MyRequestsListFragment.create("Regularization"))),
    ExcessTime("com.crystal.wallethr.action.EXCESS_TIME",
        new _MenuItem("ExcessTime", R.drawable.ic_excesstime, MyRequestsListFragment.create("ExcessTime"))),
    Task("com.crystal.wallethr.action.TASK",
        new _MenuItem("Task", R.drawable.ic_tasks, new TaskFragment())),
    Ticketing("com.crystal.wallethr.action.TICKETING",
        new _MenuItem("Tickets", R.drawable.ic_ticketing, new TicketFragment())),
    Travel("com.crystal.wallethr.action.TRAVEL",
        new _MenuItem("Travel", R.drawable.ic_travel, new TravelFragment())),
    TimeSheet("com.crystal.wallethr.action.TIMESHEET",
        new _MenuItem("TimeSheet", R.drawable.ic_travel, new TimeSheetFragment())),
    /**
     * TRAVEL_PLAN and the two claim constants below reuse the Travel label and icon, but each
     * constructs its own TravelFragment instance.
     */
    TRAVEL_PLAN("com.crystal.wallethr.action.TRAVEL_PLAN",
        new _MenuItem("Travel", R.drawable.ic_travel, new TravelFragment())),
    TRAVEL_GENERAL_EXPENSE_CLAIM("com.crystal.wallethr.action.TRAVEL_GENERAL_EXPENSE_CLAIM",
        new _MenuItem("Travel", R.drawable.ic_travel, new TravelFragment())),
    TRAVEL_EXPENSE_CLAIM("com.crystal.wallethr.action.TRAVEL_EXPENSE_CLAIM",
        new _MenuItem("Travel", R.drawable.ic_travel, new TravelFragment())),
    ACTION_PENDING_EXIT_NOTIFY("com.crystal.wallethr.action.PENDING_EXIT",
        new _MenuItem("Pending Clearance", R.drawable.ic_exit,new ExitPendingClearance() )),
    ASSIGN_TO_ME("com.crystal.wallethr.action.ASSIGN_TO_ME",
            new _MenuItem("Task", R.drawable.ic_tasks, new TaskFragment())),
    ASSIGN_TO_OTHERS("com.crystal.wallethr.action.ASSIGN_TO_OTHERS",
        new _MenuItem("Task", R.drawable.ic_tasks, new TaskFragment()));

    /**
     * Matched against the lookup value ignoring case, so keys differing only in case would
     * collide.
     */
    private String key;
    private _MenuItem menuItem;

    MyRequestEnum(String key, _MenuItem menuItem) {
        this.key = key;
        this.menuItem = menuItem;
    }

    public String getKey() {
        return key;
    }

    public _MenuItem getMenuItem() {
        return menuItem;
    }


    /**
     * Scans every constant without breaking, so the last match in declaration order wins; with the
     * current distinct keys at most one matches. For example, " COM.CRYSTAL.WALLETHR.ACTION.TASK "
     * is trimmed and compared case-insensitively, returning Task. A null value throws
     * NullPointerException at trim().
     */
    public static MyRequestEnum getMyRequestEnum(String value) {
        MyRequestEnum requestEnum = NoFragment;
        for (MyRequestEnum myRequestEnum : MyRequestEnum.values())
            if (myRequestEnum.key.equalsIgnoreCase(value.trim()))
                requestEnum = myRequestEnum;
        return requestEnum;
    }
}
