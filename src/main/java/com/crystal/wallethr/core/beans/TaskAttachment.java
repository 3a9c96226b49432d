package com.crystal.wallethr.core.beans;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file uploaded for a task or a punch (an Attachment with its task), sent by the server as
 * "PunchAttachmentModel". The task beans keep their attachment lists as text and read them back
 * with JsonParser, so toString writes the JSON object, type name included.
 */
public class TaskAttachment extends Attachment {
    public static final String $TYPE = "PunchAttachmentModel";

    @SerializedName("TaskId")
    private UUID TaskId;

    public UUID getTaskId() {
        return TaskId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("$type", $TYPE);
            json.put("FileName", getFileName() == null ? JSONObject.NULL : getFileName());
            json.put("SaveName", getSaveName() == null ? JSONObject.NULL : getSaveName());
            json.put("TaskId", TaskId == null ? JSONObject.NULL : TaskId.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
