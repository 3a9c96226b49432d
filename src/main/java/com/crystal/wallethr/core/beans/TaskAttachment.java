package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file uploaded for a task or a punch, sent by the server as "PunchAttachmentModel". The task
 * beans keep their attachment lists as text and read them back with JsonParser, so toString writes
 * the JSON object, type name included.
 */
public class TaskAttachment {
    public static final String $TYPE = "PunchAttachmentModel";

    @SerializedName("FileName")
    private String FileName;

    @SerializedName("SaveName")
    private String SaveName;

    @SerializedName("TaskId")
    private UUID TaskId;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSaveName() {
        return SaveName;
    }

    public void setSaveName(String saveName) {
        SaveName = saveName;
    }

    public UUID getTaskId() {
        return TaskId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("$type", $TYPE);
            json.put("FileName", FileName == null ? JSONObject.NULL : FileName);
            json.put("SaveName", SaveName == null ? JSONObject.NULL : SaveName);
            json.put("TaskId", TaskId == null ? JSONObject.NULL : TaskId.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
