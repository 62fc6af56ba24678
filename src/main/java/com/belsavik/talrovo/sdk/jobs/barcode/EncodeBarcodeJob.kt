/*
 * Renders a text payload as a QR or Aztec barcode bitmap using ZXing. The public encodeBarcode
 * picks the matching ZXing writer and format. The private overload then builds a zero-margin
 * matrix of minimal size, paints it black on white and scales it up by a whole-number factor to
 * fit the requested maximum side. Writer failures and oversized matrices both surface as
 * WriterException and come back as a failed JobResult holding a TicketValidationError with code
 * 108.
 */
package com.belsavik.talrovo.sdk.jobs.barcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.EncodeHintType
import com.google.zxing.Writer
import com.google.zxing.WriterException
import com.google.zxing.aztec.AztecWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.error.ticket.TicketValidationError
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.talrovo.sdk.jobs.JobResult
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat

internal class EncodeBarcodeJob(
    private val exceptionToErrorConverter: ExceptionToErrorConverter
) {

    fun encodeBarcode(
        payload: String,
        barcodeFormat: BarcodeFormat,
        maximumHeightWidth: Int
    ): JobResult<Bitmap> {
        val zxingBarcodeFormat: com.google.zxing.BarcodeFormat
        val barcodeWriter: Writer

        // Both vals must be assigned in every branch before their use below, so any new
        // BarcodeFormat value needs its own branch here.
        when (barcodeFormat) {
            BarcodeFormat.QR -> run {
                barcodeWriter = QRCodeWriter()
                zxingBarcodeFormat = com.google.zxing.BarcodeFormat.QR_CODE
            }
            BarcodeFormat.AZTEC -> run {
                barcodeWriter = AztecWriter()
                zxingBarcodeFormat = com.google.zxing.BarcodeFormat.AZTEC
            }
        }
        return encodeBarcode(
            barcodeWriter,
            payload,
            zxingBarcodeFormat,
            maximumHeightWidth
        )
    }

    private fun encodeBarcode(
        barcodeWriter: Writer,
        payload: String,
        barcodeFormat: com.google.zxing.BarcodeFormat,
        maximumHeightWidth: Int
    ): JobResult<Bitmap> {
        // A WriterException from either the writer or the size check lands in the catch, while any
        // other exception propagates to the caller.
        try {
            val bitMatrix = getBitMatrix(barcodeWriter, payload, barcodeFormat)
            val barcodeBitmap = convertBitMatrix(bitMatrix, maximumHeightWidth)
            return JobResult(barcodeBitmap, null)
        } catch (e: WriterException) {
            val underlyingError = exceptionToErrorConverter.convertExceptionToError(e)
            return notifyError(
                108,
                underlyingError
            )
        }

    }

    /**
     * Because the requested size is BARCODE_SIZE, the returned dimensions are the symbol's own
     * module count, for example 21 by 21 for a version-1 QR code.
     */
    @Throws(WriterException::class)
    fun getBitMatrix(
        barcodeWriter: Writer,
        payload: String,
        barcodeFormat: com.google.zxing.BarcodeFormat
    ): BitMatrix {
        val hints = HashMap<EncodeHintType, Any>()
        // MARGIN 0 removes the quiet-zone border, so the bitmap holds only the symbol's modules,
        // and QR_MASK_PATTERN pins the QR mask to pattern 0.
        hints[EncodeHintType.MARGIN] = 0
        hints[EncodeHintType.QR_MASK_PATTERN] = 0
        return barcodeWriter.encode(payload, barcodeFormat, BARCODE_SIZE, BARCODE_SIZE, hints)
    }

    /**
     * Wraps the converted underlying error in a TicketValidationError with the given code and
     * returns it as a failed result.
     */
    private fun notifyError(
        errorCode: Int,
        underlyingError: Error
    ): JobResult<Bitmap> {
        val error = TicketValidationError(errorCode, underlyingError)
        return JobResult(null, error)
    }

    private fun convertBitMatrix(
        bitMatrix: BitMatrix,
        maximumHeightWidth: Int
    ): Bitmap {
        val width: Int = bitMatrix.width
        val height: Int = bitMatrix.height
        // If either side is over the limit, the whole encode fails instead of the barcode being
        // shrunk.
        if (width > maximumHeightWidth || height > maximumHeightWidth) {
            throw WriterException("Barcode matrix is larger than the maximum size")
        }
        // RGB_565 is enough because only black and white are drawn, and it uses half the memory of
        // ARGB_8888.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }

        // Integer division gives a whole-number scale so modules stay square and sharp, e.g. width
        // 25 and maximum 300 give 12, so 300; width 400 would give 0, so a matrix larger than the
        // maximum is reported as a WriterException before scaling.
        return Bitmap.createScaledBitmap(
            bitmap,
            width * (maximumHeightWidth / width),
            height * (maximumHeightWidth / height),
            false
        )
    }

    companion object {
        // Zero lets the writer pick the minimal matrix size
        private const val BARCODE_SIZE = 0
    }
}
