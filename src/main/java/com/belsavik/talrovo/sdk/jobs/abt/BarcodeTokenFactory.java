package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Converts a stored barcode token into the public BarcodeToken, which leaves out its payload and
 * issue version.
 */
public class BarcodeTokenFactory {

    @Nullable
    public BarcodeToken create(@Nullable final BarcodeTokenInternal barcodeTokenInternal) {
        // A null token gives null, so a caller can pass a token that is absent.
        if (barcodeTokenInternal == null) {
            return null;
        }
        // Only the id, the travel eligibility and the label reach the public model.
        return new BarcodeToken(
                barcodeTokenInternal.getTokenId(),
                barcodeTokenInternal.getTravelEligibility(),
                barcodeTokenInternal.getLabel());
    }
}
