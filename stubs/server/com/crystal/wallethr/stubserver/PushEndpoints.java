// Part of the stand-in WalletHR server: push and background sync. It answers the two sync-delete
// calls from the delete records it holds (list "syncDeletes" of stubs/data/push.json, and those
// recorded when the server removes a row), and composes the push messages the server sends to a
// device (GcmType plus the row as gzip + Base64 JSON), which a test hands to the app's
// FirebaseMessagingService as the Firebase host would. Token registration, the audit log and the
// log upload are served by StartEndpoints.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class PushEndpoints implements StubServer.Endpoints {

    public static final String DELETES = "syncDeletes";
    public static final String PUSHES = "pushesSent";
    /** The form of SyncDate in the app's sync-delete request (DateTimeHelper.ISO_FORMAT). */
    private static final String REQUEST_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private static final String[] INTERNAL_FIELDS = {"DeletedOn"};

    @Override
    public void register(StubServer s) {
        // Each call answers the records of one namespace ("Wallet.Menus", "TimeOffice.ApiMyLeave")
        // in its own bean type, recorded since the sync date the app sends.
        s.on("Api/WalletSyncDelete", call -> deletes(s, call, "Wallet", "ApiWalletSyncDelete"));
        s.on("Api/TimeOfficeSyncDelete", call -> deletes(s, call, "TimeOffice", "ApiTOSyncDelete"));
    }

    private static JsonObject deletes(StubServer s, StubServer.Call call, String namespace, String rowType) {
        JsonObject me = s.store().first("associates", "UserName", call.user);
        Date since;
        try {
            String given = call.str("SyncDate");
            since = given == null ? new Date(0) : new SimpleDateFormat(REQUEST_DATE).parse(given);
        } catch (ParseException e) {
            return StubServer.error("Invalid sync date: " + call.str("SyncDate"));
        }
        int companyId = me.get("CompanyId").getAsInt(), associateId = me.get("AssociateId").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.store().list(DELETES)) {
            String table = d.get("TableName").getAsString();
            if (!table.toLowerCase().startsWith(namespace.toLowerCase() + ".")) continue;
            if (d.get("CompanyId").getAsInt() != companyId) continue;
            // A record for one associate (a manager who lost a subordinate) goes to that associate only.
            JsonElement owner = d.get("AssociateId");
            if (owner != null && !owner.isJsonNull() && owner.getAsInt() != associateId) continue;
            // Same second counts too: the server's times have no milliseconds.
            if (date(d.get("DeletedOn").getAsString()).getTime() < since.getTime() / 1000 * 1000) continue;
            JsonObject row = d.deepCopy();
            for (String f : INTERNAL_FIELDS) row.remove(f);
            // The app reads AssociateId as a number (only UniqueId and IntId may be null): a
            // record for the whole company goes out with 0.
            if (owner == null || owner.isJsonNull()) row.addProperty("AssociateId", 0);
            rows.add(row);
        }
        return StubServer.syncResponse(rowType, rows);
    }

    private static Date date(String value) {
        try {
            return new SimpleDateFormat(Store.DATE_TIME).parse(value);
        } catch (ParseException e) {
            throw new IllegalStateException("Bad DeletedOn " + value, e);
        }
    }

    /**
     * Records that the server removed a row ("Namespace.Table"), keyed by its int id or its unique
     * id; associateId names the one associate whose device held it, or null for everyone of the company.
     */
    public static JsonObject recordDelete(StubServer s, String tableName, int companyId, Integer associateId,
                                          Integer intId, String uniqueId) {
        JsonObject d = new JsonObject();
        d.addProperty("CompanyId", companyId);
        d.addProperty("AssociateId", associateId);
        d.addProperty("UniqueId", uniqueId);
        d.addProperty("IntId", intId);
        d.addProperty("TableName", tableName);
        d.addProperty("DeletedOn", Store.now());
        return s.store().add(DELETES, d);
    }

    /** HR takes an associate away from their manager: the manager's device drops the subordinate. */
    public static void unassignSubordinate(StubServer s, int associateId) {
        JsonObject a = s.store().first("associates", "AssociateId", associateId);
        JsonElement manager = a.get("ManagerId");
        a.add("ManagerId", null);
        if (manager != null && !manager.isJsonNull())
            recordDelete(s, "Wallet.MySubordinate", a.get("CompanyId").getAsInt(), manager.getAsInt(), associateId, null);
    }

    /**
     * HR deletes a row with a unique id from a list the app syncs (an announcement, a menu): it
     * leaves the server, and every device of its company drops it from that table.
     */
    public static void deleteRow(StubServer s, String list, String id, String tableName) {
        JsonObject row = s.store().first(list, "Id", id);
        s.store().remove(list, "Id", id);
        recordDelete(s, tableName, row.get("CompanyId").getAsInt(), null, null, id);
    }

    /**
     * The data of a push message to a user's device: its GcmType ("Section.Key#detail") and, when
     * a row goes with it, the row with its bean's "$type" as gzip + Base64 JSON. Kept in "pushesSent".
     */
    public static Map<String, String> message(StubServer s, String user, String gcmType, String rowType, JsonObject row) {
        Map<String, String> data = new HashMap<>();
        data.put("GcmType", gcmType);
        if (row != null) data.put("data", compress(StubServer.typed(rowType, row).toString()));
        JsonObject sent = new JsonObject();
        sent.addProperty("UserName", user);
        sent.addProperty("GcmType", gcmType);
        sent.addProperty("SentOn", Store.now());
        s.store().add(PUSHES, sent);
        return data;
    }

    private static String compress(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
