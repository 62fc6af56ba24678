/*
 * Wires the account-based ticketing services into the service locator. Lookups by class supply
 * login status, the ETA and data store HTTP jobs, JSON conversion, barcode token storage and
 * factory, and API entitlements. Locally built factories turn token responses into account tokens:
 * PassFactory feeds AccountTokenFactory, which feeds both AccountTokenListFactory and
 * AccountTokensInfoFactory. All construction happens before any registration, and eleven of the
 * objects built here are added to the locator.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class AccountBasedTicketingJobsModule implements Module {

    /**
     * Passed only to GeneratePayzonePayloadUseCase; nothing else in this module reads it.
     */
    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public AccountBasedTicketingJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(@Nonnull ServiceLocator serviceLocator) {

        // One PassFactory and one AccountTokenFactory are shared, so tokens built through the
        // list, info and smart-card paths all use the same entitlement and pass conversion.
        PassFactory passFactory = new PassFactory();

        AccountTokenFactory accountTokenFactory = new AccountTokenFactory(
                serviceLocator.get(EntitlementSummaryFactory.class),
                passFactory);

        AccountTokenListFactory accountTokenListFactory = new AccountTokenListFactory(accountTokenFactory);

        // Not registered; GetAccountTokensInfoUseCase is the only holder of this instance.
        AccountTokensInfoFactory accountTokensInfoFactory = new AccountTokensInfoFactory(
                accountTokenFactory,
                accountTokenListFactory);

        EnrolBarcodeTokenUseCase enrolBarcodeTokenUseCase = new EnrolBarcodeTokenUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(BarcodeTokenFactory.class),
                serviceLocator.get(ApiEntitlements.class));

        GetAccountTokensInfoUseCase getAccountTokensInfoUseCase = new GetAccountTokensInfoUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class),
                accountTokensInfoFactory);

        UpdateBarcodeTokenUseCase updateBarcodeTokenUseCase = new UpdateBarcodeTokenUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(ApiEntitlements.class));

        AssociateSmartCardUseCase associateSmartCardUseCase = new AssociateSmartCardUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(ApiEntitlements.class),
                accountTokenListFactory);

        GetBarcodeTokenUseCase getBarcodeTokenUseCase = new GetBarcodeTokenUseCase(
                serviceLocator.get(BarcodeTokenStorage.class),
                serviceLocator.get(BarcodeTokenFactory.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class));

        // Built here from Base32 and LuhnAlgorithm and never registered, so the Payzone use case
        // is its only user.
        GeneratePayzonePayloadJob generatePayloadJob = new GeneratePayzonePayloadJob(
                serviceLocator.get(Base32.class),
                serviceLocator.get(LuhnAlgorithm.class));
        GeneratePayzonePayloadUseCase generatePayzonePayloadUseCase = new GeneratePayzonePayloadUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                generatePayloadJob,
                sdkConfiguration);

        // Wraps the same GetAccountTokensInfoUseCase instance that is registered below, rather
        // than looking one up, so both paths share one object.
        GetPrimaryTapAndRideTokenUseCase getPrimaryTapAndRideTokenUseCase = new GetPrimaryTapAndRideTokenUseCase(
                getAccountTokensInfoUseCase
        );

        UpdateTokenLabelUseCase updateTokenLabelUseCase = new UpdateTokenLabelUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJobs.class),
                serviceLocator.get(JsonConverter.class));

        // The transformer is likewise local and reaches the rest of the SDK only through
        // GetTokenHistoryUseCase.
        TokenHistoryTransformer transformer = new TokenHistoryTransformer();
        GetTokenHistoryUseCase getTokenHistoryUseCase = new GetTokenHistoryUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(DataStoreHttpJob.class),
                transformer);

        // Registration runs after every lookup above, so none of the get calls in this method
        // return a service this module adds. PassFactory, AccountTokensInfoFactory, the payload
        // job and the transformer are left out of the locator.
        serviceLocator.addService(accountTokenFactory);
        serviceLocator.addService(accountTokenListFactory);
        serviceLocator.addService(updateBarcodeTokenUseCase);
        serviceLocator.addService(enrolBarcodeTokenUseCase);
        serviceLocator.addService(getAccountTokensInfoUseCase);
        serviceLocator.addService(associateSmartCardUseCase);
        serviceLocator.addService(getBarcodeTokenUseCase);
        serviceLocator.addService(generatePayzonePayloadUseCase);
        serviceLocator.addService(getPrimaryTapAndRideTokenUseCase);
        serviceLocator.addService(updateTokenLabelUseCase);
        serviceLocator.addService(getTokenHistoryUseCase);
    }

}
