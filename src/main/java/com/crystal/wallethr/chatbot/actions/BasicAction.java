/*
 * Handles the greeting and thanks actions: a welcome gets a greeting that depends on the time of
 * day, and thanks replaces the shared session id. It branches on the query result's own action and
 * not on the action argument, so any other action, such as Bot.Information, gets no reply here.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.google.cloud.dialogflow.v2beta1.QueryResult;

import java.util.Calendar;
import java.util.UUID;

public class BasicAction extends ChatBotContext {

    private Context context;

    public BasicAction(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void executeAction(String action, QueryResult chatResponse) {
        if (chatResponse.getAction().equalsIgnoreCase("input.welcome")) {
            Calendar calendar = Calendar.getInstance();
            // Reads the device's local hour, 0 to 23. For example, 14 gives "Good Afternoon", 20
            // gives "Good Evening" and 21 gives "Good Night". Every hour falls into one branch.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String welcome = "";
            if (hour < 12) {
                welcome = "Good Morning";
            } else if (hour >= 12 && hour < 16) {
                welcome = "Good Afternoon";
            } else if (hour >= 16 && hour < 21) {
                welcome = "Good Evening";
            } else if (hour >= 21 && hour < 24) {
                welcome = "Good Night";
            }

            ((ChatBotActivity) context).addAssistantText(welcome.concat(", Hai i'm Eedo! How can I help you?"));
        } else if (chatResponse.getAction().equalsIgnoreCase("Thanks.Intent")) {
            // Stores a new random UUID in the static ChatBotActivity.uuid, so every later read of
            // that field sees the new value.
            ChatBotActivity.uuid = UUID.randomUUID().toString();
        }
    }
}
