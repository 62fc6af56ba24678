/*
 * Wires the stored-value top-up, zero-value and autoload jobs and use cases into the service
 * locator. It fetches shared services with serviceLocator.get, builds local objects in dependency
 * order, and passes several single instances to more than one consumer, so those consumers share
 * them. Only fifteen of the built objects are registered with addService at the end; the others,
 * such as the top-up variables job, validators, repositories and the zero-value preparation job,
 * are reachable only through the objects that hold them. Every class passed to get must already be
 * obtainable from the locator when populateDependencies runs.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SafeConversionUtils;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.GetAssociateEMVCardInfoInternalJob;
import com.belsavik.talrovo.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.aeg.AutoloadsHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentTransactionsTransformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.AbsoluteTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.PendingAutoloadCache;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import javax.annotation.Nonnull;

/**
 * Module that only adds stored-value services; its one piece of state is the SDK configuration
 * supplied at construction.
 */
public class StoredValueJobsModule implements Module {

    /**
     * Read only for its brand id, which is passed to four constructors: PerformTopUpJob,
     * GetTopUpInfoInternalJob, GetInCommBarcodePayloadUseCase and GetExternalTopUpRequestUseCase.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    /**
     * Stores the configuration as given; nothing is read from it until populateDependencies runs.
     */
    public StoredValueJobsModule(@Nonnull SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    /**
     * Statement order matters: each local must exist before it is passed on. For example,
     * validateTopUpJob comes before the zero-value preparation job,
     * zeroValueTransactions3DSUseCase before complete3DSTopUpUseCase, and
     * zeroValueTransactionsUseCase before completeTopUpUseCase.
     */
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Built only from locator services, with no local dependencies, and registered at the end.
        final GetStoredValueInfoUseCase getStoredValueInfoUseCase = new GetStoredValueInfoUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class));

        // One instance is shared by the zero-value preparation job, both complete-top-up use cases
        // and the InComm barcode use case, and it is never registered itself.
        final GetTopUpVariablesJob getTopUpVariablesJob = new GetTopUpVariablesJob(serviceLocator.get(GetWalletIdUseCase.class), serviceLocator.get(GetLoginStatusUseCase.class));

        // Shared by the same four consumers as the variables job and also registered, so locator
        // callers receive this same instance.
        final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob = new GetTopUpInfoInternalByIdJob(serviceLocator.get(TopUpInfoCache.class), serviceLocator.get(VerifyPaymentDataJob.class));

        // Shared by both zero-value use cases and both complete-top-up use cases, and registered
        // as well.
        final PerformTopUpJob performTopUpJob = new PerformTopUpJob(serviceLocator.get(PlatformGeolocationService.class),
                                serviceLocator.get(JsonConverter.class),
                                serviceLocator.get(FOrcHttpJob.class),
                                sdkConfiguration.getBrandId());

        // Created here rather than fetched, and shared by all four PaymentTimePublisher instances,
        // although each use case gets its own publisher.
        final AbsoluteTimeProvider absoluteTimeProvider = new AbsoluteTimeProvider();

        // One transformer is shared by the 3DS zero-value use case and the 3DS complete use case;
        // it is not registered.
        final PaymentTransactionsTransformer paymentTransactionsTransformer = new PaymentTransactionsTransformer();

        // Used only by markTopUpAsSuccessfulUseCase below.
        final CreateAutoloadJob createAutoloadJob = new CreateAutoloadJob(serviceLocator.get(AutoloadsHttpJobs.class));

        // The same instance is given to both complete-top-up use cases and is also registered.
        final MarkTopUpAsSuccessfulUseCase markTopUpAsSuccessfulUseCase =
                new MarkTopUpAsSuccessfulUseCase(serviceLocator.get(OrderProgressStore.class),
                        createAutoloadJob,
                        serviceLocator.get(PendingAutoloadCache.class),
                        serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                        serviceLocator.get(PlatformJobExecutor.class),
                        serviceLocator.get(ApiEntitlements.class),
                        serviceLocator.get(PlatformEncryptedMemoryStorage.class));

        // One repository instance, built over the locator's GetAutoloadsResponseCache, is shared
        // by the autoload validator and the get, update and delete autoload use cases.
        final GetAutoloadsResponseRepository getAutoloadsResponseRepository = new GetAutoloadsResponseRepository(serviceLocator.get(AutoloadsHttpJobs.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(GetAutoloadsResponseCache.class));

        // The amount validator is used in two places: inside ValidateTopUpJob and directly by
        // GetExternalTopUpRequestUseCase.
        final ValidateTopUpAmountJob validateTopUpAmountJob = new ValidateTopUpAmountJob();
        // The autoload validator is used inside ValidateTopUpJob and also directly by the update
        // and delete autoload use cases.
        final ValidateAutoloadJob validateAutoloadJob = new ValidateAutoloadJob(getAutoloadsResponseRepository);
        // Composite validator shared by the zero-value preparation job, both complete-top-up use
        // cases and the update autoload use case.
        final ValidateTopUpJob validateTopUpJob = new ValidateTopUpJob(validateTopUpAmountJob, validateAutoloadJob);

        // Must follow validateTopUpJob, getTopUpVariablesJob and getTopUpInfoInternalByIdJob,
        // which it receives. One instance serves both zero-value use cases and is not registered.
        final PrepareForZeroValueTransactionJob prepareForZeroValueTransactionJob
                = new PrepareForZeroValueTransactionJob(getTopUpVariablesJob,
                                getTopUpInfoInternalByIdJob,
                                serviceLocator.get(GetAssociateEMVCardInfoInternalJob.class),
                                serviceLocator.get(BrandConfigRepository.class),
                                serviceLocator.get(RequestReferenceGenerator.class),
                                validateTopUpJob,
                                        serviceLocator.get(PaymentDataFactory.class),
                        serviceLocator.get(ExceptionToErrorConverter.class));

        // Must be built before complete3DSTopUpUseCase, which receives it as an argument.
        final ZeroValueTransactions3DSUseCase zeroValueTransactions3DSUseCase = new ZeroValueTransactions3DSUseCase(
                prepareForZeroValueTransactionJob, performTopUpJob, paymentTransactionsTransformer,
                new PaymentTimePublisher(serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)),
                serviceLocator.get(PurchaseModes.class), serviceLocator.get(ApiEntitlements.class));

        // Takes the shared variables, info, perform, validation and mark-successful objects plus
        // the 3DS zero-value use case built above.
        final Complete3DSTopUpUseCase complete3DSTopUpUseCase = new Complete3DSTopUpUseCase(getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                performTopUpJob,
                serviceLocator.get(RequestReferenceGenerator.class),
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PaymentDataFactory.class),
                        serviceLocator.get(ExceptionToErrorConverter.class),
                paymentTransactionsTransformer,
                validateTopUpJob,
                serviceLocator.get(PendingAutoloadCache.class),
                markTopUpAsSuccessfulUseCase,
                new PaymentTimePublisher(serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)),
                        zeroValueTransactions3DSUseCase, serviceLocator.get(PurchaseModes.class), serviceLocator.get(ApiEntitlements.class));

        // Must exist before completeTopUpUseCase, which receives it as a constructor argument.
        final ZeroValueTransactionsUseCase zeroValueTransactionsUseCase = new ZeroValueTransactionsUseCase(
                prepareForZeroValueTransactionJob, performTopUpJob,
                new PaymentTimePublisher(serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)),
                serviceLocator.get(PurchaseModes.class), serviceLocator.get(ApiEntitlements.class));

        // Non-3DS counterpart of the 3DS complete use case, built from the same shared objects
        // with zeroValueTransactionsUseCase in place of the 3DS one.
        final CompleteTopUpUseCase completeTopUpUseCase = new CompleteTopUpUseCase(getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                performTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(RequestReferenceGenerator.class),
                validateTopUpJob,
                serviceLocator.get(PaymentDataFactory.class),
                        serviceLocator.get(ExceptionToErrorConverter.class),
                new PaymentTimePublisher(serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)),
                markTopUpAsSuccessfulUseCase,
                serviceLocator.get(PendingAutoloadCache.class),
                zeroValueTransactionsUseCase,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class));

        // Shared by getTopUpInfoInternalJob and updateAutoloadUseCase; it is not registered.
        final AutoloadConfigRepository autoloadConfigRepository =
                new AutoloadConfigRepository(serviceLocator.get(GetBrandDataFromStorageJob.class),
                        serviceLocator.get(
                                GetBrandDataFromNetworkJob.Factory.class),
                        serviceLocator.get(JsonConverter.class),
                        serviceLocator.get(CurrentTimeProvider.class));

        // The only consumer here of autoloadConfigRepository besides the update use case, and it
        // is registered.
        final GetTopUpInfoInternalJob getTopUpInfoInternalJob = new GetTopUpInfoInternalJob(serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PaymentOptionsInternalFactory.class),
                serviceLocator.get(PlatformGeolocationService.class),
                autoloadConfigRepository,
                sdkConfiguration.getBrandId());

        // Registered itself and also passed to the barcode use case, so both resolve to this one
        // job.
        final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob = new GetInCommBarcodePayloadJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CommonHeadersProvider.class));

        // Reuses the shared variables and info jobs and the configured brand id.
        final GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase = new GetInCommBarcodePayloadUseCase(getInCommBarcodePayloadJob,
                getTopUpVariablesJob,
                getTopUpInfoInternalByIdJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformUUIDGenerator.class), sdkConfiguration.getBrandId(),
                serviceLocator.get(PurchaseModes.class), serviceLocator.get(ApiEntitlements.class));

        // Receives the amount validator directly rather than the composite ValidateTopUpJob.
        final GetExternalTopUpRequestUseCase getExternalTopUpRequestUseCase = new GetExternalTopUpRequestUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(TopUpInfoCache.class), sdkConfiguration.getBrandId(),
                validateTopUpAmountJob, serviceLocator.get(GetExternalFOrcHeadersJob.class)
        );

        // One factory is shared by the get and update autoload use cases.
        final AutoloadFactory autoloadFactory =
                new AutoloadFactory(serviceLocator.get(SafeConversionUtils.class));

        // Reads autoloads through the shared repository and builds results with the shared
        // factory.
        final GetAutoloadUseCase getAutoloadUseCase =
                new GetAutoloadUseCase(serviceLocator.get(ApiEntitlements.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        getAutoloadsResponseRepository,
                        autoloadFactory);

        // Uses both the composite validator and the autoload validator, plus the shared config
        // repository, response repository and factory.
        final UpdateAutoloadUseCase updateAutoloadUseCase =
                new UpdateAutoloadUseCase(serviceLocator.get(ApiEntitlements.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(AutoloadsHttpJobs.class),
                        autoloadFactory,
                        autoloadConfigRepository,
                        validateTopUpJob,
                        validateAutoloadJob,
                        getAutoloadsResponseRepository);

        // Uses the autoload validator and the shared response repository.
        final DeleteAutoloadUseCase deleteAutoloadUseCase =
                new DeleteAutoloadUseCase(serviceLocator.get(ApiEntitlements.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(AutoloadsHttpJobs.class),
                        validateAutoloadJob,
                        getAutoloadsResponseRepository);

        // All registration happens after every object is built, so each registered use case is
        // already complete when it becomes obtainable from the locator.
        serviceLocator.addService(getStoredValueInfoUseCase);
        serviceLocator.addService(completeTopUpUseCase);
        serviceLocator.addService(zeroValueTransactionsUseCase);
        serviceLocator.addService(zeroValueTransactions3DSUseCase);
        serviceLocator.addService(getTopUpInfoInternalJob);
        serviceLocator.addService(performTopUpJob);
        serviceLocator.addService(getExternalTopUpRequestUseCase);
        serviceLocator.addService(getInCommBarcodePayloadJob);
        serviceLocator.addService(getInCommBarcodePayloadUseCase);
        serviceLocator.addService(complete3DSTopUpUseCase);
        serviceLocator.addService(markTopUpAsSuccessfulUseCase);
        serviceLocator.addService(getAutoloadUseCase);
        serviceLocator.addService(updateAutoloadUseCase);
        serviceLocator.addService(deleteAutoloadUseCase);
        serviceLocator.addService(getTopUpInfoInternalByIdJob);
    }
}
