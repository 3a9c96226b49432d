// Part of the stand-in WalletHR server: the help desk calls (categories, raising and editing a
// ticket with attachments, my / assigned / all tickets, the manager's approval, assignment and
// the conversation) and the grievance calls (entry with attachments, list, timeline, agree,
// appeal, and the manager's forward or resolve), from the lists of stubs/data/tickets.json.
// A ticket moves through 10 pending with the requester's manager, 11 rejected by the manager,
// 100 open (handled by its category's team) and 1000 closed. A grievance moves through 1000
// requested, 1100 modified, 3000 forwarded to the next level, 4000 resolved, 2000 appealed (back
// with the one who resolved it) and 5000 agreed.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.crystal.wallethr.stubserver.Store.*;

public class TicketEndpoints extends StubServer.Module {

    static final int PENDING = 10, REJECTED = 11, OPEN = 100, CLOSED = 1000;
    static final int REQUESTED = 1000, MODIFIED = 1100, APPEALED = 2000, FORWARDED = 3000, RESOLVED = 4000, AGREED = 5000;
    private static final String HELPDESK = "Modules/HelpDesk/", GRIEVANCE = "Modules/Grievance/GrievanceApi/";
    private static final int PICKER_PAGE = 10;

    @Override
    protected void add() {
        settings();
        raise();
        lists();
        handling();
        grievanceEntry();
        grievanceManager();
    }

    // ---- categories, sub-categories, severities -------------------------------------------------

    private void settings() {
        s.on(HELPDESK + "ApiSettings/SyncCategory", call -> StubServer.syncResponse("ApiCategory", live("ticketCategories")));
        s.on(HELPDESK + "ApiSettings/SyncSubCategory", call -> StubServer.syncResponse("ApiSubCategory", live("ticketSubCategories")));
        s.on(HELPDESK + "ApiSettings/SyncSeverity", call -> {
            List<JsonObject> rows = live("ticketSeverities");
            rows.sort(Comparator.comparingInt(r -> num(r, "Sort")));
            return StubServer.syncResponse("ApiSeverity", rows);
        });
    }

    private List<JsonObject> live(String list) {
        return store.where(list, row -> !bool(row, "IsDeleted"));
    }

    // ---- raise or edit a ticket, attachments --------------------------------------------------------

    private void raise() {
        s.on(HELPDESK + "RaiseTicket/Index", call -> {
            JsonObject me = me(call), m = obj(call.body, "model");
            JsonObject category = store.first("ticketCategories", "CategoryID", num(m, "CategoryId"));
            if (category == null || bool(category, "IsDeleted"))
                return StubServer.error("Category is required");
            int subId = num(m, "SubCategoryId");
            JsonObject sub = subId > 0 ? store.first("ticketSubCategories", "SubCategoryID", subId) : null;
            if (subId > 0 && (sub == null || num(sub, "CategoryID") != num(category, "CategoryID")))
                return StubServer.error("The sub category does not belong to " + str(category, "CategoryName"));
            JsonObject severity = severity(str(m, "SeverityId"), str(m, "SeverityName"));
            JsonArray files = new JsonArray();
            JsonArray saveNames = array(m, "SaveName"), fileNames = array(m, "FileName");
            for (int i = 0; i < saveNames.size(); i++) {
                JsonObject file = store.first("ticketFiles", "SaveName", saveNames.get(i).getAsString());
                if (file == null)
                    return StubServer.error("Attachment " + fileNames.get(i).getAsString() + " was not uploaded");
                JsonObject attachment = new JsonObject();
                attachment.addProperty("FileName", str(file, "FileName"));
                attachment.addProperty("SaveName", str(file, "SaveName"));
                files.add(attachment);
            }
            JsonObject row;
            boolean isNew = isEmpty(str(m, "TicketId"));
            if (isNew) {
                row = new JsonObject();
                row.addProperty("TicketId", UUID.randomUUID().toString());
                row.addProperty("TicketNumber", "TKT-" + (1001 + store.list("tickets").size()));
                row.add("AssociateId", me.get("AssociateId"));
                row.addProperty("RequestDate", Store.now());
                row.add("AssignedPersonId", JsonNull.INSTANCE);
            } else {
                row = store.first("tickets", "TicketId", str(m, "TicketId"));
                if (row == null || num(row, "AssociateId") != num(me, "AssociateId"))
                    return StubServer.error("Ticket not found");
                if (num(row, "TicketStatus") != PENDING && num(row, "TicketStatus") != REJECTED)
                    return StubServer.error("Ticket " + str(row, "TicketNumber") + " is already open and cannot be edited");
            }
            int sla = sub != null ? num(sub, "SLADays") : num(category, "SLADays");
            row.addProperty("RequireBy", addDays(str(row, "RequestDate"), sla));
            row.add("CategoryId", category.get("CategoryID"));
            row.addProperty("SubCategoryId", sub == null ? 0 : subId);
            if (severity != null) row.add("SeverityId", severity.get("SeverityId"));
            else if (isNew) row.add("SeverityId", JsonNull.INSTANCE);
            row.addProperty("Notes", str(m, "Notes"));
            row.add("Attachments", files);
            // A ticket waits for the requester's manager; without one it opens at once.
            row.addProperty("TicketStatus", me.has("ManagerId") ? PENDING : OPEN);
            row.add("RejectionRemarks", JsonNull.INSTANCE);
            if (isNew) store.add("tickets", row);
            return StubServer.success("Ticket " + str(row, "TicketNumber") + (isNew ? " raised successfully" : " updated successfully"));
        });

        s.on(HELPDESK + "RaiseTicket/AttachmentUpload", call -> {
            StubServer.Part file = call.parts().get("file");
            if (file == null || file.data.length == 0)
                return StubServer.error("Please choose a file to upload");
            JsonObject stored = new JsonObject();
            stored.addProperty("SaveName", UUID.randomUUID() + StubServer.extension(file.fileName));
            stored.addProperty("FileName", file.fileName);
            stored.addProperty("Type", StubServer.contentType(file.fileName));
            stored.addProperty("UserName", call.user);
            stored.addProperty("Data", Base64.getEncoder().encodeToString(file.data));
            store.add("ticketFiles", stored);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("FileName", file.fileName);
            attachment.addProperty("SaveName", str(stored, "SaveName"));
            return StubServer.typed("Attachment", attachment);
        });

        s.on(HELPDESK + "RaiseTicket/ViewAttachment", call -> ticketFile(call, call.str("SaveName"), call.str("TicketId")));
        s.on(HELPDESK + "Tickets/ViewRaiseTicketAttachment", call -> ticketFile(call, call.param("SaveName"), call.param("TicketId")));
    }

    /** A file of a ticket the caller may see, or one the caller uploaded and has not saved yet. */
    private Object ticketFile(StubServer.Call call, String saveName, String ticketId) {
        JsonObject file = store.first("ticketFiles", "SaveName", saveName);
        JsonObject ticket = isEmpty(ticketId) ? null : store.first("tickets", "TicketId", ticketId);
        boolean allowed = file != null && (call.user.equalsIgnoreCase(str(file, "UserName"))
                || (ticket != null && canSee(me(call), ticket) && hasFile(ticket, saveName)));
        if (!allowed)
            return StubServer.Reply.json(404, StubServer.error("File not found"));
        return StubServer.Reply.file(str(file, "FileName"), str(file, "Type"), Base64.getDecoder().decode(str(file, "Data")));
    }

    private static boolean hasFile(JsonObject ticket, String saveName) {
        for (JsonElement e : ticket.getAsJsonArray("Attachments"))
            if (saveName.equals(str(e.getAsJsonObject(), "SaveName"))) return true;
        return false;
    }

    private JsonObject severity(String id, String name) {
        JsonObject found = null;
        try {
            found = store.first("ticketSeverities", "SeverityId", Integer.parseInt(id));
        } catch (NumberFormatException notANumber) {
            if (!isEmpty(name)) found = store.first("ticketSeverities", "SeverityName", name);
        }
        return found == null || bool(found, "IsDeleted") ? null : found;
    }

    // ---- my, assigned, all and subordinates' tickets ----------------------------------------------

    private void lists() {
        s.on(HELPDESK + "ApiTicket/SyncMyTickets", call -> {
            int me = num(me(call), "AssociateId");
            return StubServer.syncResponse("ApiMyTicket", beans(newestFirst(store.where("tickets", "AssociateId", me)), me, false));
        });
        s.on(HELPDESK + "ApiTicket/MyTickets", call -> {
            int me = num(me(call), "AssociateId");
            return page(call, "ApiMyTicket", store.where("tickets", "AssociateId", me), me);
        });
        s.on(HELPDESK + "ApiTicket/TicketsAssignedToMe", call -> {
            int me = num(me(call), "AssociateId");
            return page(call, "ApiAssignTicket", store.where("tickets", "AssignedPersonId", me), me);
        });
        // The tickets of the categories whose team the caller is in, once the manager let them open.
        s.on(HELPDESK + "ApiTicket/TicketsAllTickets", call -> {
            int me = num(me(call), "AssociateId");
            return page(call, "ApiTicket", store.where("tickets", t -> team(t, me) != null
                    && (num(t, "TicketStatus") == OPEN || num(t, "TicketStatus") == CLOSED)), me);
        });
        // Read with Gson from {"data": [...]}: attachments as a list, dates as plain days.
        s.on(HELPDESK + "ApiTicket/GetSubordinatesTicket", call -> {
            int me = num(me(call), "AssociateId");
            String search = call.str("Search");
            JsonArray rows = new JsonArray();
            for (JsonObject t : newestFirst(store.where("tickets", t -> num(t, "TicketStatus") == PENDING
                    && num(associate(num(t, "AssociateId")), "ManagerId") == me))) {
                JsonObject bean = bean(t, me, false);
                if (!matches(bean, search)) continue;
                bean.add("Attachments", t.get("Attachments"));
                bean.addProperty("RequestDate", str(t, "RequestDate").substring(0, 10));
                bean.addProperty("RequireBy", str(t, "RequireBy").substring(0, 10));
                rows.add(bean);
            }
            return StubServer.data(rows);
        });
    }

    /** One page (Skip, Count) of the rows, newest first, matching Search; OnlyActive leaves out closed ones. */
    private JsonObject page(StubServer.Call call, String type, List<JsonObject> rows, int me) {
        boolean onlyActive = call.body.has("OnlyActive") && call.body.get("OnlyActive").getAsBoolean();
        String search = call.str("Search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bean : beans(newestFirst(rows), me, !type.equals("ApiMyTicket")))
            if ((!onlyActive || num(bean, "TicketStatus") != CLOSED) && matches(bean, search)) found.add(bean);
        int skip = Math.max(0, call.integer("Skip", 0)), count = call.integer("Count", 10);
        return StubServer.syncResponse(type, found.subList(Math.min(skip, found.size()), Math.min(skip + count, found.size())));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort((a, b) -> str(b, "RequestDate").compareTo(str(a, "RequestDate")));
        return rows;
    }

    private static boolean matches(JsonObject bean, String search) {
        if (isEmpty(search)) return true;
        String s = search.trim().toLowerCase();
        for (String field : new String[]{"TicketNumber", "AssociateName", "AssociateCode", "CategoryName", "SubCategoryName", "Notes"})
            if (!isEmpty(str(bean, field)) && str(bean, field).toLowerCase().contains(s)) return true;
        return false;
    }

    private List<JsonObject> beans(List<JsonObject> rows, int me, boolean withRights) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject t : rows) beans.add(bean(t, me, withRights));
        return beans;
    }

    /**
     * The ticket as the app's ticket beans read it: names beside the ids, the days it has been
     * pending, the attachments and master attributes as JSON text, and the caller's rights on it.
     */
    private JsonObject bean(JsonObject t, int me, boolean withRights) {
        JsonObject b = t.deepCopy();
        JsonObject raiser = associate(num(t, "AssociateId"));
        b.add("AssociateCode", raiser.get("AssociateCode"));
        b.add("AssociateName", raiser.get("AssociateName"));
        JsonObject category = store.first("ticketCategories", "CategoryID", num(t, "CategoryId"));
        b.add("CategoryName", category.get("CategoryName"));
        JsonObject sub = store.first("ticketSubCategories", "SubCategoryID", num(t, "SubCategoryId"));
        b.add("SubCategoryName", sub == null ? JsonNull.INSTANCE : sub.get("SubCategoryName"));
        JsonObject severity = isNull(t, "SeverityId") ? null : store.first("ticketSeverities", "SeverityId", num(t, "SeverityId"));
        b.add("SeverityName", severity == null ? JsonNull.INSTANCE : severity.get("SeverityName"));
        JsonObject assigned = isNull(t, "AssignedPersonId") ? null : associate(num(t, "AssignedPersonId"));
        b.add("AssignedPersonName", assigned == null ? JsonNull.INSTANCE : assigned.get("AssociateName"));
        String until = isNull(t, "ClosedDate") ? Store.now() : str(t, "ClosedDate");
        b.addProperty("PendingFor", days(str(t, "RequestDate"), until));
        b.addProperty("IsDelted", false);
        JsonArray files = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("Attachments")) files.add(StubServer.typed("Attachment", e.getAsJsonObject()));
        b.addProperty("Attachments", files.toString());
        List<JsonObject> attributes = store.list("ticketMasterAttributes");
        for (int i = 0; i < 5; i++) {
            JsonObject ma = new JsonObject();
            ma.addProperty("$type", "MasterAttributes");
            if (i < attributes.size()) {
                ma.add("AttributeId", attributes.get(i).get("AttributeId"));
                ma.add("LongName", attributes.get(i).get("LongName"));
                ma.add("Value", raiser.get(str(attributes.get(i), "Field")));
            } else {
                ma.addProperty("LongName", "");
            }
            b.addProperty("MA" + (i + 1), ma.toString());
        }
        if (withRights) {
            JsonObject team = team(t, me);
            b.addProperty("CanReAssign", team != null && bool(team, "CanReAssign"));
            b.addProperty("CanComment", num(t, "AssignedPersonId") == me || (team != null && bool(team, "CanComment")));
        }
        return b;
    }

    /** The caller's row in the team of the ticket's category, or null. */
    private JsonObject team(JsonObject ticket, int associateId) {
        List<JsonObject> rows = store.where("ticketTeams", r -> num(r, "CategoryId") == num(ticket, "CategoryId")
                && num(r, "AssociateId") == associateId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private boolean canSee(JsonObject me, JsonObject ticket) {
        int id = num(me, "AssociateId");
        return num(ticket, "AssociateId") == id || num(ticket, "AssignedPersonId") == id || team(ticket, id) != null
                || num(associate(num(ticket, "AssociateId")), "ManagerId") == id;
    }

    // ---- approval, assignment, conversation --------------------------------------------------------

    private void handling() {
        s.on(HELPDESK + "ManagerApproval/GetManagerApprovalStatus", call -> {
            JsonObject me = me(call), t = store.first("tickets", "TicketId", call.str("TicketId"));
            if (t == null || num(associate(num(t, "AssociateId")), "ManagerId") != num(me, "AssociateId"))
                return StubServer.error("Only the requester's manager can approve this ticket");
            if (num(t, "TicketStatus") != PENDING)
                return StubServer.error("Ticket " + str(t, "TicketNumber") + " is no longer pending approval");
            JsonObject severity = severity(call.str("SeverityId"), null);
            if (severity == null)
                return StubServer.error("Please select a severity");
            t.add("SeverityId", severity.get("SeverityId"));
            if ("Reject".equalsIgnoreCase(call.str("ButtonType"))) {
                if (isEmpty(call.str("Remarks")))
                    return StubServer.error("Rejection remarks are required");
                t.addProperty("TicketStatus", REJECTED);
                t.addProperty("RejectionRemarks", call.str("Remarks").trim());
                return StubServer.success("Ticket " + str(t, "TicketNumber") + " rejected");
            }
            t.addProperty("TicketStatus", OPEN);
            return StubServer.success("Ticket " + str(t, "TicketNumber") + " approved successfully");
        });

        // Both screens that assign read this reply: one a message with data, the other a sync page.
        s.on(HELPDESK + "ApiTicket/ChangeAssignedPerson", call -> {
            int me = num(me(call), "AssociateId"), target = call.integer("AssignedAssociateId", 0);
            JsonObject t = store.first("tickets", "TicketId", call.str("TicketId"));
            if (t == null || team(t, me) == null)
                return StubServer.error("You are not in the team of this ticket");
            if (num(t, "TicketStatus") != OPEN)
                return StubServer.error("Only open tickets can be assigned");
            boolean takesOver = target != me || (!isNull(t, "AssignedPersonId") && num(t, "AssignedPersonId") != me);
            if (takesOver && !bool(team(t, me), "CanReAssign"))
                return StubServer.error("You cannot reassign this ticket");
            if (team(t, target) == null)
                return StubServer.error("The associate is not in the team of this ticket");
            t.addProperty("AssignedPersonId", target);
            t.addProperty("AssignedDate", Store.now());
            List<JsonObject> rows = new ArrayList<>();
            rows.add(bean(t, me, true));
            return StubServer.successData("Ticket " + str(t, "TicketNumber") + " assigned to "
                    + str(associate(target), "AssociateName"), StubServer.syncResponse("ApiTicket", rows));
        });

        // The associates a ticket can go to: its category's team, but for the one who has it now.
        s.on(HELPDESK + "Tickets/EmployeeSelect2Mobile", call -> {
            JsonObject t = store.first("tickets", "TicketId", call.str("TicketId"));
            JsonArray rows = new JsonArray();
            if (t == null && call.str("TicketId") != null) return rows;
            String q = call.str("q");
            List<JsonObject> found = new ArrayList<>();
            // Without a ticket the picker offers the caller's whole company (exit screens).
            List<JsonObject> candidates = new ArrayList<>();
            if (t == null) candidates.addAll(store.where("associates", "CompanyId", num(me(call), "CompanyId")));
            else for (JsonObject member : store.where("ticketTeams", "CategoryId", num(t, "CategoryId")))
                candidates.add(associate(num(member, "AssociateId")));
            for (JsonObject a : candidates) {
                boolean hit = isEmpty(q) || str(a, "AssociateName").toLowerCase().contains(q.trim().toLowerCase())
                        || str(a, "AssociateCode").equalsIgnoreCase(q.trim());
                if ((t == null || num(a, "AssociateId") != num(t, "AssignedPersonId")) && hit) found.add(a);
            }
            int page = Math.max(1, call.integer("page", 1));
            for (JsonObject a : found.subList(Math.min((page - 1) * PICKER_PAGE, found.size()), Math.min(page * PICKER_PAGE, found.size()))) {
                JsonObject e = new JsonObject();
                e.add("AssociateID", a.get("AssociateId"));
                for (String f : new String[]{"AssociateCode", "AssociateName", "Department", "Designation", "Location"}) e.add(f, a.get(f));
                e.addProperty("id", str(a, "AssociateId"));
                e.addProperty("text", str(a, "AssociateName"));
                rows.add(StubServer.typed("EmployeeModel", e));
            }
            return rows;
        });

        s.on(HELPDESK + "ApiTicket/GetTicketConversation", call -> {
            JsonObject me = me(call), t = store.first("tickets", "TicketId", call.str("TicketId"));
            if (t == null || !canSee(me, t))
                return StubServer.error("Ticket not found");
            JsonArray comments = new JsonArray();
            List<JsonObject> rows = store.where("ticketComments", "TicketId", str(t, "TicketId"));
            rows.sort(Comparator.comparing(r -> str(r, "RequestTime")));
            for (JsonObject c : rows) {
                JsonObject a = associate(num(c, "AssociateId"));
                JsonObject comment = c.deepCopy();
                comment.remove("TicketId");
                comment.add("AssociateName", a.get("AssociateName"));
                comment.add("Photo", a.get("Photo"));
                comments.add(StubServer.typed("Comment", comment));
            }
            JsonObject conversation = new JsonObject();
            conversation.add("Conversation", comments);
            conversation.add("Status", t.get("TicketStatus"));
            return StubServer.successData("", StubServer.typed("ApiTicketConversation", conversation));
        });

        s.on(HELPDESK + "RaiseTicket/RequestChatDetails", call -> {
            JsonObject me = me(call), m = obj(call.body, "model"), t = store.first("tickets", "TicketId", str(m, "TicketId"));
            if (t == null || num(t, "AssociateId") != num(me, "AssociateId"))
                return StubServer.error("Ticket not found");
            return comment(t, me, str(m, "Comments"), false);
        });

        s.on(HELPDESK + "ApiTicket/AddHandlerConversation", call -> {
            JsonObject me = me(call), m = obj(call.body, "model"), t = store.first("tickets", "TicketId", str(m, "TicketId"));
            int id = num(me, "AssociateId");
            JsonObject team = t == null ? null : team(t, id);
            if (t == null || (num(t, "AssignedPersonId") != id && (team == null || !bool(team, "CanComment"))))
                return StubServer.error("You cannot comment on this ticket");
            return comment(t, me, str(m, "Comments"), bool(m, "Close"));
        });
    }

    private Object comment(JsonObject ticket, JsonObject me, String text, boolean close) {
        if (num(ticket, "TicketStatus") == CLOSED)
            return StubServer.error("Ticket " + str(ticket, "TicketNumber") + " is closed");
        if (isEmpty(text))
            return StubServer.error("Please enter a comment");
        JsonObject c = new JsonObject();
        c.add("TicketId", ticket.get("TicketId"));
        c.add("AssociateId", me.get("AssociateId"));
        c.addProperty("ChatNotes", text.trim());
        c.addProperty("RequestTime", Store.now());
        store.add("ticketComments", c);
        if (close) {
            ticket.addProperty("TicketStatus", CLOSED);
            ticket.addProperty("ClosedDate", Store.now());
        }
        return StubServer.success(close ? "Ticket closed" : "Comment added");
    }

    // ---- grievance entry, list, timeline, agree, appeal, attachments --------------------------------

    private void grievanceEntry() {
        s.on(GRIEVANCE + "GetgrievanceType", call -> message("", Store.array(store.list("grievanceNatures"))));

        s.on(GRIEVANCE + "GetGrievanceData", call -> {
            int me = num(me(call), "AssociateId");
            List<JsonObject> rows = store.where("grievances", "AssociateId", me);
            rows.sort((a, b) -> str(b, "GrievanceDate").compareTo(str(a, "GrievanceDate")));
            JsonArray data = new JsonArray();
            for (JsonObject g : rows) data.add(entry(g));
            return message("", data);
        });

        s.on(GRIEVANCE + "SaveGrievanceEntry", call -> {
            JsonObject me = me(call), b = call.body;
            JsonObject nature = store.first("grievanceNatures", "id", str(b, "NatureofGrievanceid"));
            if (nature == null)
                return message("Select the nature of grievance", null);
            if (isEmpty(str(b, "EmployeRemarks")))
                return message("Grievance details are required", null);
            JsonArray names = array(b, "fileName");
            for (JsonElement name : names) {
                JsonObject file = store.first("grievanceFiles", "fileName", name.getAsString());
                if (file == null || !call.user.equalsIgnoreCase(str(file, "UserName")))
                    return message("Attachment " + name.getAsString() + " was not uploaded", null);
            }
            JsonObject g;
            int status;
            if (!isEmpty(str(b, "GrievanceEntryid"))) {
                g = store.first("grievances", "GrievanceId", str(b, "GrievanceEntryid"));
                if (g == null || num(g, "AssociateId") != num(me, "AssociateId"))
                    return message("Grievance not found", null);
                if (!editable(g))
                    return message("Grievance " + str(g, "GrievanceId") + " is already being handled", null);
                status = MODIFIED;
            } else {
                g = new JsonObject();
                g.addProperty("GrievanceId", store.nextId("grievances", "GrievanceId"));
                g.add("AssociateId", me.get("AssociateId"));
                g.addProperty("Level", 1);
                g.add("PendingWith", me.get("ManagerId"));
                g.addProperty("AppealCount", 0);
                status = REQUESTED;
            }
            g.addProperty("GrievanceDate", grievanceDate(str(b, "GrievanceDate")));
            g.addProperty("NatureId", str(nature, "id"));
            g.addProperty("Remarks", str(b, "EmployeRemarks").trim());
            g.addProperty("Status", status);
            if (status == REQUESTED) store.add("grievances", g);
            for (JsonElement name : names)
                store.first("grievanceFiles", "fileName", name.getAsString()).add("GrievanceId", g.get("GrievanceId"));
            transaction(g, status, me, str(g, "Remarks"));
            return message("Grievance " + str(g, "GrievanceId") + " Saved successfully", null);
        });

        s.on(GRIEVANCE + "AttachmentUpload", call -> {
            StubServer.Part file = call.parts().get("file");
            if (file == null || file.data.length == 0)
                return message("Please choose a file to upload", null);
            JsonObject stored = new JsonObject();
            stored.addProperty("fileName", "g" + UUID.randomUUID().toString().substring(0, 8) + "-" + file.fileName);
            stored.addProperty("actualfileName", file.fileName);
            stored.add("GrievanceId", JsonNull.INSTANCE);
            stored.addProperty("UserName", call.user);
            stored.addProperty("Type", StubServer.contentType(file.fileName));
            stored.addProperty("Data", Base64.getEncoder().encodeToString(file.data));
            store.add("grievanceFiles", stored);
            JsonObject o = new JsonObject();
            o.add("fileName", stored.get("fileName"));
            o.add("actualfileName", stored.get("actualfileName"));
            return o;
        });

        s.on(GRIEVANCE + "AcceptedByEmploye", call -> {
            JsonObject me = me(call), g = own(me, call.str("GrievanceID"));
            if (g == null)
                return message("Grievance not found", null);
            if (num(g, "Status") != RESOLVED)
                return message("Only a resolved grievance can be agreed to", null);
            g.addProperty("Status", AGREED);
            transaction(g, AGREED, me, "Agreed with the resolution");
            return message("Grievance " + str(g, "GrievanceId") + " Saved successfully", null);
        });

        s.on(GRIEVANCE + "SaveAppealData", call -> {
            JsonObject me = me(call), g = own(me, call.str("GrievanceID"));
            if (g == null)
                return message("Grievance not found", null);
            if (num(g, "Status") != RESOLVED || num(g, "AppealCount") > 0)
                return message("This grievance cannot be appealed", null);
            if (isEmpty(call.str("Remarks")))
                return message("Appeal remarks are required", null);
            g.addProperty("Status", APPEALED);
            g.add("PendingWith", g.get("ResolvedById"));
            g.addProperty("AppealCount", num(g, "AppealCount") + 1);
            transaction(g, APPEALED, me, call.str("Remarks").trim());
            return message("Appeal Saved Sucessfully", null);
        });

        // The timeline: the raiser, and whoever has or had the grievance, may read it.
        s.on(GRIEVANCE + "ReadTransaction", call -> {
            JsonObject g = visible(me(call), call.param("Grievanceid"));
            if (g == null)
                return message("Grievance not found", null);
            JsonArray list = new JsonArray();
            for (JsonObject t : store.where("grievanceTransactions", "GrievanceId", num(g, "GrievanceId"))) {
                JsonObject row = new JsonObject();
                row.add("GrievanceId", t.get("GrievanceId"));
                row.add("Status", t.get("Status"));
                row.add("GrievanceDate", t.get("GrievanceDate"));
                String actor = str(associate(num(t, "ActorId")), "AssociateName");
                row.addProperty("AssignBy", actor);
                row.addProperty("AssignTo", actor);
                row.add("Remarks", t.get("Remarks"));
                row.addProperty("Annonymous", false);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("TransactionList", list);
            return message("", data);
        });

        s.on(GRIEVANCE + "GetAttachment", call -> {
            JsonObject g = visible(me(call), call.param("Grievanceid"));
            JsonArray data = new JsonArray();
            if (g != null)
                for (JsonObject f : store.where("grievanceFiles", "GrievanceId", num(g, "GrievanceId"))) {
                    JsonObject row = new JsonObject();
                    row.add("fileName", f.get("fileName"));
                    row.add("actualfileName", f.get("actualfileName"));
                    data.add(row);
                }
            return message("", data);
        });

        s.on("Modules/Grievance/GrievanceEntry/ViewAttachment", call -> {
            JsonObject f = store.first("grievanceFiles", "fileName", call.param("fileName"));
            boolean allowed = f != null && (call.user.equalsIgnoreCase(str(f, "UserName"))
                    || (!isNull(f, "GrievanceId") && visible(me(call), str(f, "GrievanceId")) != null));
            if (!allowed)
                return StubServer.Reply.json(404, StubServer.error("File not found"));
            return StubServer.Reply.file(str(f, "actualfileName"), str(f, "Type"), Base64.getDecoder().decode(str(f, "Data")));
        });
    }

    /** The grievance as GrievanceEntryModel reads it. */
    private JsonObject entry(JsonObject g) {
        int status = num(g, "Status");
        JsonObject e = new JsonObject();
        e.addProperty("GrievanceEntryid", str(g, "GrievanceId"));
        e.add("GrievanceDate", g.get("GrievanceDate"));
        e.addProperty("NatureofGrievanceid", str(g, "NatureId"));
        e.add("GrievanceNature", store.first("grievanceNatures", "id", str(g, "NatureId")).get("text"));
        e.add("EmployeRemarks", g.get("Remarks"));
        e.addProperty("Status", String.valueOf(status));
        e.addProperty("StringStatus", statusName(status));
        e.addProperty("RelatedToManager", "false");
        e.addProperty("Annonymous", "false");
        boolean resolved = !isNull(g, "ResolvedById");
        e.add("ResolvedBy", resolved ? associate(num(g, "ResolvedById")).get("AssociateName") : JsonNull.INSTANCE);
        e.add("ReslovedDate", resolved ? g.get("ResolvedDate") : JsonNull.INSTANCE);
        e.addProperty("CanAppeal", status == RESOLVED && num(g, "AppealCount") == 0);
        e.addProperty("ShowAgree", String.valueOf(status == RESOLVED));
        e.addProperty("Editable", editable(g));
        return e;
    }

    private static boolean editable(JsonObject g) {
        return (num(g, "Status") == REQUESTED || num(g, "Status") == MODIFIED) && num(g, "Level") == 1;
    }

    static String statusName(int status) {
        switch (status) {
            case REQUESTED: return "Requested";
            case MODIFIED: return "Modified";
            case APPEALED: return "Appealed";
            case FORWARDED: return "Forwarded";
            case RESOLVED: return "Resolved";
            case AGREED: return "Agreed";
            default: return "-";
        }
    }

    private JsonObject own(JsonObject me, String id) {
        JsonObject g = isEmpty(id) ? null : store.first("grievances", "GrievanceId", id);
        return g != null && num(g, "AssociateId") == num(me, "AssociateId") ? g : null;
    }

    private JsonObject visible(JsonObject me, String id) {
        JsonObject g = isEmpty(id) ? null : store.first("grievances", "GrievanceId", id);
        if (g == null) return null;
        int i = num(me, "AssociateId");
        boolean handled = !store.where("grievanceTransactions", t -> num(t, "GrievanceId") == num(g, "GrievanceId")
                && num(t, "ActorId") == i).isEmpty();
        return num(g, "AssociateId") == i || num(g, "PendingWith") == i || handled ? g : null;
    }

    private void transaction(JsonObject g, int status, JsonObject actor, String remarks) {
        JsonObject t = new JsonObject();
        t.add("GrievanceId", g.get("GrievanceId"));
        t.addProperty("Status", status);
        t.addProperty("GrievanceDate", Store.now());
        t.add("ActorId", actor.get("AssociateId"));
        t.addProperty("Remarks", remarks);
        store.add("grievanceTransactions", t);
    }

    /** The entry's day: "yyyy-MM-dd" (an edit) or Date.toString() (a new entry); today when neither. */
    private static String grievanceDate(String sent) {
        String now = Store.now();
        if (isEmpty(sent)) return now;
        for (String pattern : new String[]{"yyyy-MM-dd", "EEE MMM dd HH:mm:ss zzz yyyy"})
            try {
                Date day = new SimpleDateFormat(pattern, Locale.US).parse(sent);
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day) + now.substring(10);
            } catch (ParseException tryNext) {
                // The other form.
            }
        return now;
    }

    // ---- grievance manager: list, forward, resolve ---------------------------------------------------

    private void grievanceManager() {
        s.on(GRIEVANCE + "GetManagerData", call -> {
            int me = num(me(call), "AssociateId");
            JsonArray data = new JsonArray();
            for (JsonObject g : store.where("grievances", g -> num(g, "PendingWith") == me
                    && num(g, "Status") != RESOLVED && num(g, "Status") != AGREED)) {
                JsonObject a = associate(num(g, "AssociateId"));
                JsonObject row = new JsonObject();
                for (String f : new String[]{"AssociateCode", "AssociateName", "Department", "Photo"}) row.add(f, a.get(f));
                row.addProperty("GrievanceId", str(g, "GrievanceId"));
                row.add("GrievanceDate", g.get("GrievanceDate"));
                row.add("NatureOfGrievance", store.first("grievanceNatures", "id", str(g, "NatureId")).get("text"));
                row.add("EmployeRemarks", g.get("Remarks"));
                row.addProperty("Annonymous", false);
                row.add("StatusId", g.get("Status"));
                row.addProperty("IsEnableForward", String.valueOf(nextLevel(g) != null));
                row.addProperty("CurrentWorkflowLevelID", str(g, "Level"));
                data.add(row);
            }
            return message("", data);
        });

        s.on(GRIEVANCE + "SaveManagerRecords", call -> {
            JsonObject me = me(call), g = store.first("grievances", "GrievanceId", call.str("GrievanceId"));
            if (g == null || num(g, "PendingWith") != num(me, "AssociateId"))
                return message("This grievance is not pending with you", null);
            if (!str(g, "Level").equals(call.str("CurrentWorkflowLevelID")))
                return message("This grievance has moved to another level", null);
            String remarks = call.str("ForwardDetails");
            if (isEmpty(remarks))
                return message("Remarks are required", null);
            int status = call.integer("StatusId", 0);
            if (status == FORWARDED) {
                JsonObject next = nextLevel(g);
                if (next == null)
                    return message("There is no level to forward to", null);
                g.add("Level", next.get("Level"));
                g.add("PendingWith", next.get("AssociateId"));
            } else if (status == RESOLVED) {
                g.add("PendingWith", JsonNull.INSTANCE);
                g.add("ResolvedById", me.get("AssociateId"));
                g.addProperty("ResolvedDate", Store.now());
            } else {
                return message("Unknown action", null);
            }
            g.addProperty("Status", status);
            transaction(g, status, me, remarks.trim());
            return message("Grievance " + str(g, "GrievanceId") + (status == FORWARDED ? " forwarded, " : " resolved, ") + "Saved successfully", null);
        });
    }

    /** The level after the grievance's own, held by someone other than its raiser, or null. */
    private JsonObject nextLevel(JsonObject g) {
        JsonObject next = store.first("grievanceLevels", "Level", num(g, "Level") + 1);
        return next == null || isNull(next, "AssociateId") || num(next, "AssociateId") == num(g, "AssociateId") ? null : next;
    }

    private static JsonObject message(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonObject me(StubServer.Call call) {
        return StartEndpoints.me(s, call);
    }

    private JsonObject associate(int id) {
        return store.first("associates", "AssociateId", id);
    }

    static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean isNull(JsonObject o, String field) {
        return str(o, field) == null;
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat(Store.DATE_TIME, Locale.US);
    }

    static long days(String from, String to) {
        try {
            return TimeUnit.MILLISECONDS.toDays(Math.max(0, format().parse(to).getTime() - format().parse(from).getTime()));
        } catch (ParseException e) {
            throw new IllegalArgumentException(from + " " + to, e);
        }
    }
}
