/*
 * Holds a created date, an entry date and a message, all as strings read by Gson, and is tied by
 * its annotation to the MobileUserLive table of WalletDatabase at version 19. Only _id has both a
 * getter and a setter alongside the IsID marker.
 */
package com.crystal.wallethr.beans;

import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "MobileUserLive", dataSet = WalletDatabase.class, version = 19, autoIncrementID = true)
public class MobileUserLive {

    /**
     * The date is kept as text and no parsing happens here, so callers must parse it themselves.
     */
    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("EntryDate")
    private String EntryDate;

    @SerializedName("Message")
    private String Message;

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    @IsID
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


}
