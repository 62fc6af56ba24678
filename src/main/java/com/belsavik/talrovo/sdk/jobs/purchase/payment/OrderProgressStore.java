/*
 * Keeps a per-order payment state in a concurrent map so the same order is not paid twice or by
 * overlapping attempts. initiatePayment claims an order, succeedPayment marks it done, and
 * incompletePayment releases an in-progress order so it can be retried. Races are settled by the
 * map's atomic putIfAbsent and conditional replace rather than by locks.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

public class OrderProgressStore {

    private final ConcurrentHashMap<String, OrderProgress> orderProgressMap = new ConcurrentHashMap<>();

    public JobResult<Void> initiatePayment(final String orderId) {
        // A null previous value means this call claimed a new order as in progress. An incomplete
        // order is moved back to in progress only if no other thread changed it first; otherwise
        // the conflict error is returned.
        final OrderProgress previousValue = orderProgressMap.putIfAbsent(orderId, OrderProgress.IN_PROGRESS);
        if (previousValue == OrderProgress.SUCCEEDED) {
            return notifyError(PurchaseError.CODE_PURCHASE_ALREADY_SUCCEEDED, "The purchase for this order has already succeeded");
        } else if (previousValue == OrderProgress.IN_PROGRESS) {
            return notifyError(PurchaseError.CODE_PURCHASE_ALREADY_IN_PROGRESS, "The purchase for this order is already in progress");
        } else if (previousValue == OrderProgress.INCOMPLETE) {
            if (!orderProgressMap.replace(orderId, OrderProgress.INCOMPLETE, OrderProgress.IN_PROGRESS)) {
                return notifyError(PurchaseError.CODE_CONCURRENT_PURCHASE_ERROR, "Multiple concurrent purchases for the same order have conflicted");
            }
        }
        return new JobResult<>(null, null, 0l);
    }

    public void succeedPayment(final String orderId) {
        // Unconditional, so it sets the state to succeeded from any state, including an order
        // never initiated.
        orderProgressMap.put(orderId, OrderProgress.SUCCEEDED);
    }

    public void incompletePayment(final String orderId) {
        // Only an in-progress order changes; an absent or succeeded order is left as it is.
        orderProgressMap.replace(orderId, OrderProgress.IN_PROGRESS, OrderProgress.INCOMPLETE);
    }

    /**
     * get returns null for an order never stored, and calling equals on it then throws
     * NullPointerException, so these checks need a known order id.
     */
    protected boolean isInProgress(final String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.IN_PROGRESS);
    }

    protected boolean isSucceeded(final String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.SUCCEEDED);
    }

    protected boolean isIncomplete(final String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.INCOMPLETE);
    }

    @Nonnull
    private JobResult<Void> notifyError(final Integer errorCode, final String errorMessage) {
        final PurchaseError error = new PurchaseError(errorCode, errorMessage, null);
        return new JobResult<>(null, error, 0l);
    }

    private enum OrderProgress {
        IN_PROGRESS,
        SUCCEEDED,
        INCOMPLETE
    }
}
