/*
 * Maps short request status keys from stored or received data to constants that carry a display
 * label and two flags. getLeaveStatus looks up a constant by key, ignoring case, and falls back to
 * UNKNOWN, so callers can compare its result with == against constants such as PENDING.
 */
package com.crystal.wallethr.olms.beans;

public enum RequestStatusEnum {
    UNKNOWN("", "", false, false),
    PENDING("P", "Pending", true, false),
    APPROVED("A", "Approved", false, true),
    FORWARDED("F", "Forwarded", true, false),

    REJECTED("R", "Rejected", false, false),
    APPROVED_CANCELLED("AC", "Requested Cancelled", true, true),
    TIMEOFFICE_UPDATED("TU", "Timeoffice Updated", false, true),
    TIMEOFFICE_DELETED("TC", "Timeoffice Deleted", false, false),
    VALIDATION_UPDATED("VU", "Validation Updated", false, true),
    VALIDATION_DELETED("VC", "Validation Deleted", false, false),
    REGULARIZATION_UPDATED("DU", "Regularization Updated", false, true),
    REGULARIZATION_DELETED("DC", "Regularization Deleted", false, false),

    CANCELLED("C", "Cancelled", false, false);
    /**
     * toString() returns this label, so printing a constant gives text such as "Requested
     * Cancelled" rather than its name; use name() where the constant name is needed.
     */
    private String toString;
    /**
     * True only for PENDING, FORWARDED and APPROVED_CANCELLED.
     */
    private boolean intermediate;
    /**
     * True only for APPROVED, APPROVED_CANCELLED and the three *_UPDATED constants.
     */
    private boolean approved;
    private String key;
    private int status;

    RequestStatusEnum(String key, String toString, boolean intermediate, boolean approved) {
        this.key = key;
        this.toString = toString;
        this.intermediate = intermediate;
        this.approved = approved;
    }

    RequestStatusEnum(int status, String toString, boolean intermediate, boolean approved) {
        this.status = status;
        this.toString = toString;
        this.intermediate = intermediate;
        this.approved = approved;
    }

    public int getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }

    public String getToString() {
        return toString;
    }

    @Override
    public String toString() {
        return toString;
    }

    public boolean isIntermediate() {
        return intermediate;
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Scans the constants in declaration order and returns the first match. For example, "ac"
     * gives APPROVED_CANCELLED, and a null status matches no key and gives UNKNOWN.
     */
    public static RequestStatusEnum getLeaveStatus(String status) {
        for (RequestStatusEnum requestStatus : RequestStatusEnum.values()) {
            if (requestStatus.getKey().equalsIgnoreCase(status)) {
                return requestStatus;
            }
        }
        return UNKNOWN;
    }
}
