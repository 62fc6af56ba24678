/*
 * Builds an active ticket whose primary payload is dynamic and generates its barcode through
 * GetBarcodeGeneratorJob and GenerateDynamicPayloadJob, using a clock the test controls. The
 * result is decoded the way a validator would decode it, to check the fields the job appended. The
 * mutable now field feeds both the job and the ticket-state function. Moving it past the
 * activation end therefore makes the same generator refuse the dynamic barcode, while a static
 * payload still comes back unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.ticket.decoder.DecodedField;
import com.belsavik.ticket.decoder.ScanResult;
import com.belsavik.ticket.flexitikt.dynamic.encoder.PayloadEncoder;
import com.belsavik.ticket.flexitikt.schema.FlexiTicketSchemaMaster;
import com.belsavik.ticket.schema.GenericField;
import com.belsavik.ticket.schema.TravelSchemaConstants;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GenerateDynamicPayloadJobTest {

    private static final long MINUTE = 60_000L;
    private static final long ACTIVATION_START = 1_710_081_000_000L; // 2024-03-10 14:30 UTC
    /**
     * ISO-8859-1 maps each char to exactly one byte, so the issued payload round-trips byte for
     * byte through the String comparisons below.
     */
    private static final byte[] ISSUED_PAYLOAD = "TR-ticket-42".getBytes(StandardCharsets.ISO_8859_1);

    /**
     * This field is not final because the job and the state function both read it through lambdas,
     * which lets a test move the clock after the generator is built. It starts five minutes into
     * the 90-minute activation.
     */
    private long now = ACTIVATION_START + 5 * MINUTE;

    @Test
    public void dynamicBarcodeOfAnActiveTicketDecodesBackToTheTicketsFields() {
        final Ticket ticket = activeTicket();

        final BarcodeGenerationResult result = generator(ticket).getPrimaryBarcode(true);

        assertFalse(result.hasFailed());
        final Barcode barcode = result.getBarcode();
        assertTrue(barcode.isDynamic());
        // The generated barcode keeps the symbology set on its typed payload.
        assertEquals("AZTEC", barcode.getSymbology());

        final ScanResult scan = decode(barcode.getPayload());
        assertEquals("TR", scan.getIssuerId());
        assertEquals("TR-ticket-42", new String(scan.getPayloadCoreFieldsData(), StandardCharsets.ISO_8859_1));
        assertTrue(field(scan, GenericField.BARCODE_TYPE).equalsEnumValue(TravelSchemaConstants.BARCODE_TYPE_TICKET));
        assertTrue(field(scan, GenericField.SELECTED_FOR_VALIDATION).getBooleanValue());
        // The expected count of 2 matches the values given to ActivationDetails. The end date is
        // the start plus 90 minutes, and the generation time equals the controlled clock, which is
        // the start plus 5 minutes.
        assertEquals(2, field(scan, GenericField.ACTIVATION_COUNT).getLongValue());
        assertEquals(new Date(ACTIVATION_START), field(scan, GenericField.ACTIVATION_START_DATE_TIME).getDateValue());
        assertEquals(new Date(ACTIVATION_START + 90 * MINUTE),
                field(scan, GenericField.ACTIVATION_END_DATE_TIME).getDateValue());
        assertEquals(new Date(now), field(scan, GenericField.GENERATION_DATE_TIME).getDateValue());
    }

    @Test
    public void refusesOnceTheActivationHasEndedAndStaticBarcodesPassUnchanged() {
        final Ticket ticket = activeTicket();
        // A static QR payload named gate is added as a second, non-primary payload so that
        // getBarcode can look it up by name.
        final TypedPayload staticPayload = typedPayload("STATIC-QR", false);
        staticPayload.setName("gate");
        ticket.setPayloads(Arrays.asList(ticket.getPayloads().get(0), staticPayload));
        final BarcodeInternalGenerator generator = generator(ticket);

        // 91 minutes is one minute past the activation end. The generator was built before the
        // clock moved, so the refusal shows that the state is checked each time a barcode is
        // generated.
        now = ACTIVATION_START + 91 * MINUTE;
        final BarcodeGenerationResult result = generator.getPrimaryBarcode(false);

        assertTrue(result.hasFailed());
        // The screens hide a barcode quietly for exactly this error.
        assertTrue(result.getError().containsError("ticket.validation", 101));
        // The static payload comes back exactly as stored even after the activation has ended,
        // while a name that matches no payload fails.
        assertEquals("STATIC-QR", generator.getBarcode("gate", false).getBarcode().getPayload());
        assertTrue(generator.getBarcode("other", false).hasFailed());
    }

    private BarcodeInternalGenerator generator(final Ticket ticket) {
        // The state function and the job share the same clock lambda, so the state check and the
        // generation time always agree.
        final CalculateTicketStateFunction calculateTicketStateFunction =
                new CalculateTicketStateFunction(() -> now, null, null, null);
        final GenerateDynamicPayloadJob job = new GenerateDynamicPayloadJob(
                () -> now,
                new Base64.Decoder(),
                new PayloadEncoder.Provider(),
                FlexiTicketSchemaMaster.getExtraFieldSchemaForSchemaId(1),
                calculateTicketStateFunction,
                new ExceptionToErrorConverter(),
                1);
        return new GetBarcodeGeneratorJob(job, null).getBarcodeGenerator(ticket).getSuccess();
    }

    /**
     * Reads a payload as a validator does: the schema id is the last byte, the extra fields of
     * that schema come before it, and the issued payload is everything ahead of them.
     */
    private static ScanResult decode(final String payload) {
        // The extra-field length is the sum of each field type's byte length, and the issued
        // payload is whatever comes before those fields. For the 12-byte TR-ticket-42 payload,
        // coreLength = total − 1 − extraLength = 12.
        final byte[] bytes = java.util.Base64.getDecoder().decode(payload);
        final List<GenericField> schema =
                FlexiTicketSchemaMaster.getExtraFieldSchemaForSchemaId(bytes[bytes.length - 1]);
        int extraLength = 0;
        for (final GenericField field : schema) {
            extraLength += TravelSchemaConstants.getFieldTypeForFieldId(field.ordinal()).getByteLength();
        }
        final int coreLength = bytes.length - 1 - extraLength;
        // The test later expects issuer TR from this ScanResult, which is built from the core
        // bytes read as text.
        final ScanResult scan = new ScanResult(new String(bytes, 0, coreLength, StandardCharsets.ISO_8859_1));
        scan.setPayloadCoreFieldsData(Arrays.copyOf(bytes, coreLength));
        int offset = coreLength;
        // Each field is taken from the offset where the previous one ended, in schema order, which
        // is the order the job appended them.
        for (final GenericField field : schema) {
            final int length = TravelSchemaConstants.getFieldTypeForFieldId(field.ordinal()).getByteLength();
            scan.addDecodedField(new DecodedField(field, Arrays.copyOfRange(bytes, offset, offset + length)));
            offset += length;
        }
        return scan;
    }

    private static DecodedField field(final ScanResult scan, final GenericField field) {
        return scan.getFirstDecodedFieldForGenericField(field);
    }

    private static Ticket activeTicket() {
        // Validity runs from a day before activation to a week after, so only the activation
        // window decides whether a dynamic barcode is produced.
        final Ticket ticket = new Ticket("ticket-42", new Price("GBP", 250));
        final ActivationDetails activationDetails = new ActivationDetails(90, 2);
        activationDetails.setMaxActivations(2);
        activationDetails.setActivationStartTimestamp(ACTIVATION_START);
        activationDetails.setActivationEndTimestamp(ACTIVATION_START + 90 * MINUTE);
        ticket.setActivationDetails(activationDetails);
        final ValidityPeriod validityPeriod = new ValidityPeriod();
        validityPeriod.setValidFromTimestamp(ACTIVATION_START - 24 * 60 * MINUTE);
        validityPeriod.setValidToTimestamp(ACTIVATION_START + 7 * 24 * 60 * MINUTE);
        ticket.setValidityPeriod(validityPeriod);
        ticket.setState(TicketState.ACTIVE);
        // The dynamic payload is stored Base64 encoded. The job receives a Base64 decoder, and the
        // issued bytes come back out as the decoded core.
        ticket.setPayloads(Collections.singletonList(
                typedPayload(java.util.Base64.getEncoder().encodeToString(ISSUED_PAYLOAD), true)));
        return ticket;
    }

    private static TypedPayload typedPayload(final String payload, final boolean dynamic) {
        final TypedPayload typedPayload = new TypedPayload();
        typedPayload.setPayload(payload);
        typedPayload.setEncodingType("TEXT");
        // Dynamic payloads are BINARY, AZTEC and primary, while static ones are TEXT, QR and not
        // primary, so the dynamic payload is the only primary one in these tests.
        typedPayload.setEncodingFormat(dynamic ? "BINARY" : "TEXT");
        typedPayload.setSymbology(dynamic ? "AZTEC" : "QR");
        typedPayload.setPrimary(dynamic);
        typedPayload.setDynamic(dynamic);
        return typedPayload;
    }
}
