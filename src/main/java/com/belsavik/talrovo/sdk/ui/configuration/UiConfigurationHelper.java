package com.belsavik.talrovo.sdk.ui.configuration;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;

/**
 * Applies the configured styling of the screens to their views.
 */
public class UiConfigurationHelper {

    /**
     * Sets the family and style, the size in scaled pixels and the colour of the font on the view.
     */
    public void applyFont(@NonNull final TextView textView, @NonNull final Font font) {
        textView.setTypeface(font.getFamily(), font.getStyle());
        // SP, so the size follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
        // Color.parseColor throws IllegalArgumentException when the font's colour is not a code it
        // accepts, such as "#FF0000".
        textView.setTextColor(Color.parseColor(font.getColour()));
    }
}
