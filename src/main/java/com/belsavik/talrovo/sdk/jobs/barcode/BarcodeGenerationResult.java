package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

/**
 * Holds the outcome of barcode generation: a barcode, an error, or whatever pair the caller passes
 * in. The constructor is package-private, so only code in this package creates it.
 */
public class BarcodeGenerationResult {

    /** Barcode object containing generated barcode image data. */
    private final Barcode barcode;

    private final Error error;

    /**
     * @param barcode {@link Barcode} containing a generated barcode image.
     */
    BarcodeGenerationResult(final Barcode barcode, final Error error) {
        this.barcode = barcode;
        this.error = error;
    }

    /**
     * Returns the image data for the barcode.
     *
     * @return {@link Barcode} object containing the generated image.
     */
    public Barcode getBarcode() {
        return barcode;
    }

    /**
     * Returns the error.
     *
     * @return {@link Error} object.
     */
    public Error getError() {
        return error;
    }

    /**
     * Returns if the operation has resulted in an error or not.
     *
     * @return True if there is an error.
     */
    public boolean hasFailed() {
        // Failure is judged only by whether an error is present; a null barcode with no error
        // still counts as success.
        return this.error != null;
    }
}
