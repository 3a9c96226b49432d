/*
 * Callback for a single time log result, or an error message.
 */
package com.crystal.wallethr.olms.services;

import com.crystal.wallethr.olms.beans.ITimeLog;

public interface SubTimeLogListener {
    void onSuccess(ITimeLog timeLog);
    void  onError(String message);
}
