package com.crystal.wallethr.core.log;

import java.util.Date;

/**
 * Contract for log stores driven by Logger. getLogID must be unique: Logger rejects a second
 * listener with the same ID and looks stores up by it. canLog is checked before every write.
 */
public interface ILogger {
    /*
     * Writes the log
     */
    public void write(LogEntry log);

    /*
     * To get the last 50 logs for LogLevel
     */
    public LogEntry[] getLogsLast50(LogEntry.LogLevel logLevel);

    /*
     * To get unique integer ID for this logger
     */
    public int getLogID();

    /*
     * To check if this log can log particular log entry
     */
    public boolean canLog(LogEntry log);

    /*
     * To get name of this logger
     */
    public String getLogName();
    /*
     * Use this remove all logs
     */
    public void clear();

    /*
     * To get All the Logs
     */
    public LogEntry[] getLogs();

    /*
     * To get All Logs from Date
     */
    public LogEntry[] getLogs(Date date);

    /*
     * To get All Logs from LogLevel
     */
    public LogEntry[] getLogs(LogEntry.LogLevel logLevel);

    /*
     * To get All Logs from Date and LogLevel
     */
    public LogEntry[] getLogs(Date date, LogEntry.LogLevel logLevel);

    /*
     * To get All Logs from LogLevel with LogLevel included
     */
    public LogEntry[] getLogsFromLevel(LogEntry.LogLevel logLevel);

    /*
     * To get All Logs from Date and LogLevel with LogLevel included
     */
    public LogEntry[] getLogsFromLevel(Date date, LogEntry.LogLevel logLevel);
}
