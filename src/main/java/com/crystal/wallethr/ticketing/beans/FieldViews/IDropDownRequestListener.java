/*
 * Callback pair for a drop-down request, keyed by a local request id.
 */
package com.crystal.wallethr.ticketing.beans.FieldViews;

public interface IDropDownRequestListener {

    void onSuccess(int localRequestId, String query);

    void onError(int localRequestId, String errorMessage, int statusCode);
}
