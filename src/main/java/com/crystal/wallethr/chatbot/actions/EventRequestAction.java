/*
 * Starts an event request: records the requested event type in ChatBotUtils.eventType, checks the
 * balance when the type has one, and moves the conversation on by sending the text Datewise or
 * Hourly as user input through the chat. The hourly and date-wise actions read that shared event
 * type later, so this must run before them. Types without a balance skip the lookup and go
 * straight to the next step.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ChatBotUtils;
import com.crystal.wallethr.chatbot.IEventBalance;
import com.crystal.wallethr.chatbot.service.BalanceService;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.timeattendance.beans.ApiAttendanceEventType;
import com.crystal.wallethr.timeattendance.service.AttendanceEmpEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.util.Map;

public class EventRequestAction extends ChatBotContext {

    private Context context;
    private AttendanceEventService attendanceEventService;
    private AttendanceEmpEventService empEventService;

    public EventRequestAction(Context baseContext) {
        super(baseContext);
        this.context = baseContext;
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {
        attendanceEventService = new AttendanceEventService(context);
        empEventService = new AttendanceEmpEventService(context);

        Struct struct = queryResult.getParameters();
        Map<String, Value> map = struct.getFieldsMap();

        // Shared static state: later actions build and label the request from this value.
        ChatBotUtils.eventType = map.get("EventType").getStringValue();

        ApiAttendanceEventType myEventType = new AttendanceEventService(context).getEventType(map.get("EventType").getStringValue());

        // Without a balance the choice goes by getIsDatewise; with a balance, inside the callback,
        // it goes by getIsHourly.
        if (!myEventType.getHasBalance()) {
            ((ChatBotActivity) context).addAssistantText("You selected " + ChatBotUtils.eventType);

            if (myEventType.getIsDatewise()) {
                sendDatewise();
            } else {
                sendHourly();
            }
        } else {
            new BalanceService(context, ChatBotUtils.eventType, new IEventBalance() {
                @Override
                public void eventBalance(String balanceStatement, double balance, int hourBalance) {
                    if (!StringUtil.isNullOrEmpty(balanceStatement)) {
                        ((ChatBotActivity) context).addAssistantText(balanceStatement);
                    }
                    // The type is looked up again from the shared event type instead of reusing
                    // the outer lookup.
                    ApiAttendanceEventType evenType = new AttendanceEventService(context).getEventType(ChatBotUtils.eventType);
                    if (evenType.getHasBalance()) {
                        if (evenType.getIsHourly()) {
                            // Hourly types need a positive hourBalance; 0 stops here with the
                            // not-enough-balance line.
                            if (hourBalance > 0) {
                                sendHourly();
                            } else {
                                ((ChatBotActivity) context).addAssistantText("You don't have enough balance to apply " + "event.");
                            }
                        } else {
                            // Date-wise types need a positive balance, so 0.5 passes while 0 or
                            // less stops.
                            if (balance > 0) {
                                sendDatewise();
                            } else {
                                ((ChatBotActivity) context).addAssistantText("You don't have enough balance to apply " + "event.");
                            }
                        }
                    } else {
                        // Reached when the re-read type reports no balance; the choice then
                        // matches the no-balance path above.
                        if (evenType.getIsDatewise()) {
                            sendDatewise();
                        } else {
                            sendHourly();
                        }
                    }
                }
            }).myEventBalance();
        }
    }

    /**
     * Feeds the word Hourly back as user text, so the next step of the conversation is handled
     * like a typed message.
     */
    public void sendHourly() {
        ((ChatBotActivity) context).sendMessage("Hourly", ChatBotUtils.TEXT_INPUT);
    }

    /**
     * Same as sendHourly, with the word Datewise.
     */
    public void sendDatewise() {
        ((ChatBotActivity) context).sendMessage("Datewise", ChatBotUtils.TEXT_INPUT);
    }

}
