/*
 * One attendance punch entry read from JSON, with optional In and Out times, an event type id and
 * its own UUID. Type and DayType are plain int codes that are not interpreted here. Type, In, Out
 * and EventTypeId have no setters, so only deserialization fills them.
 */
package com.crystal.wallethr.timeattendance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class ApiInOutData{

    public static final String $TYPE="InOutDataItem";

    @SerializedName("Type")
    private int Type;

    @SerializedName("In")
    private Date In;

    @SerializedName("EventTypeId")
    private String EventTypeId;


    @SerializedName("Out")
    private Date Out;

    @SerializedName("Id")
    private UUID Id;


    @SerializedName("DayType")
    private int DayType;

    /**
     * A UUID reference for how the entry was made, settable after parsing.
     */
    @SerializedName("EntryVia")
    private UUID EntryVia;



    public int getType() {
        return Type;
    }

    public String getEventTypeId() {
        return EventTypeId;
    }

    public Date getIn() {
        return In;
    }


    public Date getOut() {
        return Out;
    }



    public UUID getId() {
        return Id;
    }

    public void setId(UUID id) {
        Id = id;
    }

    public int getDayType() {
        return DayType;
    }

    public void setDayType(int dayType) {
        DayType = dayType;
    }

    public UUID getEntryVia() {
        return EntryVia;
    }

    public void setEntryVia(UUID entryVia) {
        EntryVia = entryVia;
    }
}
