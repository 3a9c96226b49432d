/*
 * Turns the parameters of a date-wise request into the JSON body of an attendance event, asks the
 * user to confirm it and stores the body for the next step. The event type comes from
 * ChatBotUtils.eventType, which must already be set when this runs. The finished body goes to
 * ChatBotUtils.data, where the confirmation action picks it up. The context must be a
 * ChatBotActivity, since every message goes through it.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;
import android.util.Log;

import com.crystal.wallethr.chatbot.ChatBotUtils;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.timeattendance.beans.DayTypeEnum;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Value;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class DatewiseRequestAction extends ChatBotContext {

    private Context context;
    /**
     * Created once per instance, so keys from an earlier call on the same instance stay unless
     * overwritten.
     */
    private JSONObject data = new JSONObject();
    private AttendanceEventService attendanceEventService;

    public DatewiseRequestAction(Context baseContext) {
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
                // The fixed keys are rewritten for every parameter, so they land in the body as
                // soon as one iteration gets this far.
                data.put("IsHourly", false);
                data.put("EventTypeId",
                        attendanceEventService.getEventType(ChatBotUtils.eventType).getEventTypeId());
                if (key.equalsIgnoreCase("FromDate") || key.equalsIgnoreCase("ToDate")) {
                    // The value is parsed with ISO_FORMAT1, formatted and reparsed with
                    // ISO_FORMAT_TYPE_3, then formatted with ISO_FORMAT_TYPE_2, so only the fields
                    // that ISO_FORMAT_TYPE_3 prints survive into the stored string.
                    String res = DateTimeHelper.ISO_FORMAT_TYPE_3.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT1.parse(value)));
                    Date date = DateTimeHelper.ISO_FORMAT_TYPE_3.parse(res);
                    String format = DateTimeHelper.ISO_FORMAT_TYPE_2.format(date);
                    data.put(key, format);

                }
                if (key.equalsIgnoreCase("FromDayType") || key.equalsIgnoreCase("ToDayType")) {
                    // Stored as the enum's key in text form; the confirmation text below passes
                    // that string back to getDayType.
                    data.put(key, String.valueOf(DayTypeEnum.getDayType(value).getKey()));
                }
                if (key.equalsIgnoreCase("Reason")) {
                    data.put("Reason", value);
                }
                // Fixed identifier sent as EntryVia, the same one the hourly action sends.
                data.put("EntryVia", "B7070B19-8CCC-45CC-B759-CBCF7F123F59");
                data.put("IncludingWeekOff", false);
                data.put("IncludingHoliday", false);
            } catch (Exception e) {
                Log.e("Exception", String.valueOf(e.getMessage()), e);
            }
        }

        // If a date or day type is missing, getString throws and no confirmation text appears, and
        // neither the suggestions nor the body are added.
        try {
            ((ChatBotActivity) context).addAssistantText("Are you sure, you want to apply " + ChatBotUtils.eventType
                    + " from " + ChatBotUtils.getParsedDate(data.getString("FromDate")) + "(" + DayTypeEnum.getDayType(data.getString("FromDayType")) + ")" + " to "
                    + ChatBotUtils.getParsedDate(data.getString("ToDate")) + "(" + DayTypeEnum.getDayType(data.getString("ToDayType")) + ")");

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ((ChatBotActivity) context).addSuggestionList(ChatBotUtils.confirmation);
        // Set only after the question is shown, so an early return leaves the previous body in
        // place.
        ChatBotUtils.data = data;
    }
}
