package com.crystal.wallethr.core.log;

import java.util.Date;

/**
 * One log line: when, which tag, the text and its level. Logger pools and reuses entries through
 * set, so a listener copies what it keeps.
 */
public class LogEntry {

    /**
     * Ordered from the least to the most severe; "from level" queries take the given level and
     * every level after it.
     */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    private Date logDate;
    private String tag;
    private String text;
    private LogLevel level;

    public LogEntry() {
    }

    public LogEntry(Date logDate, String tag, String text, LogLevel level) {
        set(logDate, tag, text, level);
    }

    public void set(Date logDate, String tag, String text, LogLevel level) {
        this.logDate = logDate;
        this.tag = tag;
        this.text = text;
        this.level = level;
    }

    public Date getLogDate() {
        return logDate;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public LogLevel getLevel() {
        return level;
    }
}
