/*
 * Checks one amount against the int limit and then an inclusive min/max range, returning a
 * PurchaseError or null when the amount fits.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class ValidateTopUpAmountJob {
    @Nullable
    Error validateAmount(final long amount, final long min, final long max) {
        // 2147483647 is the largest Java int, so larger amounts fail first even if max allows
        // them. With min 100 and max 5000, an amount of 50 gives below-min and 6000 gives
        // above-max.
        if (amount > 2147483647) {
            return notifyError(PurchaseError.CODE_AMOUNT_ABOVE_INTEGER_MAX);
        } else if (amount > max) {
            return notifyError(PurchaseError.CODE_AMOUNT_ABOVE_MAX);
        } else if (amount < min) {
            return notifyError(PurchaseError.CODE_AMOUNT_BELOW_MIN);
        }
        return null;
    }
    
    @Nonnull
    private Error notifyError(@Nonnull final Integer errorCode) {
        return new PurchaseError(errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error.");
    }
}
