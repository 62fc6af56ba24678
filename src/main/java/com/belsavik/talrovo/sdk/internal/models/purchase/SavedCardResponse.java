/*
 * Immutable response for a saved card in which every field is optional: token, firstSix, lastFour
 * and a MitAgreement. Values are set once through the constructor. equals and hashCode compare all
 * four fields through the null-tolerant Objects helpers, so an instance with every field null
 * equals any other such instance.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class SavedCardResponse {

    @Nullable private final String token;
    @Nullable private final String firstSix;
    @Nullable private final String lastFour;
    /**
     * Equality of this field is decided by MitAgreement's own equals and hashCode. Its definition
     * therefore controls whether two responses match.
     */
    @Nullable private final MitAgreement mitAgreement;

    public SavedCardResponse(@Nullable final String token,
                             @Nullable final String firstSix,
                             @Nullable final String lastFour,
                             @Nullable final MitAgreement mitAgreement) {
        this.token = token;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.mitAgreement = mitAgreement;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardResponse that = (SavedCardResponse) o;
        // Each field uses Objects.equals, so a token present on one side and null on the other
        // makes the responses unequal without throwing.
        return Objects.equals(token, that.token) &&
                Objects.equals(firstSix, that.firstSix) &&
                Objects.equals(lastFour, that.lastFour) &&
                Objects.equals(mitAgreement, that.mitAgreement);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares. With all of them null the result is
        // 31^4 = 923521, the same as an all-null SavedCardConfirmation.
        return Objects.hash(token, firstSix, lastFour, mitAgreement);
    }

    @Nullable
    public String getFirstSix() {
        return firstSix;
    }

    @Nullable
    public String getLastFour() {
        return lastFour;
    }

    @Nullable
    public MitAgreement getMitAgreement() {
        return mitAgreement;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
