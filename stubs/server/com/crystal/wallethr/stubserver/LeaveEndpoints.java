// Part of the stand-in WalletHR server: the leave part's calls (module OLMS): leave, permission,
// hourly and date-wise on-duty and regularization requests with their approvals, leave types and
// balances, comp-offs, time logs and geo punches, and the day-by-day attendance (aggregate data),
// which is worked out from what the store holds: the shift, the punches, the requests and the
// holidays. Seeded from stubs/data/leave.json, whose dates are written relative to today
// ("@-3T09:05:00" is three days ago at 09:05).
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.crystal.wallethr.stubserver.Store.*;

public class LeaveEndpoints extends StubServer.Module {

    static final String O = "Modules/OLMS/";
    /** The lists of leave.json whose dates are written relative to today. */
    static final String[] LISTS = {"leaves", "compOffs", "permissions", "hourlyOnDuty", "datewiseOnDuty",
            "regularizations", "timeLogs", "geoPunches", "holidays", "virtualPunchSettings"};
    /** Statuses that hold a request open (they count against balances and block overlaps). */
    static final String[] LIVE = {"P", "F", "A", "AC"};

    private enum Scope {MY, SUB, ALL}

    @Override
    protected void add() {
        store.resolveDates(LISTS);
        leave();
        permission();
        onDuty();
        regularization();
        attendance();
        timeLog();
    }

    // ---- leave ------------------------------------------------------------------------------------

    private void leave() {
        s.on(O + "ApiLeaveType/SyncLeaveType", call -> {
            JsonObject me = me(call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject type : store.where("leaveTypes", "CompanyId", num(me, "CompanyId")))
                rows.add(balance(type, num(me, "EmployeeId")));
            return StubServer.syncResponse("ApiLeaveType", rows);
        });

        s.on(O + "ApiLeave/SyncMyLeaves", call -> requests(call, "leaves", "ApiMyLeave", Scope.MY, false));
        s.on(O + "ApiLeave/SyncSubordinateLeaves", call -> requests(call, "leaves", "ApiSubLeave", Scope.SUB, false));
        s.on(O + "ApiLeave/SyncAssociateLeaves", call -> requests(call, "leaves", "ApiLeave", Scope.ALL, false));

        // The comp-offs still open on the day asked: earned before it, not used up, not expired.
        s.on(O + "ApiLeave/GetCompOffDetails", call -> {
            Date day = date(call.param("Date"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : store.where("compOffs", "EmployeeId", num(me(call), "EmployeeId"))) {
                if (day != null && date(str(c, "WorkingDate")).after(day)) continue;
                JsonObject row = c.deepCopy();
                row.addProperty("CompOffBalance", dbl(c, "CompOffDays") - dbl(c, "CompOffUsedDays"));
                if (dbl(row, "CompOffBalance") > 0) rows.add(row);
            }
            return StubServer.syncResponse("CompOffModel", rows);
        });

        s.on(O + "Leave/Apply", call -> {
            JsonObject me = me(call);
            int employee = num(me, "EmployeeId");
            JsonObject type = store.first("leaveTypes", "LeaveDefinitionId", call.param("LeaveDefinitionId"));
            Date from = date(call.param("FromDate")), to = date(call.param("ToDate"));
            if (type == null) return StubServer.error("Select a leave type");
            if (from == null || to == null || from.after(to)) return StubServer.error("From date must not be after to date");
            if (isEmpty(call.param("Remarks"))) return StubServer.error("Enter the reason");
            String fromType = orDefault(call.param("FromDayType"), "F"), toType = orDefault(call.param("ToDayType"), "F");
            double days = days(from, to, fromType, toType);
            if (!overlapping("leaves", employee, from, to).isEmpty())
                return StubServer.error("A leave is already applied for these dates");
            if (bool(type, "NeedAttachment") && !call.body.has("SaveName"))
                return StubServer.error("Attach a document for " + str(type, "Description"));
            JsonObject compOff = null;
            if (bool(type, "CompOff")) {
                compOff = store.first("compOffs", "CompOffEntryId", call.param("CompoffId"));
                if (compOff == null || num(compOff, "EmployeeId") != employee)
                    return StubServer.error("Select the comp off date");
                if (dbl(compOff, "CompOffDays") - dbl(compOff, "CompOffUsedDays") < days)
                    return StubServer.error("Comp off balance is not enough for " + format(days) + " day(s)");
            } else if (bool(type, "HasOpening")) {
                double left = dbl(balance(type, employee), "ClosingBalance");
                if (days > left)
                    return StubServer.error("Insufficient " + str(type, "Description") + " balance: " + format(left) + " day(s) left");
            }
            int id = store.nextId("leaves", "Id");
            JsonObject leave = new JsonObject();
            leave.addProperty("Id", id);
            leave.addProperty("LeaveDetailsId", id);
            leave.addProperty("LeaveEntryId", id);
            leave.addProperty("EmployeeId", employee);
            leave.add("LeaveDefinitionId", type.get("LeaveDefinitionId"));
            leave.addProperty("FromDate", text(from));
            leave.addProperty("ToDate", text(to));
            leave.addProperty("FromDayType", fromType);
            leave.addProperty("ToDayType", toType);
            leave.addProperty("LeaveDays", days);
            leave.addProperty("Status", "P");
            leave.addProperty("Reason", call.param("Remarks"));
            leave.addProperty("RequestedCancel", false);
            leave.addProperty("Cancelled", false);
            leave.addProperty("CompOffGroupId", compOff == null ? 0 : num(compOff, "CompOffEntryId"));
            if (call.body.has("SaveName")) leave.addProperty("Attachments", attachments(call).toString());
            store.add("leaves", leave);
            if (compOff != null) compOff.addProperty("CompOffUsedDays", dbl(compOff, "CompOffUsedDays") + days);
            // The new leave as leave models; the app stores them among its own leaves at once.
            JsonObject model = leave.deepCopy();
            model.add("CompanyId", me.get("CompanyId"));
            model.addProperty("ToDayTypeName", toType);
            JsonArray models = new JsonArray();
            models.add(StubServer.typed("LeaveModel", model));
            return StubServer.successData("Leave applied", models);
        });

        s.on(O + "Leave/Approval", call -> approve(call, "leaves", "LeaveDetailsId", call.param("LeaveId")));

        s.on(O + "Leave/UploadMultipleAttachments", call -> {
            Map<String, StubServer.Part> parts = call.parts();
            String name = parts.containsKey("FileName") ? parts.get("FileName").text() : null;
            byte[] file = parts.containsKey("file") ? parts.get("file").data : null;
            if (isEmpty(name) || file == null) return StubServer.error("No file");
            JsonObject a = new JsonObject();
            a.addProperty("FileName", name);
            a.addProperty("SaveName", UUID.randomUUID() + "_" + name);
            a.addProperty("Content", Base64.getEncoder().encodeToString(file));
            store.add("leaveAttachments", a);
            JsonObject reply = new JsonObject();
            reply.addProperty("$type", "Attachment");
            reply.add("FileName", a.get("FileName"));
            reply.add("SaveName", a.get("SaveName"));
            return reply;
        });

        s.on(O + "Leave/ViewAttachment", call -> {
            JsonObject a = store.first("leaveAttachments", "SaveName", call.param("FileName"));
            if (a == null) return StubServer.Reply.json(404, StubServer.error("No such attachment"));
            return StubServer.Reply.file(str(a, "FileName"), "application/octet-stream", Base64.getDecoder().decode(str(a, "Content")));
        });
    }

    /** The leave type with the employee's used days and what is left. */
    private JsonObject balance(JsonObject type, int employee) {
        JsonObject row = type.deepCopy();
        double used = 0;
        for (JsonObject leave : store.where("leaves", l -> num(l, "EmployeeId") == employee
                && num(l, "LeaveDefinitionId") == num(type, "LeaveDefinitionId") && live(l)))
            used += dbl(leave, "LeaveDays");
        row.addProperty("UsedLeaves", used);
        row.addProperty("ClosingBalance", dbl(type, "OpeningBalance") + dbl(type, "CreditDays") - used);
        return row;
    }

    private JsonArray attachments(StubServer.Call call) {
        JsonArray names = call.body.getAsJsonArray("FileName"), saved = call.body.getAsJsonArray("SaveName");
        JsonArray list = new JsonArray();
        for (int i = 0; i < saved.size(); i++) {
            JsonObject a = new JsonObject();
            a.addProperty("Name", names != null && i < names.size() ? names.get(i).getAsString() : saved.get(i).getAsString());
            a.addProperty("Url", saved.get(i).getAsString());
            a.addProperty("Exist", true);
            list.add(StubServer.typed("AttachmentFile", a));
        }
        return list;
    }

    // ---- permission -------------------------------------------------------------------------------

    private void permission() {
        s.on(O + "ApiPermission/SyncMyPermissions", call -> requests(call, "permissions", "ApiMyPermission", Scope.MY, true));
        s.on(O + "ApiPermission/SyncSubordinatePermissions", call -> requests(call, "permissions", "ApiSubPermission", Scope.SUB, true));
        s.on(O + "ApiPermission/SyncAssociatePermissions", call -> requests(call, "permissions", "ApiPermission", Scope.ALL, true));

        // The day's window (the shift) and the month's entitlement, use and balance.
        s.on(O + "Permission/GetDateDetails", call -> {
            Date day = date(call.param("Date"));
            if (day == null) return StubServer.error("Select the date");
            return StubServer.successData("", StubServer.typed("DateDetails", permissionDetails(me(call), day)));
        });

        s.on(O + "Permission/Apply", call -> {
            JsonObject me = me(call);
            Date day = date(call.param("PermissionDate"));
            Date from = date(call.param("FromTime")), to = date(call.param("ToTime"));
            if (day == null || from == null || to == null) return StubServer.error("Enter the date and times");
            from = at(day, from);
            to = at(day, to);
            String problem = timeProblem(me, day, from, to);
            if (problem != null) return StubServer.error(problem);
            JsonObject details = permissionDetails(me, day);
            int minutes = minutes(from, to);
            if (num(details, "NoOfPermissionBalance") <= 0)
                return StubServer.error("No permission left for this month");
            if (minutes > clock(str(details, "HoursBalance")))
                return StubServer.error("Permission balance is only " + str(details, "HoursBalance") + " hours");
            JsonObject row = podup(me, "permissions", day, from, to, call.param("Reason"), "P");
            row.addProperty("Special", bool(call.body, "Special"));
            return StubServer.successData("Permission applied", StubServer.typed("PODUPModel", podupModel(row)));
        });

        s.on(O + "Permission/Approval", call -> approve(call, "permissions", "OLMSPODUPId", call.param("PODUPId")));
    }

    private JsonObject permissionDetails(JsonObject me, Date day) {
        JsonObject rule = store.first("permissionRules", "CompanyId", num(me, "CompanyId"));
        JsonObject shift = shift(me);
        int usedCount = 0, usedMinutes = 0;
        for (JsonObject p : store.where("permissions", p -> num(p, "EmployeeId") == num(me, "EmployeeId") && live(p)
                && sameMonth(date(str(p, "EntryDate")), day))) {
            usedCount++;
            usedMinutes += minutes(date(str(p, "FromTime")), date(str(p, "ToTime")));
        }
        int count = num(rule, "CountPerMonth"), hours = clock(str(rule, "HoursPerMonth"));
        JsonObject d = new JsonObject();
        d.add("ShiftId", shift.get("ShiftId"));
        d.addProperty("Date", text(day));
        d.addProperty("ApplyFrom", text(at(day, str(shift, "Start"))));
        d.addProperty("ApplyTo", text(at(day, str(shift, "End"))));
        d.addProperty("HoursOpening", clock(hours));
        d.addProperty("HoursUsed", clock(usedMinutes));
        d.addProperty("HoursBalance", clock(Math.max(0, hours - usedMinutes)));
        d.addProperty("NoOfPermissionOpening", count);
        d.addProperty("NoOfPermissionUsed", usedCount);
        d.addProperty("NoOfPermissionBalance", Math.max(0, count - usedCount));
        return d;
    }

    // ---- on duty ----------------------------------------------------------------------------------

    private void onDuty() {
        s.on(O + "ApiOnDuty/SyncMyHourlyOnDuty", call -> requests(call, "hourlyOnDuty", "ApiMyHourlyOD", Scope.MY, true));
        s.on(O + "ApiOnDuty/SyncSubordinateHourlyOnDuty", call -> requests(call, "hourlyOnDuty", "ApiSubHourlyOD", Scope.SUB, true));
        s.on(O + "ApiOnDuty/SyncAssociateHourlyOnDuty", call -> requests(call, "hourlyOnDuty", "ApiHourlyOD", Scope.ALL, true));
        s.on(O + "ApiOnDuty/SyncMyDateWiseOnDuty", call -> requests(call, "datewiseOnDuty", "ApiMyDateWiseOD", Scope.MY, false));
        s.on(O + "ApiOnDuty/SyncSubordinateDateWiseOnDuty", call -> requests(call, "datewiseOnDuty", "ApiSubDateWiseOD", Scope.SUB, false));
        s.on(O + "ApiOnDuty/SyncAssociateDateWiseOnDuty", call -> requests(call, "datewiseOnDuty", "ApiSubDateWiseOD", Scope.ALL, false));

        s.on(O + "OnDuty/Apply", call -> {
            JsonObject me = me(call);
            Date day = date(call.param("OnDutyDate"));
            Date from = date(call.param("FromTime")), to = date(call.param("ToTime"));
            if (day == null || from == null || to == null) return StubServer.error("Enter the date and times");
            from = at(day, from);
            to = at(day, to);
            if (!from.before(to)) return StubServer.error("Start time must be before end time");
            if (isEmpty(call.param("Reason"))) return StubServer.error("Enter the reason");
            for (JsonObject od : store.where("hourlyOnDuty", r -> num(r, "EmployeeId") == num(me, "EmployeeId") && live(r)))
                if (date(str(od, "FromTime")).before(to) && from.before(date(str(od, "ToTime"))))
                    return StubServer.error("An on duty is already applied for this time");
            JsonObject row = podup(me, "hourlyOnDuty", day, from, to, call.param("Reason"), "OD");
            return StubServer.successData("On duty applied", StubServer.typed("PODUPModel", podupModel(row)));
        });
        s.on(O + "OnDuty/Approval", call -> approve(call, "hourlyOnDuty", "OLMSPODUPId", call.param("PODUPId")));

        s.on(O + "OnDutyDateWise/Apply", call -> {
            JsonObject me = me(call);
            int employee = num(me, "EmployeeId");
            Date from = date(call.param("FromDate")), to = date(call.param("ToDate"));
            if (from == null || to == null || from.after(to)) return StubServer.error("From date must not be after to date");
            if (isEmpty(call.param("Reason"))) return StubServer.error("Enter the reason");
            if (!overlapping("datewiseOnDuty", employee, from, to).isEmpty() || !overlapping("leaves", employee, from, to).isEmpty())
                return StubServer.error("A leave or on duty is already applied for these dates");
            String fromType = orDefault(call.param("FromDayType"), "F"), toType = orDefault(call.param("ToDayType"), "F");
            JsonObject od = new JsonObject();
            od.addProperty("Id", store.nextId("datewiseOnDuty", "Id"));
            od.addProperty("EmployeeId", employee);
            od.addProperty("FromDate", text(from));
            od.addProperty("ToDate", text(to));
            od.addProperty("FromDayType", fromType);
            od.addProperty("ToDayType", toType);
            od.addProperty("ODDays", days(from, to, fromType, toType));
            od.addProperty("Status", "P");
            od.addProperty("Reason", call.param("Reason"));
            od.addProperty("RequestedCancel", false);
            od.addProperty("Cancelled", false);
            store.add("datewiseOnDuty", od);
            JsonObject model = new JsonObject();
            model.add("ODDetailsId", od.get("Id"));
            model.add("CompanyId", me.get("CompanyId"));
            for (String f : new String[]{"EmployeeId", "FromDate", "ToDate", "FromDayType", "ToDayType", "ODDays", "RequestedCancel", "Cancelled"})
                model.add(f, od.get(f));
            model.addProperty("ToDayTypeName", toType);
            model.addProperty("ODStatus", "P");
            model.add("Remarks", od.get("Reason"));
            return StubServer.successData("On duty applied", StubServer.typed("ODDateWiseModel", model));
        });
        s.on(O + "OnDutyDateWise/Approval", call -> approve(call, "datewiseOnDuty", "Id", call.param("ODDetailsId")));
    }

    /** Stores a permission or hourly on-duty row ("POD-UP") for the caller. */
    private JsonObject podup(JsonObject me, String list, Date day, Date from, Date to, String reason, String type) {
        int id = Math.max(store.nextId("permissions", "Id"), store.nextId("hourlyOnDuty", "Id"));
        JsonObject row = new JsonObject();
        row.addProperty("Id", id);
        row.addProperty("PODUPId", id);
        row.addProperty("OLMSPODUPId", id);
        row.add("EmployeeId", me.get("EmployeeId"));
        row.addProperty("EntryDate", text(day));
        row.addProperty("FromTime", text(from));
        row.addProperty("ToTime", text(to));
        row.addProperty("Hours", clock(minutes(from, to)));
        row.addProperty("Status", "P");
        row.addProperty("Type", type);
        row.addProperty("Special", false);
        row.addProperty("Reason", reason);
        row.addProperty("RequestedCancel", false);
        row.addProperty("Cancelled", false);
        return store.add(list, row);
    }

    private static JsonObject podupModel(JsonObject row) {
        JsonObject m = new JsonObject();
        for (String f : new String[]{"Id", "PODUPId", "OLMSPODUPId", "EmployeeId", "EntryDate", "Hours", "Status", "Special", "RequestedCancel", "Cancelled"})
            m.add(f, row.get(f));
        m.add("StartingTime", row.get("FromTime"));
        m.add("EndingTime", row.get("ToTime"));
        m.add("EntryType", row.get("Type"));
        m.add("Remarks", row.get("Reason"));
        return m;
    }

    /** Why the times can not be taken on that day, or null: they must lie in the shift. */
    private String timeProblem(JsonObject me, Date day, Date from, Date to) {
        JsonObject shift = shift(me);
        if (!from.before(to)) return "Start time must be before end time";
        if (from.before(at(day, str(shift, "Start"))) || to.after(at(day, str(shift, "End"))))
            return "Permission can be applied only between " + str(shift, "Start") + " and " + str(shift, "End");
        return null;
    }

    // ---- regularization ---------------------------------------------------------------------------

    private void regularization() {
        s.on(O + "ApiRegularization/SyncMyRegularizations", call -> requests(call, "regularizations", "ApiMyRegularization", Scope.MY, true));
        s.on(O + "ApiRegularization/SyncSubordinateRegularizations", call -> requests(call, "regularizations", "ApiSubRegularization", Scope.SUB, true));
        s.on(O + "ApiRegularization/SyncAssociateRegularization", call -> requests(call, "regularizations", "ApiRegularization", Scope.ALL, true));

        s.on(O + "Regularization/Apply", call -> {
            JsonObject me = me(call);
            int employee = call.param("EmployeeId") == null ? num(me, "EmployeeId") : Integer.parseInt(call.param("EmployeeId"));
            JsonObject a = associate(employee);
            Date day = date(call.param("Date"));
            if (a == null || (employee != num(me, "EmployeeId") && num(a, "ManagerId") != num(me, "AssociateId")))
                return StubServer.error("Not allowed to regularize for this associate");
            if (day == null || !day.before(today())) return StubServer.error("Only a past day can be regularized");
            if (isEmpty(call.param("DayStatus"))) return StubServer.error("Please select day status.");
            if (isEmpty(call.param("Reason"))) return StubServer.error("Please enter reason.");
            if (!store.where("regularizations", r -> num(r, "EmployeeId") == employee && live(r) && day.equals(date(str(r, "Date")))).isEmpty())
                return StubServer.error("This day is already regularized");
            JsonObject type = store.first("leaveTypes", "ShortName", call.param("DayStatus"));
            JsonObject r = new JsonObject();
            r.addProperty("Id", store.nextId("regularizations", "Id"));
            r.addProperty("EmployeeId", employee);
            r.add("EmployeeName", a.get("AssociateName"));
            r.addProperty("Date", text(day));
            r.addProperty("DeviationType", "R");
            r.addProperty("DayStatusCode", call.param("DayStatus"));
            r.addProperty("DayStatusName", type == null ? call.param("DayStatus") : str(type, "Description"));
            r.addProperty("TakenAs", orDefault(call.param("TakenAs"), "F"));
            r.addProperty("Status", "P");
            r.addProperty("Reason", call.param("Reason"));
            r.addProperty("RequestBy", str(me, "AssociateName"));
            r.add("ManagerId", a.get("ManagerId"));
            r.addProperty("IsLastManager", true);
            r.addProperty("Cancelled", false);
            store.add("regularizations", r);
            JsonObject m = new JsonObject();
            m.add("DeviationRequestId", r.get("Id"));
            for (String f : new String[]{"EmployeeId", "Date", "DeviationType", "DayStatusCode", "DayStatusName", "TakenAs", "RequestBy", "Status", "Reason"})
                m.add(f, r.get(f));
            m.add("CompanyId", a.get("CompanyId"));
            return StubServer.successData("Regularization applied", StubServer.typed("RegularizationModel", m));
        });
        s.on(O + "Regularization/Approval", call -> approve(call, "regularizations", "Id", call.param("DeviationRequestId")));
    }

    // ---- attendance (aggregate data) --------------------------------------------------------------

    private void attendance() {
        s.on(O + "ApiAggregateData/SyncMyAggregateData", call -> days(call, "ApiMyAggregateData", Scope.MY));
        s.on(O + "ApiAggregateData/SyncSubAggregateData", call -> days(call, "ApiSubAggregateData", Scope.SUB));
        s.on(O + "ApiAggregateData/SyncAggregateData", call -> days(call, "ApiAggregateData", Scope.ALL));

        s.on(O + "ApiAggregateData/SyncCalendarSettings", call ->
                StubServer.syncResponse("ApiCalendarSetting", store.where("calendarSettings", "CompanyId", num(me(call), "CompanyId"))));

        // Worked time beyond the shift's end, per day with punches.
        s.on(O + "ApiAggregateData/SyncMyOverTime", call -> {
            JsonObject a = call.param("EmployeeId") == null ? me(call) : associate(Integer.parseInt(call.param("EmployeeId")));
            List<JsonObject> rows = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US), time = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
            for (Date d : range(call)) {
                JsonObject agg = aggregate(a, d);
                if (!agg.has("LastOutPunch") || !agg.has("ExcessStay")) continue;
                JsonObject o = new JsonObject();
                o.addProperty("EntryId", d.getTime() / 86400000L);
                o.addProperty("EntryDate", day.format(d));
                o.addProperty("StartDateTime", time.format(date(str(agg, "ShiftEnd"))));
                o.addProperty("EndDateTime", time.format(date(str(agg, "LastOutPunch"))));
                o.addProperty("Hours", new SimpleDateFormat("HH:mm", Locale.US).format(date(str(agg, "ExcessStay"))));
                rows.add(o);
            }
            return StubServer.syncResponse("MyOverTime", rows);
        });

        // One day of the company, a page at a time, filtered by name or code.
        s.on(O + "ApiAggregateData/GetAssociateDayAggregateData", call -> {
            Date day = orToday(date(call.param("Date")));
            String filter = call.param("Filter");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : colleagues(me(call)))
                if (isEmpty(filter) || str(a, "AssociateName").toLowerCase().contains(filter.toLowerCase())
                        || str(a, "AssociateCode").equalsIgnoreCase(filter))
                    rows.add(aggregate(a, day));
            int start = intParam(call, "Start", 0), count = intParam(call, "Count", rows.size());
            return StubServer.syncResponse("ApiAggregateData", rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + Math.max(count, 0))));
        });

        s.on(O + "ApiAggregateData/GetEmployeePresentAbsent", call -> {
            Date day = orToday(date(call.param("Date")));
            JsonObject counts = new JsonObject();
            for (String f : new String[]{"Present", "Absent", "Leave", "LeaveF", "LeaveFH", "LeaveSH", "Late", "Unswipe", "Weekoff", "Holiday", "ExcessStay", "Shortfall", "EarlyComing", "EarlyGoing"})
                counts.addProperty(f, 0);
            for (JsonObject a : colleagues(me(call))) {
                JsonObject d = aggregate(a, day);
                int summary = num(d, "Summary");
                inc(counts, summary == 3 ? "Present" : summary == 4 ? "Leave" : summary == 2 ? "Weekoff" : summary == 1 ? "Holiday" : summary == 5 ? "Unswipe" : "Absent");
                if (summary == 4) inc(counts, "LeaveF");
                else if (bool(d, "HasLeaveFH")) inc(counts, "LeaveFH");
                else if (bool(d, "HasLeaveSH")) inc(counts, "LeaveSH");
                if (d.has("Late")) inc(counts, "Late");
                if (d.has("EarlyGoing")) inc(counts, "EarlyGoing");
                if (d.has("ExcessStay")) inc(counts, "ExcessStay");
                if (bool(d, "ShortFall")) inc(counts, "Shortfall");
            }
            List<JsonObject> rows = new ArrayList<>();
            rows.add(counts);
            return StubServer.syncResponse("ApiTodayPresentAbsent", rows);
        });
    }

    private JsonObject days(StubServer.Call call, String type, Scope scope) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : who(call, scope))
            for (Date d : range(call)) rows.add(aggregate(a, d));
        return StubServer.syncResponse(type, rows);
    }

    /**
     * One associate's day: the shift, the first in and last out punch, late coming, early going
     * and excess stay against the shift, and the leave, on-duty, permission, regularization,
     * holiday and week-off marks; Summary 0 absent, 1 holiday, 2 week off, 3 present, 4 leave.
     */
    private JsonObject aggregate(JsonObject a, Date day) {
        int employee = num(a, "EmployeeId");
        JsonObject shift = shift(a);
        Date start = at(day, str(shift, "Start")), end = at(day, str(shift, "End"));
        JsonObject d = new JsonObject();
        d.addProperty("Id", UUID.nameUUIDFromBytes((employee + "/" + text(day)).getBytes(StandardCharsets.UTF_8)).toString());
        d.addProperty("Date", text(day));
        d.addProperty("EmployeeId", employee);
        d.add("EmployeeCode", a.get("AssociateCode"));
        d.add("EmployeeName", a.get("AssociateName"));
        d.add("ShiftId", shift.get("ShiftId"));
        d.add("ShiftShortName", shift.get("ShortName"));
        d.add("ShiftName", shift.get("Name"));
        d.addProperty("ShiftStart", text(start));
        d.addProperty("ShiftEnd", text(end));
        d.addProperty("ShiftPunchIn", text(start));
        d.addProperty("ShiftPunchOut", text(end));
        d.addProperty("RequiredPunchIn", text(start));
        d.addProperty("RequiredPunchOut", text(end));
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        boolean weekOff = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        JsonObject holiday = null;
        for (JsonObject h : store.where("holidays", "CompanyId", num(a, "CompanyId")))
            if (day.equals(date(str(h, "Date")))) holiday = h;
        d.addProperty("IsWeekOff", weekOff);
        d.addProperty("IsHoliday", holiday != null);
        if (holiday != null) d.add("HolidayDescription", holiday.get("Description"));

        Date first = null, last = null;
        for (JsonObject log : store.where("timeLogs", "EmployeeId", employee)) {
            Date t = date(str(log, "InOutDateTime"));
            if (!sameDay(t, day)) continue;
            if (first == null || t.before(first)) first = t;
            if (last == null || t.after(last)) last = t;
        }
        if (first != null) {
            d.addProperty("FirstInPunch", text(first));
            d.addProperty("LastPunch", text(last));
            if (first.after(start)) d.addProperty("Late", text(duration(day, minutes(start, first))));
        }
        if (last != null && last.after(first)) {
            d.addProperty("LastOutPunch", text(last));
            d.addProperty("EffectiveMins", minutes(first, last));
            if (last.before(end)) d.addProperty("EarlyGoing", text(duration(day, minutes(last, end))));
            if (last.after(end)) d.addProperty("ExcessStay", text(duration(day, minutes(end, last))));
            d.addProperty("ShortFall", minutes(first, last) < minutes(start, end));
        }
        d.addProperty("SinglePunch", first != null && first.equals(last));
        d.addProperty("NoInOutPunch", first == null);

        for (JsonObject leave : overlapping("leaves", employee, day, day)) {
            boolean approved = "A".equals(str(leave, "Status"));
            boolean fh = half(leave, day, true), sh = half(leave, day, false);
            if (fh) d.addProperty(approved ? "HasLeaveFH" : "HasPendingLeaveFH", true);
            if (sh) d.addProperty(approved ? "HasLeaveSH" : "HasPendingLeaveSH", true);
        }
        for (JsonObject od : overlapping("datewiseOnDuty", employee, day, day)) {
            boolean approved = "A".equals(str(od, "Status"));
            if (half(od, day, true)) d.addProperty(approved ? "HasDateODFH" : "HasPendingDateODFH", true);
            if (half(od, day, false)) d.addProperty(approved ? "HasDateODSH" : "HasPendingDateODSH", true);
        }
        for (JsonObject od : store.where("hourlyOnDuty", r -> num(r, "EmployeeId") == employee && live(r) && day.equals(date(str(r, "EntryDate")))))
            d.addProperty("A".equals(str(od, "Status")) ? "HasOnDuty" : "HasPendingOnDuty", true);
        for (JsonObject p : store.where("permissions", r -> num(r, "EmployeeId") == employee && live(r) && day.equals(date(str(r, "EntryDate")))))
            d.addProperty("A".equals(str(p, "Status")) ? "HasPermission" : "HasPendingPermission", true);
        for (JsonObject r : store.where("regularizations", r -> num(r, "EmployeeId") == employee && live(r) && day.equals(date(str(r, "Date"))))) {
            d.add("D_RequestId", r.get("Id"));
            d.add("D_DayStatusCode", r.get("DayStatusCode"));
            d.add("D_DayStatusName", r.get("DayStatusName"));
            d.add("D_Type", r.get("DeviationType"));
            d.add("D_RequestStaus", r.get("Status"));
            d.add("D_By", r.get("RequestBy"));
        }
        boolean fullLeave = bool(d, "HasLeaveFH") && bool(d, "HasLeaveSH");
        int summary = holiday != null ? 1 : weekOff ? 2 : fullLeave ? 4 : first != null ? 3 : 0;
        d.addProperty("Summary", summary);
        // A past working day without a full day's attendance may be regularized.
        d.addProperty("CanRegularize", day.before(today()) && summary == 0 || (summary == 3 && bool(d, "ShortFall")) ? 1 : 0);
        return d;
    }

    /** Whether the request covers that half of the day (first half, or second half). */
    private static boolean half(JsonObject request, Date day, boolean firstHalf) {
        Date from = date(str(request, "FromDate")), to = date(str(request, "ToDate"));
        String type = day.equals(from) ? str(request, "FromDayType") : day.equals(to) ? str(request, "ToDayType") : "F";
        if (day.equals(from) && day.equals(to) && !"F".equals(str(request, "FromDayType"))) type = str(request, "FromDayType");
        return "F".equals(type) || (firstHalf ? "FH" : "SH").equals(type);
    }

    // ---- time logs and geo punches ----------------------------------------------------------------

    private void timeLog() {
        s.on(O + "ApiTimeLog/SyncMyTimeLog", call -> timeLogs(call, "ApiMyTimeLog", Scope.MY));
        s.on(O + "ApiTimeLog/SyncSubTimeLog", call -> timeLogs(call, "ApiSubTimeLog", Scope.SUB));
        s.on(O + "ApiTimeLog/SyncTimeLog", call -> timeLogs(call, "ApiTimeLog", Scope.ALL));

        s.on(O + "ApiTimeLog/SyncMyTimeLogGeoApproval", call -> geoPunches(call, "ApiTimeLogApproval", Scope.MY));
        s.on(O + "ApiTimeLog/SyncSubTimeLogApproval", call -> geoPunches(call, "ApiSubTimeLogGeoApproval", Scope.SUB));

        s.on(O + "ApiTimeLog/ApiVirtualPunchSettings", call ->
                StubServer.syncResponse("VirtualPunchSettings", store.where("virtualPunchSettings", "CompanyId", num(me(call), "CompanyId"))));

        // A punch is taken only inside one of the company's geofences, when it has any.
        s.on(O + "ApiTimeLog/InsertGeoPunch", call -> {
            JsonObject me = me(call);
            String problem = punchProblem(me, call);
            if (problem != null) return StubServer.error(problem);
            JsonObject log = punch(me, call);
            store.add("timeLogs", log);
            return StubServer.successData("Punch saved", StubServer.typed("ApiTimeLog", log));
        });

        // A punch that waits for the manager: kept under the approval id the app made.
        s.on(O + "ApiTimeLog/InsertGeoPunchForApproval", call -> {
            JsonObject me = me(call);
            String problem = punchProblem(me, call);
            if (problem != null) return StubServer.error(problem);
            if (isEmpty(call.param("GeoPunchApprovalId"))) return StubServer.error("No approval id");
            JsonObject row = punch(me, call);
            row.addProperty("RecordId", call.param("GeoPunchApprovalId"));
            row.addProperty("ApprovalStatus", 0);
            store.add("geoPunches", row);
            return StubServer.success("Punch sent for approval");
        });

        // The manager's answer: an accepted punch becomes a time log.
        s.on(O + "ApiTimeLog/GeoPunchApprove", call -> {
            JsonObject row = store.first("geoPunches", "RecordId", call.param("GeoPunchApprovalId"));
            if (row == null) return StubServer.error("No such punch");
            if (!manages(me(call), num(row, "EmployeeId"))) return StubServer.error("Not your team's punch");
            if (num(row, "ApprovalStatus") != 0) return StubServer.error("The punch is already decided");
            boolean accepted = Boolean.parseBoolean(call.param("Accepted"));
            row.addProperty("ApprovalStatus", accepted ? 1 : -1);
            row.addProperty("RejectRemark", call.param("Remarks"));
            if (accepted) {
                JsonObject log = row.deepCopy();
                log.addProperty("Id", store.nextId("timeLogs", "Id"));
                store.add("timeLogs", log);
            }
            return StubServer.success(accepted ? "Punch approved" : "Punch rejected");
        });
    }

    private JsonObject timeLogs(StubServer.Call call, String type, Scope scope) {
        List<JsonObject> rows = new ArrayList<>();
        Date from = date(call.param("FromDate")), to = date(call.param("ToDate"));
        for (JsonObject a : who(call, scope))
            for (JsonObject log : store.where("timeLogs", "EmployeeId", num(a, "EmployeeId"))) {
                Date t = date(str(log, "InOutDateTime"));
                if ((from == null || !t.before(from)) && (to == null || t.before(plusDays(to, 1)))) rows.add(log);
            }
        return StubServer.syncResponse(type, rows);
    }

    private JsonObject geoPunches(StubServer.Call call, String type, Scope scope) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : who(call, scope))
            for (JsonObject p : store.where("geoPunches", "EmployeeId", num(a, "EmployeeId"))) {
                JsonObject row = withEmployee(p);
                if (scope == Scope.MY) row.addProperty("IsGeo", "true");
                rows.add(row);
            }
        return StubServer.syncResponse(type, rows);
    }

    private String punchProblem(JsonObject me, StubServer.Call call) {
        if (date(call.param("InOutDateTime")) == null) return "No punch time";
        if (!"I".equals(call.param("InOut")) && !"O".equals(call.param("InOut"))) return "Punch in or out?";
        List<JsonObject> fences = store.where("geofences", "CompanyId", num(me, "CompanyId"));
        if (fences.isEmpty()) return null;
        double lat = Double.parseDouble(orDefault(call.param("Latitude"), "0")), lng = Double.parseDouble(orDefault(call.param("Longitude"), "0"));
        for (JsonObject f : fences)
            if (metres(lat, lng, dbl(f, "Latitude"), dbl(f, "Longitude")) <= dbl(f, "Radius")) return null;
        return "You are outside the permitted locations";
    }

    private JsonObject punch(JsonObject me, StubServer.Call call) {
        JsonObject log = new JsonObject();
        log.addProperty("Id", store.nextId("timeLogs", "Id"));
        log.add("EmployeeId", me.get("EmployeeId"));
        log.addProperty("DeviceId", 0);
        log.addProperty("DeviceName", "Mobile (" + orDefault(call.param("EntryMethod"), "GEO") + ")");
        log.addProperty("InOutDateTime", text(date(call.param("InOutDateTime"))));
        log.addProperty("InOut", "I".equals(call.param("InOut")) ? 1 : 0);
        for (String f : new String[]{"Latitude", "Longitude", "Accuracy"})
            log.addProperty(f, Double.parseDouble(orDefault(call.param(f), "0")));
        log.addProperty("Provider", call.param("Provider"));
        log.addProperty("Address", call.param("Address"));
        log.addProperty("Remarks", call.param("Remarks"));
        log.addProperty("IsGeo", true);
        return log;
    }

    // ---- requests of every kind -------------------------------------------------------------------

    /**
     * The rows of a request list for the caller (MY), their team (SUB, or the one member asked) or
     * anyone in the company (ALL, or the one asked), from FromDate (and up to ToDate when given).
     */
    private JsonObject requests(StubServer.Call call, String list, String type, Scope scope, boolean oneDay) {
        Date from = date(call.param("FromDate")), to = date(call.param("ToDate"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : who(call, scope))
            for (JsonObject r : store.where(list, "EmployeeId", num(a, "EmployeeId"))) {
                Date start = date(str(r, oneDay ? (r.has("EntryDate") ? "EntryDate" : "Date") : "FromDate"));
                Date end = oneDay ? start : date(str(r, "ToDate"));
                if ((from == null || !end.before(from)) && (to == null || !start.after(to))) rows.add(withEmployee(r));
            }
        return StubServer.syncResponse(type, rows);
    }

    /**
     * A manager's decision on a request of their team: A approves, F forwards (kept pending with
     * the next manager), R rejects with the reason, C approves a requested cancellation.
     */
    private JsonObject approve(StubServer.Call call, String list, String idField, String id) {
        JsonObject row = id == null ? null : store.first(list, idField, id);
        if (row == null) return StubServer.error("No such request");
        if (!manages(me(call), num(row, "EmployeeId"))) return StubServer.error("Only the reporting manager can decide this request");
        String status = call.param("Status");
        String reason = orDefault(call.param("RejectReason"), call.param("RejectionRemarks"));
        switch (String.valueOf(status)) {
            case "A":
            case "F":
                if (!"P".equals(str(row, "Status")) && !"F".equals(str(row, "Status")))
                    return StubServer.error("The request is already " + str(row, "Status"));
                row.addProperty("Status", status);
                break;
            case "R":
                if (isEmpty(reason)) return StubServer.error("Enter the rejection reason");
                row.addProperty("Status", "R");
                row.addProperty("RejectReason", reason);
                break;
            case "C":
                if (!bool(row, "RequestedCancel")) return StubServer.error("No cancellation was requested");
                row.addProperty("Status", "C");
                row.addProperty("Cancelled", true);
                break;
            default:
                return StubServer.error("Unknown status " + status);
        }
        row.addProperty("ApproveBy", str(me(call), "AssociateName"));
        return StubServer.success("Request updated");
    }

    private List<JsonObject> overlapping(String list, int employee, Date from, Date to) {
        return store.where(list, r -> num(r, "EmployeeId") == employee && live(r)
                && !date(str(r, "FromDate")).after(to) && !date(str(r, "ToDate")).before(from));
    }

    private static boolean live(JsonObject r) {
        if (bool(r, "Cancelled")) return false;
        for (String s : LIVE) if (s.equals(str(r, "Status"))) return true;
        return false;
    }

    /** Leave days between the dates, both counted, a half day off at a half-day end. */
    static double days(Date from, Date to, String fromType, String toType) {
        long span = Math.round((to.getTime() - from.getTime()) / 86400000.0);
        if (span == 0) return "F".equals(fromType) ? 1 : 0.5;
        return span + 1 - ("F".equals(fromType) ? 0 : 0.5) - ("F".equals(toType) ? 0 : 0.5);
    }

    // ---- who is asking, and about whom --------------------------------------------------------------

    private JsonObject me(StubServer.Call call) {
        return StartEndpoints.me(s, call);
    }

    private JsonObject associate(int employeeId) {
        return store.first("associates", "EmployeeId", employeeId);
    }

    private boolean manages(JsonObject me, int employeeId) {
        JsonObject a = associate(employeeId);
        return a != null && num(a, "ManagerId") == num(me, "AssociateId");
    }

    private List<JsonObject> colleagues(JsonObject me) {
        return store.where("associates", "CompanyId", num(me, "CompanyId"));
    }

    /** The associates a call is about; an EmployeeId (any case, 0 or less for none) narrows it to one. */
    private List<JsonObject> who(StubServer.Call call, Scope scope) {
        JsonObject me = me(call);
        List<JsonObject> found = new ArrayList<>();
        if (scope == Scope.MY) {
            found.add(me);
            return found;
        }
        int asked = intParam(call, "EmployeeId", 0);
        for (JsonObject a : scope == Scope.SUB ? store.where("associates", "ManagerId", num(me, "AssociateId")) : colleagues(me))
            if (asked <= 0 || num(a, "EmployeeId") == asked) found.add(a);
        return found;
    }

    private JsonObject withEmployee(JsonObject row) {
        JsonObject r = row.deepCopy();
        JsonObject a = associate(num(row, "EmployeeId"));
        if (a != null) {
            r.add("EmployeeCode", a.get("AssociateCode"));
            r.add("EmployeeName", a.get("AssociateName"));
        }
        r.addProperty("IsManager", true);
        if (!r.has("IsLastManager")) r.addProperty("IsLastManager", true);
        return r;
    }

    private JsonObject shift(JsonObject associate) {
        JsonObject shift = store.first("shifts", "CompanyId", num(associate, "CompanyId"));
        if (shift == null) throw new IllegalStateException("No shift for company " + num(associate, "CompanyId"));
        return shift;
    }

    // ---- dates ------------------------------------------------------------------------------------

    /** The days of the call's FromDate..ToDate, up to today (the days that have an attendance). */
    private static List<Date> range(StubServer.Call call) {
        Date from = date(call.param("FromDate")), to = date(call.param("ToDate"));
        Date today = today();
        if (from == null) from = plusDays(today, -31);
        if (to == null || to.after(today)) to = today;
        List<Date> days = new ArrayList<>();
        for (Date d = dayOf(from); !d.after(to); d = plusDays(d, 1)) days.add(d);
        return days;
    }

    static Date date(String s) {
        if (isEmpty(s)) return null;
        for (String f : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(f, Locale.US);
            format.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date d = format.parse(s.trim(), at);
            if (d != null && at.getIndex() == s.trim().length()) return d;
        }
        return null;
    }

    static String text(Date d) {
        return new SimpleDateFormat(Store.DATE_TIME, Locale.US).format(d);
    }

    /** The day at the clock time "HH:mm" or "HH:mm:ss". */
    static Date at(Date day, String clock) {
        String[] p = clock.split(":");
        Calendar c = Calendar.getInstance();
        c.setTime(dayOf(day));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(p[1]));
        c.set(Calendar.SECOND, p.length > 2 ? Integer.parseInt(p[2]) : 0);
        return c.getTime();
    }

    /** The day at the time of day of the other date. */
    static Date at(Date day, Date time) {
        return at(day, new SimpleDateFormat("HH:mm:ss", Locale.US).format(time));
    }

    /** A length of time as the app reads it: that many hours and minutes after the day's midnight. */
    static Date duration(Date day, int minutes) {
        return new Date(dayOf(day).getTime() + minutes * 60000L);
    }

    static int minutes(Date from, Date to) {
        return (int) ((to.getTime() - from.getTime()) / 60000L);
    }

    static int clock(String hhmm) {
        if (hhmm == null) return 0;
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String clock(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    static boolean sameDay(Date a, Date b) {
        return a != null && b != null && dayOf(a).equals(dayOf(b));
    }

    static boolean sameMonth(Date a, Date b) {
        Calendar x = Calendar.getInstance(), y = Calendar.getInstance();
        x.setTime(a);
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.MONTH) == y.get(Calendar.MONTH);
    }

    static Date orToday(Date d) {
        return d == null ? today() : dayOf(d);
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ---- small helpers ----------------------------------------------------------------------------

    private static int intParam(StubServer.Call call, String name, int missing) {
        String v = call.param(name);
        try {
            return v == null || v.isEmpty() ? missing : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    static String format(double days) {
        return days == Math.floor(days) ? String.valueOf((long) days) : String.valueOf(days);
    }

    static String orDefault(String s, String other) {
        return isEmpty(s) ? other : s;
    }
}
