package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.Error;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Maps the failure of a broker call into a caller's domain. The first mapping whose broker error
 * (domain and code, e.g. "UserServiceError" 11) the failure contains gives the new error; any other
 * failure becomes code 200, "Underlying network error.", in the caller's domain. The original
 * failure is kept as the cause in both cases.
 */
public class BrokerHttpErrorMapper {

    private static final class Mapping {
        final String fromDomain;
        final int fromCode;
        final String toDomain;
        final Integer toCode;
        final String description;

        Mapping(final String fromDomain, final int fromCode, final String toDomain,
                final Integer toCode, final String description) {
            this.fromDomain = fromDomain;
            this.fromCode = fromCode;
            this.toDomain = toDomain;
            this.toCode = toCode;
            this.description = description;
        }
    }

    @Nonnull
    private final String domain;
    @Nonnull
    private final List<Mapping> mappings;

    private BrokerHttpErrorMapper(@Nonnull final String domain, @Nonnull final List<Mapping> mappings) {
        this.domain = domain;
        this.mappings = mappings;
    }

    @Nonnull
    public Error mapError(@Nonnull final Error error) {
        // Mappings are tried in the order they were added and the first match wins, so when a
        // failure holds several mapped errors, the earlier mapping decides.
        for (Mapping mapping : mappings) {
            if (error.containsError(mapping.fromDomain, mapping.fromCode)) {
                return new Error(mapping.toDomain, mapping.toCode, mapping.description, error);
            }
        }
        // Code 200 in the caller's domain is the catch-all; the failure stays as the cause so its
        // broker error can still be read.
        return new Error(domain, 200, "Underlying network error.", error);
    }

    public static class Builder {

        @Nonnull
        private final String domain;
        @Nonnull
        private final List<Mapping> mappings = new ArrayList<>();

        public Builder(@Nonnull final String domain) {
            this.domain = domain;
        }

        @Nonnull
        public Builder addErrorMapping(@Nonnull final String brokerErrorDomain,
                                       @Nonnull final Integer brokerErrorCode,
                                       @Nonnull final String domain,
                                       @Nonnull final Integer code,
                                       @Nonnull final String description) {
            mappings.add(new Mapping(brokerErrorDomain, brokerErrorCode, domain, code, description));
            return this;
        }

        @Nonnull
        public BrokerHttpErrorMapper build() {
            // Copied, so mappings added to the builder afterwards do not change a mapper already
            // built.
            return new BrokerHttpErrorMapper(domain, new ArrayList<>(mappings));
        }
    }
}
