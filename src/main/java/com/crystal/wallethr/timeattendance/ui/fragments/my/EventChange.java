/*
 * Describes a row of the EventChange table in WalletDatabase, whose integer id is assigned by
 * auto-increment. Each row pairs an event name and event id with a nullable authorization flag,
 * read and written through the getters and setters.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.my;

import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;

import java.util.UUID;

@Table(name = EventChange.$TYPE, dataSet = WalletDatabase.class, autoIncrementID = true, version = 10)
public class EventChange {

    public static final String $TYPE = "EventChange";

    /**
     * Marked as the table's id; with autoIncrementID set, the database fills it.
     */
    @IsID
    public int _id;

    private String EventName;

    private UUID EventId;

    /**
     * A boxed Boolean, so it can be null, and getAuthorized returns it unconverted.
     */
    private Boolean IsAuthorized;

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        this.EventName = eventName;
    }

    public UUID getEventId() {
        return EventId;
    }

    public void setEventId(UUID eventId) {
        this.EventId = eventId;
    }

    public Boolean getAuthorized() {
        return IsAuthorized;
    }

    public void setAuthorized(Boolean authorized) {
        IsAuthorized = authorized;
    }
}
