/*
 * Maps a bean class to its table by reflecting over the class and its non-platform superclasses
 * once, then caching the result by class. The cached schema creates and widens the table and turns
 * beans into bound SQL values and back. TableHelper gets it through of, writes with toValues,
 * insert and update, finds rows with subIdWhere and getId, and loads them with read. The stored
 * forms chosen in toColumnValue and the parsing in readValue mirror each other kind by kind, so a
 * change to one needs the matching change to the other.
 */
package com.crystal.wallethr.core.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.crystal.wallethr.core.db.annotations.Database;
import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.FieldVersion;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.crystal.wallethr.core.db.annotations.NonDatabaseField;
import com.crystal.wallethr.core.db.annotations.Table;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How one bean class maps to one table. The table is the Table name (without one, the class
 * name). The IsID field is kept in the integer primary key "_id". Every other field is a column
 * named by its FieldName, else by the field itself, unless it is NonDatabaseField, a constant,
 * static without a FieldName, or of a type with no column form. Dates are stored as ms, booleans
 * as 0/1, UUIDs and enums as text; any other type with a FieldName is stored as JSON.
 */
final class TableSchema {

    /**
     * The primary key column every table gets, whatever the bean's IsID field is called.
     */
    static final String ID = "_id";

    /**
     * Schemas are built once per class by reflection and then reused by every helper of that
     * class.
     */
    private static final Map<Class<?>, TableSchema> SCHEMAS = new ConcurrentHashMap<>();
    /**
     * Turns JSON-kind field values into text and, in readValue, back into the field's generic
     * type.
     */
    private static final Gson GSON = new Gson();

    /**
     * Column kinds with the SQLite type each is declared with. Whole numbers, booleans and dates
     * all share INTEGER; strings, UUIDs, enums and JSON share TEXT.
     */
    enum Kind {
        STRING("TEXT"), INT("INTEGER"), LONG("INTEGER"), SHORT("INTEGER"), BYTE("INTEGER"),
        BOOLEAN("INTEGER"), DOUBLE("REAL"), FLOAT("REAL"), DATE("INTEGER"), UUID("TEXT"),
        ENUM("TEXT"), JSON("TEXT");

        final String sqlType;

        Kind(String sqlType) {
            this.sqlType = sqlType;
        }

        /**
         * The checks run in order. A Date subclass is caught by DATE before the JSON fallback.
         * Other object types become JSON only with a FieldName (named), and a char field is left
         * out even when named because it is primitive.
         */
        static Kind of(Class<?> type, boolean named) {
            if (type == String.class) return STRING;
            if (type == int.class || type == Integer.class) return INT;
            if (type == long.class || type == Long.class) return LONG;
            if (type == short.class || type == Short.class) return SHORT;
            if (type == byte.class || type == Byte.class) return BYTE;
            if (type == boolean.class || type == Boolean.class) return BOOLEAN;
            if (type == double.class || type == Double.class) return DOUBLE;
            if (type == float.class || type == Float.class) return FLOAT;
            if (Date.class.isAssignableFrom(type)) return DATE;
            if (type == java.util.UUID.class) return UUID;
            if (type.isEnum()) return ENUM;
            if (named && !type.isPrimitive()) return JSON;
            return null;
        }
    }

    /**
     * One mapped field: its column name, the accessible reflective field, its kind, and the
     * FieldVersion it arrived in, with 0 when the field has no FieldVersion.
     */
    static final class Column {
        final String name;
        final Field field;
        final Kind kind;
        final int version;
        /**
         * A named copy of the IsID value, so queries may use either "_id" or that name.
         */
        final boolean idCopy;

        Column(String name, Field field, Kind kind, int version, boolean idCopy) {
            this.name = name;
            this.field = field;
            this.kind = kind;
            this.version = version;
            this.idCopy = idCopy;
        }
    }

    /**
     * type is the bean class itself; newItem instantiates it and updateSyncStatus reads its
     * TwoWaySync annotation.
     */
    final Class<?> type;
    final String name;
    /**
     * When true, create adds AUTOINCREMENT to _id, and insertOrUpdate never changes the _id of an
     * existing row.
     */
    final boolean autoIncrementID;
    /**
     * Null when no field carries IsID. getId then returns null for every item and setId does
     * nothing.
     */
    final Field idField;
    final List<Column> columns = new ArrayList<>();
    /**
     * IsSubID columns in the order the fields are found; subIdWhere joins them with AND.
     */
    final List<Column> subIds = new ArrayList<>();

    /**
     * The schema is built on first request and kept in SCHEMAS.
     */
    static TableSchema of(Class<?> type) {
        TableSchema schema = SCHEMAS.get(type);
        if (schema == null) {
            schema = new TableSchema(type);
            SCHEMAS.put(type, schema);
        }
        return schema;
    }

    private TableSchema(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        Database database = type.getAnnotation(Database.class);
        if (table != null) {
            name = table.name();
            autoIncrementID = table.autoIncrementID();
        } else {
            // A Database bean, or a bean listed in a data set's TABLES without a Table annotation:
            // named after its class, with generated ids unless the annotation says otherwise.
            name = type.getSimpleName();
            // Without a Database annotation, such a class gets generated ids.
            autoIncrementID = database == null || database.autoIncrementID();
        }

        Field id = null;
        Set<String> seen = new HashSet<>();
        // _id is reserved up front, so no field can map onto the key column under that name.
        seen.add(ID);
        // A subclass field hides a parent field of the same column name.
        for (Class<?> c = type; c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, static final constants and fields marked NonDatabaseField are
                // skipped.
                if (field.isSynthetic() || (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers))
                        || field.isAnnotationPresent(NonDatabaseField.class))
                    continue;
                FieldName fieldName = field.getAnnotation(FieldName.class);
                // A static field is mapped only when it has a FieldName, and it then reads and
                // writes the class-wide value.
                if (Modifier.isStatic(modifiers) && fieldName == null)
                    continue;
                boolean isId = field.isAnnotationPresent(IsID.class);
                // Only the first IsID field found is the key, which is the most derived class's;
                // any later one is dropped entirely. The key is stored in _id, and with a
                // FieldName it also becomes an ordinary column (the id copy).
                if (isId) {
                    if (id != null)
                        continue;
                    id = field;
                    field.setAccessible(true);
                    if (fieldName == null)
                        continue;
                }
                Kind kind = Kind.of(field.getType(), fieldName != null);
                // Types that Kind.of cannot map are skipped, such as an unnamed list.
                if (kind == null)
                    continue;
                String column = fieldName != null ? fieldName.value() : field.getName();
                // Names are compared in lower case, matching SQLite's case-insensitive
                // identifiers. For example, a subclass field Name and a parent field name map to
                // one column, the subclass's.
                if (!seen.add(column.toLowerCase(Locale.ROOT)))
                    continue;
                field.setAccessible(true);
                FieldVersion fieldVersion = field.getAnnotation(FieldVersion.class);
                Column col = new Column(column, field, kind, fieldVersion == null ? 0 : fieldVersion.version(), isId);
                columns.add(col);
                // The id copy is never a sub id, even when it is also marked IsSubID.
                if (!isId && field.isAnnotationPresent(IsSubID.class))
                    subIds.add(col);
            }
        }
        idField = id;
    }

    private static boolean isPlatformClass(Class<?> c) {
        String n = c.getName();
        return c == Object.class || n.startsWith("java.") || n.startsWith("android.") || n.startsWith("androidx.");
    }

    /**
     * Embedded double quotes are doubled, so a"b becomes "a""b"; names with spaces or SQL keywords
     * work as columns.
     */
    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * IF NOT EXISTS leaves an existing table and its columns untouched; upgrade adds what is
     * missing. AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
     */
    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY");
        if (autoIncrementID)
            sql.append(" AUTOINCREMENT");
        for (Column column : columns)
            sql.append(", ").append(quote(column.name)).append(' ').append(column.kind.sqlType);
        db.execSQL(sql.append(")").toString());
    }

    /**
     * Creates the table when it is missing; otherwise adds the columns that came after oldVersion
     * and are not there yet. An oldVersion of -1 adds every missing column.
     */
    void upgrade(SQLiteDatabase db, int oldVersion) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext())
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
        } finally {
            cursor.close();
        }
        // No columns means no table, which is then created with every column regardless of
        // version.
        if (existing.isEmpty()) {
            create(db);
            return;
        }
        for (Column column : columns) {
            // Example: with oldVersion 2, missing columns of FieldVersion 3 or more are added. A
            // missing column of version 0 is added only when oldVersion is -1.
            if (column.version > oldVersion && !existing.contains(column.name.toLowerCase(Locale.ROOT)))
                db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(column.name) + " " + column.kind.sqlType);
        }
    }

    /**
     * The row key of the item, or null while it has none (a key of 0 or less counts as none).
     */
    Long getId(Object item) {
        if (idField == null)
            return null;
        try {
            Object value = idField.get(item);
            // Only a Number above zero counts. A null wrapper, 0 or -5 all give null, so toValues
            // omits _id and SQLite picks the key.
            if (value instanceof Number && ((Number) value).longValue() > 0)
                return ((Number) value).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    void setId(Object item, Long id) {
        if (idField == null)
            return;
        try {
            Class<?> t = idField.getType();
            // A null id clears a boxed field to null and sets a primitive field to 0.
            if (id == null) {
                if (!t.isPrimitive())
                    idField.set(item, null);
                else
                    setNumber(idField, item, 0);
            } else {
                setNumber(idField, item, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The long is narrowed by a cast to the field's type; for example, 300 in a byte field becomes
     * 44. A field of any other type is left unchanged.
     */
    private static void setNumber(Field field, Object item, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class)
            field.set(item, (int) value);
        else if (t == long.class || t == Long.class)
            field.set(item, value);
        else if (t == short.class || t == Short.class)
            field.set(item, (short) value);
        else if (t == byte.class || t == Byte.class)
            field.set(item, (byte) value);
    }

    /**
     * Column name to stored value (Long, Double, String or null), in column order; "_id" is
     * included only when the item has an id.
     */
    Map<String, Object> toValues(Object item) {
        // Insertion order is kept, so insert can pair the column list from keySet with the bind
        // values from values().
        Map<String, Object> values = new LinkedHashMap<>();
        Long id = getId(item);
        // For example, a bean with id 5 yields _id=5 first; with id 0, _id is left out.
        if (id != null)
            values.put(ID, id);
        // Every column is included, null fields as null, so an update overwrites stored values
        // with nulls; an id copy column gets the field value too.
        for (Column column : columns)
            values.put(column.name, toColumnValue(column, item));
        return values;
    }

    /**
     * Writes the values as a new row and returns its id. With replace, a row holding the same id
     * is replaced.
     */
    long insert(SQLiteDatabase db, Map<String, Object> values, boolean replace) {
        StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ").append(quote(name));
        // An empty map (no columns and no id) still inserts a row, with every column at its
        // default.
        if (values.isEmpty()) {
            SQLiteStatement statement = compile(db, sql.append(" DEFAULT VALUES").toString(), new Object[0]);
            try {
                return statement.executeInsert();
            } finally {
                statement.close();
            }
        }
        StringBuilder marks = new StringBuilder();
        sql.append(" (");
        for (String column : values.keySet()) {
            if (marks.length() > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append(quote(column));
            marks.append('?');
        }
        sql.append(") VALUES (").append(marks).append(')');
        long id;
        // Values are bound in map order, which is the same order as the ? marks built from keySet.
        SQLiteStatement statement = compile(db, sql.toString(), values.values().toArray());
        try {
            id = statement.executeInsert();
        } finally {
            statement.close();
        }
        // executeInsert reports -1 when no row was inserted, which is turned into an exception
        // here.
        if (id == -1)
            throw new SQLException("Insert into " + name + " failed");
        return id;
    }

    /**
     * Writes the values into the rows matching the where clause and returns how many there were.
     * With replace, a row that would clash on its id is replaced.
     */
    int update(SQLiteDatabase db, Map<String, Object> values, String where, String[] whereArgs, boolean replace) {
        // An empty map returns 0 without touching the database.
        if (values.isEmpty())
            return 0;
        StringBuilder sql = new StringBuilder(replace ? "UPDATE OR REPLACE " : "UPDATE ").append(quote(name)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!args.isEmpty())
                sql.append(", ");
            sql.append(quote(entry.getKey())).append(" = ?");
            args.add(entry.getValue());
        }
        // With an empty or null where, every row of the table is updated.
        if (where != null && where.length() > 0)
            sql.append(" WHERE ").append(where);
        // The SET values come first and the where arguments after them, matching the order of the
        // ? marks. For example, SET a = ?, b = ? WHERE _id = ? binds a, b, then the id.
        if (whereArgs != null)
            args.addAll(Arrays.asList(whereArgs));
        SQLiteStatement statement = compile(db, sql.toString(), args.toArray());
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static SQLiteStatement compile(SQLiteDatabase db, String sql, Object[] args) {
        SQLiteStatement statement = db.compileStatement(sql);
        // Bind indexes start at 1. Integers bind as long and Double as a double; any other object
        // binds as its toString text.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null)
                statement.bindNull(i + 1);
            else if (arg instanceof Long)
                statement.bindLong(i + 1, (Long) arg);
            else if (arg instanceof Integer)
                statement.bindLong(i + 1, (Integer) arg);
            else if (arg instanceof Double)
                statement.bindDouble(i + 1, (Double) arg);
            else
                statement.bindString(i + 1, arg.toString());
        }
        return statement;
    }

    /**
     * The stored form of a field: Long, Double, String or null.
     */
    Object toColumnValue(Column column, Object item) {
        Object value;
        try {
            value = column.field.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // A null field is stored as SQL NULL whatever its kind.
        if (value == null)
            return null;
        switch (column.kind) {
            case INT:
            case LONG:
            case SHORT:
            case BYTE:
                // Every integer kind is widened to Long.
                return ((Number) value).longValue();
            case BOOLEAN:
                // Booleans are stored as 1 and 0.
                return ((Boolean) value) ? 1L : 0L;
            case DOUBLE:
            case FLOAT:
                return ((Number) value).doubleValue();
            case DATE:
                // Dates are stored as milliseconds since the epoch, and readValue turns them back
                // with new Date(long).
                return ((Date) value).getTime();
            case ENUM:
                // Enums are stored by constant name. Renaming a constant makes its old rows read
                // back as null (see readValue).
                return ((Enum<?>) value).name();
            case JSON:
                return GSON.toJson(value);
            default:
                // STRING and UUID are stored through toString.
                return value.toString();
        }
    }

    /**
     * A where clause matching the item's sub ids, with its arguments in args; null when the table
     * has none.
     */
    String subIdWhere(Object item, List<String> args) {
        if (subIds.isEmpty())
            return null;
        StringBuilder where = new StringBuilder();
        for (Column column : subIds) {
            if (where.length() > 0)
                where.append(" AND ");
            // The stored form is used so the argument matches what was written. For example, a
            // true sub id is compared as "1" and a date as its milliseconds.
            Object value = toColumnValue(column, item);
            // SQL never matches = NULL, so a null sub id is compared with IS NULL and binds no
            // argument.
            if (value == null) {
                where.append(quote(column.name)).append(" IS NULL");
            } else {
                where.append(quote(column.name)).append(" = ?");
                args.add(value.toString());
            }
        }
        return where.toString();
    }

    Object newItem() {
        try {
            // A no-argument constructor is required; a private one is allowed. A class without one
            // fails here with IllegalStateException.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * Builds an item from the current row. Columns the cursor lacks leave their fields as a new
     * item has them.
     */
    Object read(Cursor cursor) {
        Object item = newItem();
        try {
            int idIndex = cursor.getColumnIndex(ID);
            // _id is set only when the query selected it and it is not null; it is narrowed into
            // the id field's type.
            if (idField != null && idIndex >= 0 && !cursor.isNull(idIndex))
                setNumber(idField, item, cursor.getLong(idIndex));
            for (Column column : columns) {
                // An id copy is skipped because the _id column has already set the same field.
                if (column.idCopy)
                    continue;
                int index = cursor.getColumnIndex(column.name);
                // Columns missing from the cursor leave the field as the constructor set it.
                if (index < 0)
                    continue;
                Field field = column.field;
                if (cursor.isNull(index)) {
                    // For a NULL column, an object field becomes null and a primitive field keeps
                    // its default.
                    if (!field.getType().isPrimitive())
                        field.set(item, null);
                    continue;
                }
                field.set(item, readValue(cursor, index, column));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return item;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Column column) {
        switch (column.kind) {
            case STRING:
                return cursor.getString(index);
            case INT:
                return cursor.getInt(index);
            case LONG:
                return cursor.getLong(index);
            case SHORT:
                return cursor.getShort(index);
            case BYTE:
                // Bytes are read as int and cast, as cursors have no byte getter.
                return (byte) cursor.getInt(index);
            case BOOLEAN:
                // Any non-zero value reads as true.
                return cursor.getLong(index) != 0;
            case DOUBLE:
                return cursor.getDouble(index);
            case FLOAT:
                return cursor.getFloat(index);
            case DATE:
                return new Date(cursor.getLong(index));
            case UUID:
                // Text that is not a valid UUID reads as null instead of failing the whole row.
                try {
                    return java.util.UUID.fromString(cursor.getString(index));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            case ENUM:
                try {
                    // The name is looked up in the field's own enum class; an unknown name gives
                    // null.
                    return Enum.valueOf((Class<? extends Enum>) column.field.getType(), cursor.getString(index));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            default:
                // Only JSON reaches here. The generic type lets Gson rebuild, for example, a List
                // field with typed elements instead of plain maps.
                return GSON.fromJson(cursor.getString(index), column.field.getGenericType());
        }
    }
}
