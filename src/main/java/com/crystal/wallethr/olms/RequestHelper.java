package com.crystal.wallethr.olms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.crystal.wallethr.R;
import com.crystal.wallethr.beans.WalletDatabase;
import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;
import com.crystal.wallethr.core.db.TableHelper;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.Util;
import com.crystal.wallethr.eip.beans.cards.ApiBirthdayEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiNewJoineesEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiPromotionEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiServiceAnniversaryEmployee;
import com.crystal.wallethr.eip.beans.cards.ApiWeddingAnniversaryEmployee;
import com.crystal.wallethr.notification.NotificationHelper;
import com.crystal.wallethr.olms.beans.ApiSubDateWiseOD;
import com.crystal.wallethr.olms.beans.ApiSubHourlyOD;
import com.crystal.wallethr.olms.beans.ApiSubLeave;
import com.crystal.wallethr.olms.beans.ApiSubPermission;
import com.crystal.wallethr.olms.beans.ApiSubRegularization;
import com.crystal.wallethr.olms.beans.RequestStatusEnum;
import com.crystal.wallethr.olms.services.DeviationService;
import com.crystal.wallethr.olms.services.LeaveRequestService;
import com.crystal.wallethr.olms.services.OnDutyService;
import com.crystal.wallethr.olms.services.PermissionService;
import com.crystal.wallethr.olms.services.TimeLogService;
import com.crystal.wallethr.olms.virtualpunch.ApiSubTimeLogGeoApprovalModel;
import com.crystal.wallethr.timeattendance.utils.ApprovalUtils;

/**
 * Approve and reject actions of the approval cards shown on the dashboard, and the dismissal of a
 * dashboard card that is kept in the database. Each action updates the stored copy, sends the
 * decision through the request's own service and then takes the card off the screen through its
 * CardDismissal. The rules are the same as in the approval list screens.
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    /**
     * Notification request id of geo punch approvals, as the approval screens use it.
     */
    private static final int GEO_PUNCH_NOTIFICATION = 600000;

    private RequestHelper() {
    }

    /**
     * Applies an approve, forward or cancel decision. name is the label shown in the toast. A
     * null model (the stored copy could not be read) only takes the card away.
     */
    public static void onApprove(Context context, Object model, RequestStatusEnum status, String name, CardDismissal cardDismissal) {
        decide(context, model, status, "", false);
        if (status == RequestStatusEnum.FORWARDED) {
            Util.showToast(context, name + " " + context.getString(R.string.forward), Toast.LENGTH_SHORT);
        } else if (status == RequestStatusEnum.APPROVED) {
            Util.showToast(context, name + " " + context.getString(R.string.approved_label), Toast.LENGTH_SHORT);
        }
        dismiss(cardDismissal);
    }

    /**
     * Asks for a rejection reason. The dialog stays open until a reason with at least one
     * non-blank character is given or Cancel is pressed; the reason is stored as typed. Only a
     * rejection takes the card away.
     */
    public static void onReject(final Context context, final Object model, final RequestStatusEnum status, final String name, final CardDismissal cardDismissal) {
        ApprovalUtils.askRemarks(context, name, "Reject " + name, context.getString(R.string.rejection_reason), new ApprovalUtils.RemarksListener() {
            @Override
            public boolean onRemarks(String reason) {
                decide(context, model, status, reason, true);
                Util.showToast(context, context.getString(R.string.request_rejected), Toast.LENGTH_SHORT);
                dismiss(cardDismissal);
                return true;
            }
        });
    }

    /**
     * Stores a decision on the local copy and sends it with reason through the request's own
     * service. A rejection stores the given status key and the reason as reject reason. Otherwise
     * CANCELLED only sets the cancelled flag, while FORWARDED and APPROVED store the APPROVED key;
     * a permission always stores the given key. A geo punch has no status key: it gets approval
     * status 1, or -1 and the reason as its reject remark when rejected.
     */
    private static void decide(Context context, Object model, RequestStatusEnum status, String reason, boolean reject) {
        boolean cancel = !reject && status == RequestStatusEnum.CANCELLED;
        String key = reject ? status.getKey()
                : status == RequestStatusEnum.FORWARDED || status == RequestStatusEnum.APPROVED ? RequestStatusEnum.APPROVED.getKey() : null;
        if (model instanceof ApiSubLeave) {
            ApiSubLeave leave = (ApiSubLeave) model;
            if (cancel) leave.setCancelled(true);
            if (key != null) leave.setStatus(key);
            if (reject) leave.setRejectReason(reason);
            LeaveRequestService service = new LeaveRequestService(context);
            service.updateSubordiantesLeaves(leave);
            service.LeaveApproval(leave, status, reason);
        } else if (model instanceof ApiSubPermission) {
            ApiSubPermission permission = (ApiSubPermission) model;
            if (cancel) permission.setCancelled(true);
            permission.setStatus(status.getKey());
            if (reject) permission.setRejectReason(reason);
            PermissionService service = new PermissionService(context);
            service.updateSubordinatePermission(permission);
            service.PermissionApproval(permission, status, reason);
        } else if (model instanceof ApiSubDateWiseOD) {
            ApiSubDateWiseOD onDuty = (ApiSubDateWiseOD) model;
            if (cancel) onDuty.setCancelled(true);
            if (key != null) onDuty.setStatus(key);
            if (reject) onDuty.setRejectReason(reason);
            OnDutyService service = new OnDutyService(context);
            service.updateSubordinateDatewiseOD(onDuty);
            service.DatewiseODApproval(onDuty, status, reason);
        } else if (model instanceof ApiSubHourlyOD) {
            ApiSubHourlyOD onDuty = (ApiSubHourlyOD) model;
            if (cancel) onDuty.setCancelled(true);
            if (key != null) onDuty.setStatus(key);
            if (reject) onDuty.setRejectReason(reason);
            OnDutyService service = new OnDutyService(context);
            service.updateSubordinateHourlyOD(onDuty);
            service.HourlyODApproval(onDuty, status, reason);
        } else if (model instanceof ApiSubRegularization) {
            ApiSubRegularization regularization = (ApiSubRegularization) model;
            if (cancel) regularization.setCancelled(true);
            if (key != null) regularization.setStatus(key);
            if (reject) regularization.setRejectReason(reason);
            DeviationService service = new DeviationService(context);
            service.updateSubordiantesDeviation(regularization);
            service.DeviationApproval(regularization, status, reason);
        } else if (model instanceof ApiSubTimeLogGeoApprovalModel) {
            ApiSubTimeLogGeoApprovalModel geoPunch = (ApiSubTimeLogGeoApprovalModel) model;
            geoPunch.setApprovalStatus(reject ? -1 : 1);
            if (reject) geoPunch.setRejectRemark(reason);
            new TimeLogService(context).updateSubGeoPunchApprovalAndSubmit(geoPunch);
            NotificationHelper.cancelNotification(context, GEO_PUNCH_NOTIFICATION, geoPunch.get_id());
        }
    }

    /**
     * Marks a stored greeting card as dismissed, so that it does not come back with the next
     * load, and takes it off the screen. A null card (no stored copy) is only taken off the
     * screen.
     */
    public static void swipeDismissCardFromDB(Context context, AbstractDashboardCard card, CardDismissal cardDismissal) {
        if (card instanceof ApiBirthdayEmployee) {
            ((ApiBirthdayEmployee) card).setDismissed(true);
            update(context, ApiBirthdayEmployee.class, (ApiBirthdayEmployee) card);
        } else if (card instanceof ApiNewJoineesEmployee) {
            ((ApiNewJoineesEmployee) card).setDismissed(true);
            update(context, ApiNewJoineesEmployee.class, (ApiNewJoineesEmployee) card);
        } else if (card instanceof ApiPromotionEmployee) {
            ((ApiPromotionEmployee) card).setDismissed(true);
            update(context, ApiPromotionEmployee.class, (ApiPromotionEmployee) card);
        } else if (card instanceof ApiServiceAnniversaryEmployee) {
            ((ApiServiceAnniversaryEmployee) card).setIsDismissed(true);
            update(context, ApiServiceAnniversaryEmployee.class, (ApiServiceAnniversaryEmployee) card);
        } else if (card instanceof ApiWeddingAnniversaryEmployee) {
            ((ApiWeddingAnniversaryEmployee) card).setIsDismissed(true);
            update(context, ApiWeddingAnniversaryEmployee.class, (ApiWeddingAnniversaryEmployee) card);
        }
        dismiss(cardDismissal);
    }

    private static <T> void update(Context context, Class<T> table, T item) {
        SQLiteDatabase db = null;
        try {
            TableHelper<T> tableHelper = WalletDatabase.getHelper(context).getTableHelper(table);
            db = tableHelper.getWritableDatabase();
            tableHelper.update(db, item);
        } catch (Exception e) {
            CrystalLog.e(TAG, "Card dismissal not stored", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private static void dismiss(CardDismissal cardDismissal) {
        if (cardDismissal != null) {
            cardDismissal.dismiss();
        }
    }
}
