package com.belsavik.talrovo.sdk.ui.configuration.screens.ticket;

/**
 * What a line of the visual validation field shows.
 */
public enum VisualValidationFormat {
    /**
     * The time on a 12 hour clock.
     */
    TIME_12_HOUR,
    /**
     * Nothing; the line is left out.
     */
    EMPTY
}
