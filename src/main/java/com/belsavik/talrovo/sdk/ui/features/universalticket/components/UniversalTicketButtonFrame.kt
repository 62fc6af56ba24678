/*
 * A FrameLayout that wraps a single styled Button and takes over its interaction. The frame is
 * clickable and focusable while the button is not, so presses go to the frame, whose foreground
 * shows a translucent rounded overlay only while pressed. The colour, text and corner radius come
 * from the constructor and the setters, and each setter stores its value and reapplies it to the
 * button. Background and foreground are rebuilt together so they share the same radius, and the
 * enabled state is forwarded so the button's disabled background and tinted icon follow it.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory
import com.belsavik.talrovo.sdk.ui.displayMetrics

@SuppressLint("ViewConstructor", "CustomViewStyleable")
internal class UniversalTicketButtonFrame @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @ColorInt
    private var backgroundColour: Int = Color.BLACK,
    private var text: CharSequence = "",
    private var cornerRadius: Float = 0.0f,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Null until setLeftDrawable is called with a resource.
     */
    @DrawableRes
    private var leftDrawable: Int? = null

    @ColorInt
    private val textColour: Int = Color.WHITE

    @ColorInt
    private val pressedStateColour: Int = 0x66000000

    /**
     * Translucent black used for the shadow under the enabled background.
     */
    @ColorInt
    private val shadowColour: Int = 0x33000000

    @ColorInt
    private val disabledStateColour: Int = Color.parseColor("#FFE4E4E4")

    private val button by lazy {
        Button(context, null, 0, R.style.TalroVoSDKUniversalTicketButton).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The inner button does not consume touches or take focus, so the frame receives them
            // and owns click listeners and the pressed overlay.
            isClickable = false
            isFocusable = false
        }
    }

    init {
        isClickable = true
        isFocusable = true

        button.apply {
            // The label qualifies the name as the frame's constructor text, because inside apply a
            // plain text would mean the Button's own property.
            text = this@UniversalTicketButtonFrame.text
            setTextColor(textColour)
            leftDrawable?.let { addTintedLeftDrawable(it) }
        }
        updateBackground()
        updateForeground()
        addView(button)
    }

    fun setBackgroundWithCornerRadius(
        @ColorInt backgroundColour: Int,
        cornerRadius: Float
    ) {
        this.backgroundColour = backgroundColour
        this.cornerRadius = cornerRadius
        updateBackground()
        // The foreground's overlay uses cornerRadius too, so it is rebuilt with the background to
        // keep the pressed overlay's corners matching.
        updateForeground()
    }

    fun setButtonText(text: CharSequence) {
        this.text = text
        button.text = text
    }

    fun setButtonId(@IdRes id: Int) {
        // The id goes to the inner button, not to the frame.
        button.setId(id)
    }

    fun setLeftDrawable(@DrawableRes leftDrawable: Int?) {
        this.leftDrawable = leftDrawable
        if (leftDrawable == null) {
            // Zeros clear all four compound drawables, not only the left one.
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            // A new icon replaces only the left drawable and is tinted with the button's text
            // colours.
            button.addTintedLeftDrawable(leftDrawable)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // The frame's own enabled state decides whether it accepts clicks, and the button's state
        // picks its disabled background.
        super.setEnabled(enabled)
        button.isEnabled = enabled
    }

    private fun updateBackground() {
        button.setBackground(
            defaultStateColor = backgroundColour,
            disabledStateColor = disabledStateColour,
            shadowColor = shadowColour,
            cornerRadius = cornerRadius
        )
    }

    private fun updateForeground() {
        val mapDrawable: Drawable = DrawableFactory(displayMetrics)
            .create(pressedStateColour, cornerRadius)

        // Only the pressed state has an entry, so in every other state the foreground draws
        // nothing.
        foreground = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), mapDrawable)
        }
    }
}
