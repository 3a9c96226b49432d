// Part of the stand-in WalletHR server: the attendance validation calls
// (Modules/TimeAttendance/AttendanceProcessGroup), registered by PayrollEndpoints. Each payroll
// associate's day of attendanceDays (a day of the month, any month) is checked against its shift:
// "Late In" when the first punch is past the shift start and its grace, "Missing Out Punch" when
// the day has no out punch. A correction (regularize, shift change, event) is kept in
// validationCorrections and clears the day from its group when it mends the fault; revert drops it.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ValidationEndpoints implements StubServer.Endpoints {

    private static final String GROUP = "Modules/TimeAttendance/AttendanceProcessGroup/";
    static final String LATE_IN = "3b0f4d0e-6c1a-4d57-9a51-6f2a0c7d1e01", MISSING_OUT = "3b0f4d0e-6c1a-4d57-9a51-6f2a0c7d1e02";
    static final String REGULARIZE = "753c7afa-c873-4a1d-a175-0abf7eef5371", CHANGE_SHIFT = "5e12cbba-454e-4aa1-8111-cdaf2f8cecaa",
            APPLY_EVENT = "0fe83af2-8a3d-4a32-93c9-525890cf5843";
    private static final String ASSOCIATE_ID = "A-357594db-1888-4b84-8d3c-b676c9bc03ae", RULE_ERROR = "A-957fc0c6-ac7a-4569-99b8-0305bb750ac1";
    private static final int GRACE_MINUTES = 10;

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store();
        s.on(GROUP + "GetAttriputes", call -> {
            JsonObject data = new JsonObject();
            data.add("lstMultiAttributeValues", PayrollEndpoints.idText(store.list("payGroups"), "PayGroupId", "Name"));
            data.addProperty("CalendarStartDate", 1);
            data.addProperty("AttendanceProcessAttribute", "Pay Group");
            return StubServer.successData("", data);
        });
        s.on(GROUP + "CreateAttributeFilterModel", call -> {
            JsonObject data = new JsonObject(), settings = new JsonObject();
            for (int i = 1; i <= 5; i++) settings.addProperty("ElementExistId" + i, "");
            data.add("Columns", new JsonObject());
            data.add("AttributeSettings", settings);
            data.add("AssociateIds", ids(""));
            data.add("FilterItems", new JsonArray());
            return StubServer.successData("", data);
        });
        // The associates of the chosen pay groups ("1,2"), or of every pay group when none is chosen.
        s.on(GROUP + "GetFilteredAssociates", call -> {
            JsonObject data = new JsonObject();
            data.add("AssociateIds", ids(call.body.getAsJsonObject("model").get("AttendanceProcessAttributeValues").getAsString()));
            return StubServer.successData("", data);
        });
        s.on(GROUP + "GetAssociateSelect2", call -> {
            String q = call.param("q") == null ? "" : call.param("q").toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonObject a : people())
                if ((a.get("AssociateName").getAsString() + " " + a.get("AssociateCode").getAsString()).toLowerCase().contains(q)) {
                    JsonObject o = new JsonObject();
                    o.add("AssociateID", a.get("AssociateId"));
                    o.add("AssociateCode", a.get("AssociateCode"));
                    o.add("AssociateName", a.get("AssociateName"));
                    o.add("Designation", a.get("Designation"));
                    o.addProperty("TermStatus", "");
                    rows.add(o);
                }
            return call.integer("page", 1) > 1 ? new JsonArray() : rows;
        });
        // Each date checked at once: its summary of groups, "Completed" or "No records found".
        s.on(GROUP + "ProcessForDates", call -> {
            JsonObject model = call.body.has("model") ? call.body.getAsJsonObject("model") : call.body;
            List<Integer> who = associates(model.get("AssociateIds"));
            JsonArray rows = new JsonArray();
            for (JsonElement d : call.body.getAsJsonArray("Dates")) {
                JsonObject o = new JsonObject();
                o.addProperty("Date", day(d.getAsString()) + "T00:00:00");
                o.add("Summary", summary(who, day(d.getAsString())));
                rows.add(o);
            }
            return StubServer.successData("", rows);
        });
        s.on(GROUP + "ClearTask", call -> StubServer.successData("Task cleared", new JsonObject()));
        s.on(GROUP + "GetShiftSelect2", call -> PayrollEndpoints.idText(store.list("validationShifts"), "Id", "Name"));
        s.on(GROUP + "GetEmployeeGrid", call -> employeeGrid(call.body.getAsJsonObject("model")));
        s.on(GROUP + "SubmitEmployeeGrid", this::submitCorrections);
        s.on(GROUP + "GetValidationTaskStatus", call -> taskStatus(call, "TotalFailedCorrections"));
        s.on(GROUP + "GetCorrectionData", call -> {
            JsonObject task = store.first("validationTasks", "TaskId", call.param("TaskId"));
            if (task == null) return StubServer.error("No such task");
            JsonObject data = new JsonObject();
            data.add("Rows", task.get("Errors"));
            return StubServer.successData("", data);
        });
        s.on(GROUP + "ClearCorrectionTask", call -> clearTask(call));
        s.on(GROUP + "GetRevertData", call -> revertData(call.body));
        s.on(GROUP + "RevertProcessData", this::revert);
        s.on(GROUP + "GetRevertTaskStatus", call -> taskStatus(call, "TotalFailedReverts"));
        s.on(GROUP + "ClearRevertTask", call -> clearTask(call));
    }

    // ---- attendance and its faults ----------------------------------------------------------

    private List<JsonObject> people() {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.list("payAssociates")) found.add(store.first("associates", "AssociateId", p.get("AssociateId").getAsInt()));
        return found;
    }

    private JsonArray ids(String payGroups) {
        JsonArray a = new JsonArray();
        List<String> groups = java.util.Arrays.asList(payGroups.split(","));
        for (JsonObject p : store.list("payAssociates"))
            if (payGroups.isEmpty() || groups.contains(p.get("PayGroupId").getAsString())) a.add(p.get("AssociateId"));
        return a;
    }

    private static List<Integer> associates(JsonElement ids) {
        List<Integer> found = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) found.add(e.getAsInt());
        return found;
    }

    /** "2025-01-03" of "2025-01-03" or "2025-01-03T00:00:00". */
    private static String day(String date) {
        return date.substring(0, 10);
    }

    private JsonObject attendance(int associateId, String date) {
        int dayOfMonth = Integer.parseInt(date.substring(8, 10));
        List<JsonObject> found = store.where("attendanceDays", r -> r.get("AssociateId").getAsInt() == associateId && r.get("Day").getAsInt() == dayOfMonth);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> corrections(int associateId, String date) {
        return store.where("validationCorrections", c -> c.get("AssociateId").getAsInt() == associateId && c.get("Date").getAsString().equals(date));
    }

    private JsonObject shift(int associateId, String date) {
        String id = "1";
        for (JsonObject c : corrections(associateId, date)) if (c.has("ShiftId")) id = c.get("ShiftId").getAsString();
        return store.first("validationShifts", "Id", id);
    }

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /** Whether the day of the associate still falls in the group: its fault is there and no correction mends it. */
    private boolean inGroup(int associateId, String date, String group) {
        JsonObject day = attendance(associateId, date);
        if (day == null) return false;
        for (JsonObject c : corrections(associateId, date))
            if (c.get("GroupingId").getAsString().equals(group) && !c.has("ShiftId")) return false;
        if (LATE_IN.equals(group))
            return !day.get("In").isJsonNull() && minutes(day.get("In").getAsString()) > minutes(shift(associateId, date).get("Start").getAsString()) + GRACE_MINUTES;
        return day.get("Out").isJsonNull();
    }

    private JsonArray summary(List<Integer> who, String date) {
        JsonArray rows = new JsonArray();
        boolean anyDay = false;
        for (int id : who) anyDay |= attendance(id, date) != null;
        if (!anyDay) return groupRow("", "No records found", 0, 0);
        for (JsonObject g : store.list("validationGroups")) {
            int count = 0;
            for (int id : who) if (inGroup(id, date, g.get("Id").getAsString())) count++;
            if (count > 0) rows.addAll(groupRow(g.get("Id").getAsString(), g.get("Title").getAsString(), count, g.get("Sort").getAsInt()));
        }
        return rows.size() == 0 ? groupRow("", "Completed", 0, 0) : rows;
    }

    private static JsonArray groupRow(String id, String title, int count, int sort) {
        JsonObject o = new JsonObject();
        o.addProperty("ValidationGroupingId", id);
        o.addProperty("Title", title);
        o.addProperty("Count", count);
        o.addProperty("Sort", sort);
        o.addProperty("IsDeviated", count > 0);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    // ---- correction ---------------------------------------------------------------------------

    /** The group's faulty days of the associates, with what to correct them with. */
    private JsonObject employeeGrid(JsonObject model) {
        String group = model.get("ValidationGroupingId").getAsString();
        JsonArray columns = new JsonArray(), rows = new JsonArray(), ids = new JsonArray();
        String[][] names = {{"M-4", "Associate Code"}, {"M-3", "Associate Name"}, {"Date", "Date"}, {"Shift", "Shift"}, {"In", "In Time"}, {"Out", "Out Time"}};
        for (String[] n : names) {
            JsonObject c = new JsonObject();
            c.addProperty("Key", n[0]);
            c.addProperty("ColumnName", n[1]);
            columns.add(c);
        }
        for (int id : associates(model.get("AssociateIds")))
            for (JsonElement d : model.getAsJsonArray("Dates")) {
                String date = day(d.getAsString());
                if (!inGroup(id, date, group)) continue;
                JsonObject a = store.first("associates", "AssociateId", id), day = attendance(id, date), r = new JsonObject();
                r.add("M-4", a.get("AssociateCode"));
                r.add("M-3", a.get("AssociateName"));
                r.addProperty("Date", date + "T00:00:00");
                r.add("Shift", shift(id, date).get("Name"));
                r.addProperty("In", day.get("In").isJsonNull() ? "" : day.get("In").getAsString());
                r.addProperty("Out", day.get("Out").isJsonNull() ? "" : day.get("Out").getAsString());
                r.addProperty(ASSOCIATE_ID, id);
                rows.add(r);
                ids.add(id);
            }
        JsonObject data = new JsonObject();
        data.add("Columns", columns);
        data.add("Rows", rows);
        data.add("AllowedCorrectionTypes", Store.array(store.list("validationCorrectionTypes")));
        data.add("EventTypes", PayrollEndpoints.idText(store.list("validationEventTypes"), "Id", "Name"));
        data.add("AssociateIds", ids);
        return StubServer.successData("", data);
    }

    /** Keeps each row's correction when it clears the day from the group, else notes why not. */
    private Object submitCorrections(StubServer.Call call) {
        JsonObject view = call.body.getAsJsonObject("ViewModel");
        String group = view.get("ValidationGroupingId").getAsString(), type = call.param("CorrectionSelect2");
        if (type == null || type.isEmpty()) return StubServer.error("Select the correction type");
        JsonArray rows = call.body.getAsJsonArray("EmployeeData"), errors = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            int id = row.get("AssociateId").getAsInt();
            String date = day(row.get("AttendanceDate").getAsString());
            JsonObject c = new JsonObject();
            c.addProperty("ValidationLogId", UUID.randomUUID().toString());
            c.addProperty("AssociateId", id);
            c.addProperty("Date", date);
            c.addProperty("GroupingId", group);
            c.addProperty("CorrectionType", type);
            c.addProperty("Remarks", call.param("Remarks"));
            if (CHANGE_SHIFT.equals(type)) c.addProperty("ShiftId", call.param("ShiftId"));
            if (APPLY_EVENT.equals(type)) c.addProperty("EventTypeId", call.param("EventTypeId"));
            store.add("validationCorrections", c);
            if (inGroup(id, date, group)) {
                store.remove("validationCorrections", "ValidationLogId", c.get("ValidationLogId").getAsString());
                JsonObject a = store.first("associates", "AssociateId", id), err = new JsonObject(), msg = new JsonObject();
                err.add("M-3", a.get("AssociateName"));
                err.add("M-4", a.get("AssociateCode"));
                msg.addProperty("Message", "The correction does not clear " + title(group));
                err.add(RULE_ERROR, msg);
                errors.add(err);
            }
        }
        JsonObject task = task(view.getAsJsonArray("Dates"), rows.size(), errors.size());
        task.add("Errors", errors);
        JsonObject viewData = new JsonObject();
        viewData.addProperty("ValidationGroupingId", group);
        viewData.addProperty("ValidationGroupingName", title(group));
        viewData.add("AssociateIds", view.get("AssociateIds"));
        viewData.add("Dates", view.get("Dates"));
        task.add("ViewData", viewData);
        return started(task);
    }

    private String title(String group) {
        JsonObject g = store.first("validationGroups", "Id", group);
        return g == null ? group : g.get("Title").getAsString();
    }

    // ---- revert -------------------------------------------------------------------------------

    /** The corrected days of the associates and dates, each with its corrections' log ids. */
    private JsonObject revertData(JsonObject body) {
        JsonArray rows = new JsonArray();
        List<String> dates = new ArrayList<>();
        if (body.has("Dates")) for (JsonElement d : body.getAsJsonArray("Dates")) dates.add(day(d.getAsString()));
        for (int id : associates(body.get("AssociateIds")))
            for (String date : dates) {
                List<JsonObject> done = corrections(id, date);
                if (done.isEmpty()) continue;
                JsonObject a = store.first("associates", "AssociateId", id), r = new JsonObject();
                JsonArray log = new JsonArray();
                for (JsonObject c : done) {
                    JsonObject l = new JsonObject();
                    l.add("ValidationLogId", c.get("ValidationLogId"));
                    log.add(l);
                }
                r.addProperty("AssociateId", String.valueOf(id));
                r.add("AssociateCode", a.get("AssociateCode"));
                r.add("AssociateName", a.get("AssociateName"));
                r.addProperty("AttendanceDate", date + "T00:00:00");
                r.addProperty("IsChecked", "false");
                r.add("ValidationLog", log);
                rows.add(r);
            }
        return StubServer.successData("", rows);
    }

    private Object revert(StubServer.Call call) {
        if (call.param("Reason") == null || call.param("Reason").trim().isEmpty()) return StubServer.error("Revert reason is required");
        JsonArray rows = call.body.getAsJsonArray("RevertData"), dates = new JsonArray();
        int failed = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            dates.add(day(row.get("AttendanceDate").getAsString()) + "T00:00:00");
            for (JsonElement log : row.getAsJsonArray("ValidationLogIds"))
                if (!store.remove("validationCorrections", "ValidationLogId", log.getAsString())) failed++;
        }
        return started(task(dates, rows.size(), failed));
    }

    // ---- tasks: each status call moves the task on by one row -------------------------------------

    private JsonObject task(JsonArray dates, int total, int failed) {
        JsonObject task = new JsonObject();
        task.addProperty("TaskId", UUID.randomUUID().toString());
        task.add("Dates", dates);
        task.addProperty("Total", total);
        task.addProperty("Progress", 0);
        task.addProperty("Failed", failed);
        return task;
    }

    private JsonObject started(JsonObject task) {
        store.add("validationTasks", task);
        JsonObject data = new JsonObject();
        data.add("TaskId", task.get("TaskId"));
        data.add("Dates", task.get("Dates"));
        data.addProperty("Completed", false);
        data.addProperty("Progress", 0);
        return StubServer.successData("", data);
    }

    private Object taskStatus(StubServer.Call call, String failedName) {
        JsonObject task = store.first("validationTasks", "TaskId", call.param("TaskId"));
        if (task == null) return StubServer.error("No such task");
        int total = task.get("Total").getAsInt(), progress = Math.min(total, task.get("Progress").getAsInt() + 1);
        task.addProperty("Progress", progress);
        JsonObject data = new JsonObject();
        data.add("TaskId", task.get("TaskId"));
        data.add("Dates", task.get("Dates"));
        data.add("Date", task.getAsJsonArray("Dates").size() > 0 ? task.getAsJsonArray("Dates").get(0) : null);
        data.addProperty("Progress", progress);
        data.addProperty("Total", total);
        data.addProperty("Completed", progress == total);
        data.addProperty("Failed", false);
        data.addProperty("Status", progress == total ? 2 : 1);
        data.addProperty(failedName, task.get("Failed").getAsString());
        if (task.has("ViewData")) data.add("ViewData", task.get("ViewData"));
        return StubServer.successData("", data);
    }

    private Object clearTask(StubServer.Call call) {
        store.remove("validationTasks", "TaskId", call.param("TaskId"));
        return StubServer.successData("Task cleared", new JsonObject());
    }
}
