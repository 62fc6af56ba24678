/*
 * Fetches the transaction fee for the products selected in an order. Factory.create turns the
 * order into line item summaries (product id and quantity), wraps them in a fee request and binds
 * that request to the fee client in a new job. execute then runs the client's HTTP job for that
 * request and keeps only the fee from the response, or passes the client's failure on as it is.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

/**
 * Asks the broker for the transaction fee of an order's selected products.
 */
public class GetFeeJob {

    @Nonnull
    private final CalculateFeeClient calculateFeeClient;
    @Nonnull
    private final CalculateFeeRequest calculateFeeRequest;

    /**
     * Package-private, so code outside this package builds jobs through Factory, which derives the
     * request from an order.
     */
    GetFeeJob(@Nonnull final CalculateFeeClient calculateFeeClient,
              @Nonnull final CalculateFeeRequest calculateFeeRequest) {
        this.calculateFeeClient = calculateFeeClient;
        this.calculateFeeRequest = calculateFeeRequest;
    }

    @Nonnull
    public JobResult<Price> execute() {
        // The request is fixed at construction, so each call to execute sends the same request
        // again; this class keeps no result between calls.
        final JobResult<CalculateFeeResponse> result =
                calculateFeeClient.getHttpJob(calculateFeeRequest).execute();
        if (result.hasFailed()) {
            // The failure is handed on unchanged, not mapped to a purchase error, so callers see
            // the fee client's own error.
            return new JobResult<>(null, result.getFailure());
        }
        // Only the transaction fee is kept; the other fields of the response are dropped.
        return new JobResult<>(result.getSuccess().getTransactionFee(), null);
    }

    public static class Factory {

        @Nonnull
        private final CalculateFeeClient calculateFeeClient;
        @Nonnull
        private final CalculateFeeRequest.Factory calculateFeeRequestFactory;
        @Nonnull
        private final LineItemSummaryListFactory lineItemSummaryListFactory;

        public Factory(@Nonnull final CalculateFeeClient calculateFeeClient,
                       @Nonnull final CalculateFeeRequest.Factory calculateFeeRequestFactory,
                       @Nonnull final LineItemSummaryListFactory lineItemSummaryListFactory) {
            this.calculateFeeClient = calculateFeeClient;
            this.calculateFeeRequestFactory = calculateFeeRequestFactory;
            this.lineItemSummaryListFactory = lineItemSummaryListFactory;
        }

        @Nonnull
        public GetFeeJob create(@Nonnull final Order order) {
            // The summary list is built here, when the job is created, so products selected on the
            // order afterwards are not in this job's request.
            return new GetFeeJob(calculateFeeClient,
                    calculateFeeRequestFactory.create(lineItemSummaryListFactory.create(order)));
        }
    }
}
