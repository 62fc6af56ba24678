/*
 * Builds the TicketDisplayBundle that drives a universal ticket screen, and rebuilds one when the
 * per-ticket configuration changes. getTicketDisplayBundle checks the entitlement and fetches the
 * ticket through the implicit-activation use case. It then converts the ticket to TicketDetails,
 * creates state and usage-period generators plus, for active tickets only, barcode and visual
 * validation generators, serialises the details to JSON, picks a template id from the ticket
 * symbols and loads the display configuration. Each failing step returns early with a JobResult
 * holding a UniversalTicketError: code 100 or 101 for checks made here, code 900 wrapping the
 * cause otherwise. updateTicketDisplayBundle keeps every part of a bundle except the display
 * configuration and the selected-for-validation predicate.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.ticket.UniversalTicketError;
import com.belsavik.talrovo.sdk.error.ticket_activation.ActivationError;
import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.state.TicketStateGeneratorFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Creates a TicketDisplayBundle using logic for the get method.
 */
public class GetTicketDisplayBundleJob {
    /**
     * Collaborators are injected once through the constructor and held; no field changes after
     * construction, so no state carries over between calls.
     */
    @Nonnull private final ApiEntitlements apiEntitlements;
    @Nonnull private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
    @Nonnull private final TicketDetailsFactory ticketDetailsFactory;
    @Nonnull private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    @Nonnull private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    @Nonnull private final TicketStateGeneratorFactory ticketStateGeneratorFactory;
    @Nonnull private final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob;
    @Nonnull private final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob;
    @Nonnull private final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory;
    @Nonnull private final JsonConverter jsonConverter;
    /**
     * Copied unchanged into each bundle built by getTicketDisplayBundle; updateTicketDisplayBundle
     * reuses the name already stored in the bundle.
     */
    @Nonnull private final String brandName;

    public GetTicketDisplayBundleJob(
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
            @Nonnull final TicketDetailsFactory ticketDetailsFactory,
            @Nonnull final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            @Nonnull final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            @Nonnull final TicketStateGeneratorFactory ticketStateGeneratorFactory,
            @Nonnull final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob,
            @Nonnull final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob,
            @Nonnull final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String brandName) {
        this.apiEntitlements = apiEntitlements;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.ticketDetailsFactory = ticketDetailsFactory;
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.ticketStateGeneratorFactory = ticketStateGeneratorFactory;
        this.getUsagePeriodInfoGeneratorJob = getUsagePeriodInfoGeneratorJob;
        this.getTicketDisplayConfigurationJob = getTicketDisplayConfigurationJob;
        this.selectedForValidationPredicateFactory = selectedForValidationPredicateFactory;
        this.jsonConverter = jsonConverter;
        this.brandName = brandName;
    }

    /**
     * Gets and fills all the generators and initial configuration for a TicketDisplayBundle.
     *
     * @param ticketId                 Ticket Id
     * @param isVisualValidationEnabled If we are trying to turn on Visual Validation
     * @param defaultScreenConfig      The default universal ticket display configuration
     * @return TicketDisplayBundle if successful, otherwise a failure
     */
    @Nonnull
    public JobResult<TicketDisplayBundle> getTicketDisplayBundle(@Nonnull final String ticketId,
                                                                 final boolean isVisualValidationEnabled,
                                                                 @Nonnull final UniversalTicketScreenConfigurationInternal defaultScreenConfig) {
        // Checked before the ticket is fetched, so a caller without the entitlement gets error 100
        // and no use case is created or run.
        if (!apiEntitlements.hasUniversalTicket()) {
            return notifyError(
                    100,
                    "This API requires the universal-ticket entitlement");
        }

        // Get ticket
        JobResult<Ticket> jobResult = getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();

        // A failure in domain "ticket.activation" with the already-active code triggers exactly
        // one retry with a fresh use case, and the retry's result, success or failure, replaces
        // the first one. Any other failure falls through to the mapping below.
        final com.belsavik.talrovo.sdk.error.Error error = jobResult.getFailure();
        if (error != null &&
                error.getDomain().equals("ticket.activation") &&
                error.getCode().equals(ActivationError.CODE_ALREADY_ACTIVE)) {
            // The ticket is already active, so fetch it once more and use the active ticket
            jobResult = getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();
        }

        // Collaborator failures are wrapped by notifyUnexpectedError as code 900 with the original
        // error as the cause.
        if (jobResult.hasFailed()) {
            // Map the error to Universal Ticket errors before returning
            return notifyUnexpectedError(jobResult.getFailure());
        }
        Ticket ticket = jobResult.getSuccess();

        // A ticket in UNKNOWN state is rejected with code 101 before conversion, so no generator
        // is built for it.
        if (ticket.getState() == TicketState.UNKNOWN) {
            return notifyError(101, "Unknown state");
        }

        // Convert to TicketDetails
        JobResult<TicketDetails> ticketsResult = ticketDetailsFactory.convert(ticket);
        // Conversion runs before any generator is created, so a ticket that cannot be converted
        // triggers no barcode or colour work.
        if (ticketsResult.hasFailed()) {
            // Map the error to Universal Ticket errors before returning
            return notifyUnexpectedError(ticketsResult.getFailure());
        }
        TicketDetails ticketDetails = ticketsResult.getSuccess();

        // The state and usage-period generators are built for each ticket that gets this far,
        // whatever its state.
        TicketStateGenerator ticketStateGenerator = ticketStateGeneratorFactory.create(ticket);

        UsagePeriodInfoGenerator usagePeriodInfoGeneratorWithTicket =
                getUsagePeriodInfoGeneratorJob.getUsagePeriodInfoGeneratorWithTicket(ticket);

        // Both stay null when the ticket is not active, and the bundle is then built with null in
        // those two slots, so readers of the bundle must allow for that.
        BarcodeInternalGenerator barcodeGenerator = null;
        VisualValidationColoursGenerator visualValidationColoursGenerator = null;
        // The barcode comes first, then the colours; a barcode failure returns before the colours
        // job is even created.
        if (ticket.getState().isActive()) {
            // Get Barcode Generator
            JobResult<BarcodeInternalGenerator> getBarcodeGeneratorJobResult
                    = getBarcodeGeneratorJob.getBarcodeGenerator(ticket);
            if (getBarcodeGeneratorJobResult.hasFailed()) {
                // Map the error to Universal Ticket errors before returning
                return notifyUnexpectedError(getBarcodeGeneratorJobResult.getFailure());
            }
            barcodeGenerator = getBarcodeGeneratorJobResult.getSuccess();

            // Get Visual Validation Colours
            JobResult<VisualValidationColoursGenerator> visualValidationResult =
                    getVisualValidationColoursJobFactory.create(ticket, isVisualValidationEnabled).execute();
            if (visualValidationResult.hasFailed()) {
                // Map the error to Universal Ticket errors before returning
                return notifyUnexpectedError(visualValidationResult.getFailure());
            }
            visualValidationColoursGenerator = visualValidationResult.getSuccess();
        }

        // The JSON text is produced once here and stored in the bundle; a JSONException becomes a
        // JsonError wrapped as code 900.
        String jsonConversionResult;
        try {
            jsonConversionResult = jsonConverter.convertModelToJSONObject(ticketDetails).toString();
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // Find the symbol defining the template id to use
        String selectedTicketFaceTemplateId = "default"; // Used for cases where no template symbol is found
        // Each symbol is split on '=' and only those with exactly two parts and the key "template"
        // count; a later match overrides an earlier one. Example: ["zone=2", "template=night",
        // "template=a=b"] gives "night", because "template=a=b" splits into three parts.
        // "template=" splits into a single token, since String.split drops trailing empty strings,
        // so it is ignored. With no match the id stays "default".
        for (final String symbol : ticketDetails.getTicketSymbols()) {
            final String[] symbolTokens = symbol.split("=");
            if (symbolTokens.length == 2 && "template".equals(symbolTokens[0])) {
                selectedTicketFaceTemplateId = symbolTokens[1];
            }
        }

        // The display configuration is derived from the caller's default screen configuration
        // together with the ticket's layout preset and default validation method.
        JobResult<TicketDisplayConfiguration> getTicketDisplayConfigurationJobResult =
                getTicketDisplayConfigurationJob.getTicketDisplayConfiguration(
                        defaultScreenConfig,
                        ticket.getLayoutPreset(),
                        ticket.getDefaultValidationMethod());
        if (getTicketDisplayConfigurationJobResult.hasFailed()) {
            // Map the error to Universal Ticket errors before returning
            return notifyUnexpectedError(getTicketDisplayConfigurationJobResult.getFailure());
        }

        final TicketDisplayConfiguration ticketDisplayConfiguration =
                getTicketDisplayConfigurationJobResult.getSuccess();

        // Needs the configuration loaded just above, so it must come after that step; it is
        // created from the configuration's selected-for-validation part and the ticket.
        final SelectedForValidationPredicate selectedForValidationPredicate = selectedForValidationPredicateFactory
                .create(
                        ticketDisplayConfiguration.getSelectedForValidationConfiguration(),
                        ticket);

        // The last argument is the entitlement's sole-sales-channel flag;
        // updateTicketDisplayBundle reads it back through isCustomTicketFaceEnabled and passes it
        // on unchanged.
        TicketDisplayBundle screen = new TicketDisplayBundle(
                ticketDetails,
                ticket.getState(),
                barcodeGenerator,
                visualValidationColoursGenerator,
                ticketStateGenerator,
                usagePeriodInfoGeneratorWithTicket,
                jsonConversionResult,
                selectedTicketFaceTemplateId,
                ticketDisplayConfiguration,
                selectedForValidationPredicate,
                brandName,
                apiEntitlements.isSoleSalesChannel());

        return new JobResult<>(screen, null);
    }

    /**
     * Updates an existing TicketDisplayBundle with a new UniversalTicketPerTicketConfiguration.
     *
     * @param screen                           Existing TicketDisplayBundle
     * @param newUniversalTicketPerTicketConfig The new Universal Ticket Per Ticket Configuration to set.
     * @return A new TicketDisplayBundle if successful
     */
    @Nonnull
    public JobResult<TicketDisplayBundle> updateTicketDisplayBundle(
            @Nonnull final TicketDisplayBundle screen,
            @Nonnull final UniversalTicketPerTicketConfiguration newUniversalTicketPerTicketConfig) {
        // Only the configuration is recomputed, from the bundle's current configuration plus the
        // new per-ticket settings. The ticket is not fetched again, so details, state, generators,
        // JSON and template id stay as they were when the bundle was first built.
        JobResult<TicketDisplayConfiguration> updateTicketDisplayConfigurationJobResult =
                getTicketDisplayConfigurationJob.updateTicketDisplayConfiguration(
                        screen.getTicketDisplayConfiguration(),
                        newUniversalTicketPerTicketConfig
                );

        // A failure is wrapped as code 900 like every other collaborator failure, and the caller
        // keeps its existing bundle.
        if (updateTicketDisplayConfigurationJobResult.hasFailed()) {
            return notifyUnexpectedError(updateTicketDisplayConfigurationJobResult.getFailure());
        }

        final TicketDisplayConfiguration newTicketDisplayConfiguration =
                updateTicketDisplayConfigurationJobResult.getSuccess();

        // The existing predicate is updated with the new selected-for-validation configuration
        // instead of being created again from a Ticket.
        final SelectedForValidationPredicate selectedForValidationPredicate = selectedForValidationPredicateFactory
                .update(
                        screen.getSelectedForValidationPredicate(),
                        newTicketDisplayConfiguration.getSelectedForValidationConfiguration());

        // A new bundle is built here rather than the passed-in one being changed through a setter,
        // so a failure above leaves the caller's bundle as it was.
        final TicketDisplayBundle newTicketDisplayBundle = new TicketDisplayBundle(
                screen.getTicketDetails(),
                screen.getTicketState(),
                screen.getBarcodeGenerator(),
                screen.getVisualValidationColoursGenerator(),
                screen.getTicketStateGenerator(),
                screen.getUsagePeriodInfoGenerator(),
                screen.getTicketDetailsJsonString(),
                screen.getTicketFaceTemplateId(),
                newTicketDisplayConfiguration,
                selectedForValidationPredicate,
                screen.getBrandName(),
                screen.isCustomTicketFaceEnabled());

        return new JobResult<>(newTicketDisplayBundle, null);
    }

    /**
     * Wraps a code and message in a UniversalTicketError with no cause; used only for the checks
     * this class makes itself: 100 for the missing entitlement, 101 for an unknown state.
     */
    @Nonnull
    private JobResult<TicketDisplayBundle> notifyError(@Nonnull final Integer code,
                                                       @Nonnull final String message) {
        final UniversalTicketError error = new UniversalTicketError(code, message);
        return new JobResult<>(null, error);
    }

    /**
     * Produces a {@link JobResult} containing an unexpected error.
     *
     * @param error to be wrapped in an unexpected {@link UniversalTicketError}
     * @return {@link JobResult} containing the error
     */
    @Nonnull
    private JobResult<TicketDisplayBundle> notifyUnexpectedError(@Nonnull final com.belsavik.talrovo.sdk.error.Error error) {
        // Code 900 is shared by every collaborator failure and by JSON conversion errors; the
        // original error is kept as the cause so its own domain and code can still be inspected.
        final UniversalTicketError unexpectedError = new UniversalTicketError(
                                                                Integer.valueOf(900),
                                                                "Unexpected error.",
                                                                error);
        return new JobResult<>(null, unexpectedError);
    }
}
