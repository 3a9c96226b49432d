package com.crystal.wallethr.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crystal.wallethr.core.db.annotations.DataSet;

import java.util.Arrays;
import java.util.List;

/**
 * One SQLite file described by a {@link DataSet} class. Creating it makes every table of the
 * class's TABLES list; upgrading it adds the tables and FieldVersion columns newer than the old
 * version. Each instance holds its own connection, which close() ends.
 */
public class DataSetHelper<D> extends SQLiteOpenHelper {

    private final Context context;
    private final List<Class<?>> tables;

    protected DataSetHelper(Context context, Class<D> dataSet) {
        super(context, annotation(dataSet).name(), null, annotation(dataSet).version());
        this.context = context;
        this.tables = Arrays.asList(readTables(dataSet));
    }

    private static DataSet annotation(Class<?> dataSet) {
        DataSet annotation = dataSet.getAnnotation(DataSet.class);
        if (annotation == null)
            throw new IllegalArgumentException(dataSet.getName() + " has no DataSet annotation");
        return annotation;
    }

    /**
     * A new helper for the data set. A data set class that is itself a DataSetHelper is built
     * through its (Context) constructor.
     */
    @SuppressWarnings("unchecked")
    public static <D> DataSetHelper<D> createDataSet(Context context, Class<D> dataSet) {
        Context appContext = context.getApplicationContext();
        if (appContext != null)
            context = appContext;
        if (!DataSetHelper.class.isAssignableFrom(dataSet))
            return new DataSetHelper<>(context, dataSet);
        try {
            return (DataSetHelper<D>) dataSet.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + dataSet.getName(), e);
        }
    }

    /**
     * A table helper with a data set of its own; closing the table helper closes it.
     */
    public static <D, T> TableHelper<T> getTableHelper(Context context, Class<D> dataSet, Class<T> table) {
        return createDataSet(context, dataSet).getTableHelper(table);
    }

    public <T> TableHelper<T> getTableHelper(Class<T> table) {
        return new TableHelper<>(context, this, table, tables.contains(table));
    }

    private static Class<?>[] readTables(Class<?> dataSet) {
        try {
            return (Class<?>[]) dataSet.getField("TABLES").get(null);
        } catch (NoSuchFieldException e) {
            return new Class<?>[0];
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> table : tables)
            TableSchema.of(table).create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> table : tables)
            TableSchema.of(table).upgrade(db, oldVersion);
    }
}
