package com.belsavik.talrovo.sdk.jobs.barcode;

import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.TravelSchemaConstants;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the payload of a dynamic barcode: the Base64 payload that the server issued, followed by
 * the extra fields of the extra-field schema filled in at the moment of generation, so that a
 * reader can tell a live barcode from a copy.
 */
public class GenerateDynamicPayloadJob {

    @Nonnull private final CurrentTimeProvider currentTimeProvider;
    @Nonnull private final Base64.Decoder base64Decoder;
    @Nonnull private final PayloadEncoder.Provider payloadEncoderProvider;
    @Nonnull private final List<GenericField> extraFieldSchema;
    @Nonnull private final CalculateTicketStateFunction calculateTicketStateFunction;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;
    /**
     * Passed with extraFieldSchema on every encode call.
     */
    private final int extraFieldSchemaId;

    public GenerateDynamicPayloadJob(
            @Nonnull final CurrentTimeProvider currentTimeProvider,
            @Nonnull final Base64.Decoder base64Decoder,
            @Nonnull final PayloadEncoder.Provider payloadEncoderProvider,
            @Nonnull final List<GenericField> extraFieldSchema,
            @Nonnull final CalculateTicketStateFunction calculateTicketStateFunction,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            final int extraFieldSchemaId) {
        this.currentTimeProvider = currentTimeProvider;
        this.base64Decoder = base64Decoder;
        this.payloadEncoderProvider = payloadEncoderProvider;
        this.extraFieldSchema = extraFieldSchema;
        this.calculateTicketStateFunction = calculateTicketStateFunction;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.extraFieldSchemaId = extraFieldSchemaId;
    }

    /**
     * Makes the payload of one of a ticket's dynamic barcodes. The ticket's state is worked out
     * again first, as a barcode is only valid while an activation runs.
     *
     * @param encodedPayload the barcode's payload as the server issued it, in Base64
     */
    @Nonnull
    public JobResult<String> generatePayload(
            @Nonnull final Ticket ticket,
            @Nonnull final String encodedPayload,
            final boolean selectedForValidation) {
        // Checked before any encoding, so no dynamic payload is ever made for a ticket that is not
        // active.
        if (!calculateTicketStateFunction.apply(ticket).isActive()) {
            return new JobResult<>(null, new TicketValidationError(101, "The ticket has no active activation"));
        }

        // Missing start or end timestamps are encoded as null dates.
        final ActivationDetails activationDetails = ticket.getActivationDetails();
        final PayloadEncoder payloadEncoder = payloadEncoderProvider.provide()
                .setEnum(GenericField.BARCODE_TYPE, TravelSchemaConstants.BARCODE_TYPE_TICKET)
                .setBoolean(GenericField.SELECTED_FOR_VALIDATION, selectedForValidation)
                .setLong(GenericField.ACTIVATION_COUNT, activationDetails.getActivations())
                .setDate(GenericField.ACTIVATION_START_DATE_TIME,
                        toDate(activationDetails.getActivationStartTimestamp()))
                .setDate(GenericField.ACTIVATION_END_DATE_TIME,
                        toDate(activationDetails.getActivationEndTimestamp()));
        return encode(payloadEncoder, encodedPayload);
    }

    /**
     * Makes the payload of an account's barcode token, which carries no activation.
     *
     * @param encodedPayload the token's payload as the server issued it, in Base64
     */
    @Nonnull
    public JobResult<String> generatePayload(@Nonnull final String encodedPayload) {
        // Only the barcode type is set here. There are no activation fields, since an account
        // token has no activation.
        final PayloadEncoder payloadEncoder = payloadEncoderProvider.provide()
                .setEnum(GenericField.BARCODE_TYPE, TravelSchemaConstants.BARCODE_TYPE_ACCOUNT_TOKEN);
        return encode(payloadEncoder, encodedPayload);
    }

    @Nonnull
    private JobResult<String> encode(
            @Nonnull final PayloadEncoder payloadEncoder,
            @Nonnull final String encodedPayload) {
        try {
            final byte[] payload = base64Decoder.decode(encodedPayload);
            // The generation time is taken as late as possible, just before encoding, so each call
            // stamps its own moment.
            payloadEncoder.setDate(GenericField.GENERATION_DATE_TIME, new Date(currentTimeProvider.provide()));
            return new JobResult<>(payloadEncoder.encode(payload, extraFieldSchema, extraFieldSchemaId), null);
        } catch (IllegalArgumentException e) {
            return new JobResult<>(null, new TicketValidationError(
                    103, exceptionToErrorConverter.convertExceptionToError(e)));
        }
    }

    @Nullable
    private static Date toDate(@Nullable final Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
