/*
 * Checks that EncodeBarcodeJob reports a barcode too large for its requested size as a failed
 * JobResult with code 108, rather than throwing.
 */
package com.belsavik.talrovo.sdk.jobs.barcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeBarcodeJobTest {

    /** A QR code of a short payload is 21 modules wide, more than a 15-pixel space holds. */
    @Test
    public void aBarcodeWiderThanItsSpaceIsAnEncodingErrorNotACrash() {
        // getFailure is read without checking, so a successful encoding would fail this test with
        // a null failure.
        final JobResult<Bitmap> result = new EncodeBarcodeJob(new ExceptionToErrorConverter())
                .encodeBarcode("TR-ticket-42", BarcodeFormat.QR, 15);

        assertEquals(Integer.valueOf(108), result.getFailure().getCode());
    }
}
