/*
 * Looks up a finalised order by its ID in the FinalisedOrdersCache given at construction, and
 * wraps the outcome in a JobResult so callers check hasFailed instead of testing for null.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

import javax.annotation.Nonnull;

public class GetFinalisedOrderByIdJob {
    @Nonnull
    private final FinalisedOrdersCache finalisedOrdersCache;

    public GetFinalisedOrderByIdJob(@Nonnull final FinalisedOrdersCache finalisedOrdersCache) {
        this.finalisedOrdersCache = finalisedOrdersCache;
    }

    @Nonnull
    public JobResult<FinalisedOrderInternal> getFinalisedOrderById(@Nonnull final String orderId) {
        final FinalisedOrderInternal finalisedOrder = finalisedOrdersCache.getFinalisedOrderById(orderId);
        // A null from the cache is the only failure case; it becomes a PurchaseError with
        // CODE_NO_FINALISED_ORDER_FOUND and no cause, so callers can tell a missing order from
        // other purchase errors by its code.
        if (finalisedOrder == null) {
            final PurchaseError error = new PurchaseError(PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                    "No finalised order found with given ID", null);
            return new JobResult<>(null, error);
        }
        return new JobResult<>(finalisedOrder, null);
    }
}
