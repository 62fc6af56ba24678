/*
 * Builds the purchase flow's jobs, use cases and factories, then registers them in the service
 * locator so other code can fetch them by type. populateDependencies reads shared services from
 * the locator: caches, the HTTP job, the JSON converter, purchase modes, and login and wallet
 * lookups. Those services must already be registered before it runs. It wires them into local
 * objects and adds the public ones back at the end. One OrderProgressStore, one
 * PrepareForPaymentJob, one MakePurchaseJob and one MarkPurchaseAsSuccessfulUseCase serve the
 * stored-value, card and 3DS payment paths. ProductLookupJob and FinaliseOrderJob are kept in
 * fields, so each is built once however often it is requested.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.abt.GetAssociateEMVCardInfoInternalJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.SelectionKeysQueryProvider;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.CardListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetPaymentOptionsInternalJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetUserIdForPaymentsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.LineItemSummaryListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.GetPaymentVariablesJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MarkPurchaseAsSuccessfulUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentTransactionsTransformer;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PrepareForPaymentJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateSavedCardRequestFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.AbsoluteTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.AssociateEMVCardInfoCache;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Carries the brand id and encryption flag given at construction into the network-facing jobs. Its
 * two mutable fields memoize instances, so the object injected into one job is the same object
 * that gets registered.
 */
public class PurchaseJobsModule implements Module {

    /**
     * Null until getFinaliseOrderJob first runs. After that it holds the single instance that is
     * returned on every call.
     */
    private FinaliseOrderJob finaliseOrderJob;
    /**
     * Null until getProductLookupJob first runs. populateDependencies asks for it twice, once for
     * CreateOrderJob and once for registration, and both calls get this one instance.
     */
    private ProductLookupJob productLookupJob;

    /**
     * Passed unchanged to the payment, saved-card, payment-options and external-request jobs and
     * factories.
     */
    @Nonnull
    private final String brandId;
    /**
     * Of everything built here, only MakePurchaseJob receives this flag.
     */
    private final boolean encryptionEnabled;

    public PurchaseJobsModule(@Nonnull final String brandId, boolean encryptionEnabled) {
        this.brandId = brandId;
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * Each local object must be built before anything that takes it as a constructor argument, so
     * the statement order follows the dependency chain. Apart from GetUserIdForPaymentsJob,
     * registration happens in one block after all construction. Moving a registration earlier is
     * harmless, but reading one of this module's own services back from the locator before it is
     * added would fail.
     */
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        // Registered first: the saved card jobs below and the refund module read it from the locator.
        serviceLocator.addService(new GetUserIdForPaymentsJob(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class)));

        // Products
        final ProductSummary.Factory productSummaryFactory = new ProductSummary.Factory(
                serviceLocator.get(StationsRepository.class)
        );

        // Orders
        final LineItemListFactory lineItemListFactory = new LineItemListFactory(productSummaryFactory);
        // The create, add, remove and summary-lookup paths share this one factory, so every path
        // builds order summaries the same way.
        final OrderSummary.Factory orderSummaryFactory = new OrderSummary.Factory(
                lineItemListFactory,
                productSummaryFactory
        );

        final OrderItemListFactory orderItemListFactory = new OrderItemListFactory();
        // This single store is passed to the external payment completion factory, the
        // stored-value, card and 3DS use cases and the success marker, and it is also registered.
        // All of them therefore read and write the same order progress state. Creating a second
        // store for any of them would split that state.
        final OrderProgressStore orderProgressStore = new OrderProgressStore();

        // Common
        final FilterSupportedProductsFunction filterSupportedProductsFunction = new FilterSupportedProductsFunction(
                serviceLocator.get(List.class, "supportedFeatureList")
        );

        // Shared by the add-product and remove-product use cases. It is not registered.
        final UpdateOrderJob.Factory updateOrderJobFactory = new UpdateOrderJob.Factory();

        // Create Order
        final SelectionKeysQueryProvider selectionKeysQueryProvider = new SelectionKeysQueryProvider();
        // Takes the memoized ProductLookupJob, so the job registered later is the very one this
        // job uses.
        final CreateOrderJob createOrderJob = new CreateOrderJob(
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(OrdersCache.class),
                getProductLookupJob(serviceLocator),
                filterSupportedProductsFunction,
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                selectionKeysQueryProvider,
                orderSummaryFactory
        );

        // Add and remove both work against the shared OrdersCache, so a change made by one is
        // visible to the other and to summary lookups.
        final AddProductToOrderUseCase addProductToOrderUseCase = new AddProductToOrderUseCase(
                orderSummaryFactory,
                updateOrderJobFactory,
                serviceLocator.get(OrdersCache.class)
        );

        final RemoveProductFromOrderUseCase removeProductFromOrderUseCase = new RemoveProductFromOrderUseCase(
                serviceLocator.get(OrdersCache.class),
                updateOrderJobFactory,
                orderSummaryFactory
        );

        // Used by the external payment request factory and by CompletePurchaseUseCase, and also
        // registered. All three read the same FinalisedOrdersCache.
        final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob = new GetFinalisedOrderByIdJob(
                serviceLocator.get(FinalisedOrdersCache.class)
        );

        final GetOrderSummaryByIdUseCase.Factory getOrderSummaryByIdUseCaseFactory = new GetOrderSummaryByIdUseCase.Factory(
                serviceLocator.get(OrdersCache.class),
                orderSummaryFactory
        );

        // Passed to the external payment request factory and also registered on its own.
        final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob = new GetExternalFOrcHeadersJob(
                serviceLocator.get(CommonHeadersProvider.class)
        );

        // Needs the finalised-order lookup and the headers job built just above, so it must come
        // after them.
        final GetExternalPaymentRequestUseCase.Factory getExternalPaymentRequestUseCaseFactory = new GetExternalPaymentRequestUseCase.Factory(
                getFinalisedOrderByIdJob,
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(PurchaseModes.class),
                brandId,
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                getExternalFOrcHeadersJob
        );

        final GetExternalOrderRequestUseCase.Factory getExternalOrderRequestUseCaseFactory = new GetExternalOrderRequestUseCase.Factory(
                serviceLocator.get(OrdersCache.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                orderItemListFactory,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetWalletIdUseCase.class)
        );

        // One purchase job is shared by the stored-value, card and 3DS use cases. It is the only
        // object here that gets both the geolocation service and the encryption flag.
        final MakePurchaseJob makePurchaseJob = new MakePurchaseJob(
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(PlatformGeolocationService.class),
                brandId,
                encryptionEnabled
        );
        // Not registered. It is reachable only through PrepareForPaymentJob.
        final GetPaymentVariablesJob getPaymentVariablesJob = new GetPaymentVariablesJob(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(FinalisedOrdersCache.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(PurchaseModes.class)
        );
        // Shared by PrepareForPaymentJob and UpdateSavedCardUseCase, and also registered. Both
        // paths therefore check card data with the same Luhn-based verifier.
        final VerifyPaymentDataJob verifyPaymentDataJob = new VerifyPaymentDataJob(
                serviceLocator.get(LuhnAlgorithm.class)
        );
        // Combines the entitlements check, the payment variables and card data verification into
        // one preparation step. The stored-value, card and 3DS use cases all run this same
        // instance.
        final PrepareForPaymentJob prepareForPaymentJob = new PrepareForPaymentJob(
                serviceLocator.get(ApiEntitlements.class),
                getPaymentVariablesJob,
                verifyPaymentDataJob
        );
        // Only the 3DS use case receives this transformer.
        final PaymentTransactionsTransformer paymentTransactionsTransformer = new PaymentTransactionsTransformer();

        // Unlike the order-request factory below, this factory also holds the finalised orders
        // cache and the shared progress store.
        final CompleteExternalPaymentRequestUseCase.Factory completeExternalPaymentRequestUseCaseFactory = new CompleteExternalPaymentRequestUseCase.Factory(
                serviceLocator.get(FinalisedOrdersCache.class),
                orderProgressStore,
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(JsonConverter.class)
        );

        final CompleteExternalOrderRequestUseCase.Factory completeExternalOrderRequestUseCaseFactory = new CompleteExternalOrderRequestUseCase.Factory(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(JsonConverter.class),
                brandId
        );

        // Reads GetUserIdForPaymentsJob back from the locator, which works because that job was
        // added at the top of the method.
        final RemoveSavedCardUseCase removeSavedCardUseCase = new RemoveSavedCardUseCase(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetUserIdForPaymentsJob.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId
        );

        final CardListFactory cardListFactory = new CardListFactory();
        // One options factory, with its card list factory, is shared by saved-card retrieval, the
        // internal payment options job and FinaliseOrderJob, and it is also registered.
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory = new PaymentOptionsInternalFactory(
                cardListFactory
        );
        final GetSavedCardsUseCase getSavedCardsUseCase = new GetSavedCardsUseCase(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetUserIdForPaymentsJob.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                paymentOptionsInternalFactory,
                brandId
        );

        // Built before the three payment use cases because each takes this instance. Sharing it
        // with them means every success path updates the same progress store and triggers the same
        // ticket sync executor.
        final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase = new MarkPurchaseAsSuccessfulUseCase(
                orderProgressStore,
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        // Its arguments are all shared local objects, so it can only be built after preparation,
        // purchase, progress and success marking exist.
        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase = new CompletePaymentWithStoredValueUseCase(
                prepareForPaymentJob,
                makePurchaseJob,
                orderProgressStore,
                markPurchaseAsSuccessfulUseCase
        );

        // One time provider backs both PaymentTimePublisher instances below, while each use case
        // gets its own publisher.
        final AbsoluteTimeProvider absoluteTimeProvider = new AbsoluteTimeProvider();

        // Backed by the encrypted memory storage that MarkPurchaseAsSuccessfulUseCase also uses.
        // It is shared by the card and 3DS use cases and registered.
        final PaymentDataFactory paymentDataFactory = new PaymentDataFactory(
                serviceLocator.get(PlatformEncryptedMemoryStorage.class));

        // Of the three payment use cases, only this one also gets the finalised-order lookup,
        // SaveTicketsJob and the ErrorLogger.
        final CompletePurchaseUseCase completePurchaseUseCase = new CompletePurchaseUseCase(
                makePurchaseJob,
                orderProgressStore,
                getFinalisedOrderByIdJob,
                markPurchaseAsSuccessfulUseCase,
                serviceLocator.get(RequestReferenceGenerator.class),
                prepareForPaymentJob,
                paymentDataFactory,
                serviceLocator.get(ExceptionToErrorConverter.class),
                new PaymentTimePublisher(
                        serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)
                ),
                serviceLocator.get(SaveTicketsJob.class),
                serviceLocator.get(ErrorLogger.class)
        );

        // Compared with CompletePurchaseUseCase, this one adds the transactions transformer and
        // drops the finalised-order lookup, ticket saving and error logger.
        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = new Complete3DSPurchaseUseCase(
                makePurchaseJob,
                orderProgressStore,
                serviceLocator.get(RequestReferenceGenerator.class),
                prepareForPaymentJob,
                paymentDataFactory,
                serviceLocator.get(ExceptionToErrorConverter.class),
                paymentTransactionsTransformer,
                markPurchaseAsSuccessfulUseCase,
                new PaymentTimePublisher(
                        serviceLocator.get(InfoLogger.class),
                        absoluteTimeProvider,
                        serviceLocator.get(PlatformNetworkTypeDetector.class)
                )
        );

        // Gets its own UpdateSavedCardRequestFactory instance, which nothing else here uses.
        final UpdateSavedCardUseCase updateSavedCardUseCase = new UpdateSavedCardUseCase(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetUserIdForPaymentsJob.class),
                serviceLocator.get(FOrcHttpJob.class),
                verifyPaymentDataJob,
                brandId,
                serviceLocator.get(JsonConverter.class),
                new UpdateSavedCardRequestFactory()
        );

        // Not registered. Outside callers reach it only through GetPaymentOptionsInternalJob.
        final GetPaymentOptionsJob getPaymentOptionsJob = new GetPaymentOptionsJob(
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId
        );

        // Combines the payment user id, location and login status with the raw options call and
        // the shared options factory. It is used by FinaliseOrderJob and the EMV card info job,
        // and it is registered.
        final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob = new GetPaymentOptionsInternalJob(
                serviceLocator.get(GetUserIdForPaymentsJob.class),
                getPaymentOptionsJob,
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                paymentOptionsInternalFactory
        );

        // Must come after getPaymentOptionsInternalJob because it takes that instance.
        final GetAssociateEMVCardInfoInternalJob getAssociateEMVCardInfoInternalJob = new GetAssociateEMVCardInfoInternalJob(
                serviceLocator.get(ApiEntitlements.class),
                getPaymentOptionsInternalJob,
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(AssociateEMVCardInfoCache.class)
        );

        // Local objects that are not added here or at the top of the method stay reachable only
        // through the objects holding them. Examples are the summary factories, the update job
        // factory, the payment variables job and the raw payment options job.
        serviceLocator.addService(addProductToOrderUseCase);
        serviceLocator.addService(completeExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(completeExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(createOrderJob);
        serviceLocator.addService(getExternalOrderRequestUseCaseFactory);
        serviceLocator.addService(getExternalPaymentRequestUseCaseFactory);
        serviceLocator.addService(getFinalisedOrderByIdJob);
        serviceLocator.addService(getOrderSummaryByIdUseCaseFactory);
        serviceLocator.addService(removeProductFromOrderUseCase);
        // The first call builds FinaliseOrderJob from these arguments.
        serviceLocator.addService(getFinaliseOrderJob(
                serviceLocator,
                lineItemListFactory,
                paymentOptionsInternalFactory,
                getPaymentOptionsInternalJob
        ));
        // Returns the instance cached when CreateOrderJob was built, so the registered lookup job
        // is shared with order creation.
        serviceLocator.addService(getProductLookupJob(serviceLocator));
        serviceLocator.addService(filterSupportedProductsFunction);
        serviceLocator.addService(getSavedCardsUseCase);
        serviceLocator.addService(removeSavedCardUseCase);
        serviceLocator.addService(verifyPaymentDataJob);
        serviceLocator.addService(prepareForPaymentJob);
        serviceLocator.addService(makePurchaseJob);
        serviceLocator.addService(orderProgressStore);
        serviceLocator.addService(paymentOptionsInternalFactory);
        serviceLocator.addService(getPaymentOptionsInternalJob);
        serviceLocator.addService(completePaymentWithStoredValueUseCase);
        serviceLocator.addService(completePurchaseUseCase);
        serviceLocator.addService(complete3DSPurchaseUseCase);
        serviceLocator.addService(markPurchaseAsSuccessfulUseCase);
        serviceLocator.addService(getExternalFOrcHeadersJob);
        serviceLocator.addService(paymentDataFactory);
        serviceLocator.addService(updateSavedCardUseCase);
        serviceLocator.addService(getAssociateEMVCardInfoInternalJob);
    }

    /**
     * Builds the job on the first call and returns the stored one afterwards. On later calls the
     * locator argument is not read.
     */
    @Nonnull
    private ProductLookupJob getProductLookupJob(ServiceLocator serviceLocator) {

        if (productLookupJob == null) {
            productLookupJob = new ProductLookupJob(
                    new ProductLookupRequest.Factory(),
                    serviceLocator.get(ProductLookupClient.class)
            );
        }
        return productLookupJob;
    }

    /**
     * Memoized like getProductLookupJob. On a repeat call the arguments are ignored and the first
     * instance is returned, even if different factories or jobs are passed.
     */
    @Nonnull
    private FinaliseOrderJob getFinaliseOrderJob(
            ServiceLocator serviceLocator,
            LineItemListFactory lineItemListFactory,
            PaymentOptionsInternalFactory paymentOptionsInternalFactory,
            GetPaymentOptionsInternalJob getPaymentOptionsInternalJob
    ) {

        if (finaliseOrderJob == null) {
            // The summary list factory and fee job factory exist only inside FinaliseOrderJob and
            // are not registered.
            final LineItemSummaryListFactory lineItemSummaryListFactory = new LineItemSummaryListFactory();

            final GetFeeJob.Factory getFeeJobFactory = new GetFeeJob.Factory(
                    serviceLocator.get(CalculateFeeClient.class),
                    new CalculateFeeRequest.Factory(),
                    lineItemSummaryListFactory
            );

            finaliseOrderJob = new FinaliseOrderJob(
                    getFeeJobFactory,
                    serviceLocator.get(GetLoginStatusUseCase.class),
                    getPaymentOptionsInternalJob,
                    serviceLocator.get(FinalisedOrdersCache.class),
                    lineItemListFactory,
                    serviceLocator.get(OrdersCache.class),
                    serviceLocator.get(PurchaseModes.class),
                    serviceLocator.get(PlatformUUIDGenerator.class),
                    paymentOptionsInternalFactory
            );
        }
        return finaliseOrderJob;
    }
}
