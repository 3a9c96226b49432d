// Part of the stand-in WalletHR server: the data it holds, in memory, as named lists of JSON
// rows. It starts from the JSON files in stubs/data/ (each an object of lists), and what the app
// posts is stored here, so later answers come from what was stored.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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

    /**
     * Writes the seed's dates relative to today out in the app's date-time form, in the rows of
     * the lists and the objects within them: "@-3" is three days ago at midnight, "@+2T09:05:00"
     * or "@+2 09:05" the day after tomorrow at that time.
     */
    public void resolveDates(String... names) {
        for (String name : names)
            for (JsonObject row : list(name)) resolveDates(row);
    }

    private static JsonElement resolveDates(JsonElement v) {
        if (v.isJsonObject())
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) e.setValue(resolveDates(e.getValue()));
        else if (v.isJsonArray())
            for (int i = 0; i < v.getAsJsonArray().size(); i++) v.getAsJsonArray().set(i, resolveDates(v.getAsJsonArray().get(i)));
        else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("@")) {
            String[] parts = v.getAsString().substring(1).split("[T ]");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(parts[0].replace("+", "")));
            String time = parts.length < 2 ? "00:00:00" : parts[1].length() == 5 ? parts[1] + ":00" : parts[1];
            return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + "T" + time);
        }
        return v;
    }

    /** Midnight at the start of today. */
    public static Date today() {
        return dayOf(new Date());
    }

    /** Midnight at the start of the date's day. */
    public static Date dayOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static Date plusDays(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The date-time that many days after the given one (left as it is when it is no date-time). */
    public static String addDays(String dateTime, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(dateTime));
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (ParseException e) {
            return dateTime;
        }
    }

    // A row's fields as the calls read them: missing, null or unreadable reads as null, 0 or false.

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    public static int num(JsonObject o, String field) {
        String v = str(o, field);
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double dbl(JsonObject o, String field) {
        String v = str(o, field);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    public static boolean bool(JsonObject o, String field) {
        return Boolean.parseBoolean(str(o, field));
    }

    public static JsonObject obj(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static void copy(JsonObject from, JsonObject to, String... fields) {
        if (from == null) return;
        for (String f : fields)
            if (from.has(f)) to.add(f, from.get(f).deepCopy());
    }

    /** Whether a text the app sent is blank (the app sends a missing value as "null"). */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    /** Counts one more in a tally's field. */
    public static void inc(JsonObject counts, String field) {
        counts.addProperty(field, counts.get(field).getAsInt() + 1);
    }

    private static boolean matches(JsonObject row, String field, Object value) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) return value == null;
        return value != null && e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(String.valueOf(value));
    }
}
