/*
 * Carries five non-null strings as one immutable value with field-by-field equality and a matching
 * hash.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ChallengeV1 {

    @Nonnull
    private final String md;

    @Nonnull
    private final String paReq;

    @Nonnull
    private final String termUrl;

    @Nonnull
    private final String url;

    @Nonnull
    private final String version;

    /**
     * All five parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order. The order is md, paReq, termUrl, url, version.
     */
    public ChallengeV1(
            @Nonnull final String md,
            @Nonnull final String paReq,
            @Nonnull final String termUrl,
            @Nonnull final String url,
            @Nonnull final String version
    ) {
        this.md = md;
        this.paReq = paReq;
        this.termUrl = termUrl;
        this.url = url;
        this.version = version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ChallengeV1 that = (ChallengeV1) o;
        // Each field is compared with equals on this instance's value, so a null stored here
        // throws NullPointerException, while a null only in the other instance just yields false.
        return md.equals(that.md)
                && paReq.equals(that.paReq)
                && termUrl.equals(that.termUrl)
                && url.equals(that.url)
                && version.equals(that.version);
    }

    @Override
    public int hashCode() {
        // Objects.hash takes the same set of fields that equals uses, so equal challenges keep
        // equal hash codes.
        return Objects.hash(md, paReq, termUrl, url, version);
    }

    @Nonnull
    public String getMd() {
        return md;
    }

    @Nonnull
    public String getPaReq() {
        return paReq;
    }

    @Nonnull
    public String getTermUrl() {
        return termUrl;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Nonnull
    public String getVersion() {
        return version;
    }
}
