// Part of the stand-in WalletHR server: the new screens' calls (employee directory, geofence
// addresses, the automatic geofence punch and the punch photo upload). The directory answers from
// the start's associates and the portal's profiles; punches and photos are kept in the lists of
// stubs/data/newscreens.json.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;

public class NewScreensEndpoints implements StubServer.Endpoints {

    /** Degrees of latitude in a metre, for the box around a geofence. */
    private static final double DEGREES_PER_METRE = 1 / 111320.0;

    @Override
    public void register(StubServer s) {
        Store store = s.store();

        // ---- employee directory ---------------------------------------------------------------

        s.on("Modules/EIP/EmployeeDirectoryApi/Associates", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject a : store.where("associates", "CompanyId", call.param("CompanyId"))) {
                JsonObject row = new JsonObject();
                row.add("AssociateCode", a.get("AssociateCode"));
                row.add("AssociateName", a.get("AssociateName"));
                rows.add(row);
            }
            return StubServer.data(rows);
        });

        s.on("Modules/EIP/EmployeeDirectoryApi/AssociateDetails", call -> {
            JsonObject a = associate(store, call.param("CompanyId"), call.param("AssociateCode"));
            if (a == null) return StubServer.Reply.json(404, StubServer.error("Associate not found"));
            JsonObject details = new JsonObject();
            details.add("Image", a.has("PhotoImage") ? a.get("PhotoImage") : null);
            details.add("EmailId", a.get("OffMailId"));
            details.add("OffMobileNo", a.get("OfficialMobile"));
            details.add("Associateid", a.get("AssociateId"));
            return StubServer.data(details);
        });

        // The profile in the directory's own shape: every tab key present, null where the
        // associate has none.
        s.on("Modules/CoreHR/EmployeeProfileDataApi/EmployeeProfileData", call -> {
            JsonObject p = store.first("profiles", "AssociateId", call.param("AssociateId"));
            if (p == null) return StubServer.Reply.json(404, StubServer.error("Profile not found"));
            JsonObject tabs = new JsonObject();
            tabs.add("TabCompanyInfo", p.get("TabCompanyInfo"));
            tabs.add("TabStatutoryInfo", p.get("TabStatutoryInfo"));
            tabs.add("TabBankDetail", p.get("TabBankDetail"));
            tabs.add("TabSalaryInfo", p.get("TabSalaryInfo"));
            tabs.add("TabAssetDetails", wrap("AssetEntries", list(p, "TabAssetDetails", "Assets")));
            tabs.add("QualificationData", list(p, "TabAcademicQualifications", "AcademicQualificationList"));
            tabs.add("TabPreviousEmployments", p.get("TabPreviousEmployments"));
            tabs.add("TabPersonalDetails", p.get("TabPersonalDetails"));
            JsonArray members = list(p, "TabFamilyDetails", "familyMembers");
            if (members != null)
                for (JsonElement m : members)
                    for (String field : new String[]{"PassportNumber", "PassportIssue", "PassportExpiry", "NominationRemarks"})
                        if (!m.getAsJsonObject().has(field)) m.getAsJsonObject().addProperty(field, "");
            tabs.add("TabFamilyDetails", wrap("Members", members));
            tabs.add("TabNewFields", wrap("Fields", list(p, "TabNewFields", "newFields")));
            tabs.add("TabEmployeeReviews", wrap("Tabs", list(p, "TabEmployeeReviews", "employeeReviews")));
            tabs.add("TabOtherDetails", p.get("TabOtherDetails"));
            for (Map.Entry<String, JsonElement> e : tabs.deepCopy().entrySet())
                if (e.getValue() == null) tabs.add(e.getKey(), com.google.gson.JsonNull.INSTANCE);
            return StubServer.data(tabs);
        });

        // Which sections and rows the directory shows for that associate: a bare array of arrays.
        s.on("Modules/CoreHR/EmployeeProfileDataApi/EmployeeDirectorySettingData", call -> {
            JsonObject a = associate(store, call.param("CompanyId"), call.param("AssociateCode"));
            JsonObject p = a == null ? null : store.first("profiles", "AssociateId", a.get("AssociateId").getAsInt());
            JsonArray inner = new JsonArray();
            if (p != null && p.has("Settings"))
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("Settings").entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("tabFieldName", e.getKey());
                    row.add("viewable", e.getValue().getAsJsonObject().get("Viewable"));
                    inner.add(row);
                }
            JsonArray outer = new JsonArray();
            outer.add(inner);
            return outer;
        });

        // ---- geofence addresses -----------------------------------------------------------------

        // The company's geofences as address boxes around each centre.
        s.on("Api/getGeoAddress", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject g : store.where("geofences", "CompanyId", call.param("CompanyId"))) {
                if (g.get("IsDeleted").getAsBoolean()) continue;
                rows.add(box(g));
            }
            return StubServer.data(rows);
        });

        // The address of the first geofence holding the point, else a refusal (404, as the app's
        // error path reads it).
        s.on("Api/GetGeoLocationAddress", call -> {
            double lat = Double.parseDouble(call.param("Latitude")), lng = Double.parseDouble(call.param("Longitude"));
            JsonObject me = StartEndpoints.me(s, call);
            for (JsonObject g : store.where("geofences", "CompanyId", me.get("CompanyId").getAsInt()))
                if (!g.get("IsDeleted").getAsBoolean() && distance(g, lat, lng) <= g.get("Radius").getAsDouble())
                    return StubServer.successData("Address found", StubServer.typed("AddressModel", box(g)));
            return StubServer.Reply.json(404, StubServer.error("No address for this location"));
        });

        // ---- the automatic geofence punch ---------------------------------------------------------

        // Sent without the session cookie; the body names the associate. A punch id sent twice,
        // or a punch of the same kind as the last one, is refused.
        s.on("Modules/TimeAttendance/ApiPunch/GeoAuto", false, call -> {
            JsonObject a = store.first("associates", "AssociateId", call.param("AssociateId"));
            if (a == null) return envelope(201, "Associate not found");
            String inOut = call.param("InOut");
            if (!"I".equals(inOut) && !"O".equals(inOut)) return envelope(201, "Invalid punch");
            if (call.param("GeoAttendanceLogId") == null || store.first("geoAutoPunches", "GeoAttendanceLogId", call.param("GeoAttendanceLogId")) != null)
                return envelope(201, "Punch already recorded");
            JsonObject last = null;
            for (JsonObject p : store.where("geoAutoPunches", "AssociateId", a.get("AssociateId").getAsInt())) last = p;
            if (last == null ? "O".equals(inOut) : last.get("InOut").getAsString().equals(inOut))
                return envelope(201, "I".equals(inOut) ? "Already punched in" : "Not punched in");
            JsonObject row = call.body.deepCopy();
            row.addProperty("PunchId", store.nextId("geoAutoPunches", "PunchId"));
            store.add("geoAutoPunches", row);
            return envelope(200, ("I".equals(inOut) ? "In" : "Out") + " punch recorded at " + call.param("InOutDateTime"));
        });

        // ---- punch photos -------------------------------------------------------------------------

        s.on("Modules/TimeAttendance/ApiFieldPunch/PunchPhotoUpload", call -> {
            StubServer.Part part = call.file();
            if (part == null || part.data.length == 0) return StubServer.error("No file uploaded");
            JsonObject row = new JsonObject();
            row.addProperty("FileName", part.fileName);
            row.addProperty("SaveName", UUID.randomUUID() + StubServer.extension(part.fileName));
            row.addProperty("UserName", call.user);
            row.addProperty("Data", Base64.getEncoder().encodeToString(part.data));
            store.add("punchPhotos", row);
            JsonObject reply = new JsonObject();
            reply.add("FileName", row.get("FileName"));
            reply.add("SaveName", row.get("SaveName"));
            return StubServer.successData("Photo uploaded", StubServer.typed("PunchAttachmentModel", reply));
        });
    }

    private static JsonObject associate(Store store, String companyId, String code) {
        for (JsonObject a : store.where("associates", "AssociateCode", code))
            if (a.get("CompanyId").getAsString().equals(companyId)) return a;
        return null;
    }

    private static JsonArray list(JsonObject profile, String tab, String field) {
        JsonElement t = profile.get(tab);
        if (t == null || !t.isJsonObject() || !t.getAsJsonObject().has(field)) return null;
        return t.getAsJsonObject().getAsJsonArray(field).deepCopy();
    }

    private static JsonElement wrap(String field, JsonArray rows) {
        if (rows == null) return null;
        JsonObject o = new JsonObject();
        o.add(field, rows);
        return o;
    }

    private static JsonObject box(JsonObject g) {
        double lat = g.get("Latitude").getAsDouble(), lng = g.get("Longitude").getAsDouble();
        double dLat = g.get("Radius").getAsDouble() * DEGREES_PER_METRE;
        double dLng = dLat / Math.cos(Math.toRadians(lat));
        JsonObject o = new JsonObject();
        o.add("LocationId", g.get("GeoFenceId"));
        o.add("CompanyId", g.get("CompanyId"));
        o.add("Address", g.get("Address"));
        o.addProperty("NorthEastLatitude", lat + dLat);
        o.addProperty("NorthEastLongitude", lng + dLng);
        o.addProperty("SouthWestLatitude", lat - dLat);
        o.addProperty("SouthWestLongitude", lng - dLng);
        return o;
    }

    /** Metres between the fence's centre and the point (equirectangular, fine at fence scale). */
    private static double distance(JsonObject g, double lat, double lng) {
        double gLat = g.get("Latitude").getAsDouble(), gLng = g.get("Longitude").getAsDouble();
        double x = (lng - gLng) * Math.cos(Math.toRadians((lat + gLat) / 2)), y = lat - gLat;
        return Math.sqrt(x * x + y * y) / DEGREES_PER_METRE;
    }

    /** The {"data": "<json text>"} reply the automatic punch reads. */
    private static JsonObject envelope(int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("returnCode", code);
        inner.addProperty("returnData", "");
        inner.addProperty("returnMsg", message);
        JsonObject o = new JsonObject();
        o.addProperty("data", inner.toString());
        return o;
    }
}
