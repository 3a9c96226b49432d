// Part of the stand-in WalletHR server: the employee portal's calls (dashboard cards, wishes and
// votes, pay and PF details with payslip and tax sheet PDFs, policies, magazines, announcements,
// the associate profile with its edits, the profile forms and the associate searches), from the
// lists of stubs/data/portal.json. Dates written there as "@0", "@+N" or "@-N" are that many days
// from the day the server starts (Store.resolveDates).
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PortalEndpoints implements StubServer.Endpoints {

    /** Tab of the associate profile (JSON key) and the bean type the app reads it as. */
    private static final Map<String, String> TABS = new HashMap<>();
    /** List members inside the tabs and the type of their items. */
    private static final Map<String, String> ITEMS = new HashMap<>();

    static {
        String[] tabs = {"TabCompanyInfo", "CompanyDetails", "TabStatutoryInfo", "StatutoryDetails", "TabBankDetail", "BankDetails",
                "TabSalaryInfo", "SalaryDetails", "TabAssetDetails", "AssetDetails", "TabAcademicQualifications", "AcademicQualificationModel",
                "TabPreviousEmployments", "PreviousEmploymentModel", "TabPersonalDetails", "PersonalDetails", "TabFamilyDetails", "FamilyMemberModel",
                "TabOtherDetails", "OtherDetails", "TabNewFields", "NewFieldsModel", "TabEmployeeReviews", "EmployeeReviewModel",
                "TabDocumentUploads", "DocumentModel"};
        for (int i = 0; i < tabs.length; i += 2) TABS.put(tabs[i], tabs[i + 1]);
        String[] items = {"Earnings", "SalaryElement", "Deductions", "SalaryElement", "Reimbursements", "SalaryElement", "AssetEntries", "AssetEntry",
                "Assets", "Asset", "AssetValidation", "AssetValidation", "Qualifications", "AcademicQualification",
                "PreviousEmployments", "PreviousEmployment", "Members", "FamilyMember", "Certifications", "Certification",
                "KnownLanguages", "KnownLanguage", "JoiningDocuments", "JoiningDocument", "Fields", "NewFields",
                "Tabs", "EmployeeReview", "Items", "EmployeeReviewItem", "Documents", "Document", "Settings", "SettingItem"};
        for (int i = 0; i < items.length; i += 2) ITEMS.put(items[i], items[i + 1]);
    }

    /** The tabs the app reads with their lists, empty: served for a profile that has no such tab. */
    private static final JsonObject EMPTY_TABS = com.google.gson.JsonParser.parseString("{TabSalaryInfo: {Earnings: [], Deductions: [],"
            + " Reimbursements: []}, TabAssetDetails: {AssetValidation: {}, Assets: [], AssetEntries: []}, TabAcademicQualifications:"
            + " {Qualifications: []}, TabPreviousEmployments: {PreviousEmployments: []}, TabFamilyDetails: {Members: []}, TabOtherDetails:"
            + " {Certifications: [], KnownLanguages: [], JoiningDocuments: []}, TabNewFields: {Fields: []}, TabEmployeeReviews: {Tabs: []},"
            + " TabDocumentUploads: {Documents: []}}").getAsJsonObject();

    /** Edit field names (after "Field_") whose profile key differs. */
    private static final Map<String, String> FIELD_KEYS = new HashMap<>();

    static {
        String[] keys = {"PresentAddress_Address", "PresentAddress", "PresentAddress_City", "PresentCity", "PresentAddress_District", "PresentDistrict",
                "PresentAddress_State", "PresentState", "PresentAddress_Pincode", "PresentPincode", "PresentAddress_PhoneNumber", "PresentPhoneNumber",
                "PermanentAddress_Address", "PermanentAddress", "PermanentAddress_City", "PermanentCity", "PermanentAddress_District", "PermanentDistrict",
                "PermanentAddress_State", "PermanentState", "PermanentAddress_Pincode", "PermanentPincode", "PermanentAddress_PhoneNumber", "PermanentPhoneNumber",
                "PermanentAddress_Email", "PersonalEmail", "AccountNumber", "AccountNo", "PANCardNumber", "PanCardNumber", "OfficialMobile", "OfficalMobile",
                "GratuityApplicable", "GratutityApplicable", "DateOfConfirmation", "DOC", "DateOfProbationary", "DOP", "DateOfRetirement", "DOR",
                "PayGroup", "PayGroupName"};
        for (int i = 0; i < keys.length; i += 2) FIELD_KEYS.put(keys[i], keys[i + 1]);
    }

    private static final String[] PRIVATE_FIELDS = {"Password", "PasswordExpired", "PhotoImage", "UserName", "UserId", "PunchType"};

    @Override
    public void register(StubServer s) {
        Store store = s.store();
        store.resolveDates("announcements", "events", "thoughts", "polls", "birthdays", "weddingAnniversaries",
                "serviceAnniversaries", "promotions", "newJoinees");

        // ---- dashboard cards: the rows of the caller's company changed since its last sync,
        // dates as of today ---------------------------------------------------------------------
        cards(s, "Modules/EIP/CardApi/SyncAnnouncement", "ApiAnnouncement", "announcements", false);
        cards(s, "Modules/EIP/CardApi/SyncEvent", "ApiEvent", "events", false);
        cards(s, "Modules/EIP/CardApi/SyncThoughts", "ApiThoughts", "thoughts", false);
        cards(s, "Modules/EIP/CardApi/SyncBirthdayNew", "ApiBirthdayEmployee", "birthdays", true);
        cards(s, "Modules/EIP/CardApi/SyncWeddingAnniversaryNew", "ApiWeddingAnniversaryEmployee", "weddingAnniversaries", true);
        cards(s, "Modules/EIP/CardApi/SyncServiceAnniversary", "ApiServiceAnniversaryEmployee", "serviceAnniversaries", true);
        cards(s, "Modules/EIP/CardApi/SyncPromotion", "ApiPromotionEmployee", "promotions", true);
        cards(s, "Modules/EIP/CardApi/SyncNewJoinees", "ApiNewJoineesEmployee", "newJoinees", true);

        s.on("Modules/EIP/CardApi/SyncPolling", call -> {
            JsonObject me = me(store, call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject poll : ofCompany(store, "polls", me)) if (changedSince(poll, call)) rows.add(pollState(store, poll, me));
            return StubServer.syncResponse("ApiPolling", rows);
        });

        s.on("Modules/EIP/Polling/UpdatePoll", call -> {
            JsonObject me = me(store, call);
            JsonObject poll = store.first("polls", "Id", call.str("PollId"));
            int option = call.integer("Option", 0);
            if (poll == null || !poll.get("CompanyId").equals(me.get("CompanyId")))
                return StubServer.error("The poll was not found");
            if (option < 1 || option > 4 || !poll.has("Option" + option) && option > 2)
                return StubServer.error("Select a valid option");
            long today = Store.today().getTime();
            if (!poll.get("Active").getAsBoolean() || date(poll, "PollingStartDate") > today || date(poll, "PollingEndDate") < today)
                return StubServer.error("Polling is closed");
            // One vote per associate: a second vote replaces the first.
            List<JsonObject> mine = store.where("pollVotes", v -> v.get("PollId").getAsString().equalsIgnoreCase(call.str("PollId"))
                    && call.user.equals(v.get("UserName").getAsString()));
            JsonObject vote = mine.isEmpty() ? store.add("pollVotes", new JsonObject()) : mine.get(0);
            vote.addProperty("PollId", poll.get("Id").getAsString());
            vote.addProperty("UserName", call.user);
            vote.addProperty("Option", option);
            vote.addProperty("VotedOn", Store.now());
            poll.addProperty("ChangedOn", System.currentTimeMillis());
            JsonObject state = pollState(store, poll, me);
            JsonObject model = new JsonObject();
            model.add("PollingId", state.get("Id"));
            for (Map.Entry<String, JsonElement> e : state.entrySet())
                if (!e.getKey().equals("Id") && !e.getKey().equals("UnpolledCount") && !e.getKey().equals("CompanyId")) model.add(e.getKey(), e.getValue());
            model.add("NotPolledCount", state.get("UnpolledCount"));
            return StubServer.successData("Vote saved", StubServer.typed("PollingModel", model));
        });

        s.on("Modules/EIP/EIP/SendWish", call -> {
            JsonObject me = me(store, call);
            JsonObject model = call.body.has("model") ? call.body.getAsJsonObject("model") : new JsonObject();
            String message = model.has("Message") && !model.get("Message").isJsonNull() ? model.get("Message").getAsString().trim() : "";
            if (message.isEmpty()) return StubServer.error("Enter the message");
            JsonObject wish = new JsonObject();
            wish.addProperty("WishId", store.nextId("wishes", "WishId"));
            wish.add("FromAssociateId", me.get("AssociateId"));
            wish.add("ToAssociateId", call.body.get("id"));
            wish.add("EmployeeCode", model.get("EmployeeCode"));
            wish.add("Subject", model.get("Subject"));
            wish.addProperty("Message", message);
            wish.add("Action", call.body.get("action"));
            wish.add("Date", call.body.get("date"));
            store.add("wishes", wish);
            return StubServer.success("Message sent");
        });

        // ---- pay, PF, payslip and tax sheet ------------------------------------------------
        s.on("Modules/EIP/PayApi/SyncDetails", call ->
                StubServer.syncResponse("ApiPayDetails", store.where("payDetails", "AssociateId", me(store, call).get("AssociateId").getAsInt())));

        // The download manager asks without the session, so these name the associate themselves.
        s.on("Modules/EIP/Pay/PayslipNew", false, call -> payDocument(store, associate(store, call.param("CompanyId"), call.param("AssociateCode")), call.param("id"), "Payslip"));
        s.on("Modules/EIP/Pay/TaxsheetNew", false, call -> payDocument(store, associate(store, call.param("CompanyId"), call.param("AssociateCode")), call.param("id"), "Taxsheet"));
        s.on("Modules/EIP/Pay/Payslip", call -> payDocument(store, me(store, call), call.str("id"), "Payslip"));
        s.on("Modules/EIP/Pay/TaxSheet", call -> payDocument(store, me(store, call), call.str("id"), "Taxsheet"));

        // ---- policies, magazines, announcements --------------------------------------------
        s.on("Modules/EIP/FileApi/SyncPolicies", call -> StubServer.syncResponse("ApiPolicy", ofCompany(store, "policies", me(store, call))));
        s.on("Modules/EIP/FileApi/SyncMagazines", call -> StubServer.syncResponse("ApiMagazine", ofCompany(store, "magazines", me(store, call))));
        // The download manager asks for these without the session too: the file is found by its id.
        s.on("Modules/EIP/Policy/PolicyNewView", false, call -> fileDocument(store, call, "policies", call.param("id"), "PolicyName"));
        s.on("Modules/EIP/Policy/View", call -> fileDocument(store, call, "policies", call.str("id"), "PolicyName"));
        s.on("Modules/EIP/Magazine/MagazineNewView", false, call -> fileDocument(store, call, "magazines", call.param("id"), "MagazineName"));
        s.on("Modules/EIP/Magazine/View", call -> fileDocument(store, call, "magazines", call.str("id"), "MagazineName"));
        s.on("Modules/EIP/Announcement/ViewNew", call -> poster(store, call.str("id")));
        // The poster image asks by path: one path for each announcement.
        for (JsonObject a : store.list("announcements")) {
            String saveName = a.get("SaveName").getAsString();
            s.on("Modules/EIP/Announcement/ViewNew/" + saveName, call -> poster(store, saveName));
        }

        // ---- associate profile ---------------------------------------------------------------
        s.on("Modules/CoreHR/ApiAssociateProfile/AssociateProfile", call -> {
            JsonObject me = me(store, call);
            JsonObject target = me;
            if (call.body.has("id")) {
                target = store.first("associates", "AssociateId", call.integer("id", -1));
                if (target == null || !target.get("CompanyId").equals(me.get("CompanyId")))
                    return StubServer.error("The associate was not found");
                boolean manager = call.body.has("Manager") && call.body.get("Manager").getAsBoolean();
                if (manager && !String.valueOf(target.get("ManagerId")).equals(me.get("AssociateId").getAsString()))
                    return StubServer.error("Only the reporting manager can see this profile");
            }
            List<JsonObject> rows = new ArrayList<>();
            JsonObject profile = store.first("profiles", "AssociateId", target.get("AssociateId").getAsInt());
            if (profile != null) rows.add(typedProfile(profile));
            return StubServer.syncResponse("AssociateMasterModel", rows);
        });

        s.on("Modules/CoreHR/AssociateMaster/SaveEdit", call -> {
            JsonObject me = me(store, call);
            JsonObject target = associate(store, me.get("CompanyId").getAsString(), call.str("AssociateCode"));
            if (target == null) return direct(201, "The associate was not found");
            if (!target.equals(me) && !String.valueOf(target.get("ManagerId")).equals(me.get("AssociateId").getAsString()))
                return direct(201, "You cannot edit this profile");
            JsonArray fields = call.body.has("Fields") && call.body.get("Fields").isJsonArray() ? call.body.getAsJsonArray("Fields") : new JsonArray();
            if (fields.size() == 0) return direct(201, "No field was changed");
            JsonObject profile = store.first("profiles", "AssociateId", target.get("AssociateId").getAsInt());
            for (JsonElement f : fields) {
                JsonObject field = f.getAsJsonObject();
                JsonObject edit = new JsonObject();
                edit.addProperty("EditId", store.nextId("profileEdits", "EditId"));
                edit.add("AssociateId", target.get("AssociateId"));
                edit.add("FieldName", field.get("FieldName"));
                edit.add("Value", field.get("Value"));
                edit.addProperty("EditedBy", call.user);
                edit.addProperty("EditedOn", Store.now());
                edit.addProperty("Applied", profile != null && apply(profile, field.get("FieldName").getAsString(),
                        field.get("Value") == null || field.get("Value").isJsonNull() ? "" : field.get("Value").getAsString()));
                store.add("profileEdits", edit);
            }
            return direct(200, "Profile details updated");
        });

        s.on("Modules/CoreHR/AssociateMaster/OpenDocumentNew", call -> document(store, me(store, call), call.param("AssociateCode"), call.param("FileName")));
        s.on("Modules/CoreHR/AssociateMaster/OpenDocument", call -> document(store, me(store, call), call.str("AssociateCode"), call.str("FileName")));

        // ---- profile forms -----------------------------------------------------------------
        s.on("Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormSettings", call -> {
            JsonObject me = me(store, call);
            JsonArray children = new JsonArray();
            for (JsonObject form : ofCompany(store, "forms", me)) {
                JsonObject child = new JsonObject();
                child.add("title", form.get("FormName"));
                child.addProperty("Viewable", true);
                child.addProperty("Editable", true);
                children.add(child);
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("TabFieldName", "Tab_Forms");
            tab.addProperty("Viewable", true);
            tab.addProperty("Editable", true);
            tab.addProperty("Mandatory", false);
            tab.addProperty("Approval", false);
            tab.add("children", children);
            JsonArray data = new JsonArray();
            data.add(tab);
            return StubServer.data(data);
        });

        s.on("Modules/CoreHR/ApiAssociateMasterForm/ReadAssociateMasterFormData", call -> {
            JsonObject me = me(store, call);
            int associateId = Integer.parseInt(call.param("AssociateId"));
            if (associateId != me.get("AssociateId").getAsInt()) return StubServer.Reply.json(403, StubServer.error("Not allowed"));
            JsonArray data = new JsonArray();
            for (JsonObject form : ofCompany(store, "forms", me)) {
                JsonObject f = new JsonObject();
                f.add("FormId", form.get("FormId"));
                f.add("FormName", form.get("FormName"));
                f.add("Fields", fields(form));
                JsonArray records = new JsonArray();
                for (JsonObject record : store.where("formRecords", r -> r.get("FormId").equals(form.get("FormId"))
                        && r.get("AssociateId").getAsInt() == associateId)) {
                    JsonObject r = new JsonObject();
                    r.add("DataId", record.get("DataId"));
                    // The record's own id leads its values, before the fields.
                    JsonArray values = new JsonArray();
                    JsonObject id = new JsonObject();
                    id.addProperty("FieldId", "DataId");
                    id.add("Value", record.get("DataId"));
                    id.add("DisplayValue", record.get("DataId"));
                    values.add(id);
                    for (JsonElement v : record.getAsJsonArray("Values")) {
                        JsonObject value = v.getAsJsonObject().deepCopy();
                        value.addProperty("DisplayValue", display(form, value));
                        values.add(value);
                    }
                    r.addProperty("FormData", values.toString());
                    records.add(r);
                }
                f.add("Records", records);
                data.add(f);
            }
            return StubServer.data(data);
        });

        s.on("Api/ReadAssociateMasterForm", call -> StubServer.data(fieldsOf(ofCompany(store, "forms", me(store, call)))));

        s.on("Api/ReadFormFieldAndFieldData", call -> {
            JsonObject form = store.first("forms", "FormId", call.param("FormId"));
            if (form == null) return StubServer.data(new JsonArray());
            JsonArray fields = new JsonArray();
            for (JsonElement e : form.getAsJsonArray("Fields")) {
                JsonObject field = e.getAsJsonObject().deepCopy();
                field.add("Mandatory", field.get("IsMandatory"));
                fields.add(field);
            }
            return StubServer.data(fields);
        });

        s.on("Api/ReadFormFieldByFieldIdNew", call -> {
            JsonObject form = store.first("forms", "FormId", call.param("FormId"));
            JsonObject field = form == null ? null : field(form, call.param("FieldId"));
            if (field == null) return StubServer.Reply.json(404, StubServer.error("No such field"));
            JsonObject o = new JsonObject();
            o.add("FieldId", field.get("FieldId"));
            o.add("FieldType", field.get("FieldType"));
            JsonArray options = new JsonArray();
            for (JsonElement e : field.getAsJsonArray("FieldData")) {
                JsonObject option = e.getAsJsonObject().deepCopy();
                option.add("FieldDataId_", option.get("FieldDataId"));
                options.add(option);
            }
            o.add("FieldData", options);
            return StubServer.data(o);
        });

        s.on("Modules/CoreHR/ApiAssociateMasterForm/SaveFormData", call -> {
            JsonObject me = me(store, call);
            JsonObject form = store.first("forms", "FormId", call.str("FormId"));
            if (form == null) return direct(201, "The form was not found");
            if (call.integer("AssociateId", -1) != me.get("AssociateId").getAsInt()) return direct(201, "You cannot save this form");
            JsonObject data = call.body.getAsJsonObject("FormsData");
            String rowId = data.get("RowId").getAsString();
            JsonArray values = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("FormRows")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject field = field(form, row.get("FieldId").getAsString());
                if (field == null) continue;
                String value = row.has("Value") && !row.get("Value").isJsonNull() ? row.get("Value").getAsString() : "";
                if (row.has("MultipleValue") && row.get("MultipleValue").isJsonArray() && row.getAsJsonArray("MultipleValue").size() > 0) {
                    List<String> ids = new ArrayList<>();
                    for (JsonElement id : row.getAsJsonArray("MultipleValue")) if (!id.isJsonNull()) ids.add(id.getAsString());
                    value = String.join(",", ids);
                }
                if (field.get("IsMandatory").getAsBoolean() && value.trim().isEmpty())
                    return direct(201, field.get("LongName").getAsString() + " is required");
                JsonObject v = new JsonObject();
                v.add("FieldId", field.get("FieldId"));
                v.addProperty("Value", value);
                if (row.has("SaveName") && row.get("SaveName").isJsonArray()) v.add("SaveName", row.get("SaveName"));
                values.add(v);
            }
            JsonObject record = store.first("formRecords", "DataId", rowId);
            boolean update = "Update".equals(call.str("ActionType"));
            if (update != (record != null)) return direct(201, update ? "The record was not found" : "The record already exists");
            if (record == null) {
                record = new JsonObject();
                record.addProperty("DataId", rowId);
                record.add("FormId", form.get("FormId"));
                record.add("AssociateId", me.get("AssociateId"));
                store.add("formRecords", record);
            }
            record.add("Values", values);
            record.addProperty("SavedOn", Store.now());
            return direct(200, update ? "Record updated" : "Record added");
        });

        s.on("Modules/CoreHR/AssociateForm/UploadAttachments", call -> {
            Map<String, StubServer.Part> parts = call.parts();
            StubServer.Part file = parts.get("file");
            if (file == null || file.fileName == null) return StubServer.Reply.json(400, StubServer.error("No file"));
            String fileName = file.fileName;
            JsonObject attachment = new JsonObject();
            attachment.addProperty("FileName", fileName);
            attachment.addProperty("SaveName", UUID.randomUUID() + "_" + fileName);
            attachment.addProperty("FormId", parts.containsKey("FormId") ? parts.get("FormId").text() : "");
            attachment.addProperty("DataId", parts.containsKey("DataId") ? parts.get("DataId").text() : "");
            attachment.addProperty("Size", file.data.length);
            attachment.addProperty("Content", Base64.getEncoder().encodeToString(file.data));
            store.add("formAttachments", attachment);
            JsonObject reply = new JsonObject();
            reply.add("FileName", attachment.get("FileName"));
            reply.add("SaveName", attachment.get("SaveName"));
            return reply;
        });

        // ---- associate searches ----------------------------------------------------------------
        s.on("Api/SyncEmployee", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : page(search(store, me(store, call), call.str("Filter")), call.integer("Start", 0), call.integer("Count", 10)))
                rows.add(strip(a));
            return StubServer.syncResponse("ApiEmployeeInfo", rows);
        });

        s.on("Modules/CoreHR/ApiAssociateProfile/GetProfileOfFilteredAssociates", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject a : page(search(store, me(store, call), call.str("Filter")), call.integer("Start", 0), call.integer("Count", 10))) {
                JsonObject p = new JsonObject();
                for (String key : new String[]{"AssociateCode", "AssociateId", "AssociateName", "OffMailId"}) p.add(key, a.get(key));
                p.add("Phone", a.get("OfficialMobile"));
                JsonArray fields = new JsonArray();
                for (String[] f : new String[][]{{"Designation", "Designation"}, {"Department", "Department"}, {"Location", "Location"}}) {
                    JsonObject field = new JsonObject();
                    field.addProperty("DataType", "String");
                    field.addProperty("ShortName", f[0]);
                    field.addProperty("LongName", f[1]);
                    field.add("Value", a.get(f[0]));
                    fields.add(StubServer.typed("ApiProfileField", field));
                }
                p.add("FieldLst", fields);
                rows.add(StubServer.typed("ApiAssociateProfile", p));
            }
            return StubServer.successData("", rows);
        });
    }

    // ---- cards ---------------------------------------------------------------------------------

    private static void cards(StubServer s, String path, String type, String list, boolean toDate) {
        s.on(path, call -> {
            if (StartEndpoints.maintained(s.store())) return StartEndpoints.maintenance();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : ofCompany(s.store(), list, me(s.store(), call))) if (changedSince(row, call)) rows.add(row.deepCopy());
            JsonObject reply = StubServer.syncResponse(type, rows);
            if (toDate) {
                reply.addProperty("$type", "SyncToDateResponse");
                reply.addProperty("ToDate", Store.now());
            }
            return reply;
        });
    }

    /**
     * Whether the row changed since the caller's last sync (the SyncDate it sends; none or
     * unreadable: everything). Seed rows are there from the start; a row changed later carries
     * its "ChangedOn" time.
     */
    private static boolean changedSince(JsonObject row, StubServer.Call call) {
        long since;
        try {
            since = new SimpleDateFormat(Store.DATE_TIME).parse(call.param("SyncDate")).getTime();
        } catch (Exception e) {
            return true;
        }
        return (row.has("ChangedOn") ? row.get("ChangedOn").getAsLong() : 0) >= since;
    }

    /** The poll as the caller sees it: the counts of all votes, the caller's own choice and who has not voted. */
    private static JsonObject pollState(Store store, JsonObject poll, JsonObject me) {
        JsonObject p = poll.deepCopy();
        p.remove("ChangedOn");
        int[] counts = new int[5];
        Integer mine = null;
        List<JsonObject> votes = store.where("pollVotes", "PollId", poll.get("Id").getAsString());
        for (JsonObject v : votes) {
            counts[v.get("Option").getAsInt()]++;
            if (v.get("UserName").getAsString().equals(me.get("UserName").getAsString())) mine = v.get("Option").getAsInt();
        }
        for (int i = 1; i <= 4; i++) p.addProperty("Option" + i + "Count", counts[i]);
        p.addProperty("MySelection", mine);
        p.addProperty("UnpolledCount", store.where("associates", "CompanyId", poll.get("CompanyId").getAsInt()).size() - votes.size());
        p.addProperty("ResultLoaded", true);
        return p;
    }

    // ---- documents -----------------------------------------------------------------------------

    private static Object payDocument(Store store, JsonObject associate, String id, String kind) {
        if (associate == null || id == null) return StubServer.Reply.json(404, StubServer.error(kind + " not found"));
        for (JsonObject pay : store.where("payDetails", "AssociateId", associate.get("AssociateId").getAsInt())) {
            if (!(pay.get("Month").getAsString() + pay.get("Year").getAsString()).equalsIgnoreCase(id)) continue;
            if (!pay.get(kind.equals("Payslip") ? "HasPayslip" : "HasTaxsheet").getAsBoolean()) break;
            List<String> lines = new ArrayList<>();
            lines.add(kind + " " + pay.get("Month").getAsString() + " " + pay.get("Year").getAsString());
            lines.add(associate.get("AssociateName").getAsString() + " (" + associate.get("AssociateCode").getAsString() + ")");
            lines.add("Net pay " + pay.get("NetPay").getAsString());
            lines.add("PF " + pay.get("PFAmount").getAsString());
            return StubServer.Reply.file(kind + "-" + id + ".pdf", "application/pdf", pdf(lines, 1));
        }
        return StubServer.Reply.json(404, StubServer.error(kind + " not found"));
    }

    private static Object fileDocument(Store store, StubServer.Call call, String list, String id, String nameField) {
        JsonObject me = me(store, call);
        for (JsonObject file : me == null ? store.list(list) : ofCompany(store, list, me)) {
            if (!file.get("Id").getAsString().equals(id) || !file.get("Active").getAsBoolean()) continue;
            List<String> lines = new ArrayList<>();
            lines.add(file.get(nameField).getAsString());
            return StubServer.Reply.file(file.get(nameField).getAsString() + ".pdf", "application/pdf", pdf(lines, file.get("Pages").getAsInt()));
        }
        return StubServer.Reply.json(404, StubServer.error("File not found"));
    }

    private static Object poster(Store store, String saveName) {
        JsonObject a = store.first("announcements", "SaveName", saveName);
        if (a == null) return StubServer.Reply.json(404, StubServer.error("File not found"));
        return StubServer.Reply.file(a.get("FileName").getAsString(), "image/png", Base64.getDecoder().decode(a.get("image").getAsString()));
    }

    private static Object document(Store store, JsonObject me, String code, String fileName) {
        JsonObject owner = associate(store, me.get("CompanyId").getAsString(), code);
        JsonObject profile = owner == null ? null : store.first("profiles", "AssociateId", owner.get("AssociateId").getAsInt());
        if (profile != null && profile.has("TabDocumentUploads")) {
            for (JsonElement e : profile.getAsJsonObject("TabDocumentUploads").getAsJsonArray("Documents")) {
                JsonObject doc = e.getAsJsonObject();
                if (!doc.get("DocumentFile").getAsString().equals(fileName)) continue;
                if (doc.get("MimeType").getAsString().startsWith("image/"))
                    return StubServer.Reply.file(fileName, doc.get("MimeType").getAsString(), Base64.getDecoder().decode(owner.get("PhotoImage").getAsString()));
                List<String> lines = new ArrayList<>();
                lines.add(doc.get("JoiningDocumentName").getAsString());
                lines.add(owner.get("AssociateName").getAsString());
                return StubServer.Reply.file(fileName, "application/pdf", pdf(lines, 1));
            }
        }
        return StubServer.Reply.json(404, StubServer.error("File not found"));
    }

    /** A small PDF: one text page per page asked, the lines on the first. */
    static byte[] pdf(List<String> lines, int pages) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 72 760 Td 16 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "").replace("(", "").replace(")", "")).append(") '");
        text.append(" ET");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(6 + i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        objects.add("<< /Length 0 >>\nstream\n\nendstream");
        // The text is on the first page; the others are blank.
        for (int i = 0; i < pages; i++)
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (i == 0 ? 4 : 5) + " 0 R >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- profile -------------------------------------------------------------------------------

    /** The stored profile with each tab and item typed as the app's beans read them (a missing tab empty). */
    private static JsonObject typedProfile(JsonObject profile) {
        JsonObject p = new JsonObject();
        for (Map.Entry<String, JsonElement> e : EMPTY_TABS.entrySet())
            if (!profile.has(e.getKey())) p.add(e.getKey(), typedObject(TABS.get(e.getKey()), e.getValue().getAsJsonObject().deepCopy()));
        for (Map.Entry<String, JsonElement> e : profile.entrySet()) {
            if (TABS.containsKey(e.getKey())) {
                p.add(e.getKey(), typedObject(TABS.get(e.getKey()), e.getValue().getAsJsonObject().deepCopy()));
            } else if (e.getKey().equals("Settings")) {
                JsonObject settings = new JsonObject();
                // The app skips the first member of the settings, which is their type.
                settings.addProperty("$type", "Settings");
                for (Map.Entry<String, JsonElement> item : e.getValue().getAsJsonObject().entrySet())
                    settings.add(item.getKey(), StubServer.typed("SettingItem", item.getValue().getAsJsonObject()));
                p.add("Settings", settings);
            }
        }
        return p;
    }

    private static JsonObject typedObject(String type, JsonObject o) {
        JsonObject typed = new JsonObject();
        typed.addProperty("$type", type);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String itemType = ITEMS.get(e.getKey());
            JsonElement v = e.getValue();
            if (itemType != null && v.isJsonArray()) {
                JsonArray items = new JsonArray();
                for (JsonElement item : v.getAsJsonArray()) items.add(typedObject(itemType, item.getAsJsonObject()));
                typed.add(e.getKey(), items);
            } else if (itemType != null && v.isJsonObject()) {
                typed.add(e.getKey(), typedObject(itemType, v.getAsJsonObject()));
            } else {
                typed.add(e.getKey(), v);
            }
        }
        return typed;
    }

    /**
     * Writes an edited field into the profile tab that holds it ("Field_FatherName" into
     * FatherName); a date the app sends as "dd/MM/yyyy hh:mm:ss a" is stored in the server's form.
     * False when no tab holds the field.
     */
    private static boolean apply(JsonObject profile, String fieldName, String value) {
        String key = fieldName.startsWith("Field_") ? fieldName.substring("Field_".length()) : fieldName;
        key = FIELD_KEYS.getOrDefault(key, key);
        for (String tab : TABS.keySet()) {
            if (!profile.has(tab) || !profile.get(tab).isJsonObject()) continue;
            JsonObject o = profile.getAsJsonObject(tab);
            if (!o.has(key)) continue;
            JsonElement old = o.get(key);
            if (old.isJsonPrimitive() && old.getAsJsonPrimitive().isBoolean()) {
                o.addProperty(key, value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes"));
            } else if (old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) {
                try {
                    o.addProperty(key, Double.parseDouble(value));
                } catch (NumberFormatException e) {
                    return false;
                }
            } else if (old.isJsonPrimitive() && old.getAsString().matches("\\d{4}-\\d{2}-\\d{2}T.*")) {
                try {
                    o.addProperty(key, new SimpleDateFormat(Store.DATE_TIME).format(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH).parse(value)));
                } catch (ParseException e) {
                    return false;
                }
            } else {
                o.addProperty(key, value);
            }
            return true;
        }
        return false;
    }

    // ---- forms ---------------------------------------------------------------------------------

    private static JsonArray fields(JsonObject form) {
        JsonArray fields = new JsonArray();
        for (JsonElement e : form.getAsJsonArray("Fields")) {
            JsonObject field = new JsonObject();
            for (String key : new String[]{"FieldId", "ShortName", "LongName", "FieldType", "IsMandatory"}) field.add(key, e.getAsJsonObject().get(key));
            fields.add(field);
        }
        return fields;
    }

    private static JsonArray fieldsOf(List<JsonObject> forms) {
        JsonArray a = new JsonArray();
        for (JsonObject form : forms) {
            JsonObject f = new JsonObject();
            f.add("FormId", form.get("FormId"));
            f.add("FormName", form.get("FormName"));
            f.add("Fields", fields(form));
            a.add(f);
        }
        return a;
    }

    private static JsonObject field(JsonObject form, String fieldId) {
        for (JsonElement e : form.getAsJsonArray("Fields"))
            if (e.getAsJsonObject().get("FieldId").getAsString().equalsIgnoreCase(fieldId)) return e.getAsJsonObject();
        return null;
    }

    /** The value as shown: option ids become their texts. */
    private static String display(JsonObject form, JsonObject value) {
        String v = value.get("Value").getAsString();
        JsonObject field = field(form, value.get("FieldId").getAsString());
        if (field == null || field.getAsJsonArray("FieldData").size() == 0) return v;
        List<String> shown = new ArrayList<>();
        for (String id : v.split(","))
            for (JsonElement o : field.getAsJsonArray("FieldData"))
                if (o.getAsJsonObject().get("FieldDataId").getAsString().equalsIgnoreCase(id.trim())) shown.add(o.getAsJsonObject().get("Data").getAsString());
        return shown.isEmpty() ? v : String.join(",", shown);
    }

    // ---- associates ------------------------------------------------------------------------------

    private static List<JsonObject> search(Store store, JsonObject me, String filter) {
        String f = filter == null ? "" : filter.trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : store.where("associates", "CompanyId", me.get("CompanyId").getAsInt()))
            if (f.isEmpty() || a.get("AssociateName").getAsString().toLowerCase().contains(f) || a.get("AssociateCode").getAsString().toLowerCase().contains(f))
                found.add(a);
        found.sort((x, y) -> x.get("AssociateName").getAsString().compareToIgnoreCase(y.get("AssociateName").getAsString()));
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int start, int count) {
        return start >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(Math.max(0, start), Math.min(rows.size(), Math.max(0, start) + Math.max(0, count))));
    }

    private static JsonObject strip(JsonObject associate) {
        JsonObject p = associate.deepCopy();
        for (String field : PRIVATE_FIELDS) p.remove(field);
        return p;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static JsonObject me(Store store, StubServer.Call call) {
        return store.first("associates", "UserName", call.user);
    }

    /** The associate of the company with that code; the app also names the caller by login name. */
    private static JsonObject associate(Store store, String companyId, String code) {
        for (JsonObject a : store.where("associates", row -> code != null && (code.equalsIgnoreCase(row.get("AssociateCode").getAsString())
                || row.has("UserName") && code.equalsIgnoreCase(row.get("UserName").getAsString()))))
            if (a.get("CompanyId").getAsString().equals(companyId)) return a;
        return null;
    }

    private static List<JsonObject> ofCompany(Store store, String list, JsonObject me) {
        return store.where(list, "CompanyId", me.get("CompanyId").getAsInt());
    }

    private static long date(JsonObject row, String field) throws ParseException {
        String v = row.get(field).getAsString();
        return new SimpleDateFormat(Store.DATE_TIME).parse(v).getTime();
    }

    /** The {"returnCode", "returnMsg"} body that the profile's save calls read. */
    private static StubServer.Reply direct(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("returnMsg", message);
        return StubServer.Reply.json(code == 200 ? 200 : 400, o);
    }
}
