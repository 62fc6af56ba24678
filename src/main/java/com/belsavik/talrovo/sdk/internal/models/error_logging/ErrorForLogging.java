/*
 * Carries one error entry as eight final fields that only the constructor sets and the getters
 * expose. equals and hashCode both cover every field, so two instances with the same values act as
 * the same key in a map or set. Nothing here validates input, so the @Nonnull annotations are a
 * contract on callers.
 */
package com.belsavik.talrovo.sdk.internal.models.error_logging;

import com.belsavik.talrovo.sdk.internal.models.common.EnvironmentDetails;

import java.util.Objects;

import javax.annotation.Nonnull;

public class ErrorForLogging {

    @Nonnull private final String _index;
    @Nonnull private final String stackTrace;
    @Nonnull private final String domain;
    private final int code;
    /**
     * Stored exactly as given; equals compares it with ==, so any difference at all makes two
     * entries unequal.
     */
    private final long deviceTimestamp;
    @Nonnull private final String reporter;
    @Nonnull private final String reference;
    @Nonnull private final EnvironmentDetails environmentDetails;

    public ErrorForLogging(
            @Nonnull final String index,
            @Nonnull final String stackTrace,
            @Nonnull final String domain,
            final int code,
            final long deviceTimestamp,
            @Nonnull final String reporter,
            @Nonnull final String reference,
            @Nonnull final EnvironmentDetails environmentDetails) {
        this._index = index;
        this.stackTrace = stackTrace;
        this.domain = domain;
        this.code = code;
        this.deviceTimestamp = deviceTimestamp;
        this.reporter = reporter;
        this.reference = reference;
        this.environmentDetails = environmentDetails;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass is never equal to one of
        // this class, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ErrorForLogging that = (ErrorForLogging) o;
        // The two primitives are compared with == before the six object fields are dereferenced
        // directly, so a null in any @Nonnull field makes equals throw NullPointerException
        // instead of returning false.
        return code == that.code &&
                deviceTimestamp == that.deviceTimestamp &&
                _index.equals(that._index) &&
                stackTrace.equals(that.stackTrace) &&
                domain.equals(that.domain) &&
                reporter.equals(that.reporter) &&
                reference.equals(that.reference) &&
                environmentDetails.equals(that.environmentDetails);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes code and deviceTimestamp and counts a null as 0, so hashCode does not
        // throw where equals would; it reads the same eight fields as equals, so equal objects
        // hash alike.
        return Objects.hash(
                _index,
                stackTrace,
                domain,
                code,
                deviceTimestamp,
                reporter,
                reference,
                environmentDetails);
    }

    public int getCode() {
        return code;
    }

    public long getDeviceTimestamp() {
        return deviceTimestamp;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    @Nonnull
    public EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails;
    }

    @Nonnull
    public String getReference() {
        return reference;
    }

    @Nonnull
    public String getReporter() {
        return reporter;
    }

    @Nonnull
    public String getStackTrace() {
        return stackTrace;
    }

    @Nonnull
    public String get_index() {
        return _index;
    }

}
