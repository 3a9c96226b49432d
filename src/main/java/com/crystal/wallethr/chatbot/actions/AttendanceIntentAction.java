/*
 * Answers the "Attendance.MyEmployees" action by fetching the user's subordinates and posting one
 * "code - name" line for each to the chat. Every other action is ignored.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;

import com.crystal.wallethr.beans.ApiMySubordinate;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.service.ApiService;
import com.google.cloud.dialogflow.v2beta1.QueryResult;

import java.util.List;

public class AttendanceIntentAction extends ChatBotContext {

    public AttendanceIntentAction(Context context) {
        super(context);
    }

    @Override
    public void executeAction(String action, QueryResult chatResponse) {
        // The match ignores case. Any other action returns with no request and no reply.
        if (action.equalsIgnoreCase("Attendance.MyEmployees")) {
            // The request is asynchronous, so the reply is posted later from onSuccess, which
            // casts the base context to ChatBotActivity.
            new ApiService(getBaseContext()).getMySubordinates(false, new RequestListener<List<ApiMySubordinate>>() {
                @Override
                public void onSuccess(String requestId, List<ApiMySubordinate> list) {
                    // Two subordinates give two lines, such as "A1 - name\nA2 - name\n". An empty
                    // list gives the fixed message instead.
                    if (list.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (ApiMySubordinate subordinate : list) {
                            sb.append(subordinate.getAssociateCode()).append(" - ").append(subordinate.getAssociateName()).append("\n");
                        }
                        ((ChatBotActivity) getBaseContext()).addAssistantText(sb.toString());
                    } else {
                        ((ChatBotActivity) getBaseContext()).addAssistantText("No employees to show.");
                    }
                }

                // A failed request posts nothing to the chat.
                @Override
                public void onError(String requestId, int errorCode) {

                }
            });
        }
    }
}
