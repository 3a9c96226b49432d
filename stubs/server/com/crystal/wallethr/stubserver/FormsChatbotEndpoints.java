// Stand-in for the HR server's calls of the forms, chatbot and HR event entry part (not the real
// server): HR event entry under Modules/TimeAttendance/HREntry, seeded from stubs/data/forms.json.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FormsChatbotEndpoints implements StubServer.Endpoints {

    static final String HR = "Modules/TimeAttendance/HREntry/";
    /** The day types' names by the number the app posts. */
    private static final String[] DAY_TYPES = {"", "First Half", "Full Day", "Second Half"};

    @Override
    public void register(StubServer s) {
        Store store = s.store();

        // Associates HR may enter events for, searched by name or code, ten to a page.
        s.on(HR + "EmployeeSelect2", call -> {
            String q = call.param("q") == null ? "" : call.param("q").toLowerCase();
            int page = call.integer("page", 1);
            JsonArray out = new JsonArray();
            List<JsonObject> found = store.where("associates", a -> (a.get("AssociateName").getAsString() + " "
                    + a.get("AssociateCode").getAsString()).toLowerCase().contains(q));
            for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
                JsonObject a = found.get(i), o = new JsonObject();
                o.add("AssociateID", a.get("AssociateId"));
                o.add("AssociateCode", a.get("AssociateCode"));
                o.add("AssociateName", a.get("AssociateName"));
                o.add("Designation", a.get("Designation"));
                o.addProperty("TermStatus", "");
                out.add(o);
            }
            return out;
        });

        s.on(HR + "GetEventTypes", call -> data(Store.array(store.list("hrEventTypes"))));

        s.on(HR + "GetEventGrid", call -> {
            String associate = call.param("AssociateId"), category = call.param("EventCategoryId");
            JsonArray out = new JsonArray();
            for (JsonObject e : store.where("hrEvents", e -> e.get("AssociateId").getAsString().equals(associate))) {
                JsonObject type = store.first("hrEventTypes", "id", e.get("EventTypeId").getAsString());
                if (type != null && type.get("EventCategoryId").getAsString().equals(category)) out.add(e);
            }
            return data(out);
        });

        s.on(HR + "ReadEventBalance", call -> {
            JsonObject type = store.first("hrEventTypes", "id", call.param("EventTypeId"));
            JsonObject data = new JsonObject();
            data.addProperty("ShowIncludingWeekOff", type != null && type.get("AllowWeekOffSelection").getAsBoolean());
            data.addProperty("ShowIncludingHoliday", type != null && type.get("AllowHolidaySelection").getAsBoolean());
            data.addProperty("ShiftStart", "2024-01-01T09:00:00");
            data.addProperty("ShiftEnd", "2024-01-01T18:00:00");
            JsonArray balances = new JsonArray();
            if (type != null && type.get("HasBalance").getAsBoolean()) {
                double used = 0;
                for (JsonObject e : store.where("hrEvents", e -> e.get("AssociateId").getAsString().equals(call.param("AssociateId"))
                        && e.get("EventTypeId").getAsString().equals(type.get("id").getAsString()) && e.get("Status").getAsInt() < 99))
                    used += e.get("Days").getAsDouble();
                JsonObject b = new JsonObject();
                b.addProperty("FromDate", "2024-01-01T00:00:00");
                b.addProperty("ToDate", "2024-12-31T00:00:00");
                b.add("OpeningDays", type.get("Opening"));
                b.addProperty("UsedDays", used);
                b.addProperty("BalanceDays", type.get("Opening").getAsDouble() - used);
                balances.add(b);
                data.add("BalanceTotal", b);
            }
            data.add("Balances", balances);
            return data(data);
        });

        // An entry: refused when it overlaps one of the associate's live events, else stored pending.
        s.on(HR + "Entry", call -> {
            JsonObject body = call.body;
            JsonObject type = store.first("hrEventTypes", "id", body.get("EventTypeId").getAsString());
            String associate = body.get("AssociateId").getAsString();
            JsonObject reply = new JsonObject();
            if (type == null) {
                reply.addProperty("Success", false);
                reply.addProperty("error", "Unknown event type");
                return data(reply);
            }
            boolean hourly = body.get("IsHourly").getAsBoolean();
            String from = hourly ? body.get("EntryDate").getAsString() : body.get("FromDate").getAsString();
            String to = hourly ? from : body.get("ToDate").getAsString();
            for (JsonObject e : store.where("hrEvents", e -> e.get("AssociateId").getAsString().equals(associate) && e.get("Status").getAsInt() < 99))
                if (from.compareTo(e.get("ToDate").getAsString()) <= 0 && to.compareTo(e.get("FromDate").getAsString()) >= 0) {
                    reply.addProperty("Success", false);
                    reply.addProperty("error", "An event already exists on these dates");
                    return data(reply);
                }
            SimpleDateFormat f = new SimpleDateFormat(Store.DATE_TIME);
            JsonObject row = new JsonObject();
            row.addProperty("Id", store.nextId("hrEvents", "Id"));
            row.addProperty("AssociateId", Integer.parseInt(associate));
            row.add("EventTypeId", type.get("id"));
            row.add("EventTypeName", type.get("text"));
            JsonObject hr = StartEndpoints.me(s, call);
            row.add("EntryBy", hr.get("AssociateName"));
            row.addProperty("EntryMode", "Mobile");
            row.addProperty("Status", 0);
            row.addProperty("StatusName", "Pending");
            row.addProperty("AppliedDate", Store.now());
            row.addProperty("OrderedDate", Store.now());
            row.addProperty("FromDate", from);
            row.addProperty("ToDate", to);
            row.addProperty("IsEventHourly", hourly);
            if (hourly) {
                row.add("FromDateTime", body.get("FromDateTime"));
                row.add("ToDateTime", body.get("ToDateTime"));
                row.addProperty("EntryDate", from);
                long mins = (f.parse(body.get("ToDateTime").getAsString()).getTime() - f.parse(body.get("FromDateTime").getAsString()).getTime()) / 60000;
                row.addProperty("Minutes", String.valueOf(mins));
                row.addProperty("Days", 0);
            } else {
                double days = TimeAttendanceEndpoints.days(f.parse(from), f.parse(to), body.get("FromDayType").getAsInt(), body.get("ToDayType").getAsInt());
                row.addProperty("Days", days);
                row.addProperty("FromDayTypeName", DAY_TYPES[body.get("FromDayType").getAsInt()]);
                row.addProperty("ToDayTypeName", DAY_TYPES[body.get("ToDayType").getAsInt()]);
            }
            row.add("Reason", body.get("Reason"));
            JsonObject manager = managerOf(store, associate);
            row.addProperty("ApprovalPendingWith", manager == null ? "" : manager.get("AssociateName").getAsString());
            row.addProperty("AllowEventCancel", type.get("CanCancel").getAsBoolean());
            row.addProperty("AllowEventDelete", type.get("CanDelete").getAsBoolean());
            row.add("FormId", body.has("FormId") ? body.get("FormId") : type.get("FormId"));
            if (body.has("FormData")) row.add("FormData", body.get("FormData"));
            JsonArray history = new JsonArray();
            history.add(step(Store.now(), hr.get("AssociateName").getAsString(), "Applied"));
            row.add("History", history);
            store.add("hrEvents", row);
            reply.addProperty("Success", true);
            reply.addProperty("msg", "Event entry saved successfully");
            return data(reply);
        });

        s.on(HR + "EventRequestedCancel", call -> change(s, call, "Cancelled", 999));
        s.on(HR + "EventRequestedDelete", call -> {
            JsonObject e = store.first("hrEvents", "Id", call.param("Id"));
            if (e == null) return StubServer.error("The event was not found");
            store.remove("hrEvents", "Id", call.param("Id"));
            return StubServer.success("Event deleted successfully");
        });
        s.on(HR + "DeleteByHR", call -> {
            JsonObject e = store.first("hrEvents", "Id", call.param("id"));
            if (e == null || e.get("Status").getAsInt() < 99) return StubServer.error("Only rejected or cancelled events can be deleted");
            store.remove("hrEvents", "Id", call.param("id"));
            return StubServer.success("Event deleted successfully");
        });

        s.on(HR + "ShowEventPendingStatus", call -> {
            JsonObject e = store.first("hrEvents", "Id", call.param("Id"));
            JsonArray out = new JsonArray();
            if (e != null && e.get("Status").getAsInt() == 0)
                out.add(step(Store.now(), e.get("ApprovalPendingWith").getAsString(), "Pending"));
            return data(out);
        });
        s.on(HR + "ShowEventApprovalStatus", call -> {
            JsonObject e = store.first("hrEvents", "Id", call.param("Id"));
            return data(e == null || !e.has("History") ? new JsonArray() : e.getAsJsonArray("History"));
        });

        s.on(HR + "GetData", call -> {
            JsonObject e = store.first("hrEvents", "Id", call.param("EntryId"));
            JsonArray values = e == null || !e.has("FormData") ? new JsonArray() : e.getAsJsonArray("FormData");
            return data(values);
        });

        s.on(HR + "UploadAttachments", call -> {
            JsonObject o = new JsonObject();
            String name = multipartName(new String(call.raw, java.nio.charset.StandardCharsets.ISO_8859_1));
            o.addProperty("FileName", name);
            o.addProperty("SaveName", System.currentTimeMillis() + "_" + name);
            store.add("hrUploads", o.deepCopy());
            return o;
        });
    }

    private static JsonObject change(StubServer s, StubServer.Call call, String statusName, int status) {
        JsonObject e = s.store().first("hrEvents", "Id", call.param("Id"));
        if (e == null) return StubServer.error("The event was not found");
        if (e.get("Status").getAsInt() >= 99) return StubServer.error("The event is already " + e.get("StatusName").getAsString());
        e.addProperty("Status", status);
        e.addProperty("StatusName", statusName);
        e.addProperty("IsCancelledOrRejected", true);
        e.addProperty("ApprovalPendingWith", "");
        e.addProperty("CancelRemark", call.param("CancelRemark"));
        e.getAsJsonArray("History").add(step(Store.now(), StartEndpoints.me(s, call).get("AssociateName").getAsString(), statusName));
        return StubServer.success("Event cancelled successfully");
    }

    private static JsonObject managerOf(Store store, String associateId) {
        JsonObject a = store.first("associates", "AssociateId", Integer.parseInt(associateId));
        return a == null || !a.has("ManagerId") ? null : store.first("associates", "AssociateId", a.get("ManagerId").getAsInt());
    }

    private static JsonObject step(String date, String by, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("Date", date);
        o.addProperty("By", by);
        o.addProperty("StatusName", status);
        return o;
    }

    private static String multipartName(String body) {
        int i = body.indexOf("filename=\"");
        return i < 0 ? "attachment" : body.substring(i + 10, body.indexOf('"', i + 10));
    }

    private static JsonObject data(JsonElement data) {
        return StubServer.successData("", data);
    }
}
