/*
 * Builds a JSONObject, or a subclass of it, from alternating key and value arguments.
 */
package com.crystal.wallethr.core.web;

import com.crystal.wallethr.core.util.ClassHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWebObject extends JSONObject {
    public static JsonWebObject constructObject(Object... obj) {
        return constructObject(JsonWebObject.class, obj);
    }

    /**
     * Arguments are read in pairs: ("id", 5, "name", "x") puts id=5 and name="x". A non-String key
     * throws IllegalArgumentException naming its index. An odd trailing argument is ignored
     * because the loop stops before length minus one.
     */
    public static JsonWebObject constructObject(Class<? extends JsonWebObject> kclass, Object... obj) {
        JsonWebObject wo = null;
        try {
            // Instance creation goes through ClassHelper, and any failure becomes a
            // RuntimeException.
            wo = (JsonWebObject) ClassHelper.getObject(kclass);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if ((obj != null) && (obj.length > 0)) {
            for (int i = 0; i < (obj.length - 1); i += 2) {
                if (!(obj[i] instanceof String))
                    throw new IllegalArgumentException("Argument at " + i + " must be a String");
                try {
                    wo.put((String) obj[i], obj[i + 1]);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return wo;
    }


}
