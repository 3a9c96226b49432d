// Part of the stand-in WalletHR server: the exit calls (resignation entry, revoke and attachments,
// manager and HR approval, pending clearance, HR entry) and the appraisal calls (self rating,
// manager rating), from the lists of stubs/data/exit.json. A resignation moves through the
// statuses the app knows: 2 pending with the manager, 11 approved by the manager (pending with HR),
// 12 rejected by the manager, 40 approved by HR (pending clearance), 22 rejected by HR, 90 all
// clearances done (F&F pending); a revoked one is kept with status -1.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.crystal.wallethr.stubserver.Store.*;

/**
 * Registers routes on the shared server s when add runs and keeps no state of its own: each
 * handler reads and writes rows of the shared store, so a resignation's Status and an appraisal's
 * flags persist between calls. Exit rows move PENDING, then MANAGER_APPROVED, then
 * PENDING_CLEARANCE, then FF_PENDING through separate routes. An HR entry creates a row already at
 * PENDING_CLEARANCE. Appraisals go self rating, then manager rating. Most handlers first resolve
 * the caller with me, then check that the row belongs to, or is assigned to, that caller before
 * changing it.
 */
public class ExitAppraisalEndpoints extends StubServer.Module {

    /**
     * Resignation status codes kept in a row's Status. NEW is never written to a row; it only
     * marks a blank form in entryModel and in the HR entry lookup, so a stored row always holds
     * one of the others.
     */
    static final int NEW = 0, PENDING = 2, MANAGER_APPROVED = 11, MANAGER_REJECTED = 12, HR_REJECTED = 22,
            PENDING_CLEARANCE = 40, FF_PENDING = 90, REVOKED = -1;
    /**
     * Status codes of one clearance inside a resignation's Clearances array, separate from the
     * resignation codes above. The resignation moves to FF_PENDING only when every one of its
     * clearances reaches CLEARED.
     */
    static final int CLEARANCE_PENDING = 1, CLEARED = 60;
    /** The resignation form every entry belongs to. */
    static final String FORM_ID = "e3000000-0000-0000-0000-000000000001";
    /**
     * Path prefixes joined directly to each service path when a route is registered, for example
     * EXIT + "ResignationEntry/Revoke".
     */
    private static final String EXIT = "Modules/ExitManagement/", APPRAISAL = "Modules/Appraisal/";

    @Override
    protected void add() {
        resignationEntry();
        approvals();
        clearance();
        hrEntry();
        selfRating();
        managerRating();
    }

    // ---- resignation entry, revoke, attachments --------------------------------------------

    private void resignationEntry() {
        // Builds the form view from the caller's active resignation, or a blank form when there is
        // none. Because active skips revoked and HR-rejected rows, either outcome gives the
        // associate a fresh form dated today.
        s.on(EXIT + "ApiResignationEntry/ApiResignationFormEntryView", call -> {
            JsonObject me = me(call);
            return StubServer.successData("", entryModel(me, active(num(me, "AssociateId"))));
        });

        // Creates the caller's resignation, or updates the one in progress. Every check runs
        // before the row is touched, except that attach has already marked the named uploads as
        // attached.
        s.on(EXIT + "ResignationEntry/ResignationEntry", call -> {
            JsonObject me = me(call), m = obj(call.body, "model");
            JsonObject row = active(num(me, "AssociateId"));
            // Edits are accepted only while the resignation is still with the manager (PENDING) or
            // was sent back (MANAGER_REJECTED). Once the manager approves, a resubmission is
            // refused. A revoked or HR-rejected row never reaches this check, because active
            // ignores it, so that case creates a new row.
            if (row != null && num(row, "Status") != PENDING && num(row, "Status") != MANAGER_REJECTED)
                return StubServer.error("Your resignation is already being processed");
            // date reduces each value to the fixed yyyy-MM-ddTHH:mm:ss form, or to null when it is
            // missing or in another shape.
            String resigned = date(m, "ResignationDate"), requested = date(m, "RequestRelievingDate");
            if (resigned == null)
                return StubServer.error("Date of resignation is required");
            if (isEmpty(str(m, "ReasonForLeaving")))
                return StubServer.error("Reason for leaving is required");
            // Both dates come from date in the same fixed-width text form, so compareTo orders
            // them as dates. A relieving date equal to the resignation date is refused too.
            if (requested != null && requested.compareTo(resigned) <= 0)
                return StubServer.error("Relieving date should be greater than Resignation date");
            // Claims the caller's own uploads named in the posted fileName list. Attachments
            // already on an existing row also satisfy DocumentRequired, so an update does not have
            // to upload the files again.
            JsonArray files = attach(call.user, call.body.getAsJsonArray("fileName"));
            boolean hasFiles = files.size() > 0 || (row != null && row.getAsJsonArray("Attachments").size() > 0);
            if (bool(settings(me), "DocumentRequired") && !hasFiles)
                return StubServer.error("Please upload attachment");
            // Only a new row takes NoticePeriodOffer from the company settings. An update keeps
            // the offer fixed when the row was first created, even if the settings have changed
            // since.
            boolean isNew = row == null;
            if (isNew) {
                row = newResignation(me);
                row.addProperty("NoticePeriodOffer", num(settings(me), "NoticePeriodOffer"));
            }
            // An existing row is edited in place here with no further store call; only a new row
            // is added to the store at the end.
            row.addProperty("ResignationDate", resigned);
            // The offered relieving date is recomputed from the possibly changed resignation date.
            // For example, a notice offer of 30 puts it 30 days after the resignation date.
            row.addProperty("OfferRelievingDate", addDays(resigned, num(row, "NoticePeriodOffer")));
            row.addProperty("RequestRelievingDate", requested);
            row.addProperty("RequestedNoticePeriod", str(m, "RequestedNoticePeriod"));
            row.addProperty("ReasonForLeaving", str(m, "ReasonForLeaving"));
            row.addProperty("Notes", str(m, "Notes"));
            // Any successful submit sets PENDING, so a manager-rejected resignation that is
            // resubmitted shows up in the manager's grid again.
            row.addProperty("Status", PENDING);
            // New uploads are appended, and earlier attachments stay on the row.
            row.getAsJsonArray("Attachments").addAll(files);
            if (isNew) store.add("resignations", row);
            return StubServer.success(isNew ? "Resignation submitted successfully" : "Resignation updated successfully");
        });

        // Revokes the caller's own resignation. The id is read from UpdateResignationEntryId, and
        // a row of another associate is reported as not found.
        s.on(EXIT + "ResignationEntry/Revoke", call -> {
            JsonObject me = me(call), m = obj(call.body, "model");
            JsonObject row = store.first("resignations", "ResignationEntryId", str(m, "UpdateResignationEntryId"));
            if (row == null || num(row, "AssociateId") != num(me, "AssociateId"))
                return StubServer.error("Resignation not found");
            int status = num(row, "Status");
            // Revoking is allowed only until HR approves. PENDING_CLEARANCE, FF_PENDING and
            // HR_REJECTED rows are refused.
            if (status != PENDING && status != MANAGER_APPROVED && status != MANAGER_REJECTED)
                return StubServer.error("This resignation can no longer be revoked");
            if (num(m, "RevokeAdvisor") <= 0)
                return StubServer.error("The revoke advisor is required");
            if (isEmpty(str(m, "RevokeRemarks")))
                return StubServer.error("The revoke remarks is required");
            // The row stays in the store with REVOKED, which active skips, so the associate can
            // start a new resignation afterwards. It drops out of the manager and HR grids because
            // those select other statuses.
            row.addProperty("Status", REVOKED);
            row.add("RevokeAdvisor", m.get("RevokeAdvisor"));
            row.addProperty("RevokeRemarks", str(m, "RevokeRemarks"));
            row.addProperty("RevokedOn", Store.now());
            return StubServer.success("Resignation revoked successfully");
        });

        // One handler serves both the associate's and HR's upload routes. Each file is kept
        // base64-encoded in exitFiles under a random SaveName that keeps the original extension.
        // It is tagged with the caller's user name, so attach claims only the uploader's own
        // files.
        StubServer.Handler upload = call -> {
            Map<String, StubServer.Part> parts = call.parts();
            StubServer.Part file = parts.get("File");
            if (file == null || file.data.length == 0)
                return StubServer.error("Please choose a file to upload");
            // A FileName part overrides the multipart file name, unless that part is empty.
            String name = parts.containsKey("FileName") ? parts.get("FileName").text() : file.fileName;
            if (isEmpty(name)) name = file.fileName;
            JsonObject stored = new JsonObject();
            stored.addProperty("SaveName", UUID.randomUUID() + StubServer.extension(name));
            stored.addProperty("FileName", name);
            stored.addProperty("Size", file.data.length);
            stored.addProperty("Type", StubServer.contentType(name));
            stored.addProperty("UserName", call.user);
            stored.addProperty("Data", Base64.getEncoder().encodeToString(file.data));
            store.add("exitFiles", stored);
            // The reply returns the name as fileName. attach later matches the names posted in a
            // fileName list against this stored FileName.
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("fileName", name);
            uploaded.addProperty("SaveName", str(stored, "SaveName"));
            uploaded.addProperty("actualfileName", name);
            uploaded.addProperty("Size", file.data.length);
            uploaded.addProperty("Type", str(stored, "Type"));
            return StubServer.successData("File uploaded", StubServer.typed("UploadedFile", uploaded));
        };
        s.on(EXIT + "ResignationEntry/ApiAttachmentUpload", upload);
        s.on(EXIT + "ApiHREntry/ApiAttachmentUpload", upload);

        // Serves the stored bytes of an attachment. The name is tried as a SaveName first, then as
        // a FileName, so either works. A miss answers HTTP 404 with the usual error body.
        StubServer.Handler view = call -> {
            String name = call.str("fileName");
            JsonObject file = store.first("exitFiles", "SaveName", name);
            if (file == null) file = store.first("exitFiles", "FileName", name);
            if (file == null)
                return StubServer.Reply.json(404, StubServer.error("File not found"));
            return StubServer.Reply.file(str(file, "FileName"), str(file, "Type"), Base64.getDecoder().decode(str(file, "Data")));
        };
        // Registers the same view handler under all four exit services.
        for (String service : new String[]{"ResignationEntry", "ManagerApproval", "HRApproval", "HREntry"})
            s.on(EXIT + service + "/ViewAttachments", view);

        // The associate picker of the exit screens: by id, or by a search over name and code.
        s.on(EXIT + "ResignationEntry/EmployeeSelect2", call -> {
            JsonObject me = me(call);
            // When an id is given it selects one associate and the search text is ignored.
            // Otherwise q falls back to the Search field.
            String id = call.body.has("id") ? call.str("id") : null;
            String q = call.body.has("q") ? call.str("q") : call.str("Search");
            // Paging comes either as page, ten per page, or as Skip/Count. Skip defaults to the
            // page's offset, so page 3 gives a skip of 20. Math.max keeps page at 1 or more.
            int page = Math.max(1, call.integer("page", 1)), skip = call.integer("Skip", (page - 1) * 10);
            int count = call.integer("Count", 10);
            JsonArray found = new JsonArray();
            int index = 0;
            for (JsonObject a : store.where("associates", "CompanyId", num(me, "CompanyId"))) {
                // With an id, only that associate passes. Otherwise matches applies the
                // name-or-code search, where an empty search passes every associate.
                if (!isEmpty(id) ? !str(a, "AssociateId").equals(id) : !matches(a, q)) continue;
                // index counts only associates that passed, so skip drops the first matches. After
                // count results the loop keeps scanning but adds nothing.
                if (index++ < skip || found.size() >= count) continue;
                JsonObject e = new JsonObject();
                e.add("AssociateID", a.get("AssociateId"));
                copy(a, e, "AssociateCode", "AssociateName", "Department", "Designation", "Location", "Photo");
                e.addProperty("id", str(a, "AssociateId"));
                e.addProperty("text", str(a, "AssociateName"));
                found.add(StubServer.typed("EmployeeModel", e));
            }
            // This route answers with a bare array instead of a success envelope.
            return found;
        });
    }

    /** The caller's resignation form: the one in progress, or a new one from today. */
    private JsonObject entryModel(JsonObject me, JsonObject row) {
        // Assembles ResignationEntryModel for the form view, from the active row or from today's
        // defaults.
        JsonObject settings = settings(me), o = new JsonObject();
        o.addProperty("FormId", FORM_ID);
        o.addProperty("ViewExitForm", true);
        o.addProperty("CanShowWorkFlow", true);
        o.addProperty("ShowDynamicWorkFlowStatus", false);
        o.addProperty("IncludeApplyDate", false);
        o.addProperty("DocumentRequired", bool(settings, "DocumentRequired"));
        o.addProperty("LevelNumber", 1);
        o.addProperty("ReportingManager", num(me, "ManagerId"));
        o.add("FormData", new JsonArray());
        JsonArray files = new JsonArray();
        // With no resignation in progress, the form is NEW, dated today, and shows the offered
        // relieving date as today plus the company's notice offer.
        if (row == null) {
            String today = today();
            o.addProperty("Status", NEW);
            o.addProperty("StatusName", statusName(NEW));
            o.addProperty("NoticePeriodOffer", num(settings, "NoticePeriodOffer"));
            o.addProperty("ResignationDate", today);
            o.addProperty("OfferRelievingDate", addDays(today, num(settings, "NoticePeriodOffer")));
            o.addProperty("isRevoke", false);
        } else {
            copy(row, o, "ResignationEntryId", "DataId", "ResignationDate", "OfferRelievingDate", "RequestRelievingDate",
                    "RequestedNoticePeriod", "ReasonForLeaving", "Notes", "NoticePeriodOffer", "Status");
            o.addProperty("StatusName", statusName(num(row, "Status")));
            o.addProperty("isRevoke", true);
            // Attachments are reshaped to the same UploadedFile form that the upload route
            // returns.
            for (JsonElement f : row.getAsJsonArray("Attachments")) {
                JsonObject a = f.getAsJsonObject(), u = new JsonObject();
                u.addProperty("fileName", str(a, "FileName"));
                u.addProperty("SaveName", str(a, "SaveName"));
                u.addProperty("actualfileName", str(a, "FileName"));
                copy(a, u, "Size", "Type");
                files.add(StubServer.typed("UploadedFile", u));
            }
        }
        o.add("ListAttachment", files);
        // Level 1 is the caller's reporting manager and is left out when no associate has that id.
        // Level 2 always exists and lists every exitHR member of the caller's company, possibly
        // none.
        JsonArray levels = new JsonArray();
        JsonObject manager = associate(num(me, "ManagerId"));
        if (manager != null) levels.add(level(1, "Reporting Manager", false, manager(manager)));
        JsonArray hr = new JsonArray();
        for (JsonObject h : store.where("exitHR", "CompanyId", num(me, "CompanyId"))) hr.add(manager(h));
        levels.add(level(2, "HR", true, hr));
        o.add("ResignationApprovalDetails", levels);
        return StubServer.typed("ResignationEntryModel", o);
    }

    /**
     * Accepts either one Manager object or an array of them. A single object is wrapped in a
     * one-element list, so Managers is always an array.
     */
    private static JsonObject level(int number, String name, boolean isHR, JsonElement managers) {
        JsonObject l = new JsonObject();
        // LevelNumber is sent as text ("1", "2"), while the form's own LevelNumber above is a
        // number.
        l.addProperty("LevelNumber", String.valueOf(number));
        l.addProperty("LevelName", name);
        l.addProperty("IsHR", isHR);
        l.addProperty("IsDeviated", false);
        l.addProperty("IsSettlement", false);
        JsonArray list = managers instanceof JsonArray ? (JsonArray) managers : new JsonArray();
        if (!(managers instanceof JsonArray)) list.add(managers);
        l.add("Managers", list);
        return StubServer.typed("ApprovalLevels", l);
    }

    /**
     * Maps an associate row to a Manager entry. AssociateId and ManagerId both carry the
     * associate's own id, and the entry is always marked selected.
     */
    private static JsonObject manager(JsonObject a) {
        JsonObject m = new JsonObject();
        m.addProperty("AssociateId", str(a, "AssociateId"));
        m.addProperty("ManagerId", str(a, "AssociateId"));
        copy(a, m, "AssociateName", "AssociateCode");
        m.addProperty("ManagerName", str(a, "AssociateName"));
        m.addProperty("ManagerCode", str(a, "AssociateCode"));
        m.addProperty("Select", true);
        return StubServer.typed("Manager", m);
    }

    /**
     * Starts a resignation row for associate a with fresh random entry, approval and data ids and
     * a copy of a's identity fields. The manager's name and code are left empty when the manager
     * is not found. The empty Attachments and Clearances arrays matter because later code reads
     * them with getAsJsonArray. Status and dates are left to the caller.
     */
    private JsonObject newResignation(JsonObject a) {
        JsonObject row = new JsonObject();
        row.addProperty("ResignationEntryId", UUID.randomUUID().toString());
        row.addProperty("ResignationApprovalId", UUID.randomUUID().toString());
        row.addProperty("FormId", FORM_ID);
        row.addProperty("DataId", UUID.randomUUID().toString());
        copy(a, row, "CompanyId", "AssociateId", "AssociateCode", "AssociateName", "Designation", "Department", "Location", "DOJ", "ManagerId");
        JsonObject manager = associate(num(a, "ManagerId"));
        row.addProperty("ManagerName", manager == null ? "" : str(manager, "AssociateName"));
        row.addProperty("ManagerCode", manager == null ? "" : str(manager, "AssociateCode"));
        row.add("Attachments", new JsonArray());
        row.add("Clearances", new JsonArray());
        return row;
    }

    /** The caller's uploads with those names, moved onto the resignation. */
    private JsonArray attach(String user, JsonArray names) {
        // For each posted name, takes the first upload with that FileName that belongs to the user
        // and is not yet attached, then marks it Attached. A second post of the same name
        // therefore claims a different upload of that name, or nothing. Unknown names are skipped,
        // and a null list gives an empty result.
        JsonArray files = new JsonArray();
        if (names == null) return files;
        for (JsonElement name : names)
            for (JsonObject f : store.where("exitFiles", "FileName", name.getAsString()))
                if (user.equals(str(f, "UserName")) && !f.has("Attached")) {
                    f.addProperty("Attached", true);
                    JsonObject a = new JsonObject();
                    copy(f, a, "SaveName", "FileName", "Size", "Type");
                    files.add(a);
                    break;
                }
        return files;
    }

    // ---- manager and HR approval -------------------------------------------------------------

    private void approvals() {
        // The manager's queue holds rows whose ManagerId is the caller and whose Status is
        // PENDING. Rejected ones leave it until the associate resubmits.
        s.on(EXIT + "ApiManagerApproval/ApiManagerApprovalGrid", call -> {
            JsonObject me = me(call);
            JsonArray rows = new JsonArray();
            for (JsonObject r : store.where("resignations", "ManagerId", num(me, "AssociateId")))
                if (num(r, "Status") == PENDING) rows.add(gridRow("ApiManagerApprovalGridModel", r));
            return rows;
        });

        // Only the resignation's own manager may view it. There is no status check, so a row in
        // any status can be shown.
        s.on(EXIT + "ApiManagerApproval/ApiGetEmployeeResignationDetails", call -> {
            JsonObject row = store.first("resignations", "ResignationEntryId", call.str("Resignationid"));
            if (row == null || num(row, "ManagerId") != num(me(call), "AssociateId"))
                return StubServer.error("You are not the approver of this resignation");
            return StubServer.successData("", StubServer.typed("ApiManagerApprovalModel", approvalModel(row)));
        });

        // The manager's decision on a PENDING resignation. Once approved or rejected, the row can
        // no longer be decided here.
        s.on(EXIT + "ManagerApproval/Index", call -> {
            JsonObject m = obj(call.body, "model");
            JsonObject row = store.first("resignations", "ResignationEntryId", str(m, "ResignationEntryId"));
            if (row == null || num(row, "ManagerId") != num(me(call), "AssociateId"))
                return StubServer.error("You are not the approver of this resignation");
            if (num(row, "Status") != PENDING)
                return StubServer.error("This resignation is no longer pending your approval");
            // The posted Status picks the action. 12 rejects and requires remarks, read from the
            // HRRejectionRemarks field. 11 approves and records the manager's notes, new relieving
            // date and notice period. Any other value is refused with nothing changed.
            int status = num(m, "Status");
            if (status == MANAGER_REJECTED) {
                if (isEmpty(str(m, "HRRejectionRemarks")))
                    return StubServer.error("Rejection remarks is required");
                row.addProperty("ManagerRejectionRemarks", str(m, "HRRejectionRemarks"));
            } else if (status == MANAGER_APPROVED) {
                row.addProperty("ManagerNotes", str(m, "ManagerNotes"));
                row.addProperty("NewRelievingDate", date(m, "NewRelievingDate"));
                row.addProperty("ManagerNoticePeriod", num(m, "ManagerNoticePeriod"));
                row.addProperty("NoticePeriodDifferReason", str(m, "NoticePeriodDifferReason"));
            } else {
                return StubServer.error("Unknown approval status " + status);
            }
            // Status is written only after a valid decision, so a refused call leaves the row as
            // it was.
            row.addProperty("Status", status);
            return StubServer.success(status == MANAGER_APPROVED ? "Resignation approved" : "Resignation rejected");
        });

        // Callers who are not HR get an empty list rather than an error. HR sees every
        // MANAGER_APPROVED resignation of the company.
        s.on(EXIT + "ApiHRApproval/ApiGetHrApprovalGrid", call -> {
            JsonObject me = me(call);
            JsonArray rows = new JsonArray();
            if (isHR(me))
                for (JsonObject r : store.where("resignations", "CompanyId", num(me, "CompanyId")))
                    if (num(r, "Status") == MANAGER_APPROVED) rows.add(gridRow("ApiHrApprovalGridModel", r));
            return rows;
        });

        // HR's approval view adds the clearance roles to the shared approval model, with each
        // role's first manager preselected.
        s.on(EXIT + "ApiHRApproval/ApiGetResignationCheckListManagersData", call -> {
            JsonObject me = me(call);
            JsonObject row = store.first("resignations", "ResignationEntryId", call.str("Resignationid"));
            if (row == null || !isHR(me))
                return StubServer.error("Only HR can approve this resignation");
            JsonObject hr = approvalModel(row);
            // HRNoticePeriod starts from the offered notice period. The following line fills the
            // differ reason from the stored NoticePeriodDifferReason.
            copy(row, hr, "ManagerNotes", "HRNotes", "StopPayment");
            hr.addProperty("NoticePeriodDfferReason", str(row, "NoticePeriodDifferReason"));
            hr.addProperty("HRNoticePeriod", num(row, "NoticePeriodOffer"));
            // The StopPayment copied above is replaced with bool's reading of it.
            hr.addProperty("StopPayment", bool(row, "StopPayment"));
            JsonObject o = new JsonObject();
            o.add("hrapproval", StubServer.typed("HRApprovalModel", hr));
            o.add("CheckList", roles(me, true));
            return StubServer.successData("", StubServer.typed("ApiHRApprovalModel", o));
        });

        // Posted as it is (HRApprovalModelNew), outside the JSON beans; the app shows "msg".
        s.on(EXIT + "HRApproval/Index", call -> {
            // Unlike the other exit posts, the fields sit directly in the body rather than under
            // "model".
            JsonObject me = me(call), m = call.body;
            JsonObject row = store.first("resignations", "ResignationEntryId", str(m, "ResignationEntryId"));
            // Every answer goes through direct, so failures are HTTP 400 with a msg body rather
            // than the error envelope used elsewhere.
            if (row == null || !isHR(me) || num(row, "Status") != MANAGER_APPROVED)
                return direct(400, "This resignation is not pending HR approval");
            int status = num(m, "Status");
            // An HR rejection (22) needs remarks and ends the resignation. active then ignores it,
            // so the associate can resign again.
            if (status == HR_REJECTED) {
                if (isEmpty(str(m, "HRRejectionRemarks")))
                    return direct(400, "Rejection remarks is required");
                row.addProperty("HRRejectionRemarks", str(m, "HRRejectionRemarks"));
                row.addProperty("Status", HR_REJECTED);
                return direct(200, "Resignation rejected by HR");
            }
            // Only 40 (PENDING_CLEARANCE) approves; any other code is refused.
            if (status != PENDING_CLEARANCE)
                return direct(400, "Unknown approval status " + status);
            if (isEmpty(str(m, "HRReasonForLeaving")) || isEmpty(str(m, "SeparationType")))
                return direct(400, "Reason of leaving and separation type are required");
            // Clearances are built from the posted checklist before any field of the row is
            // written, so a refusal at this point leaves the row unchanged.
            JsonArray clearances = clearances(row, m.getAsJsonArray("CheckList"));
            if (clearances.size() == 0)
                return direct(400, "Select at least one clearance role");
            copy(m, row, "HRNotes", "HRReasonForLeaving", "NatureReasonForLeaving", "SeparationType", "StopPayment");
            // The HR notice period is stored as the text of the number.
            row.addProperty("HRNoticePeriod", String.valueOf(num(m, "HRNoticePeriod")));
            String relieving = date(m, "HRRelievingDate");
            // Without an HR relieving date, the offered relieving date is used in its place.
            row.addProperty("HRRelievingDate", relieving != null ? relieving : str(row, "OfferRelievingDate"));
            row.add("Clearances", clearances);
            row.addProperty("Status", PENDING_CLEARANCE);
            return direct(200, "Resignation approved by HR");
        });
    }

    /**
     * One row shape serves both grids. Photo carries the associate code, and Status carries the
     * display name rather than the code.
     */
    private static JsonObject gridRow(String type, JsonObject r) {
        JsonObject g = new JsonObject();
        g.addProperty("AssociateId", str(r, "AssociateId"));
        copy(r, g, "AssociateName", "AssociateCode", "OfferRelievingDate", "RequestRelievingDate", "ResignationDate",
                "RequestedNoticePeriod", "ResignationEntryId", "ResignationApprovalId");
        g.addProperty("Photo", str(r, "AssociateCode"));
        g.addProperty("OfferNoticePeriod", str(r, "NoticePeriodOffer"));
        g.addProperty("EmployeeNotes", str(r, "Notes"));
        g.addProperty("ReasonForRelieving", str(r, "ReasonForLeaving"));
        g.addProperty("Status", statusName(num(r, "Status")));
        g.addProperty("IsDynaimcWorkFlow", true);
        return StubServer.typed(type, g);
    }

    /** The fields the manager's and HR's approval screens share. */
    private static JsonObject approvalModel(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("AssociateID", str(r, "AssociateId"));
        copy(r, o, "AssociateCode", "AssociateName", "Designation", "DOJ", "ResignationDate", "RequestRelievingDate",
                "OfferRelievingDate", "RequestedNoticePeriod", "ReasonForLeaving", "ResignationEntryId", "ResignationApprovalId",
                "NoticePeriodOffer", "Status", "ManagerName");
        o.addProperty("ResignationFormEntryId", str(r, "DataId"));
        o.addProperty("ResignationFormId", str(r, "FormId"));
        o.addProperty("EmployeeNotes", str(r, "Notes"));
        o.addProperty("ManagerId", str(r, "ManagerId"));
        o.addProperty("IsDynaimcWorkFlow", true);
        JsonArray files = new JsonArray();
        for (JsonElement f : r.getAsJsonArray("Attachments")) {
            JsonObject a = new JsonObject();
            a.addProperty("ResignationAttachmentID", str(f.getAsJsonObject(), "SaveName"));
            a.addProperty("ResignationEntryId", str(r, "ResignationEntryId"));
            copy(f.getAsJsonObject(), a, "SaveName", "FileName", "Size", "Type");
            files.add(StubServer.typed("ResignationAttachment", a));
        }
        o.add("UserAttachment", files);
        return o;
    }

    /**
     * The clearance roles of the caller's company, each with its managers to pick from: a role with
     * several rows has several managers, the first of them preselected.
     */
    private JsonArray roles(JsonObject me, boolean preselect) {
        // exitClearanceRoles holds one row per role-and-manager pair. Rows are grouped by RoleId
        // in first-seen order, and the map keeps each role's Managers array so later rows of the
        // same role append to it. For example, two rows for one role give one role entry with two
        // managers.
        JsonArray roles = new JsonArray();
        Map<String, JsonArray> managersOf = new HashMap<>();
        for (JsonObject r : store.where("exitClearanceRoles", "CompanyId", num(me, "CompanyId"))) {
            JsonArray managers = managersOf.get(str(r, "RoleId"));
            if (managers == null) {
                JsonObject role = new JsonObject();
                copy(r, role, "RoleId", "RoleName");
                // With preselect, the role's ManagerId is its first row's manager. Otherwise it is
                // JSON null, so no manager is chosen.
                if (preselect) role.addProperty("ManagerId", str(r, "ManagerId"));
                else role.add("ManagerId", JsonNull.INSTANCE);
                role.addProperty("Disabled", false);
                managers = new JsonArray();
                managersOf.put(str(r, "RoleId"), managers);
                role.add("Managers", managers);
                roles.add(StubServer.typed("CheckListRoleManagerSelectionModel", role));
            }
            JsonObject m = new JsonObject();
            m.addProperty("AssociateId", str(r, "ManagerId"));
            m.addProperty("ManagerId", str(r, "ManagerId"));
            m.addProperty("AssociateName", str(r, "ManagerName"));
            m.addProperty("AssociateCode", str(r, "ManagerCode"));
            copy(r, m, "ManagerName", "ManagerCode");
            // Only the first manager of a role is marked Select, and only when preselecting.
            m.addProperty("Select", preselect && managers.size() == 0);
            managers.add(StubServer.typed("Manager", m));
        }
        return roles;
    }

    /** Pending clearances for the roles that were given a manager. */
    private JsonArray clearances(JsonObject row, JsonArray checkList) {
        // Roles with an empty ManagerId are skipped, so a role counts only once a manager is
        // picked. Both callers refuse an empty result.
        JsonArray list = new JsonArray();
        if (checkList == null) return list;
        for (JsonElement e : checkList) {
            JsonObject c = e.getAsJsonObject();
            if (isEmpty(str(c, "ManagerId"))) continue;
            // ManagerId arrives as text and is stored as an int. The clearance routes compare it
            // with num against the caller's AssociateId.
            JsonObject manager = associate(Integer.parseInt(str(c, "ManagerId")));
            JsonObject mapping = new JsonObject();
            mapping.addProperty("ClearanceMappingId", UUID.randomUUID().toString());
            copy(c, mapping, "RoleId", "RoleName");
            mapping.addProperty("ManagerId", Integer.parseInt(str(c, "ManagerId")));
            mapping.addProperty("ManagerName", manager == null ? "" : str(manager, "AssociateName"));
            // Each clearance starts CLEARANCE_PENDING with its own random ClearanceMappingId,
            // which the save route uses to find it.
            mapping.addProperty("Status", CLEARANCE_PENDING);
            list.add(mapping);
        }
        return list;
    }

    // ---- pending clearance -------------------------------------------------------------------

    private void clearance() {
        // Builds one grid row per pending clearance assigned to the caller, across the company's
        // PENDING_CLEARANCE resignations that match the search. A resignation where the caller
        // holds two roles yields two rows.
        s.on(EXIT + "ApiPendingClearance/ApiPendingClearenceGrid", call -> {
            JsonObject me = me(call);
            JsonArray rows = new JsonArray();
            for (JsonObject r : store.where("resignations", "CompanyId", num(me, "CompanyId"))) {
                if (num(r, "Status") != PENDING_CLEARANCE || !matches(r, call.str("search"))) continue;
                for (JsonElement e : r.getAsJsonArray("Clearances")) {
                    JsonObject c = e.getAsJsonObject();
                    if (num(c, "ManagerId") != num(me, "AssociateId") || num(c, "Status") != CLEARANCE_PENDING) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("AssociateId", str(r, "AssociateId"));
                    copy(r, g, "AssociateName", "AssociateCode", "ResignationEntryId", "ResignationDate", "HRRelievingDate");
                    g.addProperty("Photo", str(r, "AssociateCode"));
                    copy(c, g, "Status", "ManagerName", "ManagerId", "RoleId", "RoleName");
                    rows.add(StubServer.typed("ApiPendingClearenceGridModel", g));
                }
            }
            return rows;
        });

        s.on(EXIT + "PendingClearance/GetPendingClearanceData", call -> {
            JsonObject me = me(call);
            JsonObject row = store.first("resignations", "ResignationEntryId", call.str("ResignationId"));
            // The caller must hold a still-pending clearance of the requested role on that
            // resignation. A cleared one is not shown again.
            JsonObject c = row == null ? null : myClearance(row, call.str("RoleId"), me);
            if (c == null)
                return StubServer.error("No clearance is pending with you for this resignation");
            JsonObject data = new JsonObject();
            copy(row, data, "ResignationEntryId", "AssociateName", "AssociateCode", "Designation", "Department", "Location",
                    "ResignationDate", "HRRelievingDate", "HRNotes");
            data.addProperty("ReportingManagerName", str(row, "ManagerName"));
            data.addProperty("DateOfJoin", str(row, "DOJ"));
            data.addProperty("ReasonForRelieving", str(row, "ReasonForLeaving"));
            data.addProperty("OfferNoticePeriod", str(row, "NoticePeriodOffer"));
            // The offered relieving date shown is the HR relieving date when one was set, else the
            // original offer.
            data.addProperty("OfferRelievingDate", str(row, row.has("HRRelievingDate") ? "HRRelievingDate" : "OfferRelievingDate"));
            data.addProperty("HRNoticePeriod", str(row, "HRNoticePeriod"));
            // The separation type is shown as its list text, or as the raw value when no list item
            // has it.
            data.addProperty("SeparationType", text("exitSeparationTypes", str(row, "SeparationType")));
            // These settings are fixed except the remarks rule, which follows the company's exit
            // settings.
            JsonObject settings = new JsonObject();
            settings.addProperty("ClearanceIsApplicable", true);
            settings.addProperty("CheckListRequired", true);
            settings.addProperty("CheckListRemarksMandatoryIfUnchecked", bool(settings(me), "CheckListRemarksMandatoryIfUnchecked"));
            settings.addProperty("CheckListRemarksMandatoryIfChecked", false);
            settings.addProperty("AssetIsRequired", false);
            JsonObject role = new JsonObject();
            copy(c, role, "RoleId", "ClearanceMappingId", "ManagerName", "RoleName");
            role.addProperty("ManagerId", str(c, "ManagerId"));
            role.addProperty("ResignationEntryId", str(row, "ResignationEntryId"));
            JsonArray items = new JsonArray();
            for (JsonObject item : checklist(c)) items.add(StubServer.typed("CheckListItem", item));
            role.add("Checklist", items);
            JsonArray roles = new JsonArray();
            roles.add(StubServer.typed("CheckListRoles", role));
            JsonObject o = new JsonObject();
            o.add("associatedata", StubServer.typed("AssociateData", data));
            o.add("settingsdata", StubServer.typed("SettingsData", settings));
            o.add("checklistdata", roles);
            o.addProperty("PendingClearanceCheckListStatus", num(c, "Status"));
            o.addProperty("ResignationEntryId", str(row, "ResignationEntryId"));
            return StubServer.successData("", StubServer.typed("PendingClearenceModel", o));
        });

        // Posted as it is (PendingClearanceDetails); the app only looks for a 200.
        s.on(EXIT + "PendingClearance/MobileClearanceSave", call -> {
            // Saves one clearance checklist; the app only looks at the status code.
            JsonObject me = me(call), m = call.body;
            JsonObject row = store.first("resignations", "ResignationEntryId", str(m, "PendingResignationEntryId"));
            JsonObject c = null;
            // Finds the clearance by ClearanceMappingId, keeping the last match. It must then
            // belong to the caller and still be pending, so an already cleared one cannot be saved
            // again.
            if (row != null)
                for (JsonElement e : row.getAsJsonArray("Clearances"))
                    if (str(e.getAsJsonObject(), "ClearanceMappingId").equals(str(m, "ClearanceMappingId"))) c = e.getAsJsonObject();
            if (c == null || num(c, "ManagerId") != num(me, "AssociateId") || num(c, "Status") != CLEARANCE_PENDING)
                return direct(400, "No clearance is pending with you for this resignation");
            JsonArray items = m.getAsJsonArray("checklist");
            if (items == null || items.size() == 0)
                return direct(400, "The checklist is empty");
            // With CheckListRemarksMandatoryIfUnchecked set, an applicable item left unselected
            // needs remarks. The whole list is checked before anything is stored, so one failing
            // item saves nothing.
            boolean remarksRequired = bool(settings(me), "CheckListRemarksMandatoryIfUnchecked");
            JsonArray saved = new JsonArray();
            for (JsonElement e : items) {
                JsonObject i = e.getAsJsonObject();
                if (remarksRequired && bool(i, "IsApplicable") && !bool(i, "Select") && isEmpty(str(i, "Remarks")))
                    return direct(400, "Remarks are required for " + str(i, "CheckListData"));
                JsonObject item = new JsonObject();
                copy(i, item, "CheckListId", "CheckListData", "Remarks", "IsApplicable", "Select");
                saved.add(item);
            }
            c.add("Checklist", saved);
            // Marks this clearance CLEARED and stores the posted items as its checklist, which
            // checklist then shows instead of the master list.
            c.addProperty("Status", CLEARED);
            c.addProperty("ClearedOn", Store.now());
            // The resignation moves to FF_PENDING only when every clearance on it is CLEARED. For
            // example, with two roles, saving the first leaves it at PENDING_CLEARANCE and saving
            // the second moves it on.
            boolean all = true;
            for (JsonElement e : row.getAsJsonArray("Clearances"))
                all &= num(e.getAsJsonObject(), "Status") == CLEARED;
            if (all) row.addProperty("Status", FF_PENDING);
            return direct(200, "Clearance saved");
        });
    }

    private static JsonObject myClearance(JsonObject row, String roleId, JsonObject me) {
        // RoleId is compared ignoring case. String.valueOf turns a null roleId into text instead
        // of throwing.
        for (JsonElement e : row.getAsJsonArray("Clearances")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "RoleId").equalsIgnoreCase(String.valueOf(roleId)) && num(c, "ManagerId") == num(me, "AssociateId")
                    && num(c, "Status") == CLEARANCE_PENDING)
                return c;
        }
        return null;
    }

    /** The items of a clearance: as saved last, or the role's checklist. */
    private List<JsonObject> checklist(JsonObject c) {
        // A clearance saved before reopens with deep copies of its saved items, so stamping
        // ClearanceMappingId below does not alter the stored checklist. Otherwise the items start
        // from the role's master checklist as applicable, unselected, with empty remarks.
        List<JsonObject> items = new ArrayList<>();
        if (c.has("Checklist")) {
            for (JsonElement e : c.getAsJsonArray("Checklist")) items.add(e.getAsJsonObject().deepCopy());
        } else {
            for (JsonObject master : store.where("exitChecklists", "RoleId", str(c, "RoleId"))) {
                JsonObject item = new JsonObject();
                copy(master, item, "CheckListId", "CheckListData");
                item.addProperty("Remarks", "");
                item.addProperty("IsApplicable", true);
                item.addProperty("Select", false);
                items.add(item);
            }
        }
        for (JsonObject item : items) item.addProperty("ClearanceMappingId", str(c, "ClearanceMappingId"));
        return items;
    }

    // ---- HR entry ----------------------------------------------------------------------------

    private void hrEntry() {
        // The HR entry form's drop-down lists come straight from store lists. Every flag is off
        // except Viewable.
        s.on(EXIT + "ApiHREntry/ApiHrEntryFormView", call -> {
            JsonObject o = new JsonObject();
            o.add("Differ", selectList("exitDiffer"));
            o.add("Reason", selectList("exitPfReasons"));
            o.add("Reason1", selectList("exitSeparationTypes"));
            JsonArray reasons = new JsonArray();
            for (JsonObject r : store.list("exitLeavingReasons")) reasons.add(StubServer.typed("ReasonForLeavingDrropDown", r));
            o.add("ReasonForLeavingData", reasons);
            for (String flag : new String[]{"IncludeApplyDate", "ShowClearancePendingLevel", "ShowClearanceRejectedLevel",
                    "ShowResignationRejectedLevel", "Deletable", "Status", "ProceedFandfWithoutConsideringclearance", "Rejoin", "StopPayment"})
                o.addProperty(flag, false);
            o.addProperty("Viewable", true);
            return StubServer.successData("", StubServer.typed("ApiHREntryViewModel", o));
        });

        // HR-only lookup of an associate in the caller's company for an exit entry. It is refused
        // while that associate has a resignation in progress.
        s.on(EXIT + "ApiHREntry/ApiGetAssociateDetailsFromId", call -> {
            JsonObject me = me(call);
            if (!isHR(me))
                return StubServer.error("Only HR can make an exit entry");
            JsonObject a = associate(call.integer("associateId", -1));
            if (a == null || num(a, "CompanyId") != num(me, "CompanyId"))
                return StubServer.error("Associate not found");
            if (active(num(a, "AssociateId")) != null)
                return StubServer.error("A resignation is already in process for this associate");
            JsonObject model = new JsonObject();
            model.add("AssociateId", a.get("AssociateId"));
            copy(a, model, "AssociateCode", "Photo");
            model.addProperty("Associatename", str(a, "AssociateName"));
            model.addProperty("NoticePeriodOffer", str(settings(me), "NoticePeriodOffer"));
            // ReportingManger is 0 when the associate row has no ManagerId.
            model.addProperty("ReportingManger", a.has("ManagerId") ? num(a, "ManagerId") : 0);
            model.addProperty("Status", NEW);
            for (String flag : new String[]{"ResignationRejectedLevel", "ShowResignationRejectedLevel", "ShowClearanceRejectedLevel",
                    "ShowResignationPendingLevel", "ShowClearancePendingLevel", "Rejoin", "ProceedFandfWithoutConsideringclearance",
                    "IncludeApplyDate", "Deletable"})
                model.addProperty(flag, false);
            model.addProperty("Viewable", true);
            // HR entry roles start with no manager chosen, unlike HR approval, which preselects.
            model.add("CheckList", roles(me, false));
            model.add("ListAttachment", new JsonArray());
            model.add("AssetInchargeDetails", new JsonArray());
            JsonArray assets = new JsonArray();
            // Lists each asset held by the associate, naming the asset's in-charge person as the
            // associate of the detail.
            for (JsonObject asset : store.where("exitAssets", "AssociateId", num(a, "AssociateId"))) {
                JsonObject d = new JsonObject();
                copy(asset, d, "AssetId", "AssetName", "SerialNumber");
                d.addProperty("AssociateId", str(asset, "InChargeId"));
                d.addProperty("AssociateName", str(asset, "InChargeName"));
                d.addProperty("AssociateCode", str(asset, "InChargeCode"));
                assets.add(StubServer.typed("AssetInChargeDetails", d));
            }
            JsonObject o = new JsonObject();
            o.add("Model", StubServer.typed("HREntryModel", model));
            o.add("AssetDetails", assets);
            return StubServer.successData("", StubServer.typed("ApiGetAssociateDetails", o));
        });

        // An HR entry creates the resignation directly at PENDING_CLEARANCE, bypassing the
        // associate's submission and both approvals. The same checks as the lookup are repeated on
        // the posted id.
        s.on(EXIT + "HREntry/Index", call -> {
            JsonObject me = me(call), m = obj(call.body, "model");
            if (!isHR(me))
                return StubServer.error("Only HR can make an exit entry");
            JsonObject a = associate(num(m, "AssociateId"));
            if (a == null || num(a, "CompanyId") != num(me, "CompanyId"))
                return StubServer.error("Associate not found");
            if (active(num(a, "AssociateId")) != null)
                return StubServer.error("A resignation is already in process for this associate");
            String resigned = date(m, "DateofResignation");
            if (resigned == null)
                return StubServer.error("Date of resignation is required");
            JsonObject row = newResignation(a);
            // Clearances are built before the row is stored, and an empty result stops the entry
            // with nothing saved.
            JsonArray clearances = clearances(row, m.getAsJsonArray("CheckList"));
            if (clearances.size() == 0)
                return StubServer.error("Please select at least one role");
            // Without an HR relieving date, the requested and HR relieving dates both fall back to
            // the resignation date plus the company's notice offer. For example, an offer of 60
            // puts all three relieving dates 60 days after resignation.
            int offer = num(settings(me), "NoticePeriodOffer");
            String relieving = date(m, "HRRelievingDate");
            row.addProperty("ResignationDate", resigned);
            row.addProperty("OfferRelievingDate", addDays(resigned, offer));
            row.addProperty("RequestRelievingDate", relieving != null ? relieving : addDays(resigned, offer));
            row.addProperty("HRRelievingDate", relieving != null ? relieving : addDays(resigned, offer));
            row.addProperty("NoticePeriodOffer", offer);
            row.addProperty("RequestedNoticePeriod", str(m, "HRNoticePeriod"));
            // ReasonForLeaving stores the text of the chosen leaving reason, looked up by its id.
            // An unknown or missing id stores empty text.
            row.addProperty("ReasonForLeaving", leavingReason(str(m, "NatureReasonForLeaving")));
            row.addProperty("Notes", str(m, "HRNotes"));
            copy(m, row, "HRNoticePeriod", "HRNotes", "HRReasonForLeaving", "NatureReasonForLeaving", "SeparationType");
            row.addProperty("EnteredBy", call.user);
            row.add("Clearances", clearances);
            // Replaces the empty Attachments of the new row with the HR caller's own uploads named
            // in fileName.
            row.add("Attachments", attach(call.user, call.body.getAsJsonArray("fileName")));
            row.addProperty("Status", PENDING_CLEARANCE);
            store.add("resignations", row);
            return StubServer.success("HR entry saved successfully");
        });
    }

    private JsonArray selectList(String name) {
        JsonArray list = new JsonArray();
        for (JsonObject r : store.list(name)) {
            // Deep copies keep the Selected and Disabled flags added here off the stored rows.
            JsonObject item = r.deepCopy();
            item.addProperty("Selected", false);
            item.addProperty("Disabled", false);
            list.add(StubServer.typed("SelectListItem", item));
        }
        return list;
    }

    private String text(String list, String value) {
        // Falls back to the raw value when the list has no item with that Value, and to null for a
        // null value.
        JsonObject item = value == null ? null : store.first(list, "Value", value);
        return item == null ? value : str(item, "Text");
    }

    private String leavingReason(String id) {
        // Looks an item up by its lower-case id and returns its text field, or empty text when not
        // found.
        JsonObject item = id == null ? null : store.first("exitLeavingReasons", "id", id);
        return item == null ? "" : str(item, "text");
    }

    // ---- self rating -------------------------------------------------------------------------

    private void selfRating() {
        // Joins the company's periods with the caller's appraisals on AppraisalPeriodId, giving
        // one row per appraisal in period order. Periods without an appraisal give no row.
        s.on(APPRAISAL + "ApiAssociateRating/ApiGetAssociateRatingPeriod", call -> {
            JsonObject me = me(call);
            JsonArray rows = new JsonArray();
            for (JsonObject p : store.where("appraisalPeriods", "CompanyId", num(me, "CompanyId")))
                for (JsonObject a : store.where("appraisals", "AssociateId", num(me, "AssociateId"))) {
                    if (num(a, "AppraisalPeriodId") != num(p, "AppraisalPeriodId")) continue;
                    JsonObject o = new JsonObject();
                    copy(a, o, "AssociateAppraisalId", "AssociateId", "AppraisalPeriodId");
                    copy(p, o, "AppraisalYear", "PeriodName", "PeriodType", "StartDate", "EndDate");
                    int status = appraisalStatus(a);
                    o.addProperty("Status", status);
                    o.addProperty("StatusName", appraisalStatusName(status));
                    // Scores appear only after the manager has rated, and rating stays allowed
                    // until the associate's own rating is submitted.
                    if (bool(a, "ManagerRated")) copy(a, o, "KRAScore", "CompetencyScore", "Score");
                    o.addProperty("AllowRating", !bool(a, "SelfRated"));
                    o.addProperty("AllowView", true);
                    o.addProperty("SelfRatingEnabled", true);
                    o.addProperty("AcceptanceRequired", false);
                    o.addProperty("ShowReviewerRating", false);
                    rows.add(StubServer.typed("AssociateAppraisalModel", o));
                }
            return rows;
        });

        // Only periods where the caller has an appraisal are offered. mine is given a null id, so
        // only the period match counts.
        s.on(APPRAISAL + "ApiAssociateRating/ApiGetAppraisalPeriod", call -> {
            JsonObject me = me(call);
            List<JsonObject> periods = new ArrayList<>();
            for (JsonObject p : store.where("appraisalPeriods", "CompanyId", num(me, "CompanyId")))
                if (mine(me, num(p, "AppraisalPeriodId"), null) != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", num(p, "AppraisalPeriodId"));
                    o.addProperty("text", str(p, "PeriodName"));
                    o.addProperty("type", str(p, "PeriodType"));
                    periods.add(o);
                }
            return StubServer.syncResponse("Periods", periods);
        });

        s.on(APPRAISAL + "ApiAssociateRating/ApiGetDetailsForRating", call -> {
            JsonObject me = me(call);
            // Tries the period first, then the appraisal id. The model is returned as Data inside
            // a SyncResponse.
            JsonObject a = mine(me, call.integer("AppraisalPeriodId", 0), call.str("AssociateAppraisalId"));
            if (a == null)
                return StubServer.error("No appraisal found for this period");
            return single(ratingModel(me, a));
        });

        // Submits the associate's own rating once. The posted appraisal id is read from
        // AssociateApparisalId, and the appraisal must be the caller's.
        s.on(APPRAISAL + "/AssociateRating", call -> {
            JsonObject me = me(call), m = obj(call.body, "model");
            JsonObject a = store.first("appraisals", "AssociateAppraisalId", str(m, "AssociateApparisalId"));
            if (a == null || num(a, "AssociateId") != num(me, "AssociateId"))
                return StubServer.error("Appraisal not found");
            if (bool(a, "SelfRated"))
                return StubServer.error("Your rating is already submitted");
            // Every stored KRA and competency needs a posted rating from 1 to the company's
            // ScoreEnd. Both checks finish before any write, so one bad rating leaves the
            // appraisal untouched. Posted rows that match no stored item are ignored.
            int scoreEnd = num(appraisalSettings(me), "ScoreEnd");
            Map<String, JsonObject> kras = byId(m.getAsJsonArray("KRAs"), "AssociateKRAId");
            Map<String, JsonObject> competencies = byId(m.getAsJsonArray("Competencys"), "AssociateCompetencyId");
            for (JsonElement e : a.getAsJsonArray("KRAs")) {
                JsonObject sent = find(kras, str(e.getAsJsonObject(), "AssociateKRAId"));
                if (sent == null || num(sent, "AssociateRating") < 1 || num(sent, "AssociateRating") > scoreEnd)
                    return StubServer.error("Rate every KRA between 1 and " + scoreEnd);
            }
            for (JsonElement e : a.getAsJsonArray("Competencys")) {
                JsonObject sent = find(competencies, str(e.getAsJsonObject(), "AssociateCompetencyId"));
                if (sent == null || num(sent, "AssociateRating") < 1 || num(sent, "AssociateRating") > scoreEnd)
                    return StubServer.error("Rate every competency between 1 and " + scoreEnd);
            }
            // The posted rating and texts overwrite the stored KRA.
            for (JsonElement e : a.getAsJsonArray("KRAs")) {
                JsonObject kra = e.getAsJsonObject(), sent = find(kras, str(kra, "AssociateKRAId"));
                copy(sent, kra, "AssociateRating", "TargetText", "AchievementText", "KRARemarks");
                // Attachments are replaced by the posted list, keeping only FileName, SaveName,
                // Name and Size. A KRA posted without attachments ends up with none.
                JsonArray files = new JsonArray();
                if (sent.has("Attachments"))
                    for (JsonElement f : sent.getAsJsonArray("Attachments")) {
                        JsonObject file = new JsonObject();
                        copy(f.getAsJsonObject(), file, "FileName", "SaveName", "Name", "Size");
                        files.add(file);
                    }
                kra.add("Attachments", files);
            }
            for (JsonElement e : a.getAsJsonArray("Competencys")) {
                JsonObject c = e.getAsJsonObject();
                // find cannot miss here, because the validation loop above already found every
                // competency.
                c.add("AssociateRating", find(competencies, str(c, "AssociateCompetencyId")).get("AssociateRating"));
            }
            // SelfRated blocks a second submission and makes the appraisal visible in the
            // manager's rating list.
            a.addProperty("SelfRated", true);
            a.addProperty("SelfRatedOn", Store.now());
            // Success is an empty SyncResponse.
            return StubServer.syncResponse("AssociateRatingModel", new ArrayList<>());
        });
    }

    /** The caller's appraisal of that period, or else the one with that id. */
    private JsonObject mine(JsonObject me, int periodId, String appraisalId) {
        // A match on the period returns at once. A match on the id, ignoring case, is kept as a
        // fallback, the last one seen, and is used only when no appraisal of the caller has that
        // period.
        JsonObject byId = null;
        for (JsonObject a : store.where("appraisals", "AssociateId", num(me, "AssociateId"))) {
            if (num(a, "AppraisalPeriodId") == periodId) return a;
            if (str(a, "AssociateAppraisalId").equalsIgnoreCase(String.valueOf(appraisalId))) byId = a;
        }
        return byId;
    }

    private JsonObject ratingModel(JsonObject me, JsonObject a) {
        JsonObject period = store.first("appraisalPeriods", "AppraisalPeriodId", num(a, "AppraisalPeriodId"));
        JsonObject o = new JsonObject();
        copy(a, o, "AssociateName", "AssociateCode", "Designation", "DOJ", "AppraisalPeriodId");
        o.addProperty("PeriodType", str(period, "PeriodType"));
        // The rating screen's model: items with the associate's own ratings and texts, plus the
        // company's scale and conventions.
        o.addProperty("AppraisalMonthYear", str(period, "PeriodName"));
        copy(appraisalSettings(me), o, "ScoreEnd");
        flags(o);
        // Manager ratings are shown to the associate only once the appraisal is Completed. Until
        // then competencies show ManagerRating 0 and KRAs leave the manager fields out.
        boolean showManager = bool(a, "Completed");
        JsonArray kras = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("KRAs")) {
            JsonObject k = e.getAsJsonObject(), item = new JsonObject();
            copy(k, item, "AssociateKRAId", "KRATemplateId", "KRAName", "KPIName", "Weightage", "AssociateRating",
                    "KRARemarks", "TargetText", "AchievementText");
            item.addProperty("quadrantName", str(k, "QuadrantName"));
            item.addProperty("HRRating", 0);
            item.addProperty("VisibleToHR", false);
            if (showManager) copy(k, item, "ManagerRating", "ManagerRemarks");
            item.add("Attachments", files(k));
            kras.add(StubServer.typed("KRAItem", item));
        }
        o.add("KRAs", kras);
        JsonArray competencies = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("Competencys")) {
            JsonObject c = e.getAsJsonObject(), item = new JsonObject();
            copy(c, item, "AssociateCompetencyId", "CompetencyTemplateId", "CategoryName", "CompetencyName", "Description",
                    "Weightage", "AssociateRating");
            item.addProperty("HRRating", 0);
            item.addProperty("VisibleToHR", false);
            item.addProperty("ManagerRating", showManager ? num(c, "ManagerRating") : 0);
            item.add("Attachments", new JsonArray());
            competencies.add(StubServer.typed("CompetencyItem", item));
        }
        o.add("Competencys", competencies);
        o.add("RatingSelectList", ratingSelectList(me));
        o.add("RatingConventionDetails", conventions(me));
        return StubServer.typed("AssociateRatingModel", o);
    }

    /** How the rating screens show KRAs and competencies; the same for both. */
    private static void flags(JsonObject o) {
        // Sets the same display switches on both the associate's and the manager's model.
        for (String on : new String[]{"IsKPIVisible", "IsCompetencyVisible", "IsCompetencyCategoryVisible",
                "IsCompetencyDescriptionVisible", "IsQuadrantVisible"})
            o.addProperty(on, true);
        for (String off : new String[]{"IsAchievementEntryVisible", "IsTargetEntryVisible", "IsTargetNumeric", "IsTargetEntryBy",
                "IsAchievementEntryBy", "IsTargetEntryNonEditable", "IsAttributeBased", "IsKPIBasedRating", "ShowReviewerRating",
                "RatingMethodList", "KPIBasedWeightage"})
            o.addProperty(off, false);
        o.addProperty("ScaleMethod", true);
    }

    private static JsonArray files(JsonObject kra) {
        JsonArray files = new JsonArray();
        // Wraps each stored KRA attachment as an UploadFiles entry.
        for (JsonElement f : kra.getAsJsonArray("Attachments")) files.add(StubServer.typed("UploadFiles", f.getAsJsonObject()));
        return files;
    }

    private JsonArray ratingSelectList(JsonObject me) {
        JsonArray list = new JsonArray();
        // Ids are positions 1, 2, and so on in the company's convention order, not stored ids.
        // text joins the naming convention and description with " - ".
        int id = 1;
        for (JsonObject c : store.where("appraisalConventions", "CompanyId", num(me, "CompanyId"))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", id++);
            r.addProperty("text", str(c, "NamingConvention") + " - " + str(c, "Description"));
            copy(c, r, "ScoreStart", "ScoreEnd");
            r.addProperty("Desc", str(c, "Description"));
            list.add(StubServer.typed("ApiRatingSelectList", r));
        }
        return list;
    }

    private JsonArray conventions(JsonObject me) {
        JsonArray list = new JsonArray();
        // Lists each of the company's rating conventions with its score range and increment.
        for (JsonObject c : store.where("appraisalConventions", "CompanyId", num(me, "CompanyId"))) {
            JsonObject r = new JsonObject();
            copy(c, r, "Description", "ScoreStart", "ScoreEnd", "IncrementPercentage", "NamingConvention");
            list.add(StubServer.typed("ApiRatingConventionDetails", r));
        }
        return list;
    }

    // ---- manager rating ----------------------------------------------------------------------

    private void managerRating() {
        s.on(APPRAISAL + "ApiManagerAppraisal/ApiGetDataForManagerRatingPeriod", call -> {
            // The manager sees every period of the company, whether or not any of their reportees
            // has an appraisal in it.
            JsonArray periods = new JsonArray();
            for (JsonObject p : store.where("appraisalPeriods", "CompanyId", num(me(call), "CompanyId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(p, "AppraisalPeriodId"));
                o.addProperty("text", str(p, "PeriodName"));
                o.addProperty("type", str(p, "PeriodType"));
                copy(p, o, "AppraisalPeriodId", "PeriodName");
                o.addProperty("IsReviewPeriod", false);
                o.addProperty("ApplyBelcurve", false);
                periods.add(StubServer.typed("ApiAppraisalPeriodsforRating", o));
            }
            return periods;
        });

        s.on(APPRAISAL + "ApiManagerAppraisal/ApiGetDataForManagerRating", call -> {
            JsonObject me = me(call);
            // Lists the caller's reportees' appraisals that are self rated, optionally of one
            // period (0 means all), filtered by search. Start skips that many matching rows and
            // Count caps the page.
            int period = call.integer("AppraisalPeriodId", 0), start = call.integer("Start", 0), count = call.integer("Count", 10);
            JsonArray rows = new JsonArray();
            int index = 0;
            for (JsonObject a : store.where("appraisals", "ManagerId", num(me, "AssociateId"))) {
                if (!bool(a, "SelfRated") || (period != 0 && num(a, "AppraisalPeriodId") != period)) continue;
                if (!matches(a, call.str("search_appraisal")) || index++ < start || rows.size() >= count) continue;
                JsonObject p = store.first("appraisalPeriods", "AppraisalPeriodId", num(a, "AppraisalPeriodId"));
                JsonObject r = new JsonObject();
                copy(a, r, "AssociateName", "AssociateCode", "AssociateAppraisalId", "ManagerId", "AssociateId");
                r.addProperty("Period", str(p, "PeriodName"));
                r.addProperty("AppraisalPeriodID", num(a, "AppraisalPeriodId"));
                r.addProperty("Photo", str(a, "AssociateCode"));
                boolean rated = bool(a, "ManagerRated");
                // Scores stay 0 until the manager has rated. The rating category comes from the
                // band holding the final score.
                r.addProperty("KRASCore", rated ? dbl(a, "KRAScore") : 0);
                r.addProperty("CompetencyScore", rated ? dbl(a, "CompetencyScore") : 0);
                r.addProperty("FinalScore", rated ? dbl(a, "Score") : 0);
                JsonObject band = rated ? band(me, dbl(a, "Score")) : null;
                if (band != null) {
                    r.addProperty("RatingCategory", str(band, "NamingConvention"));
                    r.addProperty("Description", str(band, "Description"));
                }
                // LevelCompleted and CurrentLevel are opposite: an unrated appraisal is still at
                // the manager's level.
                r.addProperty("LevelCompleted", rated);
                r.addProperty("CurrentLevel", !rated);
                r.addProperty("AppraisalCompleted", bool(a, "Completed"));
                r.addProperty("RatingRejectedByManager", false);
                r.addProperty("SavedAsDraft", false);
                rows.add(StubServer.typed("AssociateManagerRatingData", r));
            }
            JsonObject o = new JsonObject();
            o.add("RatingAssociates", rows);
            o.addProperty("BellAttributeName", "");
            return StubServer.successData("", StubServer.typed("ApiAssociatesRatingDataForManager", o));
        });

        s.on(APPRAISAL + "ApiManagerAppraisal/ApiGetAppraisalDataForRating", call -> {
            // The editable model, only for the appraisal's own manager.
            JsonObject me = me(call), a = store.first("appraisals", "AssociateAppraisalId", call.str("AssociateAppraisalId"));
            if (a == null || num(a, "ManagerId") != num(me, "AssociateId"))
                return StubServer.error("This appraisal is not with you for rating");
            return StubServer.successData("", managerModel(me, a, false));
        });

        s.on(APPRAISAL + "ApiManagerAppraisal/ApiGetDataForRatedManager", call -> {
            JsonObject me = me(call), a = store.first("appraisals", "AssociateAppraisalId", call.str("AssociateAppraisalId"));
            // Checks the ManagerId given in the call rather than the caller, and needs a saved
            // manager rating. It returns the read-only model.
            if (a == null || num(a, "ManagerId") != call.integer("ManagerId", -1) || !bool(a, "ManagerRated"))
                return StubServer.error("No rating found for this appraisal");
            return StubServer.successData("", managerModel(me, a, true));
        });

        // A quadrant is rated once: its first KRA carries the rating for the others.
        StubServer.Handler saveRating = call -> {
            // The manager's rating is saved once. A second save is refused after ManagerRated is
            // set.
            JsonObject me = me(call), m = obj(call.body, "model");
            JsonObject a = store.first("appraisals", "AssociateAppraisalId", str(m, "AssociateAppraisalId"));
            if (a == null || num(a, "ManagerId") != num(me, "AssociateId"))
                return StubServer.error("This appraisal is not with you for rating");
            if (bool(a, "ManagerRated"))
                return StubServer.error("This appraisal is already rated");
            int scoreEnd = num(appraisalSettings(me), "ScoreEnd");
            // Posted items are keyed by their id, lower-cased, and matched to stored ones by
            // AssociateKRAId and AssociateCompetencyId.
            Map<String, JsonObject> kras = byId(m.getAsJsonArray("KRAs"), "id");
            Map<String, JsonObject> competencies = byId(m.getAsJsonArray("Competencys"), "id");
            Map<String, Integer> quadrants = new HashMap<>();
            // Walking the stored KRAs in order, the first KRA of each quadrant with a posted
            // rating above 0 sets the quadrant's rating, and putIfAbsent ignores later ones. For
            // example, k1 and k2 of one quadrant posted 3 and 5 both get 3.
            for (JsonElement e : a.getAsJsonArray("KRAs")) {
                JsonObject sent = find(kras, str(e.getAsJsonObject(), "AssociateKRAId"));
                if (sent != null && num(sent, "Rating") > 0) quadrants.putIfAbsent(str(e.getAsJsonObject(), "QuadrantName"), num(sent, "Rating"));
            }
            // Every KRA's quadrant needs a rating no higher than ScoreEnd. The lower bound already
            // holds, because only ratings above 0 were kept.
            for (JsonElement e : a.getAsJsonArray("KRAs")) {
                Integer rating = quadrants.get(str(e.getAsJsonObject(), "QuadrantName"));
                if (rating == null || rating > scoreEnd)
                    return StubServer.error("Rate every quadrant between 1 and " + scoreEnd);
            }
            // Competencies are rated one by one, each from 1 to ScoreEnd. All checks finish before
            // any write.
            for (JsonElement e : a.getAsJsonArray("Competencys")) {
                JsonObject sent = find(competencies, str(e.getAsJsonObject(), "AssociateCompetencyId"));
                if (sent == null || num(sent, "Rating") < 1 || num(sent, "Rating") > scoreEnd)
                    return StubServer.error("Rate every competency between 1 and " + scoreEnd);
            }
            // Each score is a weighted sum of Weightage/100 times the rating. For example, KRAs
            // weighted 60 and 40, rated 4 and 3, give 0.6·4 + 0.4·3 = 3.6.
            double kraScore = 0, competencyScore = 0;
            for (JsonElement e : a.getAsJsonArray("KRAs")) {
                JsonObject kra = e.getAsJsonObject(), sent = find(kras, str(kra, "AssociateKRAId"));
                // The unboxing cannot meet null, because every quadrant was checked to have a
                // rating above.
                int rating = quadrants.get(str(kra, "QuadrantName"));
                kra.addProperty("ManagerRating", rating);
                String remarks = sent == null ? null : str(sent, "Remarks");
                // Manager remarks are recorded only when given and different from the associate's
                // KRARemarks, since the rating screen starts its Remarks from those.
                if (!isEmpty(remarks) && !remarks.equals(str(kra, "KRARemarks"))) kra.addProperty("ManagerRemarks", remarks);
                kraScore += num(kra, "Weightage") / 100.0 * rating;
            }
            for (JsonElement e : a.getAsJsonArray("Competencys")) {
                JsonObject c = e.getAsJsonObject(), sent = find(competencies, str(c, "AssociateCompetencyId"));
                c.addProperty("ManagerRating", num(sent, "Rating"));
                competencyScore += num(c, "Weightage") / 100.0 * num(sent, "Rating");
            }
            JsonObject settings = appraisalSettings(me);
            a.addProperty("KRAScore", round(kraScore));
            a.addProperty("CompetencyScore", round(competencyScore));
            // The final score blends both scores by the company's ratios in percent. With KRARatio
            // 70 and CompRatio 30, KRA 3.6 and competency 4 give 2.52 + 1.2 = 3.72. Each stored
            // score is rounded to two decimals.
            a.addProperty("Score", round(kraScore * num(settings, "KRARatio") / 100 + competencyScore * num(settings, "CompRatio") / 100));
            a.addProperty("ManagerRemarks", str(m, "Remarks"));
            a.addProperty("ManagerRated", true);
            a.addProperty("ManagerRatedOn", Store.now());
            return StubServer.success("Rating saved successfully");
        };
        // The same handler answers both save paths.
        s.on(APPRAISAL + "ManagerAppraisal/SaveRating", saveRating);
        s.on(APPRAISAL + "/SaveRating", saveRating);
    }

    /**
     * rated switches the model to view mode with the saved manager ratings and remarks. Otherwise
     * ratings are 0 and editing is allowed.
     */
    private JsonObject managerModel(JsonObject me, JsonObject a, boolean rated) {
        JsonObject period = store.first("appraisalPeriods", "AppraisalPeriodId", num(a, "AppraisalPeriodId"));
        JsonObject settings = appraisalSettings(me), o = new JsonObject();
        copy(a, o, "AssociateId", "AssociateCode", "AssociateName", "AssociateAppraisalId", "Designation", "Department");
        o.addProperty("Doj", str(a, "DOJ"));
        o.addProperty("Period", str(period, "PeriodName"));
        o.addProperty("AppraisalMonthYear", str(period, "PeriodName"));
        o.addProperty("AssociateAppraisalPeriodId", num(a, "AppraisalPeriodId"));
        copy(settings, o, "ScoreEnd");
        o.addProperty("KRARAtio", num(settings, "KRARatio"));
        o.addProperty("CompRatio", num(settings, "CompRatio"));
        o.addProperty("RatioMethod2", false);
        o.addProperty("VisibleToHR", false);
        o.addProperty("EditAllowed", !rated);
        o.addProperty("ViewMode", rated);
        flags(o);
        if (rated) o.addProperty("Remarks", str(a, "ManagerRemarks"));
        JsonArray kras = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("KRAs")) {
            JsonObject k = e.getAsJsonObject(), item = new JsonObject();
            item.addProperty("id", str(k, "AssociateKRAId"));
            copy(k, item, "KRATemplateId", "KRAName", "QuadrantName", "Weightage", "KPIName", "AssociateRating", "KRARemarks");
            item.addProperty("elementType", 0);
            item.addProperty("HRRating", 0);
            item.addProperty("ManagerRating", rated ? num(k, "ManagerRating") : 0);
            // Remarks is the associate's own; the rating screen writes the manager's over it.
            item.addProperty("Remarks", str(k, "KRARemarks"));
            if (rated) item.addProperty("ManagerRemarks", str(k, "ManagerRemarks"));
            item.add("Attachments", files(k));
            JsonObject kpi = new JsonObject();
            // KPITemplateID is a name-based UUID of the KPI name, so the same name gives the same
            // id on every call. String.valueOf hashes a missing name as the text "null".
            kpi.addProperty("KPITemplateID", UUID.nameUUIDFromBytes(String.valueOf(str(k, "KPIName")).getBytes(StandardCharsets.UTF_8)).toString());
            copy(k, kpi, "KPIName", "TargetText");
            kpi.addProperty("Remarks", str(k, "KRARemarks"));
            JsonArray kpis = new JsonArray();
            kpis.add(StubServer.typed("KPIITem", kpi));
            item.add("KPIchildren", kpis);
            kras.add(StubServer.typed("KRATreeItem", item));
        }
        o.add("KRAs", kras);
        JsonArray competencies = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("Competencys")) {
            JsonObject c = e.getAsJsonObject(), item = new JsonObject();
            item.addProperty("id", str(c, "AssociateCompetencyId"));
            item.addProperty("Competency", str(c, "CompetencyName"));
            item.addProperty("CompetencyCategory", str(c, "CategoryName"));
            copy(c, item, "CompetencyTemplateId", "Description", "Weightage", "AssociateRating");
            item.addProperty("elementType", 0);
            item.addProperty("HRRating", 0);
            item.addProperty("ManagerRating", rated ? num(c, "ManagerRating") : 0);
            item.add("Attachments", new JsonArray());
            competencies.add(StubServer.typed("CompetencyTreeItem", item));
        }
        o.add("Competencys", competencies);
        o.add("RatingSelectList", ratingSelectList(me));
        o.add("RatingConventionDetails", conventions(me));
        return StubServer.typed("ManagerAppraisalModel", o);
    }

    private JsonObject band(JsonObject me, double score) {
        JsonObject found = null;
        // Picks the convention whose range (ScoreStart, ScoreEnd] holds the score, exclusive at
        // the start and inclusive at the end. If ranges overlap the last one wins, and none gives
        // null. With ranges 0–2 and 2–4, a score of 2 falls in 0–2.
        for (JsonObject c : store.where("appraisalConventions", "CompanyId", num(me, "CompanyId")))
            if (score > num(c, "ScoreStart") && score <= num(c, "ScoreEnd")) found = c;
        return found;
    }

    private static int appraisalStatus(JsonObject a) {
        // The highest stage reached decides the status: 4 completed, 3 manager rated, 2 self
        // rated, 1 nothing yet.
        return bool(a, "Completed") ? 4 : bool(a, "ManagerRated") ? 3 : bool(a, "SelfRated") ? 2 : 1;
    }

    private static String appraisalStatusName(int status) {
        switch (status) {
            case 4: return "Appraisal Completed";
            case 3: return "Manager Rating Completed";
            case 2: return "Manager Rating Pending";
            default: return "Self Rating Pending";
        }
    }

    // ---- shared ------------------------------------------------------------------------------

    private JsonObject me(StubServer.Call call) {
        // Resolves the caller's associate row through StartEndpoints.me with this module's server.
        return StartEndpoints.me(s, call);
    }

    private JsonObject associate(int id) {
        return store.first("associates", "AssociateId", id);
    }

    /** The associate's resignation in progress: any that is neither revoked nor rejected by HR. */
    private JsonObject active(int associateId) {
        // Returns the first non-revoked, non-HR-rejected resignation in store order, or null.
        for (JsonObject r : store.where("resignations", "AssociateId", associateId))
            if (num(r, "Status") != REVOKED && num(r, "Status") != HR_REJECTED) return r;
        return null;
    }

    private boolean isHR(JsonObject me) {
        // A caller counts as HR when their UserName appears in exitHR.
        return store.first("exitHR", "UserName", str(me, "UserName")) != null;
    }

    private JsonObject settings(JsonObject me) {
        // Company-wide exit settings, looked up by the caller's CompanyId.
        return store.first("exitSettings", "CompanyId", num(me, "CompanyId"));
    }

    private JsonObject appraisalSettings(JsonObject me) {
        return store.first("appraisalSettings", "CompanyId", num(me, "CompanyId"));
    }

    /** A one-object answer in the SyncResponse the rating screens read. */
    private static JsonObject single(JsonObject data) {
        JsonObject o = StubServer.syncResponse("", new ArrayList<>());
        o.add("Data", data);
        return o;
    }

    /** The {"msg"} answer of the calls the app posts outside its JSON beans. */
    private static StubServer.Reply direct(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", message);
        return StubServer.Reply.json(status, o);
    }

    static String statusName(int status) {
        // Unknown codes show as "Status " plus the number rather than failing.
        switch (status) {
            case NEW: return "New";
            case PENDING: return "Pending";
            case MANAGER_APPROVED: return "Manager Approved";
            case MANAGER_REJECTED: return "Manager Rejected";
            case PENDING_CLEARANCE: return "Pending Clearance";
            case HR_REJECTED: return "HR Rejected";
            case FF_PENDING: return "F&F Pending";
            case REVOKED: return "Revoked";
            default: return "Status " + status;
        }
    }

    /** The posted rows by their id, in lower case as UUIDs may come in either case. */
    private static Map<String, JsonObject> byId(JsonArray rows, String field) {
        Map<String, JsonObject> map = new HashMap<>();
        if (rows != null)
            for (JsonElement e : rows)
                if (e.isJsonObject() && str(e.getAsJsonObject(), field) != null)
                    map.put(str(e.getAsJsonObject(), field).toLowerCase(), e.getAsJsonObject());
        return map;
    }

    private static JsonObject find(Map<String, JsonObject> rows, String id) {
        // Lower-cases the id to match byId's keys. A null id finds nothing.
        return id == null ? null : rows.get(id.toLowerCase());
    }

    private static boolean matches(JsonObject row, String search) {
        // Case-insensitive substring match on name or code after trimming the search. An empty
        // search matches every row.
        if (isEmpty(search)) return true;
        String q = search.trim().toLowerCase();
        return String.valueOf(str(row, "AssociateName")).toLowerCase().contains(q)
                || String.valueOf(str(row, "AssociateCode")).toLowerCase().contains(q);
    }

    private static double round(double v) {
        // Rounds to two decimals, halves upward: 3.456 gives 346 hundredths, so 3.46.
        return Math.round(v * 100) / 100.0;
    }

    /** A date the app sent (ISO, with or without milliseconds), as the server keeps it. */
    static String date(JsonObject o, String field) {
        // Keeps the first 19 characters of an ISO date-time, dropping milliseconds and any zone. A
        // bare 10-character date with '-' at index 4 gets midnight appended. Anything else counts
        // as no date and gives null.
        String v = str(o, field);
        if (isEmpty(v)) return null;
        if (v.length() >= 19 && v.charAt(10) == 'T') return v.substring(0, 19);
        if (v.length() == 10 && v.charAt(4) == '-') return v + "T00:00:00";
        return null;
    }

    static String today() {
        // Today's local date at midnight, in the same form that date produces.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "T00:00:00";
    }
}
