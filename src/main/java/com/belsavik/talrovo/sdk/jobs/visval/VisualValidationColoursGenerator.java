package com.belsavik.talrovo.sdk.jobs.visval;

import java.util.List;

/**
 * Gives the colours that a ticket shows for visual validation. The colours follow the clock, so
 * call {@link #calculateColours()} again whenever the display is refreshed.
 */
public interface VisualValidationColoursGenerator {

    /**
     * @return the colours to show now, as ARGB ints in display order
     */
    List<Integer> calculateColours();
}
