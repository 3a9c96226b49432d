/*
 * Sends a greeting for a colleague's event to the EIP service's SendWish method. SendWish picks a
 * default subject from the wish type, builds a body holding a nested model object plus id, date
 * and action fields, and passes it to callMethod with 1 and true. No state is kept between calls,
 * and the caller's listener is handed straight on.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import java.util.Date;

import org.json.JSONObject;

public class SendWishesWebService extends ModuleWebService {

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "EIP";

	/**
	 * Wish type codes 1 to 5 recognised by SendWish; any other value is still sent, but with an
	 * empty default subject.
	 */
	public static final int BIRTHDAY_WISH_TYPE = 1;
	public static final int NEW_JOINEE_WISH_TYPE = 2;
	public static final int PROMOTION_WISH_TYPE = 3;
	public static final int SERVICE_ANNIVERSARY_WISH_TYPE = 4;
	public static final int WEDDING_ANNIVERSARY_WISH_TYPE = 5;

	public static final String METHOD_SYNC = "SendWish";

	public SendWishesWebService(Context context) {

		super(context, LoginService.getInstance());
	}

	public SendWishesWebService(Context context, LoginService loginService) {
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
	 * The wish type only decides the default subject; it is not itself put into the request body.
	 */
	public void SendWish(int wishType, String wishSubject,
			String associateCode, String wishMessage, int to, String action,
			RequestCompletedListener requestCompletedListener) {



		JSONObject json = new JSONObject();

		try {
			// default subject for the wish type, used when no subject is given
			String defaultSubject;

			if (wishType == BIRTHDAY_WISH_TYPE) {

				defaultSubject = "Birthday Wish";

			} else if (wishType == NEW_JOINEE_WISH_TYPE) {
				defaultSubject = "Welcome aboard";
			}
			else if (wishType == PROMOTION_WISH_TYPE) {
				defaultSubject = "Congrats for promotion";
			}
			else if (wishType == SERVICE_ANNIVERSARY_WISH_TYPE) {
				defaultSubject = "Serivce anniversary wish";
			}
			else if (wishType == WEDDING_ANNIVERSARY_WISH_TYPE) {
				defaultSubject = "Wedding anniversary wish";
			}
			else {
				defaultSubject = "";
			}

			// A null or empty wishSubject falls back to the default, e.g. type 3 with "" sends
			// Subject "Congrats for promotion", while a given subject is sent unchanged.
			String subject = StringUtil.isNullOrEmpty(wishSubject) ? defaultSubject : wishSubject;

			// The wish text goes in a nested object under "model", while the int `to` is sent at
			// the top level as "id" and the nested "To" field is always the empty string.
			JSONObject jsonObject2 = new JSONObject();

			jsonObject2.put("Subject", subject);
			jsonObject2.put("EmployeeCode", associateCode);
			jsonObject2.put("Message", wishMessage);
			jsonObject2.put("To", "");

			json.put("model", jsonObject2);

			json.put("id", to);
			// Stamped with the device's current time at the moment of the call, formatted by
			// DateTimeHelper.ISO_FORMAT_TYPE_2.
			json.put("date", DateTimeHelper.ISO_FORMAT_TYPE_2.format(new Date()));

			// A null action is sent as "", so the key is always present; a plain put with null
			// would have made org.json drop it.
			if (action != null) {
				json.put("action", action);
			} else {
				json.put("action", "");
			}

		} catch (Exception e) {
			// Any failure while building the body is only printed, and the request still goes out
			// with whatever fields were filled before it.
			e.printStackTrace();
		}

		callMethod(METHOD_SYNC, 1,
				new JsonRequestContent(json), true, requestCompletedListener);
	}

}
