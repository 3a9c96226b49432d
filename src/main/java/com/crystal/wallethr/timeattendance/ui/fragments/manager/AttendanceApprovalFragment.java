package com.crystal.wallethr.timeattendance.ui.fragments.manager;

/**
 * The "Approvals" entry of the dashboard and the More menu. It is the approvals screen that the
 * navigation drawer opens for the same menu item (MyApprovalsFragment), under the name those
 * callers use.
 */
public class AttendanceApprovalFragment extends MyApprovalsFragment {
}
