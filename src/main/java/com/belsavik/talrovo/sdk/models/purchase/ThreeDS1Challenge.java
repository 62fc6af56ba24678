package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Contains the data of an SCA challenge that is performed in a web context.
 *
 * The {@link ThreeDS1Challenge#paReq}, {@link ThreeDS1Challenge#md} and {@link ThreeDS1Challenge#termURL}
 * values are posted to {@link ThreeDS1Challenge#issuerURL}. After the challenge has finished, the bank
 * server redirects to {@link ThreeDS1Challenge#termURL} with the SCA result.
 */
public class ThreeDS1Challenge {

    @Nonnull
    private final String issuerURL;
    @Nonnull
    private final String paReq;
    @Nonnull
    private final String md;
    @Nonnull
    private final String termURL;
    @Nonnull
    private final String challengeHTML;

    public ThreeDS1Challenge(
            @Nonnull String issuerURL,
            @Nonnull String paReq,
            @Nonnull String md,
            @Nonnull String termURL,
            @Nonnull String challengeHTML
    ) {
        this.issuerURL = issuerURL;
        this.paReq = paReq;
        this.md = md;
        this.termURL = termURL;
        this.challengeHTML = challengeHTML;
    }

    /**
     * Two challenges are equal only when all five strings match, so the same challenge data gives
     * the same key in a hash set or map.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ThreeDS1Challenge that = (ThreeDS1Challenge) o;
        return Objects.equals(issuerURL, that.issuerURL) &&
                Objects.equals(paReq, that.paReq) &&
                Objects.equals(md, that.md) &&
                Objects.equals(termURL, that.termURL) &&
                Objects.equals(challengeHTML, that.challengeHTML);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, keeping equal objects on equal hash codes.
        return Objects.hash(issuerURL, paReq, md, termURL, challengeHTML);
    }

    /** The HTML of the challenge */
    @Nonnull
    public String getChallengeHTML() {
        return challengeHTML;
    }

    /** The URL that the challenge data is posted to */
    @Nonnull
    public String getIssuerURL() {
        return issuerURL;
    }

    /** The md field that is posted to issuerURL */
    @Nonnull
    public String getMd() {
        return md;
    }

    /** The paReq field that is posted to issuerURL */
    @Nonnull
    public String getPaReq() {
        return paReq;
    }

    /** The URL that is redirected to after the SCA challenge */
    @Nonnull
    public String getTermURL() {
        return termURL;
    }
}
