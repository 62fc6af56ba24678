package com.belsavik.talrovo.sdk.ui.features.barcode

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag

/**
 * There are only two states: enable and disable suppression. Regarding the
 * callback, we don't refer to the tag itself because we aren't aggressively reading
 * tags but rather disabling the feature.
 */
class NFCSuppression(
    private val activity: Activity
) : NfcAdapter.ReaderCallback {
    /**
     * Tags are deliberately ignored, since reader mode is used only to stop other handling.
     */
    override fun onTagDiscovered(tag: Tag) {
        // Not care
    }

    fun enableSuppression() {
        // Reader mode makes this app take tag discovery while the barcode shows, so other NFC
        // handling does not fire. On devices without NFC this does nothing.
        NfcAdapter.getDefaultAdapter(activity)?.enableReaderMode(
            activity,
            this,
            READER_FLAGS,
            null
        )
    }

    fun disableSuppression() {
        NfcAdapter.getDefaultAdapter(activity)?.disableReaderMode(activity)
    }

    private companion object {
        private const val READER_FLAGS = NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK or
            NfcAdapter.FLAG_READER_NFC_A or
            NfcAdapter.FLAG_READER_NFC_B or
            NfcAdapter.FLAG_READER_NFC_F or
            NfcAdapter.FLAG_READER_NFC_V or
            NfcAdapter.FLAG_READER_NFC_BARCODE
    }
}
