/*
 * List that also acts as a WebServiceObject and carries an optional SaveName string alongside its
 * elements.
 */
package com.crystal.wallethr.core.web;

import java.util.ArrayList;

public class WebServiceArray<T> extends ArrayList<T>
		implements WebServiceObject {

	private static final long serialVersionUID = 7211796380691410645L;

	String SaveName;

	public String getSaveName() {
		return SaveName;
	}

	public void setSaveName(String saveName) {
		SaveName = saveName;
	}

}
