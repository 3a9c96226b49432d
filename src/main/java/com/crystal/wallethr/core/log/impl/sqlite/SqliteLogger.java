/*
 * Stores and reads log entries through one SQLite helper that every instance shares; the first
 * constructor creates it under a class-wide lock. write picks a table for each entry (a moved
 * tag's table or the logger's own) and makes sure that table exists through getTable. It then
 * inserts the date in epoch milliseconds, the tag, the text and the level's ordinal. The query
 * methods build WHERE clauses over the same columns and turn each row back into a new LogEntry.
 * Tables are created lazily with CREATE TABLE IF NOT EXISTS rather than by the helper, and each
 * instance remembers which ones it has already made.
 */
package com.crystal.wallethr.core.log.impl.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crystal.wallethr.core.log.ILogger;
import com.crystal.wallethr.core.log.LogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps log entries in a SQLite database. Each logger writes to the table named after it; tags
 * moved with moveTagToTable go to their own table instead, so busy tags (web traffic) stay out of
 * the logger's table. Queries read the logger's own table, oldest entry first.
 */
public class SqliteLogger implements ILogger {
    public static final String DATABASE_NAME = "Logs.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Row limit for getLogsLast50.
     */
    private static final int LAST_COUNT = 50;

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DATE = "LogDate";
    private static final String COLUMN_TAG = "Tag";
    private static final String COLUMN_TEXT = "Message";
    private static final String COLUMN_LEVEL = "Level";

    /**
     * The application context of the last logger made; screens without a context of their own
     * reach the application through it.
     */
    public static Context context;

    private static LogDatabase database;

    private final String name;
    private final Map<String, String> tagTables = new HashMap<>();
    private final Set<String> createdTables = new HashSet<>();

    public SqliteLogger(Context context, String name) {
        // Prefers the application context so the static field does not keep a shorter-lived one,
        // and falls back to the given context when that call returns null.
        SqliteLogger.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        // The class lock stops two loggers built at once on different threads from each creating a
        // helper for the same file.
        synchronized (SqliteLogger.class) {
            if (database == null)
                database = new LogDatabase(SqliteLogger.context);
        }
    }

    /**
     * Entries with this tag are written to the given table from now on.
     */
    public void moveTagToTable(String tag, String table) {
        // A later call for the same tag replaces the earlier table; entries already written stay
        // where they were.
        tagTables.put(tag, table);
    }

    @Override
    public synchronized void write(LogEntry log) {
        // Tags with no mapping go to the logger's own table, which is named after the logger.
        String table = tagTables.containsKey(log.getTag()) ? tagTables.get(log.getTag()) : name;
        SQLiteDatabase db = getTable(table);
        ContentValues values = new ContentValues();
        // A missing date is stored as the current time, and a missing level as VERBOSE (0); ERROR,
        // for example, is stored as 4.
        values.put(COLUMN_DATE, log.getLogDate() == null ? System.currentTimeMillis() : log.getLogDate().getTime());
        values.put(COLUMN_TAG, log.getTag());
        values.put(COLUMN_TEXT, log.getText());
        values.put(COLUMN_LEVEL, log.getLevel() == null ? LogEntry.LogLevel.VERBOSE.ordinal() : log.getLevel().ordinal());
        db.insert(quote(table), null, values);
    }

    @Override
    public LogEntry[] getLogsLast50(LogEntry.LogLevel logLevel) {
        // Takes the newest 50 rows of exactly this level, with _id breaking ties within the same
        // millisecond, then reverses them. With 120 WARN rows this gives rows 71 to 120, oldest
        // first.
        List<LogEntry> logs = query(COLUMN_LEVEL + " = ?", new String[]{String.valueOf(logLevel.ordinal())},
                COLUMN_DATE + " DESC, " + COLUMN_ID + " DESC", String.valueOf(LAST_COUNT));
        Collections.reverse(logs);
        return logs.toArray(new LogEntry[0]);
    }

    @Override
    public int getLogID() {
        // Derived only from the name, so two loggers with the same name report the same ID.
        return name.hashCode();
    }

    @Override
    public boolean canLog(LogEntry log) {
        return log != null;
    }

    @Override
    public String getLogName() {
        return name;
    }

    /**
     * Empties the logger's table and every table its tags were moved to.
     */
    @Override
    public synchronized void clear() {
        // The set means a table shared by several tags is emptied only once.
        Set<String> tables = new HashSet<>(tagTables.values());
        tables.add(name);
        for (String table : tables)
            getTable(table).delete(quote(table), null, null);
    }

    @Override
    public LogEntry[] getLogs() {
        return toArray(query(null, null));
    }

    @Override
    public LogEntry[] getLogs(Date date) {
        // The bound is inclusive: an entry logged at exactly this millisecond is returned.
        return toArray(query(COLUMN_DATE + " >= ?", new String[]{String.valueOf(date.getTime())}));
    }

    @Override
    public LogEntry[] getLogs(LogEntry.LogLevel logLevel) {
        return toArray(query(COLUMN_LEVEL + " = ?", new String[]{String.valueOf(logLevel.ordinal())}));
    }

    @Override
    public LogEntry[] getLogs(Date date, LogEntry.LogLevel logLevel) {
        return toArray(query(COLUMN_DATE + " >= ? AND " + COLUMN_LEVEL + " = ?",
                new String[]{String.valueOf(date.getTime()), String.valueOf(logLevel.ordinal())}));
    }

    @Override
    public LogEntry[] getLogsFromLevel(LogEntry.LogLevel logLevel) {
        // Compares level ordinals, so WARN (3) returns both WARN and ERROR rows.
        return toArray(query(COLUMN_LEVEL + " >= ?", new String[]{String.valueOf(logLevel.ordinal())}));
    }

    @Override
    public LogEntry[] getLogsFromLevel(Date date, LogEntry.LogLevel logLevel) {
        return toArray(query(COLUMN_DATE + " >= ? AND " + COLUMN_LEVEL + " >= ?",
                new String[]{String.valueOf(date.getTime()), String.valueOf(logLevel.ordinal())}));
    }

    private List<LogEntry> query(String where, String[] args) {
        // Oldest first; _id keeps insertion order among entries written in the same millisecond.
        return query(where, args, COLUMN_DATE + " ASC, " + COLUMN_ID + " ASC", null);
    }

    private synchronized List<LogEntry> query(String where, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = getTable(name);
        List<LogEntry> logs = new ArrayList<>();
        Cursor cursor = db.query(quote(name), new String[]{COLUMN_DATE, COLUMN_TAG, COLUMN_TEXT, COLUMN_LEVEL},
                where, args, null, null, orderBy, limit);
        try {
            LogEntry.LogLevel[] levels = LogEntry.LogLevel.values();
            while (cursor.moveToNext()) {
                // Out-of-range stored levels are clamped rather than throwing: 7 reads as ERROR
                // and -1 as VERBOSE.
                int level = cursor.getInt(3);
                logs.add(new LogEntry(new Date(cursor.getLong(0)), cursor.getString(1), cursor.getString(2),
                        levels[Math.max(0, Math.min(level, levels.length - 1))]));
            }
        } finally {
            // Closed in finally so the cursor is released even if building an entry throws.
            cursor.close();
        }
        return logs;
    }

    private static LogEntry[] toArray(List<LogEntry> logs) {
        return logs.toArray(new LogEntry[0]);
    }

    private SQLiteDatabase getTable(String table) {
        // The helper opens or creates Logs.db on first use and returns the same open database
        // afterwards.
        SQLiteDatabase db = database.getWritableDatabase();
        // createdTables belongs to one instance, so each logger issues CREATE once per table; IF
        // NOT EXISTS makes this harmless when another instance or an earlier run already made the
        // table.
        if (!createdTables.contains(table)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_DATE + " INTEGER, "
                    + COLUMN_TAG + " TEXT, "
                    + COLUMN_TEXT + " TEXT, "
                    + COLUMN_LEVEL + " INTEGER)");
            createdTables.add(table);
        }
        return db;
    }

    /**
     * Table names come from the code, not from users; quoting keeps names such as "General" valid
     * identifiers whatever they contain.
     */
    private static String quote(String table) {
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    private static class LogDatabase extends SQLiteOpenHelper {
        LogDatabase(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are made on first use, one per logger or moved tag.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
