/*
 * Pairs six day-summary kinds with integer keys 0 to 5 and display labels, and getSummaryEnumType
 * turns a key back into its kind.
 */
package com.crystal.wallethr.olms.beans;

public enum SummaryEnum {
    ABSENT(0, "Absent"),
    HOLIDAY(1, "Holiday"),
    WEEK_OFF(2, "Week off"),
    PRESENT(3, "Present"),
    LEAVE(4, "Leave"),
    UNSWIPE(5,"Unswipe");

    int key;
    String value;

    SummaryEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans the constants linearly by key; any key outside 0 to 5, such as 7, yields ABSENT rather
     * than null.
     */
    public static SummaryEnum getSummaryEnumType(int value){
        for(SummaryEnum summaryEnum : SummaryEnum.values()){
            if(summaryEnum.getKey()==value){
                return summaryEnum;
            }
        }
        return ABSENT;
    }



    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
