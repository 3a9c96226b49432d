/*
 * Runnable base class whose subclasses parse JSON from strings or streams through a JsonParser
 * created for each runner instance.
 */
package com.crystal.wallethr.core.web;

import java.io.IOException;
import java.io.InputStream;

public abstract class WebServiceRunner implements Runnable {

	public JsonParser jsonParser;

	public WebServiceRunner() {
		this.jsonParser = new JsonParser();
	}

	public Object getObject(String jsonString) throws IOException {
		return jsonParser.getObject(jsonString);
	}

	public Object getObject(InputStream jsonStream) throws IOException {
		return jsonParser.getObject(jsonStream);
	}

}
