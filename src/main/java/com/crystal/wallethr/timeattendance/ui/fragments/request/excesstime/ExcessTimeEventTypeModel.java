/*
 * Plain data holder for one excess-time event type, with getters and setters and no logic of its
 * own. It holds ids linking it to an event type, an overtime entry and a transfer configuration;
 * minute totals (used, total, balance, available); limits kept as text; and permission flags. It
 * also holds an optional list of `DropDown` entries. Because the fields are package-private, code
 * in the same package can read them without the accessors.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request.excesstime;

import java.util.List;
import java.util.UUID;

public class ExcessTimeEventTypeModel {

    /**
     * The `Boolean` fields below stay null until set; a caller that unboxes one in a condition,
     * such as `if (model.getCanAdd())`, throws a `NullPointerException` when it is null.
     */
    UUID id;
    UUID eventTypeId;
    UUID overTimeId;
    String typeName;
    Boolean isEventType;
    Boolean isHourly;
    String text;
    /**
     * `maxDays` and `maxMins` are stored as `String`, so a caller must parse them before comparing
     * them with the `int` minute fields.
     */
    String maxDays;
    /**
     * The four minute counters are primitive `int`s and default to 0 when never set, unlike the
     * wrapper fields above.
     */
    int usedmin;
    int TotalMin;
    int BalanceMin;
    int AvailableMins;
    String maxMins;
    Boolean canAdd;
    Boolean canCancel;
    String shortName;
    Boolean isApplicable;
    UUID excessTimeTransferConfigId;
    Boolean canDelete;
    UUID typeId;
    /**
     * A `double`, so fractional day counts can be held; it defaults to 0.0.
     */
    double Days;
    /**
     * Null until `setDropDown` is called; the getter returns the stored list itself.
     */
    List<DropDown> dropDown;

    public int getUsedmin() {
        return usedmin;
    }

    public void setUsedmin(int usedmin) {
        this.usedmin = usedmin;
    }

    public double getDays() {
        return Days;
    }

    public void setDays(double days) {
        Days = days;
    }

    public List<DropDown> getDropDown() {
        return dropDown;
    }

    public void setDropDown(List<DropDown> dropDown) {
        this.dropDown = dropDown;
    }

    public int getTotalMin() {
        return TotalMin;
    }

    public void setTotalMin(int totalMin) {
        TotalMin = totalMin;
    }

    public int getBalanceMin() {
        return BalanceMin;
    }

    public void setBalanceMin(int balanceMin) {
        BalanceMin = balanceMin;
    }

    public int getAvailableMins() {
        return AvailableMins;
    }

    public void setAvailableMins(int availableMins) {
        AvailableMins = availableMins;
    }

    public UUID getId() {
        return id;
    }

    public UUID getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(UUID eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getOverTimeId() {
        return overTimeId;
    }

    public void setOverTimeId(UUID overTimeId) {
        this.overTimeId = overTimeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the `isEventType` flag; the getter name drops the "is" prefix.
     */
    public Boolean getEventType() {
        return isEventType;
    }

    public void setEventType(Boolean eventType) {
        isEventType = eventType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the `isHourly` flag, which may be null.
     */
    public Boolean getHourly() {
        return isHourly;
    }

    public void setHourly(Boolean hourly) {
        isHourly = hourly;
    }

    public UUID getTypeId() {
        return typeId;
    }

    public void setTypeId(UUID typeId) {
        this.typeId = typeId;
    }

    public Boolean getCanAdd() {
        return canAdd;
    }

    public void setCanAdd(Boolean canAdd) {
        this.canAdd = canAdd;
    }

    public Boolean getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(Boolean canCancel) {
        this.canCancel = canCancel;
    }

    public Boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(Boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(String maxDays) {
        this.maxDays = maxDays;
    }

    public String getMaxMins() {
        return maxMins;
    }

    public void setMaxMins(String maxMins) {
        this.maxMins = maxMins;
    }

    /**
     * Returns the `isApplicable` flag, which may be null.
     */
    public Boolean getApplicable() {
        return isApplicable;
    }

    public void setApplicable(Boolean applicable) {
        isApplicable = applicable;
    }

    public UUID getExcessTimeTransferConfigId() {
        return excessTimeTransferConfigId;
    }

    public void setExcessTimeTransferConfigId(UUID excessTimeTransferConfigId) {
        this.excessTimeTransferConfigId = excessTimeTransferConfigId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Static nested holder for a single piece of text, used as the element type of `dropDown`; it
     * is package-private, so it is visible only within this package.
     */
    static class DropDown {
        String SpinnerList;

        public String getSpinnerList() {
            return SpinnerList;
        }

        public void setSpinnerList(String spinnerList) {
            SpinnerList = spinnerList;
        }
    }

}
