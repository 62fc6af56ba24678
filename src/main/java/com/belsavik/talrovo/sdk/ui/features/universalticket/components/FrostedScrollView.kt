package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

/**
 * A scroll view on a translucent white panel, so the page's text stays readable over any screen
 * background colour.
 */
class FrostedScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    init {
        setBackgroundColor(FROSTED_WHITE)
    }

    /**
     * Shows [view] as the scrolled content, in place of any content shown before.
     */
    fun addScrollSubview(view: View) {
        // ScrollView accepts only one child, so the old one has to go first.
        removeAllViews()
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private companion object {
        /**
         * The ARGB literal is too large for Int, hence toInt(). Its alpha byte is below FF, so the
         * background shows through.
         */
        const val FROSTED_WHITE = 0xE6FFFFFF.toInt()
    }
}
