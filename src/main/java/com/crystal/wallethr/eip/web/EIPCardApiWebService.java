/*
 * Requests the EIP CardApi feeds, with one method for each kind of card: events, polls, thoughts,
 * announcements, birthdays, wedding and service anniversaries, promotions and new joiners. Every
 * method builds an empty JSON body and differs from the others only in the method-name constant it
 * passes to callMethod, each time with 1 and true. No fields are written, so the calls share no
 * state and can be made in any order. Each method returns nothing and forwards its listener.
 */
package com.crystal.wallethr.eip.web;

import android.content.Context;

import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.LoginService;
import com.crystal.wallethr.core.web.ModuleWebService;
import com.crystal.wallethr.core.web.RequestCompletedListener;

import org.json.JSONObject;

public class EIPCardApiWebService extends ModuleWebService {

	/**
	 * Server method names for the nine sync calls; they follow no single pattern (the birthday and
	 * wedding anniversary names end in "New"), so each string has to be kept exactly as the server
	 * names it.
	 */
	public static final String METHOD_SYNC_EVENT_TYPE = "SyncEvent";
	public static final String METHOD_SYNC_POLLING_TYPE = "SyncPolling";
	public static final String METHOD_SYNC_THOUGHT_TYPE = "SyncThoughts";
	public static final String METHOD_SYNC_ANNOUNCEMENT_TYPE = "SyncAnnouncement";
	public static final String METHOD_SYNC_BIRTHDAY_TYPE = "SyncBirthdayNew";
	public static final String METHOD_SYNC_WEDDING_ANNIVERSARY_TYPE = "SyncWeddingAnniversaryNew";
	public static final String METHOD_SYNC_SERVICE_ANNIVERSARY_TYPE = "SyncServiceAnniversary";
	public static final String METHOD_SYNC_PROMOTION_TYPE = "SyncPromotion";
	public static final String METHOD_SYNC_NEW_JOINEE_TYPE = "SyncNewJoinees";

	/**
	 * Explicitly provide Module Name of the Service
	 */
	private static final String MODULE_NAME = "EIP";
	/**
	 * Explicitly provide Service Name of the Calling Web Service
	 */
	private static final String SERVICE_NAME = "CardApi";

	public EIPCardApiWebService(Context context) {
		super(context, LoginService.getInstance());
	}

	public EIPCardApiWebService(Context context, LoginService loginService) {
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
	 * Takes no filter or time argument; the body sent is always {}.
	 */
	public void GetApiEvent(RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_EVENT_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	public void GetApiPolling(RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_POLLING_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	public void GetApiThoughts(RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_THOUGHT_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}

	public void GetApiAnnouncement(RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_ANNOUNCEMENT_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	/**
	 * Sends SyncBirthdayNew, not a plain SyncBirthday name.
	 */
	public void GetApiBirthday(RequestCompletedListener requestCompletedListener) {

		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_BIRTHDAY_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	/**
	 * Sends SyncWeddingAnniversaryNew, the other name carrying the "New" suffix.
	 */
	public void GetApiWeddingAnniversary(RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_WEDDING_ANNIVERSARY_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	public void GetApiServiceAnniversary(RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_SERVICE_ANNIVERSARY_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	public void GetApiPromotion(RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_PROMOTION_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}
	
	/**
	 * The server method is SyncNewJoinees, though the Java method name says NewJoiners.
	 */
	public void GetApiNewJoiners(RequestCompletedListener requestCompletedListener) {
		JSONObject json = new JSONObject();

		callMethod(METHOD_SYNC_NEW_JOINEE_TYPE, 1, new JsonRequestContent(json),
				true, requestCompletedListener);
	}

}
