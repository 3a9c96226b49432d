/*
 * Turns JSON text from a stream or string into objects by walking a Gson JsonReader token by
 * token. A JSON object names its class in a "__type" or "$type" member. A "Dictionary`2" name
 * yields a string map, and any other name is resolved through the bean factory; later members are
 * written by reflection into fields carrying @SerializedName. Arrays become WebServiceArray
 * instances, bare scalars become String, Boolean, Integer or Double, and an object or array bound
 * to a String field is rebuilt as JSON text. The reader sits in one instance field that every
 * method uses, so an instance parses one document at a time.
 */
package com.crystal.wallethr.core.web;

import android.util.Log;

import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.ObjectPool;
import com.crystal.wallethr.core.web.annotation.DateFormat;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JsonParser {
    private static final String TAG = "JsonParser";

    public static final String TYPE_ASPNET = "__type";
    public static final String TYPE_MVC4 = "$type";

    /**
     * Shared by every parser instance: one SimpleDateFormat per pattern string, built by
     * getFormatter on first use and reused afterwards.
     */
    private static HashMap<String, SimpleDateFormat> FORMATTERS = new HashMap<String, SimpleDateFormat>();
    private HashMap<String, DateFormat> DateAnnotations = new HashMap<String, DateFormat>();
    /**
     * Per-instance cache of field maps keyed by fully qualified class name, filled by
     * getClassType.
     */
    private HashMap<String, ClassType> NameAnnotations = new HashMap<String, ClassType>();

    private BeanFactory beanFactory;

    protected SimpleDateFormat getFormatter(String format) {
        if (FORMATTERS.containsKey(format))
            return FORMATTERS.get(format);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        FORMATTERS.put(format, formatter);

        return formatter;
    }

    public JsonParser() {
        this.beanFactory = BeanFactory.getInstance();
    }

    public JsonParser(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    /**
     * Each public getObject call replaces this reader, and every other method reads from it, so
     * calls on one instance must not interleave.
     */
    public JsonReader jsonParser;

    public Object getObject(InputStream in) throws IOException {
        Object ret;
        jsonParser = new JsonReader(new InputStreamReader(in));
        // Only a top-level object takes the root path, where a "d" member unwraps to its value;
        // arrays, scalars and null go through getElement.
        if (jsonParser.peek() == JsonToken.BEGIN_OBJECT)
            ret = getObject(true);
        else
            ret = getElement();

        return ret;
    }

    public Object getObject(String in) throws IOException {
        Object ret;
        jsonParser = new JsonReader(new StringReader(in));
        if (jsonParser.peek() == JsonToken.BEGIN_OBJECT)
            ret = getObject(true);
        else
            ret = getElement();

        return ret;
    }

    /**
     * Reads the next value of any kind: null is consumed and returned as null, scalars go through
     * getPrimitiveValue, arrays through getArray with no element type, and anything else is read
     * as a non-root object.
     */
    protected Object getElement() throws IOException {
        Object ret = null;
        if (jsonParser.peek() == JsonToken.NULL) {
            jsonParser.nextNull();
            return null;
        }

        if ((jsonParser.peek() == JsonToken.NUMBER) || (jsonParser.peek() == JsonToken.STRING)
                || (jsonParser.peek() == JsonToken.BOOLEAN))
            ret = getPrimitiveValue();
        else if (jsonParser.peek() == JsonToken.BEGIN_ARRAY) {
            ret = getArray();
        } else
            ret = getObject();

        return ret;
    }

    public static class ClassType {
        private HashMap<String, Field> fields;
        private Class<?> kclass;

        public ClassType(Class<?> kclass) {
            this.kclass = kclass;
            this.fields = new HashMap<String, Field>();
            loadClass(this.kclass);
        }

        /**
         * Subclasses are scanned before their superclasses and a name is stored only if absent, so
         * a subclass field wins over a superclass field with the same serialized name; a field
         * whose setAccessible call throws is left out.
         */
        public void loadClass(Class<?> c) {
            Field[] allFields = c.getDeclaredFields();
            for (Field field : allFields) {
                try {
                    field.setAccessible(true);

                    if (field.isAnnotationPresent(SerializedName.class)) {
                        SerializedName sName = field.getAnnotation(SerializedName.class);
                        String name = sName.value();
                        if (!this.fields.containsKey(name))
                            this.fields.put(name, field);
                    }
                } catch (Exception ignored) {
                }
            }
            if (!c.equals(Object.class))
                loadClass(c.getSuperclass());
        }
    }

    /**
     * Builds a ClassType on the first request for a class and returns the cached one afterwards,
     * so field reflection runs once per class per parser instance.
     */
    protected ClassType getClassType(Class<?> kclass) {
        if (NameAnnotations.containsKey(kclass.getName()))
            return NameAnnotations.get(kclass.getName());

        ClassType type = new ClassType(kclass);
        NameAnnotations.put(kclass.getName(), type);

        return type;
    }

    protected Object getObject() throws IOException {
        return getObject(false);
    }

    protected Object getObject(boolean isRoot) throws IOException {
        return getObject(isRoot, null);
    }

    /**
     * fieldType is the declared type of the field being read, or null. One type name may stand for
     * two server classes ("LeaveModel": olms' LeaveModel, and the timesheets' OLMSDetails); the
     * field's own type then says which one is meant.
     */
    protected Object getObject(boolean isRoot, Class<?> fieldType) throws IOException {
        Object ret = null;
        Class<?> kclass = null;
        ClassType ktype = null;
        boolean dictionary = false;

        // The caller must be positioned at BEGIN_OBJECT; this consumes the opening brace.
        jsonParser.beginObject();
        String name;
        while (jsonParser.hasNext()) {
            name = jsonParser.nextName();

            // At the root, a "d" member replaces the whole result with its own value, and the
            // method returns before the closing brace is consumed.
            if ((isRoot) && (name.equals("d")))
                return getElement();

            // Until a type member is read there is no target object, so no field can be set yet.
            if (kclass == null) {
                // look for type
                if ((name.equals(TYPE_ASPNET)) || (name.equals(TYPE_MVC4))) {
                    // find the server class
                    String serverKClass = jsonParser.nextString();
                    // The name is compared ignoring case; a match turns the object into a string
                    // map whose later members are stored by name instead of into fields.
                    if (serverKClass.equalsIgnoreCase("Dictionary`2")) {
                        kclass = HashMap.class;
                        ret = (Object) (new HashMap<String, String>());
                        dictionary = true;
                    } else {
                        kclass = beanFactory.GetClass(serverKClass);
                        // If the resolved class cannot be assigned to the declared field type and
                        // that type is a class rather than an interface, the field type is filled
                        // instead.
                        if (fieldType != null && !fieldType.isAssignableFrom(kclass) && !fieldType.isInterface())
                            kclass = fieldType;
                        ktype = getClassType(kclass);
                    }

                    try {
                        // The instance comes from the class's object pool when it yields one, else
                        // from ClassHelper; in the dictionary case this replaces the map made
                        // above. Any failure ends parsing with a RuntimeException.
                        ret = ObjectPool.getPool(kclass).get();
                        if (ret == null)
                            ret = ClassHelper.getObject(kclass);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // The type member's value was consumed above, so the loop moves on to the next
                // member.
                continue;
            }

            // look for field with the name
            if (dictionary) {
                Map<String, String> dict = (Map<String, String>) ret;
                if (jsonParser.peek() == JsonToken.NULL) {
                    jsonParser.nextNull();
                    dict.put(name, null);
                    continue;
                }

                // Dictionary values are read with nextString, so a number is stored as its text.
                String value = jsonParser.nextString();
                dict.put(name, value);
                continue;
            }

            // A member with no matching @SerializedName field is skipped whole, nested content
            // included.
            Field field = ktype.fields.get(name);
            if (field == null) {
                jsonParser.skipValue();
                continue;
            }

            if (jsonParser.peek() == JsonToken.NULL) {
                jsonParser.nextNull();
                // JSON null is written as null; for a primitive field Field.set throws, and
                // setField rethrows that as a RuntimeException.
                setField(field, ret, null);
                continue;
            }

            if ((jsonParser.peek() == JsonToken.NUMBER) || (jsonParser.peek() == JsonToken.STRING)
                    || (jsonParser.peek() == JsonToken.BOOLEAN))
                setPrimitiveValue(field, ret);
            else {
                // A String field that receives an object or array gets that value back as JSON
                // text built by readJSON, not as a parsed object.
                if (field.getType().getName().equals(String.class.getName())) {
                    StringBuilder sb = new StringBuilder();
                    readJSON(sb);
                    setField(field, ret, sb.toString());
                } else if (jsonParser.peek() == JsonToken.BEGIN_ARRAY) {
                    // The field's List element class is passed so objects inside the array can
                    // fall back to it, as a nested field does.
                    setField(field, ret, getArray(elementType(field)));
                } else
                    setField(field, ret, getObject(false, field.getType()));
            }
        }
        // Consumes the closing brace so the reader ends up after this object.
        jsonParser.endObject();

        return ret;
    }

    /**
     * Copies the next object or array into sb as JSON text, recursing for nested containers. In
     * arrays a comma comes before every element after the first; in objects a comma comes before
     * every name after the first, and names and strings are quoted as read. Example:
     * [1,{"a":true}] yields "[", then "1", then a comma and the nested "{"a":true}", then "]".
     */
    protected void readJSON(StringBuilder sb) throws IOException {
        JsonToken endAt = null;
        boolean doNeedComma = false;
        if (jsonParser.peek() == JsonToken.BEGIN_OBJECT) {
            sb.append("{");
            endAt = JsonToken.END_OBJECT;
            jsonParser.beginObject();
        } else if (jsonParser.peek() == JsonToken.BEGIN_ARRAY) {
            sb.append("[");
            endAt = JsonToken.END_ARRAY;
            doNeedComma = true;
            jsonParser.beginArray();
        }

        if (endAt != null) {
            JsonToken currentToken = null;
            boolean isNextNeedComma = false;
            while (jsonParser.peek() != endAt) {
                currentToken = jsonParser.peek();
                if (doNeedComma && isNextNeedComma)
                    sb.append(",");

                switch (currentToken) {
                    case BEGIN_OBJECT:
                    case BEGIN_ARRAY:
                        readJSON(sb);
                        break;
                    case END_OBJECT:
                        break;
                    case END_ARRAY:
                        break;
                    case END_DOCUMENT:
                        break;
                    case NAME:
                        if (isNextNeedComma)
                            sb.append(",");
                        sb.append("\"");
                        sb.append(jsonParser.nextName());
                        sb.append("\":");
                        isNextNeedComma = true;
                        break;
                    case NULL:
                        jsonParser.nextNull();
                        sb.append("null");
                        break;
                    case STRING:
                        sb.append("\"");
                        sb.append(jsonParser.nextString());
                        sb.append("\"");
                        break;
                    case NUMBER:
                        sb.append(jsonParser.nextString());
                        break;
                    case BOOLEAN:
                        sb.append(jsonParser.nextBoolean());
                        break;
                    default:
                        break;
                }

                if (doNeedComma)
                    isNextNeedComma = true;
            }
        }

        // The closing token is consumed only here, which is why the switch leaves the END cases
        // alone.
        if (jsonParser.peek() == JsonToken.END_OBJECT) {
            sb.append("}");
            jsonParser.endObject();
        } else if (jsonParser.peek() == JsonToken.END_ARRAY) {
            sb.append("]");
            jsonParser.endArray();
        }
    }

    /**
     * Reads one scalar and stores it in field, converting by the field's type: Date, UUID, String,
     * Boolean, and the numeric wrappers and primitives. Returns true once a value is stored. When
     * no branch matches, or an exception reaches the outer handler, the pending value is skipped
     * and false is returned.
     */
    protected boolean setPrimitiveValue(Field field, Object owner) throws IOException {
        try {
            if (field.getType().getName().equals(Date.class.getName())) {
                DateFormat df = null;
                // The key joins the declaring class name and the field name, so same-named fields
                // of different classes keep separate entries.
                String key = field.getDeclaringClass().getName() + "." + field.getName();
                if (DateAnnotations.containsKey(key))
                    df = DateAnnotations.get(key);
                else {
                    df = field.getAnnotation(DateFormat.class);
                    DateAnnotations.put(key, df);
                }

                String dateFormat = jsonParser.nextString();
                try {
                    Date date = null;
                    // Without @DateFormat the text goes to DateTimeHelper.getISODate; with it, the
                    // annotation's pattern is parsed through the shared formatter cache.
                    if (df == null) {
                        date = DateTimeHelper.getISODate(dateFormat);
                        return setField(field, owner, date);
                    }

                    SimpleDateFormat formatter = getFormatter(df.format());
                    date = formatter.parse(dateFormat);

                    return setField(field, owner, date);
                } catch (Exception pe) {
                    Log.e(TAG, "Date format wrong: " + pe);
                    return false;
                }
            }

            if (field.getType().getName().equals(UUID.class.getName())) {
                if (jsonParser.peek() == JsonToken.NULL) {
                    jsonParser.nextNull();
                    return setField(field, owner, null);
                }

                String s = jsonParser.nextString();
                try {
                    UUID id = UUID.fromString(s);
                    return setField(field, owner, id);
                } catch (Exception ignored) {
                    return false;
                }
            }

            if (field.getType().getName().equals(String.class.getName())) {
                return setField(field, owner, jsonParser.nextString());
            }

            if (field.getType().getName().equals(Boolean.class.getName())
                    || field.getType().getName().equals(boolean.class.getName())) {
                // A JSON boolean is taken as is; any other non-null token is read as text, and
                // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
                // become false.
                if (jsonParser.peek() == JsonToken.BOOLEAN) {
                    return setField(field, owner, jsonParser.nextBoolean());
                } else if (jsonParser.peek() != JsonToken.NULL) {
                    // supposed to be a String.
                    String boolVal = "";
                    boolVal = jsonParser.nextString();
                    return setField(field, owner, Boolean.valueOf(boolVal));
                }
            }

            // Numbers are converted only for the types below; any other field type falls through
            // to skipValue. Short and byte are read as int and narrowed by cast, so 300 in a byte
            // field becomes 44.
            if (jsonParser.peek() == JsonToken.NUMBER) {
                if (field.getType().getName().equals(Integer.class.getName())
                        || field.getType().getName().equals(int.class.getName()))
                    return setField(field, owner, jsonParser.nextInt());

                if (field.getType().getName().equals(Float.class.getName())
                        || field.getType().getName().equals(float.class.getName()))
                    return setField(field, owner, (float) jsonParser.nextDouble());

                if (field.getType().getName().equals(Double.class.getName())
                        || field.getType().getName().equals(double.class.getName()))
                    return setField(field, owner, jsonParser.nextDouble());

                if (field.getType().getName().equals(Long.class.getName())
                        || field.getType().getName().equals(long.class.getName()))
                    return setField(field, owner, jsonParser.nextLong());

                if (field.getType().getName().equals(Short.class.getName())
                        || field.getType().getName().equals(short.class.getName()))
                    return setField(field, owner, (short) jsonParser.nextInt());

                if (field.getType().getName().equals(Byte.class.getName())
                        || field.getType().getName().equals(byte.class.getName()))
                    return setField(field, owner, (byte) jsonParser.nextInt());
            }

        } catch (Exception iae) {
            Log.e("Exception", iae.getMessage());
        }
        jsonParser.skipValue();
        return false;
    }

    /**
     * A number whose value survives a cast to int comes back as Integer: 42.0 gives 42, while 42.5
     * stays a Double, and 3000000000 stays a Double because the cast saturates. Other tokens or a
     * read error give null.
     */
    protected Object getPrimitiveValue() {
        try {
            if (jsonParser.peek() == JsonToken.STRING) {
                return jsonParser.nextString();
            } else if (jsonParser.peek() == JsonToken.BOOLEAN) {
                return jsonParser.nextBoolean();
            } else if (jsonParser.peek() == JsonToken.NUMBER) {
                double value = jsonParser.nextDouble();
                int ivalue = (int) value;
                if (((double) ivalue) == value)
                    return ivalue;
                return value;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Every reflection failure, such as a type mismatch or null into a primitive, is rethrown
     * unchecked, so any call that returns yields true.
     */
    protected boolean setField(Field field, Object owner, Object value) {
        try {
            field.set(owner, value);
            return true;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected Object getArray() throws IOException {
        return getArray(null);
    }

    /** The element class of a List<X> field, or null. */
    private static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        // Only a first type argument that is a plain class counts; a non-generic field, a wildcard
        // or a nested generic such as List<List<X>> gives null.
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class)
            return (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        return null;
    }

    /**
     * Elements are added in order; objects get elementType as their fallback class, while arrays
     * and scalars go through getElement, so nested arrays lose the element type.
     */
    protected Object getArray(Class<?> elementType) throws IOException {
        WebServiceArray ret = new WebServiceArray();
        jsonParser.beginArray();

        while (jsonParser.hasNext()) {
            Object element = jsonParser.peek() == JsonToken.BEGIN_OBJECT ? getObject(false, elementType) : getElement();
            ret.add(element);
        }

        jsonParser.endArray();

        return ret;
    }
}
