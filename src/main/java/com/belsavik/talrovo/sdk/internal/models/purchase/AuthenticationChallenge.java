/*
 * Holds an authentication challenge as three required strings fixed at construction: a return URL,
 * an authentication script and a signature. Two challenges are compared by exact value.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class AuthenticationChallenge {
    @Nonnull
    private final String returnURL;
    @Nonnull
    private final String authenticationScript;
    @Nonnull
    private final String signature;

    /**
     * Stores the strings unchecked. equals below dereferences this object's fields, so each must
     * be non-null.
     */
    public AuthenticationChallenge(@Nonnull final String returnURL,
                                   @Nonnull final String authenticationScript,
                                   @Nonnull final String signature) {
        this.returnURL = returnURL;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuthenticationChallenge that = (AuthenticationChallenge) o;

        // String equality is exact, so a return URL that differs only in case or by a trailing
        // slash makes a different challenge. A null field on the other side compares false.
        return (this.returnURL.equals(that.returnURL)
                && this.authenticationScript.equals(that.authenticationScript)
                && this.signature.equals(that.signature));
    }

    @Override
    public int hashCode() {
        return Objects.hash(returnURL, authenticationScript, signature);
    }

    @Nonnull
    public String getAuthenticationScript() {
        return authenticationScript;
    }

    @Nonnull
    public String getReturnURL() {
        return returnURL;
    }

    @Nonnull
    public String getSignature() {
        return signature;
    }
}
