/*
 * Web service client for the delete-sync calls; the method name constants are the values passed as
 * the call method, and every call goes to the service named "Api".
 */
package com.crystal.wallethr.SyncDelete;

import android.content.Context;

import com.crystal.wallethr.core.web.BaseWebService;
import com.crystal.wallethr.core.web.LoginService;

public class SyncDeleteWebService extends BaseWebService
{
	public static final String SERVICE="Api";

	// Time Office Sync Delete
	public static final String TIME_OFFICE_SYNC_DELETE_METHOD = "TimeOfficeSyncDelete";
	// Wallet Sync Delete
	public static final String WALLET_SYNC_DELETE_METHOD = "WalletSyncDelete";

	/**
	 * Uses the shared LoginService instance.
	 */
	public SyncDeleteWebService(Context context)
	{
		super(context,LoginService.getInstance());
	}
	public SyncDeleteWebService(Context context, LoginService loginService)
    {
        super(context, loginService);
    }

	@Override
	public String getServiceName() {
		return SERVICE;
	}
}
