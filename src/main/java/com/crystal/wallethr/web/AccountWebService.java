/*
 * Sends named calls to the Account service. Each public method packs its arguments into a
 * JSONObject, or uses an EmptyJson body when it has none. It wraps that in a JsonRequestContent
 * and hands it to the inherited callMethod with a method-name constant, the integer 1, a false
 * flag and the caller's RequestCompletedListener. getServiceName supplies the service name the
 * base class asks for. None of these methods return anything, so results arrive only through the
 * callback.
 */
package com.crystal.wallethr.web;

import android.content.Context;

import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.EmptyJson;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class AccountWebService extends BaseWebService {
	public static final String METHOD_LOGIN = "Login";
	public static final String METHOD_VERSION = "Version";
	public static final String METHOD_CHANGE_PASSWORD = "ChangePassword";
	public static final String METHOD_GET_COMPANIES = "GetCompanies";
	private static final String TAG = AccountWebService.class.getSimpleName();

	public AccountWebService(Context context) {
		// Uses the shared LoginService instance; the second constructor lets a caller supply its
		// own.
		super(context, LoginService.getInstance());
	}

	public AccountWebService(Context context, LoginService loginService) {
		super(context, loginService);
	}

	public static final String SERVICE_NAME = "Account";

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	public void Login(int companyId, String username, String password, String packageName, String versionName,
			int versionCode, String imei, boolean fromMobile, RequestCompletedListener callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CompanyId", companyId);
			jsonObject.put("Username", username);
			jsonObject.put("Password", password);
			jsonObject.put("packageName", packageName);
			jsonObject.put("versionCode", versionCode);
			jsonObject.put("versionName", versionName);
			jsonObject.put("Password", password);
			jsonObject.put("IMEI", imei);
			jsonObject.put("From", "Wallet HR(Mobile)");
			// The fromMobile argument is sent under the key AutoLogin, not under a key of its own
			// name.
			jsonObject.put("AutoLogin", fromMobile);

		} catch (Exception e) {
			// A failed put is only logged; the request below still goes out with the fields set so
			// far.
			CrystalLog.e(TAG, "Login(): ", e);
		}
		this.callMethod(METHOD_LOGIN, 1, new JsonRequestContent(jsonObject), false, callback);
	}


	public void ChangePassword(String oldPassword, String newPassword, String confirmPassword,
							   RequestCompletedListener callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("OldPassword", oldPassword);
			jsonObject.put("NewPassword", newPassword);
			jsonObject.put("ConfirmPassword", confirmPassword);
		} catch (Exception e) {
			CrystalLog.e(TAG, "ChangePassword(): ", e);
		}
		this.callMethod(METHOD_CHANGE_PASSWORD, 1, new JsonRequestContent(jsonObject), false, callback);
	}

	public void Version(RequestCompletedListener callback) {

		// Version and GetCompanies take no arguments, so they send an EmptyJson body.
		JsonRequestContent requestContent = new JsonRequestContent(new EmptyJson());
		this.callMethod(METHOD_VERSION, 1, requestContent, false, callback);
	}

	public void GetCompanies(RequestCompletedListener callback) {

		JsonRequestContent requestContent = new JsonRequestContent(new EmptyJson());
		this.callMethod(METHOD_GET_COMPANIES, 1, requestContent, false, callback);
	}
}
