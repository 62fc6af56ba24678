/*
 * Immutable bundle of twelve values fixed at construction: ticket details, ticket state, two
 * optional generators, two required generators, a JSON string, a template id, a display
 * configuration, a predicate, a brand name and a boolean flag. It has no setters and no logic of
 * its own; each getter returns its stored value. equals and hashCode compare all twelve values, so
 * two bundles built from equal parts are interchangeable as map keys or set members.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TicketDisplayBundle {

    @Nonnull private final TicketDetails ticketDetails;
    @Nonnull private final TicketState ticketState;
    /**
     * These two generators are the only nullable components. Callers must check them before use,
     * while the other reference fields are expected to be non-null.
     */
    @Nullable private final BarcodeInternalGenerator barcodeGenerator;
    @Nullable private final VisualValidationColoursGenerator visualValidationColoursGenerator;
    @Nonnull private final TicketStateGenerator ticketStateGenerator;
    @Nonnull private final UsagePeriodInfoGenerator usagePeriodInfoGenerator;
    @Nonnull private final String ticketDetailsJsonString;
    @Nonnull private final String ticketFaceTemplateId;
    @Nonnull private final TicketDisplayConfiguration ticketDisplayConfiguration;
    @Nonnull private final SelectedForValidationPredicate selectedForValidationPredicate;
    @Nonnull private final String brandName;
    /**
     * Primitive, so it is compared with == in equals and boxed when hashed.
     */
    private final boolean customTicketFaceEnabled;

    /**
     * Stores every argument as given, with no null checks and no copying. A null passed for a
     * non-null parameter is not caught here; it only fails when equals calls equals on that field.
     */
    public TicketDisplayBundle(
        @Nonnull final TicketDetails ticketDetails,
        @Nonnull final TicketState ticketState,
        @Nullable final BarcodeInternalGenerator barcodeGenerator,
        @Nullable final VisualValidationColoursGenerator visualValidationColoursGenerator,
        @Nonnull final TicketStateGenerator ticketStateGenerator,
        @Nonnull final UsagePeriodInfoGenerator usagePeriodInfoGenerator,
        @Nonnull final String ticketDetailsJsonString,
        @Nonnull final String ticketFaceTemplateId,
        @Nonnull final TicketDisplayConfiguration ticketDisplayConfiguration,
        @Nonnull final SelectedForValidationPredicate selectedForValidationPredicate,
        @Nonnull final String brandName,
        final boolean customTicketFaceEnabled
    ) {
        this.ticketDetails = ticketDetails;
        this.ticketState = ticketState;
        this.barcodeGenerator = barcodeGenerator;
        this.visualValidationColoursGenerator = visualValidationColoursGenerator;
        this.ticketStateGenerator = ticketStateGenerator;
        this.usagePeriodInfoGenerator = usagePeriodInfoGenerator;
        this.ticketDetailsJsonString = ticketDetailsJsonString;
        this.ticketFaceTemplateId = ticketFaceTemplateId;
        this.ticketDisplayConfiguration = ticketDisplayConfiguration;
        this.selectedForValidationPredicate = selectedForValidationPredicate;
        this.brandName = brandName;
        this.customTicketFaceEnabled = customTicketFaceEnabled;
    }

    /**
     * Value equality over all twelve fields. getClass is used rather than instanceof, so a
     * subclass instance never equals a plain bundle.
     */
    @Override public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketDisplayBundle that = (TicketDisplayBundle) o;
        // The two nullable generators go through Objects.equals, so two absent generators match.
        // The other reference fields call equals directly and rely on being non-null. ticketState
        // is compared with ==. Whether generator and predicate fields match depends on how those
        // types define equals.
        return customTicketFaceEnabled == that.customTicketFaceEnabled &&
                ticketDetails.equals(that.ticketDetails) &&
                ticketState == that.ticketState &&
                Objects.equals(barcodeGenerator, that.barcodeGenerator) &&
                Objects.equals(visualValidationColoursGenerator, that.visualValidationColoursGenerator) &&
                ticketStateGenerator.equals(that.ticketStateGenerator) &&
                usagePeriodInfoGenerator.equals(that.usagePeriodInfoGenerator) &&
                ticketDetailsJsonString.equals(that.ticketDetailsJsonString) &&
                ticketFaceTemplateId.equals(that.ticketFaceTemplateId) &&
                ticketDisplayConfiguration.equals(that.ticketDisplayConfiguration) &&
                selectedForValidationPredicate.equals(that.selectedForValidationPredicate) &&
                brandName.equals(that.brandName);
    }

    /**
     * Hashes the same twelve fields that equals compares, in one Objects.hash call. This keeps
     * equal bundles at equal hashes, and any new field needs adding to both methods.
     */
    @Override public int hashCode() {
        return Objects.hash(
            ticketDetails,
            ticketState,
            barcodeGenerator,
            visualValidationColoursGenerator,
            ticketStateGenerator,
            usagePeriodInfoGenerator,
            ticketDetailsJsonString,
            ticketFaceTemplateId,
            ticketDisplayConfiguration,
            selectedForValidationPredicate,
            brandName,
            customTicketFaceEnabled
        );
    }

    /**
     * Null when the bundle was built without a barcode generator; check before use.
     */
    @Nullable
    public BarcodeInternalGenerator getBarcodeGenerator() {
        return barcodeGenerator;
    }

    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    @Nonnull
    public SelectedForValidationPredicate getSelectedForValidationPredicate() {
        return selectedForValidationPredicate;
    }

    @Nonnull
    public TicketDetails getTicketDetails() {
        return ticketDetails;
    }

    /**
     * Returned exactly as passed to the constructor. Nothing here checks that it matches
     * getTicketDetails.
     */
    @Nonnull public String getTicketDetailsJsonString() {
        return ticketDetailsJsonString;
    }

    @Nonnull
    public TicketDisplayConfiguration getTicketDisplayConfiguration() {
        return ticketDisplayConfiguration;
    }

    @Nonnull
    public String getTicketFaceTemplateId() {
        return ticketFaceTemplateId;
    }

    @Nonnull
    public TicketState getTicketState() {
        return ticketState;
    }

    @Nonnull
    public TicketStateGenerator getTicketStateGenerator() {
        return ticketStateGenerator;
    }

    @Nonnull public UsagePeriodInfoGenerator getUsagePeriodInfoGenerator() {
        return usagePeriodInfoGenerator;
    }

    /**
     * Null when the bundle was built without this generator, mirroring getBarcodeGenerator.
     */
    @Nullable public VisualValidationColoursGenerator getVisualValidationColoursGenerator() {
        return visualValidationColoursGenerator;
    }

    /**
     * Returns the flag fixed at construction. No other value here depends on it.
     */
    public boolean isCustomTicketFaceEnabled() {
        return customTicketFaceEnabled;
    }
}
