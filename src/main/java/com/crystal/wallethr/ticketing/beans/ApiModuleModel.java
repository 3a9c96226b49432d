/*
 * Holds one module read from JSON, with a UUID Id, a name and a description. All three are private
 * and exposed only through getters, so nothing in this class changes them after Gson fills them.
 */
package com.crystal.wallethr.ticketing.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class ApiModuleModel {
    @FieldName("Id")
    @IsSubID
    @SerializedName("Id")
    private UUID Id;
    @FieldName("Name")
    @SerializedName("Name")
    private String Name;
    @FieldName("Description")
    @SerializedName("Description")
    private String Description;
    @IsID
    private int _id;

    public static final String $TYPE = "ApiModuleModel";

    public UUID getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }


}
