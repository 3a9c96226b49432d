/*
 * A callback pair that reports either a file path on success or a message on failure.
 */
package com.crystal.wallethr.beans;

public interface IDynamicInstallation {

    public void onSuccess(String filePath);

    public void onFailed(String message);
}
