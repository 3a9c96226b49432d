/*
 * Opens one associate's stored document from the CoreHR AssociateMaster service through its
 * OpenDocument method. The single request method sends the associate code and file name as JSON
 * and passes the caller's listener to callMethod.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDocumentWebService extends ModuleWebService {
	public static final String MODULE_NAME = "CoreHR";
	public static final String SERVICE_NAME = "AssociateMaster";
	/**
	 * Public, like this class's module and service names, so other code can refer to them.
	 */
	public static final String METHOD_DOWNLOAD_DOCUMENT = "OpenDocument";

	public ProfileDocumentWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public ProfileDocumentWebService(Context context, LoginService loginService) {
		super(context, loginService);
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	/**
	 * Both arguments go out as given, e.g. {"AssociateCode":"A1","FileName":"cv.pdf"}; a null
	 * argument leaves its key out of the body.
	 */
	public void getDocument(String associateCode, String fileName, RequestCompletedListener listener) {
		JSONObject json = new JSONObject();

		try {
			json.put("AssociateCode", associateCode);
			json.put("FileName", fileName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Passes 1 as the second argument, unlike the EIP download services in this package, which
		// pass 0.
		callMethod(METHOD_DOWNLOAD_DOCUMENT, 1,
				new JsonRequestContent(json), true, listener);
	}
}
