// Part of the stand-in WalletHR server: the data it holds, in memory, as named lists of JSON
// rows. It starts from the JSON files in stubs/data/ (each an object of lists), and what the app
// posts is stored here, so later answers come from what was stored.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {

    /** The date-time form the app parses (DateTimeHelper.ISO_FORMAT_TYPE_2). */
    public static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private final Map<String, List<JsonObject>> lists = new ConcurrentHashMap<>();

    static Store seeded(File folder) throws IOException {
        Store store = new Store();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("No stub data folder at " + folder.getAbsolutePath());
        Arrays.sort(files);
        for (File file : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet())
                for (JsonElement row : e.getValue().getAsJsonArray())
                    store.add(e.getKey(), row.getAsJsonObject());
        }
        return store;
    }

    public static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    public synchronized List<JsonObject> list(String name) {
        return new ArrayList<>(lists.computeIfAbsent(name, k -> new ArrayList<>()));
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : list(name)) if (test.test(row)) found.add(row);
        return found;
    }

    /** Rows whose field, read as text, equals the value. */
    public List<JsonObject> where(String name, String field, Object value) {
        return where(name, row -> matches(row, field, value));
    }

    public JsonObject first(String name, String field, Object value) {
        List<JsonObject> found = where(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JsonObject add(String name, JsonObject row) {
        lists.computeIfAbsent(name, k -> new ArrayList<>()).add(row);
        return row;
    }

    public synchronized boolean remove(String name, String field, Object value) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>()).removeIf(row -> matches(row, field, value));
    }

    /** One more than the largest number in that field, so new rows get fresh ids. */
    public synchronized int nextId(String name, String field) {
        int max = 0;
        for (JsonObject row : list(name)) {
            JsonElement e = row.get(field);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber())
                max = Math.max(max, e.getAsInt());
        }
        return max + 1;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }

    private static boolean matches(JsonObject row, String field, Object value) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return value == null;
        return value != null && e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(String.valueOf(value));
    }
}
