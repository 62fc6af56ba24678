/*
 * Holds an id and a type string as an immutable value, with two type strings kept as public
 * constants.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import javax.annotation.Nonnull;

public class ExternalOrderUserIdentity {
    public static final String USER_IDENTITY_TYPE_ACCOUNT = "ACCOUNT";
    public static final String USER_IDENTITY_TYPE_APPLICATION = "APPLICATION";

    @Nonnull
    private final String id;

    @Nonnull
    private final String type;

    /**
     * The type is not checked against the two constants, so any string is accepted.
     */
    public ExternalOrderUserIdentity(@Nonnull final String id, @Nonnull final String type) {
        this.id = id;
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

        final ExternalOrderUserIdentity that = (ExternalOrderUserIdentity) o;
        return id.equals(that.id) && type.equals(that.type);
    }

    @Override
    public int hashCode() {
        // Combines the two string hashes as 31 * hash(id) + hash(type), so swapping id and type
        // usually gives a different hash.
        int result = id.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    @Nonnull
    public String getType() {
        return type;
    }
}
