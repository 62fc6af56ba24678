package com.belsavik.talrovo.sdk.ui.configuration.screens.base;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

/**
 * An immutable text style for a screen element: size in scaled pixels, family, style (such as
 * {@link Typeface#BOLD}) and text colour as a hex code. A change makes a new Font.
 */
public final class Font {

    /**
     * Scaled pixels: applyFont passes it as COMPLEX_UNIT_SP, so 16 is drawn at 16 times the
     * display's scaled density.
     */
    private final int size;
    @NonNull private final Typeface family;
    private final int style;
    @NonNull private final String colour;

    public Font(final int size, @NonNull final Typeface family, final int style,
            @NonNull final String colour) {
        // No value is checked here; each is passed on to the view as given.
        this.size = size;
        this.family = family;
        this.style = style;
        this.colour = colour;
    }

    public int getSize() {
        return size;
    }

    @NonNull public Typeface getFamily() {
        return family;
    }

    public int getStyle() {
        return style;
    }

    /**
     * A hex colour code such as "#FFFFFF", as {@link android.graphics.Color#parseColor} reads it.
     */
    @NonNull public String getColour() {
        return colour;
    }
}
