// Stand-in for the HR server's dynamic form calls (not the real server), module FieldTrac: the form
// definitions and their fields' options (sync), the options of drop-down fields (select2 pages),
// saving a filled form and its file uploads. Seeded from stubs/data/dynamicforms.json.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

public class FormsEndpoints implements StubServer.Endpoints {

    static final String SYNC = "Modules/FieldTrac/ApiFieldTrac/";
    static final String FORM = "Modules/FieldTrac/Form/";
    static final int PAGE = 10;

    @Override
    public void register(StubServer s) {
        Store store = s.store();

        // Every live form, each field typed as the app's "Field" bean.
        s.on(SYNC + "SyncForms", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : store.where("dynamicForms", f -> !f.get("IsDeleted").getAsBoolean())) {
                JsonObject row = f.deepCopy();
                JsonArray fields = new JsonArray();
                for (JsonElement field : f.getAsJsonArray("Fields"))
                    fields.add(StubServer.typed("Field", field.getAsJsonObject()));
                row.add("Fields", fields);
                rows.add(row);
            }
            return StubServer.syncResponse("ApiFormModel", rows);
        });

        // The options of the checkbox and radio fields.
        s.on(SYNC + "SyncFormFieldData", call -> StubServer.syncResponse("ApiFormFieldsData", store.list("dynamicFormFieldData")));

        // One page of a drop-down field's options matching q; a dependent field only lists the
        // options of the value picked in the field it depends on, when that value is sent.
        s.on(FORM + "GetFieldDataSelect2", call -> {
            String field = call.param("FieldId"), parent = call.param("DependencyFieldDataId");
            JsonObject picked = parent == null ? null : store.first("dynamicFormFieldData", "FieldDataId", parent);
            return page(call, store.where("dynamicFormFieldData", o -> o.get("FieldId").getAsString().equalsIgnoreCase(field)
                    && (picked == null || o.get("GroupName").getAsString().equals(picked.get("Data").getAsString()))),
                    o -> item(o.get("FieldDataId").getAsString(), o.get("Data").getAsString()));
        });

        // One page of the saved entries of another form, for a field that refers to that form.
        s.on(FORM + "GetFormDataSelect2", call -> {
            String form = call.param("FormId") != null ? call.param("FormId") : call.param("ParentFormId");
            return page(call, store.where("dynamicFormEntries", e -> e.get("FormId").getAsString().equalsIgnoreCase(form)), e -> {
                JsonArray values = e.getAsJsonArray("FormData");
                String first = values.size() == 0 ? "" : values.get(0).getAsJsonObject().get("Value").getAsString();
                return item(e.get("DataId").getAsString(), (e.get("FormName").getAsString() + " " + first).trim());
            });
        });

        // Saves a filled form: refused when the form is unknown or a mandatory field is empty.
        s.on(FORM + "Index", call -> {
            JsonObject model = call.body.getAsJsonObject("model");
            JsonObject form = model == null ? null : store.first("dynamicForms", "FormId", call.param("id"));
            if (form == null) return StubServer.error("The form was not found");
            for (JsonElement f : form.getAsJsonArray("Fields")) {
                JsonObject field = f.getAsJsonObject();
                if (field.get("Mandatory").getAsBoolean() && !filled(model, field.get("FieldId").getAsString()))
                    return StubServer.error(field.get("LongName").getAsString() + " is required");
            }
            JsonObject entry = model.deepCopy();
            // An auto-increment field gets the next number of the form, after its format's prefix.
            int number = store.where("dynamicFormEntries", e -> e.get("FormId").getAsString().equalsIgnoreCase(call.param("id"))).size() + 1;
            for (JsonElement f : form.getAsJsonArray("Fields"))
                if (f.getAsJsonObject().get("FieldType").getAsString().equals("AutoIncrement"))
                    for (JsonElement v : entry.getAsJsonArray("FormData"))
                        if (v.getAsJsonObject().get("FieldId").getAsString().equalsIgnoreCase(f.getAsJsonObject().get("FieldId").getAsString()))
                            v.getAsJsonObject().addProperty("Value", String.format("%s%04d", f.getAsJsonObject().get("AutoIncrementFormat").getAsString(), number));
            entry.addProperty("AssociateId", StartEndpoints.me(s, call).get("AssociateId").getAsInt());
            entry.addProperty("SavedOn", Store.now());
            store.remove("dynamicFormEntries", "DataId", entry.get("DataId").getAsString());
            store.add("dynamicFormEntries", entry);
            return StubServer.success("Form saved successfully");
        });

        // A file of an upload, signature or sketch field: kept under the name the server gives it.
        s.on(FORM + "UploadAttachments", call -> {
            String body = new String(call.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
            int i = body.indexOf("filename=\"");
            String name = i < 0 ? "attachment" : body.substring(i + 10, body.indexOf('"', i + 10));
            JsonObject o = new JsonObject();
            o.addProperty("FileName", name);
            o.addProperty("SaveName", store.nextId("dynamicFormUploads", "Id") + "_" + name);
            o.addProperty("Id", store.nextId("dynamicFormUploads", "Id"));
            o.addProperty("Bytes", call.raw.length);
            StubServer.Part file = call.file();
            o.addProperty("Content", Base64.getEncoder().encodeToString(file == null ? new byte[0] : file.data));
            store.add("dynamicFormUploads", o.deepCopy());
            o.remove("Id");
            o.remove("Bytes");
            o.remove("Content");
            return StubServer.typed("Attachment", o);
        });

        // A kept file, asked for by the name the server gave it.
        s.on(FORM + "ViewAttachment", call -> {
            JsonObject o = store.first("dynamicFormUploads", "SaveName", call.param("FileName"));
            if (o == null) return StubServer.Reply.json(404, StubServer.error("No such attachment"));
            String name = o.get("FileName").getAsString();
            return StubServer.Reply.file(name, StubServer.contentType(name), Base64.getDecoder().decode(o.get("Content").getAsString()));
        });
    }

    private static boolean filled(JsonObject model, String fieldId) {
        for (JsonElement v : model.getAsJsonArray("FormData")) {
            JsonObject value = v.getAsJsonObject();
            if (!value.has("FieldId") || !value.get("FieldId").getAsString().equalsIgnoreCase(fieldId)) continue;
            for (String key : new String[]{"Value", "DisplayValue", "MultipleValue", "FileName"}) {
                JsonElement e = value.get(key);
                if (e != null && (e.isJsonArray() ? e.getAsJsonArray().size() > 0 : e.isJsonPrimitive() && !e.getAsString().isEmpty()))
                    return true;
            }
        }
        return false;
    }

    private static JsonObject page(StubServer.Call call, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> toItem) {
        String q = call.param("q") == null ? "" : call.param("q").toLowerCase();
        int page = call.integer("page", 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = toItem.apply(row);
            if (item.get("text").getAsString().toLowerCase().contains(q)) found.add(item);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) out.add(found.get(i));
        return StubServer.successData("", out);
    }

    private static JsonObject item(String id, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("text", text);
        return StubServer.typed("Select2Item", o);
    }
}
