package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AssociateEMVCardInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.GetAssociateEMVCardInfoInternalJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataException;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Prepare the ZeroValueTransaction by collating and validating the required components for the request:
 * the payment details and the top up variables.
 * <p>
 *     Only payment details for card payments can be used
 * <p>
 * @see GetTopUpVariablesJob
 * @see ValidateTopUpJob#validateLinkingCard(PaymentOptionsInternal, PaymentData)
 * @see ValidateTopUpJob#validateAutoloadCardUpdate(String, TopUpVariables, TopUpInfoInternal, PaymentData) 
 */
public class PrepareForZeroValueTransactionJob {

    @Nonnull
    private final GetTopUpVariablesJob getTopUpVariablesJob;

    @Nonnull
    private final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob;

    @Nonnull
    private final GetAssociateEMVCardInfoInternalJob getAssociateEMVCardInfoInternalJob;

    @Nonnull
    private final BrandConfigRepository brandConfigRepository;

    @Nonnull
    private final RequestReferenceGenerator requestReferenceGenerator;

    @Nonnull
    private final ValidateTopUpJob validateTopUpJob;

    @Nonnull
    private final PaymentDataFactory paymentDataFactory;

    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    PrepareForZeroValueTransactionJob(
            @Nonnull final GetTopUpVariablesJob getTopUpVariablesJob,
            @Nonnull final GetTopUpInfoInternalByIdJob getTopUpInfoInternalByIdJob,
            @Nonnull final GetAssociateEMVCardInfoInternalJob getAssociateEMVCardInfoInternalJob,
            @Nonnull final BrandConfigRepository brandConfigRepository,
            @Nonnull final RequestReferenceGenerator requestReferenceGenerator,
            @Nonnull final ValidateTopUpJob validateTopUpJob,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.getTopUpVariablesJob = getTopUpVariablesJob;
        this.getTopUpInfoInternalByIdJob = getTopUpInfoInternalByIdJob;
        this.getAssociateEMVCardInfoInternalJob = getAssociateEMVCardInfoInternalJob;
        this.brandConfigRepository = brandConfigRepository;
        this.requestReferenceGenerator = requestReferenceGenerator;
        this.validateTopUpJob = validateTopUpJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Call this method to prepare for a call to the zero value endpoint, passing the correct information
     * that is required in the zero value endpoint.
     * <p>
     * Depending on the Auth Request Reason given, the method will call prepareForVerifyCall() or
     * prepareForLinkCall()
     * <p>
     * @see GetTopUpVariablesJob
     * @see GetTopUpInfoInternalByIdJob#getTopUpInfoInternalByIdAndVerifyPaymentData(String, PaymentData, boolean)
     * @see GetAssociateEMVCardInfoInternalJob
     * @see ValidateTopUpJob#validateLinkingCard(PaymentOptionsInternal, PaymentData)
     * @see ValidateTopUpJob#validateAutoloadCardUpdate(String, TopUpVariables, TopUpInfoInternal, PaymentData)
     * <p>
     * @param autoloadId autoload id required for the call
     * @param paymentData PaymentData object (card)
     * @param auth3DSOptions 3DS options
     * @param authRequestReason API method's auth request reason
     * @return a job result containing the auth request for zero value call or error
     */
    @Nonnull
    JobResult<AuthRequest> prepareForZeroValueTransaction(
            @Nonnull final String autoloadId,
            @Nullable final String cardId,
            @Nonnull PaymentData paymentData,
            @Nullable final Auth3DSOptions auth3DSOptions,
            @Nullable final AuthRequestReason authRequestReason) {

        // Secure payment data is swapped for card payment data before anything else, so both the
        // verify and the link path only ever receive the converted form and their validators
        // compare against it.
        if (TopUpUtils.isPaymentDataSecure(paymentData)) {
            try {
                paymentData =
                        paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(
                                paymentData, autoloadId);
            } catch (PaymentDataException e) {
                // A conversion failure ends the job here, before the top up variables are fetched
                // or any request is built.
                return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
            }
        }

        // The parameter is reassigned above, so this final copy is what gets passed on to the
        // verify and link paths.
        final PaymentData finalPaymentData = paymentData;

        final JobResult<TopUpVariables> getTopUpVariablesResult =
                getTopUpVariablesJob.getTopUpVariables();
        // Both paths need the top up variables, so they are fetched once here and a failure stops
        // the job for either reason.
        if (getTopUpVariablesResult.hasFailed()) {
            return notifyError(getTopUpVariablesResult.getFailure());
        }

        final TopUpVariables topUpVariables = getTopUpVariablesResult.getSuccess();

        // Only VERIFY takes the verify path; LINK, any other reason and a null reason all fall
        // through to the link path.
        if (authRequestReason == AuthRequestReason.VERIFY) {
            // On this path cardId may still be null even though prepareForVerifyCall declares it
            // non-null; it is handed straight to the autoload card update validation.
            return prepareForVerifyCall(autoloadId,
                    topUpVariables,
                    cardId,
                    finalPaymentData,
                    auth3DSOptions);
        }
        return prepareForLinkCall(autoloadId, topUpVariables, finalPaymentData, auth3DSOptions);
    }

    /**
     * Prepare for a verify call to the zero value endpoint.
     * <p>
     * The method is responsible for collecting the following required components:
     *  - a valid PaymentData
     *  - TopUpVariables (obtained earlier in prepareForZeroValueTransaction())
     *  - the top up info, validated against the payment data
     *  - the currency code of the current balance
     *  - auth3ds options (passed as a parameter if any)
     * <p>
     *  Then it creates the correct payment object using the collected info.
     *  <p>
     * @param autoloadId id used to look up the top up info and to generate the request reference
     * @param topUpVariables top up variables obtained earlier using GetTopUpVariables job
     * @param cardId id checked by the autoload card update validation
     * @param paymentData payment data passed by the user (must be for cards (see above))
     * @param auth3DSOptions optional auth3ds options passed by the user
     * @return a job result containing the auth request for zero value call or error
     */
    @Nonnull
    JobResult<AuthRequest> prepareForVerifyCall(
            @Nonnull final String autoloadId,
            @Nonnull final TopUpVariables topUpVariables,
            @Nonnull final String cardId,
            @Nonnull PaymentData paymentData,
            @Nullable final Auth3DSOptions auth3DSOptions) {

        // The boolean passed here asks the lookup to also verify the payment data against the
        // stored top up info, so a mismatch fails before any validation below runs.
        final JobResult<TopUpInfoInternal> getTopUpInfoResult =
                getTopUpInfoInternalByIdJob.getTopUpInfoInternalByIdAndVerifyPaymentData(autoloadId, paymentData, true);
        if (getTopUpInfoResult.hasFailed()) {
            return notifyError(getTopUpInfoResult.getFailure());
        }

        final TopUpInfoInternal topUpInfo = getTopUpInfoResult.getSuccess();

        // Check if user is able to verify this card
        final Error error = validateTopUpJob.validateAutoloadCardUpdate(cardId,
                topUpVariables,
                topUpInfo,
                paymentData);
        if (error != null) {
            return notifyError(error);
        }

        // The verify request is priced in the currency of the existing balance, whereas the link
        // path takes the brand's currency instead.
        final String currencyCode = topUpInfo.getCurrentBalance().getCurrencyCode();

        // Verify passes true as lastAttemptFailed and link passes false; the flag only reaches the
        // payment model conversion.
        return prepareForCall(autoloadId, paymentData, auth3DSOptions, true, currencyCode, topUpVariables, AuthRequestReason.VERIFY);
    }

    /**
     * Prepare for a link call to the zero value endpoint.
     * <p>
     * The method is responsible for collecting the following required components:
     *  - a valid PaymentData
     *  - TopUpVariables (obtained earlier in prepareForZeroValueTransaction())
     *  - the associated EMV card info, whose payment options are validated against the payment data
     *  - the brand's currency code
     *  - auth3ds options (passed as a parameter if any)
     * <p>
     *  Then it creates the correct payment object using the collected info.
     *  <p>
     * @param autoloadId autoload id
     * @param topUpVariables top up variables obtained earlier using GetTopUpVariables job
     * @param paymentData payment data passed by the user (must be for cards (see above))
     * @param auth3DSOptions optional auth3ds options passed by the user
     * @return a job result containing the auth request for zero value call or error
     */
    @Nonnull
    JobResult<AuthRequest> prepareForLinkCall(
            @Nonnull final String autoloadId,
            @Nonnull final TopUpVariables topUpVariables,
            @Nonnull PaymentData paymentData,
            @Nullable final Auth3DSOptions auth3DSOptions) {

        // Fetch the card info for this id
        final JobResult<AssociateEMVCardInfoInternal> getCardInfoResult =
                getAssociateEMVCardInfoInternalJob.getAssociateEMVCardInfoInternalById(autoloadId);
        if (getCardInfoResult.hasFailed()) {
            return notifyError(getCardInfoResult.getFailure());
        }

        final AssociateEMVCardInfoInternal cardInfo = getCardInfoResult.getSuccess();

        // Check if user is able to link this card
        final Error error = validateTopUpJob.validateLinkingCard(
                cardInfo.getPaymentOptionsInternal(), paymentData);
        if (error != null) {
            return notifyError(error);
        }

        // The currency is read only after validation passes, so a refused link never touches the
        // brand config.
        final JobResult<String> getCurrencyCodeResult = brandConfigRepository.getCurrencyCode();
        if (getCurrencyCodeResult.hasFailed()) {
            return notifyError(getCurrencyCodeResult.getFailure());
        }

        return prepareForCall(autoloadId, paymentData, auth3DSOptions, false, getCurrencyCodeResult.getSuccess(), topUpVariables, AuthRequestReason.LINK);
    }

    /**
     * Builds the zero value auth request shared by both paths: the payment model, then the request
     * reference, then the request itself. The reference is computed from the finished payment, so
     * it must be generated after the payment exists.
     */
    private JobResult<AuthRequest> prepareForCall(
            final @Nonnull String autoloadId,
            final @Nonnull PaymentData paymentData,
            final @Nullable Auth3DSOptions auth3DSOptions,
            final boolean lastAttemptFailed,
            final String currencyCode,
            final @Nonnull TopUpVariables topUpVariables,
            final @Nonnull AuthRequestReason authRequestReason) {

        final Payment payment;

        try {
            final PaymentModel paymentModel =
                    paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData,
                            lastAttemptFailed);
            // The amount is fixed at 0, which makes this a zero value transaction; the same amount
            // is reused for the price below.
            payment = new Payment(0, paymentModel, auth3DSOptions);
        } catch (PaymentDataException e) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(e));
        }

        // The reference is derived from the autoload id and the payment, so any change to the
        // payment has to happen before this call.
        final Result<String> requestReferenceResult =
                requestReferenceGenerator.generateRequestReference(autoloadId, payment);
        if (requestReferenceResult.hasFailed()) {
            return notifyError(requestReferenceResult.getFailure());
        }

        final String requestReference = requestReferenceResult.getSuccess();
        // The price amount comes from payment.getAmount() so that it always matches the payment,
        // which is 0 here.
        final AuthRequest authRequest = TopUpUtils.createZeroValueAuthRequest(
                new Price(currencyCode, payment.getAmount()),
                payment, requestReference,
                topUpVariables, authRequestReason);

        return new JobResult<>(authRequest, null);
    }

    @Nonnull
    private <T> JobResult<T> notifyError(final Error error) {
        Error errorToNotify = error;

        // Errors from other domains are wrapped as an unexpected purchase error
        if (!(error.getDomain().equals("purchase")
                || error.getDomain().equals("stored_value")
                || error.getDomain().equals("stored_value.autoloads")
                || error.getDomain().equals("abt"))) {
            errorToNotify = new PurchaseError(900, "Unexpected error.", error);
        }

        return new JobResult<>(null, errorToNotify);
    }
}
