package com.belsavik.talrovo.sdk.generators.abt;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.barcode.GenerateDynamicPayloadJob;

import javax.annotation.Nonnull;

/**
 * Gives the barcode payload of the account's barcode token. The payload carries the time it was
 * made, so ask for a new one each time the barcode is drawn.
 */
public class AccountBarcodeGenerator {

    @Nonnull private final GenerateDynamicPayloadJob generateDynamicPayloadJob;
    @Nonnull private final BarcodeTokenInternal barcodeToken;

    /**
     * Package-private, so code outside this package makes generators through the Factory.
     */
    AccountBarcodeGenerator(
            @Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob,
            @Nonnull final BarcodeTokenInternal barcodeToken) {
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        this.barcodeToken = barcodeToken;
    }

    /**
     * @return the token's payload as of now, or the error that prevented it
     */
    @Nonnull
    public PayloadGenerationResult generatePayload() {
        // Asked again on every call, so each payload carries the time of that call.
        final JobResult<String> result = generateDynamicPayloadJob.generatePayload(barcodeToken.getPayloadData());
        // Every failure of the job gets the same error code, 900, and the job's failure becomes
        // the cause.
        if (result.hasFailed()) {
            return new PayloadGenerationResult(null, new AccountBasedTicketingError(
                    900, "Unexpected error.", result.getFailure()));
        }
        // Exactly one of payload and error is set: here the payload, and the error is null.
        return new PayloadGenerationResult(result.getSuccess(), null);
    }

    /**
     * Makes the generator of one stored barcode token.
     */
    public static class Factory {

        @Nonnull private final GenerateDynamicPayloadJob generateDynamicPayloadJob;

        /**
         * One factory serves every token, because the job is shared and only the token differs.
         */
        public Factory(@Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob) {
            this.generateDynamicPayloadJob = generateDynamicPayloadJob;
        }

        @Nonnull
        public AccountBarcodeGenerator create(@Nonnull final BarcodeTokenInternal barcodeToken) {
            return new AccountBarcodeGenerator(generateDynamicPayloadJob, barcodeToken);
        }
    }
}
