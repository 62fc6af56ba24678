package com.belsavik.talrovo.sdk.ui

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The display metrics of the view's resources.
 */
internal val View.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/**
 * The display metrics of the fragment's resources; the fragment must be attached.
 */
internal val Fragment.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/**
 * Converts density-independent pixels to pixels of this display.
 */
internal fun DisplayMetrics.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this)

/**
 * Converts millimetres to pixels of this display, from its physical density (xdpi).
 */
internal fun DisplayMetrics.mmToPx(mm: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, this)
