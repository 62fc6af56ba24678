/*
 * Wraps a required list of supported 3DS version strings and compares two options by that list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Auth3DSOptions {
    @Nonnull
    private final List<String> supported3DSVersions;

    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list therefore
     * show through the getter, equals and hashCode.
     */
    public Auth3DSOptions(@Nonnull final List<String> supported3DSVersions) {
        this.supported3DSVersions = supported3DSVersions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Auth3DSOptions that = (Auth3DSOptions) o;

        // List equality goes element by element in order, so ["x", "y"] differs from ["y", "x"].
        return Objects.equals(this.supported3DSVersions, that.supported3DSVersions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(supported3DSVersions);
    }

    @Nonnull
    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }
}
