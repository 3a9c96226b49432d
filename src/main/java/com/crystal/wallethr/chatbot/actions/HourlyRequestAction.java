/*
 * Turns the parameters of an hourly request into the JSON body of an attendance event, asks the
 * user to confirm the date and time range, and stores the body in ChatBotUtils.data for the
 * confirmation action. It reads the event type from ChatBotUtils.eventType, so EventRequestAction
 * must have set it first.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.chatbot.ChatBotUtils;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Value;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HourlyRequestAction extends ChatBotContext {
    private Context context;
    private List<String> dayTypeList = Arrays.asList("First Half", "Full Day", "Second Half");
    /**
     * Kept across calls on the same instance; keys from an earlier request stay unless
     * overwritten.
     */
    private JSONObject jsonObject = new JSONObject();
    private AttendanceEventService attendanceEventService;

    public HourlyRequestAction(Context baseContext) {
        super(baseContext);
        this.context = baseContext;
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {

        attendanceEventService = new AttendanceEventService(context);
        for (Map.Entry<String, Value> entry : queryResult.getParameters().getFieldsMap().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().getStringValue();
            try {
                // IsHourly true marks this body apart from the date-wise one, which sends false.
                jsonObject.put("IsHourly", true);
                jsonObject.put("EventTypeId",
                        attendanceEventService.getEventType(ChatBotUtils.eventType).getEventTypeId());
                if (key.equalsIgnoreCase("FromDateTime") || key.equalsIgnoreCase("ToDateTime")) {
                    // Parsed and formatted with the same ISO_FORMAT_TYPE_2 pattern, which rewrites
                    // the text in that pattern; input that does not match throws and skips this
                    // parameter.
                    String res = DateTimeHelper.ISO_FORMAT_TYPE_2.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(value)));
                    jsonObject.put(key, res);
                }

                if (key.equalsIgnoreCase("EntryDate")) {
                    // EntryDate arrives in ISO_FORMAT1 and is stored in ISO_FORMAT_TYPE_2, the
                    // same output pattern as the times.
                    String res = DateTimeHelper.ISO_FORMAT_TYPE_2.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT1.parse(value)));
                    jsonObject.put(key, res);
                }

                if (key.equalsIgnoreCase("Reason")) {
                    jsonObject.put("Reason", value);
                }
                jsonObject.put("EntryVia", "B7070B19-8CCC-45CC-B759-CBCF7F123F59");
                jsonObject.put("IncludingWeekOff", false);
                jsonObject.put("IncludingHoliday", false);
            } catch (Exception e) {
                // A failure drops only the rest of this parameter; the loop continues with the
                // next one.
                Log.e("Exception", e.getMessage());
            }
        }
        // If EntryDate or either time is missing, no confirmation text appears, and the
        // suggestions are not added and the body is not stored.
        try {
            ((ChatBotActivity) context).addAssistantText("Are you sure, you want to apply " + ChatBotUtils.eventType + " on " + ChatBotUtils.getParsedDate(jsonObject.getString("EntryDate"))
                    + " from " + ChatBotUtils.getParsedTime(jsonObject.getString("FromDateTime")) + " to " + ChatBotUtils.getParsedTime(jsonObject.getString("ToDateTime")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ((ChatBotActivity) context).addSuggestionList(ChatBotUtils.confirmation);
        // EventConfirmationAction submits this object when the user confirms.
        ChatBotUtils.data = jsonObject;
    }
}
