// Part of the stand-in WalletHR server: the task manager's calls (tasks for me and for others,
// their save, update, delete and timeline, the lookup lists and the associate picker) and the
// timesheet's (daily and weekly entry, projects and clients, the manager's daily and weekly
// approval), from the lists of stubs/data/task.json. Its dates are written there relative to
// today ("@-5" is five days ago, "@-5T09:30:00" that day at half past nine). A month's weeks are
// its days 1-7, 8-14, 15-21, 22-28 and 29 to its end.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TaskTimesheetEndpoints implements StubServer.Endpoints {

    private static final String TASK = "Modules/TaskManager/";

    @Override
    public void register(StubServer s) {
        Store store = s.store();
        resolveDates(store);
        timesheet(s);
        weekly(s);

        s.on(TASK + "ApiSync/SyncTaskStatus", call -> StubServer.syncResponse("ApiStatus", store.list("taskStatuses")));
        s.on(TASK + "ApiSync/SyncTaskNature", call -> StubServer.syncResponse("ApiNature", store.list("taskNatures")));
        s.on(TASK + "ApiSync/SyncTaskSetting", call -> StubServer.syncResponse("ApiSetting", store.list("taskSettings")));

        // Tasks assigned to the caller (his own tasks among them), with the giver's name and code,
        // and those he gave to others, with the assignee's.
        s.on(TASK + "ApiTask/GetMyAllTasks", call -> {
            int me = id(StartEndpoints.me(s, call));
            return page(call, "Task", named(store, store.where("tasks", t -> t.get("AssignTo").getAsInt() == me), "AssignBy"));
        });
        s.on(TASK + "ApiTask/GetOthersAllTasks", call -> {
            int me = id(StartEndpoints.me(s, call));
            return page(call, "ApiOtherTask", named(store, store.where("tasks", t -> t.get("AssignBy").getAsInt() == me
                    && t.get("AssignTo").getAsInt() != me), "AssignTo"));
        });

        // The task's timeline, newest first, as a plain list (the detail screen reads a List).
        s.on(TASK + "ApiTask/GetTaskTimeLine", call -> {
            JsonArray rows = new JsonArray();
            List<JsonObject> found = store.where("taskTransactions", "TaskId", call.param("TaskId"));
            for (int i = found.size() - 1; i >= 0; i--) rows.add(StubServer.typed("TaskTransaction", found.get(i)));
            return rows;
        });

        // Names of the associates whose ids (comma separated) are given.
        s.on(TASK + "ApiTask/GetAssociatesName", call -> {
            List<String> names = new ArrayList<>();
            for (String id : String.valueOf(call.param("ids")).split(",")) {
                JsonObject a = store.first("associates", "AssociateId", id.trim());
                if (a != null) names.add(a.get("AssociateName").getAsString());
            }
            return names.isEmpty() ? StubServer.error("Associate not found") : StubServer.success(String.join(", ", names));
        });

        // Saves a new task (or the edit of one the caller gave), with its first timeline entry.
        s.on(TASK + "Home/Index", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            JsonObject b = call.body;
            if (isEmpty(b, "TaskName") || isEmpty(b, "TaskDescription") || isEmpty(b, "TaskDate"))
                return StubServer.error("Task, description and assign date are required");
            boolean self = b.has("Self") && b.get("Self").getAsBoolean();
            int assignTo = self ? id(me) : b.get("AssignTo").getAsInt();
            if (store.first("associates", "AssociateId", assignTo) == null) return StubServer.error("Assign to is required");
            if (!isEmpty(b, "DueDate") && b.get("DueDate").getAsString().compareTo(b.get("TaskDate").getAsString()) < 0)
                return StubServer.error("Due date cannot be before the assign date");
            JsonObject t = isEmpty(b, "TaskId") ? null : store.first("tasks", "TaskId", b.get("TaskId").getAsString());
            boolean created = t == null;
            if (created) {
                t = new JsonObject();
                t.addProperty("TaskId", UUID.randomUUID().toString());
                t.addProperty("TaskNumer", "TSK-" + (1000 + store.list("tasks").size() + 1));
                t.addProperty("TaskStatus", 1);
                t.addProperty("Status", "Pending");
                t.addProperty("TaskType", "Pending");
                t.addProperty("AssignBy", id(me));
                t.addProperty("CreatedDate", Store.now());
                t.addProperty("CompanyId", me.get("CompanyId").getAsInt());
                store.add("tasks", t);
            } else if (t.get("AssignBy").getAsInt() != id(me)) {
                return StubServer.error("Only the one who gave the task can edit it");
            }
            for (String f : new String[]{"TaskName", "TaskDescription", "TaskDate", "DueDate", "NatureOfTask", "NatureOfTaskName", "NotifyTo", "IsPrivate"})
                if (b.has(f)) t.add(f, b.get(f));
            t.addProperty("Self", self);
            t.addProperty("AssignTo", assignTo);
            t.addProperty("AssociateName", store.first("associates", "AssociateId", assignTo).get("AssociateName").getAsString());
            t.addProperty("UserAttachment", attachments(b.getAsJsonArray("FileName"), b.getAsJsonArray("SaveName")).toString());
            if (created) transaction(store, t, "Pending", "Task created", id(me));
            return StubServer.success("Task " + t.get("TaskNumer").getAsString() + (created ? " saved successfully" : " updated successfully"));
        });

        // The assignee's (or giver's) status update, with notes and files.
        s.on(TASK + "Home/TaskDetail", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            JsonObject model = call.body.has("model") ? call.body.getAsJsonObject("model") : new JsonObject();
            JsonObject t = isEmpty(model, "TaskId") ? null : store.first("tasks", "TaskId", model.get("TaskId").getAsString());
            if (t == null) return StubServer.error("Task not found");
            if (t.get("AssignTo").getAsInt() != id(me) && t.get("AssignBy").getAsInt() != id(me))
                return StubServer.error("This task is not yours");
            JsonObject status = store.first("taskStatuses", "TaskStatusId", isEmpty(model, "TaskStatus") ? null : model.get("TaskStatus").getAsString());
            if (status == null) return StubServer.error("Status is required");
            t.add("TaskStatus", status.get("TaskStatusId"));
            t.add("Status", status.get("TaskStatus"));
            t.add("TaskType", status.get("TaskType"));
            if (!isEmpty(model, "CompletedNotes")) t.add("CompletedNotes", model.get("CompletedNotes"));
            if (status.get("TaskStatus").getAsString().startsWith("Completed")) t.addProperty("CompletedDate", Store.now());
            JsonObject to = isEmpty(model, "AssignTo") ? null : store.first("associates", "AssociateId", model.get("AssignTo").getAsInt());
            if (to != null && status.get("TaskStatus").getAsString().equals("Reassign")) {
                t.add("AssignTo", to.get("AssociateId"));
                t.add("AssociateName", to.get("AssociateName"));
            }
            JsonArray files = isEmpty(t, "UserAttachment") ? new JsonArray()
                    : com.google.gson.JsonParser.parseString(t.get("UserAttachment").getAsString()).getAsJsonArray();
            files.addAll(attachments(call.body.getAsJsonArray("FileName1"), call.body.getAsJsonArray("SaveName1")));
            t.addProperty("UserAttachment", files.toString());
            transaction(store, t, t.get("Status").getAsString(), isEmpty(model, "CompletedNotes") ? "" : model.get("CompletedNotes").getAsString(), id(me));
            return StubServer.success("Task " + t.get("TaskNumer").getAsString() + " updated successfully");
        });

        s.on(TASK + "Home/Delete", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            JsonObject t = store.first("tasks", "TaskId", call.param("id"));
            if (t == null) return StubServer.error("Task not found");
            if (t.get("AssignBy").getAsInt() != id(me)) return StubServer.error("Only the one who gave the task can delete it");
            store.remove("tasks", "TaskId", call.param("id"));
            return StubServer.success("Task " + t.get("TaskNumer").getAsString() + " deleted successfully");
        });

        // Uploaded files: kept by a fresh save name, handed back on ViewAttachment.
        s.on(TASK + "Home/UploadMultipleAttachments", call -> {
            String name = multipartName(call.text());
            JsonObject f = new JsonObject();
            f.addProperty("FileName", name);
            f.addProperty("SaveName", UUID.randomUUID() + "_" + name);
            f.addProperty("Content", call.text());
            store.add("taskFiles", f);
            JsonObject bean = new JsonObject();
            bean.add("FileName", f.get("FileName"));
            bean.add("SaveName", f.get("SaveName"));
            return StubServer.typed("PunchAttachmentModel", bean);
        });
        s.on(TASK + "Home/ViewAttachment", call -> {
            JsonObject f = store.first("taskFiles", "FileName", call.param("FileName"));
            if (f == null) return StubServer.error("File not found");
            return StubServer.Reply.file(f.get("FileName").getAsString(), "application/octet-stream",
                    f.get("Content").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // The associates a task can be given to or notified to, searched by name or code.
        s.on(TASK + "Home/EmployeeSelect2Mobile", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            String q = call.param("Search") == null ? "" : call.param("Search").trim().toLowerCase();
            int skip = call.integer("Skip", 0), count = call.integer("Count", 20);
            List<JsonObject> found = store.where("associates", a -> a.get("CompanyId").equals(me.get("CompanyId"))
                    && (a.get("AssociateName").getAsString().toLowerCase().contains(q) || a.get("AssociateCode").getAsString().equalsIgnoreCase(q)));
            JsonArray rows = new JsonArray();
            for (JsonObject a : found.subList(Math.min(skip, found.size()), Math.min(skip + count, found.size()))) {
                JsonObject e = new JsonObject();
                e.add("AssociateID", a.get("AssociateId"));
                for (String f : new String[]{"AssociateCode", "AssociateName", "Department", "Designation", "Location"}) e.add(f, a.get(f));
                e.addProperty("id", a.get("AssociateId").getAsString());
                e.addProperty("text", a.get("AssociateName").getAsString());
                rows.add(StubServer.typed("EmployeeModel", e));
            }
            return rows;
        });
    }

    private static final String TS = "Modules/Timesheet/";
    private static final int PENDING = 1, APPROVED = 2, REJECTED = 3;

    private static void timesheet(StubServer s) {
        Store store = s.store();

        s.on(TS + "ApiTimeSheetEntry/GetTimeSheetSettings", call -> {
            JsonObject setting = store.first("timesheetSettings", "CompanyId", StartEndpoints.me(s, call).get("CompanyId").getAsInt());
            return setting == null ? StubServer.error("Timesheet is not set up") : StubServer.successData("", StubServer.typed("TS_Settings", setting));
        });

        // What an entry can be made on: the caller's projects and their tasks, and the day's limit.
        s.on(TS + "ApiTimeSheetEntry/Index", call -> {
            JsonObject model = dailyLimits(store, StartEndpoints.me(s, call));
            projectsAndTasks(store, id(StartEndpoints.me(s, call)), model);
            return StubServer.successData("", StubServer.typed("TimesheetDailyModel", model));
        });

        // The company's projects and their clients, searched by name ("q"), for a new project task.
        s.on(TS + "ApiProject/Search", call -> {
            String q = call.param("q") == null ? "" : call.param("q").trim().toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonObject p : store.list("projects"))
                if (p.get("LongName").getAsString().toLowerCase().contains(q)) rows.add(project(p));
            return StubServer.successData("", rows);
        });
        s.on(TS + "ApiClient/Search", call -> {
            String q = call.param("q") == null ? "" : call.param("q").trim().toLowerCase();
            List<String> seen = new ArrayList<>();
            JsonArray rows = new JsonArray();
            for (JsonObject p : store.list("projects")) {
                String client = p.get("ClientId").getAsString();
                if (seen.contains(client) || !p.get("ClientName").getAsString().toLowerCase().contains(q)) continue;
                seen.add(client);
                JsonObject c = new JsonObject();
                c.add("ClientId", p.get("ClientId"));
                c.add("ClientName", p.get("ClientName"));
                c.addProperty("ClientShortName", p.get("ClientName").getAsString().split(" ")[0]);
                rows.add(StubServer.typed("ApiClients", c));
            }
            return StubServer.successData("", rows);
        });

        // The members of a project, who can be given its tasks.
        s.on(TS + "TimeSheetEntry/ProjectAssociateDetails", call -> {
            JsonObject p = store.first("projects", "ProjectId", call.param("ProjectId"));
            if (p == null) return StubServer.error("Select Project");
            JsonArray rows = new JsonArray();
            for (JsonElement m : p.getAsJsonArray("Members")) {
                JsonObject a = store.first("associates", "AssociateId", m.getAsInt()), e = new JsonObject();
                e.add("AssociateID", a.get("AssociateId"));
                e.add("AssociateCode", a.get("AssociateCode"));
                e.add("AssociateName", a.get("AssociateName"));
                e.addProperty("id", a.get("AssociateId").getAsString());
                e.addProperty("text", a.get("AssociateName").getAsString());
                rows.add(StubServer.typed("EmployeeModel", e));
            }
            return StubServer.successData("", rows);
        });

        // The caller's entries of a day, and whether that day is still open (nothing submitted);
        // the app itself keeps future days closed, and the save refuses them.
        s.on(TS + "ApiTimeSheetEntry/ProcessDailyLogic", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            String day = day(call.param("date"));
            List<JsonObject> mine = entries(store, id(me), day);
            JsonObject model = dailyLimits(store, me);
            model.addProperty("Allow", mine.isEmpty());
            model.addProperty("EntryDate", day + "T00:00:00");
            JsonArray rows = new JsonArray();
            for (JsonObject e : mine) rows.add(StubServer.typed("Entry", e));
            model.add("Rows", rows);
            return StubServer.successData("", StubServer.typed("TimesheetDailyModel", model));
        });

        // A day's entries, submitted together under one group id for the manager's approval.
        s.on(TS + "TimeSheetEntry/Daily", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            String day = day(call.param("EntryDate"));
            JsonArray rows = call.body.getAsJsonArray("Rows");
            JsonObject limits = dailyLimits(store, me);
            if (rows == null || rows.size() == 0) return StubServer.error("Add at least one entry");
            if (!entries(store, id(me), day).isEmpty()) return StubServer.error("TimeSheet Entry already submitted for this date");
            if (day.compareTo(Store.now().substring(0, 10)) > 0) return StubServer.error("Entry is not allowed for future date!");
            int minutes = 0;
            for (JsonElement r : rows) minutes += r.getAsJsonObject().get("Value").getAsInt();
            if (minutes > limits.get("MaximumHoursPerDay").getAsInt() * 60)
                return StubServer.error("Total hours should be between " + limits.get("MaximumHoursPerDay").getAsInt() + " hours");
            String group = call.param("GroupId");
            for (JsonElement r : rows) {
                JsonObject row = r.getAsJsonObject(), e = new JsonObject();
                e.addProperty("Id", UUID.randomUUID().toString());
                e.addProperty("GroupId", group);
                e.addProperty("AssociateId", id(me));
                e.addProperty("Date", day + "T00:00:00");
                for (String f : new String[]{"ProjectId", "ProjectName", "TaskId", "TaskName", "WorkFrom", "Hours", "Value", "Remarks"})
                    e.add(f, row.get(f));
                JsonObject project = store.first("projects", "ProjectId", row.get("ProjectId").getAsString());
                e.add("ClientId", project == null ? null : project.get("ClientId"));
                e.add("ClientName", project == null ? null : project.get("ClientName"));
                e.addProperty("Status", PENDING);
                e.addProperty("RejectionRemarks", "");
                store.add("timesheetEntries", e);
            }
            return StubServer.success("TimeSheet submitted successfully");
        });

        // The manager's pending days, one row per submitted group of his team.
        s.on(TS + "ApiTimeSheetApproval/GetDailyApprovals", call -> {
            int me = id(StartEndpoints.me(s, call));
            List<String> groups = new ArrayList<>();
            JsonArray rows = new JsonArray();
            for (JsonObject e : store.where("timesheetEntries", "Status", PENDING)) {
                if (e.has("Week")) continue;
                JsonObject a = store.first("associates", "AssociateId", e.get("AssociateId").getAsInt());
                String group = e.get("GroupId").getAsString();
                if (a == null || !a.has("ManagerId") || a.get("ManagerId").getAsInt() != me || groups.contains(group)) continue;
                groups.add(group);
                JsonObject row = new JsonObject();
                row.add("AssociateName", a.get("AssociateName"));
                row.add("AssociateCode", a.get("AssociateCode"));
                row.add("Date", e.get("Date"));
                row.addProperty("TimeSheetGroupId", group);
                row.add("Photo", a.get("Photo"));
                rows.add(StubServer.typed("ApiTimeSheetApproval", row));
            }
            int skip = call.integer("Skip", 0), count = call.integer("Count", 20);
            JsonArray page = new JsonArray();
            for (int i = skip; i < Math.min(rows.size(), skip + count); i++) page.add(rows.get(i));
            return StubServer.successData("", page);
        });

        // One group's entries by project and task, read by the detail screen as plain JSON.
        s.on(TS + "ApiTimeSheetApproval/GetDailyModel", call -> {
            List<JsonObject> found = store.where("timesheetEntries", "GroupId", call.param("groupId"));
            JsonObject model = new JsonObject();
            JsonArray dates = new JsonArray(), rows = new JsonArray();
            if (!found.isEmpty()) {
                JsonObject d = new JsonObject();
                d.add("Date", found.get(0).get("Date"));
                d.addProperty("Name", found.get(0).get("Date").getAsString().substring(0, 10));
                dates.add(d);
            }
            for (JsonObject e : found) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"ClientName", "TaskId", "TaskName", "ProjectId", "ProjectName", "WorkFrom"}) row.add(f, e.get(f));
                JsonObject item = new JsonObject();
                for (String f : new String[]{"Date", "Value", "Hours", "Id", "Status", "RejectionRemarks", "Remarks"}) item.add(f, e.get(f));
                JsonArray items = new JsonArray();
                items.add(item);
                row.add("Items", items);
                rows.add(row);
            }
            model.add("TSDates", dates);
            model.add("Rows", rows);
            return StubServer.data(model);
        });

        // The manager's pending weeks (of the year and month asked, when asked), one row per group.
        s.on(TS + "ApiTimeSheetApproval/GetWeeklyApprovals", call -> {
            int me = id(StartEndpoints.me(s, call));
            String year = call.param("year"), month = call.param("month");
            List<String> groups = new ArrayList<>();
            JsonArray rows = new JsonArray();
            for (JsonObject e : store.where("timesheetEntries", "Status", PENDING)) {
                if (!e.has("Week") || (year != null && !year.equals(e.get("Year").getAsString()))
                        || (month != null && !month.equals(e.get("Month").getAsString()))) continue;
                JsonObject a = store.first("associates", "AssociateId", e.get("AssociateId").getAsInt());
                String group = e.get("GroupId").getAsString();
                if (a == null || !a.has("ManagerId") || a.get("ManagerId").getAsInt() != me || groups.contains(group)) continue;
                groups.add(group);
                JsonObject row = new JsonObject();
                for (String f : new String[]{"AssociateName", "AssociateCode", "Photo"}) row.add(f, a.get(f));
                for (String f : new String[]{"Date", "Year", "Month", "Week"}) row.add(f, e.get(f));
                row.addProperty("TimeSheetGroupId", group);
                rows.add(StubServer.typed("ApiTimeSheetApproval", row));
            }
            return StubServer.successData("", rows);
        });

        // One week's entries: a row per project and task, an item per day.
        s.on(TS + "ApiTimeSheetApproval/GetWeeklyModel", call -> {
            List<JsonObject> found = store.where("timesheetEntries", "GroupId", call.param("groupId"));
            JsonArray dates = new JsonArray(), rows = new JsonArray();
            List<String> days = new ArrayList<>(), keys = new ArrayList<>();
            for (JsonObject e : found) {
                String day = e.get("Date").getAsString();
                if (!days.contains(day)) {
                    days.add(day);
                    JsonObject d = new JsonObject();
                    d.addProperty("Date", day);
                    d.addProperty("Name", day.substring(0, 10));
                    dates.add(StubServer.typed("ApiTSDates", d));
                }
                String key = e.get("ProjectId").getAsString() + "/" + e.get("TaskId").getAsString() + "/" + e.get("WorkFrom").getAsString();
                JsonObject row;
                if (keys.contains(key)) {
                    row = rows.get(keys.indexOf(key)).getAsJsonObject();
                } else {
                    keys.add(key);
                    row = new JsonObject();
                    row.addProperty("$type", "ApprovalWeekly");
                    for (String f : new String[]{"ProjectId", "ProjectName", "ClientName", "WorkFrom", "TaskId", "TaskName"}) row.add(f, e.get(f));
                    row.add("Items", new JsonArray());
                    rows.add(row);
                }
                JsonObject item = new JsonObject();
                for (String f : new String[]{"Id", "Date", "Value", "Hours", "Status", "Remarks"}) item.add(f, e.get(f));
                item.addProperty("Allowed", true);
                row.getAsJsonArray("Items").add(StubServer.typed("Item", item));
            }
            JsonObject model = new JsonObject();
            model.add("Rows", rows);
            model.add("TSDates", dates);
            return StubServer.successData("", StubServer.typed("ApiApprovalModel", model));
        });

        s.on(TS + "TimeSheetApproval/WeeklyApproval", call -> approve(store, call, id(StartEndpoints.me(s, call))));

        // Approves (2) or rejects (3, with remarks) the entries, if they are of the manager's team.
        s.on(TS + "TimeSheetApproval/DailyApproval", call -> approve(store, call, id(StartEndpoints.me(s, call))));
    }

    private static final int DRAFT = 0;

    /** Weekly entry: the model of this week, of a picked week, and the save of a week's rows. */
    private static void weekly(StubServer s) {
        Store store = s.store();

        s.on(TS + "ApiTimeSheetEntry/WeeklyModel", call -> {
            Calendar today = today();
            return StubServer.successData("", weekModel(store, StartEndpoints.me(s, call),
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, weekOf(today)));
        });

        s.on(TS + "ApiTimeSheetEntry/ProcessWeeklyLogic", call -> {
            int year = call.integer("year", 0), month = call.integer("month", 0), week = call.integer("week", 0);
            if (year < 1 || month < 1 || month > 12 || week < 1 || week > weeks(year, month))
                return StubServer.error("Select a week of the month");
            return StubServer.successData("", weekModel(store, StartEndpoints.me(s, call), year, month, week));
        });

        // A week's rows, an item per day; a draft replaces the earlier draft, a submit goes for approval.
        s.on(TS + "TimeSheetEntry/Weekly", call -> {
            JsonObject me = StartEndpoints.me(s, call);
            int year = call.integer("Year", 0), month = call.integer("Month", 0), week = call.integer("CurrentWeek", 0);
            JsonArray rows = call.body.getAsJsonArray("Rows");
            if (rows == null || rows.size() == 0) return StubServer.error("Add at least one entry");
            if (year < 1 || month < 1 || month > 12 || week < 1 || week > weeks(year, month)
                    || days(year, month, week).get(0).compareTo(today(0)) > 0)
                return StubServer.error("Entry is not allowed for future date!");
            List<JsonObject> mine = weekEntries(store, id(me), year, month, week);
            for (JsonObject e : mine)
                if (e.get("Status").getAsInt() != DRAFT) return StubServer.error("TimeSheet Entry already submitted for this week");
            int max = dailyLimits(store, me).get("MaximumHoursPerDay").getAsInt();
            int status = "draft".equalsIgnoreCase(call.param("SubmitType")) ? DRAFT : PENDING;
            List<String> days = days(year, month, week);
            java.util.Map<String, Integer> perDay = new java.util.HashMap<>();
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement r : rows) {
                JsonObject row = r.getAsJsonObject();
                JsonObject project = isEmpty(row, "ProjectId") ? null : store.first("projects", "ProjectId", row.get("ProjectId").getAsString());
                if (project == null || isEmpty(row, "TaskId")) return StubServer.error("Select Project and Task");
                for (JsonElement i : row.has("Items") ? row.getAsJsonArray("Items") : new JsonArray()) {
                    JsonObject item = i.getAsJsonObject();
                    int value = item.has("Value") ? item.get("Value").getAsInt() : 0;
                    if (value <= 0) continue;
                    String day = day(item.get("Date").getAsString());
                    if (!days.contains(day)) return StubServer.error("Entry date is outside the week");
                    if (day.compareTo(today(0)) > 0) return StubServer.error("Entry is not allowed for future date!");
                    if (perDay.merge(day, value, Integer::sum) > max * 60)
                        return StubServer.error("Total hours should be between " + max + " hours");
                    JsonObject e = new JsonObject();
                    e.addProperty("Id", UUID.randomUUID().toString());
                    e.addProperty("GroupId", call.param("GroupId"));
                    e.addProperty("AssociateId", id(me));
                    e.addProperty("Year", year);
                    e.addProperty("Month", month);
                    e.addProperty("Week", week);
                    e.addProperty("Date", day + "T00:00:00");
                    for (String f : new String[]{"ProjectId", "ProjectName", "TaskId", "TaskName", "WorkFrom"}) e.add(f, row.get(f));
                    e.add("ClientId", project.get("ClientId"));
                    e.add("ClientName", project.get("ClientName"));
                    for (String f : new String[]{"Hours", "Value", "Remarks"}) e.add(f, item.get(f));
                    e.addProperty("Status", status);
                    e.addProperty("RejectionRemarks", "");
                    made.add(e);
                }
            }
            if (made.isEmpty()) return StubServer.error("Enter the hours of at least one day");
            for (JsonObject e : mine) store.remove("timesheetEntries", "Id", e.get("Id").getAsString());
            for (JsonObject e : made) store.add("timesheetEntries", e);
            return StubServer.success(status == DRAFT ? "TimeSheet saved as draft" : "TimeSheet submitted successfully");
        });
    }

    /** A week of the caller: its days, the weeks of its month, his projects and his rows of it. */
    private static JsonObject weekModel(Store store, JsonObject me, int year, int month, int week) {
        JsonObject model = dailyLimits(store, me);
        List<String> days = days(year, month, week);
        List<JsonObject> mine = weekEntries(store, id(me), year, month, week);
        boolean draft = !mine.isEmpty();
        for (JsonObject e : mine) draft &= e.get("Status").getAsInt() == DRAFT;
        model.addProperty("Year", year);
        model.addProperty("Month", month);
        // Only a week that has begun is open for entry.
        model.addProperty("CurrentWeek", days.get(0).compareTo(today(0)) <= 0 ? week : 0);
        model.addProperty("StartDate", days.get(0) + "T00:00:00");
        model.addProperty("EndDate", days.get(days.size() - 1) + "T00:00:00");
        model.addProperty("TotalWeek", weeks(year, month));
        model.addProperty("Allow", mine.isEmpty() || draft);
        model.addProperty("IsDraft", draft);
        JsonArray weeks = new JsonArray(), dates = new JsonArray(), rows = new JsonArray();
        for (int w = 1; w <= weeks(year, month); w++) weeks.add(w);
        for (String d : days) dates.add(d + "T00:00:00");
        model.add("Weeks", weeks);
        model.add("TSDates", dates);
        projectsAndTasks(store, id(me), model);
        List<String> keys = new ArrayList<>();
        for (JsonObject e : mine) {
            String key = e.get("ProjectId").getAsString() + "/" + e.get("TaskId").getAsString() + "/" + e.get("WorkFrom").getAsString();
            if (keys.contains(key)) continue;
            keys.add(key);
            JsonObject row = new JsonObject();
            for (String f : new String[]{"ProjectId", "ProjectName", "ClientId", "ClientName", "TaskId", "TaskName", "WorkFrom"}) row.add(f, e.get(f));
            JsonArray items = new JsonArray();
            for (String d : days) {
                JsonObject item = new JsonObject();
                item.addProperty("Date", d + "T00:00:00");
                item.addProperty("Hours", "00:00");
                item.addProperty("Value", 0);
                item.addProperty("Remarks", "");
                for (JsonObject x : mine)
                    if (x.get("Date").getAsString().startsWith(d) && key.equals(x.get("ProjectId").getAsString() + "/"
                            + x.get("TaskId").getAsString() + "/" + x.get("WorkFrom").getAsString()))
                        for (String f : new String[]{"Id", "Hours", "Value", "Remarks", "Status"}) item.add(f, x.get(f));
                item.addProperty("Allowed", d.compareTo(today(0)) <= 0);
                items.add(StubServer.typed("Item", item));
            }
            row.add("Items", items);
            row.addProperty("Deleteable", draft);
            rows.add(StubServer.typed("WeeklyEntryModel", row));
        }
        model.add("Rows", rows);
        return StubServer.typed("TimesheetWeeklyModel", model);
    }

    private static List<JsonObject> weekEntries(Store store, int associate, int year, int month, int week) {
        return store.where("timesheetEntries", e -> e.has("Week") && e.get("AssociateId").getAsInt() == associate
                && e.get("Year").getAsInt() == year && e.get("Month").getAsInt() == month
                && e.get("Week").getAsInt() == week && e.get("Status").getAsInt() != REJECTED);
    }

    /** The projects the associate works on, and their tasks, in an entry model. */
    private static void projectsAndTasks(Store store, int associate, JsonObject model) {
        JsonArray projects = new JsonArray(), tasks = new JsonArray();
        for (JsonObject p : store.list("projects")) {
            if (!member(p, associate)) continue;
            projects.add(project(p));
            for (JsonObject t : store.where("projectTasks", "ProjectId", p.get("ProjectId").getAsString())) {
                JsonObject task = t.deepCopy();
                task.add("ProjectName", p.get("LongName"));
                task.add("ProjectShortTerm", p.get("ShortName"));
                task.add("ClientId", p.get("ClientId"));
                tasks.add(StubServer.typed("ApiEmployeeTasks", task));
            }
        }
        model.add("Projects", projects);
        model.add("EmployeeTasks", tasks);
    }

    private static JsonObject project(JsonObject p) {
        JsonObject bean = new JsonObject();
        bean.add("id", p.get("ProjectId"));
        bean.add("ProjectId", p.get("ProjectId"));
        bean.add("text", p.get("LongName"));
        bean.add("ShortName", p.get("ShortName"));
        bean.add("LongName", p.get("LongName"));
        bean.addProperty("WithoutTask", false);
        return StubServer.typed("ApiProjectModel", bean);
    }

    /** The seed's "@-5" / "@-5T09:30:00" dates, written out around today; a seeded week takes its group's first day. */
    private static void resolveDates(Store store) {
        store.resolveDates("tasks", "taskTransactions", "projectTasks", "timesheetEntries");
        for (JsonObject e : store.list("timesheetEntries")) {
            if (!e.has("Week")) continue;
            String first = store.first("timesheetEntries", "GroupId", e.get("GroupId").getAsString()).get("Date").getAsString();
            e.addProperty("Year", Integer.parseInt(first.substring(0, 4)));
            e.addProperty("Month", Integer.parseInt(first.substring(5, 7)));
            e.addProperty("Week", (Integer.parseInt(first.substring(8, 10)) - 1) / 7 + 1);
        }
    }

    private static Calendar today() {
        return Calendar.getInstance();
    }

    /** The day that many days from today, as yyyy-MM-dd. */
    private static String today(int plusDays) {
        Calendar c = today();
        c.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static int weekOf(Calendar day) {
        return (day.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
    }

    private static int weeks(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return (c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    /** The days of a month's week, as yyyy-MM-dd. */
    private static List<String> days(int year, int month, int week) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        List<String> days = new ArrayList<>();
        for (int d = (week - 1) * 7 + 1; d <= Math.min(week * 7, c.getActualMaximum(Calendar.DAY_OF_MONTH)); d++)
            days.add(String.format(Locale.US, "%04d-%02d-%02d", year, month, d));
        return days;
    }

    private static JsonObject approve(Store store, StubServer.Call call, int me) {
        int status = call.integer("Status", 0);
        JsonArray ids = call.body.getAsJsonArray("timesheetId");
        if (status != APPROVED && status != REJECTED) return StubServer.error("Invalid status");
        if (ids == null || ids.size() == 0) return StubServer.error("No entries to approve");
        String remarks = call.str("RejectionRemarks");
        if (status == REJECTED && (remarks == null || remarks.trim().isEmpty())) return StubServer.error("Provide rejection remarks");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject e = store.first("timesheetEntries", "Id", id.getAsString());
            JsonObject a = e == null ? null : store.first("associates", "AssociateId", e.get("AssociateId").getAsInt());
            if (a == null || !a.has("ManagerId") || a.get("ManagerId").getAsInt() != me) return StubServer.error("Entry not found");
            if (e.get("Status").getAsInt() != PENDING) return StubServer.error("Entry already processed");
            chosen.add(e);
        }
        for (JsonObject e : chosen) {
            e.addProperty("Status", status);
            if (status == REJECTED) e.addProperty("RejectionRemarks", remarks);
        }
        return StubServer.success(status == APPROVED ? "TimeSheet approved successfully" : "TimeSheet rejected successfully");
    }

    private static JsonObject dailyLimits(Store store, JsonObject me) {
        JsonObject setting = store.first("timesheetSettings", "CompanyId", me.get("CompanyId").getAsInt());
        JsonObject model = new JsonObject();
        model.add("MaximumHoursPerDay", setting.get("MaximumHoursPerDay"));
        model.add("MinimumHoursPerDay", setting.get("MinimumHoursPerDay"));
        model.addProperty("Allow", true);
        return model;
    }

    private static boolean member(JsonObject project, int associate) {
        for (JsonElement m : project.getAsJsonArray("Members")) if (m.getAsInt() == associate) return true;
        return false;
    }

    private static List<JsonObject> entries(Store store, int associate, String day) {
        return store.where("timesheetEntries", e -> e.get("AssociateId").getAsInt() == associate
                && e.get("Date").getAsString().startsWith(day) && e.get("Status").getAsInt() != REJECTED);
    }

    private static String day(String isoDate) {
        return isoDate == null || isoDate.length() < 10 ? "" : isoDate.substring(0, 10);
    }

    private static StubServer.Reply page(StubServer.Call call, String type, List<JsonObject> rows) {
        int skip = call.integer("Skip", 0), count = call.integer("Count", 10);
        JsonObject o = StubServer.syncResponse(type, rows.subList(Math.min(skip, rows.size()), Math.min(skip + count, rows.size())));
        o.addProperty("HasMore", skip + count < rows.size());
        return StubServer.Reply.json(200, o);
    }

    /** Copies of the tasks with the name and code of the associate in that field. */
    private static List<JsonObject> named(Store store, List<JsonObject> tasks, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : tasks) {
            JsonObject row = t.deepCopy();
            Store.copy(store.first("associates", "AssociateId", t.get(field).getAsInt()), row, "AssociateName", "AssociateCode");
            rows.add(row);
        }
        return rows;
    }

    private static void transaction(Store store, JsonObject t, String status, String notes, int by) {
        JsonObject x = new JsonObject();
        x.add("TaskId", t.get("TaskId"));
        x.addProperty("TransactionDate", Store.now());
        x.addProperty("TransactionTime", Store.now());
        x.addProperty("Status", status);
        x.addProperty("TransactionNotes", notes);
        x.addProperty("AssignBy", String.valueOf(by));
        x.add("AssignTo", t.get("AssociateName"));
        store.add("taskTransactions", x);
    }

    private static JsonArray attachments(JsonArray names, JsonArray saved) {
        JsonArray list = new JsonArray();
        for (int i = 0; names != null && i < names.size(); i++) {
            JsonObject a = new JsonObject();
            a.add("FileName", names.get(i));
            a.add("SaveName", saved != null && i < saved.size() ? saved.get(i) : names.get(i));
            list.add(StubServer.typed("PunchAttachmentModel", a));
        }
        return list;
    }

    private static String multipartName(String body) {
        int at = body.indexOf("filename=\"");
        return at < 0 ? "upload" : body.substring(at + 10, body.indexOf('"', at + 10));
    }

    private static int id(JsonObject associate) {
        return associate.get("AssociateId").getAsInt();
    }

    private static boolean isEmpty(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty();
    }
}
