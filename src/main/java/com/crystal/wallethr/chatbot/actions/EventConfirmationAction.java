/*
 * Submits the body that DatewiseRequestAction or HourlyRequestAction stored in ChatBotUtils.data
 * as an employee request and reports the outcome in the chat. It relies on those actions having
 * run first; ChatBotUtils.eventType, set by EventRequestAction, names the event in the success
 * message.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ChatBotUtils;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.timeattendance.service.AttendanceEmpEventService;
import com.crystal.wallethr.timeattendance.service.AttendanceEventService;
import com.crystal.wallethr.timeattendance.ui.fragments.request.RequestEntryFragment;
import com.google.cloud.dialogflow.v2beta1.QueryResult;

public class EventConfirmationAction extends ChatBotContext{
    private Context context;
    private AttendanceEmpEventService empEventService;
    private AttendanceEventService attendanceEventService;

    public EventConfirmationAction(Context baseContext) {
        super(baseContext);
        this.context = baseContext;
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {
        attendanceEventService = new AttendanceEventService(context);
        empEventService = new AttendanceEmpEventService(context);
        // The shared body is sent as it is at this moment, so whatever the last request action
        // stored is what gets applied.
        empEventService.applyEvent(ChatBotUtils.data, RequestEntryFragment.RequestType.Employee, new RequestListener<SuccessJsonDataModel>() {
            @Override
            public void onSuccess(String result, SuccessJsonDataModel resultObj) {
                ((ChatBotActivity) context).addAssistantText(ChatBotUtils.eventType+" has been applied successfully.");
            }

            @Override
            public void onError(String message, int errorCode) {
                ((ChatBotActivity) context).addAssistantText(message);
            }
        });
    }
}
