package com.belsavik.talrovo.sdk.ui

import android.os.Build
import android.text.Html
import android.text.Spanned

/**
 * Check if a string is HTML encoded, for example it would contain &lt; if this is Html encoded.
 * If no this will return the string as it is, if so it will decode it into an android readable form
 * and then return it so that any html strings that have been received the UI can decode it all at once.
 */
internal fun decodeHtmlIfNeeded(potentiallyEncodedString: String): String {
    // Only the escaped "&lt;" marks a string as encoded. Raw HTML has no escaped tags, so it
    // passes through unchanged and is parsed once later.
    return if (potentiallyEncodedString.contains("&lt;")) {
        Html.fromHtml(potentiallyEncodedString, Html.FROM_HTML_MODE_LEGACY).toString()
    } else {
        potentiallyEncodedString
    }
}

/**
 * The decoded string is parsed a second time, so tags that arrived escaped still become spans.
 * Below API 24 the flag overload does not exist.
 */
internal fun String.toSpannedHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(fixList(decodeHtmlIfNeeded(this)), Html.FROM_HTML_MODE_LEGACY)
} else {
    Html.fromHtml(fixList(decodeHtmlIfNeeded(this)))
}

/**
 *  This transforms <ul><li> stuff to add list item style characters to the tab codes in those sections
 */
internal fun fixList(htmlString: String) = htmlString.replace(
    "<ul>",
    "<p>",
    true
)
    .replace(
        "</ul>",
        "</p>",
        true
    )
    .replace(
        "<li>",
        "&nbsp;&nbsp;•&nbsp;&nbsp;",
        true
    )
    .replace(
        "</li>",
        "<br/>",
        true
    )
