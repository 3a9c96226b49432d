/*
 * One log entry with a type, id, date, tag, message and level, all held as plain Strings with
 * trivial accessors. Nothing restricts their values.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class MobileDumpModel {

    public String getLogType() {
        return LogType;
    }

    public void setLogType(String logType) {
        LogType = logType;
    }

    public String LogType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        LogDate = logDate;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String Id;
    /**
     * LogDate is a String, so no date parsing or format check happens here. Sorting on it orders
     * the text, not the time.
     */
    public String LogDate;
    public String Tag;
    public String Message;
    /**
     * Any text is accepted for Level; no fixed set of levels is enforced.
     */
    public String Level;

}
