/*
 * Registry mapping the type names used by the web layer to bean classes, with a lazily created
 * shared instance. GetClass resolves a name, and AddMapping adds or replaces entries.
 */
package com.crystal.wallethr.core.web;

import com.crystal.wallethr.core.beans.ErrorJsonModel;
import com.crystal.wallethr.core.beans.FailedLoginModel;
import com.crystal.wallethr.core.beans.HolidayResponse;
import com.crystal.wallethr.core.beans.SuccessJsonDataModel;
import com.crystal.wallethr.core.beans.SuccessJsonModel;
import com.crystal.wallethr.core.beans.SyncResponse;
import com.crystal.wallethr.core.beans.SyncToDateResponse;
import com.crystal.wallethr.core.beans.TaskAttachment;

import java.util.HashMap;

public class BeanFactory {
    private HashMap< String, Class<?>> ClassMap = new HashMap< String, Class<?>> ();

    public BeanFactory() {
        // Keys are lookup names, not always the class's own name: "Response" resolves to
        // HolidayResponse and "PunchAttachmentModel" to TaskAttachment.
        ClassMap.put("SuccessJsonModel", SuccessJsonModel.class);
        ClassMap.put("SuccessJsonDataModel", SuccessJsonDataModel.class);
        ClassMap.put("ErrorJsonModel", ErrorJsonModel.class);
        ClassMap.put("SyncResponse", SyncResponse.class);
        ClassMap.put("Response", HolidayResponse.class);
        ClassMap.put("SyncToDateResponse", SyncToDateResponse.class);
        ClassMap.put("FailedLoginModel", FailedLoginModel.class);
        ClassMap.put("PunchAttachmentModel", TaskAttachment.class);
    }

    public void AddMapping(String str, Class<?> classObj) {
        // An existing key is overwritten, so AddMapping("Response", X) replaces HolidayResponse
        // for later lookups.
        ClassMap.put(str, classObj);
    }

    private static BeanFactory _singleton = null;

    public static BeanFactory getInstance() {
        // Created on the first call; later calls return the same instance, including any mappings
        // added to it.
        if (_singleton == null)
            _singleton = new BeanFactory();
        return _singleton;
    }

    public Class<?> GetClass(String sClassName) {
        // Unknown names throw IllegalArgumentException rather than returning null.
        if (!ClassMap.containsKey(sClassName))
            throw new IllegalArgumentException(sClassName + " is not registered");
        return ClassMap.get(sClassName);
    }


}
