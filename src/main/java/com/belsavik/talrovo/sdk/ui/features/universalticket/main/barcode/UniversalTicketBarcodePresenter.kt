/*
 * Builds the barcode shown on a universal ticket screen and tracks whether the primary or
 * secondary barcode is chosen. The create factory gathers the generator, display configuration and
 * barcode summaries from a ticket display bundle. The UI switches barcodes through the select
 * methods, which set a shared index that getBarcode reads. getBarcode asks the generator for a
 * barcode, logs failures and returns either a display-ready barcode or an error message id.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.main.barcode

import android.util.Base64
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate
import com.belsavik.talrovo.sdk.models.ticket.Barcode
import com.belsavik.talrovo.sdk.models.ticket.BarcodeSummary
import java.nio.charset.StandardCharsets

internal class UniversalTicketBarcodePresenter private constructor(
    private val barcodeGenerator: BarcodeInternalGenerator,
    private val ticketDisplayConfiguration: TicketDisplayConfiguration,
    private val barcodeSummaries: List<BarcodeSummary>,
    internal val selectedForValidationPredicate: SelectedForValidationPredicate,
    internal val primaryBarcodeName: String,
    private val errorLogger: ErrorLogger
) {

    companion object {
        /**
         * Returns null when the bundle has no barcode generator, so callers must handle a missing
         * presenter. The primary barcode name comes from the bundle's brand name.
         */
        internal fun create(
            ticketDisplayBundle: TicketDisplayBundle,
            errorLogger: ErrorLogger
        ): UniversalTicketBarcodePresenter? {
            val barcodeGenerator = ticketDisplayBundle.barcodeGenerator ?: return null
            return UniversalTicketBarcodePresenter(
                barcodeGenerator = barcodeGenerator,
                ticketDisplayConfiguration = ticketDisplayBundle.ticketDisplayConfiguration,
                barcodeSummaries = ticketDisplayBundle.ticketDetails.barcodeSummaries,
                selectedForValidationPredicate = ticketDisplayBundle.selectedForValidationPredicate,
                primaryBarcodeName = ticketDisplayBundle.brandName,
                errorLogger = errorLogger
            )
        }
    }

    internal val selectedForValidationConfiguration: SelectedForValidationConfiguration
        get() = ticketDisplayConfiguration.selectedForValidationConfiguration

    internal val productNameBackgroundColour: Int
        get() = ticketDisplayConfiguration.productNameBackgroundColour

    /**
     * An empty list also counts as single, so getBarcode then asks for the primary barcode and
     * never indexes the list.
     */
    internal val hasSingleBarcode: Boolean
        get() = barcodeSummaries.size < 2

    /**
     * Only 0 and 1 are ever assigned. The list is indexed only when it holds at least two
     * summaries, so index 1 stays in range.
     */
    private var currentBarcodeIndex: Int = 0

    /**
     * Returns a converted barcode with a null id on success. Otherwise it returns a null barcode
     * with one of three ids: 2 when the chosen summary has no name, 1 after a logged failure, or
     * null for the unlogged validation error. For example, with three summaries and index 1, the
     * generator is asked for the barcode named by the second summary.
     */
    internal fun getBarcode(selectedForValidation: Boolean): Pair<Barcode?, Int?> {
        val barcodeGenerationResult = if (hasSingleBarcode) {
            barcodeGenerator.getPrimaryBarcode(selectedForValidation)
        } else {
            val name = barcodeSummaries[currentBarcodeIndex].name ?: return Pair(null, 2)
            barcodeGenerator.getBarcode(name, selectedForValidation)
        }

        if (barcodeGenerationResult.hasFailed()) {
            // A missing compatible activation is not reported as an error
            val barcodeErrorMessageId =
                if (barcodeGenerationResult.error.containsError(
                        "ticket.validation",
                        101
                    )
                ) {
                    null
                } else {
                    errorLogger.logSDKError(barcodeGenerationResult.error)
                    1
                }
            return Pair(null, barcodeErrorMessageId)
        } else {
            return Pair(barcodeGenerationResult.barcode.convertToModel(), null)
        }
    }

    // Binary Aztec payloads are Base64-encoded; they are turned back into raw bytes held in an ISO-8859-1 string
    private fun Barcode.convertToModel(): Barcode {
        // Both values must match exactly. ISO-8859-1 maps each byte value from 0 to 255 to a
        // single character, so the decoded bytes are kept one-to-one.
        val barcodePayload: String = if (encodingFormat == "BINARY" && symbology == "AZTEC") {
            String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.ISO_8859_1)
        } else {
            payload
        }
        return Barcode(
            barcodePayload,
            encodingType,
            encodingFormat,
            symbology,
            name,
            isPrimary,
            isDynamic
        )
    }

    internal val secondaryBarcodeName: String
        get() {
            if (barcodeSummaries.size < 2) {
                return ticketDisplayConfiguration.defaultSecondaryBarcodeName
            }
            // A null name on the second summary, or a null lookup result, falls back to the
            // default name.
            return barcodeSummaries[1]
                .let { it.name }
                ?.let { ticketDisplayConfiguration.getSecondaryBarcodeName(it) }
                ?: ticketDisplayConfiguration.defaultSecondaryBarcodeName
        }

    internal val primaryBarcodeSelected: Boolean
        get() {
            // This checks only the index and does not consider how many summaries exist.
            return currentBarcodeIndex == 0
        }

    internal fun selectPrimaryBarcode() {
        currentBarcodeIndex = 0
    }

    internal fun selectSecondaryBarcode() {
        currentBarcodeIndex = 1
    }
}
