/*
 * Callback through which a fragment gets a successful reply's method, code and data.
 */
package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

public interface URLConnectionListener {
	void processFinish(String methodName, int status, String message);
}
