package com.crystal.wallethr.travel.beans;

/**
 * One row of the travel entry bottom-sheet lists (ticket booking, stay, travel attribute). The
 * view type tells TravelEntryDropdownAdapter which pick callback a tap goes to.
 */
public class BottomSheetData {
    private final String id;
    private final String name;
    private final String viewType;

    public BottomSheetData(String id, String name, String viewType) {
        this.id = id;
        this.name = name;
        this.viewType = viewType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getViewType() {
        return viewType;
    }
}
