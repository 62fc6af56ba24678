package com.belsavik.talrovo.sdk.jobs.barcode;

import javax.annotation.Nonnull;

/**
 * Gives the barcode of a ticket to an app. A dynamic barcode changes over time, so ask for it
 * again each time it is shown.
 */
public class BarcodeGenerator {

    @Nonnull private final BarcodeInternalGenerator barcodeInternalGenerator;

    BarcodeGenerator(@Nonnull final BarcodeInternalGenerator barcodeInternalGenerator) {
        this.barcodeInternalGenerator = barcodeInternalGenerator;
    }

    /**
     * @return the ticket's primary barcode as of now, or the error that prevented it
     */
    @Nonnull
    public BarcodeGenerationResult getPrimaryBarcode() {
        return barcodeInternalGenerator.getPrimaryBarcode(false);
    }
}
