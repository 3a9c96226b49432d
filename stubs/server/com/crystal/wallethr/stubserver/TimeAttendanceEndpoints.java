// Part of the stand-in WalletHR server: the time attendance calls (module TimeAttendance): the
// attendance calendar and its settings, time logs, event types, event requests with their rules,
// cancels and approvals, balances and the event form, regularization, excess time, shift
// requests, field punches, team and HR reports and the holiday list. Data comes from the "ta"
// lists of stubs/data/timeattendance.json; what the app posts is stored back there.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static com.crystal.wallethr.stubserver.Store.bool;
import static com.crystal.wallethr.stubserver.Store.inc;
import static com.crystal.wallethr.stubserver.Store.num;

public class TimeAttendanceEndpoints extends StubServer.Module {

    static final String TA = "Modules/TimeAttendance/";
    static final int PENDING = 0, FORWARDED = 100, REJECTED = 99, CANCELLED = 999, APPROVED = 1000,
            REQUESTED_CANCEL = 1100, REQUESTED_DELETE = 1200, DELETED = 1300;
    /** Days before and after today for which the attendance calendar is laid out at start. */
    static final int PAST_DAYS = 75, FUTURE_DAYS = 14;

    @Override
    protected void add() {
        // The seed's dates are relative to the day the server starts ("@-3", "@+2 14:30").
        store.resolveDates("taEventEntries", "taEventBalances", "taHolidays", "taRegularizations",
                "taShiftRequests", "taFieldPunches", "taEventChanges", "taExcessTimeRequests");
        layOutAttendance();
        calendar();
        events();
        regularization();
        excessTime();
        shifts();
        fieldPunch();
        reports();
    }

    // ---- the attendance calendar, its settings and the time log -------------------------------

    private void calendar() {
        s.on(TA + "ApiCalendar/SyncMyCalendarSetting", call -> {
            // The caller's own settings, or those of a team member the call names.
            int id = call.integer("AssociateId", 0);
            if (id <= 0 || !isSubordinate(call, id)) id = myId(call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : store.list("taCalendarSettings")) {
                JsonObject row = item.deepCopy();
                row.addProperty("AssociateId", id);
                rows.add(row);
            }
            return StubServer.syncResponse("ApiCalendarEventItem", rows);
        });
        s.on(TA + "ApiCalendar/SyncMyAttendance", call ->
                StubServer.syncResponse("AttendanceModel", attendance(myId(call), call)));
        s.on(TA + "ApiCalendar/SyncSubordinateAttendance", call -> {
            int id = call.integer("AssociateId", 0);
            if (id > 0 && !isSubordinate(call, id)) return StubServer.error("Not your team member");
            List<JsonObject> rows = new ArrayList<>();
            for (int member : id > 0 ? List.of(id) : team(call)) rows.addAll(attendance(member, call));
            return StubServer.syncResponse("ApiSubAttendanceModel", rows);
        });
        s.on(TA + "ApiCalendar/GetAssociateAttendance", call ->
                StubServer.syncResponse("ApiAssociateAttendanceModel", attendance(call.integer("AssociateId", 0), call)));
        s.on(TA + "ApiCalendar/SyncValidationGroupingData", call ->
                StubServer.syncResponse("ApiRegularizeValidationGrouping", store.list("taValidationGroupings")));

        s.on(TA + "ApiFieldPunch/SyncMyPunchLog", call ->
                StubServer.syncResponse("ApiPunchInOutReport", punches(myId(call), call)));
        s.on(TA + "ApiFieldPunch/SyncSubPunchLog", call ->
                StubServer.syncResponse("ApiSubInOutReport", punches(call.integer("AssociateId", 0), call)));
    }

    /** The associate's attendance days within the call's FromDate..ToDate (all days without them). */
    private List<JsonObject> attendance(int associateId, StubServer.Call call) {
        Date from = date(call.str("FromDate")), to = date(call.str("ToDate"));
        return store.where("taAttendance", row -> row.get("AssociateId").getAsInt() == associateId
                && within(row.get("AttendanceDate").getAsString(), from, to));
    }

    private List<JsonObject> punches(int associateId, StubServer.Call call) {
        Date from = date(call.str("FromDate")), to = date(call.str("ToDate"));
        List<JsonObject> rows = store.where("taPunches", row -> row.get("AssociateId").getAsInt() == associateId
                && within(row.get("InOutDateTime").getAsString(), from, to));
        rows.sort((a, b) -> a.get("InOutDateTime").getAsString().compareTo(b.get("InOutDateTime").getAsString()));
        return rows;
    }

    /**
     * Lays out every associate's days: weekends off, the holidays of "taHolidays", and on past
     * working days the patterns of "taDayPatterns" in turn, counted back from yesterday (so the
     * last few working days show each pattern), with their punches stored in "taPunches". Leave
     * and on-duty days come from the requests.
     */
    private void layOutAttendance() {
        List<JsonObject> patterns = store.list("taDayPatterns");
        Calendar day = Calendar.getInstance();
        day.setTime(Store.today());
        day.add(Calendar.DATE, FUTURE_DAYS);
        int workingDaysBack = 0;
        for (int i = 0; i <= PAST_DAYS + FUTURE_DAYS; i++, day.add(Calendar.DATE, -1)) {
            boolean past = day.getTime().before(Store.today());
            int dow = day.get(Calendar.DAY_OF_WEEK);
            boolean working = dow != Calendar.SATURDAY && dow != Calendar.SUNDAY
                    && store.first("taHolidays", "HolidayDate", fmt(day.getTime())) == null;
            for (JsonObject associate : store.list("associates")) {
                if (associate.get("CompanyId").getAsInt() != 1) continue;
                int id = associate.get("AssociateId").getAsInt();
                JsonObject pattern = past && working ? patterns.get((workingDaysBack + id) % patterns.size()) : null;
                JsonObject row = attendanceDay(id, day, pattern);
                row.add("AssociateName", associate.get("AssociateName"));
                row.add("AssociateCode", associate.get("AssociateCode"));
                store.add("taAttendance", row);
            }
            if (past && working) workingDaysBack++;
        }
        for (JsonObject entry : store.list("taEventEntries")) markEventDays(entry);
    }

    private JsonObject attendanceDay(int associateId, Calendar day, JsonObject pattern) {
        String date = fmt(day.getTime());
        String ymd = date.substring(0, 10);
        JsonObject row = new JsonObject();
        row.addProperty("AttendanceId", UUID.randomUUID().toString());
        row.addProperty("AssociateId", associateId);
        row.addProperty("CompanyId", 1);
        row.addProperty("AttendanceDate", date);
        row.addProperty("ShiftId", "5a1e3f0c-8f1d-4b7e-9a55-0f3a8c1d2e01");
        row.addProperty("ShiftStart", ymd + "T09:00:00");
        row.addProperty("ShiftEnd", ymd + "T18:00:00");
        row.addProperty("ShiftPunchIn", ymd + "T05:00:00");
        row.addProperty("ShiftPunchOut", ymd + "T23:59:00");
        row.addProperty("ShiftWorkHourMins", 540);
        int dow = day.get(Calendar.DAY_OF_WEEK);
        JsonObject holiday = store.first("taHolidays", "HolidayDate", date);
        row.addProperty("IsWeekOff", dow == Calendar.SATURDAY || dow == Calendar.SUNDAY);
        row.addProperty("IsHoliday", holiday != null);
        if (holiday != null) row.add("HolidayName", holiday.get("HolidayName"));
        JsonArray inOut = new JsonArray();
        if (pattern != null && holiday == null && dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
            boolean absent = pattern.has("Absent") && pattern.get("Absent").getAsBoolean();
            row.addProperty("IsAbsentFH", absent);
            row.addProperty("IsAbsentSH", absent);
            row.addProperty("IsPresentFH", !absent);
            row.addProperty("IsPresentSH", !absent);
            if (absent) {
                row.addProperty("NeedRegularize", true);
                row.addProperty("ValidationGroupingId", pattern.get("ValidationGroupingId").getAsString());
            } else {
                String in = ymd + "T" + pattern.get("In").getAsString() + ":00";
                String out = ymd + "T" + pattern.get("Out").getAsString() + ":00";
                row.addProperty("FirstInPunch", in);
                row.addProperty("LastOutPunch", out);
                row.addProperty("LastPunch", out);
                for (String key : new String[]{"Late", "EarlyComing", "EarlyGoing", "ExcessStay"}) {
                    int mins = pattern.has(key + "Mins") ? pattern.get(key + "Mins").getAsInt() : 0;
                    row.addProperty(key + "Mins", mins);
                    if (mins > 0) {
                        row.addProperty(key + "Start", ymd + "T" + pattern.get(key + "Start").getAsString() + ":00");
                        row.addProperty(key + "End", ymd + "T" + pattern.get(key + "End").getAsString() + ":00");
                    }
                }
                row.add("EffectiveHoursMins", pattern.get("EffectiveMins"));
                row.addProperty("ExcessBreakMins", pattern.has("ExcessBreakMins") ? pattern.get("ExcessBreakMins").getAsInt() : 0);
                inOut.add(inOutItem(0, in, out, null));
                addPunch(associateId, in, "0", "Head Office, Chennai");
                addPunch(associateId, out, "1", "Head Office, Chennai");
            }
        }
        row.addProperty("InOutDatas", inOut.toString());
        return row;
    }

    private static JsonObject inOutItem(int type, String in, String out, String eventTypeId) {
        JsonObject item = new JsonObject();
        item.addProperty("$type", "InOutDataItem");
        item.addProperty("Type", type);
        item.addProperty("In", in);
        item.addProperty("Out", out);
        item.addProperty("EventTypeId", eventTypeId);
        item.addProperty("Id", UUID.randomUUID().toString());
        item.addProperty("DayType", 2);
        return item;
    }

    private void addPunch(int associateId, String at, String inOut, String address) {
        JsonObject punch = new JsonObject();
        punch.addProperty("Id", UUID.randomUUID().toString());
        punch.addProperty("AssociateId", associateId);
        punch.addProperty("InOutDateTime", at);
        punch.addProperty("InOut", Integer.parseInt(inOut));
        punch.addProperty("DeviceName", "Main Gate");
        punch.addProperty("Provider", "Device");
        punch.addProperty("IsGeo", false);
        punch.addProperty("Address", address);
        store.add("taPunches", punch);
    }

    /** Marks the attendance days of an approved (or pending) date-wise event as event days. */
    private void markEventDays(JsonObject entry) {
        if (entry.get("IsEventHourly").getAsBoolean()) return;
        Date from = date(entry.get("FromDate").getAsString()), to = date(entry.get("ToDate").getAsString());
        int status = entry.get("Status").getAsInt();
        boolean active = status != REJECTED && status != CANCELLED && status != DELETED;
        JsonObject type = store.first("taEventTypes", "EventTypeId", entry.get("EventTypeId").getAsString());
        boolean leave = type != null && "Leave".equals(type.get("CategoryShortName").getAsString());
        for (JsonObject day : store.where("taAttendance", "AssociateId", entry.get("AssociateId").getAsInt())) {
            if (!within(day.get("AttendanceDate").getAsString(), from, to)) continue;
            JsonArray items = JsonParser.parseString(day.get("InOutDatas").getAsString()).getAsJsonArray();
            JsonArray kept = new JsonArray();
            for (JsonElement item : items)
                if (!entry.get("Id").getAsString().equals(item.getAsJsonObject().get("Id").getAsString())) kept.add(item);
            if (active) {
                JsonObject item = inOutItem(1, null, null, entry.get("EventTypeId").getAsString());
                item.add("Id", entry.get("Id"));
                kept.add(item);
            }
            day.addProperty("InOutDatas", kept.toString());
            day.addProperty("IsLeaveFH", active && leave);
            day.addProperty("IsLeaveSH", active && leave);
        }
    }

    // ---- event types, event requests, their rules, cancels, approvals and balances ------------

    private void events() {
        s.on(TA + "ApiAttendanceEventType/SyncAttendanceEventTypes", call ->
                StubServer.syncResponse("ApiAttendanceEventTypeModel", store.list("taEventTypes")));

        s.on(TA + "EmployeeEvent/Entry", call -> applyEvent(call, myId(call), false));
        s.on(TA + "TeamEntry/Entry", call -> {
            int id = call.integer("AssociateId", 0);
            if (!isSubordinate(call, id)) return StubServer.error("You can enter events only for your team");
            return applyEvent(call, id, true);
        });
        s.on(TA + "TeamEntry/GetEventTypes", call -> {
            if (!isSubordinate(call, call.integer("AssociateId", 0))) return StubServer.error("You can enter events only for your team");
            JsonArray types = new JsonArray();
            for (JsonObject t : store.list("taEventTypes")) {
                if (!t.get("IsApplicable").getAsBoolean() || !t.get("AllowAdd").getAsBoolean()) continue;
                JsonObject o = eventType(t);
                o.add("CanCancel", t.get("AllowCancel"));
                o.add("CanDelete", t.get("AllowDelete"));
                types.add(StubServer.typed("EventType", o));
            }
            return types;
        });
        s.on(TA + "EmployeeEvent/ReadEventBalance", call -> openingBalance(call, myId(call)));
        s.on(TA + "TeamEntry/ReadEventBalance", call -> openingBalance(call, call.integer("AssociateId", 0)));

        s.on(TA + "ApiEventEntry/SyncMyEventEntries", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject entry : entriesOf(myId(call), call)) rows.add(myEntry(entry));
            return StubServer.syncResponse("ApiEventEntryModel", rows);
        });
        s.on(TA + "ApiEventEntry/SyncSubordinateEntries", call -> {
            int id = call.integer("AssociateId", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (int member : id > 0 ? List.of(id) : team(call))
                for (JsonObject entry : entriesOf(member, call)) rows.add(subEntry(entry));
            return StubServer.syncResponse("ApiSubEventEntry", rows);
        });
        s.on(TA + "ApiEventEntry/SyncAssociateEntries", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject entry : entriesOf(call.integer("AssociateId", 0), call)) rows.add(subEntry(entry));
            return StubServer.syncResponse("ApiSubEventEntry", rows);
        });
        s.on(TA + "ApiEventEntry/SyncApprovalEntries", call -> {
            List<Integer> team = team(call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject entry : store.list("taEventEntries")) {
                int status = entry.get("Status").getAsInt();
                if (team.contains(entry.get("AssociateId").getAsInt()) && (status == PENDING || status == FORWARDED
                        || status == REQUESTED_CANCEL || status == REQUESTED_DELETE))
                    rows.add(approvalEntry(entry));
            }
            return StubServer.syncResponse("ApiApprovalEventEntry", rows);
        });

        s.on(TA + "EmployeeEvent/EventRequestedCancel", call -> {
            JsonObject entry = ownEntry(call);
            if (entry == null) return StubServer.error("No such request");
            int status = entry.get("Status").getAsInt(), wanted = call.integer("Status", 0);
            if (wanted == CANCELLED && (status == PENDING || status == FORWARDED)
                    || wanted == REQUESTED_CANCEL && status == APPROVED) {
                entry.addProperty("Status", wanted);
                entry.addProperty("CancelRemarks", call.str("CancelRemarks"));
                markEventDays(entry);
                return StubServer.success(wanted == CANCELLED ? "Request cancelled" : "Cancellation sent for approval");
            }
            return StubServer.error("This request can no longer be cancelled");
        });
        s.on(TA + "EmployeeEvent/EventRequestedDelete", call -> {
            JsonObject entry = ownEntry(call);
            if (entry == null) return StubServer.error("No such request");
            if (entry.get("Status").getAsInt() != PENDING) return StubServer.error("Only a pending request can be deleted");
            entry.addProperty("Status", REQUESTED_DELETE);
            entry.addProperty("CancelRemarks", call.str("DeleteRemarks"));
            return StubServer.success("Deletion sent for approval");
        });

        s.on(TA + "EventApproval/Index", call -> {
            List<Integer> team = team(call);
            for (JsonElement e : call.body.getAsJsonArray("Events")) {
                JsonObject decision = e.getAsJsonObject();
                JsonObject entry = store.first("taEventEntries", "Id", decision.get("Id").getAsString());
                if (entry == null || !team.contains(entry.get("AssociateId").getAsInt()))
                    return StubServer.error("No such request to approve");
                int status = entry.get("Status").getAsInt(), decided = decision.get("Status").getAsInt();
                String remarks = decision.has("Remarks") && !decision.get("Remarks").isJsonNull() ? decision.get("Remarks").getAsString() : "";
                int next;
                if (status == REQUESTED_CANCEL) next = decided == REJECTED ? 1199 : CANCELLED;
                else if (status == REQUESTED_DELETE) next = decided == REJECTED ? 1299 : DELETED;
                else if (decided == APPROVED || decided == FORWARDED || decided == REJECTED) next = decided;
                else return StubServer.error("Unknown decision");
                entry.addProperty("Status", next);
                entry.addProperty("ApproveRemarks", remarks);
                markEventDays(entry);
            }
            return StubServer.success("Approval saved");
        });

        s.on(TA + "ApiEvent/SyncMyEventBalance", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject type : store.list("taEventTypes")) {
                if (!type.get("Hasbalance").getAsBoolean()) continue;
                JsonArray balances = new JsonArray();
                for (JsonObject balance : balances(myId(call), type.get("EventTypeId").getAsString())) balances.add(balance);
                JsonObject row = new JsonObject();
                row.add("EventTypeId", type.get("EventTypeId"));
                row.add("EventBalance", balances);
                rows.add(row);
            }
            return StubServer.syncResponse("ApiEventBalanceDetails", rows);
        });

        // The event form: its fields, and the choices of a field.
        s.on("Api/ReadEventEntryForm", call -> StubServer.data(Store.array(store.list("taEventForms"))));
        s.on("Api/ReadFormFieldByFieldId", call -> {
            JsonArray choices = new JsonArray();
            for (JsonObject choice : store.where("taFormFieldData", "FieldId", call.param("FieldId"))) choices.add(choice);
            JsonObject field = new JsonObject();
            field.add("FieldData", choices);
            JsonArray fields = new JsonArray();
            fields.add(field);
            return StubServer.data(fields);
        });
    }

    /**
     * Stores an event request after the server's rules: the type must be open to the associate,
     * the dates in order, no other live request on those days, the balance enough and a mandatory
     * form filled. A broken rule comes back as the result's first rule error.
     */
    private JsonObject applyEvent(StubServer.Call call, int associateId, boolean byManager) {
        JsonObject type = store.first("taEventTypes", "EventTypeId", call.str("EventTypeId"));
        if (type == null || !type.get("IsApplicable").getAsBoolean() || !type.get("AllowAdd").getAsBoolean())
            return StubServer.error("This event type cannot be applied");
        boolean hourly = call.body.has("IsHourly") && call.body.get("IsHourly").getAsBoolean();
        JsonObject entry = new JsonObject();
        entry.addProperty("Id", UUID.randomUUID().toString());
        entry.addProperty("AssociateId", associateId);
        entry.add("EventTypeId", type.get("EventTypeId"));
        entry.addProperty("IsEventHourly", hourly);
        entry.addProperty("Reason", call.str("Reason"));
        entry.addProperty("AppliedDate", Store.now());
        entry.addProperty("EntryMode", byManager ? "Team Entry" : "Mobile");
        Date from, to;
        if (hourly) {
            Date start = date(call.str("FromDateTime")), end = date(call.str("ToDateTime"));
            if (start == null || end == null || !end.after(start)) return ruleError("Time order", "From time must be before to time");
            int mins = (int) ((end.getTime() - start.getTime()) / 60000);
            String day = call.str("EntryDate").substring(0, 10);
            entry.addProperty("EntryDate", day + "T00:00:00");
            entry.addProperty("FromDateTime", day + fmt(start).substring(10));
            entry.addProperty("ToDateTime", day + fmt(end).substring(10));
            entry.addProperty("Minutes", mins);
            entry.addProperty("Days", 0);
            from = to = date(day + "T00:00:00");
        } else {
            from = date(call.str("FromDate"));
            to = date(call.str("ToDate"));
            if (from == null || to == null || to.before(from)) return ruleError("Date order", "From date must not be after to date");
            int fromType = call.integer("FromDayType", 2), toType = call.integer("ToDayType", 2);
            double days = days(from, to, fromType, toType);
            entry.addProperty("FromDate", fmt(from));
            entry.addProperty("ToDate", fmt(to));
            entry.addProperty("FromDayType", fromType);
            entry.addProperty("ToDayType", toType);
            entry.addProperty("Days", days);
            entry.addProperty("Minutes", 0);
        }
        for (JsonObject other : store.where("taEventEntries", "AssociateId", associateId)) {
            int status = other.get("Status").getAsInt();
            if (status == REJECTED || status == CANCELLED || status == DELETED) continue;
            Date oFrom = date(other.get(other.get("IsEventHourly").getAsBoolean() ? "EntryDate" : "FromDate").getAsString());
            Date oTo = date(other.get(other.get("IsEventHourly").getAsBoolean() ? "EntryDate" : "ToDate").getAsString());
            if (!oFrom.after(to) && !oTo.before(from) && (!hourly || !other.get("IsEventHourly").getAsBoolean() || overlaps(other, entry)))
                return ruleError("Overlap", "A request already exists from " + dmy(oFrom) + " to " + dmy(oTo));
        }
        if (type.get("Hasbalance").getAsBoolean()) {
            double left = 0;
            for (JsonObject b : balances(associateId, type.get("EventTypeId").getAsString()))
                left += hourly ? b.get("BalanceMins").getAsDouble() : b.get("BalanceDays").getAsDouble();
            double wanted = hourly ? entry.get("Minutes").getAsDouble() : entry.get("Days").getAsDouble();
            if (wanted > left)
                return ruleError("Balance", "Insufficient balance: " + (hourly ? (int) left + " minute(s)" : trim(left) + " day(s)") + " available");
        }
        if (type.get("FormMandatory").getAsBoolean() && !call.body.has("FormData"))
            return ruleError("Form", "Please fill the " + type.get("EventName").getAsString() + " form");
        if (call.body.has("FormData")) entry.add("FormData", call.body.get("FormData"));
        entry.addProperty("Status", byManager ? APPROVED : PENDING);
        store.add("taEventEntries", entry);
        markEventDays(entry);
        JsonObject result = new JsonObject();
        result.addProperty("Success", true);
        result.add("RuleErrors", new JsonArray());
        return StubServer.successData(type.get("CategoryName").getAsString() + " request submitted successfully",
                StubServer.typed("EventEntryResult", result));
    }

    private static boolean overlaps(JsonObject a, JsonObject b) {
        return a.get("FromDateTime").getAsString().compareTo(b.get("ToDateTime").getAsString()) < 0
                && b.get("FromDateTime").getAsString().compareTo(a.get("ToDateTime").getAsString()) < 0;
    }

    private static JsonObject ruleError(String rule, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("Message", message);
        JsonObject error = new JsonObject();
        error.addProperty("EventRuleId", UUID.nameUUIDFromBytes(rule.getBytes()).toString());
        error.addProperty("Name", rule);
        error.add("Result", StubServer.typed("EventRuleResult", result));
        JsonArray errors = new JsonArray();
        errors.add(StubServer.typed("EventRuleError", error));
        JsonObject entryResult = new JsonObject();
        entryResult.addProperty("Success", false);
        entryResult.add("RuleErrors", errors);
        entryResult.addProperty("error", message);
        return StubServer.successData(message, StubServer.typed("EventEntryResult", entryResult));
    }

    /** The associate's balances of an event type: opening less the days or minutes of live requests. */
    private List<JsonObject> balances(int associateId, String eventTypeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject opening : store.where("taEventBalances", b -> b.get("AssociateId").getAsInt() == associateId
                && b.get("EventTypeId").getAsString().equals(eventTypeId))) {
            double usedDays = 0;
            int usedMins = 0;
            Date from = date(opening.get("FromDate").getAsString()), to = date(opening.get("ToDate").getAsString());
            for (JsonObject entry : store.where("taEventEntries", "AssociateId", associateId)) {
                int status = entry.get("Status").getAsInt();
                if (!entry.get("EventTypeId").getAsString().equals(eventTypeId) || status == REJECTED
                        || status == CANCELLED || status == DELETED) continue;
                String day = entry.get(entry.get("IsEventHourly").getAsBoolean() ? "EntryDate" : "FromDate").getAsString();
                if (!within(day, from, to)) continue;
                usedDays += entry.get("Days").getAsDouble();
                usedMins += entry.get("Minutes").getAsInt();
            }
            JsonObject row = opening.deepCopy();
            row.remove("AssociateId");
            row.addProperty("UsedDays", usedDays);
            row.addProperty("UsedMins", usedMins);
            row.addProperty("BalanceDays", opening.get("OpeningDays").getAsDouble() - usedDays);
            row.addProperty("BalanceMins", opening.get("OpeningMins").getAsInt() - usedMins);
            row.addProperty("UsedCount", usedDays);
            row.addProperty("BalanceCount", opening.get("OpeningDays").getAsDouble() - usedDays);
            rows.add(StubServer.typed("EventBalanceInfo", row));
        }
        return rows;
    }

    private JsonObject openingBalance(StubServer.Call call, int associateId) {
        JsonObject type = store.first("taEventTypes", "EventTypeId", call.str("EventTypeId"));
        if (type == null) return StubServer.error("No such event type");
        Date asked = date(call.str("FromDate"));
        if (asked == null) return StubServer.error("Choose the date");
        JsonArray list = new JsonArray();
        JsonObject total = new JsonObject();
        double days = 0;
        int mins = 0;
        for (JsonObject b : balances(associateId, type.get("EventTypeId").getAsString())) {
            list.add(b);
            days += b.get("BalanceDays").getAsDouble();
            mins += b.get("BalanceMins").getAsInt();
        }
        total.addProperty("BalanceDays", days);
        total.addProperty("BalanceMins", mins);
        total.add("EventTypeId", type.get("EventTypeId"));
        JsonObject o = new JsonObject();
        o.add("Balances", list);
        o.add("BalanceTotal", StubServer.typed("EventBalanceInfo", total));
        o.add("HasBalance", type.get("Hasbalance"));
        o.addProperty("ShowIncludingWeekOff", false);
        o.addProperty("ShowIncludingHoliday", false);
        // The asked day's shift window, within which an hourly event can be applied.
        Date day = Store.dayOf(asked);
        JsonObject shift = shiftOn(associateId, day);
        String ymd = fmt(day).substring(0, 10);
        Date start = date(ymd + "T" + shift.get("Start").getAsString()), end = date(ymd + "T" + shift.get("End").getAsString());
        o.addProperty("ShiftStart", fmt(start));
        o.addProperty("ShiftEnd", fmt(end.after(start) ? end : Store.plusDays(end, 1)));
        return StubServer.successData("", StubServer.typed("EventOpeningBalance", o));
    }

    private List<JsonObject> entriesOf(int associateId, StubServer.Call call) {
        Date from = date(call.str("FromDate")), to = date(call.str("ToDate"));
        List<JsonObject> rows = store.where("taEventEntries", entry -> entry.get("AssociateId").getAsInt() == associateId
                && (from == null || to == null || !date(entry.get(entry.get("IsEventHourly").getAsBoolean() ? "EntryDate" : "ToDate").getAsString()).before(from)
                && !date(entry.get(entry.get("IsEventHourly").getAsBoolean() ? "EntryDate" : "FromDate").getAsString()).after(to)));
        rows.sort((a, b) -> b.get("AppliedDate").getAsString().compareTo(a.get("AppliedDate").getAsString()));
        return rows;
    }

    private JsonObject ownEntry(StubServer.Call call) {
        JsonObject entry = store.first("taEventEntries", "Id", call.str("Id"));
        return entry != null && entry.get("AssociateId").getAsInt() == myId(call) ? entry : null;
    }

    /** An event request as the requester's list reads it. */
    private JsonObject myEntry(JsonObject entry) {
        JsonObject row = entry.deepCopy();
        JsonObject type = store.first("taEventTypes", "EventTypeId", entry.get("EventTypeId").getAsString());
        int status = entry.get("Status").getAsInt();
        row.addProperty("StatusName", statusName(status));
        row.add("EventTypeName", type.get("EventName"));
        // Accepted: an approved request whose cancellation is now asked for (the app lists those).
        row.addProperty("IsAccepted", status == REQUESTED_CANCEL || status == 1199);
        row.addProperty("IsCancelledOrRejected", status == REJECTED || status == CANCELLED);
        row.add("AllowEventChange", type.get("AllowEventChange"));
        row.addProperty("IsAuthorized", true);
        row.remove("FormData");
        return row;
    }

    private JsonObject subEntry(JsonObject entry) {
        JsonObject row = myEntry(entry);
        row.addProperty("AssociateName", associate(entry.get("AssociateId").getAsInt()).get("AssociateName").getAsString());
        return row;
    }

    /** An event request as the approver's list reads it. */
    private JsonObject approvalEntry(JsonObject entry) {
        JsonObject row = myEntry(entry);
        JsonObject type = store.first("taEventTypes", "EventTypeId", entry.get("EventTypeId").getAsString());
        JsonObject who = associate(entry.get("AssociateId").getAsInt());
        row.add("AssociateName", who.get("AssociateName"));
        row.add("AssociateCode", who.get("AssociateCode"));
        row.add("CategoryId", type.get("CategoryId"));
        row.add("CategoryName", type.get("CategoryName"));
        row.add("CategoryShortName", type.get("CategoryShortName"));
        row.add("ShortName", type.get("ShortName"));
        row.add("IsHourly", entry.get("IsEventHourly"));
        row.addProperty("CanApprove", true);
        row.addProperty("CanForward", false);
        row.addProperty("IsSpecial", false);
        row.add("Remarks", entry.get("CancelRemarks"));
        row.addProperty("EventDays", entry.get("Days").getAsString());
        return row;
    }

    static String statusName(int status) {
        switch (status) {
            case PENDING: return "Pending";
            case FORWARDED: return "Forwarded";
            case REJECTED: return "Rejected";
            case CANCELLED: return "Cancelled";
            case APPROVED: return "Approved";
            case REQUESTED_CANCEL: return "Requested Cancel";
            case 1199: return "Request Cancel Rejected";
            case REQUESTED_DELETE: return "Requested Delete";
            case 1299: return "Request Delete Rejected";
            case DELETED: return "Deleted";
            default: return "";
        }
    }

    // ---- regularization of a day that the validation flagged -----------------------------------

    private void regularization() {
        s.on(TA + "ApiRegularizationEntry/ApiGetRegularizationData", call -> {
            int id = call.integer("AssociateId", 0);
            Date day = date(call.str("Date"));
            JsonObject attendance = day == null ? null : attendanceOn(id, day);
            if (attendance == null || !attendance.has("ValidationGroupingId"))
                return StubServer.error("Nothing to regularize on this day");
            JsonArray methods = new JsonArray(), types = new JsonArray(), shifts = new JsonArray();
            for (JsonObject m : store.list("taRegularizationMethods")) methods.add(StubServer.typed("Select2Item`1", m));
            for (JsonObject t : store.list("taEventTypes")) {
                if (t.get("IsHourly").getAsBoolean() && !t.get("IsDatewise").getAsBoolean()) continue;
                types.add(StubServer.typed("EventType", eventType(t)));
            }
            for (JsonObject shift : store.list("taShifts")) {
                JsonObject o = new JsonObject();
                o.add("id", shift.get("ShiftId"));
                o.add("text", shift.get("ShiftName"));
                o.add("ShiftId", shift.get("ShiftId"));
                o.add("ShiftShortName", shift.get("ShortName"));
                shifts.add(StubServer.typed("ShiftSelect2Model", o));
            }
            JsonObject o = new JsonObject();
            o.addProperty("RegularizationMethodSelect2Data", methods.toString());
            o.addProperty("EventTypeSelect2Data", types.toString());
            o.addProperty("ShiftSelect2Data", shifts.toString());
            o.add("ValidationGroupId", attendance.get("ValidationGroupingId"));
            o.addProperty("AssociateId", id);
            o.add("EntryDate", attendance.get("AttendanceDate"));
            return StubServer.successData("", StubServer.typed("RegularizationEntryModel", o));
        });

        s.on(TA + "RegularizationEntry/Index", call -> {
            int id = call.integer("AssociateId", 0);
            if (id != myId(call) && !isSubordinate(call, id)) return StubServer.error("You cannot regularize this associate");
            Date day = date(call.str("EntryDate"));
            String remarks = call.str("Remarks");
            if (remarks == null || remarks.trim().isEmpty()) return StubServer.error("Please enter remarks for the regularization");
            JsonObject attendance = day == null ? null : attendanceOn(id, day);
            if (attendance == null || !attendance.has("ValidationGroupingId"))
                return StubServer.error("Nothing to regularize on this day");
            for (JsonObject other : store.where("taRegularizations", "AssociateId", id))
                if (other.get("EntryDate").getAsString().equals(fmt(day)) && other.get("Status").getAsInt() != REJECTED)
                    return StubServer.error("The day is already regularized");
            JsonObject method = store.first("taRegularizationMethods", "id", call.str("RegularizationMethod"));
            JsonObject type = store.first("taEventTypes", "EventTypeId", String.valueOf(call.str("EventTypeId")));
            JsonObject shift = store.first("taShifts", "ShiftId", String.valueOf(call.str("ShiftId")));
            JsonObject grouping = store.first("taValidationGroupings", "ValidationGroupingId", attendance.get("ValidationGroupingId").getAsString());
            JsonObject who = associate(id);
            JsonObject row = new JsonObject();
            row.addProperty("Id", UUID.randomUUID().toString());
            row.addProperty("AssociateId", id);
            row.addProperty("Associate", who.get("AssociateName").getAsString() + " (" + who.get("AssociateCode").getAsString() + ")");
            row.addProperty("EntryDate", fmt(day));
            row.addProperty("AppliedDate", Store.now());
            row.addProperty("RegularizationMethod", call.str("RegularizationMethod"));
            row.addProperty("RegularizationName", type != null ? type.get("EventName").getAsString()
                    : method != null ? method.get("text").getAsString() : "");
            row.addProperty("EventTypeId", type == null ? null : type.get("EventTypeId").getAsString());
            row.addProperty("EventTypeName", type == null ? null : type.get("EventName").getAsString());
            row.addProperty("ShiftName", shift == null ? null : shift.get("ShiftName").getAsString());
            row.addProperty("DayTypeName", call.integer("DayType", 2) == 1 ? "First Half" : call.integer("DayType", 2) == 3 ? "Second Half" : "Full Day");
            row.addProperty("Days", call.integer("DayType", 2) == 2 ? 1.0 : 0.5);
            row.add("ValidationGroupId", attendance.get("ValidationGroupingId"));
            row.add("ValidationGroupName", grouping.get("GroupingName"));
            row.addProperty("Remarks", remarks);
            row.addProperty("EntryBy", myName(call));
            row.addProperty("ApprovalLevelId", "7d1c4a52-0b61-4f7e-9d0e-3c5b2a1f8e10");
            row.addProperty("Status", PENDING);
            store.add("taRegularizations", row);
            return StubServer.success("Regularization applied successfully");
        });

        s.on(TA + "ApiRegularizationEntry/SyncMyRegularizationEntries", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.where("taRegularizations", "AssociateId", myId(call))) {
                JsonObject row = r.deepCopy();
                row.addProperty("StatusName", statusName(r.get("Status").getAsInt()));
                rows.add(row);
            }
            return StubServer.syncResponse("ApiMyRegularizationEntryModel", rows);
        });
        s.on(TA + "ApiRegularizationEntry/SyncMyApprovalRegularizationEntries", call -> {
            List<Integer> team = team(call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.list("taRegularizations")) {
                if (!team.contains(r.get("AssociateId").getAsInt())) continue;
                JsonObject row = r.deepCopy();
                row.addProperty("StatusName", statusName(r.get("Status").getAsInt()));
                row.addProperty("IsRejected", r.get("Status").getAsInt() == REJECTED);
                row.addProperty("CanApprove", true);
                row.addProperty("CanForward", false);
                rows.add(row);
            }
            return StubServer.syncResponse("RegularizationApprovalEntryModel", rows);
        });
        s.on(TA + "RegularizationApproval/Index", call -> {
            List<Integer> team = team(call);
            for (JsonElement e : call.body.getAsJsonArray("Regularize")) {
                JsonObject decision = e.getAsJsonObject();
                JsonObject r = store.first("taRegularizations", "Id", decision.get("Id").getAsString());
                if (r == null || !team.contains(r.get("AssociateId").getAsInt()) || r.get("Status").getAsInt() != PENDING)
                    return StubServer.error("No such regularization to approve");
                int decided = decision.get("Status").getAsInt();
                r.addProperty("Status", decided == REJECTED ? REJECTED : APPROVED);
                if (decision.has("ApprovalRemarks") && !decision.get("ApprovalRemarks").isJsonNull())
                    r.add("ApprovalRemarks", decision.get("ApprovalRemarks"));
                if (decided != REJECTED) {
                    JsonObject day = attendanceOn(r.get("AssociateId").getAsInt(), date(r.get("EntryDate").getAsString()));
                    day.addProperty("NeedRegularize", false);
                    day.addProperty("IsAbsentFH", false);
                    day.addProperty("IsAbsentSH", false);
                    day.remove("ValidationGroupingId");
                }
            }
            return StubServer.success("Regularization approval saved");
        });
    }

    private JsonObject attendanceOn(int associateId, Date day) {
        String key = fmt(day).substring(0, 10);
        for (JsonObject row : store.where("taAttendance", "AssociateId", associateId))
            if (row.get("AttendanceDate").getAsString().startsWith(key)) return row;
        return null;
    }

    // ---- excess time: the stays and early comings not yet claimed, their conversion, approval -

    private void excessTime() {
        s.on(TA + "EmployeeExcessTimeRequest/GetExcessTimeData", call -> {
            String exclude = call.text() + " " + call.query;
            JsonArray rows = new JsonArray();
            for (JsonObject day : openExcessTimes(myId(call))) {
                if (exclude.contains(day.get("Id").getAsString())) continue;
                JsonObject o = new JsonObject();
                o.add("excessTimeId", day.get("Id"));
                o.add("entryDate", day.get("EntryDate"));
                o.add("excessTimeMins", day.get("Mins"));
                o.add("excessTrailer", day.get("Trailer"));
                o.addProperty("dayType", "Working Day");
                rows.add(o);
            }
            return envelope(rows, "Success");
        });
        s.on(TA + "EmployeeExcessTimeRequest/GetExcessTimeType", call -> {
            String id = call.param("id");
            JsonArray rows = new JsonArray();
            for (JsonObject type : store.list("taExcessTimeTypes"))
                if (id == null || "null".equals(id) || type.get("typeId").getAsString().equalsIgnoreCase(id)) rows.add(type);
            return envelope(rows, "Success");
        });
        s.on(TA + "EmployeeExcessTimeRequest/GetExcessTimeEntries", call -> {
            String typeId = call.str("EventTypeId") != null ? call.str("EventTypeId") : call.str("OverTimeId");
            JsonObject type = store.first("taExcessTimeTypes", "typeId", String.valueOf(typeId));
            if (type == null) return envelope(null, "Select the type to convert to");
            int perUnit = type.get("minutesPerHalfDay").getAsInt();
            int total = 0;
            JsonArray items = call.body.has("Items") ? call.body.getAsJsonArray("Items") : new JsonArray();
            for (JsonElement e : items) total += e.getAsJsonObject().get("AvailableHours").getAsInt();
            // Comp off converts whole half days; over-time and permission take every minute.
            int usable = perUnit > 0 ? total / perUnit * perUnit : total;
            JsonArray used = new JsonArray(), balance = new JsonArray();
            int left = usable;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                int mins = item.get("AvailableHours").getAsInt(), take = Math.min(mins, left);
                left -= take;
                if (take > 0) used.add(excessItem(item, take, perUnit));
                balance.add(excessItem(item, mins - take, perUnit));
            }
            JsonObject o = new JsonObject();
            o.add("error", com.google.gson.JsonNull.INSTANCE);
            o.add("excessTimeTransferConfigSettingId", type.get("typeId"));
            o.add("overTimeTypeSettingId", type.get("typeId"));
            o.addProperty("days", perUnit > 0 ? usable / perUnit * 0.5 : 0);
            o.add("used", used);
            o.add("balance", balance);
            return envelope(o, "Success");
        });
        s.on(TA + "EmployeeExcessTimeRequest/ExcessTimeRequestSubmit", call -> {
            JsonArray blocks = call.body.getAsJsonArray("Blocks");
            if (blocks == null || blocks.size() == 0) return envelope(null, "Add excess time to request");
            List<String> open = new ArrayList<>();
            for (JsonObject day : openExcessTimes(myId(call))) open.add(day.get("Id").getAsString());
            int mins = 0;
            for (JsonElement b : blocks) {
                JsonObject block = b.getAsJsonObject();
                if (!block.has("Conversion") || block.getAsJsonArray("Conversion").size() == 0)
                    return envelope(null, "At least one conversion process should occur.");
                for (JsonElement e : block.getAsJsonArray("ExcessTime")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!open.contains(item.get("ExcessTimeId").getAsString()))
                        return envelope(null, "The excess time is already requested");
                    mins += item.has("ExcessTimeRequestMins") ? item.get("ExcessTimeRequestMins").getAsInt() : item.get("ExcessTimeMins").getAsInt();
                }
            }
            JsonObject who = associate(myId(call));
            JsonObject request = new JsonObject();
            request.addProperty("ExcessTimeApprovalId", UUID.randomUUID().toString());
            request.addProperty("AssociateId", myId(call));
            request.add("AssociateCode", who.get("AssociateCode"));
            request.add("AssociateName", who.get("AssociateName"));
            request.addProperty("Associate", who.get("AssociateName").getAsString() + " (" + who.get("AssociateCode").getAsString() + ")");
            request.addProperty("RequestedMins", mins);
            request.addProperty("Status", PENDING);
            request.addProperty("AppliedDate", Store.now());
            request.addProperty("ApprovalLevelId", "7d1c4a52-0b61-4f7e-9d0e-3c5b2a1f8e10");
            request.add("Blocks", blocks);
            store.add("taExcessTimeRequests", request);
            return envelope(null, "Excess time request submitted successfully");
        });

        s.on(TA + "ApiExcessTime/SyncMyExcessTimeEntries", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.where("taExcessTimeRequests", "AssociateId", myId(call))) {
                JsonObject row = excessRequest(r);
                JsonObject data = new JsonObject();
                data.addProperty("Version", 1);
                data.addProperty("Blocks", row.get("Blocks").getAsString());
                row.addProperty("RequestDataModel", StubServer.typed("ExcessTimeRequestData", data).toString());
                row.remove("Blocks");
                rows.add(row);
            }
            return StubServer.syncResponse("ApiMyExcessTimeEntryModel", rows);
        });
        s.on(TA + "ApiExcessTime/SyncMyExcesstimeApprovalEntries", call -> {
            List<Integer> team = team(call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : store.list("taExcessTimeRequests"))
                if (team.contains(r.get("AssociateId").getAsInt())) rows.add(excessRequest(r));
            return StubServer.syncResponse("ApiExcessTimeApprovalModel", rows);
        });
        s.on(TA + "ExcessTimeApproval/ExcessTimeApproveReject", call -> {
            JsonObject model = call.body.has("model") ? call.body.getAsJsonObject("model") : call.body;
            JsonObject r = store.first("taExcessTimeRequests", "ExcessTimeApprovalId", String.valueOf(model.has("ExcessTimeApprovalId") ? model.get("ExcessTimeApprovalId").getAsString() : null));
            if (r == null || !team(call).contains(r.get("AssociateId").getAsInt()) || r.get("Status").getAsInt() != PENDING)
                return StubServer.Reply.json(409, StubServer.error("No such excess time request to approve"));
            int decided = model.get("Status").getAsInt();
            r.addProperty("Status", decided == REJECTED ? REJECTED : APPROVED);
            if (model.has("RejectRemarks") && !model.get("RejectRemarks").isJsonNull()) r.add("RejectRemarks", model.get("RejectRemarks"));
            return StubServer.success("Excess time approval saved");
        });
    }

    /** The associate's excess stays and early comings that no live request holds. */
    private List<JsonObject> openExcessTimes(int associateId) {
        List<String> taken = new ArrayList<>();
        for (JsonObject r : store.where("taExcessTimeRequests", "AssociateId", associateId)) {
            if (r.get("Status").getAsInt() == REJECTED || r.get("Status").getAsInt() == CANCELLED) continue;
            for (JsonElement b : r.getAsJsonArray("Blocks"))
                for (JsonElement e : b.getAsJsonObject().getAsJsonArray("ExcessTime"))
                    taken.add(e.getAsJsonObject().get("ExcessTimeId").getAsString());
        }
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject day : store.where("taAttendance", "AssociateId", associateId)) {
            int mins = num(day, "ExcessStayMins") + num(day, "EarlyComingMins");
            if (mins <= 0 || taken.contains(day.get("AttendanceId").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.add("Id", day.get("AttendanceId"));
            o.add("EntryDate", day.get("AttendanceDate"));
            o.addProperty("Mins", mins);
            o.addProperty("Trailer", num(day, "ExcessStayMins") > 0 ? "Excess Stay" : "Early Coming");
            open.add(o);
        }
        open.sort((a, b) -> b.get("EntryDate").getAsString().compareTo(a.get("EntryDate").getAsString()));
        return open;
    }

    private static JsonObject excessItem(JsonObject item, int mins, int perUnit) {
        JsonObject o = new JsonObject();
        o.add("excessTimeId", item.get("ExcessTimeId"));
        o.add("date", item.get("Date"));
        o.addProperty("availableHours", mins);
        o.addProperty("days", perUnit > 0 ? mins / perUnit * 0.5 : 0);
        return o;
    }

    /** A stored excess time request as the app's beans read it, its blocks as typed JSON text. */
    private JsonObject excessRequest(JsonObject r) {
        JsonObject row = r.deepCopy();
        JsonArray blocks = new JsonArray();
        for (JsonElement b : r.getAsJsonArray("Blocks")) {
            JsonObject block = b.getAsJsonObject(), typedBlock = new JsonObject();
            typedBlock.addProperty("BlockId", block.has("BlockId") && !block.get("BlockId").isJsonNull()
                    ? block.get("BlockId").getAsString() : UUID.nameUUIDFromBytes(r.get("ExcessTimeApprovalId").getAsString().getBytes()).toString());
            JsonArray times = new JsonArray(), conversions = new JsonArray();
            for (JsonElement e : block.getAsJsonArray("ExcessTime")) times.add(StubServer.typed("ExcessTimeRequestItem", e.getAsJsonObject()));
            for (JsonElement e : block.getAsJsonArray("Conversion")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                for (String key : new String[]{"AvailableExcessTimes", "UsedExcessTimes", "BalanceExcessTimes", "Id"}) c.remove(key);
                c.add("AvailableExcessTimes", new JsonArray());
                conversions.add(StubServer.typed("ExcessTimeConversionItem", c));
            }
            typedBlock.add("ExcessTime", times);
            typedBlock.add("Conversion", conversions);
            blocks.add(StubServer.typed("ExcessTimeBlockItem", typedBlock));
        }
        row.addProperty("Blocks", blocks.toString());
        row.addProperty("StatusName", statusName(r.get("Status").getAsInt()));
        row.addProperty("CanApprove", true);
        row.addProperty("CanForward", false);
        row.addProperty("IsSelfEntry", true);
        return row;
    }

    // ---- shift requests and their approval ------------------------------------------------------

    private void shifts() {
        s.on(TA + "ShiftRequestEntry/ShiftType", call -> {
            JsonArray shifts = new JsonArray();
            for (JsonObject shift : store.list("taShifts")) {
                JsonObject o = new JsonObject();
                o.add("text", shift.get("ShiftName"));
                o.add("shiftId", shift.get("ShiftId"));
                shifts.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("shiftSelect2Data", shifts);
            return envelope(data, "Success");
        });
        s.on(TA + "ShiftRequestEntry/GetApiShiftDetails", call -> {
            Date from = date(call.param("FromDate"));
            if (from == null) return envelope(null, "Select the date");
            if (from.before(Store.today())) return envelope(null, "Shift cannot be changed for a past date");
            JsonObject shift = shiftOn(myId(call), from);
            JsonObject o = new JsonObject();
            o.add("shiftId", shift.get("ShiftId"));
            o.addProperty("fromDate", fmt(from));
            o.addProperty("toDate", fmt(from));
            o.add("shiftName", shift.get("ShiftName"));
            JsonArray rows = new JsonArray();
            rows.add(o);
            return envelope(rows, "Success");
        });
        s.on(TA + "ShiftRequestEntry/ShiftRequestSubmit", call -> {
            Date from = date(call.str("FromDate"));
            JsonObject shift = store.first("taShifts", "ShiftId", String.valueOf(call.str("ShiftId")));
            if (from == null || shift == null) return envelope(null, "Select the date and the new shift");
            if (from.before(Store.today())) return envelope(null, "Shift cannot be changed for a past date");
            if (shiftOn(myId(call), from).get("ShiftId").equals(shift.get("ShiftId")))
                return envelope(null, "You are already in " + shift.get("ShiftName").getAsString() + " on that day");
            for (JsonObject other : store.where("taShiftRequests", "AssociateId", myId(call)))
                if (other.get("FromDate").getAsString().equals(fmt(from)) && other.get("Status").getAsInt() == PENDING)
                    return envelope(null, "A shift request for that day is awaiting approval");
            JsonObject request = new JsonObject();
            request.addProperty("Id", UUID.randomUUID().toString());
            request.addProperty("AssociateId", myId(call));
            request.add("ShiftId", shift.get("ShiftId"));
            request.addProperty("FromDate", fmt(from));
            request.addProperty("ToDate", fmt(from));
            request.addProperty("Remarks", call.str("ShiftRequestRemarks"));
            request.addProperty("AppliedDate", Store.now());
            request.addProperty("Status", PENDING);
            store.add("taShiftRequests", request);
            return envelope(null, "Success");
        });
        s.on(TA + "ShiftRequestEntry/GetApiShiftRequestGrid", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject r : store.where("taShiftRequests", "AssociateId", myId(call)))
                if (r.get("Status").getAsInt() != DELETED) rows.add(shiftRow(r));
            return envelope(rows, "Success");
        });
        s.on(TA + "ShiftRequestEntry/ApiEventRequestedDelete", call -> {
            JsonObject r = store.first("taShiftRequests", "Id", String.valueOf(call.str("Id")));
            if (r == null || r.get("AssociateId").getAsInt() != myId(call)) return envelope(null, "No such shift request");
            if (r.get("Status").getAsInt() != PENDING) return envelope(null, "Only a pending shift request can be deleted");
            r.addProperty("Status", DELETED);
            r.addProperty("DeleteRemarks", call.str("DeleteRemarks"));
            return envelope(null, "Shift request deleted");
        });
        s.on(TA + "ShiftRequestApproval/GetApiShiftApprovalGrid", call -> {
            List<Integer> team = team(call);
            JsonArray rows = new JsonArray();
            for (JsonObject r : store.list("taShiftRequests"))
                if (team.contains(r.get("AssociateId").getAsInt()) && r.get("Status").getAsInt() == PENDING) rows.add(shiftRow(r));
            return StubServer.data(rows);
        });
        s.on(TA + "ShiftRequestApproval/Index", call -> {
            List<Integer> team = team(call);
            JsonArray decisions = JsonParser.parseString(call.text()).getAsJsonArray();
            for (JsonElement e : decisions) {
                JsonObject d = e.getAsJsonObject();
                JsonObject r = store.first("taShiftRequests", "Id", d.get("Id").getAsString());
                if (r == null || !team.contains(r.get("AssociateId").getAsInt()) || r.get("Status").getAsInt() != PENDING) {
                    JsonObject o = new JsonObject();
                    o.addProperty("error", "No such shift request to approve");
                    return o;
                }
                r.addProperty("Status", d.get("Status").getAsInt() == REJECTED ? REJECTED : APPROVED);
                r.add("ApprovalRemarks", d.get("Remarks"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("msg", decisions.size() == 1 && decisions.get(0).getAsJsonObject().get("Status").getAsInt() == REJECTED
                    ? "Shift request rejected" : "Shift request approved");
            return o;
        });
    }

    /** The shift of the day: that of an approved request, else the associate's usual one. */
    private JsonObject shiftOn(int associateId, Date day) {
        for (JsonObject r : store.where("taShiftRequests", "AssociateId", associateId))
            if (r.get("Status").getAsInt() == APPROVED && r.get("FromDate").getAsString().equals(fmt(day)))
                return store.first("taShifts", "ShiftId", r.get("ShiftId").getAsString());
        return store.list("taShifts").get(0);
    }

    private JsonObject shiftRow(JsonObject r) {
        int status = r.get("Status").getAsInt();
        JsonObject o = new JsonObject();
        o.add("id", r.get("Id"));
        o.add("associateId", r.get("AssociateId"));
        o.add("associateName", associate(r.get("AssociateId").getAsInt()).get("AssociateName"));
        o.add("shiftName", store.first("taShifts", "ShiftId", r.get("ShiftId").getAsString()).get("ShiftName"));
        o.addProperty("statusName", statusName(status));
        o.addProperty("status", status);
        o.add("fromDate", r.get("FromDate"));
        o.add("toDate", r.get("ToDate"));
        o.add("remarks", r.get("Remarks"));
        o.add("appliedDate", r.get("AppliedDate"));
        o.addProperty("approvalRemarks", r.has("ApprovalRemarks") ? r.get("ApprovalRemarks").getAsString() : "");
        o.addProperty("isAccepted", status == APPROVED);
        o.addProperty("isCancelledOrRejected", status == REJECTED || status == CANCELLED);
        o.addProperty("allowEventCancel", false);
        o.addProperty("allowEventDelete", status == PENDING);
        return o;
    }

    // ---- field punches, their approval, the punch log ------------------------------------------

    private void fieldPunch() {
        s.on(TA + "ApiFieldPunch/GeoPunchNew", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            Date at = date(call.str("InOutDateTime"));
            if (at == null || !call.body.has("Latitude")) return StubServer.error("The punch has no time or place");
            if (store.first("taFieldPunches", "GeoAttendanceLogId", call.str("GeoAttendanceLogId")) != null)
                return StubServer.error("The punch is already recorded");
            boolean approval = setting("Mobile_FiledPunch_OLMS_GeoPunchApprovalRequired");
            JsonObject punch = call.body.deepCopy();
            punch.addProperty("AssociateId", myId(call));
            punch.addProperty("InOutDateTime", fmt(at));
            punch.addProperty("Status", approval ? PENDING : APPROVED);
            punch.addProperty("AppliedDate", Store.now());
            punch.addProperty("CreatedDate", Store.now());
            punch.add("CreatedBy", me.get("UserName"));
            punch.addProperty("PunchDate", fmt(at).substring(0, 10) + "T00:00:00");
            store.add("taFieldPunches", punch);
            if (!approval) addGeoPunch(punch);
            JsonObject reply = new JsonObject();
            for (String key : new String[]{"GeoAttendanceLogId", "AssociateId", "InOutDateTime", "InOut", "Latitude", "Longitude",
                    "Accuracy", "Address", "Provider", "Remarks", "PunchType", "Status", "PunchDate", "CreatedDate"})
                if (punch.has(key)) reply.add(key, punch.get(key));
            return StubServer.successData(approval ? "Punch sent for approval" : "Punch recorded",
                    StubServer.typed("ApiFieldPunchModel", reply));
        });
        s.on(TA + "ApiFieldPunch/SyncMyFieldPunchEntries", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : store.where("taFieldPunches", "AssociateId", myId(call))) rows.add(fieldPunchRow(p));
            return StubServer.syncResponse("ApiMyFieldPunchModel", rows);
        });
        s.on(TA + "ApiFieldPunch/SyncApprovalFieldPunchEntries", call -> {
            List<Integer> team = team(call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : store.list("taFieldPunches"))
                if (team.contains(p.get("AssociateId").getAsInt()) && p.get("Status").getAsInt() == PENDING) rows.add(fieldPunchRow(p));
            return StubServer.syncResponse("ApiApprovalFieldPunchModel", rows);
        });
        s.on(TA + "FieldPunchApproval/Index", call -> {
            List<Integer> team = team(call);
            for (JsonElement e : call.body.getAsJsonArray("Events")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject p = store.first("taFieldPunches", "GeoAttendanceLogId", d.get("Id").getAsString());
                if (p == null || !team.contains(p.get("AssociateId").getAsInt()) || p.get("Status").getAsInt() != PENDING)
                    return StubServer.error("No such punch to approve");
                boolean rejected = d.get("Status").getAsInt() == REJECTED;
                p.addProperty("Status", rejected ? REJECTED : APPROVED);
                if (d.has("ApprovalRemarks") && !d.get("ApprovalRemarks").isJsonNull()) p.add("ApprovalRemarks", d.get("ApprovalRemarks"));
                if (!rejected) addGeoPunch(p);
            }
            return StubServer.success("Punch approval saved");
        });
        s.on(TA + "ApiFieldPunch/SyncTimeLog", call -> StubServer.syncResponse("ApiPunchInOutReport", punches(myId(call), call)));
        s.on(TA + "ApiFieldPunch/ApiVirtualPunchSettings", call -> StubServer.syncResponse("VirtualPunchSettings",
                store.where("virtualPunchSettings", "CompanyId", StartEndpoints.me(s, call).get("CompanyId").getAsInt())));
    }

    private void addGeoPunch(JsonObject p) {
        JsonObject punch = new JsonObject();
        punch.add("Id", p.get("GeoAttendanceLogId"));
        punch.add("AssociateId", p.get("AssociateId"));
        punch.add("InOutDateTime", p.get("InOutDateTime"));
        punch.addProperty("InOut", "O".equals(p.get("InOut").getAsString()) ? 1 : 0);
        punch.addProperty("IsGeo", true);
        punch.addProperty("Provider", p.has("Provider") ? p.get("Provider").getAsString() : "gps");
        punch.add("Latitude", p.get("Latitude"));
        punch.add("Longitude", p.get("Longitude"));
        punch.addProperty("Address", addressOf(p));
        punch.add("Remarks", p.get("Remarks"));
        store.add("taPunches", punch);
    }

    private String addressOf(JsonObject p) {
        if (p.has("Address") && !p.get("Address").isJsonNull() && !p.get("Address").getAsString().isEmpty())
            return p.get("Address").getAsString();
        JsonObject place = nearest(p.get("Latitude").getAsDouble(), p.get("Longitude").getAsDouble());
        return place == null ? "" : place.get("Address").getAsString();
    }

    /** The company's known place (geofence) within about a kilometre of the point. */
    private JsonObject nearest(double lat, double lng) {
        for (JsonObject place : store.list("geofences"))
            if (Math.abs(place.get("Latitude").getAsDouble() - lat) < 0.01 && Math.abs(place.get("Longitude").getAsDouble() - lng) < 0.01)
                return place;
        return null;
    }

    private JsonObject fieldPunchRow(JsonObject p) {
        JsonObject who = associate(p.get("AssociateId").getAsInt());
        JsonObject o = new JsonObject();
        o.add("Id", p.get("GeoAttendanceLogId"));
        o.add("GeoAttendanceLogId", p.get("GeoAttendanceLogId"));
        o.addProperty("AssociateId", p.get("AssociateId").getAsString());
        o.add("AssociateName", who.get("AssociateName"));
        o.add("AssociateCode", who.get("AssociateCode"));
        o.add("InOutDateTime", p.get("InOutDateTime"));
        o.add("InOut", p.get("InOut"));
        o.addProperty("Address", addressOf(p));
        o.add("AppliedDate", p.get("AppliedDate"));
        o.add("EntryDate", p.get("PunchDate"));
        o.add("Remarks", p.get("Remarks"));
        o.add("Status", p.get("Status"));
        o.add("Latitude", p.get("Latitude"));
        o.add("Longitude", p.get("Longitude"));
        o.addProperty("ApprovalRemarks", p.has("ApprovalRemarks") ? p.get("ApprovalRemarks").getAsString() : "");
        o.addProperty("IsAccepted", p.get("Status").getAsInt() == APPROVED);
        o.addProperty("IsCancelledOrRejected", p.get("Status").getAsInt() == REJECTED);
        o.addProperty("CanApprove", true);
        o.addProperty("CanForward", false);
        o.addProperty("ApprovalLevelId", "7d1c4a52-0b61-4f7e-9d0e-3c5b2a1f8e10");
        return o;
    }

    private boolean setting(String name) {
        JsonObject row = store.first("moduleSettings", "Name", name);
        return row != null && "true".equalsIgnoreCase(row.get("Value").getAsString());
    }

    // ---- event change requests, team and HR reports, holidays ------------------------------------

    private void reports() {
        s.on(TA + "EventChangeRequest/GetEventTypes", call -> {
            JsonObject from = store.first("taEventTypes", "EventTypeId", String.valueOf(call.param("EventTypeId")));
            JsonArray rows = new JsonArray();
            if (from != null)
                for (JsonObject type : store.where("taEventTypes", "CategoryId", from.get("CategoryId").getAsString())) {
                    if (type == from || !type.get("AllowAdd").getAsBoolean()) continue;
                    JsonObject o = new JsonObject();
                    o.add("id", type.get("EventTypeId"));
                    o.add("text", type.get("EventName"));
                    o.add("isAuthorized", type.get("IsAuthorized"));
                    rows.add(o);
                }
            return StubServer.data(rows);
        });
        s.on(TA + "EventChangeRequest/Index", call -> {
            JsonObject entry = store.first("taEventEntries", "Id", String.valueOf(call.str("FromEventEntryId")));
            JsonObject to = store.first("taEventTypes", "EventTypeId", String.valueOf(call.str("ToEventTypeId")));
            if (entry == null || entry.get("AssociateId").getAsInt() != myId(call) || entry.get("Status").getAsInt() != APPROVED)
                return message("error", "Only your approved events can be changed");
            if (to == null || to.get("EventTypeId").equals(entry.get("EventTypeId")))
                return message("error", "Select another event type");
            Date day = date(call.str("EntryDate"));
            if (day == null || !within(fmt(day), date(entry.get("FromDate").getAsString()), date(entry.get("ToDate").getAsString())))
                return message("error", "The date is outside the event");
            for (JsonObject other : store.where("taEventChanges", "FromEventEntryId", entry.get("Id").getAsString()))
                if (other.get("Status").getAsInt() == PENDING) return message("error", "A change of this event is awaiting approval");
            JsonObject change = new JsonObject();
            change.addProperty("Id", UUID.randomUUID().toString());
            change.addProperty("AssociateId", myId(call));
            change.add("FromEventEntryId", entry.get("Id"));
            change.add("FromEventTypeId", entry.get("EventTypeId"));
            change.add("ToEventTypeId", to.get("EventTypeId"));
            change.addProperty("EntryDate", fmt(day));
            change.addProperty("Remarks", call.str("Remarks"));
            change.addProperty("PayrollMonth", call.str("PayrollMonth"));
            change.addProperty("Status", PENDING);
            store.add("taEventChanges", change);
            return message("msg", "Event change request saved successfully");
        });
        s.on(TA + "EventChangeApproval/EventChangeApprovalData", call -> {
            List<Integer> team = team(call);
            JsonArray rows = new JsonArray();
            for (JsonObject c : store.list("taEventChanges")) {
                if (!team.contains(c.get("AssociateId").getAsInt()) || c.get("Status").getAsInt() != PENDING) continue;
                JsonObject entry = store.first("taEventEntries", "Id", c.get("FromEventEntryId").getAsString());
                JsonObject who = associate(c.get("AssociateId").getAsInt());
                JsonObject o = new JsonObject();
                o.add("id", c.get("Id"));
                o.addProperty("associate", who.get("AssociateName").getAsString() + " (" + who.get("AssociateCode").getAsString() + ")");
                o.add("entryDate", c.get("EntryDate"));
                o.add("fromDate", entry.get("FromDate"));
                o.add("toDate", entry.get("ToDate"));
                o.add("fromEventTypeName", store.first("taEventTypes", "EventTypeId", c.get("FromEventTypeId").getAsString()).get("EventName"));
                o.add("toEventTypeName", store.first("taEventTypes", "EventTypeId", c.get("ToEventTypeId").getAsString()).get("EventName"));
                o.addProperty("fromDayTypeName", "Full Day");
                o.addProperty("toDayTypeName", "Full Day");
                o.add("fromDayType", entry.get("FromDayType"));
                o.add("toDayType", entry.get("ToDayType"));
                o.addProperty("statusName", statusName(PENDING));
                o.add("entryBy", who.get("AssociateName"));
                o.addProperty("canApprove", true);
                o.addProperty("isDateWise", !entry.get("IsEventHourly").getAsBoolean());
                rows.add(o);
            }
            return StubServer.data(rows);
        });
        s.on(TA + "EventChangeApproval/Index", call -> {
            List<Integer> team = team(call);
            boolean rejected = false;
            for (JsonElement e : JsonParser.parseString(call.text()).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                JsonObject c = store.first("taEventChanges", "Id", d.get("Id").getAsString());
                if (c == null || !team.contains(c.get("AssociateId").getAsInt()) || c.get("Status").getAsInt() != PENDING)
                    return message("error", "No such event change to approve");
                rejected = d.get("status").getAsInt() != APPROVED;
                c.addProperty("Status", rejected ? REJECTED : APPROVED);
                c.add("ApprovalRemarks", d.get("remarks"));
                JsonObject entry = store.first("taEventEntries", "Id", c.get("FromEventEntryId").getAsString());
                if (!rejected && entry.get("FromDate").getAsString().equals(entry.get("ToDate").getAsString())) {
                    entry.add("EventTypeId", c.get("ToEventTypeId"));
                    markEventDays(entry);
                }
            }
            return message("msg", rejected ? "Event change rejected" : "Event change approved");
        });

        s.on(TA + "ApiCalendar/GetEmployeePresentAbsent", call -> {
            Date day = date(call.str("Date"));
            JsonObject counts = new JsonObject();
            String[] keys = {"Present", "Absent", "Leave", "LeaveF", "LeaveFH", "LeaveSH", "Late", "Unswipe", "Weekoff",
                    "Holiday", "ExcessStay", "Shortfall", "EarlyComing", "EarlyGoing"};
            for (String key : keys) counts.addProperty(key, 0);
            for (JsonObject row : companyDay(call, day)) {
                if (bool(row, "IsWeekOff")) inc(counts, "Weekoff");
                else if (bool(row, "IsHoliday")) inc(counts, "Holiday");
                else if (bool(row, "IsLeaveFH") || bool(row, "IsLeaveSH")) inc(counts, "Leave");
                else if (bool(row, "IsAbsentFH")) inc(counts, "Absent");
                else if (row.has("FirstInPunch")) inc(counts, "Present");
                if (num(row, "LateMins") > 0) inc(counts, "Late");
                if (num(row, "EarlyGoingMins") > 0) inc(counts, "EarlyGoing");
                if (num(row, "EarlyComingMins") > 0) inc(counts, "EarlyComing");
                if (num(row, "ExcessStayMins") > 0) inc(counts, "ExcessStay");
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(counts);
            return StubServer.syncResponse("ApiTodayPresentAbsent", rows);
        });
        s.on(TA + "ApiCalendar/GetAssociateDayAttendanceData", call -> {
            String filter = call.str("Filter");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : companyDay(call, date(call.str("Date"))))
                if (filter == null || filter.isEmpty() || row.get("AssociateName").getAsString().toLowerCase().contains(filter.toLowerCase())
                        || row.get("AssociateCode").getAsString().equalsIgnoreCase(filter))
                    rows.add(row);
            int start = Math.min(call.integer("Start", 0), rows.size());
            int count = call.integer("Count", rows.size());
            return StubServer.syncResponse("ApiAssociateAttendanceModel", rows.subList(start, Math.min(rows.size(), start + Math.max(count, 0))));
        });

        s.on(TA + "HolidayList/GetHolidayData", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject holiday : store.list("taHolidays")) rows.add(StubServer.typed("Holiday", holiday));
            JsonObject o = new JsonObject();
            o.addProperty("$type", "Response");
            o.add("data", rows);
            return o;
        });
    }

    /** Every associate's row of the day in the caller's company. */
    private List<JsonObject> companyDay(StubServer.Call call, Date day) {
        int company = StartEndpoints.me(s, call).get("CompanyId").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        if (day == null) return rows;
        for (JsonObject associate : store.where("associates", "CompanyId", company)) {
            JsonObject row = attendanceOn(associate.get("AssociateId").getAsInt(), day);
            if (row != null) rows.add(row);
        }
        rows.sort((a, b) -> a.get("AssociateName").getAsString().compareTo(b.get("AssociateName").getAsString()));
        return rows;
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private int myId(StubServer.Call call) {
        return StartEndpoints.me(s, call).get("AssociateId").getAsInt();
    }

    private String myName(StubServer.Call call) {
        return StartEndpoints.me(s, call).get("AssociateName").getAsString();
    }

    /** The caller's team: the associates whose manager the caller is. */
    private List<Integer> team(StubServer.Call call) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject a : store.where("associates", "ManagerId", myId(call))) ids.add(a.get("AssociateId").getAsInt());
        return ids;
    }

    private boolean isSubordinate(StubServer.Call call, int associateId) {
        return team(call).contains(associateId);
    }

    private JsonObject associate(int associateId) {
        return store.first("associates", "AssociateId", associateId);
    }

    /** The {"data": ..., "returnMsg": ...} body that the direct URL calls read. */
    private static JsonObject envelope(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.add("data", data == null ? com.google.gson.JsonNull.INSTANCE : data);
        o.addProperty("returnMsg", message);
        return o;
    }

    /** An event type as the entry forms list it. */
    private static JsonObject eventType(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("id", t.get("EventTypeId"));
        o.add("text", t.get("EventName"));
        o.add("CanAdd", t.get("AllowAdd"));
        o.add("EventCategoryId", t.get("CategoryId"));
        o.add("EventCategory", t.get("CategoryName"));
        o.add("HasBalance", t.get("Hasbalance"));
        o.add("IsHourly", t.get("IsHourly"));
        o.add("IsDateWise", t.get("IsDatewise"));
        return o;
    }

    private static JsonObject message(String key, String text) {
        JsonObject o = new JsonObject();
        o.addProperty(key, text);
        return o;
    }

    static String fmt(Date date) {
        return new SimpleDateFormat(Store.DATE_TIME).format(date);
    }

    static String dmy(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    static String trim(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Days of a date-wise event: whole days from one date to the other, a half less for each end that is a half day (2 is Full Day). */
    static double days(Date from, Date to, int fromType, int toType) {
        double days = (to.getTime() - from.getTime()) / 86400000L + 1;
        if (fromType != 2) days -= 0.5;
        if (toType != 2 && !to.equals(from)) days -= 0.5;
        return days;
    }

    /** Reads the date forms the app sends: ISO with or without time, zone or fraction, or dd/MM/yyyy. */
    static Date date(String text) {
        if (text == null || text.trim().isEmpty() || "null".equals(text)) return null;
        String t = text.trim().replace(' ', 'T');
        try {
            if (t.matches("\\d{2}/\\d{2}/\\d{4}.*")) return new SimpleDateFormat("dd/MM/yyyy").parse(t.substring(0, 10));
            if (t.length() >= 19) return new SimpleDateFormat(Store.DATE_TIME).parse(t.substring(0, 19));
            if (t.length() >= 16) return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(t.substring(0, 16));
            return new SimpleDateFormat("yyyy-MM-dd").parse(t.substring(0, 10));
        } catch (ParseException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /** Whether the day of the text lies within from..to (whole days; open ends when null). */
    static boolean within(String text, Date from, Date to) {
        Date d = date(text);
        if (d == null) return false;
        String day = fmt(d).substring(0, 10);
        return (from == null || day.compareTo(fmt(from).substring(0, 10)) >= 0)
                && (to == null || day.compareTo(fmt(to).substring(0, 10)) <= 0);
    }
}
