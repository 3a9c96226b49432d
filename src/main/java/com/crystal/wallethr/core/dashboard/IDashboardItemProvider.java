package com.crystal.wallethr.core.dashboard;

import java.util.List;

/**
 * Supplies the dashboard cards of one kind, read from the local database.
 */
public interface IDashboardItemProvider {

    /**
     * Cards to show, in display order. Implementations return an empty list, never null.
     */
    List<AbstractDashboardCard> getDataFromDB();
}
