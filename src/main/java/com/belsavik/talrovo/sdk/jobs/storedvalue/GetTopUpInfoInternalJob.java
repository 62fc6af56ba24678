/*
 * Builds the top-up information for the logged-in user's stored value account. It checks the SDK
 * purchase mode and the stored value entitlement, then reads the login status and fetches the
 * account's top-up instruments over HTTP. It parses that JSON and combines the primary pot's
 * balance and limits with payment options and the primary autoload config. Each step runs only if
 * the previous one succeeded, and any failure returns a JobResult that carries an error instead of
 * throwing. Only a fully built result is written to the shared TopUpInfoCache before it is
 * returned.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadConfig;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.Pot;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInstrumentsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.state.TopUpInfoCache;

import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetTopUpInfoInternalJob {

    private final PurchaseModes purchaseModes;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final JsonConverter jsonConverter;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final TopUpInfoCache topUpInfoCache;
    private final FOrcHttpJob forcHttpJob;
    private final ApiEntitlements apiEntitlements;
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    private final PlatformGeolocationService platformGeolocationService;
    private final AutoloadConfigRepository autoloadConfigRepository;
    /**
     * Brand id fixed at construction and filled into every request path alongside the per-call
     * account id.
     */
    private final String brandId;

    /**
     * Package-private, so instances are created from within this package.
     */
    GetTopUpInfoInternalJob(
            final PurchaseModes purchaseModes,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final JsonConverter jsonConverter,
            final PlatformUUIDGenerator platformUUIDGenerator,
            final TopUpInfoCache topUpInfoCache,
            final FOrcHttpJob forcHttpJob,
            final ApiEntitlements apiEntitlements,
            final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
            final PlatformGeolocationService platformGeolocationService,
            final AutoloadConfigRepository autoloadConfigRepository,
            final String brandId
    ) {
        this.purchaseModes = purchaseModes;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.jsonConverter = jsonConverter;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.topUpInfoCache = topUpInfoCache;
        this.forcHttpJob = forcHttpJob;
        this.apiEntitlements = apiEntitlements;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.platformGeolocationService = platformGeolocationService;
        this.autoloadConfigRepository = autoloadConfigRepository;
        this.brandId = brandId;
    }

    /**
     * The two local configuration checks come first, so a missing purchase mode or entitlement
     * returns its own purchase code without any login lookup or network call.
     */
    @Nonnull
    public JobResult<TopUpInfoInternal> getTopUpInfoInternal() {
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        // A failed login lookup is wrapped as code 900 whatever its domain, unlike an HTTP
        // failure, which may pass through unchanged.
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }

        // The account id feeds only the request path here; the request itself carries no body.
        final String accountId = loginStatus.getUserAccount().getAccountId();

        final String path = getPath(FOrcEndpoint.TOP_UP_INSTRUMENTS.getPath(), accountId);

        final JobResult<String> httpJobResult = forcHttpJob.makeRequest(
                FOrcEndpoint.TOP_UP_INSTRUMENTS.getHttpMethod(),
                path
        );

        // HTTP failures go through notifyHttpError, which keeps purchase-domain errors as they are
        // and wraps all others.
        if (httpJobResult.hasFailed()) {
            return notifyHttpError(httpJobResult.getFailure());
        }

        final String payload = httpJobResult.getSuccess();

        final TopUpInstrumentsResponse topUpInstrumentsResponse;
        try {
            // A malformed payload becomes a JsonError holding the parser message, which is then
            // wrapped as code 900.
            topUpInstrumentsResponse = jsonConverter.convert(payload, TopUpInstrumentsResponse.class);
        } catch (final JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // The location update is requested only after the payload has parsed, so failed requests
        // and bad JSON never trigger it.
        platformGeolocationService.requestLocationUpdate();

        final List<PaymentOption> paymentOptions = topUpInstrumentsResponse.getItems();
        // Only the primary pot is read, and its currency code is reused for the payment options
        // and for all three Money values built below.
        final Pot primaryPot = topUpInstrumentsResponse.getTopUpInfo().getPots().getPrimary();
        final PaymentOptionsInternal paymentOptionsInternal = paymentOptionsInternalFactory.create(
                paymentOptions,
                false,
                primaryPot.getCurrencyCode()
        );

        // This is fetched after the network call, so if it fails the parsed instruments are
        // discarded and nothing is cached.
        final JobResult<AutoloadConfig> primaryAutoloadConfigJobResult = autoloadConfigRepository.getPrimaryAutoloadConfig();
        if (primaryAutoloadConfigJobResult.hasFailed()) {
            return notifyUnexpectedError(primaryAutoloadConfigJobResult.getFailure());
        }

        // The balance, the minimum top-up and the maximum top-up share the pot currency. For
        // example, a pot amount of 500 with min 100 and max 2000 gives three Money values in that
        // one currency. A fresh UUID is drawn on each call, so two calls never share an id.
        final TopUpInfoInternal topUpInfoInternal = new TopUpInfoInternal(
                paymentOptionsInternal,
                new Money(primaryPot.getAmount(), primaryPot.getCurrencyCode()),
                new Money(primaryPot.getTopUpRestrictions().getMin(), primaryPot.getCurrencyCode()),
                new Money(primaryPot.getTopUpRestrictions().getMax(), primaryPot.getCurrencyCode()),
                platformUUIDGenerator.randomUUID(),
                topUpInstrumentsResponse.getTopUpInfo().getLedgerPosition(),
                topUpInstrumentsResponse.getTopUpInfo().getHealthStatus(),
                primaryAutoloadConfigJobResult.getSuccess()
        );

        // The cache is written only on this success path; every earlier return leaves it
        // untouched.
        topUpInfoCache.addTopUpInfoInternal(topUpInfoInternal);

        return new JobResult<>(topUpInfoInternal, null);
    }

    @Nonnull
    private String getPath(@Nonnull final String path, @Nonnull final String accountId) {
        // Combines the endpoint path with the caller's account id and this job's brand id.
        return new PathBuilder(path).setAccountId(accountId).setBrandId(brandId).build();
    }

    @Nonnull
    private JobResult<TopUpInfoInternal> notifyError(@Nonnull final Integer errorCode) {

        // The error code comes from the caller's PurchaseError constant, and the message text is
        // the same for every code.
        final PurchaseError purchaseError = new PurchaseError(
                errorCode,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://wiki.example/x/sdk-errors) " +
                        "for information about this error."
        );

        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<TopUpInfoInternal> notifyHttpError(@Nonnull final Error httpError) {
        // An error already in the "purchase" domain is returned as it is. Any other domain, for
        // example a transport error, is wrapped as purchase code 200 with the original kept as its
        // cause.
        if (httpError.getDomain().equals("purchase")) {
            return new JobResult<>(null, httpError);
        }

        final PurchaseError purchaseError = new PurchaseError(
                200,
                "Underlying network error.",
                httpError
        );

        return new JobResult<>(null, purchaseError);
    }

    @Nonnull
    private JobResult<TopUpInfoInternal> notifyUnexpectedError(@Nonnull final Error error) {
        // This always wraps, even when the incoming error is already in the "purchase" domain, so
        // callers see code 900 with the original as its cause.
        final PurchaseError purchaseError = new PurchaseError(
                900,
                "Unexpected error.",
                error
        );
        return new JobResult<>(null, purchaseError);
    }
}
