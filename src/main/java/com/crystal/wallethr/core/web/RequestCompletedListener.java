/*
 * Callback that receives a request's id, status code, parsed response and headers.
 */
package com.crystal.wallethr.core.web;

import org.apache.http.Header;

public interface RequestCompletedListener {	
	public void onRequestCompleted(int requestId, int status, Object response,Header[] headers);
}
