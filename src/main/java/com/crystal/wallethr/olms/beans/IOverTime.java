/*
 * Overtime entry: id, date, start, end, and hours as a Date.
 */
package com.crystal.wallethr.olms.beans;

import java.util.Date;

public interface IOverTime {

    long getEntryId();


    Date getEntryDate();

    Date getStartDateTime();

    Date getEndDateTime();

    Date getHours();
}
