/*
 * Identifies a previously saved card by its token, with an optional email, for the secure payment
 * flow. Instances come only from the nested Builder, which rejects a missing token. Equality and
 * hashing cover both fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StringUtils;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

// Represents the use of a previously saved card.
public class SecureSavedCardPaymentData implements PaymentData {

    @Nonnull
    private final String token;

    @Nullable
    private final String emailAddress;

    private SecureSavedCardPaymentData(
            @Nonnull final String token,
            @Nullable final String emailAddress
    ) {
        this.token = token;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SecureSavedCardPaymentData that = (SecureSavedCardPaymentData) o;
        // token is compared directly because build guarantees it is non-null.
        return token.equals(that.token)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, emailAddress);
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    public static class Builder {

        @Nullable
        private String emailAddress;

        @Nullable
        private String token;

        @Nonnull
        public SecureSavedCardPaymentData build() {
            // Only null is rejected here. The token is not passed through
            // StringUtils.getNonEmptyOrNull the way the email is, so it is stored exactly as set.
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }

            // Only the email is passed through StringUtils.getNonEmptyOrNull before storage.
            return new SecureSavedCardPaymentData(
                    token,
                    StringUtils.getNonEmptyOrNull(emailAddress)
            );
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        /**
         * Returns this builder for chaining. A second call replaces the earlier token.
         */
        @Nonnull
        public Builder setToken(@Nonnull String token) {
            this.token = token;
            return this;
        }

    }

}
