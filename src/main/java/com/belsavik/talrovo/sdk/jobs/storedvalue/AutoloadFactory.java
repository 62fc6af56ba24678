/*
 * Converts an internal autoload record into the public Autoload model, mapping the raw status and
 * deactivation reason onto their enum types and turning each of the four timestamps into a date
 * through the injected conversion helper.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadDeactivationReason;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class AutoloadFactory {

    @Nonnull
    private final SafeConversionUtils safeConversionUtils;

    AutoloadFactory(@Nonnull final SafeConversionUtils safeConversionUtils) {
        this.safeConversionUtils = safeConversionUtils;
    }

    @Nullable
    Autoload create(@Nullable final AutoloadInternal source) {
        // A missing source gives null, not an empty Autoload, so callers must handle the null case
        // themselves.
        if (source == null) {
            return null;
        }
        // Arguments are passed by position, so their order must match the Autoload constructor:
        // id, threshold, amount, status, then last-charged, created, updated and deactivated
        // dates, then deactivation reason.
        return new Autoload(
                source.getSvaAutoloadId(),
                source.getThreshold(),
                source.getAmount(),
                AutoloadStatus.valueOfOrUnknown(source.getStatus()),
                safeConversionUtils.getSafeDateFromTimestamp(source.getLastChargedAt()),
                safeConversionUtils.getSafeDateFromTimestamp(source.getCreatedAt()),
                safeConversionUtils.getSafeDateFromTimestamp(source.getUpdatedAt()),
                safeConversionUtils.getSafeDateFromTimestamp(source.getDeactivatedAt()),
                AutoloadDeactivationReason.valueOfOrUnknownOrNull(source.getDeactivationReason())
        );
    }

}
