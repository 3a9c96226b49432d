// Part of the stand-in WalletHR server: the travel calls (travel plans, ticket and hotel bookings,
// travel and general expense claims, their approvals and settlements, the pickers and the
// attachments), from the lists of stubs/data/travel.json. A plan or claim waits at its level of
// "approvals" for that approver; approving the last level approves it, rejecting any level rejects
// it. An approved travel claim then waits for its settlement.
package com.crystal.wallethr.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.crystal.wallethr.stubserver.Store.*;

public class TravelEndpoints extends StubServer.Module {

    static final String TM = "Modules/TravelManagement/";
    static final int PENDING = 300, APPROVED = 501, REJECTED = 701, DRAFT = 150, CANCELLED = 50;

    @Override
    protected void add() {
        plans();
        bookings();
        pickers();
        travelClaims();
        generalClaims();
        approvals();
        settlements();
        files();
    }

    // ---- travel plans ---------------------------------------------------------------------------

    private void plans() {
        s.on(TM + "ApiTravelPlanSetting/SyncTravelPlanSetting", call ->
                StubServer.syncResponse("ApiTravelPlanSettingModel", store.where("travelSettings", "CompanyId", me(call).get("CompanyId").getAsInt())));

        s.on(TM + "ApiTravelPlan/ApiGetPlanRequestData", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject plan : mine("travelPlans", call))
                if (matches(call.str("search"), str(associate(num(plan, "AssociateId")), "AssociateName"), formattedPlan(plan), str(plan, "Notes")))
                    rows.add(planRow(plan));
            return StubServer.successData("", rows);
        });

        // A new plan's form starts with the caller (or the associate HR picked) as the one traveller
        // and the approval levels of that associate.
        s.on(TM + "ApiTravelPlan/ApiGetApprovalManagersBasedOnPlanType", call -> {
            JsonObject traveller = call.body.has("EntryByHR") && call.body.get("EntryByHR").getAsBoolean() && call.str("AssociateId") != null
                    ? store.first("associates", "AssociateCode", call.str("AssociateId")) : me(call);
            if (traveller == null) return StubServer.error("No such associate");
            JsonObject o = new JsonObject();
            o.add("ManagerDetails", planLevels(levelsFor(traveller), traveller));
            o.addProperty("CanRemoveLastRow", false);
            JsonArray travellers = new JsonArray();
            travellers.add(travellerRow(traveller(traveller), "TravellersModel"));
            o.add("TravellerDetails", travellers);
            return StubServer.successData("", StubServer.typed("ApprovalManagersBasedOnPlanTypModel", o));
        });

        s.on(TM + "TravelPlan/GetTravelPlanDetailsData", call -> {
            String id = call.str("TravelPlanId");
            JsonObject o = new JsonObject();
            if (id == null) {
                o.add("details", new JsonArray());
                JsonArray travellers = new JsonArray();
                travellers.add(travellerRow(traveller(me(call)), "TravellersModel"));
                o.add("travellers", travellers);
                return StubServer.successData("", StubServer.typed("TravelModel", o));
            }
            JsonObject plan = store.first("travelPlans", "TravelPlanID", id);
            if (plan == null || !visible(plan, call)) return StubServer.error("Travel plan not found");
            JsonObject associate = associate(num(plan, "AssociateId"));
            JsonObject travel = new JsonObject();
            travel.addProperty("PlanId", plan.get("TravelPlanID").getAsString());
            copy(plan, travel, "FromDate", "ToDate", "Status", "Notes", "PlanType", "CancellationRemarks");
            travel.add("hidPlanType", plan.get("PlanType"));
            travel.add("AssociateCode", associate.get("AssociateCode"));
            travel.add("AssociateName", associate.get("AssociateName"));
            travel.add("AssociateID", associate.get("AssociateId"));
            travel.addProperty("BaseCurrencyId", 70);
            travel.addProperty("IsEditable", editable(plan));
            o.add("travel", StubServer.typed("TravelRequest", travel));
            o.add("details", typedAll("PlanDetails", plan.getAsJsonArray("details")));
            JsonArray travellers = new JsonArray();
            for (JsonElement t : plan.getAsJsonArray("travellers"))
                travellers.add(travellerRow(t.getAsJsonObject(), "TravellersModel"));
            o.add("travellers", travellers);
            o.add("advance", typedAll("TravelAdvanceModel", plan.getAsJsonArray("advance")));
            o.add("travelAttachment", typedAll("TravelPlanAttachmentModel", plan.getAsJsonArray("attachments")));
            o.add("manager", planLevels(plan.getAsJsonArray("approvals"), associate));
            return StubServer.successData("", StubServer.typed("TravelModel", o));
        });

        // Saves a new plan, or the edited one while it still waits at its first level.
        s.on(TM + "TravelPlan/Index", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            JsonObject travel = model.has("travel") && model.get("travel").isJsonObject() ? model.getAsJsonObject("travel") : new JsonObject();
            JsonArray details = model.has("details") && model.get("details").isJsonArray() ? model.getAsJsonArray("details") : new JsonArray();
            String from = str(travel, "FromDate"), to = str(travel, "ToDate");
            if (from == null || to == null) return StubServer.error("Please select the from and to dates");
            if (day(from).compareTo(day(to)) > 0) return StubServer.error("From date should not be after to date");
            if (details.size() == 0) return StubServer.error("Please add atleast one travel details");
            for (JsonElement e : details) {
                String date = str(e.getAsJsonObject(), "TravelDate");
                if (date == null || day(date).compareTo(day(from)) < 0 || day(date).compareTo(day(to)) > 0)
                    return StubServer.error("Date of travel should be between the from and to dates");
            }
            JsonObject traveller = model.has("EntryByHR") && model.get("EntryByHR").getAsBoolean() && str(model, "AssociateId") != null
                    ? store.first("associates", "AssociateCode", str(model, "AssociateId")) : me(call);
            if (traveller == null) return StubServer.error("No such associate");
            JsonObject plan = str(travel, "PlanId") == null ? null : store.first("travelPlans", "TravelPlanID", str(travel, "PlanId"));
            boolean isNew = plan == null;
            if (isNew) {
                plan = new JsonObject();
                plan.addProperty("TravelPlanID", store.nextId("travelPlans", "TravelPlanID"));
                plan.add("AssociateId", traveller.get("AssociateId"));
                plan.addProperty("AppliedOn", Store.now());
                plan.add("approvals", approvalsFor(traveller, "travelPlans", "TravelPlanID", 7000));
                plan.add("attachments", new JsonArray());
            } else if (!editable(plan) || !visible(plan, call)) {
                return StubServer.error("This travel plan can no longer be changed");
            }
            plan.addProperty("PlanType", str(travel, "PlanType") == null ? "D" : str(travel, "PlanType"));
            plan.addProperty("FromDate", from);
            plan.addProperty("ToDate", to);
            plan.addProperty("Notes", str(travel, "Notes"));
            int legId = nextLegId();
            for (JsonElement e : details) {
                JsonObject leg = e.getAsJsonObject();
                if (str(leg, "TravelDetailsId") == null) leg.addProperty("TravelDetailsId", String.valueOf(legId++));
                if ("S".equalsIgnoreCase(str(leg, "Stay")) && str(leg, "HotelBookingId") == null)
                    leg.addProperty("HotelBookingId", UUID.randomUUID().toString());
                if (str(leg, "Remarks") == null) leg.addProperty("Remarks", "");
            }
            plan.add("details", details);
            // A row added on the form carries the picked associate's name (its id is the lead's).
            JsonArray travellers = new JsonArray();
            List<Integer> ids = new ArrayList<>();
            if (model.has("travellers") && model.get("travellers").isJsonArray())
                for (JsonElement e : model.getAsJsonArray("travellers")) {
                    JsonObject t = e.getAsJsonObject();
                    if (isEmpty(str(t, "TravellerName"))) continue;
                    JsonObject a = store.first("associates", "AssociateName", str(t, "TravellerName"));
                    if (a == null) a = associate(num(t, "AssociateId"));
                    if (a != null && !ids.contains(num(a, "AssociateId"))) {
                        ids.add(num(a, "AssociateId"));
                        JsonObject row = traveller(a);
                        row.addProperty("IsLead", travellers.size() == 0);
                        travellers.add(row);
                    }
                }
            if (travellers.size() == 0) travellers.add(traveller(traveller));
            plan.add("travellers", travellers);
            plan.add("advance", model.has("advance") && model.get("advance").isJsonArray() ? model.getAsJsonArray("advance") : new JsonArray());
            if (model.has("travelAttachment") && model.get("travelAttachment").isJsonArray())
                plan.add("attachments", model.getAsJsonArray("travelAttachment"));
            boolean draft = "D".equalsIgnoreCase(call.str("Command"));
            setStatus(plan, draft ? DRAFT : PENDING);
            if (isNew) store.add("travelPlans", plan);
            return StubServer.success(draft ? "Travel plan saved as draft" : "Travel plan submitted for approval");
        });

        s.on(TM + "TravelPlan/CancelTravelTicket", call -> {
            JsonObject plan = store.first("travelPlans", "TravelPlanID", call.str("TravelPlanId"));
            if (plan == null || !visible(plan, call)) return StubServer.error("Travel plan not found");
            if (num(plan, "Status") != APPROVED) return StubServer.error("Only an approved travel plan can be cancelled");
            if (isEmpty(call.str("Remarks"))) return StubServer.error("Please enter the remarks");
            plan.addProperty("CancellationRemarks", call.str("Remarks"));
            setStatus(plan, CANCELLED);
            return StubServer.success("Travel plan cancelled");
        });

        s.on(TM + "TravelPlan/TravelPlanDelete", call -> {
            JsonObject plan = store.first("travelPlans", "TravelPlanID", call.str("TravelPlanID"));
            if (plan == null || !visible(plan, call)) return StubServer.error("Travel plan not found");
            if (!editable(plan)) return StubServer.error("An approved travel plan cannot be deleted");
            store.remove("travelPlans", "TravelPlanID", plan.get("TravelPlanID").getAsInt());
            return StubServer.success("Travel plan deleted");
        });

        // Advance limit: the currency's daily limit for each day of the plan and each traveller.
        s.on(TM + "TravelPlan/GetAdvanceLimitBasedOnCurrency", call -> {
            JsonObject currency = store.first("travelCurrencies", "Id", call.str("CurrencyId"));
            if (currency == null) return StubServer.error("No such currency");
            long days = Math.max(1, daysBetween(call.str("fromDate"), call.str("toDate")) + 1);
            JsonObject o = new JsonObject();
            o.addProperty("currencyID", num(currency, "Id"));
            o.addProperty("Amount", (int) (num(currency, "PerDayLimit") * days * Math.max(1, call.integer("travellersCount", 1))));
            o.addProperty("Limit", o.get("Amount").getAsInt());
            o.addProperty("IsNoLimit", false);
            return StubServer.successData("", StubServer.typed("TravelAdvanceModel", o));
        });
    }

    /** The plan as the list of plans shows it (ApiPlanDataModel). */
    private JsonObject planRow(JsonObject plan) {
        JsonObject o = new JsonObject();
        copy(plan, o, "TravelPlanID", "FromDate", "ToDate", "Status", "StatusName");
        o.add("PlanAppliedDate", plan.get("AppliedOn"));
        o.add("TravellerName", associate(num(plan, "AssociateId")).get("AssociateName"));
        o.add("AssociateID", plan.get("AssociateId"));
        o.add("NotestoDesk", plan.get("Notes"));
        JsonObject level = pendingLevel(plan.getAsJsonArray("approvals"));
        o.addProperty("Level", level == null ? "" : level.get("Level").getAsString());
        o.addProperty("LevelName", level == null ? "" : level.get("LevelName").getAsString());
        boolean editable = editable(plan);
        o.addProperty("CanAllowReApproval", false);
        o.addProperty("ShowEditDelete", editable);
        o.addProperty("CanShowEdit", editable);
        o.addProperty("CanShowDelete", editable);
        o.addProperty("CanShowCancel", num(plan, "Status") == APPROVED);
        o.addProperty("ShowCancelButton", num(plan, "Status") == APPROVED);
        o.addProperty("TravelType", "Domestic");
        o.addProperty("IsTravelExtended", false);
        o.addProperty("IsGoingToReApproval", false);
        return StubServer.typed("ApiPlanDataModel", o);
    }

    /** Waiting at its first level (or a draft): the employee may still change or delete it. */
    private static boolean editable(JsonObject plan) {
        int status = num(plan, "Status");
        if (status == DRAFT) return true;
        if (status != PENDING) return false;
        for (JsonElement e : plan.getAsJsonArray("approvals"))
            if (num(e.getAsJsonObject(), "Status") != PENDING) return false;
        return true;
    }

    private JsonArray planLevels(JsonArray approvals, JsonObject employee) {
        JsonArray levels = new JsonArray();
        for (JsonElement e : approvals) {
            JsonObject a = e.getAsJsonObject();
            JsonObject level = new JsonObject();
            level.addProperty("LevelNumber", a.get("Level").getAsString());
            level.add("LevelName", a.get("LevelName"));
            level.addProperty("IsDeviated", false);
            level.add("listManagers", managers(a));
            levels.add(StubServer.typed("PlanManagerModel", level));
        }
        return levels;
    }

    // ---- ticket and hotel bookings ------------------------------------------------------------

    /** The legs of the caller's approved plans that the traveller books: tickets or hotel stays. */
    private List<JsonObject[]> legs(StubServer.Call call, String field) {
        List<JsonObject[]> legs = new ArrayList<>();
        for (JsonObject plan : mine("travelPlans", call))
            if (num(plan, "Status") == APPROVED)
                for (JsonElement e : plan.getAsJsonArray("details"))
                    if ("S".equalsIgnoreCase(str(e.getAsJsonObject(), field))) legs.add(new JsonObject[]{plan, e.getAsJsonObject()});
        return legs;
    }

    private void bookings() {
        s.on(TM + "ApiTravelPlan/ApiGetGridTicketBooking", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject[] pl : legs(call, "TicketBooking"))
                if (matches(call.str("search"), pl[1].get("FromLocationName").getAsString() + " " + pl[1].get("ToLocationName").getAsString(), formattedPlan(pl[0])))
                    rows.add(bookingRow(pl[0], pl[1], "ApiTicketBookingModel", "IsTicketBooked"));
            return StubServer.successData("", rows);
        });

        s.on(TM + "ApiTravelPlan/ApiGetGridHotelBooking", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject[] pl : legs(call, "Stay"))
                if (matches(call.str("search"), pl[1].get("ToLocationName").getAsString(), formattedPlan(pl[0])))
                    rows.add(bookingRow(pl[0], pl[1], "ApiSelfHotelBookingModel", "IsHotelBooked"));
            return StubServer.successData("", rows);
        });

        s.on(TM + "TravelPlan/GetTravelBookingData", call -> {
            JsonObject[] pl = leg(call, "TravelDetailsId", call.str("TravelBookingId"));
            if (pl == null) return StubServer.error("Ticket booking not found");
            JsonObject o = bookingDetails(pl[0], pl[1]);
            copy(pl[1], o, "DepartureDate", "ArrivalDate", "ArrivalDetails");
            o.addProperty("BookingStatus", bool(pl[1], "IsTicketBooked") ? 11 : 0);
            return StubServer.successData("", StubServer.typed("TicketBookingModel", o));
        });

        s.on(TM + "TravelPlan/GetHotelBookingData", call -> {
            JsonObject[] pl = leg(call, "HotelBookingId", call.str("HotelBookingId"));
            if (pl == null) return StubServer.error("Hotel booking not found");
            JsonObject o = bookingDetails(pl[0], pl[1]);
            copy(pl[1], o, "HotelBookingId", "CheckInDate", "CheckOutDate", "CheckOutDetails");
            o.addProperty("BookingStatus", bool(pl[1], "IsHotelBooked") ? 11 : 0);
            return StubServer.successData("", StubServer.typed("SelfHotelBookingModel", o));
        });

        s.on(TM + "TravelPlan/SaveTicketBookingDetails", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            JsonObject[] pl = leg(call, "TravelDetailsId", str(model, "TravelBookingId"));
            if (pl == null) return StubServer.error("Ticket booking not found");
            String error = bookedDates(pl[0], str(model, "DepartureDate"), str(model, "ArrivalDate"), "arrival", "departure");
            if (error != null) return StubServer.error(error);
            if (isEmpty(str(model, "ArrivalDetails"))) return StubServer.error("Enter details");
            pl[1].add("DepartureDate", model.get("DepartureDate"));
            pl[1].add("ArrivalDate", model.get("ArrivalDate"));
            pl[1].add("ArrivalDetails", model.get("ArrivalDetails"));
            pl[1].add("TicketAttachments", names(model, "fileName"));
            pl[1].addProperty("IsTicketBooked", true);
            return StubServer.success("Ticket booking details saved");
        });

        s.on(TM + "TravelPlan/SaveHotelBookingDetails", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            JsonObject[] pl = leg(call, "HotelBookingId", str(model, "HotelBookingId"));
            if (pl == null) return StubServer.error("Hotel booking not found");
            String error = bookedDates(pl[0], str(model, "CheckInDate"), str(model, "CheckOutDate"), "check-out", "check-in");
            if (error != null) return StubServer.error(error);
            if (isEmpty(str(model, "CheckOutDetails"))) return StubServer.error("Enter checkout details");
            pl[1].add("CheckInDate", model.get("CheckInDate"));
            pl[1].add("CheckOutDate", model.get("CheckOutDate"));
            pl[1].add("CheckOutDetails", model.get("CheckOutDetails"));
            pl[1].addProperty("IsHotelBooked", true);
            return StubServer.success("Hotel booking details saved");
        });
    }

    private JsonObject bookingRow(JsonObject plan, JsonObject leg, String type, String booked) {
        JsonObject o = new JsonObject();
        o.add("TravelBookingId", leg.get("TravelDetailsId"));
        if (leg.has("HotelBookingId")) o.add("HotelBookingId", leg.get("HotelBookingId"));
        o.add("PlanId", plan.get("TravelPlanID"));
        o.addProperty("PlanType", "Domestic");
        o.addProperty("FormattedTravelId", formattedPlan(plan));
        copy(leg, o, "TravelDate", "FromLocationName", "ToLocationName", "IsTicketBooked");
        o.add("ModeOfTravelName", leg.get("TravelModeName"));
        o.addProperty("IsModified", false);
        o.addProperty("IsCancelled", false);
        o.addProperty("IsClaimed", claimed(plan));
        o.addProperty("Status", bool(leg, booked) ? 7 : 3);
        o.addProperty("BookingStatus", bool(leg, booked) ? 11 : 0);
        return StubServer.typed(type, o);
    }

    private JsonObject bookingDetails(JsonObject plan, JsonObject leg) {
        JsonObject o = new JsonObject();
        o.add("TravelBookingId", leg.get("TravelDetailsId"));
        o.add("FromDate", plan.get("FromDate"));
        o.add("Todate", plan.get("ToDate"));
        o.add("ModeOfTravelName", leg.get("TravelModeName"));
        o.addProperty("PlanType", "Domestic");
        o.add("FromLocation", leg.get("FromLocationName"));
        o.add("ToLocation", leg.get("ToLocationName"));
        o.add("TravelDate", leg.get("TravelDate"));
        o.add("DeskNotes", plan.get("Notes"));
        o.add("TravelPurpose", leg.get("PurposeName"));
        o.addProperty("PlanId", plan.get("TravelPlanID").getAsString());
        o.addProperty("FormattedTravelId", formattedPlan(plan));
        o.addProperty("IsModified", false);
        o.addProperty("IsCancelled", false);
        o.addProperty("IsClaimed", claimed(plan));
        o.addProperty("Status", 3);
        JsonArray travellers = new JsonArray();
        for (JsonElement t : plan.getAsJsonArray("travellers")) travellers.add(travellerRow(t.getAsJsonObject(), "TravellerDetails"));
        o.add("listtravellers", travellers);
        return o;
    }

    /** The plan and leg with that id among the caller's approved plans, or null. */
    private JsonObject[] leg(StubServer.Call call, String field, String id) {
        if (id == null) return null;
        for (JsonObject plan : mine("travelPlans", call))
            for (JsonElement e : plan.getAsJsonArray("details"))
                if (id.equalsIgnoreCase(str(e.getAsJsonObject(), field)))
                    return num(plan, "Status") == APPROVED ? new JsonObject[]{plan, e.getAsJsonObject()} : null;
        return null;
    }

    /** Both dates given, within the plan, and the second not before the first. */
    private static String bookedDates(JsonObject plan, String first, String second, String secondName, String firstName) {
        if (first == null || second == null) return "Select the " + firstName + " and " + secondName + " dates";
        if (day(second).compareTo(day(first)) < 0) return "The " + secondName + " date should not be before the " + firstName + " date";
        if (day(first).compareTo(day(str(plan, "FromDate"))) < 0 || day(second).compareTo(day(str(plan, "ToDate"))) > 0)
            return "The dates should be within the travel plan";
        return null;
    }

    private boolean claimed(JsonObject plan) {
        return !store.where("expenseClaims", row -> num(row, "TravelId") == num(plan, "TravelPlanID") && num(row, "Status") != DRAFT).isEmpty();
    }

    // ---- pickers ------------------------------------------------------------------------------

    private void pickers() {
        s.on(TM + "ApiTravelPlan/ApiGetLocationDataForSelect2", call -> StubServer.successData("", typedAll("ApiTRNCityTypeModel",
                filter("travelLocations", "Text", call.str("q")))));
        s.on(TM + "ApiTravelPlan/ApiGetCountryDataForSelect2", call -> StubServer.successData("", typedAll("ApiCountryDataModel",
                filter("travelCountries", "Text", call.str("q")))));
        s.on(TM + "ApiTravelPlan/ApiGetModeOfTravelDataForSelect2", call -> StubServer.successData("", typedAll("ApiModeOfTravelDataModel",
                filter("travelModes", "Text", call.str("q")))));
        s.on(TM + "ApiTravelPlan/ApiGetTravelPurposeForSelect2", call -> StubServer.successData("", typedAll("ApiTravelPurposeDataModel",
                filter("travelPurposes", "Text", call.str("q")))));
        s.on(TM + "ApiTravelPlan/ApiGetCurrencyDataForSelect2", call -> {
            // "id" carries the currency the plan is in: that one, or every currency without it.
            List<JsonObject> rows = call.str("id") == null ? store.list("travelCurrencies") : store.where("travelCurrencies", "Id", call.str("id"));
            return StubServer.successData("", typedAll("ApiCurrencyDataModel", array(rows)));
        });
        s.on(TM + "ApiTravelPlan/ApiGetAttributeDataForSelect2", call -> StubServer.successData("", typedAll("ApiAttributeDataModel",
                array(store.where("travelAttributes", "ElementId", call.str("elementid"))))));

        // Associates of the caller's company, searched by name or code, ten a page.
        s.on("Home/EmployeeSelect2", call -> {
            JsonObject me = me(call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : store.where("associates", "CompanyId", me.get("CompanyId").getAsInt()))
                if (matches(call.param("q"), a.get("AssociateName").getAsString(), a.get("AssociateCode").getAsString())) found.add(a);
            int page = Math.max(1, call.param("page") == null || call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
                JsonObject a = found.get(i), o = new JsonObject();
                o.addProperty("id", a.get("AssociateId").getAsString());
                o.add("text", a.get("AssociateName"));
                o.add("AssociateID", a.get("AssociateId"));
                copy(a, o, "AssociateCode", "AssociateName", "Department", "Designation", "Location", "Photo");
                rows.add(StubServer.typed("EmployeeModel", o));
            }
            return StubServer.successData("", rows);
        });
    }

    // ---- travel expense claims ----------------------------------------------------------------

    private void travelClaims() {
        // The caller's approved plans that have no claim yet (a draft may be continued).
        s.on(TM + "ApiTravelExpense/ApiTravelSelect", call -> {
            JsonArray rows = new JsonArray();
            JsonObject me = me(call);
            for (JsonObject plan : mine("travelPlans", call))
                if (num(plan, "Status") == APPROVED && !claimed(plan) && matches(call.str("q"), formattedPlan(plan))) {
                    JsonObject o = new JsonObject();
                    o.add("id", plan.get("TravelPlanID"));
                    o.add("TravelId", plan.get("TravelPlanID"));
                    o.add("text", plan.get("TravelPlanID"));
                    copy(me, o, "AssociateName", "AssociateCode");
                    copy(plan, o, "FromDate", "ToDate");
                    rows.add(StubServer.typed("ApiTravelSelectDropDownModel", o));
                }
            return StubServer.successData("", rows);
        });

        s.on(TM + "ApiTravelExpense/ApiGetTravelExpenseDetails", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject claim : mine("expenseClaims", call))
                if (matches(call.str("search"), formattedExpense(claim), "TRV-" + num(claim, "TravelId")))
                    rows.add(claimRow(claim, store.first("travelPlans", "TravelPlanID", num(claim, "TravelId"))));
            return StubServer.successData("", rows);
        });

        // The claim of a plan: the stored one, or a new one for an approved plan of the caller.
        s.on(TM + "Expense/GetExpenseModel", call -> {
            JsonObject plan = store.first("travelPlans", "TravelPlanID", call.str("TravelId"));
            if (plan == null || !visible(plan, call)) return StubServer.error("Travel plan not found");
            JsonObject claim = isEmpty(call.str("ExpenseId")) || "0".equals(call.str("ExpenseId")) ? null
                    : store.first("expenseClaims", "ExpenseId", call.str("ExpenseId"));
            if (claim == null && num(plan, "Status") != APPROVED) return StubServer.error("The travel plan is not approved yet");
            JsonObject o = new JsonObject();
            o.addProperty("ExpenseId", claim == null ? "0" : claim.get("ExpenseId").getAsString());
            o.addProperty("FormattedExpenseId", claim == null ? "" : formattedExpense(claim));
            o.add("TravelID", plan.get("TravelPlanID"));
            o.addProperty("FormattedTravelId", formattedPlan(plan));
            o.add("TravelStartDate", plan.get("FromDate"));
            o.add("TravelEndDate", plan.get("ToDate"));
            o.addProperty("TravelType", "Domestic");
            o.addProperty("DomesticTravel", true);
            o.addProperty("DomesticCurrencyCode", "INR");
            o.addProperty("DomesticCurrencyId", 70);
            boolean editable = claim == null || num(claim, "Status") == DRAFT;
            o.addProperty("Editable", editable);
            o.addProperty("AllowTOSave", editable);
            o.addProperty("IsLocationMandatory", true);
            o.add("ExpenseEntry", entries(claim == null ? new JsonArray() : claim.getAsJsonArray("entries"), editable));
            o.add("ConveyanceEntry", typedAll("AssociateConveyanceDetails", claim == null ? new JsonArray() : claim.getAsJsonArray("conveyances")));
            o.add("ExpenseApproval", expenseLevels(claim == null ? approvalsFor(associate(num(plan, "AssociateId")), null, null, 0)
                    : claim.getAsJsonArray("approvals")));
            return StubServer.successData("", StubServer.typed("ExpenseModel", o));
        });

        s.on(TM + "Expense/GetPlanDetails", call -> {
            JsonObject plan = store.first("travelPlans", "TravelPlanID", call.str("TravelId"));
            if (plan == null || !visible(plan, call)) return StubServer.error("Travel plan not found");
            JsonObject o = new JsonObject();
            JsonArray legs = new JsonArray();
            for (JsonElement e : plan.getAsJsonArray("details")) {
                JsonObject leg = e.getAsJsonObject(), t = new JsonObject();
                t.add("TravelDetailsId", leg.get("TravelDetailsId"));
                copy(leg, t, "TravelDate", "FromLocationName", "ToLocationName", "TicketBooking", "Stay", "Remarks",
                        "ArrivalDetails", "CheckInDate", "CheckOutDate", "CheckOutDetails");
                t.add("FromLocation", leg.get("FromLocationName"));
                t.add("ToLocation", leg.get("ToLocationName"));
                t.add("TravelMode", leg.get("TravelModeName"));
                t.add("TravelPurpose", leg.get("PurposeName"));
                t.add("DepartureDate", leg.has("DepartureDate") ? leg.get("DepartureDate") : leg.get("TravelDate"));
                t.add("ArrivalDate", leg.has("ArrivalDate") ? leg.get("ArrivalDate") : leg.get("TravelDate"));
                legs.add(StubServer.typed("TravelDetails", t));
            }
            o.add("TravelEntryDetails", legs);
            JsonArray travellers = new JsonArray();
            for (JsonElement t : plan.getAsJsonArray("travellers")) travellers.add(travellerRow(t.getAsJsonObject(), "TravellerDetails"));
            o.add("travellerDetails", travellers);
            o.add("TravelStartDate", plan.get("FromDate"));
            o.add("TravelEndDate", plan.get("ToDate"));
            return StubServer.successData("", StubServer.typed("ExpenseModel", o));
        });

        // Submits ("S") or keeps as a draft ("D") the claim of an approved plan.
        s.on(TM + "Expense/Index", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            JsonObject plan = store.first("travelPlans", "TravelPlanID", num(model, "TravelID"));
            if (plan == null || !visible(plan, call) || num(plan, "Status") != APPROVED)
                return StubServer.error("Please select an approved travel plan");
            JsonArray entries = model.has("ExpenseEntry") && model.get("ExpenseEntry").isJsonArray() ? model.getAsJsonArray("ExpenseEntry") : new JsonArray();
            if (entries.size() == 0) return StubServer.error("Please enter atleast one expense details");
            String error = checkEntries(entries, str(plan, "FromDate"), str(plan, "ToDate"));
            if (error != null) return StubServer.error(error);
            JsonObject claim = isEmpty(str(model, "ExpenseId")) || "0".equals(str(model, "ExpenseId")) ? null
                    : store.first("expenseClaims", "ExpenseId", str(model, "ExpenseId"));
            if (claim == null && claimed(plan)) return StubServer.error("An expense claim already exists for this travel plan");
            if (claim != null && num(claim, "Status") != DRAFT) return StubServer.error("This expense claim can no longer be changed");
            if (claim == null) {
                claim = new JsonObject();
                claim.addProperty("ExpenseId", store.nextId("expenseClaims", "ExpenseId"));
                claim.add("TravelId", plan.get("TravelPlanID"));
                claim.add("AssociateId", plan.get("AssociateId"));
                claim.addProperty("SettlementDone", 0);
                claim.add("approvals", approvalsFor(associate(num(plan, "AssociateId")), "expenseClaims", "ExpenseId", 8000));
                store.add("expenseClaims", claim);
            }
            claim.addProperty("AppliedOn", Store.now());
            claim.add("entries", storedEntries(entries, num(plan, "TravelPlanID")));
            claim.add("conveyances", model.has("ConveyanceEntry") && model.get("ConveyanceEntry").isJsonArray() ? model.getAsJsonArray("ConveyanceEntry") : new JsonArray());
            boolean draft = !"S".equalsIgnoreCase(call.str("command"));
            claim.addProperty("Status", draft ? DRAFT : PENDING);
            return StubServer.success(draft ? "Expense claim saved as draft" : "Expense claim submitted for approval");
        });

        s.on(TM + "ApiTravelExpense/ApiGetExpenseClassificationList", call ->
                StubServer.successData("", typedAll("ApiExpenseClassificationList", array(store.where("expenseClassifications", "Travel", true)))));
        s.on(TM + "ApiTravelExpense/ApiGetExpenseTypeForClassification", call -> expenseTypes(call));
        s.on(TM + "ApiTravelExpense/ApiGetPaymentModeforTravel", call ->
                StubServer.successData("", typedAll("ApiPaymentModeforTravel", array(store.list("paymentModes")))));
        s.on(TM + "ApiTravelExpense/ApiGetLocalConveyanceExpenseType", call ->
                StubServer.successData("", typedAll("ApiLocalConveyanceExpenseType", array(store.list("conveyanceTypes")))));

        // The places the plan's legs reach by the expense's dates.
        s.on(TM + "ApiTravelExpense/ApiGetLocationForDate", call -> {
            JsonObject plan = store.first("travelPlans", "TravelPlanID", call.str("TravelId"));
            if (plan == null || !visible(plan, call)) return StubServer.error("Travel plan not found");
            String to = call.str("ExpenseToDate") == null ? call.str("ExpenseDate") : call.str("ExpenseToDate");
            JsonArray rows = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : plan.getAsJsonArray("details")) {
                JsonObject leg = e.getAsJsonObject();
                JsonObject place = store.first("travelLocations", "Id", str(leg, "ToLocationId"));
                if (place == null || seen.contains(str(place, "Id")) || (to != null && day(str(leg, "TravelDate")).compareTo(day(to)) > 0)) continue;
                seen.add(str(place, "Id"));
                JsonObject o = new JsonObject();
                o.add("id", place.get("Id"));
                o.add("text", place.get("Text"));
                copy(place, o, "CityType", "CityTypeId", "CountryId");
                rows.add(StubServer.typed("ApiCityTypelist", o));
            }
            return StubServer.successData("", rows);
        });

        // Read directly (not as beans) before an expense line is kept: its type's limit.
        s.on(TM + "ApiNonTravelExpense/ApiGetExpenseTypeLimit", call -> {
            JsonObject type = store.first("expenseTypes", "id", call.param("ExpenseTypeID"));
            if (type == null || !str(type, "ClassificationId").equals(call.param("ExpenseClassificationID")))
                return StubServer.error("Please select the expense type");
            JsonObject limit = new JsonObject();
            limit.add("NoLimit", type.get("NoLimit"));
            limit.add("Amount", type.get("LimitAmount"));
            return StubServer.data(limit);
        });

        s.on(TM + "ApiTravelExpense/ApiGetSettlementDetail", call -> {
            JsonObject claim = store.first("expenseClaims", "ExpenseId", call.str("ExpenseId"));
            if (claim == null || !visible(claim, call) || num(claim, "SettlementDone") != 1) return StubServer.error("The claim is not settled yet");
            return StubServer.successData("", settlementInfo(claim, "ApiSettlementDetail", "Domestic"));
        });
    }

    private JsonObject claimRow(JsonObject claim, JsonObject plan) {
        JsonObject o = new JsonObject();
        o.add("ExpenseId", claim.get("ExpenseId"));
        o.addProperty("FormattedExpenseId", formattedExpense(claim));
        if (plan != null) {
            o.add("TravelID", plan.get("TravelPlanID"));
            o.addProperty("FormattedTravelId", formattedPlan(plan));
            copy(plan, o, "FromDate", "ToDate");
        }
        o.add("PlanAppliedDate", claim.get("AppliedOn"));
        int status = num(claim, "Status");
        o.addProperty("Status", status);
        o.addProperty("StatusName", num(claim, "SettlementDone") == 1 ? "Settled" : statusName(status));
        o.add("SettlementDone", claim.get("SettlementDone"));
        JsonObject level = pendingLevel(claim.getAsJsonArray("approvals"));
        JsonArray approvals = claim.getAsJsonArray("approvals");
        JsonObject shown = level != null ? level : approvals.get(approvals.size() - 1).getAsJsonObject();
        o.add("LevelNumber", shown.get("Level"));
        o.add("LevelName", shown.get("LevelName"));
        boolean editable = status == DRAFT;
        o.addProperty("ShowEditDelete", editable);
        o.addProperty("CanEdit", editable);
        o.addProperty("CanDelete", editable);
        o.addProperty("deleteOption", editable);
        o.addProperty("Editable", editable);
        o.addProperty("AllowTOSave", editable);
        o.addProperty("ShowDraft", status == DRAFT);
        o.addProperty("DomesticTravel", true);
        return StubServer.typed("ApiExpenseModel", o);
    }

    /** A claim's lines as ExpenseDetails beans, with their limits. */
    private JsonArray entries(JsonArray stored, boolean editable) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : stored) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject type = store.first("expenseTypes", "id", str(o, "ExpenseTypeId"));
            boolean noLimit = type == null || bool(type, "NoLimit");
            o.addProperty("NoLimit", noLimit);
            o.addProperty("NormalLimit", type == null ? 0 : num(type, "LimitAmount"));
            o.addProperty("LimitAmount", type == null ? "" : type.get("LimitAmount").getAsString());
            o.addProperty("LimitCurrency", "INR");
            o.addProperty("CurrencyName", "INR");
            o.addProperty("CurrencyId", 70);
            o.addProperty("Amount", String.valueOf(num(o, "ClaimAmount")));
            o.addProperty("Editable", editable);
            JsonArray attachments = new JsonArray();
            if (o.has("expenseAttachment") && o.get("expenseAttachment").isJsonArray())
                for (JsonElement a : o.getAsJsonArray("expenseAttachment")) attachments.add(StubServer.typed("ExpenseAttachment", a.getAsJsonObject()));
            o.add("expenseAttachment", attachments);
            rows.add(StubServer.typed("ExpenseDetails", o));
        }
        return rows;
    }

    /** Posted lines as they are kept: each with an id and only its attachments' names. */
    private JsonArray storedEntries(JsonArray posted, int travelId) {
        JsonArray rows = new JsonArray();
        int id = 1;
        for (String list : new String[]{"expenseClaims", "generalExpenses"})
            for (JsonObject c : store.list(list))
                if (c.has("entries")) for (JsonElement e : c.getAsJsonArray("entries")) id = Math.max(id, num(e.getAsJsonObject(), "ExpenseDetailId") + 1);
        for (JsonElement e : posted) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("ExpenseDetailId", isEmpty(str(entry, "ExpenseDetailId")) ? String.valueOf(id++) : str(entry, "ExpenseDetailId"));
            copy(entry, o, "ExpenseDate", "ExpenseToDate", "ExpenseClassificationId", "ClassificationName", "ExpenseTypeId", "ExpenseType",
                    "ClaimAmount", "Reason", "PaymentType", "CityText", "CityType", "ExpenseLocationName", "ClaimCurrencyCode", "ClaimCurrencyID");
            o.addProperty("TravelId", travelId);
            JsonArray attachments = new JsonArray();
            if (entry.has("expenseAttachment") && entry.get("expenseAttachment").isJsonArray())
                for (JsonElement a : entry.getAsJsonArray("expenseAttachment")) {
                    JsonObject att = new JsonObject();
                    copy(a.getAsJsonObject(), att, "fileName", "actualFileName");
                    attachments.add(att);
                }
            o.add("expenseAttachment", attachments);
            rows.add(o);
        }
        return rows;
    }

    /** Each line has a type of its classification, a positive amount within the limit and a date in range. */
    private String checkEntries(JsonArray entries, String from, String to) {
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject type = store.first("expenseTypes", "id", str(entry, "ExpenseTypeId"));
            if (type == null || !str(type, "ClassificationId").equals(str(entry, "ExpenseClassificationId")))
                return "Please select the expense type of each expense";
            int amount = num(entry, "ClaimAmount");
            if (amount <= 0) return "Claim amount cannot be zero";
            if (!bool(type, "NoLimit") && amount > num(type, "LimitAmount"))
                return "The " + str(type, "text") + " amount is more than its limit of " + num(type, "LimitAmount");
            String date = str(entry, "ExpenseDate");
            if (date == null) return "Please select the date of each expense";
            if (from != null && (day(date).compareTo(day(from)) < 0 || day(date).compareTo(day(to)) > 0))
                return "Expense dates should be within the travel dates";
        }
        return null;
    }

    private JsonObject expenseTypes(StubServer.Call call) {
        return StubServer.successData("", typedAll("ApiExpenseClassificationModel",
                array(store.where("expenseTypes", row -> str(row, "ClassificationId").equals(call.str("ExpenseClassificationId"))
                        && matches(call.str("q"), str(row, "text"))))));
    }

    private JsonArray expenseLevels(JsonArray approvals) {
        JsonArray levels = new JsonArray();
        for (JsonElement e : approvals) {
            JsonObject a = e.getAsJsonObject(), level = new JsonObject();
            level.addProperty("LevelNumber", a.get("Level").getAsString());
            level.add("LevelName", a.get("LevelName"));
            level.addProperty("IsDeviated", false);
            level.addProperty("IsSettlement", false);
            level.add("Managers", managers(a));
            levels.add(StubServer.typed("ApprovalLevels", level));
        }
        return levels;
    }

    // ---- general (non-travel) expense claims --------------------------------------------------

    private void generalClaims() {
        s.on(TM + "ApiNonTravelExpense/ApiGetExpenseDetailsGrid", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject claim : mine("generalExpenses", call))
                if (matches(call.str("search"), formattedGeneral(claim))) {
                    JsonObject row = claimRow(claim, null);
                    row.addProperty("FormattedExpenseId", formattedGeneral(claim));
                    rows.add(row);
                }
            return StubServer.successData("", rows);
        });

        s.on(TM + "ApiNonTravelExpense/ApiGetExpenseClassificationList", call ->
                StubServer.successData("", typedAll("ApiExpenseClassificationList", array(store.where("expenseClassifications", "Travel", false)))));
        s.on(TM + "ApiNonTravelExpense/ApiGetExpenseTypeForClassification", call -> expenseTypes(call));
        s.on(TM + "ApiNonTravelExpense/ApiGetPaymentModeforTravel", call ->
                StubServer.successData("", typedAll("ApiPaymentModeforTravel", array(store.list("paymentModes")))));
        s.on(TM + "ApiNonTravelExpense/ApiGetApprovalLevelManagers", call -> {
            JsonObject claim = isEmpty(call.str("expenseId")) ? null : store.first("generalExpenses", "ExpenseId", call.str("expenseId"));
            return StubServer.successData("", expenseLevels(claim != null && visible(claim, call) ? claim.getAsJsonArray("approvals")
                    : approvalsFor(me(call), null, null, 0)));
        });

        s.on(TM + "NonTravelExpense/GetExpenseDetails", call -> {
            JsonObject claim = store.first("generalExpenses", "ExpenseId", call.str("ExpenseId"));
            if (claim == null || !visible(claim, call)) return StubServer.error("Expense claim not found");
            JsonObject o = new JsonObject();
            o.addProperty("ExpenseId", claim.get("ExpenseId").getAsString());
            o.addProperty("FormattedExpenseId", formattedGeneral(claim));
            o.add("Status", claim.get("Status"));
            o.addProperty("StatusName", statusName(num(claim, "Status")));
            o.add("SettlementDone", claim.get("SettlementDone"));
            boolean editable = num(claim, "Status") == DRAFT;
            o.addProperty("Editable", editable);
            o.addProperty("deleteOption", editable);
            o.addProperty("DomesticCurrencyCode", "INR");
            o.add("ExpenseEntry", entries(claim.getAsJsonArray("entries"), editable));
            o.add("ExpenseApproval", expenseLevels(claim.getAsJsonArray("approvals")));
            return StubServer.successData("", StubServer.typed("NonTravelExpenseModel", o));
        });

        s.on(TM + "NonTravelExpense/Index", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            JsonArray entries = model.has("ExpenseEntry") && model.get("ExpenseEntry").isJsonArray() ? model.getAsJsonArray("ExpenseEntry") : new JsonArray();
            if (entries.size() == 0) return StubServer.error("Please enter atleast one expense details");
            String error = checkEntries(entries, null, null);
            if (error != null) return StubServer.error(error);
            for (JsonElement e : entries)
                if (day(str(e.getAsJsonObject(), "ExpenseDate")).compareTo(Store.now().substring(0, 10)) > 0)
                    return StubServer.error("Expense date should not be a future date");
            JsonObject claim = isEmpty(str(model, "ExpenseId")) ? null : store.first("generalExpenses", "ExpenseId", str(model, "ExpenseId"));
            if (claim != null && (num(claim, "Status") != DRAFT || !visible(claim, call))) return StubServer.error("This expense claim can no longer be changed");
            if (claim == null) {
                claim = new JsonObject();
                claim.addProperty("ExpenseId", store.nextId("generalExpenses", "ExpenseId"));
                claim.add("AssociateId", me(call).get("AssociateId"));
                claim.addProperty("SettlementDone", 0);
                claim.add("approvals", approvalsFor(me(call), "generalExpenses", "ExpenseId", 9000));
                store.add("generalExpenses", claim);
            }
            claim.addProperty("AppliedOn", Store.now());
            claim.add("entries", storedEntries(entries, 0));
            boolean draft = !"S".equalsIgnoreCase(call.str("command"));
            claim.addProperty("Status", draft ? DRAFT : PENDING);
            return StubServer.success(draft ? "Expense claim saved as draft" : "Expense claim submitted for approval");
        });

        s.on(TM + "ApiNonTravelExpense/ApiGetGeneralExpenseSettlementDetail", call -> {
            JsonObject claim = store.first("generalExpenses", "ExpenseId", call.str("ExpenseId"));
            if (claim == null || !visible(claim, call) || num(claim, "SettlementDone") != 1) return StubServer.error("The claim is not settled yet");
            return StubServer.successData("", settlementInfo(claim, "ApiGeneralExpenseSettlementDetail", "General"));
        });
    }

    // ---- approvals ----------------------------------------------------------------------------

    private void approvals() {
        s.on(TM + "ApiTravelPlan/ApiGetTravelPlanApprovalDataForGrid", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject[] pa : page(waiting("travelPlans", call), call.integer("Skip", 0), call.integer("Count", 10))) {
                JsonObject plan = pa[0], a = associate(num(plan, "AssociateId")), o = new JsonObject();
                copy(plan, o, "TravelPlanID", "FromDate", "ToDate");
                if (!matches(call.str("Search"), a.get("AssociateName").getAsString(), formattedPlan(plan))) continue;
                o.addProperty("FormattedTravelId", formattedPlan(plan));
                copy(a, o, "AssociateId", "AssociateName", "AssociateCode", "Photo");
                o.add("ApprovalLevel", pa[1].get("Level"));
                o.add("TravelPlanApprovalID", pa[1].get("ApprovalId"));
                o.add("PlanAppliedDate", plan.get("AppliedOn"));
                o.addProperty("TravelType", "Domestic");
                for (String f : new String[]{"IsDeviated", "IsEditTravellers", "TravelAdvanceEditable", "IsPlanCancelled", "IsFinanceLevel"})
                    o.addProperty(f, false);
                o.addProperty("CanShowApprovalRemarks", true);
                o.addProperty("TravelLocationAttribute", 0);
                rows.add(StubServer.typed("ApiTravelPlanApprovalGridModel", o));
            }
            return StubServer.successData("", rows);
        });

        s.on(TM + "ApiTravelPlan/ApiGetTravelPlanApprovalDetailsData", call -> {
            JsonObject[] pa = approval("travelPlans", call.str("TravelPlanApprovalID"));
            if (pa == null || num(pa[0], "TravelPlanID") != call.integer("TravelPlanID", -1)) return StubServer.error("Travel plan not found");
            JsonObject plan = pa[0], a = associate(num(plan, "AssociateId")), o = new JsonObject();
            copy(plan, o, "FromDate", "ToDate");
            o.add("AssociateId", plan.get("AssociateId"));
            o.addProperty("FormattedTravelId", formattedPlan(plan));
            o.add("PlanAppliedDate", plan.get("AppliedOn"));
            o.add("TravelPlanApprovalID", pa[1].get("ApprovalId"));
            o.addProperty("CanShowApprovalRemarks", true);
            JsonObject travel = new JsonObject();
            copy(plan, travel, "TravelPlanID", "FromDate", "ToDate", "Status", "StatusName");
            travel.add("AssociateID", plan.get("AssociateId"));
            travel.add("NotestoDesk", plan.get("Notes"));
            travel.addProperty("FormattedTravelId", formattedPlan(plan));
            travel.add("TravellerName", a.get("AssociateName"));
            travel.add("PlanAppliedDate", plan.get("AppliedOn"));
            travel.addProperty("TravelType", "Domestic");
            o.add("travelPlan", StubServer.typed("TravelPlanModel", travel));
            JsonArray legs = new JsonArray();
            for (JsonElement e : plan.getAsJsonArray("details")) {
                JsonObject leg = e.getAsJsonObject(), t = new JsonObject();
                t.addProperty("TravelDetailsId", num(leg, "TravelDetailsId"));
                copy(leg, t, "FromLocationName", "ToLocationName", "FromLocationId", "ToLocationId", "TicketBooking", "Remarks", "ModeOfTravelId");
                t.addProperty("FromLocationText", "");
                t.addProperty("ToLocationText", "");
                t.add("FromDate", leg.get("TravelDate"));
                t.add("TravelPurposeText", leg.get("PurposeName"));
                t.add("ModeOfTravelText", leg.get("TravelModeName"));
                t.add("TravelMode", leg.get("TravelModeName"));
                legs.add(StubServer.typed("TravelPlanDetail", t));
            }
            o.add("travelDetails", legs);
            JsonArray managers = new JsonArray();
            for (JsonElement e : plan.getAsJsonArray("approvals")) {
                JsonObject level = e.getAsJsonObject(), approver = associate(num(level, "ApproverId")), m = new JsonObject();
                copy(approver, m, "AssociateName", "AssociateCode", "Photo");
                m.add("LevelName", level.get("LevelName"));
                m.add("ApprovalLevel", level.get("Level"));
                m.add("ApprovalRemarks", level.get("Remarks"));
                managers.add(StubServer.typed("PlanApprovalManager", m));
            }
            o.add("travelApprovalManagers", managers);
            o.add("travelAdvance", new JsonArray());
            JsonArray travellers = new JsonArray();
            for (JsonElement t : plan.getAsJsonArray("travellers")) travellers.add(travellerRow(t.getAsJsonObject(), "TravellerDetails"));
            o.add("travellerDetails", travellers);
            o.add("travelAttachment", typedAll("TravelPlanAttachmentModel", plan.getAsJsonArray("attachments")));
            return StubServer.successData("", StubServer.typed("TravelPlanApprovalModel", o));
        });

        s.on(TM + "TravelApproval/Index", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            return decide("travelPlans", call, str(model, "TravelPlanApprovalID"), num(model, "ApprovalLevelStatus"), str(model, "RejectionRemarks"),
                    "Travel plan approved", "Travel plan rejected");
        });

        s.on(TM + "ApiExpenseApproval/ApiGetExpenseApprovalDataForGrid", call ->
                StubServer.successData("", expenseGrid(call, "expenseClaims", "ApiTravelExpenseApprovalGridModel")));
        s.on(TM + "ApiNonTravelExpenseApproval/ApiGetExpenseApprovalDataForGrid", call ->
                StubServer.successData("", expenseGrid(call, "generalExpenses", "ApiNonTravelExpenseApprovalGridModel")));

        s.on(TM + "ExpenseApproval/GetExpenseDetails", call -> {
            JsonObject[] ca = approval("expenseClaims", call.str("ExpenseApprovalId"));
            if (ca == null) return StubServer.error("Expense claim not found");
            JsonObject claim = ca[0], plan = store.first("travelPlans", "TravelPlanID", num(claim, "TravelId")), o = new JsonObject();
            o.add("ExpenseId", claim.get("ExpenseId"));
            o.add("ExpenseApprovalId", ca[1].get("ApprovalId"));
            o.add("TravelId", claim.get("TravelId"));
            o.add("AssociateID", claim.get("AssociateId"));
            o.addProperty("TravelPlanCustomId", formattedPlan(plan));
            o.add("FromDate", plan.get("FromDate"));
            o.add("Todate", plan.get("ToDate"));
            o.addProperty("TravelType", "Domestic");
            o.addProperty("totalAmount", total(claim));
            o.addProperty("travellersCount", plan.getAsJsonArray("travellers").size());
            o.add("ExpenseEntry", entries(claim.getAsJsonArray("entries"), false));
            o.add("travelAdvance", new JsonArray());
            return StubServer.successData("", StubServer.typed("ExpenseApprovalModel", o));
        });
        s.on(TM + "ExpenseApproval/Index", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            return decide("expenseClaims", call, str(model, "ExpenseApprovalId"), num(model, "Status"), null,
                    "Expense claim approved", "Expense claim rejected");
        });

        s.on(TM + "NonTravelExpenseApproval/GetExpenseDetails", call -> {
            JsonObject[] ca = approval("generalExpenses", call.str("ExpenseApprovalId"));
            if (ca == null) return StubServer.error("Expense claim not found");
            JsonObject o = new JsonObject();
            o.add("ExpenseId", ca[0].get("ExpenseId"));
            o.add("ExpenseApprovalId", ca[1].get("ApprovalId"));
            o.addProperty("TotalClaimAmount", total(ca[0]));
            o.addProperty("BaseCurrencyCode", "INR");
            o.addProperty("ExpenseType", "General");
            o.add("ExpenseEntry", entries(ca[0].getAsJsonArray("entries"), false));
            return StubServer.successData("", StubServer.typed("NonTravelExpenseApprovalModel", o));
        });
        s.on(TM + "NonTravelExpenseApproval/Index", call -> {
            JsonObject model = clean(call.body.getAsJsonObject("model"));
            return decide("generalExpenses", call, str(model, "ExpenseApprovalId"), num(model, "Status"), null,
                    "Expense claim approved", "Expense claim rejected");
        });
    }

    private JsonArray expenseGrid(StubServer.Call call, String list, String type) {
        JsonArray rows = new JsonArray();
        boolean travel = list.equals("expenseClaims");
        for (JsonObject[] ca : page(waiting(list, call), call.integer("Skip", 0), call.integer("Count", 10))) {
            JsonObject claim = ca[0], a = associate(num(claim, "AssociateId")), o = new JsonObject();
            String formatted = travel ? formattedExpense(claim) : formattedGeneral(claim);
            if (!matches(call.str("search"), a.get("AssociateName").getAsString(), formatted)) continue;
            o.add("ExpenseApprovalId", ca[1].get("ApprovalId"));
            o.add("ExpenseId", claim.get("ExpenseId"));
            o.addProperty("FormattedExpenseId", formatted);
            if (travel) {
                JsonObject plan = store.first("travelPlans", "TravelPlanID", num(claim, "TravelId"));
                o.addProperty("FormattedTravelId", formattedPlan(plan));
                copy(plan, o, "FromDate", "ToDate");
            } else {
                o.add("FromDate", claim.get("AppliedOn"));
                o.add("ToDate", claim.get("AppliedOn"));
            }
            copy(a, o, "AssociateId", "AssociateName", "AssociateCode", "Photo");
            o.add("ApprovalLevel", ca[1].get("Level"));
            o.add("Status", claim.get("Status"));
            rows.add(StubServer.typed(type, o));
        }
        return rows;
    }

    /**
     * The approver's decision at the level that waits for them: 501 approves it (the whole request
     * once no level waits), 701 rejects the request. A decided level cannot be decided again.
     */
    private JsonObject decide(String list, StubServer.Call call, String approvalId, int decision, String remarks, String approved, String rejected) {
        JsonObject[] ra = approval(list, approvalId);
        if (ra == null) return StubServer.error("Request not found");
        if (num(ra[1], "Status") != PENDING || num(ra[1], "ApproverId") != num(me(call), "AssociateId")
                || ra[1] != pendingLevel(ra[0].getAsJsonArray("approvals")))
            return StubServer.error("This request is no longer waiting for your approval");
        if (decision != APPROVED && decision != REJECTED) return StubServer.error("Please approve or reject the request");
        ra[1].addProperty("Status", decision);
        ra[1].addProperty("Remarks", isEmpty(remarks) ? (decision == APPROVED ? "Approved" : "Rejected") : remarks);
        ra[1].addProperty("DecidedOn", Store.now());
        if (decision == REJECTED) setStatus(ra[0], REJECTED);
        else if (pendingLevel(ra[0].getAsJsonArray("approvals")) == null) setStatus(ra[0], APPROVED);
        if (list.equals("expenseClaims") && num(ra[0], "Status") == APPROVED)
            ra[0].addProperty("SettlementApprovalId", 8500 + num(ra[0], "ExpenseId") % 500);
        return StubServer.success(decision == APPROVED ? approved : rejected);
    }

    // ---- settlements --------------------------------------------------------------------------

    /** Approved travel claims not yet settled, for the approver of their last level. */
    private List<JsonObject> unsettled(StubServer.Call call) {
        int me = num(me(call), "AssociateId");
        return store.where("expenseClaims", claim -> num(claim, "Status") == APPROVED && num(claim, "SettlementDone") == 0 && claim.has("SettlementApprovalId")
                && num(last(claim.getAsJsonArray("approvals")), "ApproverId") == me);
    }

    private void settlements() {
        s.on(TM + "ApiSettlement/GetSettlementData", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject claim : unsettled(call)) {
                JsonObject row = settlement(claim, false);
                if (matches(call.str("search"), row.get("AssociateName").getAsString(), formattedExpense(claim))) rows.add(row);
            }
            return StubServer.successData("", rows);
        });

        s.on(TM + "Settlement/GetExpenseDetails", call -> {
            for (JsonObject claim : unsettled(call))
                if (claim.get("SettlementApprovalId").getAsString().equals(call.str("ExpenseApprovalId"))
                        && claim.get("ExpenseId").getAsString().equals(call.str("ExpenseId")))
                    return StubServer.successData("", settlement(claim, true));
            return StubServer.error("Settlement not found");
        });

        // Read directly: {"msg"} on success. "A" settles the claim, "R" sends it back.
        s.on(TM + "Settlement/SaveSettlement", call -> {
            JsonObject claim = null;
            for (JsonObject c : unsettled(call))
                if (c.get("SettlementApprovalId").getAsString().equals(call.str("ExpenseApprovalId"))) claim = c;
            if (claim == null) return StubServer.error("This settlement is no longer pending");
            JsonObject o = new JsonObject();
            if ("A".equalsIgnoreCase(call.str("Command"))) {
                int amount = 0;
                if (call.body.has("settlementDetails") && call.body.get("settlementDetails").isJsonArray())
                    for (JsonElement e : call.body.getAsJsonArray("settlementDetails")) amount += num(e.getAsJsonObject(), "FinalAmount");
                claim.addProperty("SettlementDone", 1);
                claim.addProperty("SettledAmount", amount);
                if (call.body.has("travelAdvance")) claim.add("travelAdvance", clean(call.body).get("travelAdvance"));
                claim.addProperty("SettledOn", Store.now());
                o.addProperty("msg", "Settlement approved");
            } else {
                claim.addProperty("SettlementDone", 0);
                claim.remove("SettlementApprovalId");
                claim.addProperty("SettlementRemarks", call.str("RejectionRemarks"));
                setStatus(claim, REJECTED);
                o.addProperty("msg", "Settlement rejected");
            }
            return o;
        });
    }

    private JsonObject settlement(JsonObject claim, boolean details) {
        JsonObject plan = store.first("travelPlans", "TravelPlanID", num(claim, "TravelId")), a = associate(num(claim, "AssociateId")), o = new JsonObject();
        o.add("ExpenseApprovalId", claim.get("SettlementApprovalId"));
        o.add("ExpenseId", claim.get("ExpenseId"));
        o.add("TravelId", claim.get("TravelId"));
        o.addProperty("FormattedExpenseId", formattedExpense(claim));
        o.addProperty("FormattedTravelId", formattedPlan(plan));
        o.addProperty("TravelPlanCustomId", formattedPlan(plan));
        copy(a, o, "AssociateName", "AssociateCode", "Photo");
        o.add("TravellerName", a.get("AssociateName"));
        o.add("FromDate", plan.get("FromDate"));
        o.add("ToDate", plan.get("ToDate"));
        o.add("Status", claim.get("Status"));
        o.addProperty("TravelType", "Domestic");
        o.addProperty("Domestic", true);
        o.addProperty("totalAmount", total(claim));
        if (details) {
            o.add("expenseDetails", entries(claim.getAsJsonArray("entries"), false));
            JsonArray conveyances = new JsonArray();
            for (JsonElement e : claim.getAsJsonArray("conveyances")) {
                JsonObject c = e.getAsJsonObject(), l = new JsonObject();
                copy(c, l, "Remarks", "ConveyanceName", "ExpenseDate", "FromLocation", "ToLocation", "Amount", "CurrencyCode");
                l.add("PaymentType", c.get("PaymentMode"));
                l.add("TravelId", claim.get("TravelId"));
                conveyances.add(StubServer.typed("LocalConveyance", l));
            }
            o.add("ConveyanceDetails", conveyances);
            o.add("travelAdvance", typedAll("TravelAdvance", claim.getAsJsonArray("travelAdvance")));
            JsonArray managers = new JsonArray();
            for (JsonElement e : claim.getAsJsonArray("approvals")) managers.addAll(managers(e.getAsJsonObject()));
            o.add("expenseApprovalManager", managers);
        }
        return StubServer.typed("SettlementModel", o);
    }

    private JsonObject settlementInfo(JsonObject claim, String type, String travelType) {
        JsonObject detail = new JsonObject();
        detail.addProperty("SettlentCurrency", "INR");
        detail.addProperty("CurrencyId", 70);
        detail.addProperty("CurrencyCode", "INR");
        detail.addProperty("AdvaceAmount", 0);
        detail.addProperty("SpentAmount", total(claim));
        detail.addProperty("Refunded", 0);
        int settled = claim.has("SettledAmount") ? num(claim, "SettledAmount") : total(claim);
        detail.addProperty("FinalAmount", settled);
        detail.addProperty("Exchangerate", 1);
        detail.addProperty("formattedamount", "INR " + settled);
        JsonArray details = new JsonArray();
        details.add(StubServer.typed("SettlementDetail", detail));
        JsonObject o = new JsonObject();
        o.add("SettlementDetails", details);
        o.addProperty("TravelType", travelType);
        o.addProperty("Total", settled);
        return StubServer.typed(type, o);
    }

    // ---- attachments --------------------------------------------------------------------------

    private void files() {
        StubServer.Handler upload = call -> {
            StubServer.Part file = call.file();
            if (file == null) return StubServer.error("Please choose a file to upload");
            String name = new java.io.File(file.fileName).getName();
            String saveName = "TRV_" + UUID.randomUUID().toString().substring(0, 8) + "_" + name;
            JsonObject row = new JsonObject();
            row.addProperty("SaveName", saveName);
            row.addProperty("FileName", name);
            row.addProperty("ContentType", "application/octet-stream");
            row.addProperty("Content", Base64.getEncoder().encodeToString(file.data));
            row.addProperty("UserName", call.user);
            store.add("travelFiles", row);
            JsonObject o = new JsonObject();
            o.addProperty("fileName", saveName);
            o.addProperty("SaveName", saveName);
            o.addProperty("actualfileName", name);
            o.addProperty("Size", file.data.length);
            return StubServer.successData("File uploaded", StubServer.typed("UploadedFile", o));
        };
        s.on(TM + "ApiTravelPlan/ApiAttachmentUpload", upload);
        s.on(TM + "TravelPlan/AttachmentUpload", upload);

        s.on(TM + "TravelPlan/ViewAttachment", call -> file(call.str("fileName")));
        s.on(TM + "TravelPlan/ViewInsuranceAttachment", call -> file(call.str("FileName")));
        s.on(TM + "Expense/ViewAttachment", call -> file(call.param("FileName")));
    }

    private Object file(String saveName) {
        JsonObject row = saveName == null ? null : store.first("travelFiles", "SaveName", saveName);
        if (row == null) return StubServer.Reply.json(404, StubServer.error("File not found"));
        return StubServer.Reply.file(str(row, "FileName"), str(row, "ContentType"), Base64.getDecoder().decode(str(row, "Content")));
    }

    // ---- approvals shared by plans and claims -------------------------------------------------

    /** The levels a request of this associate goes through: their manager's. */
    private JsonArray approvalsFor(JsonObject employee, String list, String idField, int base) {
        JsonArray levels = new JsonArray();
        if (employee == null || !employee.has("ManagerId")) return levels;
        int id = base + 1;
        if (list != null)
            for (JsonObject row : store.list(list))
                for (JsonElement e : row.getAsJsonArray("approvals")) id = Math.max(id, num(e.getAsJsonObject(), "ApprovalId") + 1);
        JsonObject level = new JsonObject();
        level.addProperty("ApprovalId", id);
        level.addProperty("Level", 1);
        level.addProperty("LevelName", "Reporting Manager");
        level.add("ApproverId", employee.get("ManagerId"));
        level.addProperty("Status", PENDING);
        level.addProperty("Remarks", "");
        levels.add(level);
        return levels;
    }

    private JsonArray levelsFor(JsonObject employee) {
        return approvalsFor(employee, null, null, 0);
    }

    private JsonArray managers(JsonObject level) {
        JsonArray managers = new JsonArray();
        JsonObject approver = associate(num(level, "ApproverId"));
        if (approver == null) return managers;
        JsonObject m = new JsonObject();
        m.addProperty("AssociateId", approver.get("AssociateId").getAsString());
        copy(approver, m, "AssociateName", "AssociateCode");
        m.add("LevelName", level.get("LevelName"));
        m.add("Remarks", level.get("Remarks"));
        m.addProperty("status", statusName(num(level, "Status")));
        m.addProperty("Select", true);
        managers.add(StubServer.typed("Manager", m));
        return managers;
    }

    private static JsonObject pendingLevel(JsonArray approvals) {
        for (JsonElement e : approvals)
            if (num(e.getAsJsonObject(), "Status") == PENDING) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject last(JsonArray approvals) {
        return approvals.get(approvals.size() - 1).getAsJsonObject();
    }

    /** Requests of the list whose current level waits for the caller, each with that level. */
    private List<JsonObject[]> waiting(String list, StubServer.Call call) {
        int me = num(me(call), "AssociateId");
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject row : store.list(list)) {
            JsonObject level = pendingLevel(row.getAsJsonArray("approvals"));
            if (num(row, "Status") == PENDING && level != null && num(level, "ApproverId") == me) found.add(new JsonObject[]{row, level});
        }
        return found;
    }

    /** The request and level with that approval id. */
    private JsonObject[] approval(String list, String approvalId) {
        if (approvalId == null) return null;
        for (JsonObject row : store.list(list))
            for (JsonElement e : row.getAsJsonArray("approvals"))
                if (approvalId.equals(e.getAsJsonObject().get("ApprovalId").getAsString())) return new JsonObject[]{row, e.getAsJsonObject()};
        return null;
    }

    private static <T> List<T> page(List<T> rows, int skip, int count) {
        int from = Math.min(Math.max(0, skip), rows.size());
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, count)));
    }

    private static void setStatus(JsonObject row, int status) {
        row.addProperty("Status", status);
        row.addProperty("StatusName", statusName(status));
    }

    private static String statusName(int status) {
        switch (status) {
            case PENDING: return "Pending";
            case APPROVED: return "Approved";
            case REJECTED: return "Rejected";
            case DRAFT: return "Draft";
            case CANCELLED: return "Plan Cancelled";
            default: return "";
        }
    }

    // ---- small helpers ------------------------------------------------------------------------

    private JsonObject me(StubServer.Call call) {
        return store.first("associates", "UserName", call.user);
    }

    private JsonObject associate(int id) {
        return store.first("associates", "AssociateId", id);
    }

    /** Rows of the list that belong to the caller. */
    private List<JsonObject> mine(String list, StubServer.Call call) {
        int me = num(me(call), "AssociateId");
        return store.where(list, row -> num(row, "AssociateId") == me);
    }

    /** The caller's own request, or one that waits or waited for them. */
    private boolean visible(JsonObject row, StubServer.Call call) {
        int me = num(me(call), "AssociateId");
        if (num(row, "AssociateId") == me) return true;
        for (JsonElement e : row.getAsJsonArray("approvals"))
            if (num(e.getAsJsonObject(), "ApproverId") == me) return true;
        return false;
    }

    private static JsonObject traveller(JsonObject associate) {
        JsonObject t = new JsonObject();
        t.add("AssociateId", associate.get("AssociateId"));
        t.add("AssociateCode", associate.get("AssociateCode"));
        t.add("TravellerName", associate.get("AssociateName"));
        t.addProperty("IsLead", true);
        return t;
    }

    private JsonObject travellerRow(JsonObject t, String type) {
        JsonObject o = new JsonObject();
        copy(t, o, "AssociateId", "AssociateCode", "TravellerName", "IsLead");
        o.add("AssociateName", t.get("TravellerName"));
        o.addProperty("TravellersDetailId", String.valueOf(num(t, "AssociateId")));
        o.addProperty("editable", false);
        o.addProperty("ShowDelete", false);
        o.addProperty("InsuranceApplicable", false);
        return StubServer.typed(type, o);
    }

    private int nextLegId() {
        int id = 5001;
        for (JsonObject plan : store.list("travelPlans"))
            for (JsonElement e : plan.getAsJsonArray("details")) id = Math.max(id, num(e.getAsJsonObject(), "TravelDetailsId") + 1);
        return id;
    }

    private static int total(JsonObject claim) {
        int total = 0;
        for (JsonElement e : claim.getAsJsonArray("entries")) total += num(e.getAsJsonObject(), "ClaimAmount");
        if (claim.has("conveyances"))
            for (JsonElement e : claim.getAsJsonArray("conveyances")) total += num(e.getAsJsonObject(), "Amount");
        return total;
    }

    private static String formattedPlan(JsonObject plan) {
        return plan == null ? "" : "TRV-" + plan.get("TravelPlanID").getAsString();
    }

    private static String formattedExpense(JsonObject claim) {
        return "EXP-" + claim.get("ExpenseId").getAsString();
    }

    private static String formattedGeneral(JsonObject claim) {
        return "GEN-" + claim.get("ExpenseId").getAsString();
    }

    private JsonArray filter(String list, String field, String query) {
        return array(store.where(list, row -> matches(query, str(row, field))));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row.deepCopy());
        return a;
    }

    private static JsonArray typedAll(String type, JsonArray rows) {
        JsonArray a = new JsonArray();
        if (rows != null)
            for (JsonElement e : rows) a.add(StubServer.typed(type, e.getAsJsonObject()));
        return a;
    }

    private static JsonArray names(JsonObject model, String field) {
        return model.has(field) && model.get(field).isJsonArray() ? model.getAsJsonArray(field) : new JsonArray();
    }

    /** A copy of what the app posted without the "$TYPE" names JsonBuilder writes. */
    private static JsonObject clean(JsonObject posted) {
        JsonObject o = new JsonObject();
        if (posted == null) return o;
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            if (e.getKey().equals("$TYPE")) continue;
            JsonElement v = e.getValue();
            if (v.isJsonObject()) v = clean(v.getAsJsonObject());
            else if (v.isJsonArray()) {
                JsonArray a = new JsonArray();
                for (JsonElement item : v.getAsJsonArray()) a.add(item.isJsonObject() ? clean(item.getAsJsonObject()) : item);
                v = a;
            }
            o.add(e.getKey(), v);
        }
        return o;
    }

    /** True when the query is empty or one of the texts contains it, ignoring case. */
    private static boolean matches(String query, String... texts) {
        if (query == null || query.trim().isEmpty()) return true;
        for (String text : texts)
            if (text != null && text.toLowerCase().contains(query.trim().toLowerCase())) return true;
        return false;
    }

    /** The yyyy-MM-dd part of a date the app sent or the server holds. */
    private static String day(String date) {
        return date == null ? "" : date.length() >= 10 ? date.substring(0, 10) : date;
    }

    private static long daysBetween(String from, String to) {
        try {
            return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(day(from)), java.time.LocalDate.parse(day(to)));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
