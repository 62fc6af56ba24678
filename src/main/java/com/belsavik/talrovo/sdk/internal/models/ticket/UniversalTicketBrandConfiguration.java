/*
 * Immutable bundle of sixteen optional branding values for a ticket screen: text formats, colours
 * held as strings, a corner radius, a duration, a price-hiding flag, two string-keyed maps and a
 * nested SelectedForValidationBrandConfiguration. Every value comes in through the one constructor
 * and is read back through a getter; there are no setters, so a changed value needs a new
 * instance. Any field may be null, and equals and hashCode cover all sixteen, so two instances
 * built from equal arguments compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

public class UniversalTicketBrandConfiguration {

    /**
     * Map from string keys to Integer values; final fixes the reference only, and the constructor
     * keeps the caller's map rather than a copy, so later changes to that map show through the
     * getter and alter equals and hashCode.
     */
    @Nullable
    private final Map<String, Integer> ticketFaceHeights;

    @Nullable
    private final String visualValidationDateTimeFormat;

    @Nullable
    private final String visualValidationDateTimeFormatLine1;

    @Nullable
    private final String visualValidationDateTimeFormatLine2;

    @Nullable
    private final String productNameBackgroundColour;

    @Nullable
    private final String recentActivationIndicatorBackgroundColour;

    /**
     * Boxed Long, so null means no value was supplied; unboxing a null here into a primitive long
     * throws NullPointerException.
     */
    @Nullable
    private final Long recentActivationIndicatorDurationInSeconds;

    /**
     * Compared and hashed through its own equals and hashCode, so this class's equality depends on
     * how that type defines them.
     */
    @Nullable
    private final SelectedForValidationBrandConfiguration selectedForValidationConfig;

    /**
     * Second string-keyed map, held by reference like ticketFaceHeights; Map.equals compares
     * entries, so two different map implementations with the same pairs are equal.
     */
    @Nullable
    private final Map<String, String> secondaryBarcodeNames;

    @Nullable
    private final String defaultLayoutPreset;

    @Nullable
    private final String activateTicketButtonBackgroundColour;

    /**
     * Compared with Double.equals through Objects.equals, so 0.0 and -0.0 are unequal while two
     * NaN values are equal.
     */
    @Nullable
    private final Double activateTicketButtonCornerRadius;

    @Nullable
    private final String fullScreenBackgroundColour;

    @Nullable
    private final String navigationButtonsTintColour;

    @Nullable
    private final String dismissButtonTintColour;

    /**
     * Three states: null, true and false; null does not equal false, so a missing flag and an
     * explicit false give unequal configurations.
     */
    @Nullable
    private final Boolean hideTicketPrice;

    /**
     * Parameters run in field declaration order, and many adjacent ones share the type String, so
     * swapping two arguments still compiles and stores each value in the other's field; passing
     * navigationButtonsTintColour and dismissButtonTintColour in reverse order gives each getter
     * the other's colour. No argument is checked or defaulted.
     */
    public UniversalTicketBrandConfiguration(@Nullable final Map<String, Integer> ticketFaceHeights,
                                             @Nullable final String visualValidationDateTimeFormat,
                                             @Nullable final String visualValidationDateTimeFormatLine1,
                                             @Nullable final String visualValidationDateTimeFormatLine2,
                                             @Nullable final String productNameBackgroundColour,
                                             @Nullable final String recentActivationIndicatorBackgroundColour,
                                             @Nullable final Long recentActivationIndicatorDurationInSeconds,
                                             @Nullable final SelectedForValidationBrandConfiguration selectedForValidationConfig,
                                             @Nullable final Map<String, String> secondaryBarcodeNames,
                                             @Nullable final String defaultLayoutPreset,
                                             @Nullable final String activateTicketButtonBackgroundColour,
                                             @Nullable final Double activateTicketButtonCornerRadius,
                                             @Nullable final String fullScreenBackgroundColour,
                                             @Nullable final String navigationButtonsTintColour,
                                             @Nullable final String dismissButtonTintColour,
                                             @Nullable final Boolean hideTicketPrice) {
        this.ticketFaceHeights = ticketFaceHeights;
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
        this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
        this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
        this.productNameBackgroundColour = productNameBackgroundColour;
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
        this.selectedForValidationConfig = selectedForValidationConfig;
        this.secondaryBarcodeNames = secondaryBarcodeNames;
        this.defaultLayoutPreset = defaultLayoutPreset;
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
        this.hideTicketPrice = hideTicketPrice;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final UniversalTicketBrandConfiguration that = (UniversalTicketBrandConfiguration) o;
        // Compares all sixteen fields with Objects.equals, which returns true for two nulls and
        // otherwise calls the left value's equals, so a null field never throws here.
        return Objects.equals(ticketFaceHeights, that.ticketFaceHeights)
                && Objects.equals(visualValidationDateTimeFormat, that.visualValidationDateTimeFormat)
                && Objects.equals(visualValidationDateTimeFormatLine1, that.visualValidationDateTimeFormatLine1)
                && Objects.equals(visualValidationDateTimeFormatLine2, that.visualValidationDateTimeFormatLine2)
                && Objects.equals(productNameBackgroundColour, that.productNameBackgroundColour)
                && Objects.equals(recentActivationIndicatorBackgroundColour, that.recentActivationIndicatorBackgroundColour)
                && Objects.equals(recentActivationIndicatorDurationInSeconds, that.recentActivationIndicatorDurationInSeconds)
                && Objects.equals(selectedForValidationConfig, that.selectedForValidationConfig)
                && Objects.equals(secondaryBarcodeNames, that.secondaryBarcodeNames)
                && Objects.equals(defaultLayoutPreset, that.defaultLayoutPreset)
                && Objects.equals(activateTicketButtonBackgroundColour, that.activateTicketButtonBackgroundColour)
                && Objects.equals(activateTicketButtonCornerRadius, that.activateTicketButtonCornerRadius)
                && Objects.equals(fullScreenBackgroundColour, that.fullScreenBackgroundColour)
                && Objects.equals(navigationButtonsTintColour, that.navigationButtonsTintColour)
                && Objects.equals(dismissButtonTintColour, that.dismissButtonTintColour)
                && Objects.equals(hideTicketPrice, that.hideTicketPrice);
    }

    @Override
    public int hashCode() {
        // Objects.hash builds a 31-based hash over the sixteen fields in constructor order,
        // counting null as 0; a field added here must also be compared in equals, or two equal
        // objects could hash differently.
        return Objects.hash(ticketFaceHeights,
                visualValidationDateTimeFormat,
                visualValidationDateTimeFormatLine1,
                visualValidationDateTimeFormatLine2,
                productNameBackgroundColour,
                recentActivationIndicatorBackgroundColour,
                recentActivationIndicatorDurationInSeconds,
                selectedForValidationConfig,
                secondaryBarcodeNames,
                defaultLayoutPreset,
                activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius,
                fullScreenBackgroundColour,
                navigationButtonsTintColour,
                dismissButtonTintColour,
                hideTicketPrice);
    }

    /**
     * Getters are listed alphabetically rather than in constructor order; each returns the stored
     * reference unchanged, possibly null.
     */
    @Nullable
    public String getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    @Nullable
    public Double getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    @Nullable
    public String getDefaultLayoutPreset() {
        return defaultLayoutPreset;
    }

    @Nullable
    public String getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }

    @Nullable
    public String getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    /**
     * A caller that writes if (getHideTicketPrice()) unboxes the result and throws
     * NullPointerException when the flag was not supplied.
     */
    @Nullable
    public Boolean getHideTicketPrice() {return hideTicketPrice;}

    @Nullable
    public String getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    @Nullable
    public String getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    @Nullable
    public String getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    @Nullable
    public Long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    /**
     * Returns the same map instance the constructor received, so if that map is modifiable, a
     * caller's change to it also changes this object's equality and hash.
     */
    @Nullable
    public Map<String, String> getSecondaryBarcodeNames() {
        return secondaryBarcodeNames;
    }

    @Nullable
    public SelectedForValidationBrandConfiguration getSelectedForValidationConfig() {
        return selectedForValidationConfig;
    }

    @Nullable
    public Map<String, Integer> getTicketFaceHeights() {
        return ticketFaceHeights;
    }

    @Nullable
    public String getVisualValidationDateTimeFormat() {
        return visualValidationDateTimeFormat;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine1() {
        return visualValidationDateTimeFormatLine1;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine2() {
        return visualValidationDateTimeFormatLine2;
    }
}
