/*
 * Opens the dashboard on its approvals action, with the requested category, when the user has the
 * approval menu, and tells the chat which way it went.
 */
package com.crystal.wallethr.chatbot.actions;

import android.content.Context;
import android.content.Intent;

import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.core.util.ChatBotContext;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.ui.activities.DashboardActivity;
import com.crystal.wallethr.ui.fragments.SettingsFragment;
import com.google.cloud.dialogflow.v2beta1.QueryResult;

public class EventApprovalAction extends ChatBotContext {

    private String category = null;

    public EventApprovalAction(Context baseContext) {
        super(baseContext);
    }

    @Override
    public void executeAction(String sessionId, QueryResult queryResult) {
        category = queryResult.getParameters().getFieldsMap().get("Categories").getStringValue();

        // The action itself is the Context for the intent and the settings check; chat text goes
        // through the base context, which must be a ChatBotActivity.
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("Action", "com.crystal.wallethr.action.CHATBOT_EVENT_APPROVALS");
        // An empty or null category adds no Category extra at all.
        if (!StringUtil.isNullOrEmpty(category)) {
            intent.putExtra("Category", category);
        }

        boolean isHasApprovalMenuKey = SettingsFragment.isHasApprovalMenuId(this);
        if (isHasApprovalMenuKey) {
            startActivity(intent);
            ((ChatBotActivity) getBaseContext()).addAssistantText("Showing approvals as per request.");
        } else {
            ((ChatBotActivity) getBaseContext()).addAssistantText("No Approval rights!!");
        }
    }
}
