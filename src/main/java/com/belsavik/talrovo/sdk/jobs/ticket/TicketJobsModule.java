/*
 * Builds the ticket feature's object graph and registers its parts in a ServiceLocator.
 * populateDependencies reads platform storage, converters, loggers and filter strategies that it
 * expects the locator to already hold. It then constructs storage jobs, the usage period and
 * ticket state calculators, the ticket reading chain, wallet filtering, and the use cases and
 * factories on top of them, adding each with addService. Objects built here reach one another
 * directly, through locals and three lazily cached fields, instead of being looked up again. The
 * time zone given to the constructor is the only configuration the module carries.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.PriceFormatter;
import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksMatcherJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterAvailableTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterHistoricalTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.FilterSupportedTicketsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.ActivationStartStrategy;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.AvailableTicketsPrimaryStrategyFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.CompositeStrategyFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.FinalizationTimestampStrategy;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationEndTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationStartTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationsCountIncrementer;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ActivationsCountUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ExpectedFinalizationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.FinalizationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.FirstActivationTimestampUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetListOfActiveTicketDetailsFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryListJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetWalletJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.ReadTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.RouteUpdater;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketDetailsFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.receipt.ResendReceiptUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveCriticalTicketDetailsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.WriteTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateNextTicketStateChangeTimestampFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.GetTicketSyncDataJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.ProcessTicketSyncJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.GetUsagePeriodCalculationResultJob;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationExtraInfoStorage;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.HasRemainingActivationsPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.RequestTicketActivationPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.UsagePeriodSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.delete.DeleteTicketActivationsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.usagePeriodCalculator.UsagePeriodCalculator;

import java.util.List;

/**
 * Implements the locator's Module contract through populateDependencies; an instance also keeps
 * state in its cached job fields, so it keeps returning the jobs it first built.
 */
public class TicketJobsModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Handed unchanged to GetUsagePeriodCalculationResultJob; nothing else in the module reads it.
     */
    private final String timeZone;

    public TicketJobsModule(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Null until getWriteTicketJob first runs, then reused. None of these three fields is ever
     * reset, so a second populateDependencies call on the same module reuses instances built from
     * the locator passed the first time.
     */
    private WriteTicketJob writeTicketJob;
    /**
     * Cached by getSaveCriticalTicketDetailsJob and shared by SaveTicketsJob, ProcessTicketSyncJob
     * and the locator entry.
     */
    private SaveCriticalTicketDetailsJob saveCriticalTicketDetailsJob;
    /**
     * Cached by getSaveTicketsJob and shared by the locator entry and ProcessTicketSyncJob.
     */
    private SaveTicketsJob saveTicketsJob;

    /**
     * Statements follow data dependencies: each local must be declared before the constructors
     * that take it. Every get call asks for a type this module never adds itself, so the module's
     * own wiring does not depend on where its addService calls sit.
     */
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // This one calculator is both registered and passed to GetUsagePeriodCalculationResultJob,
        // so locator users and the ticket jobs share it.
        final UsagePeriodCalculator usagePeriodCalculator = new UsagePeriodCalculator();
        serviceLocator.addService(usagePeriodCalculator);

        // The first getSaveTicketsJob call also creates and caches the write job and the critical
        // details save job. The write job registered next and the critical details job registered
        // further down are therefore those same cached objects.
        serviceLocator.addService(getSaveTicketsJob(serviceLocator));
        serviceLocator.addService(getWriteTicketJob(serviceLocator));

        // Registered and also passed into DeleteTicketsJob, so both uses share one instance built
        // on encrypted file storage.
        DeleteTicketJob deleteTicketJob = new DeleteTicketJob(
                serviceLocator.get(PlatformEncryptedFileStorage.class));
        serviceLocator.addService(deleteTicketJob);

        // This same DeleteTicketsJob is later handed to ProcessTicketSyncJob.
        DeleteTicketsJob deleteTicketsJob = new DeleteTicketsJob(deleteTicketJob,
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(ErrorLogger.class));
        serviceLocator.addService(deleteTicketsJob);
        // Also passed to RequestTicketActivationPreviewUseCase.Factory, so activation previews and
        // the processor job below use one calculation job.
        GetUsagePeriodCalculationResultJob getUsagePeriodCalculationResultJob =
                new GetUsagePeriodCalculationResultJob(usagePeriodCalculator,
                        serviceLocator.get(CurrentTimeProvider.class),
                        serviceLocator.get(ExceptionToErrorConverter.class),
                        timeZone);
        serviceLocator.addService(getUsagePeriodCalculationResultJob);
        // This single instance is shared by the ticket state function, GetTicketJob and
        // TicketDetailsFactory.
        UsagePeriodProcessorJob usagePeriodProcessorJob = new UsagePeriodProcessorJob(
                getUsagePeriodCalculationResultJob,
                serviceLocator.get(CurrentTimeProvider.class));
        serviceLocator.addService(usagePeriodProcessorJob);

        // Combines the current time, usage period processing, fare block matching and error
        // logging. It is registered and also handed to GetTicketJob.
        CalculateTicketStateFunction calculateTicketStateFunction = new CalculateTicketStateFunction(
                serviceLocator.get(CurrentTimeProvider.class),
                usagePeriodProcessorJob,
                serviceLocator.get(ErrorLogger.class),
                serviceLocator.get(FareBlocksMatcherJob.class));
        serviceLocator.addService(calculateTicketStateFunction);

        // Never registered, so it is reachable only through GetTicketJob; it reads from encrypted
        // file storage with the JSON converter.
        ReadTicketJob readTicketJob = new ReadTicketJob(serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(JsonConverter.class));
        // A factory, not a job, is registered here and passed to GetTicketJob. It holds credential
        // storage and the JSON converter, the same pair SaveCriticalTicketDetailsJob is built
        // with.
        GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory =
                new GetCriticalTicketDetailsJob.Factory(serviceLocator.get(PlatformCredentialStorage.class),
                        serviceLocator.get(JsonConverter.class));
        serviceLocator.addService(getCriticalTicketDetailsJobFactory);
        // RouteUpdater, like the updaters created inline below, lives only inside GetTicketJob and
        // cannot be fetched from the locator.
        RouteUpdater routeUpdater = new RouteUpdater(serviceLocator.get(StationsRepository.class));
        // GetTicketJob takes sixteen positional collaborators, eight of them new objects made only
        // for it. This one instance is shared by GetTicketsJob, GetTicketDetailsUseCase,
        // RequestTicketActivationPreviewUseCase.Factory and GetTicketSummaryUseCase.
        GetTicketJob getTicketJob = new GetTicketJob(
                usagePeriodProcessorJob,
                readTicketJob,
                calculateTicketStateFunction,
                getCriticalTicketDetailsJobFactory,
                serviceLocator.get(GetTicketActivationsJob.class),
                new ActivationEndTimestampUpdater(),
                new ActivationsCountIncrementer(),
                new ActivationsCountUpdater(),
                new ActivationStartTimestampUpdater(),
                new FirstActivationTimestampUpdater(),
                new FinalizationTimestampUpdater(),
                new ExpectedFinalizationTimestampUpdater(),
                routeUpdater,
                serviceLocator.get(GetUserAccountJob.class),
                serviceLocator.get(GetAppIdJob.class),
                new CalculateNextTicketStateChangeTimestampFunction());
        serviceLocator.addService(getTicketJob);
        // Registered and passed to the activation preview factory, so both share one predicate.
        HasRemainingActivationsPredicate hasRemainingActivationsPredicate = new HasRemainingActivationsPredicate();
        serviceLocator.addService(hasRemainingActivationsPredicate);

        // Wraps getTicketJob with an ErrorLogger; GetAllTicketsJob and GetTicketSyncDataJob both
        // receive this instance.
        GetTicketsJob getTicketsJob = new GetTicketsJob(
                getTicketJob,
                serviceLocator.get(ErrorLogger.class));
        serviceLocator.addService(getTicketsJob);

        // Joins GetTicketsJob with the local tickets metadata repository; GetWalletJob is built on
        // this instance.
        GetAllTicketsJob getAllTicketsJob = new GetAllTicketsJob(
                serviceLocator.get(ExceptionToErrorConverter.class),
                getTicketsJob, serviceLocator.get(LocalTicketsMetadataRepository.class));
        serviceLocator.addService(getAllTicketsJob);

        // Gathers its inputs from activations, tickets read through getTicketsJob, local metadata
        // and TicketActivationExtraInfoStorage.
        GetTicketSyncDataJob getTicketSyncDataJob = new GetTicketSyncDataJob(
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(GetTicketActivationsJob.class),
                getTicketsJob,
                serviceLocator.get(LocalTicketsMetadataRepository.class),
                serviceLocator.get(TicketActivationExtraInfoStorage.class),
                serviceLocator.get(ErrorLogger.class));
        serviceLocator.addService(getTicketSyncDataJob);
        // Returns the critical details job cached while SaveTicketsJob was built, so the
        // registered instance matches the one that job and ProcessTicketSyncJob hold.
        serviceLocator.addService(getSaveCriticalTicketDetailsJob(serviceLocator));
        // Works through the cached save jobs and the DeleteTicketsJob registered above, plus
        // activation deletion and the extra info storage that GetTicketSyncDataJob also receives.
        ProcessTicketSyncJob processTicketSyncJob = new ProcessTicketSyncJob(
                getSaveCriticalTicketDetailsJob(serviceLocator),
                serviceLocator.get(DeleteTicketActivationsJob.class),
                deleteTicketsJob,
                getSaveTicketsJob(serviceLocator),
                serviceLocator.get(TicketActivationExtraInfoStorage.class));
        serviceLocator.addService(processTicketSyncJob);

        // Only a factory holding the receipt client is registered here.
        ResendReceiptUseCase.Factory resendReceiptUseCaseFactory = new ResendReceiptUseCase.Factory(
                serviceLocator.get(ResendReceiptClient.class));
        serviceLocator.addService(resendReceiptUseCaseFactory);

        // One instance serves GetTicketSummaryListJob, GetTicketSummaryUseCase and the locator
        // entry.
        final TicketSummaryFactory ticketSummaryFactory = new TicketSummaryFactory();
        serviceLocator.addService(ticketSummaryFactory);

        final GetTicketSummaryListJob getTicketSummaryListJob =
                new GetTicketSummaryListJob(ticketSummaryFactory);
        serviceLocator.addService(getTicketSummaryListJob);

        // Added without a local, so nothing else in this module depends on it.
        serviceLocator.addService(
                new IsTicketRecentlyActivatedPredicate(serviceLocator.get(CurrentTimeProvider.class)));

        // Registered as a factory built on the current time provider; nothing here uses it.
        serviceLocator.addService(
                new SelectedForValidationPredicate.Factory(serviceLocator.get(CurrentTimeProvider.class))
        );

        // The composite strategy factory is fetched by the name
        // "AvailableTicketsCompositeStrategyFactory", which must match the name it was registered
        // under.
        final FilterAvailableTicketsFunction.Factory availableTicketsFunctionFactory =
                new FilterAvailableTicketsFunction.Factory(
                        serviceLocator.get(CompositeStrategyFactory.class, "AvailableTicketsCompositeStrategyFactory"),
                        serviceLocator.get(ActivationStartStrategy.class));

        serviceLocator.addService(availableTicketsFunctionFactory);

        // Takes FinalizationTimestampStrategy from the locator; the historical use case below
        // receives this instance.
        final FilterHistoricalTicketsFunction filterHistoricalTicketsFunction =
                new FilterHistoricalTicketsFunction(serviceLocator.get(FinalizationTimestampStrategy.class));
        serviceLocator.addService(filterHistoricalTicketsFunction);

        // Fetches a raw List by the name "supportedFeatureList"; its element type is not checked
        // here.
        final FilterSupportedTicketsFunction filterSupportedTicketsFunction =
                new FilterSupportedTicketsFunction(serviceLocator.get(List.class, "supportedFeatureList"));
        serviceLocator.addService(filterSupportedTicketsFunction);

        // Combines getAllTicketsJob with the supported tickets filter. The available ticket,
        // historical ticket and all-ticket-details paths all receive this one instance.
        GetWalletJob getWalletJob = new GetWalletJob(
                getAllTicketsJob,
                filterSupportedTicketsFunction);
        serviceLocator.addService(getWalletJob);

        // The factory combines the wallet, the available ticket filter factory, the summary list
        // job and the primary strategy factory.
        final GetAvailableTicketsUseCase.Factory getAvailableTicketsUseCaseFactory =
                new GetAvailableTicketsUseCase.Factory(
                        getWalletJob,
                        availableTicketsFunctionFactory,
                        getTicketSummaryListJob,
                        serviceLocator.get(AvailableTicketsPrimaryStrategyFactory.class));
        serviceLocator.addService(getAvailableTicketsUseCaseFactory);

        // Shares the wallet and the summary list job with the available path and differs in its
        // filter function.
        final GetHistoricalTicketsUseCase getHistoricalTicketsUseCase =
                new GetHistoricalTicketsUseCase(
                        getWalletJob, filterHistoricalTicketsFunction, getTicketSummaryListJob);
        serviceLocator.addService(getHistoricalTicketsUseCase);

        // Feeds both TicketDetailsFactory and the activation preview factory.
        final ActivationSummaryFactory activationSummaryFactory =
                new ActivationSummaryFactory(serviceLocator.get(SafeConversionUtils.class));
        serviceLocator.addService(activationSummaryFactory);

        // Shared by the single-ticket details use case and GetAllTicketDetailsJob; it uses the
        // same usagePeriodProcessorJob as GetTicketJob.
        final TicketDetailsFactory ticketDetailsFactory = new TicketDetailsFactory(
                activationSummaryFactory, serviceLocator.get(PriceFormatter.class),
                serviceLocator.get(SafeConversionUtils.class), usagePeriodProcessorJob,
                serviceLocator.get(ExceptionToErrorConverter.class));
        serviceLocator.addService(ticketDetailsFactory);

        // ApiEntitlements is fetched from the locator again for each of the three users that take
        // it.
        final GetTicketDetailsUseCase getTicketDetailsUseCase = new GetTicketDetailsUseCase(
                getTicketJob, serviceLocator.get(ApiEntitlements.class), ticketDetailsFactory);
        serviceLocator.addService(getTicketDetailsUseCase);

        // Has no dependencies and is only registered.
        final GetListOfActiveTicketDetailsFunction getListOfActiveTicketDetailsFunction =
                new GetListOfActiveTicketDetailsFunction();
        serviceLocator.addService(getListOfActiveTicketDetailsFunction);

        // Builds every ticket's details from the wallet with the shared details factory.
        final GetAllTicketDetailsJob getAllTicketDetailsJob =
                new GetAllTicketDetailsJob(getWalletJob, ticketDetailsFactory);
        serviceLocator.addService(getAllTicketDetailsJob);

        // Wraps GetAllTicketDetailsJob together with ApiEntitlements.
        final GetAllTicketDetailsUseCase getAllTicketDetailsUseCase = new GetAllTicketDetailsUseCase(
                serviceLocator.get(ApiEntitlements.class),
                getAllTicketDetailsJob);
        serviceLocator.addService(getAllTicketDetailsUseCase);

        // Registered and also handed to the activation preview factory.
        final UsagePeriodSummaryFactory usagePeriodSummaryFactory = new UsagePeriodSummaryFactory(
                serviceLocator.get(SafeConversionUtils.class));
        serviceLocator.addService(usagePeriodSummaryFactory);

        // The preview factory reuses getTicketJob, the calculation job, both summary factories,
        // entitlements and the remaining activations predicate.
        final RequestTicketActivationPreviewUseCase.Factory requestTicketActivationPreviewUseCaseFactory =
                new RequestTicketActivationPreviewUseCase.Factory(
                        getTicketJob,
                        activationSummaryFactory,
                        getUsagePeriodCalculationResultJob,
                        usagePeriodSummaryFactory,
                        serviceLocator.get(ApiEntitlements.class),
                        hasRemainingActivationsPredicate);
        serviceLocator.addService(requestTicketActivationPreviewUseCaseFactory);

        // Built from the JSON converter and only registered.
        final RawTicketFactory rawTicketFactory = new RawTicketFactory(serviceLocator.get(JsonConverter.class));
        serviceLocator.addService(rawTicketFactory);

        // Combines the shared getTicketJob with the shared ticketSummaryFactory.
        final GetTicketSummaryUseCase getTicketSummaryUseCase =
                new GetTicketSummaryUseCase(getTicketJob, ticketSummaryFactory);
        serviceLocator.addService(getTicketSummaryUseCase);
    }

    /**
     * Creates the write job from encrypted file storage on the first call; later calls return the
     * cached object and ignore the locator argument.
     */
    private WriteTicketJob getWriteTicketJob(ServiceLocator serviceLocator) {
        if (writeTicketJob == null) {
            writeTicketJob = new WriteTicketJob(serviceLocator.get(PlatformEncryptedFileStorage.class));
        }

        return writeTicketJob;
    }

    /**
     * On the first call this builds the job from credential storage and the JSON converter;
     * afterwards it returns the cached instance.
     */
    private SaveCriticalTicketDetailsJob getSaveCriticalTicketDetailsJob(ServiceLocator serviceLocator) {
        if (saveCriticalTicketDetailsJob == null) {
            saveCriticalTicketDetailsJob = new SaveCriticalTicketDetailsJob(
                    serviceLocator.get(PlatformCredentialStorage.class),
                    serviceLocator.get(JsonConverter.class));
        }

        return saveCriticalTicketDetailsJob;
    }

    /**
     * The first call builds SaveTicketsJob through the other two getters, so one call fixes all
     * three cached fields. Later calls return the cached job and do not read the locator.
     */
    private SaveTicketsJob getSaveTicketsJob(ServiceLocator serviceLocator) {
        if (saveTicketsJob == null) {
            saveTicketsJob = new SaveTicketsJob(
                    getWriteTicketJob(serviceLocator),
                    serviceLocator.get(ExceptionToErrorConverter.class),
                    serviceLocator.get(LocalTicketsMetadataRepository.class),
                    getSaveCriticalTicketDetailsJob(serviceLocator),
                    serviceLocator.get(ErrorLogger.class));
        }

        return saveTicketsJob;
    }
}
