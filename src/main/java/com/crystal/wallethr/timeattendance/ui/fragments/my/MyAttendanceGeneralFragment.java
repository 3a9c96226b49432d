package com.crystal.wallethr.timeattendance.ui.fragments.my;

/**
 * Calendar of the user's own requests in the General event category. General events are
 * date-wise like leave (the tab shows with the "event_DateWise" setting), so this is the event
 * calendar limited to that category's event types.
 */
public class MyAttendanceGeneralFragment extends MyAttendanceEventFragment {

    public static MyAttendanceGeneralFragment create(String categoryId) {
        MyAttendanceGeneralFragment fragment = new MyAttendanceGeneralFragment();
        fragment.setArguments(MyAttendanceEventFragment.create(categoryId).getArguments());
        return fragment;
    }
}
