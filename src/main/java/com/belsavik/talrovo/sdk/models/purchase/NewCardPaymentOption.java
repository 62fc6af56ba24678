/*
 * Describes what a new-card payment needs: a map from string keys to lists of strings for
 * countries requiring a state, a list of required field names, and whether the card may be saved.
 * It is an immutable value object, and its equality and hashing cover all three fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Serializable, so the map and list it holds must themselves be serializable implementations for
 * an instance to serialize.
 */
public class NewCardPaymentOption implements Serializable {

    @Nonnull
    private final Map<String, List<String>> countriesRequiringState;
    @Nonnull
    private final List<String> requiredFields;
    private final boolean canSave;

    /**
     * Stores the given map and list references directly; both must be non-null, because equals
     * calls equals on them with no null check.
     */
    public NewCardPaymentOption(
            @Nonnull final Map<String, List<String>> countriesRequiringState,
            @Nonnull final List<String> requiredFields,
            final boolean canSave
    ) {
        this.countriesRequiringState = countriesRequiringState;
        this.requiredFields = requiredFields;
        this.canSave = canSave;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final NewCardPaymentOption that = (NewCardPaymentOption) obj;
        return !(!countriesRequiringState.equals(that.countriesRequiringState)
                || !requiredFields.equals(that.requiredFields)
                || canSave != that.canSave);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                countriesRequiringState,
                requiredFields,
                canSave
        );
    }

    public boolean canSave() {
        return canSave;
    }

    @Nonnull
    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull
    public List<String> getRequiredFields() {
        return requiredFields;
    }
}
