/*
 * Keeps a Context and builds a new TravelPlanWebService from it on every getWebService call. The
 * advance-currency method takes an associate id and a typed listener.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.travel.beans.ApiTravelPlanAdvanceDetailsModel;
import com.crystal.wallethr.travel.web.TravelPlanWebService;

public class ApiAdvanceCurrencyService {

    private Context context;

    public ApiAdvanceCurrencyService(Context context) {
        this.context = context;
    }


    TravelPlanWebService getWebService() {
        return new TravelPlanWebService(context);
    }

    public boolean getAdvanceCurrencyItem(int associateId, final RequestListener<ApiTravelPlanAdvanceDetailsModel> listener) {
        return false;
    }
}
