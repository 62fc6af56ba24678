package com.belsavik.talrovo.sdk.jobs.barcode;

import android.graphics.Bitmap;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.ticket.Barcode;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.annotation.Nonnull;

/**
 * Draws the primary barcode of one ticket as it stands now, in the given format and size.
 */
public class GetBarcodeJob {

    @Nonnull private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    @Nonnull private final EncodeBarcodeJob encodeBarcodeJob;
    @Nonnull private final String ticketId;
    @Nonnull private final BarcodeFormat barcodeFormat;
    private final int maximumHeightWidth;

    GetBarcodeJob(
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final EncodeBarcodeJob encodeBarcodeJob,
            @Nonnull final String ticketId,
            @Nonnull final BarcodeFormat barcodeFormat,
            final int maximumHeightWidth) {
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.encodeBarcodeJob = encodeBarcodeJob;
        this.ticketId = ticketId;
        this.barcodeFormat = barcodeFormat;
        this.maximumHeightWidth = maximumHeightWidth;
    }

    @Nonnull
    public JobResult<Bitmap> execute() {
        final JobResult<BarcodeInternalGenerator> generatorResult =
                getBarcodeGeneratorJob.getBarcodeGenerator(ticketId);
        if (generatorResult.hasFailed()) {
            return new JobResult<>(null, generatorResult.getFailure());
        }
        final BarcodeGenerationResult barcodeResult = generatorResult.getSuccess().getPrimaryBarcode(false);
        if (barcodeResult.hasFailed()) {
            return new JobResult<>(null, barcodeResult.getError());
        }
        final Barcode barcode = barcodeResult.getBarcode();
        // A binary payload travels as Base64; the barcode holds its bytes, one char per byte.
        final String payload = "BINARY".equals(barcode.getEncodingFormat())
                ? new String(Base64.getDecoder().decode(barcode.getPayload()), StandardCharsets.ISO_8859_1)
                : barcode.getPayload();
        return encodeBarcodeJob.encodeBarcode(payload, barcodeFormat, maximumHeightWidth);
    }

    public static class Factory {

        @Nonnull private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
        @Nonnull private final EncodeBarcodeJob encodeBarcodeJob;

        public Factory(
                @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
                @Nonnull final EncodeBarcodeJob encodeBarcodeJob) {
            this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
            this.encodeBarcodeJob = encodeBarcodeJob;
        }

        @Nonnull
        public GetBarcodeJob create(
                @Nonnull final String ticketId,
                @Nonnull final BarcodeFormat barcodeFormat,
                final int maximumHeightWidth) {
            return new GetBarcodeJob(
                    getBarcodeGeneratorJob, encodeBarcodeJob, ticketId, barcodeFormat, maximumHeightWidth);
        }
    }
}
