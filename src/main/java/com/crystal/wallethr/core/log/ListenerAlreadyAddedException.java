/*
 * Checked exception that Logger.addListener throws when a listener with the same log ID is already
 * registered; every constructor just forwards to Exception.
 */
package com.crystal.wallethr.core.log;

public class ListenerAlreadyAddedException extends Exception {

	private static final long serialVersionUID = 2676393984652846738L;

	public ListenerAlreadyAddedException() {
		super();
	}

	public ListenerAlreadyAddedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ListenerAlreadyAddedException(String detailMessage) {
		super(detailMessage);
	}

	public ListenerAlreadyAddedException(Throwable throwable) {
		super(throwable);
	}
}
