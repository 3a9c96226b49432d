package com.crystal.wallethr.core.dashboard;

import java.util.List;

/**
 * Builds the providers of one dashboard. DashboardService loads a factory by class name through
 * reflection, so an implementation needs a public constructor taking a single Context.
 */
public interface IDashboardProviderFactory {

    /**
     * Providers in the order their cards are collected.
     */
    List<IDashboardItemProvider> getProviders();
}
