/*
 * Holds one travel configuration record. Gson fills its switches for plan kinds, bookings,
 * advances, GST and deviations, its day-count limits, and its chart and location attributes. The
 * project's db annotations mark the fields that identify the row: SettingId and CompanyId carry
 * @FieldName, SettingId is tagged as the sub id, and the private _id is tagged as the id. Every
 * flag and count is boxed, so a key missing from the JSON leaves that field null rather than false
 * or zero.
 */
package com.crystal.wallethr.travel.beans;

import com.crystal.wallethr.core.db.annotations.FieldName;
import com.crystal.wallethr.core.db.annotations.IsID;
import com.crystal.wallethr.core.db.annotations.IsSubID;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class TravelPlanSetting {
    public static final String $TYPE = "ApiTravelPlanSettingModel";

    /**
     * Gson reads this UUID with UUID.fromString, so a malformed string makes parsing fail instead
     * of giving null, while an absent key leaves it null.
     */
    @FieldName("SettingId")
    @IsSubID
    @SerializedName("SettingId")
    public UUID SettingId;

    @IsID
    private int _id;

    /**
     * Test these Boolean switches with Boolean.TRUE.equals(...) or a null check first, because if
     * (setting.TravelPlanApplicable) throws NullPointerException when the key was omitted.
     */
    @SerializedName("TravelPlanApplicable")
    public Boolean TravelPlanApplicable;

    @SerializedName("NonTravelApplicable")
    public Boolean NonTravelApplicable;

    @SerializedName("ForeignTravelApplicable")
    public Boolean ForeignTravelApplicable;

    @SerializedName("MultiDateEntryApplicable")
    public Boolean MultiDateEntryApplicable;

    @SerializedName("PerdiemApplicable")
    public Boolean PerdiemApplicable;

    @SerializedName("KitAllowanceApplicable")
    public Boolean KitAllowanceApplicable;

    @SerializedName("TravelExtensionApplicable")
    public Boolean TravelExtensionApplicable;

    @SerializedName("TravelAgentRequired")
    public Boolean TravelAgentRequired;

    @SerializedName("SelfTicketBookingApplicable")
    public Boolean SelfTicketBookingApplicable;

    @SerializedName("SelfHotelBookingApplicable")
    public Boolean SelfHotelBookingApplicable;

    @SerializedName("AnticipatedExpensesApplicable")
    public Boolean AnticipatedExpensesApplicable;

    @SerializedName("AdvanceAmountEditableOnApproval")
    public Boolean AdvanceAmountEditableOnApproval;

    @SerializedName("CreditCardApplicable")
    public Boolean CreditCardApplicable;

    @SerializedName("CurrencyCardApplicable")
    public Boolean CurrencyCardApplicable;

    /**
     * The chart settings are plain strings, including the from and to months, so no range or
     * ordering of months is checked here.
     */
    @SerializedName("ChartType")
    public String ChartType;

    @SerializedName("ChartAttribute")
    public String ChartAttribute;

    @SerializedName("ChartFromMonth")
    public String ChartFromMonth;

    @SerializedName("ChartToMonth")
    public String ChartToMonth;

    @SerializedName("SeperateInternationalPlanWorkFlowApplicable")
    public Boolean SeperateInternationalPlanWorkFlowApplicable;

    @SerializedName("SeperateInternationalClaimWorkFlowApplicable")
    public Boolean SeperateInternationalClaimWorkFlowApplicable;

    @SerializedName("InsuranceRequiredInInternationalPlan")
    public Boolean InsuranceRequiredInInternationalPlan;

    @SerializedName("AdvanceLimitRequired")
    public Boolean AdvanceLimitRequired;

    @SerializedName("AdvanceLimitBasedOnPerDays")
    public Boolean AdvanceLimitBasedOnPerDays;

    /**
     * These three counts are boxed Integers, and null is different from 0: adding
     * TravelPastDateCount to a day offset while it is null throws on unboxing.
     */
    @SerializedName("TravelPastDateCount")
    public Integer TravelPastDateCount;

    @SerializedName("TravelFromDateCount")
    public Integer TravelFromDateCount;

    @SerializedName("TravelToDateCount")
    public Integer TravelToDateCount;

    @SerializedName("BaseCountryId")
    public Integer BaseCountryId;

    @SerializedName("BaseCurrencyCode")
    public String BaseCurrencyCode;

    @SerializedName("TravelLocationAttribute")
    public Integer TravelLocationAttribute;

    @SerializedName("LocationApplicable")
    public Boolean LocationApplicable;

    @SerializedName("PlanDetailsAttributeId")
    public Integer PlanDetailsAttributeId;

    @SerializedName("PlanDetailsAttributeName")
    public String PlanDetailsAttributeName;

    @SerializedName("LocalConveyanceLocationRequired")
    public Boolean LocalConveyanceLocationRequired;

    @SerializedName("NoOfPlanWithoutSettlement")
    public Integer NoOfPlanWithoutSettlement;

    @SerializedName("CompanyId")
    @FieldName("CompanyId")
    public Integer CompanyId;

    @SerializedName("ReturnToBaseLocation")
    public Boolean ReturnToBaseLocation;

    @SerializedName("SeperateNonTravelWorkFlowApplicable")
    public Boolean SeperateNonTravelWorkFlowApplicable;

    @SerializedName("GSTApplicable")
    public Boolean GSTApplicable;

    /**
     * Unlike GSTApplicable, this is an Integer rather than a Boolean, so it holds a number instead
     * of a true or false value.
     */
    @SerializedName("GSTCalculateTaxAmountRequired")
    public Integer GSTCalculateTaxAmountRequired;

    @SerializedName("CompanyTicketBookingApplicable")
    public Boolean CompanyTicketBookingApplicable;

    @SerializedName("CompanyHotelBookingApplicable")
    public Boolean CompanyHotelBookingApplicable;

    @SerializedName("GuestHouseBookingApplicable")
    public Boolean GuestHouseBookingApplicable;

    @SerializedName("ExpenseRemainderMailApplicable")
    public Boolean ExpenseRemainderMailApplicable;

    @SerializedName("CanAdvanceLimitBeDeviated")
    public Boolean CanAdvanceLimitBeDeviated;

    @SerializedName("CanModeOfTravelBeDeviated")
    public Boolean CanModeOfTravelBeDeviated;

    @SerializedName("ClaimAmountCanBeDeviated")
    public Boolean ClaimAmountCanBeDeviated;
}
