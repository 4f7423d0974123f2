/*
 * Maps order status strings from the delivery history to Android string resource ids for display.
 * The static entry point fetches the helper from the Kodein container instead of constructing it.
 * Because the constructor is protected, the container's binding decides which instance does the
 * lookup.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders.utils;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.di.KodeinX;

public class DeliveryHistoryStatusHelper {

    public static final String READY_FOR_COOKING = "READYFORCOOKING";
    public static final String STATUS_ACCEPTED = "ACCEPTED";
    public static final String STATUS_ON_WAY = "ON_WAY";
    public static final String STATUS_DELIVERED = "DELIVERED";
    public static final String STATUS_IN_PROGRESS = "IN PROGRESS";
    public static final String STATUS_READY = "READY";
    public static final String STATUS_CLOSED = "CLOSED";
    public static final String STATUS_CANCELLED = "CANCELLED";
    public static final String STATUS_UNCONFIRMED = "UNCONFIRMED";
    public static final String STATUS_ORDERING = "ORDERING";
    public static final String STATUS_CHECKOUT = "CHECKOUT";
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_WAITING = "AWAITING DELIVERY";
    public static final String STATUS_WAITING_FOR_PAY = "WAITING FOR PAY";
    public static final String ERROR = "ERROR";


    /**
     * Takes the instance from the DI container on each call, so callers need no reference of their
     * own. A binding for this class must exist in the container.
     */
    public static int getTextResForStatus(String status) {
        return ((DeliveryHistoryStatusHelper) KodeinX.kodein.Instance(TypesKt.TT(DeliveryHistoryStatusHelper.class),
                null)).getStringResForStatus(status);
    }

    protected DeliveryHistoryStatusHelper() {
    }

    public int getStringResForStatus(String status) {
        // The status is upper-cased before matching, so "on_way" matches ON_WAY, and a null status
        // throws here. Matching is otherwise exact, spaces included: "In Progress" becomes "IN
        // PROGRESS" and matches, while "IN_PROGRESS" does not.
        switch (status.toUpperCase()) {
            case STATUS_WAITING:
                return R.string.delivery_history_status_waiting;
            case ERROR:
                return R.string.error;
            case STATUS_ON_WAY:
                return R.string.delivery_history_status_on_way;
            case STATUS_WAITING_FOR_PAY:
                return R.string.delivery_history_status_waiting_for_payment;
            case STATUS_ACCEPTED:
                return R.string.delivery_history_status_accepted;
            // READYFORCOOKING falls through to the same in-progress text as IN PROGRESS.
            case READY_FOR_COOKING:
            case STATUS_IN_PROGRESS:
                return R.string.delivery_history_status_in_progress;
            case STATUS_READY:
                return R.string.delivery_history_status_ready;
            case STATUS_CLOSED:
                return R.string.delivery_history_status_closed;
            case STATUS_CANCELLED:
                return R.string.delivery_history_status_cancelled;
            case STATUS_DELIVERED:
                return R.string.delivery_history_status_delivered;
            case STATUS_UNCONFIRMED:
                return R.string.delivery_history_status_unconfirmed;
            case STATUS_CHECKOUT:
                return R.string.delivery_history_status_checkout;
            case STATUS_ORDERING:
                return R.string.delivery_history_status_ordering;
            case STATUS_NEW:
                return R.string.delivery_history_status_new;
            // Any status not listed gets the unknown-status text rather than an exception.
            default:
                return R.string.delivery_history_status_unknown;
        }
    }

}
