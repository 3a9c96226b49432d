package com.crystal.wallethr.core.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.cloud.dialogflow.v2beta1.QueryResult;

/**
 * One chatbot action. It is a Context wrapped around the chat screen (getBaseContext()), built by
 * reflection with that screen, then given the matched action name (or session id) and the
 * Dialogflow query result to answer.
 */
public abstract class ChatBotContext extends ContextWrapper {

    public ChatBotContext(Context base) {
        super(base);
    }

    public abstract void executeAction(String action, QueryResult queryResult);
}
