package com.crystal.wallethr.timeattendance.beans;

/**
 * One day of attendance as the server sends it under the "TimeAttendance" type (HR employee
 * lists of the day, and the "no record" marker of the attendance calendars). It carries the fields
 * of AssociateTimeAttendanceData under the same JSON names; it is only read, never stored.
 */
public class TimeAttendance extends AssociateTimeAttendanceData {
    public static final String $TYPE = "TimeAttendance";
}
