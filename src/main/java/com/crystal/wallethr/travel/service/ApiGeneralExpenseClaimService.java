/*
 * Supplies the data a general expense claim screen needs by calling the matching operations on
 * GeneralExpenseClaimWebService. That data covers the employee's claim list, settlement details,
 * expense classifications and their details, manager approval levels, payment modes and expense
 * limits. All seven public methods follow one pattern: build a new web service from the stored
 * Context and pass it an inner RequestListener wrapped in RequestCompletedListenerWrapper. On
 * success each forwards the status and typed data unchanged. On error each calls Common.NewCookie
 * for a forbidden message or code 403, and otherwise forwards the error. No state beyond the
 * Context is shared between calls, and every method returns false before any response arrives.
 */
package com.crystal.wallethr.travel.service;

import android.content.Context;

import com.crystal.wallethr.NewScreens_March_2022.CommonMethod.Common;
import com.crystal.wallethr.R;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationListModel;
import com.crystal.wallethr.travel.beans.ApiExpenseClassificationModel;
import com.crystal.wallethr.travel.beans.ApiExpenseModel;
import com.crystal.wallethr.travel.beans.ApiGeneralExpenseSettlementDetailModel;
import com.crystal.wallethr.travel.beans.ApiNonExpenseLimitModel;
import com.crystal.wallethr.travel.beans.ApiPaymentModeTravel;
import com.crystal.wallethr.travel.beans.ExpenseApprovalLevelsModel;
import com.crystal.wallethr.travel.web.GeneralExpenseClaimWebService;

import java.util.List;

public class ApiGeneralExpenseClaimService {

    /**
     * This is the only state. It is used to build each web service, to look up the
     * REQUEST_FORBIDDEN string and to call Common.NewCookie.
     */
    private Context context;

    public ApiGeneralExpenseClaimService(Context context) {
        this.context = context;
    }

    /**
     * Package-private and called once per request, so each request gets its own web service
     * instance.
     */
    GeneralExpenseClaimWebService getWebService() {
        return new GeneralExpenseClaimWebService(context);
    }


    /**
     * Fetches the employee's general expense claims as a list of ApiExpenseModel and passes the
     * list on as received.
     */
    public boolean GetNonTravelExpenseClaimList(String EmpId, final RequestListener<List<ApiExpenseModel>> listener) {

        getWebService().GetNonTravelExpenseClaimList(EmpId, new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ApiExpenseModel>>() {

            @Override
            public void onSuccess(String statusMessage, List<ApiExpenseModel> data) {


                listener.onSuccess(statusMessage, data);
            }

            @Override
            public void onError(String message, int errorCode) {
                // The resource string is the receiver, so a null message simply does not match. On
                // a forbidden result the caller's listener is never called, so callers get no
                // callback in that case.
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }


            }
        }));

        return false;
    }


    /**
     * Fetches settlement details for the employee. The return value is always false, and the model
     * arrives only in onSuccess.
     */
    public boolean GetNonExpenseSettlement(String EmpId, final RequestListener<ApiGeneralExpenseSettlementDetailModel> listener) {

        getWebService().GetNonExpenseSettlement(EmpId, new RequestCompletedListenerWrapper<>(context, new RequestListener<ApiGeneralExpenseSettlementDetailModel>() {

            @Override
            public void onSuccess(String statusMessage, ApiGeneralExpenseSettlementDetailModel data) {


                listener.onSuccess(statusMessage, data);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }


            }
        }));

        return false;
    }

    /**
     * Takes no id; the classification list is requested with only the wrapped listener.
     */
    public boolean GetNonClassificationList(final RequestListener<List<ApiExpenseClassificationListModel>> listener) {


        getWebService().GetNonClassificationList(new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ApiExpenseClassificationListModel>>() {

            @Override
            public void onSuccess(String statusMessage, List<ApiExpenseClassificationListModel> expenseClassificationModelList) {


                listener.onSuccess(statusMessage, expenseClassificationModelList);
            }


            @Override
            public void onError(String message, int errorCode) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }


    /**
     * Narrows the lookup to one classification for one employee, passing both ids straight through
     * as strings.
     */
    public boolean GetClassificationDetail(String EmployeeId, String ExpenseClassId, final RequestListener<List<ApiExpenseClassificationModel>> listener) {
        getWebService().GetClassificationDetail(EmployeeId, ExpenseClassId, new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ApiExpenseClassificationModel>>() {

            @Override
            public void onSuccess(String statusMessage, List<ApiExpenseClassificationModel> data) {


                listener.onSuccess(statusMessage, data);
            }


            @Override
            public void onError(String message, int errorCode) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }

    /**
     * AccountingSoftware and isReportMethod are forwarded unchanged; how they shape the returned
     * approval levels is decided by the web service.
     */
    public boolean GetManagerLevels(String EmpId, String AccountingSoftware, boolean isReportMethod, final RequestListener<List<ExpenseApprovalLevelsModel>> listener) {
        getWebService().GetManagerLevels(EmpId, AccountingSoftware, isReportMethod, new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ExpenseApprovalLevelsModel>>() {

            @Override
            public void onSuccess(String statusMessage, List<ExpenseApprovalLevelsModel> data) {


                listener.onSuccess(statusMessage, data);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }

    /**
     * Loads the available payment modes; no parameters are sent besides the listener.
     */
    public boolean GetNonPaymentMode(final RequestListener<List<ApiPaymentModeTravel>> listener) {

        getWebService().GetNonPaymentMode(new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ApiPaymentModeTravel>>() {

            @Override
            public void onSuccess(String statusMessage, List<ApiPaymentModeTravel> apiPaymentModeTravelList) {
                listener.onSuccess(statusMessage, apiPaymentModeTravelList);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    listener.onError(message, errorCode);
                }
            }
        }));

        return false;
    }

    /**
     * Calls GetNonExpenseLimit on the web service with the employee id and the limit-master id,
     * and returns the limits as a list.
     */
    public boolean GetNonExpenseLimitDetail(String EmpId, String ExpenseLimitMasterId, final RequestListener<List<ApiNonExpenseLimitModel>> listener) {
        getWebService().GetNonExpenseLimit(EmpId, ExpenseLimitMasterId, new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ApiNonExpenseLimitModel>>() {

            @Override
            public void onSuccess(String statusMessage, List<ApiNonExpenseLimitModel> data) {

                listener.onSuccess(statusMessage, data);
            }

            @Override
            public void onError(String message, int errorCode) {
                if (context.getString(R.string.REQUEST_FORBIDDEN).equals(message) || errorCode == 403) {
                    Common.NewCookie(context);
                } else {
                    // Every error other than a forbidden one reaches the caller with its original
                    // message and code.
                    listener.onError(message, errorCode);
                }

            }

        }));

        return false;
    }

}
