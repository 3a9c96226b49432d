package com.crystal.wallethr.core.db;

import android.content.Context;

import com.crystal.wallethr.core.db.annotations.Database;
import com.crystal.wallethr.core.db.annotations.Table;

/**
 * Picks the helper for a bean class from its annotation: its data set's table helper for a Table
 * bean, a database of its own for a Database bean.
 */
public class DatabaseHelperFactory {

    public static <T> IDatabaseHelper<T> createInstance(Context context, Class<T> type) {
        Table table = type.getAnnotation(Table.class);
        if (table != null)
            return DataSetHelper.getTableHelper(context, table.dataSet(), type);
        if (type.isAnnotationPresent(Database.class))
            return new DatabaseHelper<>(context, type);
        throw new IllegalArgumentException(type.getName() + " has no Table or Database annotation");
    }
}
