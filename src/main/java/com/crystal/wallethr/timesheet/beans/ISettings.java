/*
 * Read-only view shared by ApiSettings and ApiTSSettings over their three settings strings.
 */
package com.crystal.wallethr.timesheet.beans;

public interface ISettings {
    public String getSettingsId();
    public String getCompanyId();
    public String getEntryType();
}
