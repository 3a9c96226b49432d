/*
 * Gives a bean marked with Database an SQLite file of its own. The nested Opener takes the file
 * name and version from that annotation and creates or upgrades only this bean's table, while the
 * inherited TableHelper code does the reading and writing through it.
 */
package com.crystal.wallethr.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crystal.wallethr.core.db.annotations.Database;

/**
 * The table of a {@link Database} bean, kept alone in the SQLite file the annotation names.
 */
public class DatabaseHelper<T> extends TableHelper<T> {

    public DatabaseHelper(Context context, Class<T> type) {
        // The table counts as already checked because Opener's onCreate and onUpgrade keep it
        // current each time the file is opened. TableHelper therefore skips its first-use upgrade
        // pass.
        super(context, new Opener(context, type), type, true);
    }

    private static final class Opener extends SQLiteOpenHelper {
        private final Class<?> type;

        Opener(Context context, Class<?> type) {
            // database(type) is evaluated while the super arguments are built, so a class without
            // the annotation fails here with IllegalArgumentException before any file is opened.
            super(context, database(type).name(), null, database(type).version());
            this.type = type;
        }

        private static Database database(Class<?> type) {
            Database database = type.getAnnotation(Database.class);
            if (database == null)
                throw new IllegalArgumentException(type.getName() + " has no Database annotation");
            return database;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            TableSchema.of(type).create(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            TableSchema.of(type).upgrade(db, oldVersion);
        }
    }
}
