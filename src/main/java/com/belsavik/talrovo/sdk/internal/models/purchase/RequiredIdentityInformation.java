/*
 * Immutable wrapper around a single type string, with hand-written equals and hashCode so that two
 * instances match when their type strings are equal or both null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

public class RequiredIdentityInformation {

    private final String type;

    public RequiredIdentityInformation(final String type) {
        this.type = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RequiredIdentityInformation that = (RequiredIdentityInformation) o;
        // A null type equals only another null type, which agrees with hashCode returning 0 for
        // null.
        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }

    public String getType() {
        return type;
    }

}
