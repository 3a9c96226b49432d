package com.crystal.wallethr.chatbot;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.stubserver.DialogflowAgent;
import com.crystal.wallethr.stubserver.StartEndpoints;
import com.crystal.wallethr.testing.AppDriver;
import com.google.cloud.dialogflow.v2beta1.SessionsSettings;

import java.util.List;

/**
 * Steps the chatbot tests share: the start in time attendance mode with the stand-in agent
 * beside the stub server, the chat opened from the dashboard's launcher shortcut, messages.
 */
final class ChatSteps implements AutoCloseable {

    final AppDriver app;
    final DialogflowAgent agent;

    private ChatSteps(AppDriver app) {
        this.app = app;
        this.agent = DialogflowAgent.start(app.server.store());
        // The chat of a new process: no session yet, the client pointed at the local agent (the
        // shipped service account is a placeholder, so the project id is the agent's).
        ChatBotActivity.uuid = null;
        ChatBotActivity.agentEndpoint = agent.endpoint();
        ChatBotUtils.projectId = DialogflowAgent.PROJECT;
    }

    /** The agent beside the app's stub server, before any start. */
    static ChatSteps with(AppDriver app) {
        return new ChatSteps(app);
    }

    /** The user's start up to the dashboard and the first sync. */
    static ChatSteps start(String user) {
        AppDriver app = AppDriver.start();
        StartEndpoints.useTimeAttendance(app.server);
        app.toDashboard(user);
        app.pause(2000);
        app.firstSync();
        return new ChatSteps(app);
    }

    /** From the dashboard, the assistant's launcher shortcut, as the launcher opens it; waits for the greeting. */
    ChatSteps openChat() {
        // The dashboard asks the launcher to pin it, and the launcher pins it.
        List<ShortcutInfo> shortcuts = app.app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        ShortcutInfo eedo = shortcuts.stream().filter(s -> "Eedo".equals(s.getId())).findFirst()
                .orElseThrow(() -> new AssertionError("No assistant shortcut in " + shortcuts));
        app.activity().startActivity(eedo.getIntent());
        app.open(ChatBotActivity.class);
        see("How can I help you?");
        return this;
    }

    /** Types the message and sends it. */
    ChatSteps say(String text) {
        app.type(R.id.chatInput, text);
        app.click(R.id.chatSend);
        return this;
    }

    /** Waits until a message that holds the text shows; returns it. */
    String see(String text) {
        String[] found = new String[1];
        if (!app.waitFor(() -> (found[0] = app.texts().stream().filter(t -> t.contains(text)).reduce((a, b) -> b).orElse(null)) != null, 30000, false))
            throw new AssertionError("No \"" + text + "\" in the chat: " + app.texts() + "; agent heard " + agent.queries());
        return found[0];
    }

    @Override
    public void close() {
        ChatBotActivity.agentEndpoint = SessionsSettings.getDefaultEndpoint();
        ChatBotUtils.projectId = null;
        try {
            app.close();
        } finally {
            agent.close();
        }
    }
}
