package com.belsavik.talrovo.sdk.ui.configuration.screens.base;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

/**
 * Shared helpers of the screen configurations. Fonts are immutable, so a setter replaces a font
 * with a copy that changes only the given parts.
 */
public abstract class BaseScreenConfiguration {

    /**
     * Keeps the colour of the given font and takes the new family, size and style.
     */
    @NonNull
    protected Font getFont(@NonNull final Font font, @NonNull final Typeface family,
            final int size, final int style) {
        // Font's argument order is size, family, style, colour, unlike this method's family, size,
        // style.
        return new Font(size, family, style, font.getColour());
    }

    /**
     * Keeps the family, size and style of the given font and takes the new colour.
     */
    @NonNull
    protected Font getFont(@NonNull final Font font, @NonNull final String hexColourCode) {
        // The colour is not checked here; a bad code fails only when applyFont parses it.
        return new Font(font.getSize(), font.getFamily(), font.getStyle(), hexColourCode);
    }
}
