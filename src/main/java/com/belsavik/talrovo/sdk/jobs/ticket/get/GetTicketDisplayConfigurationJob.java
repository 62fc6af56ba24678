/*
 * Builds the TicketDisplayConfiguration for the universal ticket screen. It fetches the brand
 * configuration once, then resolves each field from the app's screen configuration, the brand
 * values and the fallback constants here. Brand colour strings go through Color.parseColor inside
 * one try block, so any unreadable colour turns the whole result into a converted error rather
 * than a partial configuration. updateTicketDisplayConfiguration can then take a configuration
 * such as the one built here and layer one ticket's selected-for-validation overrides on top.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import android.graphics.Color;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket.SelectedForValidationPerTicketConfiguration;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;
import com.belsavik.talrovo.sdk.models.ticket.ValidationMethod;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Works out how the universal ticket screen shows a ticket. The app's screen configuration wins
 * over the brand's (a corner radius of 0 counts as unset), and the ticket's own layout preset
 * over both. Without a preset anywhere,
 * visual validation comes first for tickets validated visually, or for every ticket when the app
 * cannot validate barcodes. A brand colour that is not a colour fails the job.
 */
public class GetTicketDisplayConfigurationJob {

    /**
     * These are the layout preset values this class picks itself; a ticket or brand preset is
     * passed through unchecked, so other strings can also reach the configuration.
     */
    public static final String LAYOUT_PRESET_BARCODE_FIRST = "BARCODE_FIRST";
    public static final String LAYOUT_PRESET_VISVAL_FIRST = "VISVAL_FIRST";
    /**
     * Fallback colours used when neither the app nor the brand sets the colour. The navigation
     * tint also serves as the fallback for the dismiss button tint.
     */
    static final int DEFAULT_PRODUCT_NAME_BACKGROUND_COLOUR = 0xFF1B3A6B;
    static final int DEFAULT_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR = 0xFF1E7B34;
    static final int DEFAULT_NAVIGATION_BUTTONS_TINT_COLOUR = 0xFF1B3A6B;
    static final int DEFAULT_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR = 0xFF1E7B34;
    static final int DEFAULT_FULL_SCREEN_BACKGROUND_COLOUR = 0xFFFFFFFF;
    /**
     * Passed unchanged into every configuration, alongside the brand's secondary barcode names.
     */
    static final String DEFAULT_SECONDARY_BARCODE_NAME = "Secondary barcode";

    /**
     * Source of the brand values, queried once per getTicketDisplayConfiguration call.
     */
    @Nonnull
    private final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob;
    /**
     * Only used to tell whether the app can validate tickets when choosing a default layout
     * preset.
     */
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    /**
     * Turns the IllegalArgumentException from an unreadable colour into the job's error.
     */
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public GetTicketDisplayConfigurationJob(
            @Nonnull final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.getUniversalTicketBrandConfigurationJob = getUniversalTicketBrandConfigurationJob;
        this.apiEntitlements = apiEntitlements;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<TicketDisplayConfiguration> getTicketDisplayConfiguration(
            @Nonnull final UniversalTicketScreenConfigurationInternal screenConfiguration,
            @Nullable final String ticketLayoutPreset,
            @Nullable final String defaultValidationMethod) {
        // A brand lookup failure is forwarded unchanged, before any field is resolved.
        final JobResult<UniversalTicketBrandConfiguration> brandResult =
                getUniversalTicketBrandConfigurationJob.getUniversalTicketBrandConfiguration();
        if (brandResult.hasFailed()) {
            return new JobResult<>(null, brandResult.getFailure());
        }
        final UniversalTicketBrandConfiguration brand = brandResult.getSuccess();

        // Every parseColour call below sits inside this try, so one unreadable brand colour
        // anywhere discards the whole configuration.
        try {
            final SelectedForValidationBrandConfiguration brandSelected = brand.getSelectedForValidationConfig();
            // Without a brand selected-for-validation block, the builder's own defaults are used;
            // with one, its colour must parse or the job fails.
            final SelectedForValidationConfiguration selectedForValidation = brandSelected == null
                    ? new SelectedForValidationConfiguration.Builder().build()
                    : new SelectedForValidationConfiguration.Builder()
                            .setColour(parseColour(brandSelected.getColor()))
                            .setUnsyncedActivationEnabled(brandSelected.getUnsyncedActivationEnabled())
                            .setRecentActivationDurationInSeconds(brandSelected.getRecentActivationDurationInSeconds())
                            .build();

            final Double brandCornerRadius = brand.getActivateTicketButtonCornerRadius();
            // A screen radius of 0 counts as unset. Screen 0 with brand 8.0 gives 8.0f, screen 4
            // with brand 8.0 gives 4, and screen 0 with no brand radius stays 0.
            final float cornerRadius = screenConfiguration.getActivateTicketButtonCornerRadius() != 0
                    || brandCornerRadius == null
                    ? screenConfiguration.getActivateTicketButtonCornerRadius()
                    : brandCornerRadius.floatValue();
            // A missing brand duration becomes 0 seconds below.
            final Long recentActivationDuration = brand.getRecentActivationIndicatorDurationInSeconds();

            // Arguments must follow the TicketDisplayConfiguration constructor order. The product
            // name and recent activation colours come only from the brand, while the four later
            // colours go through colour() so the app's screen value wins. The price is shown
            // unless the brand's hide flag is exactly true, so a null flag shows it.
            return new JobResult<>(new TicketDisplayConfiguration(
                    brand.getVisualValidationDateTimeFormat(),
                    brand.getVisualValidationDateTimeFormatLine1(),
                    brand.getVisualValidationDateTimeFormatLine2(),
                    orDefault(parseColour(brand.getProductNameBackgroundColour()),
                            DEFAULT_PRODUCT_NAME_BACKGROUND_COLOUR),
                    orDefault(parseColour(brand.getRecentActivationIndicatorBackgroundColour()),
                            DEFAULT_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR),
                    recentActivationDuration != null ? recentActivationDuration : 0L,
                    selectedForValidation,
                    brand.getSecondaryBarcodeNames() != null
                            ? brand.getSecondaryBarcodeNames() : Collections.emptyMap(),
                    DEFAULT_SECONDARY_BARCODE_NAME,
                    getLayoutPreset(ticketLayoutPreset, brand.getDefaultLayoutPreset(), defaultValidationMethod),
                    colour(screenConfiguration.getNavigationButtonsTintColour(),
                            brand.getNavigationButtonsTintColour(), DEFAULT_NAVIGATION_BUTTONS_TINT_COLOUR),
                    !Boolean.TRUE.equals(brand.getHideTicketPrice()),
                    colour(screenConfiguration.getActivateTicketButtonBackgroundColour(),
                            brand.getActivateTicketButtonBackgroundColour(),
                            DEFAULT_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR),
                    cornerRadius,
                    colour(screenConfiguration.getFullScreenBackgroundColour(),
                            brand.getFullScreenBackgroundColour(), DEFAULT_FULL_SCREEN_BACKGROUND_COLOUR),
                    colour(screenConfiguration.getDismissButtonTintColour(),
                            brand.getDismissButtonTintColour(), DEFAULT_NAVIGATION_BUTTONS_TINT_COLOUR)), null);
        } catch (IllegalArgumentException e) {
            // A colour that Color.parseColor cannot read
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }
    }

    /**
     * Applies what an app set for one ticket over the configuration; what it left null stays.
     */
    @Nonnull
    public JobResult<TicketDisplayConfiguration> updateTicketDisplayConfiguration(
            @Nonnull final TicketDisplayConfiguration configuration,
            @Nonnull final UniversalTicketPerTicketConfiguration perTicketConfiguration) {
        // Only the selected-for-validation block of the per-ticket configuration is applied; all
        // other fields are kept as they are.
        final SelectedForValidationPerTicketConfiguration perTicket =
                perTicketConfiguration.getSelectedForValidationConfiguration();
        // With nothing to apply, the input configuration object itself is returned.
        if (perTicket == null) {
            return new JobResult<>(configuration, null);
        }

        final SelectedForValidationConfiguration current = configuration.getSelectedForValidationConfiguration();
        // The builder starts from the current values, so each null override below keeps them; for
        // example, a colour override alone changes only the colour.
        final SelectedForValidationConfiguration.Builder builder =
                new SelectedForValidationConfiguration.Builder(current);
        if (perTicket.getColour() != null) {
            builder.setColour(perTicket.getColour());
        }
        if (perTicket.isUnsyncedActivationEnabled() != null) {
            builder.setUnsyncedActivationEnabled(perTicket.isUnsyncedActivationEnabled());
        }
        if (perTicket.getRecentActivationDurationInSeconds() != null) {
            builder.setRecentActivationDurationInSeconds(perTicket.getRecentActivationDurationInSeconds());
        }
        // Both returns carry no error, so this method never reports a failure.
        return new JobResult<>(configuration.withSelectedForValidationConfiguration(builder.build()), null);
    }

    /**
     * With no ticket or brand preset: if the entitlement is present and the method parses to
     * VISUAL, the result is VISVAL_FIRST, and any other parsed method gives BARCODE_FIRST. Without
     * the entitlement, the method is never parsed and VISVAL_FIRST is returned.
     */
    @Nonnull
    private String getLayoutPreset(@Nullable final String ticketLayoutPreset,
                                   @Nullable final String brandLayoutPreset,
                                   @Nullable final String defaultValidationMethod) {
        if (ticketLayoutPreset != null) {
            return ticketLayoutPreset;
        }
        if (brandLayoutPreset != null) {
            return brandLayoutPreset;
        }
        if (!apiEntitlements.hasTicketValidation()
                || ValidationMethod.parse(defaultValidationMethod) == ValidationMethod.VISUAL) {
            return LAYOUT_PRESET_VISVAL_FIRST;
        }
        return LAYOUT_PRESET_BARCODE_FIRST;
    }

    /**
     * Null passes through as null so callers can fall back. A non-null string that
     * Color.parseColor cannot read throws IllegalArgumentException, which
     * getTicketDisplayConfiguration catches.
     */
    @Nullable
    private static Integer parseColour(@Nullable final String colour) {
        return colour == null ? null : Color.parseColor(colour);
    }

    /**
     * The app's colour, else the brand's, else the default.
     */
    private static int colour(@Nullable final Integer screenColour,
                              @Nullable final String brandColour,
                              final int defaultColour) {
        // A non-null screen colour wins even if the brand string would not parse, since the brand
        // string is then never parsed. With a null screen colour, the parsed brand colour or else
        // the default is used.
        return screenColour != null ? screenColour : orDefault(parseColour(brandColour), defaultColour);
    }

    /**
     * Falls back only on null; a parsed value of 0 is still kept.
     */
    private static int orDefault(@Nullable final Integer colour, final int defaultColour) {
        return colour != null ? colour : defaultColour;
    }
}
