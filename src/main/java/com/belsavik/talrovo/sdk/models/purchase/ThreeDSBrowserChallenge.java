/*
 * Carries the four strings of a browser-based 3-D Secure challenge as an immutable value set once
 * in the constructor: a URL, an HTML page, an authentication script and a signature.
 * Challenge3DSResponse holds one alongside a ThreeDS1Challenge, and equality and hashing here
 * cover all four fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ThreeDSBrowserChallenge {

    @Nonnull
    private final String challengeURL;

    @Nonnull
    private final String challengeHTML;

    @Nonnull
    private final String authenticationScript;

    @Nonnull
    private final String signature;

    /**
     * All four arguments must be non-null, because equals calls equals on each field directly and
     * a null field would throw NullPointerException there instead of comparing.
     */
    public ThreeDSBrowserChallenge(
            @Nonnull final String challengeURL,
            @Nonnull final String challengeHTML,
            @Nonnull final String authenticationScript,
            @Nonnull final String signature
    ) {
        this.challengeURL = challengeURL;
        this.challengeHTML = challengeHTML;
        this.authenticationScript = authenticationScript;
        this.signature = signature;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ThreeDSBrowserChallenge that = (ThreeDSBrowserChallenge) o;
        // Fields are compared in declaration order and the first mismatch ends the check, so two
        // challenges that differ only in signature are unequal.
        return challengeURL.equals(that.challengeURL) &&
                challengeHTML.equals(that.challengeHTML) &&
                authenticationScript.equals(that.authenticationScript) &&
                signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(challengeURL, challengeHTML, authenticationScript, signature);
    }

    @Nonnull
    public String getAuthenticationScript() {
        return authenticationScript;
    }

    @Nonnull
    public String getChallengeHTML() {
        return challengeHTML;
    }

    @Nonnull
    public String getChallengeURL() {
        return challengeURL;
    }

    @Nonnull
    public String getSignature() {
        return signature;
    }
}
