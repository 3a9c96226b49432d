package com.crystal.wallethr.core.log;

import com.crystal.wallethr.core.util.ObjectPool;

import java.util.ArrayList;
import java.util.Date;

/**
 * Static hub that fans log entries out to registered ILogger listeners and answers queries from
 * them. Most methods share the class lock, so writes from different threads run one at a time;
 * nested write calls re-enter the same lock.
 */
public class Logger {

    /**
     * Listeners are matched by getLogID, not by identity; the first one added answers every query
     * that gives no LogID.
     */
    private static volatile ArrayList<ILogger> Listeners = new ArrayList<ILogger>();

    /*
     * To change this Application to the Instance of yours to use all functions of it
     */
    private static LogEnabledApplication application;

    //Default Exception Handler
    private static Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Pool of LogEntry objects reused by write so each line does not allocate a new entry.
     */
    private static ObjectPool<LogEntry> objectPool = new ObjectPool<LogEntry>(LogEntry.class);

    /**
     * Write tag and message with Log Level
     *
     * @param log
     */
    public static synchronized void write(LogEntry log) {
        // Each listener decides through canLog whether it takes the entry; an exception from one
        // listener reaches the caller and skips the listeners after it.
        for (ILogger logger : Listeners) {
            if (logger.canLog(log)) {
                logger.write(log);
            }
        }
    }

    /**
     * Write tag and message with Log Level
     *
     * @param tag
     * @param message
     * @param logLevel
     */
    public static synchronized void write(String tag, String message,
                                          LogEntry.LogLevel logLevel) {
        Date date = new Date();

        write(date, tag, message, logLevel);
    }


    /**
     * Write tag and message with Log Level
     *
     * @param date
     * @param tag
     * @param message
     * @param logLevel
     */
    public static synchronized void write(Date date, String tag, String message, LogEntry.LogLevel logLevel) {
        // Reuses a pooled entry when one is available. It goes back to the pool as soon as every
        // listener has returned, so listeners should not keep the reference.
        LogEntry log = objectPool.get();
        if (log == null) {
            log = new LogEntry();
        }
        log.set(date, tag, message, logLevel);
        write(log);
        objectPool.recycle(log);
    }

    /**
     * Write tag and message with Log Level Used while writing Exception
     *
     * @param tag
     * @param message
     * @param logLevel
     */
    public static synchronized void write(String tag, String message, LogEntry.LogLevel logLevel, Throwable tr) {
        Date date = new Date();

        // Every line of the trace becomes a separate entry with the same date. If tr is null, only
        // this message entry is written; the NullPointerException below is caught.
        write(date, tag, message, logLevel);
        try {
            write(date, tag, tr.toString(), logLevel);
            StackTraceElement[] arr = tr.getStackTrace(); // start printing stack trace
            for (StackTraceElement traceElement : arr)
                write(date, tag, "at " + traceElement, logLevel);

            Throwable throwable = tr.getCause(); // print the chain of causes
            while (throwable != null) {
                write(date, tag, "Caused by: ", logLevel);
                write(date, tag, " " + throwable, logLevel);

                StackTraceElement[] trace = throwable.getStackTrace();
                // Frames shared with the enclosing trace are printed once as " ... m more", as
                // Throwable.printStackTrace does. Example: a 10-frame cause whose last 6 frames
                // match the 8-frame enclosing trace prints 4 frames, then " ... 6 more".
                int m = countDuplicates(trace, arr);
                for (int i = 0; i < trace.length - m; i++) {
                    write(date, tag, "at " + trace[i], logLevel);
                }
                if (m > 0) {
                    write(date, tag, " ... " + m + " more", logLevel);
                }
                
                throwable = throwable.getCause();
                // Each cause is compared with the trace printed just before it, not with the top
                // one.
                arr = trace;
            }
        } catch (Exception ex) {
            ex.printStackTrace();   // No reason to throw again, unless it requires handling
        }
    }

    /**
     * Counts equal frames from the end of both arrays, stopping at the first mismatch or when
     * either array runs out; an empty array gives 0.
     */
    private static synchronized int countDuplicates(StackTraceElement[] trace, StackTraceElement[] trace1) {
        int m = 0;
        for (int i = trace1.length - 1, j = trace.length - 1; i >= 0 && j >= 0 && trace1[i].equals(trace[j]); i--, j--)
            m++;
        return m;
    }

    /**
     * Add new log writer onto Logger
     *
     * @param logger
     * @throws ListenerAlreadyAddedException
     */
    public static synchronized void addListener(ILogger logger)
            throws ListenerAlreadyAddedException {
        for (ILogger existingLogger : Listeners) {
            if (existingLogger.getLogID() == logger.getLogID()) {
                throw new ListenerAlreadyAddedException(
                        "Listener was already with " + logger.getLogID()
                                + " LogID");
            }
        }
        Listeners.add(logger);
    }

    /**
     * Remove the logger and stop the write operations on that
     *
     * @param logger
     */
    public static synchronized void removeListener(ILogger logger) {
        // Removes only the first listener whose LogID matches; an unknown logger is ignored.
        for (int i = 0; i < Listeners.size(); i++) {
            if (Listeners.get(i).getLogID() == logger.getLogID()) {
                Listeners.remove(i);
                break;
            }
        }
    }

    /**
     * Clear the logs in all listeners
     */
    public static synchronized void clear() {
        for (ILogger logger : Listeners) {
            logger.clear();
        }
    }

    /**
     * Get the logs from a particular Log Writer LogID
     *
     * @param logID
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(int logID)
            throws ListenerNotFound {
        // Returns from the first listener with this LogID, or throws ListenerNotFound if none
        // matches.
        for (ILogger logger : Listeners) {
            if (logger.getLogID() == logID) {
                return logger.getLogs();
            }
        }
        throw new ListenerNotFound("Listener with LogID " + logID
                + " is not found");
    }

    /**
     * Get logs from the first added writer. Creational order matter for this.
     *
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs() throws ListenerNotFound {
        // Queries without a LogID always use the first listener added.
        if (Listeners.size() == 0) {
            throw new ListenerNotFound("No Listener Added");
        }
        return Listeners.get(0).getLogs();
    }

    /**
     * Get logs from the LogListener which has matching log id from the date
     *
     * @param logID
     * @param date
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(int logID, Date date)
            throws ListenerNotFound {
        for (ILogger logger : Listeners) {
            if (logger.getLogID() == logID) {
                return logger.getLogs(date);
            }
        }
        throw new ListenerNotFound("Listener with LogID " + logID
                + " is not found");
    }

    /**
     * Get logs from the first LogListener from the date
     *
     * @param date
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(Date date)
            throws ListenerNotFound {
        if (Listeners.size() == 0) {
            throw new ListenerNotFound("No Listener Added");
        }
        return Listeners.get(0).getLogs(date);
    }

    /**
     * Get logs from the LogListener which has matching LogID and equal to
     * LogLevel
     *
     * @param logID
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(int logID, LogEntry.LogLevel logLevel)
            throws ListenerNotFound {
        for (ILogger logger : Listeners) {
            if (logger.getLogID() == logID) {
                return logger.getLogs(logLevel);
            }
        }
        throw new ListenerNotFound("Listener with LogID " + logID
                + " is not found");
    }

    /**
     * Get logs from first LogListener which has equal LogLevel
     *
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(LogEntry.LogLevel logLevel)
            throws ListenerNotFound {
        if (Listeners.size() == 0) {
            throw new ListenerNotFound("No Listener Added");
        }
        return Listeners.get(0).getLogs(logLevel);
    }

    /**
     * Get logs from the LogListener which has matching LogID from date and matching LogLevel
     *
     * @param logID
     * @param date
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(int logID, Date date,
                                                  LogEntry.LogLevel logLevel) throws ListenerNotFound {
        for (ILogger logger : Listeners) {
            if (logger.getLogID() == logID) {
                return logger.getLogs(date, logLevel);
            }
        }
        throw new ListenerNotFound("Listener with LogID " + logID
                + " is not found");
    }

    /**
     * Get logs from the first LogListener which has matching date and LogLevel
     *
     * @param date
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogs(Date date, LogEntry.LogLevel logLevel)
            throws ListenerNotFound {
        if (Listeners.size() == 0) {
            throw new ListenerNotFound("No Listener Added");
        }
        return Listeners.get(0).getLogs(date, logLevel);
    }

    /**
     * Get logs from the LogListener which has matching LogID from date and LogLevel
     * Also includes logs which has matching LogLevel
     *
     * @param logID
     * @param date
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogsFromLevel(int logID,
                                                           Date date, LogEntry.LogLevel logLevel) throws ListenerNotFound {
        for (ILogger logger : Listeners) {
            if (logger.getLogID() == logID) {
                return logger.getLogsFromLevel(date, logLevel);
            }
        }
        throw new ListenerNotFound("Listener with LogID " + logID
                + " is not found");
    }

    /**
     * Get logs from the first LogListener from date and LogLevel
     * Also includes logs which has matching LogLevel
     *
     * @param date
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogsFromLevel(Date date,
                                                           LogEntry.LogLevel logLevel) throws ListenerNotFound {
        if (Listeners.size() == 0) {
            throw new ListenerNotFound("No Listener Added");
        }
        return Listeners.get(0).getLogsFromLevel(date, logLevel);
    }

    /**
     * Get logs from the LogListener which has matching LogID and LogLevel
     * Also includes logs which has matching LogLevel
     *
     * @param logID
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogsFromLevel(int logID,
                                                           LogEntry.LogLevel logLevel) throws ListenerNotFound {
        for (ILogger logger : Listeners) {
            if (logger.getLogID() == logID) {
                return logger.getLogsFromLevel(logLevel);
            }
        }
        throw new ListenerNotFound("Listener with LogID " + logID
                + " is not found");
    }

    /**
     * Get logs from the first LogListener for LogLevel
     * Also includes logs which has matching LogLevel
     *
     * @param logLevel
     * @return
     * @throws ListenerNotFound
     */
    public static synchronized LogEntry[] getLogsFromLevel(LogEntry.LogLevel logLevel)
            throws ListenerNotFound {
        if (Listeners.size() == 0) {
            throw new ListenerNotFound("No Listener Added");
        }
        return Listeners.get(0).getLogsFromLevel(logLevel);
    }

    /**
     * Get All the LogListeners which are added
     *
     * @return
     */
    public static synchronized ArrayList<ILogger> getListeners() {
        // Returns the list itself, not a copy, so changes made to it affect which listeners
        // receive writes.
        return Listeners;
    }

    /*
     * Sets all uncaught exceptions to get added into Logs and registers the actual one too
     */
    public static synchronized void setUncatchExceptions(LogEnabledApplication app) {
        // The previous default handler is kept and called after logging, so the platform's usual
        // crash handling still runs.
        application = app;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread,
                                          Throwable paramThrowable) {
                // getMessage can be null, which then reads "null was Unhandled".
                Logger.write("Uncatch Exception", paramThrowable.getMessage() + " was Unhandled", LogEntry.LogLevel.ERROR, paramThrowable);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(paramThread, paramThrowable);
                } else {
                    System.err.print("Exception in thread \"" + paramThread.getName() + "\" ");
                    paramThrowable.printStackTrace(System.err);
                }
            }
        });
    }

    /**
     * Null until setUncatchExceptions has run.
     */
    public static LogEnabledApplication getApplication() {
        return application;
    }


}
