/*
 * Carries the final values for drawing one ticket's universal screen as an immutable bundle:
 * formats, colours, a corner radius, flags, a nested selected-for-validation configuration and
 * secondary barcode names. Values are set once in the constructor and read through getters. The
 * only way to change one is withSelectedForValidationConfiguration, which returns a new instance.
 * equals and hashCode cover all sixteen fields, so two configurations built from the same inputs
 * compare equal.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The resolved look of the universal ticket screen for one ticket: the brand configuration, the
 * app's screen configuration and the ticket's own layout preset merged into final values.
 * Colours are ARGB ints.
 */
public class TicketDisplayConfiguration {

    /**
     * Default patterns for the visual validation time: one for a single line and a pair for two
     * lines. This class only declares them, and a null format field is returned as null, not
     * replaced by these.
     */
    public static final String DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT = "HH:mm:ss dd MMM";
    public static final String DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1 = "HH:mm:ss";
    public static final String DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2 = "dd MMM yyyy";

    /**
     * The three formats may be null, and equals and hashCode treat them null-safely, unlike the
     * other reference fields.
     */
    @Nullable private final String visualValidationDateTimeFormat;
    @Nullable private final String visualValidationDateTimeFormatLine1;
    @Nullable private final String visualValidationDateTimeFormatLine2;
    private final int productNameBackgroundColour;
    private final int recentActivationIndicatorBackgroundColour;
    /**
     * A duration in whole seconds, held as a long. The constructor accepts any value, zero or
     * negative included.
     */
    private final long recentActivationIndicatorDurationInSeconds;
    @Nonnull private final SelectedForValidationConfiguration selectedForValidationConfiguration;
    /**
     * Display names of the secondary barcodes, keyed by barcode name.
     */
    @Nonnull private final Map<String, String> secondaryBarcodeNames;
    /**
     * Kept apart from secondaryBarcodeNames: getSecondaryBarcodeName never returns this value, so
     * any fallback to it happens in the caller.
     */
    @Nonnull private final String defaultSecondaryBarcodeName;
    /**
     * A preset name held as a plain string; nothing here checks it against a known set.
     */
    @Nonnull private final String layoutPreset;
    private final int navigationButtonsTintColour;
    private final boolean showTicketPrice;
    private final int activateTicketButtonBackgroundColour;
    /**
     * Compared in equals with Float.compare, so NaN equals NaN while 0.0f and -0.0f count as
     * different.
     */
    private final float activateTicketButtonCornerRadius;
    private final int fullScreenBackgroundColour;
    private final int dismissButtonTintColour;

    public TicketDisplayConfiguration(
            @Nullable final String visualValidationDateTimeFormat,
            @Nullable final String visualValidationDateTimeFormatLine1,
            @Nullable final String visualValidationDateTimeFormatLine2,
            final int productNameBackgroundColour,
            final int recentActivationIndicatorBackgroundColour,
            final long recentActivationIndicatorDurationInSeconds,
            @Nonnull final SelectedForValidationConfiguration selectedForValidationConfiguration,
            @Nonnull final Map<String, String> secondaryBarcodeNames,
            @Nonnull final String defaultSecondaryBarcodeName,
            @Nonnull final String layoutPreset,
            final int navigationButtonsTintColour,
            final boolean showTicketPrice,
            final int activateTicketButtonBackgroundColour,
            final float activateTicketButtonCornerRadius,
            final int fullScreenBackgroundColour,
            final int dismissButtonTintColour) {
        // Every argument is stored as given, with no validation or copying. The map stays shared
        // with the caller, so changing it afterwards changes what this object returns and how it
        // compares and hashes.
        this.visualValidationDateTimeFormat = visualValidationDateTimeFormat;
        this.visualValidationDateTimeFormatLine1 = visualValidationDateTimeFormatLine1;
        this.visualValidationDateTimeFormatLine2 = visualValidationDateTimeFormatLine2;
        this.productNameBackgroundColour = productNameBackgroundColour;
        this.recentActivationIndicatorBackgroundColour = recentActivationIndicatorBackgroundColour;
        this.recentActivationIndicatorDurationInSeconds = recentActivationIndicatorDurationInSeconds;
        this.selectedForValidationConfiguration = selectedForValidationConfiguration;
        this.secondaryBarcodeNames = secondaryBarcodeNames;
        this.defaultSecondaryBarcodeName = defaultSecondaryBarcodeName;
        this.layoutPreset = layoutPreset;
        this.navigationButtonsTintColour = navigationButtonsTintColour;
        this.showTicketPrice = showTicketPrice;
        this.activateTicketButtonBackgroundColour = activateTicketButtonBackgroundColour;
        this.activateTicketButtonCornerRadius = activateTicketButtonCornerRadius;
        this.fullScreenBackgroundColour = fullScreenBackgroundColour;
        this.dismissButtonTintColour = dismissButtonTintColour;
    }

    /**
     * A copy of this configuration with another selected-for-validation configuration.
     */
    @Nonnull
    public TicketDisplayConfiguration withSelectedForValidationConfiguration(
            @Nonnull final SelectedForValidationConfiguration configuration) {
        // Passes every field through unchanged except the selected-for-validation configuration,
        // so the copy shares the same barcode-name map. This instance is left as it was.
        return new TicketDisplayConfiguration(visualValidationDateTimeFormat,
                visualValidationDateTimeFormatLine1, visualValidationDateTimeFormatLine2,
                productNameBackgroundColour, recentActivationIndicatorBackgroundColour,
                recentActivationIndicatorDurationInSeconds, configuration, secondaryBarcodeNames,
                defaultSecondaryBarcodeName, layoutPreset, navigationButtonsTintColour,
                showTicketPrice, activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius, fullScreenBackgroundColour, dismissButtonTintColour);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TicketDisplayConfiguration that = (TicketDisplayConfiguration) o;
        // Primitives compare with ==, except the corner radius, which uses Float.compare. The
        // three nullable formats use Objects.equals, and the other reference fields call equals
        // directly, relying on their @Nonnull contract.
        return productNameBackgroundColour == that.productNameBackgroundColour
                && recentActivationIndicatorBackgroundColour == that.recentActivationIndicatorBackgroundColour
                && recentActivationIndicatorDurationInSeconds == that.recentActivationIndicatorDurationInSeconds
                && navigationButtonsTintColour == that.navigationButtonsTintColour
                && showTicketPrice == that.showTicketPrice
                && activateTicketButtonBackgroundColour == that.activateTicketButtonBackgroundColour
                && Float.compare(activateTicketButtonCornerRadius, that.activateTicketButtonCornerRadius) == 0
                && fullScreenBackgroundColour == that.fullScreenBackgroundColour
                && dismissButtonTintColour == that.dismissButtonTintColour
                && Objects.equals(visualValidationDateTimeFormat, that.visualValidationDateTimeFormat)
                && Objects.equals(visualValidationDateTimeFormatLine1, that.visualValidationDateTimeFormatLine1)
                && Objects.equals(visualValidationDateTimeFormatLine2, that.visualValidationDateTimeFormatLine2)
                && selectedForValidationConfiguration.equals(that.selectedForValidationConfiguration)
                && secondaryBarcodeNames.equals(that.secondaryBarcodeNames)
                && defaultSecondaryBarcodeName.equals(that.defaultSecondaryBarcodeName)
                && layoutPreset.equals(that.layoutPreset);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, boxing the primitives, so equal
        // configurations always give the same hash. The boxed Float's hash agrees with
        // Float.compare for the corner radius.
        return Objects.hash(visualValidationDateTimeFormat, visualValidationDateTimeFormatLine1,
                visualValidationDateTimeFormatLine2, productNameBackgroundColour,
                recentActivationIndicatorBackgroundColour, recentActivationIndicatorDurationInSeconds,
                selectedForValidationConfiguration, secondaryBarcodeNames,
                defaultSecondaryBarcodeName, layoutPreset, navigationButtonsTintColour,
                showTicketPrice, activateTicketButtonBackgroundColour,
                activateTicketButtonCornerRadius, fullScreenBackgroundColour, dismissButtonTintColour);
    }

    @Nullable
    public String getVisualValidationDateTimeFormat() {
        // May be null; a caller that needs a pattern can fall back to
        // DEFAULT_VISUAL_VALIDATION_DATE_TIME_FORMAT.
        return visualValidationDateTimeFormat;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine1() {
        // Line one and line two are separate nullable values, each independent of the single-line
        // format.
        return visualValidationDateTimeFormatLine1;
    }

    @Nullable
    public String getVisualValidationDateTimeFormatLine2() {
        return visualValidationDateTimeFormatLine2;
    }

    public int getProductNameBackgroundColour() {
        return productNameBackgroundColour;
    }

    public int getRecentActivationIndicatorBackgroundColour() {
        return recentActivationIndicatorBackgroundColour;
    }

    /**
     * In seconds, as given to the constructor; no unit conversion happens here.
     */
    public long getRecentActivationIndicatorDurationInSeconds() {
        return recentActivationIndicatorDurationInSeconds;
    }

    @Nonnull
    public SelectedForValidationConfiguration getSelectedForValidationConfiguration() {
        // Replaced only through withSelectedForValidationConfiguration, since the field is final.
        return selectedForValidationConfiguration;
    }

    /**
     * The display name of a secondary barcode, or null when the brand gives none for it.
     */
    @Nullable
    public String getSecondaryBarcodeName(@Nonnull final String barcodeName) {
        // Plain map lookup: a name with no entry gives null, whatever defaultSecondaryBarcodeName
        // holds.
        return secondaryBarcodeNames.get(barcodeName);
    }

    @Nonnull
    public String getDefaultSecondaryBarcodeName() {
        return defaultSecondaryBarcodeName;
    }

    @Nonnull
    public String getLayoutPreset() {
        return layoutPreset;
    }

    public int getNavigationButtonsTintColour() {
        return navigationButtonsTintColour;
    }

    public boolean getShowTicketPrice() {
        return showTicketPrice;
    }

    public int getActivateTicketButtonBackgroundColour() {
        return activateTicketButtonBackgroundColour;
    }

    public float getActivateTicketButtonCornerRadius() {
        return activateTicketButtonCornerRadius;
    }

    public int getFullScreenBackgroundColour() {
        return fullScreenBackgroundColour;
    }

    public int getDismissButtonTintColour() {
        return dismissButtonTintColour;
    }
}
