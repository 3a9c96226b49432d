package com.crystal.wallethr.core;

import com.crystal.wallethr.core.util.ChatBotContext;

import java.util.HashMap;

/**
 * An installed add-on module: the navigation menu launches it by name, and it can add its own
 * chatbot actions to the shared action table.
 */
public abstract class AbstractDynamicModuleManager {

    /**
     * Name matched against the title of the selected menu item.
     */
    public abstract String getModuleName();

    /**
     * Fully qualified class name of the module's launcher activity.
     */
    public abstract String getLaucherActivity();

    /**
     * Puts the module's Dialogflow action names into the table that the chatbot dispatches from.
     */
    public abstract void registerChatbotActions(HashMap<String, Class<? extends ChatBotContext>> actions);
}
