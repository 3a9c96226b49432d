/*
 * Reads and writes one bean class's table in the database its owner SQLiteOpenHelper opens, with
 * TableSchema doing the reflection and the SQL building. The query and write methods all go
 * through open, which falls back to the owner's writable database and runs the one-time table
 * check before the first statement. Queries turn each cursor row into a new bean. Writes turn the
 * bean into column values, look up the target row by sub ids or id, and write the resulting row id
 * back into the bean. The transaction methods act only on the database they are given.
 */
package com.crystal.wallethr.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crystal.wallethr.core.sync.IChangeListener;
import com.crystal.wallethr.core.sync.SyncStatus;
import com.crystal.wallethr.core.sync.annotation.TwoWaySync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rows of one annotated bean class in the database of its owner helper. A bean that is an
 * IChangeListener is told before and after each of its writes.
 */
public class TableHelper<T> implements IDatabaseHelper<T> {

    private final Context context;
    /**
     * A helper made by DataSetHelper.getTableHelper(Class) shares this opener with every other
     * table helper of that data set, so close() on one ends the connection they all use.
     */
    private final SQLiteOpenHelper owner;
    private final TableSchema schema;
    /**
     * False until the table has been checked once: tables outside the data set's TABLES list are
     * created, or given their missing columns, on first use.
     */
    private boolean checked;

    TableHelper(Context context, SQLiteOpenHelper owner, Class<T> type, boolean checked) {
        this.context = context;
        this.owner = owner;
        this.schema = TableSchema.of(type);
        this.checked = checked;
    }

    /**
     * A caller's database is used as given. The check runs against whichever database this
     * returns, so it happens once per helper instance, before its first statement.
     */
    private SQLiteDatabase open(SQLiteDatabase db) {
        if (db == null)
            db = owner.getWritableDatabase();
        if (!checked) {
            // -1 makes upgrade add every missing column whatever its FieldVersion, or create the
            // whole table when it does not exist yet.
            schema.upgrade(db, -1);
            checked = true;
        }
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Both getters return the writable database; there is no separate read-only path.
        return open(null);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return open(null);
    }

    @Override
    public List<T> getList(String where, String[] params, String orderBy, String limit) {
        return getList(null, where, params, orderBy, limit);
    }

    public List<T> getList(SQLiteDatabase db, String where, String[] params, String orderBy, String limit) {
        // A null column list selects every column, so read can fill _id and every mapped field.
        return toList(open(db).query(schema.name, null, where, params, null, null, orderBy, limit));
    }

    public ArrayList<T> getDistinctList(SQLiteDatabase db, String[] columns, String where, String[] params,
                                        String groupBy, String having, String orderBy, String limit) {
        // Only the chosen columns are selected; fields without a column in the result keep the
        // values a new bean has.
        return toList(open(db).query(true, schema.name, columns, where, params, groupBy, having, orderBy, limit));
    }

    public ArrayList<T> rawQuery(SQLiteDatabase db, String sql, String[] params) {
        // Columns are matched to fields by their result names, so the SQL must select them under
        // the column names the schema uses, or those fields stay at their defaults.
        return toList(open(db).rawQuery(sql, params));
    }

    /**
     * The cursor is closed in finally, even when building a bean throws.
     */
    private ArrayList<T> toList(Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext())
                list.add(createObject(cursor));
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The bean held in the cursor's current row.
     */
    @SuppressWarnings("unchecked")
    public T createObject(Cursor cursor) {
        return (T) schema.read(cursor);
    }

    @Override
    public T getItem(SQLiteDatabase db, String where, String[] params, String orderBy) {
        // The limit "1" reads at most one row, so a match on several rows returns the first one in
        // orderBy order.
        List<T> list = getList(db, where, params, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public T getItem(SQLiteDatabase db, long id) {
        return getItem(db, TableSchema.ID + " = ?", new String[]{Long.toString(id)}, null);
    }

    public boolean exist(SQLiteDatabase db, T item) {
        return findRow(open(db), item) != null;
    }

    /**
     * The id of the stored row that matches the item's sub ids, else the item's own id if such a
     * row exists; null when neither matches.
     */
    private Long findRow(SQLiteDatabase db, T item) {
        // Sub ids are tried first. A bean whose _id is still unset can still find the row holding
        // the same sub-id values. Its own id is only consulted when no row matches them.
        List<String> args = new ArrayList<>();
        String where = schema.subIdWhere(item, args);
        if (where != null) {
            Long id = firstId(db, where, args.toArray(new String[0]));
            if (id != null)
                return id;
        }
        // getId treats 0 and negative values as no id, so an unsaved bean without a sub-id match
        // yields null.
        Long id = schema.getId(item);
        if (id != null)
            return firstId(db, TableSchema.ID + " = ?", new String[]{id.toString()});
        return null;
    }

    private Long firstId(SQLiteDatabase db, String where, String[] args) {
        // Only _id is fetched, at most one row; when several rows match, the first the database
        // returns wins.
        Cursor cursor = db.query(schema.name, new String[]{TableSchema.ID}, where, args, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int insertOrUpdate(SQLiteDatabase db, T item) {
        SQLiteDatabase database = open(db);
        // onBeforeSave runs before the lookup, so a listener that fills in the id or sub ids
        // decides which row is matched.
        beforeSave(database, item);
        Long row = findRow(database, item);
        long id;
        if (row == null) {
            // No matching row: a plain INSERT. With an id in the bean that id becomes _id;
            // otherwise SQLite assigns one.
            id = schema.insert(database, schema.toValues(item), false);
        } else {
            Map<String, Object> values = schema.toValues(item);
            Long own = schema.getId(item);
            // Example: the bean matches row 7 by sub ids and carries id 12. With autoIncrementID,
            // _id stays 7 and 7 is written back into the bean. Without it, the row's _id becomes
            // 12.
            if (schema.autoIncrementID || own == null) {
                // A generated key never moves; a server key may replace the row's old one.
                values.remove(TableSchema.ID);
                id = row;
            } else {
                id = own;
            }
            // UPDATE OR REPLACE: if the new _id is already held by another row, SQLite deletes
            // that row so this update can take the key.
            schema.update(database, values, TableSchema.ID + " = ?", new String[]{row.toString()}, true);
        }
        // The bean's id is set before onChanged, so the listener and the caller both see the
        // stored key.
        schema.setId(item, id);
        changed(database, item);
        return (int) id;
    }

    /**
     * Always adds a row without looking for a match. An id already in the bean is written as _id,
     * and if that id is taken the insert fails with an exception instead of replacing the row.
     */
    public long insert(SQLiteDatabase db, T item) {
        SQLiteDatabase database = open(db);
        beforeSave(database, item);
        long id = schema.insert(database, schema.toValues(item), false);
        schema.setId(item, id);
        changed(database, item);
        return id;
    }

    @Override
    public long insert(T item, SQLiteDatabase db) {
        return insert(db, item);
    }

    @Override
    public boolean insert(T item, Long id) {
        // id must be non-null. Because getId ignores values of 0 or less, an id of 0 passes this
        // check and the row then gets a key from SQLite.
        SQLiteDatabase database = open(null);
        if (firstId(database, TableSchema.ID + " = ?", new String[]{id.toString()}) != null)
            return false;
        schema.setId(item, id);
        insert(database, item);
        return true;
    }

    /**
     * Rewrites the row with the item's id, or without one the row with its sub ids; returns the
     * number of rows written.
     */
    @Override
    public int update(SQLiteDatabase db, T item) {
        // The bean's id decides the target when it has one. Only without an id do the sub ids
        // select the rows, and a table with no sub ids then writes nothing.
        SQLiteDatabase database = open(db);
        List<String> args = new ArrayList<>();
        Long id = schema.getId(item);
        String where;
        if (id != null) {
            where = TableSchema.ID + " = ?";
            args.add(id.toString());
        } else {
            where = schema.subIdWhere(item, args);
            // Returning here skips onBeforeSave, so a listener is not told about a write that
            // cannot happen.
            if (where == null)
                return 0;
        }
        // The where clause is already built, so a listener that changes the id or sub ids in
        // onBeforeSave does not move the target rows.
        beforeSave(database, item);
        // Every matching row receives the same values, so a sub-id match on several rows counts
        // more than one. When the bean has an id, _id is rewritten to itself.
        int count = schema.update(database, schema.toValues(item), where, args.toArray(new String[0]), false);
        // onChanged is only called when at least one row was written.
        if (count > 0)
            changed(database, item);
        return count;
    }

    @Override
    public int update(T item, SQLiteDatabase db) {
        return update(db, item);
    }

    @Override
    public int updateSyncStatus(Long id, SyncStatus status, SQLiteDatabase db) {
        // Only the status column named by the class's TwoWaySync annotation is written. The bean
        // is not read, and no listener is called.
        TwoWaySync twoWaySync = schema.type.getAnnotation(TwoWaySync.class);
        if (twoWaySync == null)
            throw new IllegalStateException(schema.type.getName() + " has no TwoWaySync annotation");
        // The status is stored as its numeric value, widened to long so that compile binds it as
        // an integer.
        Map<String, Object> values = Collections.<String, Object>singletonMap(twoWaySync.toSyncColumn(), (long) status.getValue());
        return schema.update(open(db), values, TableSchema.ID + " = ?", new String[]{String.valueOf(id)}, false);
    }

    @Override
    public int delete(SQLiteDatabase db, String where, String[] params) {
        return open(db).delete(schema.name, where, params);
    }

    public int delete(long id) {
        return delete(null, TableSchema.ID + " = ?", new String[]{Long.toString(id)});
    }

    @Override
    public void beginTransaction(SQLiteDatabase db) {
        // Unlike the query and write methods, the transaction methods do not fall back to the
        // helper's own database; db must be non-null.
        db.beginTransaction();
    }

    @Override
    public void commitTransaction(SQLiteDatabase db) {
        db.setTransactionSuccessful();
        // The transaction is marked successful before it ends, so its statements are kept.
        db.endTransaction();
    }

    @Override
    public void setTransactionSuccessful(SQLiteDatabase db) {
        db.setTransactionSuccessful();
    }

    @Override
    public void endTransaction(SQLiteDatabase db) {
        // inTransaction guards the call, so a second endTransaction after a commit does nothing.
        if (db.inTransaction())
            db.endTransaction();
    }

    /**
     * Keeps nothing for reuse: JsonParser sets only the fields a reply names, so a pooled item would
     * carry the values and cached states (a leave's status, its notify flag) of the row it held before.
     */
    @Override
    public void recycle(T item) {
    }

    @Override
    public void close() {
        // This closes the owner opener, which may be shared (see owner).
        owner.close();
    }

    @SuppressWarnings("unchecked")
    private void beforeSave(SQLiteDatabase db, T item) {
        if (item instanceof IChangeListener)
            ((IChangeListener<T>) item).onBeforeSave(context, this, db);
    }

    @SuppressWarnings("unchecked")
    private void changed(SQLiteDatabase db, T item) {
        if (item instanceof IChangeListener)
            ((IChangeListener<T>) item).onChanged(context, this, db);
    }
}
