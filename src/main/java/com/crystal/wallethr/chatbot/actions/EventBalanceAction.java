/*
 * Reports the user's balance for the event type named in the query: for the EventType parameter it
 * starts a BalanceService lookup and writes the returned statement, or a fallback line, into the
 * chat.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.chatbot.IEventBalance;
import com.crystal.wallethr.chatbot.service.BalanceService;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.StringUtil;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import java.util.Map;

public class EventBalanceAction extends ChatBotContext {

    private Context context;

    public EventBalanceAction(Context baseContext) {
        super(baseContext);
        this.context = baseContext;
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {
        Struct struct = queryResult.getParameters();
        // Parameters other than EventType are ignored; without one, nothing is looked up and
        // nothing is shown.
        for (Map.Entry<String, Value> entry : struct.getFieldsMap().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().getStringValue();
            if (key.equalsIgnoreCase("EventType")) {
                new BalanceService(context, value, new IEventBalance() {
                    @Override
                    public void eventBalance(String balanceStatement, double balance, int hourBalance) {
                        if (!StringUtil.isNullOrEmpty(balanceStatement)) {
                            ((ChatBotActivity) context).addAssistantText(balanceStatement);
                        } else {
                            ((ChatBotActivity) context).addAssistantText("Has no balance for requested event.");
                        }
                    }
                }).myEventBalance();
            }
        }
    }
}
