package com.belsavik.talrovo.sdk.jobs.barcode;

import javax.annotation.Nonnull;

/**
 * Wraps a ticket's internal barcode generator in the generator handed to apps.
 */
public class BarcodeGeneratorFactory {

    @Nonnull
    public BarcodeGenerator create(@Nonnull final BarcodeInternalGenerator barcodeInternalGenerator) {
        return new BarcodeGenerator(barcodeInternalGenerator);
    }
}
