/*
 * Callbacks that each take the HrEventData item acted on, one for viewing its form, cancelling,
 * deleting and checking pending status.
 */
package com.crystal.wallethr.HREventEntry;

public interface HrEventClickListner {
    void onViewForm(HrEventData item);
    void onCancelRequest(HrEventData item);
    void onDeleteRequest(HrEventData item);
    void onPendingStatus(HrEventData item);
}
