/*
 * Copies an input stream into a byte array, 8192 bytes at a time.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;

/**
 * Reads streams whole.
 */
public class StreamUtils {

    /**
     * Reads the stream to its end and closes it.
     */
    @Nonnull
    public byte[] readAllBytes(@Nonnull final InputStream inputStream) throws IOException {
        // Try-with-resources closes the caller's stream even when a read throws; the IOException
        // still reaches the caller.
        try (InputStream in = inputStream) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int read;
            // Only -1 ends the loop; a short read writes just the bytes it got and reads again.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
