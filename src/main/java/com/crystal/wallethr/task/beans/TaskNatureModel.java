/*
 * Holds one task nature record, a UUID id marked IsSubID and a name, which Gson fills from the
 * SerializedName keys and which carries FieldName markers for storage.
 */
package com.crystal.wallethr.task.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class TaskNatureModel {
    public final static String $TYPE = "ApiNature";
    @IsID
    private int _id;

    @IsSubID
    @SerializedName("TaskNatureId")
    @FieldName("TaskNatureId")
    public UUID TaskNatureId;
    @SerializedName("TaskName")
    @FieldName("TaskName")
    public String TaskName;
    /**
     * The key is "IsDeleted" with a capital I; a lowercase "isDeleted" key would leave this false.
     */
    @SerializedName("IsDeleted")
    @FieldName("IsDeleted")
    public boolean IsDeleted;


    public UUID getTaskNatureId() {
        return TaskNatureId;
    }

    public void setTaskNatureId(UUID taskNatureId) {
        TaskNatureId = taskNatureId;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String taskName) {
        TaskName = taskName;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    /**
     * Returns TaskName as it is, so a nature with no name gives null instead of text.
     */
    @Override
    public String toString() {
        return getTaskName();
    }
}
