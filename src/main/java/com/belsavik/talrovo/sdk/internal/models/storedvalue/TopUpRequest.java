/*
 * Describes a single top-up request by its ledger position, reason, svaId and optional transaction
 * metadata, all set once by the constructor. TopUpStoredValueRequestV2 holds one of these next to
 * an Auth3DSRequest.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpRequest {

    @Nonnull
    private final String ledgerPosition;
    @Nonnull
    private final String reason;
    @Nonnull
    private final String svaId;
    @Nullable
    private final TopUpRequestMetadata transactionMetadata;

    /**
     * The parameter order differs from the field order, with metadata third and svaId last; the
     * three String parameters can be mixed up by a positional call without a compile error.
     */
    public TopUpRequest(
            @Nonnull final String ledgerPosition,
            @Nonnull final String reason,
            @Nullable final TopUpRequestMetadata transactionMetadata,
            @Nonnull final String svaId) {
        this.ledgerPosition = ledgerPosition;
        this.reason = reason;
        this.transactionMetadata = transactionMetadata;
        this.svaId = svaId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TopUpRequest that = (TopUpRequest) o;

        if (!ledgerPosition.equals(that.ledgerPosition)) return false;
        if (!reason.equals(that.reason)) return false;
        // Metadata is nullable, so it is compared through Objects.equals; two requests without
        // metadata compare equal on this field.
        if (!Objects.equals(transactionMetadata, that.transactionMetadata)) return false;
        return svaId.equals(that.svaId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ledgerPosition, reason, transactionMetadata, svaId);
    }

    @Nonnull
    public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull
    public String getReason() {
        return reason;
    }

    @Nonnull
    public String getSvaId() {
        return svaId;
    }

    @Nullable
    public TopUpRequestMetadata getTransactionMetadata() {
        return transactionMetadata;
    }
}
