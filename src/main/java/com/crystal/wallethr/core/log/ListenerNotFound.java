/*
 * Thrown by Logger lookups when no matching listener is registered.
 */
package com.crystal.wallethr.core.log;

public class ListenerNotFound extends Exception {

	
	private static final long serialVersionUID = 5730005528292598099L;
	
	public ListenerNotFound(String detailMessage){
		super(detailMessage);
	}

}
