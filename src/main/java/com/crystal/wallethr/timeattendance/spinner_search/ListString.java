package com.crystal.wallethr.timeattendance.spinner_search;

import com.crystal.wallethr.core.util.StringUtil;

/**
 * One item of a SearchableSpinner: its index in the caller's own list, the text shown and
 * searched, and either a value or, for a travel, the associate and the travel dates shown under
 * the text.
 */
public class ListString {
    public final int id;
    public final String name;
    public final String value;
    public final String associateName;
    public final String associateCode;
    public final String fromDate;
    public final String toDate;

    public ListString(int id, String name, String value) {
        this(id, name, value, null, null, null, null);
    }

    public ListString(int id, String name, String associateName, String associateCode, String fromDate, String toDate) {
        this(id, name, null, associateName, associateCode, fromDate, toDate);
    }

    private ListString(int id, String name, String value, String associateName, String associateCode,
                       String fromDate, String toDate) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.associateName = associateName;
        this.associateCode = associateCode;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    /**
     * "Name (Code)  from - to" for a travel, with the missing parts left out; null when there is
     * nothing to add.
     */
    public String getDetails() {
        StringBuilder details = new StringBuilder();
        if (!StringUtil.isNullOrEmpty(associateName)) {
            details.append(associateName);
            if (!StringUtil.isNullOrEmpty(associateCode)) {
                details.append(" (").append(associateCode).append(")");
            }
        }
        if (fromDate != null && toDate != null) {
            if (details.length() > 0) {
                details.append("  ");
            }
            details.append(fromDate).append(" - ").append(toDate);
        }
        return details.length() == 0 ? null : details.toString();
    }

    /**
     * True when the text or the details contain the query, ignoring case.
     */
    public boolean matches(String query) {
        String q = query.trim().toLowerCase();
        String details = getDetails();
        return q.isEmpty() || (name != null && name.toLowerCase().contains(q))
                || (details != null && details.toLowerCase().contains(q));
    }

    @Override
    public String toString() {
        return name;
    }
}
