/*
 * Maps field type key strings to a display name and the class that implements that field.
 * getFieldType builds its lookup map on the first call and returns null for an unknown key.
 */
package com.crystal.wallethr.timeattendance.fields;

import java.util.HashMap;

public enum FieldType {

    CHECKBOX("Checkbox", "Checkbox", CheckboxField.class),
    ASSOCIATE("Associate", "Associate", AssociateField.class),
    UPLOAD("Upload", "Upload", UploadField.class);


    private String Key;
    private String DisplayName;
    private Class<?> ClassName;

    /**
     * For the three current constants the key and display name are the same string.
     */
    FieldType(String s, String attachment, Class<?> span) {
        Key = s;
        DisplayName = attachment;
        ClassName = span;
    }

    public String getKey() {
        return Key;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public Class<?> getClassName() {
        return ClassName;
    }

    /**
     * Filled on the first getFieldType call.
     */
    private static HashMap<String, FieldType> Map = null;

    public static FieldType getFieldType(String key) {
        if (Map == null) {
            Map = new HashMap<String, FieldType>();
            for (FieldType type : values()) {
                Map.put(type.Key, type);
            }
        }

        if (Map.containsKey(key)) {
            return Map.get(key);
        } else {
            return null;
        }
    }

}
