package com.crystal.wallethr.olms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
     * Applies an approve, forward or cancel decision. For leave, on duty and regularization,
     * CANCELLED only sets the cancelled flag, while FORWARDED and APPROVED store the APPROVED key
     * locally; a permission stores the given key as it is. The service always gets the given
     * status. name is the label shown in the toast. A null model (the stored copy could not be
     * read) only takes the card away.
     */
    public static void onApprove(Context context, Object model, RequestStatusEnum status, String name, CardDismissal cardDismissal) {
        if (model instanceof ApiSubLeave) {
            ApiSubLeave leave = (ApiSubLeave) model;
            if (status == RequestStatusEnum.CANCELLED) {
                leave.setCancelled(true);
            } else if (status == RequestStatusEnum.FORWARDED || status == RequestStatusEnum.APPROVED) {
                leave.setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            LeaveRequestService service = new LeaveRequestService(context);
            service.updateSubordiantesLeaves(leave);
            service.LeaveApproval(leave, status, "");
        } else if (model instanceof ApiSubPermission) {
            ApiSubPermission permission = (ApiSubPermission) model;
            if (status == RequestStatusEnum.CANCELLED) {
                permission.setCancelled(true);
            }
            permission.setStatus(status.getKey());
            PermissionService service = new PermissionService(context);
            service.updateSubordinatePermission(permission);
            service.PermissionApproval(permission, status, "");
        } else if (model instanceof ApiSubDateWiseOD) {
            ApiSubDateWiseOD onDuty = (ApiSubDateWiseOD) model;
            if (status == RequestStatusEnum.CANCELLED) {
                onDuty.setCancelled(true);
            } else if (status == RequestStatusEnum.FORWARDED || status == RequestStatusEnum.APPROVED) {
                onDuty.setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            OnDutyService service = new OnDutyService(context);
            service.updateSubordinateDatewiseOD(onDuty);
            service.DatewiseODApproval(onDuty, status, "");
        } else if (model instanceof ApiSubHourlyOD) {
            ApiSubHourlyOD onDuty = (ApiSubHourlyOD) model;
            if (status == RequestStatusEnum.CANCELLED) {
                onDuty.setCancelled(true);
            } else if (status == RequestStatusEnum.FORWARDED || status == RequestStatusEnum.APPROVED) {
                onDuty.setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            OnDutyService service = new OnDutyService(context);
            service.updateSubordinateHourlyOD(onDuty);
            service.HourlyODApproval(onDuty, status, "");
        } else if (model instanceof ApiSubRegularization) {
            ApiSubRegularization regularization = (ApiSubRegularization) model;
            if (status == RequestStatusEnum.CANCELLED) {
                regularization.setCancelled(true);
            } else if (status == RequestStatusEnum.FORWARDED || status == RequestStatusEnum.APPROVED) {
                regularization.setStatus(RequestStatusEnum.APPROVED.getKey());
            }
            DeviationService service = new DeviationService(context);
            service.updateSubordiantesDeviation(regularization);
            service.DeviationApproval(regularization, status, "");
        } else if (model instanceof ApiSubTimeLogGeoApprovalModel) {
            ApiSubTimeLogGeoApprovalModel geoPunch = (ApiSubTimeLogGeoApprovalModel) model;
            geoPunch.setApprovalStatus(1);
            new TimeLogService(context).updateSubGeoPunchApprovalAndSubmit(geoPunch);
            NotificationHelper.cancelNotification(context, GEO_PUNCH_NOTIFICATION, geoPunch.get_id());
        }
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
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(name);
            View view = LayoutInflater.from(context).inflate(R.layout.approval_reject_reason_popup, null, false);
            final EditText editRejectReason = view.findViewById(R.id.editRejectReason);
            builder.setView(view);
            builder.setNegativeButton("Cancel", null);
            // The real handler replaces this one after show(), so that a blank reason keeps the
            // dialog open.
            builder.setPositiveButton("Reject " + name, null);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = editRejectReason.getText().toString();
                    if (reason.trim().length() == 0) {
                        Util.showToast(context, context.getString(R.string.rejection_reason), Toast.LENGTH_SHORT);
                        return;
                    }
                    reject(context, model, status, reason);
                    Util.showToast(context, context.getString(R.string.request_rejected), Toast.LENGTH_SHORT);
                    dismiss(cardDismissal);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            CrystalLog.e(TAG, "Alert Dialog failed", e);
        }
    }

    /**
     * Stores the rejection with its reason and sends it. A geo punch has no status key: it gets
     * approval status -1 and the reason as its reject remark.
     */
    private static void reject(Context context, Object model, RequestStatusEnum status, String reason) {
        if (model instanceof ApiSubLeave) {
            ApiSubLeave leave = (ApiSubLeave) model;
            leave.setStatus(status.getKey());
            leave.setRejectReason(reason);
            LeaveRequestService service = new LeaveRequestService(context);
            service.updateSubordiantesLeaves(leave);
            service.LeaveApproval(leave, status, reason);
        } else if (model instanceof ApiSubPermission) {
            ApiSubPermission permission = (ApiSubPermission) model;
            permission.setStatus(status.getKey());
            permission.setRejectReason(reason);
            PermissionService service = new PermissionService(context);
            service.updateSubordinatePermission(permission);
            service.PermissionApproval(permission, status, reason);
        } else if (model instanceof ApiSubDateWiseOD) {
            ApiSubDateWiseOD onDuty = (ApiSubDateWiseOD) model;
            onDuty.setStatus(status.getKey());
            onDuty.setRejectReason(reason);
            OnDutyService service = new OnDutyService(context);
            service.updateSubordinateDatewiseOD(onDuty);
            service.DatewiseODApproval(onDuty, status, reason);
        } else if (model instanceof ApiSubHourlyOD) {
            ApiSubHourlyOD onDuty = (ApiSubHourlyOD) model;
            onDuty.setStatus(status.getKey());
            onDuty.setRejectReason(reason);
            OnDutyService service = new OnDutyService(context);
            service.updateSubordinateHourlyOD(onDuty);
            service.HourlyODApproval(onDuty, status, reason);
        } else if (model instanceof ApiSubRegularization) {
            ApiSubRegularization regularization = (ApiSubRegularization) model;
            regularization.setStatus(status.getKey());
            regularization.setRejectReason(reason);
            DeviationService service = new DeviationService(context);
            service.updateSubordiantesDeviation(regularization);
            service.DeviationApproval(regularization, status, reason);
        } else if (model instanceof ApiSubTimeLogGeoApprovalModel) {
            ApiSubTimeLogGeoApprovalModel geoPunch = (ApiSubTimeLogGeoApprovalModel) model;
            geoPunch.setApprovalStatus(-1);
            geoPunch.setRejectRemark(reason);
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
