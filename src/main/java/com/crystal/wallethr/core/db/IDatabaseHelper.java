package com.crystal.wallethr.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.crystal.wallethr.core.sync.SyncStatus;

import java.util.List;

/**
 * Reads and writes the rows of one bean class. Methods taking a database use it as given and leave
 * it open; with null they use the helper's own database. Where clauses take ? parameters.
 */
public interface IDatabaseHelper<T> {

    /**
     * Shared by every sync helper so that their writes do not interleave.
     */
    Object lock = new Object();

    List<T> getList(String where, String[] params, String orderBy, String limit);

    T getItem(SQLiteDatabase db, String where, String[] params, String orderBy);

    T getItem(SQLiteDatabase db, long id);

    /**
     * Updates the row with the item's sub ids (or, failing that, its id) or adds a new one, and
     * returns the row id, which is also written back into the item.
     */
    int insertOrUpdate(SQLiteDatabase db, T item);

    long insert(T item, SQLiteDatabase db);

    /**
     * Adds the item under the given id; false, with nothing written, when that id is taken.
     */
    boolean insert(T item, Long id);

    int update(SQLiteDatabase db, T item);

    int update(T item, SQLiteDatabase db);

    /**
     * Writes the status into the row's TwoWaySync column.
     */
    int updateSyncStatus(Long id, SyncStatus status, SQLiteDatabase db);

    int delete(SQLiteDatabase db, String where, String[] params);

    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();

    void beginTransaction(SQLiteDatabase db);

    /**
     * Marks the transaction successful and ends it, so the rows are stored; the database stays
     * open.
     */
    void commitTransaction(SQLiteDatabase db);

    void setTransactionSuccessful(SQLiteDatabase db);

    /**
     * Ends the open transaction, rolling it back unless it was marked successful; does nothing
     * when none is open.
     */
    void endTransaction(SQLiteDatabase db);

    /**
     * Hands an item that is no longer used back to the object pool the JSON parser draws from.
     */
    void recycle(T item);

    void close();
}
