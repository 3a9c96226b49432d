/*
 * Maps push message type strings to handler classes and hands each message to a handler of the
 * matching class. handleMessage looks the type up in a static table filled once when the class
 * loads, gets a handler for that class with the given Context, parses the optional JSON "data"
 * extra, and passes the type, the raw Bundle and the parsed data to processFcm. Types not in the
 * table are dropped before any parsing.
 */
package com.crystal.wallethr.fcm;

import android.content.Context;
import android.os.Bundle;

import com.crystal.wallethr.core.util.ClassHelper;
import com.crystal.wallethr.core.web.JsonParser;
import com.crystal.wallethr.olms.fcm.OlmsFcmMessageHandler;
import com.crystal.wallethr.timeattendance.fcm.DeletionApprovalFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.EventEntryApprovalFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.EventEntryUpdationFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.ExcessTimeApprovalFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.ExcessTimeUpdationFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.FieldPunchApprovalFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.FieldPunchDeletionFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.FieldPunchUpdationFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.MyAttendanceFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.RegularizationApprovalFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.RegularizationUpdationFcmHandler;
import com.crystal.wallethr.timeattendance.fcm.SubAttendanceFcmHandler;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class FCMUtil {
    /**
     * Keys are exact, case-sensitive type strings, since HashMap matches them with equals; several
     * keys share one class, so a handler must branch on the type passed to processFcm.
     */
    private static HashMap<String, Class<? extends FcmMessageHandler>> _Handlers;

    static {
        _Handlers = new HashMap<String, Class<? extends FcmMessageHandler>>();

        // All twelve olms types go to one handler class, which receives the full type string to
        // tell them apart.
        _Handlers.put("olms.myleave", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.subordinateleave", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.mypermission", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.subordinatepermission", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.myonduty", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.subordinateonduty", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.myaggregate", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.subordinateaggregate", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.myregularization", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.subregularization", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.mytimegeoapproval", OlmsFcmMessageHandler.class);
        _Handlers.put("olms.subtimegeoapproval", OlmsFcmMessageHandler.class);

        _Handlers.put("TimeAttendance.EventEntryApproval", EventEntryApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.DeletionApprovalEntry", DeletionApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.EventEntryOrUpdation", EventEntryUpdationFcmHandler.class);
        _Handlers.put("TimeAttendance.SubAttendance", SubAttendanceFcmHandler.class);
        _Handlers.put("TimeAttendance.MyAttendance", MyAttendanceFcmHandler.class);
        _Handlers.put("TimeAttendance.FieldPunchApproval", FieldPunchApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.FieldPunchEntryOrUpdation", FieldPunchUpdationFcmHandler.class);
        _Handlers.put("TimeAttendance.FieldPunchDeletionApprovalEntry", FieldPunchDeletionFcmHandler.class);
        _Handlers.put("TimeAttendance.ExcessTimeApproval", ExcessTimeApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.ExcessTimeEntryOrUpdation", ExcessTimeUpdationFcmHandler.class);
        // DeletionApprovalFcmHandler serves this key as well as the plain and the regularization
        // deletion keys, so three deletion types land in one class.
        _Handlers.put("TimeAttendance.DeletionApprovalExcessTimeEntry", DeletionApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.RegularizationEntryApproval", RegularizationApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.DeletionApprovalRegularizationEntry", DeletionApprovalFcmHandler.class);
        _Handlers.put("TimeAttendance.RegularizationEntryOrUpdation", RegularizationUpdationFcmHandler.class);


    }

    /**
     * Returns null both for an unregistered type and when creating the handler fails; the
     * reflective errors are printed and not rethrown, so callers see only null.
     */
    private static FcmMessageHandler getHandler(Context context, String gcmType) {
        if (_Handlers.containsKey(gcmType)) {
            try {
                // The cast holds because the map only accepts FcmMessageHandler subclasses.
                return (FcmMessageHandler) ClassHelper.getObject(_Handlers.get(gcmType), context);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The handler is looked up first, so unknown types skip the JSON work. A missing, null or
     * empty "data" extra, or text that the parser rejects with an IOException, leaves jsonData
     * null and the handler is still called, so processFcm must accept null; for example, data ""
     * reaches processFcm with jsonData null.
     */
    public static void handleMessage(Context context, String gcmType, Bundle data) {
        FcmMessageHandler handler = getHandler(context, gcmType);
        if (handler == null) return;
        Object jsonData = null;
        if (data.containsKey("data")) {
            String jsonString = data.getString("data");
            if (jsonString != null && jsonString.length() > 0) {
                try {
                    jsonData = new JsonParser().getObject(jsonString);
                } catch (IOException e) {
                }
            }
        }
        handler.processFcm(gcmType, data, jsonData);
    }


}
