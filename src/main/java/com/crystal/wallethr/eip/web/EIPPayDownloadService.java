/*
 * Downloads pay documents from the EIP Pay service, either a payslip through the Payslip method or
 * a tax sheet through TaxSheet. Both methods send the same one-field body {"id": id} with 0 and
 * true and differ only in the method name, so the same id string can be sent to either.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class EIPPayDownloadService extends ModuleWebService {

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "Pay";
	
	/**
	 * The two method names; the choice between them is the only thing that separates the two
	 * downloads.
	 */
	public static final String METHOD_DOWNLOAD_PAYSLIP = "Payslip";
	public static final String METHOD_DOWNLOAD_TAXSHEET = "TaxSheet";
	
	public EIPPayDownloadService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPPayDownloadService(Context context,
			LoginService loginService) {
		super(context, loginService);
	}
	
	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	/**
	 * The id is passed as a string unchanged, e.g. "P17" becomes {"id":"P17"}; a null id leaves
	 * the body as {}, since org.json drops null values.
	 */
	public void DownloadPaySlip(String id, RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();
		 try {
		 json.put("id", id);
		
		 } catch (Exception e) {
		 }

		callMethod(METHOD_DOWNLOAD_PAYSLIP, 0, new JsonRequestContent(json), true,
				requestCompletedListener);
		
	}
	
	/**
	 * Same body and arguments as DownloadPaySlip; only the method name changes.
	 */
	public void DownloadTaxSheet(String id, RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();
		 try {
		 json.put("id", id);
		
		 } catch (Exception e) {
		 }

		callMethod(METHOD_DOWNLOAD_TAXSHEET, 0, new JsonRequestContent(json), true,
				requestCompletedListener);
		
	}

}
