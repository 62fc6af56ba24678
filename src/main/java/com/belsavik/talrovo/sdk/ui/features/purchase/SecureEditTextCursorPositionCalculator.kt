package com.belsavik.talrovo.sdk.ui.features.purchase

/**
 * Maps a cursor from pre-format text into formatted text by walking both strings in step.
 */
internal object SecureEditTextCursorPositionCalculator {

    /**
     * Returns the position of the cursor in a formatted card number section of
     * text, given the unformatted version, with the unformatted version's
     * cursor position.
     *
     * @param formattedText                     Text in format "#### #### #### ####"
     * @param originalTextUpToOldCursorPosition Unformatted text up to the cursor position
     */
    fun calculateCursorPositionInFormattedText(formattedText: String, originalTextUpToOldCursorPosition: String): Int {
        var charIndex = 0
        var originalIndex = 0
        // Stops when either string runs out, so the result never exceeds the formatted length and
        // the cursor lands after the last matched character.
        while (charIndex < formattedText.length && originalIndex < originalTextUpToOldCursorPosition.length) {
            val formattedText2Char = formattedText[charIndex]
            val originalChar = originalTextUpToOldCursorPosition[originalIndex]
            if (formattedText2Char == originalChar) {
                // same char, increase both to next
                charIndex++
                originalIndex++
            } else {
                // A space only in the formatted text advances just the formatted index; a space
                // only in the original advances just the original index, so the cursor skips
                // inserted and removed spaces.
                when (formattedText2Char) {
                    // space found in formatted text, so increase to next char,
                    // but not for originalText
                    ' ' -> charIndex++
                    else -> {
                        // When both characters differ and neither is a space, no index moves; the
                        // loop does not advance.
                        when (originalChar) {
                            // this is to handle the case of directly deleting
                            // the trailing space in the original text at the
                            // end of the cursor position
                            ' ' -> originalIndex++
                        }
                    }
                }
            }
        }
        return charIndex
    }

}
