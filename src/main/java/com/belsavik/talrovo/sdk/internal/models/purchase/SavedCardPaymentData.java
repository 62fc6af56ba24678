/*
 * PaymentData for paying with a stored card token. It can only be created through the nested
 * Builder because the constructor is private. Callers set the token, security code and email on
 * the builder in any order and then call build. build rejects a missing token and passes the two
 * optional strings through StringUtils.getNonEmptyOrNull before creating the immutable object.
 * equals and hashCode cover all three fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SavedCardPaymentData implements PaymentData {

    @Nonnull private final String token;
    @Nullable private final String securityCode;
    @Nullable private final String emailAddress;

    private SavedCardPaymentData(@Nonnull String token,
                                 @Nullable String securityCode,
                                 @Nullable String emailAddress) {
        this.token = token;
        this.securityCode = securityCode;
        this.emailAddress = emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SavedCardPaymentData that = (SavedCardPaymentData) o;
        // token is compared directly because build never passes a null token to the private
        // constructor. The two optional fields go through Objects.equals.
        return token.equals(that.token) &&
                Objects.equals(securityCode, that.securityCode) &&
                Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, securityCode, emailAddress);
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getSecurityCode() {
        return securityCode;
    }

    @Nonnull
    public String getToken() {
        return token;
    }

    public static class Builder {

        /**
         * Builder fields start as null and stay mutable. One builder can be reused, and each build
         * call creates a new instance from the values it holds at that moment.
         */
        @Nullable private String token;
        @Nullable private String securityCode;
        @Nullable private String emailAddress;

        @Nonnull
        public SavedCardPaymentData build() {
            // Only the token is mandatory; building without it throws TalroVoSdkException.
            if (token == null) {
                throw new TalroVoSdkException("Token required");
            }

            // Only the optional strings pass through StringUtils.getNonEmptyOrNull. The token is
            // passed as given, so a non-null empty token string still builds.
            return new SavedCardPaymentData(
                    token,
                    StringUtils.getNonEmptyOrNull(securityCode),
                    StringUtils.getNonEmptyOrNull(emailAddress));
        }

        @Nonnull
        public Builder setEmailAddress(@Nullable String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @Nonnull
        public Builder setSecurityCode(@Nullable String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        /**
         * The parameter is annotated non-null, but the setter stores whatever it receives. Passing
         * null leaves the token unset, so a later build throws "Token required".
         */
        @Nonnull
        public Builder setToken(@Nonnull String token) {
            this.token = token;
            return this;
        }
    }
}
