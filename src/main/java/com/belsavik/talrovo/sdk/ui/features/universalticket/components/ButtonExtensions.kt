/*
 * Extension functions for styling an Android Button. One tints a drawable resource with the
 * button's text colours and sets it as the left compound drawable, keeping the top, right and
 * bottom ones. Another builds a two-state background: a plain rounded drawable when disabled, and
 * a rounded drawable with a shadow in every other state, both made by DrawableFactory.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory
import com.belsavik.talrovo.sdk.ui.displayMetrics

internal fun Button.addTintedLeftDrawable(@DrawableRes drawableId: Int) {
    ContextCompat.getDrawable(context, drawableId)?.let {
        // mutate() keeps the tint from spreading to other users of the same cached drawable state,
        // and wrap() lets DrawableCompat apply a tint list on older API levels.
        val wrapDrawable = DrawableCompat.wrap(it.mutate())
        // textColors is a ColorStateList, so the icon changes colour with the text in each state,
        // such as disabled.
        DrawableCompat.setTintList(wrapDrawable, textColors)
        addLeftDrawable(wrapDrawable)
    }
}

internal fun Button.addLeftDrawable(icon: Drawable) {
    // compoundDrawables is ordered left, top, right, bottom, so indexes 1 to 3 carry the existing
    // top, right and bottom drawables over unchanged.
    val currentDrawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(
        icon, currentDrawables[1], currentDrawables[2], currentDrawables[3]
    )
}

internal fun Button.setBackground(
    @ColorInt defaultStateColor: Int,
    @ColorInt disabledStateColor: Int,
    @ColorInt shadowColor: Int,
    @Dimension cornerRadius: Float
) {

    val drawableFactory = DrawableFactory(displayMetrics)

    val triggerMapDrawable = drawableFactory.createDrawableWithShadow(
        defaultStateColor,
        shadowColor,
        cornerRadius
    )

    val disabledMapDrawable = drawableFactory.create(
        disabledStateColor,
        cornerRadius
    )

    val stateListDrawable = StateListDrawable()
    stateListDrawable.addState(
        intArrayOf(-android.R.attr.state_enabled), disabledMapDrawable
    )
    // StateListDrawable uses the first entry that matches, and the empty state set matches
    // anything, so this entry must be added after the disabled one or the disabled drawable would
    // never show.
    stateListDrawable.addState(IntArray(0), triggerMapDrawable);
    background = stateListDrawable
}
