/*
 * An immutable row model for the ticket info list, holding three texts and a font for each of
 * them. The mutable Builder collects the six parts through chained setters. build() then passes
 * the builder to the private constructor, which copies the values. Because the builder has no
 * defaults and the item's getters are declared non-null, callers must set all six parts before
 * calling build().
 */
package com.belsavik.talrovo.sdk.ui.features.ticket_info;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;

/**
 * One row of the ticket info list: a header, a value and a sub-value, each with its own font.
 * Built with {@link Builder}; the adapter sets every part.
 */
class TicketInfoListItem {

    @NonNull private final String header;
    @NonNull private final Font headerFont;
    @NonNull private final String value;
    @NonNull private final Font valueFont;
    @NonNull private final String subValue;
    @NonNull private final Font subValueFont;

    /**
     * Copies the builder's values as they stand now, so later setter calls on the same builder
     * affect only items built after them.
     */
    private TicketInfoListItem(@NonNull final Builder builder) {
        header = builder.header;
        headerFont = builder.headerFont;
        value = builder.value;
        valueFont = builder.valueFont;
        subValue = builder.subValue;
        subValueFont = builder.subValueFont;
    }

    @NonNull String getHeader() {
        return header;
    }

    @NonNull Font getHeaderFont() {
        return headerFont;
    }

    @NonNull String getValue() {
        return value;
    }

    @NonNull Font getValueFont() {
        return valueFont;
    }

    @NonNull String getSubValue() {
        return subValue;
    }

    @NonNull Font getSubValueFont() {
        return subValueFont;
    }

    /**
     * Each setter returns the same builder so calls can be chained; setting a part twice keeps the
     * last value.
     */
    static class Builder {

        private String header;
        private Font headerFont;
        private String value;
        private Font valueFont;
        private String subValue;
        private Font subValueFont;

        @NonNull Builder setHeader(@NonNull final String header) {
            this.header = header;
            return this;
        }

        @NonNull Builder setHeaderFont(@NonNull final Font headerFont) {
            this.headerFont = headerFont;
            return this;
        }

        @NonNull Builder setValue(@NonNull final String value) {
            this.value = value;
            return this;
        }

        @NonNull Builder setValueFont(@NonNull final Font valueFont) {
            this.valueFont = valueFont;
            return this;
        }

        @NonNull Builder setSubValue(@NonNull final String subValue) {
            this.subValue = subValue;
            return this;
        }

        @NonNull Builder setSubValueFont(@NonNull final Font subValueFont) {
            this.subValueFont = subValueFont;
            return this;
        }

        /**
         * Each call creates a new item from the values set so far, so one builder can produce
         * several items.
         */
        @NonNull TicketInfoListItem build() {
            return new TicketInfoListItem(this);
        }
    }
}
