/*
 * Converts byte arrays to lowercase two-character hex strings and back. The package-private
 * factories return a new Encoder or Decoder on each call, and HelperModule registers them as
 * services.
 */
package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nonnull;

public class Hex {
    static Encoder getEncoder() {
        return new Encoder();
    }

    static Decoder getDecoder() {
        return new Decoder();
    }

    public static class Encoder {

        @Nonnull
        public String encode(@Nonnull byte[] bytes) {
            final int size = bytes.length;
            final StringBuilder stringBuilder = new StringBuilder(size * 2);

            for (byte aByte : bytes) {
                // Adding 0x100 keeps the leading zero digit; it is cut off again by substring.
                stringBuilder.append(Integer.toHexString(
                        (aByte & 0xFF) + 0x100
                ).substring(1));
            }
            return stringBuilder.toString();
        }
    }

    public static class Decoder {

        @Nonnull
        public byte[] decode(@Nonnull String s) {

            // Whitespace anywhere is removed first, so "0a 1b" and "0a1b" both decode to the bytes
            // 0x0A, 0x1B.
            final String stripped = s.replaceAll("\\s+","");
            final int len = stripped.length();
            final byte[] data = new byte[len / 2];

            for (int i = 0; i < len; i += 2) {
                // High digit shifted left four bits plus the low digit, e.g. "7f" gives (7 << 4) +
                // 15 = 127.
                data[i / 2] = (byte) (
                        (Character.digit(stripped.charAt(i), 16) << 4)
                                + Character.digit(stripped.charAt(i + 1), 16)
                );
            }

            return data;
        }
    }
}
