package com.crystal.wallethr.chatbot.beans;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * One row of the chat: a text message, a set of suggestion chips or a file, with the row type
 * that ChatAdapter uses to pick its layout. Only the field given to the constructor is set,
 * besides the time the row was made.
 */
public class Chat {

    private String message;
    private List<String> suggestionsList;
    private File file;
    private final int type;
    private final Date time = new Date();

    public Chat(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public Chat(List<String> suggestionsList, int type) {
        this.suggestionsList = suggestionsList;
        this.type = type;
    }

    public Chat(File file, int type) {
        this.file = file;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getSuggestionsList() {
        return suggestionsList;
    }

    public File getFile() {
        return file;
    }

    public int getType() {
        return type;
    }

    public Date getTime() {
        return time;
    }
}
