/*
 * Callback that receives, tagged by request id, either a string result or error text with a status
 * code.
 */
package com.crystal.wallethr.timeattendance.fields;

public interface IDropDownRequestListener {
	void onSuccess(int requestId, String result);
	void onError(int requestId, String error, int statusCode);
}
