// Stand-in for Firebase's DatabaseReference (not served by any registry): a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private static final String KEY_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String segment : path.split("/"))
            if (!segment.isEmpty())
                this.path.add(segment);
    }

    public DatabaseReference child(String pathString) {
        // No segment is checked here, while Firebase throws for paths holding characters such as .
        // # $ [ or ].
        return new DatabaseReference(database, String.join("/", path) + "/" + pathString);
    }

    /**
     * A child under a new unique key; nothing is written. Keys start with the time in milliseconds,
     * so they sort in the order they were made.
     */
    public DatabaseReference push() {
        // Eleven hex digits of the time plus nine random letters or digits give 20 characters;
        // Firebase's own push keys are also 20 long but use a 64-character alphabet that includes
        // '-' and '_'.
        StringBuilder key = new StringBuilder(String.format("%011x", System.currentTimeMillis()));
        for (int i = 0; i < 9; i++)
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        return child(key.toString());
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Writes the value here, replacing what was there; null removes the node. An object is stored
     * as a map of its public fields and of its getters (getX or isX, stored under x).
     */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        Object converted = convert(value);
        synchronized (database) {
            if (path.isEmpty()) {
                database.root.clear();
                if (converted instanceof Map)
                    database.root.putAll((Map<String, Object>) converted);
            } else {
                Map<String, Object> node = database.root;
                for (String segment : path.subList(0, path.size() - 1)) {
                    Object next = node.get(segment);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        node.put(segment, next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (converted == null)
                    node.remove(getKey());
                else
                    node.put(getKey(), converted);
            }
        }
        // The returned task has already completed, whereas Firebase completes it only once the
        // write reaches the server.
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    private static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        if (value instanceof Character || value instanceof Enum)
            return value.toString();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                putConverted(map, String.valueOf(entry.getKey()), entry.getValue());
            return map;
        }
        // Arrays are turned into lists here; Firebase rejects arrays and asks for Lists instead.
        if (value instanceof Collection || value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (value instanceof Collection)
                for (Object item : (Collection<?>) value)
                    list.add(convert(item));
            else
                for (int i = 0; i < Array.getLength(value); i++)
                    list.add(convert(Array.get(value, i)));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : value.getClass().getFields())
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                try {
                    field.setAccessible(true);
                    putConverted(map, field.getName(), field.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("Cannot read field " + field.getName(), e);
                }
            }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") && type == boolean.class ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length != 0 || type == void.class
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class)
                continue;
            String key = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            try {
                method.setAccessible(true);
                putConverted(map, key, method.invoke(value));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + name, e);
            }
        }
        return map;
    }

    private static void putConverted(Map<String, Object> map, String key, Object value) {
        Object converted = convert(value);
        if (converted != null)
            map.put(key, converted);
    }
}
