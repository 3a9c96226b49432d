/*
 * Carries the inputs for processing excess-time entries: associate, company, event and overtime
 * ids, transfer and type setting ids, a Days text, an optional Mins value and a list of Item rows.
 * Each Item holds its own days text, date text, hour value and excess-time id. Every accessor
 * stores or returns its field unchanged, so validation and type conversion stay with callers.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime;

import java.util.List;

public class ProcessExcessTimeEntriesModel {
    private String EventTypeId;
    private String AssociateId;
    /**
     * CompanyId is an int here but a String in ExcessTimeRequestSubmitModel, so values moved
     * between the two models must be converted.
     */
    private int CompanyId;
    private String OverTimeId;
    private List<Item> Items;
    /**
     * Days is text at both the top level and in each Item; the two are set separately and nothing
     * here sums or compares them.
     */
    private String Days;
    /**
     * Mins is a boxed Integer, so it can be null to mean no value; unboxing a null getMins() into
     * an int throws NullPointerException.
     */
    private Integer Mins;
    private String ExcessTimeTransferConfigSettingId;
    private String OverTimeTypeSettingId;

    public String getEventTypeId() {
        return EventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        EventTypeId = eventTypeId;
    }

    public String getOverTimeId() {
        return OverTimeId;
    }

    public void setOverTimeId(String overTimeId) {
        OverTimeId = overTimeId;
    }

    public List<Item> getItems() {
        return Items;
    }

    public void setItems(List<Item> items) {
        Items = items;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public Integer getMins() {
        return Mins;
    }

    public void setMins(Integer mins) {
        Mins = mins;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getAssociateId() {
        return AssociateId;
    }

    public void setAssociateId(String associateId) {
        AssociateId = associateId;
    }

    public String getExcessTimeTransferConfigSettingId() {
        return ExcessTimeTransferConfigSettingId;
    }

    public void setExcessTimeTransferConfigSettingId(String excessTimeTransferConfigSettingId) {
        ExcessTimeTransferConfigSettingId = excessTimeTransferConfigSettingId;
    }

    public String getOverTimeTypeSettingId() {
        return OverTimeTypeSettingId;
    }

    public void setOverTimeTypeSettingId(String overTimeTypeSettingId) {
        OverTimeTypeSettingId = overTimeTypeSettingId;
    }

    public static class Item {
        private String Days;
        private int AvailableHours;
        private String ExcessTimeId;

        public String getExcessTimeId() {
            return ExcessTimeId;
        }

        public void setExcessTimeId(String excessTimeId) {
            ExcessTimeId = excessTimeId;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        /**
         * Date is declared after its accessors but is still an ordinary field; it stays null until
         * setDate runs.
         */
        private String Date;

        public int getAvailableHours() {
            return AvailableHours;
        }

        public void setAvailableHours(int availableHours) {
            AvailableHours = availableHours;
        }

        public String getDays() {
            return Days;
        }

        public void setDays(String days) {
            Days = days;
        }
    }
}
