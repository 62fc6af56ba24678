/*
 * Immutable set of five screen styling values: four optional colours held as Integer and one
 * corner radius held as a primitive float. Values are fixed by the constructor and only read back
 * through getters, and equals and hashCode cover all five.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

import javax.annotation.Nullable;

public class UniversalTicketScreenConfigurationInternal {

    @Nullable
    private final Integer activateTicketButtonBackgroundColour;

    /**
     * Primitive float, so unlike the colour fields it is never null; a caller with no radius must
     * still pass some number, such as 0f.
     */
    private final float activateTicketButtonCornerRadius;

    @Nullable
    private final Integer fullScreenBackgroundColour;

    @Nullable
    private final Integer navigationButtonsTintColour;

    @Nullable
    private final Integer dismissButtonTintColour;

    public UniversalTicketScreenConfigurationInternal(@Nullable final Integer activateTicketButtonBackgroundColour,
                                                      final float activateTicketButtonCornerRadius,
                                                      @Nullable final Integer fullScreenBackgroundColour,
                                                      @Nullable final Integer navigationButtonsTintColour,
                                                      @Nullable final Integer dismissButtonTintColour) {
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final UniversalTicketScreenConfigurationInternal that = (UniversalTicketScreenConfigurationInternal) o;
        // Float.compare treats two NaN radii as equal and 0.0f as different from -0.0f, matching
        // Float.equals, which the boxed radius uses in Objects.hash, so equal objects keep equal
        // hashes.
        return Float.compare(that.activateTicketButtonCornerRadius, activateTicketButtonCornerRadius) == 0
                && Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour)
                && Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour)
                && Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour)
                && Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour);
    }

    @Override
    public int hashCode() {
        // The float radius is boxed to Float for Objects.hash; null colours contribute 0 to the
        // 31-based combination.
        return Objects.hash(
                activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius,
                fullScreenBackgroundColour,
                navigationButtonsTintColour,
                dismissButtonTintColour);
    }

    @Nullable
    public Integer getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    public float getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    @Nullable
    public Integer getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    @Nullable
    public Integer getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    @Nullable
    public Integer getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }
}
