/*
 * Caps how many non-space characters a field may hold, so formatting spaces don't use up the
 * limit; an edit that would go over is dropped whole, not shortened.
 */
package com.belsavik.talrovo.sdk.ui.features.purchase

import android.text.InputFilter
import android.text.Spanned

class SecureEditTextLengthFilter(private val maxLength: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

        val destination1 = dest.subSequence(0, dstart).toString()
        val destination2 = dest.subSequence(dend, dest.length).toString()
        val destination = destination1 + destination2

        val sourceToInsert = source.subSequence(start, end).toString()

        val total = destination.replace(" ", "").length + sourceToInsert.replace(" ", "").length

        return if (total <= maxLength) {
            null
        } else {
            // Returning the replaced span makes the edit a no-op; with limit 4, typing "45" after
            // "123" would make 5 digits, so nothing is inserted.
            dest.subSequence(dstart, dend)
        }
    }

}
