package com.belsavik.talrovo.sdk.ui.configuration

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.belsavik.talrovo.sdk.ui.dpToPx

/**
 * Builds the plain shapes that the ticket screens use as backgrounds. Corner radii are in dp and
 * are converted with the given display metrics.
 */
internal class DrawableFactory(private val displayMetrics: DisplayMetrics) {

    /**
     * A rectangle of one solid colour with rounded corners.
     */
    fun create(@ColorInt colour: Int, @Dimension(unit = Dimension.DP) cornerRadius: Float): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(colour)
            this.cornerRadius = displayMetrics.dpToPx(cornerRadius)
        }

    /**
     * The same rectangle over a shadow of the same shape that shows below its bottom edge.
     */
    fun createDrawableWithShadow(
        @ColorInt colour: Int,
        @ColorInt shadowColour: Int,
        @Dimension(unit = Dimension.DP) cornerRadius: Float
    ): Drawable {
        // 2 dp truncated to whole pixels: at a density of 2.625 that is 5.25, so 5 px.
        val shadowHeight = displayMetrics.dpToPx(SHADOW_HEIGHT_DP).toInt()
        return LayerDrawable(arrayOf(create(shadowColour, cornerRadius), create(colour, cornerRadius))).apply {
            // The shadow is pushed down and the colour lifted by the same height: on a 100 px
            // drawable the shadow spans 5 to 100 and the colour 0 to 95, leaving a 5 px strip of
            // shadow below.
            setLayerInset(0, 0, shadowHeight, 0, 0)
            setLayerInset(1, 0, 0, 0, shadowHeight)
        }
    }

    private companion object {
        const val SHADOW_HEIGHT_DP = 2f
    }
}
