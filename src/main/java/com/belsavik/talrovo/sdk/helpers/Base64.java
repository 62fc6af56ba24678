package com.belsavik.talrovo.sdk.helpers;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Base64 text to and from bytes. The decoder also reads the URL-safe alphabet and text without
 * padding, as found in tokens.
 */
public class Base64 {

    /**
     * Each call returns a new instance that holds no state.
     */
    static Encoder getEncoder() {
        return new Encoder();
    }

    static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Encoder {

        /**
         * Standard alphabet with padding, e.g. {1, 2, 3, 4} gives "AQIDBA==".
         */
        @Nonnull
        public String encode(@Nonnull byte[] bytes) {
            return new String(java.util.Base64.getEncoder().encode(bytes), StandardCharsets.US_ASCII);
        }
    }

    public static class Decoder {

        /**
         * Throws IllegalArgumentException when the text is not Base64.
         */
        @Nonnull
        public byte[] decode(@Nonnull String s) {
            // The basic JDK decoder rejects any character outside its alphabet. So whitespace is
            // removed first, and '-' and '_' are mapped to '+' and '/', e.g. "-_8" becomes "+/8".
            final String standard = s.replaceAll("\\s+", "").replace('-', '+').replace('_', '/');
            // Padding is optional here, so both "AQIDBA==" and "AQIDBA" decode to {1, 2, 3, 4}.
            return java.util.Base64.getDecoder().decode(standard);
        }
    }
}
