/*
 * Loads the data behind manager approval screens: paged lists of entries, reviews and ratings, the
 * entry and rating periods, and the detail record for a single item. Every method follows the same
 * pattern. It builds a fresh ManagerApprovalEntryWebService from the stored Context, calls one of
 * its requests, and relays the answer through an inner listener wrapped in
 * RequestCompletedListenerWrapper. Every method returns false immediately, so results and errors
 * reach the caller only through the listener. On success the server message is always replaced by
 * a single space, while error messages and codes pass through unchanged.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.service;

import android.content.Context;

import com.crystal.wallethr.appraisal.beans.EmployeeRatingReviewModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalEntryList;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalEntryPeriods;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingMainModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalRatingPeriodsModel;
import com.crystal.wallethr.appraisal.beans.ManagerApprovalReviewModel;
import com.crystal.wallethr.core.RequestListener;
import com.crystal.wallethr.core.web.RequestCompletedListenerWrapper;
import com.crystal.wallethr.timeattendance.web.appraisal.ManagerApprovalEntryWebService;

import java.util.List;
import java.util.UUID;

public class ManagerApprovalEntryService {
    private Context context;

    public final static String TAG = "ManagerApprovalEntryService";

    public ManagerApprovalEntryService(Context context) {
        this.context = context;
    }

    /**
     * There is no caching: each call gets its own web service instance, bound to the Context given
     * at construction.
     */
    ManagerApprovalEntryWebService getWebService() {
        return new ManagerApprovalEntryWebService(context);
    }

    /**
     * GetManagerEntryList
     * @param keyword
     * @param PageIndex
     * @param PageSize
     * @param listener
     */
    public boolean GetManagerEntryList(String keyword, int PageIndex, int PageSize,
                                      final RequestListener<List<ManagerApprovalEntryList>> listener) {
        // keyword, PageIndex and PageSize are passed to ManagerList in that order with no
        // validation here. A zero or negative page size therefore reaches the request as it is.
        getWebService().ManagerList(keyword, PageIndex, PageSize,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ManagerApprovalEntryList>>() {

                    @Override
                    public void onSuccess(String message, List<ManagerApprovalEntryList> context) {
                        // The payload list is forwarded as received, with no null or empty check,
                        // so the caller must handle a null or empty list itself.
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerEntryPeriodsList
     * @param listener
     */
    public boolean GetManagerEntryPeriodsList(final RequestListener<List<ManagerApprovalEntryPeriods>> listener) {
        // Takes no filter or paging arguments, only the listener. Its item type,
        // ManagerApprovalEntryPeriods, differs from the ManagerApprovalRatingPeriodsModel type
        // loaded by GetManagerRatingPeriodsList.
        getWebService().ManagerPeriodsList(
                new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ManagerApprovalEntryPeriods>>() {

                    @Override
                    public void onSuccess(String message, List<ManagerApprovalEntryPeriods> context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerReviewList
     * @param keyword
     * @param PageIndex
     * @param PageSize
     * @param listener
     */
    public boolean GetManagerReviewList(String keyword, int PageIndex, int PageSize,
                                       final RequestListener<List<ManagerApprovalReviewModel>> listener) {
        // Uses the same paging arguments as GetManagerEntryList, but calls ManagerReviewList and
        // types the items as ManagerApprovalReviewModel.
        getWebService().ManagerReviewList(keyword, PageIndex, PageSize,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ManagerApprovalReviewModel>>() {

                    @Override
                    public void onSuccess(String message, List<ManagerApprovalReviewModel> context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerRatingPeriodsList
     * @param listener
     */
    public boolean GetManagerRatingPeriodsList(final RequestListener<List<ManagerApprovalRatingPeriodsModel>> listener) {
        // This is the rating counterpart of GetManagerEntryPeriodsList and takes no arguments
        // besides the listener.
        getWebService().ManagerRatingPeriodsList(
                new RequestCompletedListenerWrapper<>(context, new RequestListener<List<ManagerApprovalRatingPeriodsModel>>() {

                    @Override
                    public void onSuccess(String message, List<ManagerApprovalRatingPeriodsModel> context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerRatingList
     * @param keyword
     * @param PageIndex
     * @param PageSize
     * @param RatingPeriod
     * @param listener
     */
    public boolean GetManagerRatingList(String keyword, int PageIndex, int PageSize, int RatingPeriod,
                                       final RequestListener<ManagerApprovalRatingMainModel> listener) {
        // Adds RatingPeriod as a fourth argument after the paging values. Unlike the other list
        // calls, it returns a single ManagerApprovalRatingMainModel rather than a List.
        getWebService().ManagerRatingList(keyword, PageIndex, PageSize,RatingPeriod,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<ManagerApprovalRatingMainModel>() {

                    @Override
                    public void onSuccess(String message, ManagerApprovalRatingMainModel context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerEntryDetailsList
     * @param id
     * @param listener
     */
    public boolean GetManagerEntryDetailsList(UUID id,
                                        final RequestListener<EmployeeRatingReviewModel> listener) {
        // Looks up one entry by its UUID and yields an EmployeeRatingReviewModel. The review and
        // rating detail methods below take the same id type and yield the same model, and differ
        // only in the web service request they call.
        getWebService().ManagerEntryDetailsList(id,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<EmployeeRatingReviewModel>() {

                    @Override
                    public void onSuccess(String message, EmployeeRatingReviewModel context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerReviewDetailsList
     * @param id
     * @param listener
     */
    public boolean GetManagerReviewDetailsList(UUID id,
                                        final RequestListener<EmployeeRatingReviewModel> listener) {
        // Has the same shape as GetManagerEntryDetailsList, but calls ManagerReviewDetailsList
        // with the given id.
        getWebService().ManagerReviewDetailsList(id,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<EmployeeRatingReviewModel>() {

                    @Override
                    public void onSuccess(String message, EmployeeRatingReviewModel context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerRatingDetailsList
     * @param id
     * @param listener
     */
    public boolean GetManagerRatingDetailsList(UUID id,
                                              final RequestListener<EmployeeRatingReviewModel> listener) {
        // Has the same shape as the other detail lookups, but calls ManagerRatingDetailsList with
        // the given id.
        getWebService().ManagerRatingDetailsList(id,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<EmployeeRatingReviewModel>() {

                    @Override
                    public void onSuccess(String message, EmployeeRatingReviewModel context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

    /**
     * GetManagerRatedDetailsList
     * @param id
     * @param ratingPeriod
     * @param listener
     */
    public boolean GetManagerRatedDetailsList(UUID id,int ratingPeriod,
                                               final RequestListener<EmployeeRatingReviewModel> listener) {
        // This is the only detail call that also needs a rating period. id and ratingPeriod are
        // passed to ManagerRatedDetailsList in that order.
        getWebService().ManagerRatedDetailsList(id,ratingPeriod,
                new RequestCompletedListenerWrapper<>(context, new RequestListener<EmployeeRatingReviewModel>() {

                    @Override
                    public void onSuccess(String message, EmployeeRatingReviewModel context) {
                        listener.onSuccess(" ", context);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        listener.onError(message, errorCode);
                    }
                }));
        return false;
    }

}
