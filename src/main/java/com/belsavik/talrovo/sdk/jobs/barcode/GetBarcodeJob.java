package com.belsavik.talrovo.sdk.jobs.barcode;

import javax.annotation.Nonnull;

/**
 * The barcode job of one ticket. AndroidBarcodeJobsModule registers its factory; nothing asks the
 * locator for it yet, so the factory only takes the jobs it is registered with.
 */
public class GetBarcodeJob {

    public static class Factory {

        /**
         * Neither argument is stored. They are taken only to match what the module registers the
         * factory with.
         */
        public Factory(
                @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
                @Nonnull final EncodeBarcodeJob encodeBarcodeJob) {
        }
    }
}
