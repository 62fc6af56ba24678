/*
 * Picks a payload from the ticket's TypedPayload list and turns it into a Barcode. The two public
 * lookups differ only in how they choose the payload: by primary flag or by name. generate passes
 * a dynamic payload, with the selectedForValidation flag, through GenerateDynamicPayloadJob and
 * uses a static one unchanged. Failures come back inside BarcodeGenerationResult: a
 * TicketValidationError with code 102 when no payload matches, otherwise the generation job's
 * error.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gives the barcodes of one ticket. A static barcode is the payload as issued; a dynamic one is
 * made again on every call, so callers ask for it each time the barcode is redrawn.
 */
public class BarcodeInternalGenerator {

    @Nonnull private final Ticket ticket;
    @Nonnull private final GenerateDynamicPayloadJob generateDynamicPayloadJob;

    BarcodeInternalGenerator(
            @Nonnull final Ticket ticket,
            @Nonnull final GenerateDynamicPayloadJob generateDynamicPayloadJob) {
        this.ticket = ticket;
        this.generateDynamicPayloadJob = generateDynamicPayloadJob;
    }

    /**
     * The barcode flagged primary, or the ticket's first one when none is flagged.
     */
    @Nonnull
    public BarcodeGenerationResult getPrimaryBarcode(final boolean selectedForValidation) {
        final List<TypedPayload> payloads = getPayloads();
        // The first payload whose primary flag is true wins. A null flag counts as false.
        for (final TypedPayload payload : payloads) {
            if (Boolean.TRUE.equals(payload.isPrimary())) {
                return generate(payload, selectedForValidation);
            }
        }
        // When no payload is flagged, an empty list is an error and otherwise the first payload is
        // used. For example, three payloads with none flagged yield the barcode of
        // payloads.get(0).
        if (payloads.isEmpty()) {
            return notifyError(102, "The ticket has no barcode");
        }
        return generate(payloads.get(0), selectedForValidation);
    }

    @Nonnull
    public BarcodeGenerationResult getBarcode(@Nonnull final String name, final boolean selectedForValidation) {
        // The name must match exactly, and the first match wins if names repeat. A payload with a
        // null name never matches.
        for (final TypedPayload payload : getPayloads()) {
            if (name.equals(payload.getName())) {
                return generate(payload, selectedForValidation);
            }
        }
        return notifyError(102, "The ticket has no barcode named " + name);
    }

    @Nonnull
    private List<TypedPayload> getPayloads() {
        final List<TypedPayload> payloads = ticket.getPayloads();
        // A ticket with null payloads behaves like one with none, so the lookups report code 102
        // instead of throwing.
        return payloads == null ? Collections.emptyList() : payloads;
    }

    @Nonnull
    private BarcodeGenerationResult generate(
            @Nonnull final TypedPayload typedPayload,
            final boolean selectedForValidation) {
        // A null dynamic flag counts as static, and the issued payload is used unchanged.
        final boolean dynamic = Boolean.TRUE.equals(typedPayload.isDynamic());
        String payload = typedPayload.getPayload();
        if (dynamic) {
            final JobResult<String> result =
                    generateDynamicPayloadJob.generatePayload(ticket, payload, selectedForValidation);
            // The generation failure, such as code 101 for a ticket with no active activation, is
            // passed on as it stands.
            if (result.hasFailed()) {
                return new BarcodeGenerationResult(null, result.getFailure());
            }
            payload = result.getSuccess();
        }
        // The Barcode keeps the payload's encoding details and name. Its primary and dynamic flags
        // are plain booleans, with null read as false.
        final Barcode barcode = new Barcode(
                payload,
                typedPayload.getEncodingType(),
                typedPayload.getEncodingFormat(),
                typedPayload.getSymbology(),
                typedPayload.getName(),
                Boolean.TRUE.equals(typedPayload.isPrimary()),
                dynamic);
        return new BarcodeGenerationResult(barcode, null);
    }

    @Nonnull
    private static BarcodeGenerationResult notifyError(@Nonnull final Integer code, @Nonnull final String message) {
        return new BarcodeGenerationResult(null, new TicketValidationError(code, message));
    }
}
