package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The brand's autoload configuration document; the settings of the primary stored value pot are
 * nested under "primary", and are null where the brand gives none.
 */
public class AutoloadConfigResponse {

    @Nullable
    private final AutoloadConfig primary;

    public AutoloadConfigResponse(@Nullable final AutoloadConfig primary) {
        this.primary = primary;
    }

    @Nullable
    public AutoloadConfig getPrimary() {
        return primary;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two responses without primary settings are equal, since Objects.equals treats two nulls
        // as equal. Otherwise AutoloadConfig's own equals decides.
        return Objects.equals(primary, ((AutoloadConfigResponse) o).primary);
    }

    @Override
    public int hashCode() {
        return Objects.hash(primary);
    }
}
