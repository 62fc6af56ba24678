/*
 * Turns card templates into space positions and inserts spaces into a digit string using the first
 * pattern whose regex matches it. Until processPatterns has run, or when no regex matches the
 * whole number, applyPatterns returns the text unchanged.
 */
package com.belsavik.talrovo.sdk.ui.features.purchase

import kotlin.Pair
import kotlin.text.Regex
import java.util.regex.PatternSyntaxException

internal class SecureEditTextSpacingPatternProcessor {
    private var cardPatterns: List<Pair<Regex, List<Int>>> = listOf()

    @Throws(PatternSyntaxException::class)
    fun processPatterns(patternsList: List<Pair<String, String>>) {
        val compiledPatternsList: MutableList<Pair<Regex, List<Int>>> = mutableListOf()
        for (p in patternsList) {
            val regex = Regex(p.first)

            // For "#### #### #### ####" there are four groups; dropping the last leaves three,
            // giving cumulative offsets 4, 8 and 12.
            val secondParts = p.second.split(" ")

            val numberOfParts = secondParts.size

            val secondDroppedLast = secondParts.take(numberOfParts - 1)

            var offset = 0
            val cumulativeOffsetList: MutableList<Int> = ArrayList()

            for (s in secondDroppedLast) {
                cumulativeOffsetList.add(s.length + offset)
                offset += s.length
            }
            val pair = Pair(regex, cumulativeOffsetList)
            compiledPatternsList.add(pair)
        }

        // Assigned only after every regex has compiled, so a PatternSyntaxException leaves the
        // earlier patterns in place.
        this.cardPatterns = compiledPatternsList.toList()
    }

    fun applyPatterns(cardNumber: String): String {
        val compiledPatternAndOffsets: List<Int>? = this.cardPatterns.firstOrNull { p -> p.first.matches(cardNumber) }
            ?.second

        // A space goes before each character whose index is an offset: "41111" with offsets 4, 8
        // and 12 becomes "4111 1".
        return cardNumber.mapIndexed { index: Int, c: Char ->
            if (compiledPatternAndOffsets?.contains(index) == true) {
                " $c"
            } else {
                c.toString()
            }
        }.joinToString("")
    }
}
