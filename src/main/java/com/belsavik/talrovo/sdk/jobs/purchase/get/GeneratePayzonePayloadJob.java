package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Makes the numeric payload of a Payzone barcode, with which an account is paid into at a till:
 * the brand and account id in Base32, each symbol written as its two-digit index in the Base32
 * alphabet, followed by a Luhn check digit so the till can check what it scanned.
 */
public class GeneratePayzonePayloadJob {

    private static final String BASE_32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    @Nonnull
    private final Base32 base32;
    @Nonnull
    private final LuhnAlgorithm luhnAlgorithm;

    public GeneratePayzonePayloadJob(@Nonnull final Base32 base32, @Nonnull final LuhnAlgorithm luhnAlgorithm) {
        this.base32 = base32;
        this.luhnAlgorithm = luhnAlgorithm;
    }

    @Nonnull
    public String generatePayload(@Nonnull final String brandId, @Nonnull final String accountId) {
        // Brand and account are joined with ":" before encoding, so a different pair gives a
        // different payload.
        final String symbols = base32.encode((brandId + ":" + accountId).getBytes(StandardCharsets.UTF_8));
        final StringBuilder digits = new StringBuilder(symbols.length() * 2 + 1);
        for (char symbol : symbols.toCharArray()) {
            // Each symbol becomes its index in the alphabet, padded to two digits, e.g. 'C' gives
            // "02" and '7' gives "31". Any character outside the alphabet is dropped.
            final int index = BASE_32_ALPHABET.indexOf(symbol);
            if (index >= 0) {
                digits.append(index < 10 ? "0" : "").append(index);
            }
        }
        // The Luhn digit is computed over the digits built so far, then appended as the last
        // character.
        return digits.append(luhnAlgorithm.calculateChecksum(digits.toString())).toString();
    }
}
