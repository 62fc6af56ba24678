/*
 * Immutable PaymentModel for paying with a stored card. It holds a required token, an optional
 * security code and an enableMIT flag, and all three take part in equality and the hash.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SavedCard implements PaymentModel {

    @Nonnull private final String token;
    @Nullable private final String securityCode;
    /**
     * As a primitive this field can never be null, and equals compares it with == instead of
     * through Objects.equals.
     */
    private final boolean enableMIT;

    public SavedCard(@Nonnull final String token,
                     @Nullable final String securityCode,
                     final boolean enableMIT) {
        this.token = token;
        this.securityCode = securityCode;
        this.enableMIT = enableMIT;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCard savedCard = (SavedCard) o;
        // The primitive flag is compared first, so instances whose flags differ return false
        // before any string comparison runs.
        return enableMIT == savedCard.enableMIT &&
                Objects.equals(token, savedCard.token) &&
                Objects.equals(securityCode, savedCard.securityCode);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes enableMIT to a Boolean, whose hash differs for true and false, so two
        // cards that differ only in the flag normally get different hashes.
        return Objects.hash(token, securityCode, enableMIT);
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    public boolean isEnableMIT() {
        return enableMIT;
    }
}
