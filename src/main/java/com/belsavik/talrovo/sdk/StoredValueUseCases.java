package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.Complete3DSTopUpUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.CompleteTopUpUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.DeleteAutoloadUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetAutoloadUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetExternalTopUpRequestUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetGooglePayPaymentOptionWithTopUpRequestIdUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetInCommBarcodePayloadUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetStoredValueInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.MarkTopUpAsSuccessfulUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.UpdateAutoloadUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactions3DSUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.ZeroValueTransactionsUseCase;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.Autoload;
import com.belsavik.talrovo.sdk.models.storedvalue.AutoloadStatus;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;
import com.belsavik.talrovo.sdk.models.storedvalue.ExternalTopUpRequest;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUp3DSResponse;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Provides access to all of the Manillas stored value use cases
 * <p>
 * Retrieve the StoredValueUseCases from the use case executor. For example
 * <p>
 * <pre>
 * Manilla manilla = new Manilla.Builder().build();
 * manilla.init();
 * manilla.getUseCases().getStoredValue()
 * </pre>
 * Use the use case package to handle and gather information for stored value. Manilla has an
 * internal list of 'stored value' use cases that is created on initialisation.
 * From the use case executor you can use the {@link StoredValueUseCases} class. This allows
 * for a consistent call and threading method, making all of the use cases easier to implement.
 *
 */
public class StoredValueUseCases {

	private final ServiceLocator serviceLocator;
	private final UseCaseExecutor useCaseExecutor;

	/**
	 * Package-private; the locator supplies the use cases and the executor is used only by the
	 * deprecated callback overloads.
	 */
	StoredValueUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
		this.serviceLocator = serviceLocator;
		this.useCaseExecutor = useCaseExecutor;
	}

	/**
	 * Use case to get the stored value balance for the Manilla user.
	 * @return a use case result containing a Stored Value Info object containing the balance
	 * of the account or an Error if something was to fail during the execution.
	 */
	public UseCaseResult<StoredValueInfo> getStoredValueInfo() {
		// Unlike the storage use cases, these are fetched directly from the locator with no
		// factory, so the same kind of object can serve many calls and arguments go to its method
		// instead.
		GetStoredValueInfoUseCase gsviuc = serviceLocator.get(GetStoredValueInfoUseCase.class);

		return new UseCaseResult<>(gsviuc.getStoredValueInfo());
	}

	/**
	 * Use case to get the stored value balance for the Manilla user.
	 * <p>
	 * @param callback Will return the Stored Value Info object containing the balance
	 * of the account or an Error if something was to fail during the execution.
	 * @deprecated use {@link #getStoredValueInfo()} instead
	 */
	@Deprecated
	public void getStoredValueInfo(UseCaseCallback<StoredValueInfo> callback) {
		GetStoredValueInfoUseCase gsviuc = serviceLocator.get(GetStoredValueInfoUseCase.class);
		// A method reference is passed so the lookup happens now but the balance request itself
		// runs later inside the executor.
		useCaseExecutor.execute(gsviuc::getStoredValueInfo, callback);
	}

	/**
	 * Use case to get the information required for the Top Up screens for the user using the Sdk.
	 * @return a use case result containing the Top Up Options for a specific user or an Error if
	 * something was to fail during the execution.
	 */
	public UseCaseResult<TopUpInfo> getTopUpInfo() {
		GetTopUpInfoUseCase gtuiuc = serviceLocator.get(GetTopUpInfoUseCase.class);

		return new UseCaseResult<>(gtuiuc.getTopUpInfo());
	}

	/**
	 * Use case to get the information required for the Top Up screens for the user using the Sdk.
	 * @param callback Will return the Top Up Options for a specific user or an Error if
	 * something was to fail during the execution.
	 * @deprecated use {@link #getTopUpInfo()} instead
	 */
	@Deprecated
	public void getTopUpInfo(UseCaseCallback<TopUpInfo> callback) {
		// The use case is looked up at once; only the getTopUpInfo call is deferred to the
		// executor.
		final UseCase uc = serviceLocator.get(GetTopUpInfoUseCase.class)::getTopUpInfo;
		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to get the top-up request payload for an external top up (e.g. via wallets such as Apple Pay and Google Pay, or Paypal)
	 * @param topUpPaymentMethodId the payment method id to be linked with the top-up. This can be obtained from either {@link TopUpOptionsPaymentMethod}
	 *                             or {@link TopUpOptionsAlternativePaymentMethod}
	 * @param topUpAmount the top up amount
	 * @return a use case result containing an External Top Up Request payload containing the information required to perform an external top up.
	 */
	public UseCaseResult<ExternalTopUpRequest> getExternalTopUpRequest(final String topUpPaymentMethodId, final long topUpAmount) {
		GetExternalTopUpRequestUseCase geturuc = serviceLocator.get(GetExternalTopUpRequestUseCase.class);

		return new UseCaseResult<>(geturuc.getExternalTopUpRequest(topUpPaymentMethodId, topUpAmount));
	}

	/**
	 * Use case to get the top-up request payload for an external top up (e.g. via wallets such as Apple Pay and Google Pay, or Paypal)
	 * @param topUpPaymentMethodId the payment method id to be linked with the top-up. This can be obtained from either {@link TopUpOptionsPaymentMethod}
	 *                             or {@link TopUpOptionsAlternativePaymentMethod}
	 * @param topUpAmount the top up amount
	 * @param callback will return the External Top Up Request payload containing the information required to perform an external top up.
	 * @deprecated use {@link #getExternalTopUpRequest(String, long)} instead.
	 */
	@Deprecated
	public void getExternalTopUpRequest(final String topUpPaymentMethodId, final long topUpAmount, final UseCaseCallback<ExternalTopUpRequest> callback) {
		final GetExternalTopUpRequestUseCase geturuc = serviceLocator.get(GetExternalTopUpRequestUseCase.class);

		// The lambda captures both arguments, which is why they are final; the request runs when
		// the executor calls it, not here.
		final UseCase uc = () -> geturuc.getExternalTopUpRequest(topUpPaymentMethodId, topUpAmount);

		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to get In Comm barcode payload for an in comm barcode top up. The barcode returned can
	 * be used to create an image to be displayed to the user so they can top up funds into their
	 * account. This differs from a top up request as it will be valid for allowing over top up, or top up of an
	 * amount that is less than the minimum top up option and cannot be added to the amount.
	 * @param topUpPaymentMethodId the payment method id to used for the generation of the In Comm barcode payload.
	 *                             This comes from the {@link TopUpOptionsPaymentMethod payment method object} returned from
	 *                             {@link GetTopUpInfoUseCase}.
	 * @return a use case result containing the In Comm barcode payload to be used to create an
	 * image and display to the user or an Error if something was to fail during the execution of
	 * the use case.
	 */
	public UseCaseResult<InCommBarcode> getInCommBarcode(final String topUpPaymentMethodId) {
		GetInCommBarcodePayloadUseCase gicbpuc = serviceLocator.get(GetInCommBarcodePayloadUseCase.class);

		return new UseCaseResult<>(gicbpuc.getInCommBarcodePayload(topUpPaymentMethodId));
	}

	/**
	 * Use case to get In Comm barcode payload for an in comm barcode top up. The barcode returned can
	 * be used to create an image to be displayed to the user so they can top up funds into their
	 * account. This differs from a top up request as it will be valid for allowing over top up, or top up of an
	 * amount that is less than the minimum top up option and cannot be added to the amount.
	 * @param topUpPaymentMethodId the payment method id to used for the generation of the In Comm barcode payload.
	 *                             This comes from the {@link TopUpOptionsPaymentMethod payment method object} returned from
	 *                             {@link GetTopUpInfoUseCase}.
	 * @param callback Will return the In Comm barcode payload to be used to create an
	 * image and display to the user or an Error if something was to fail during the execution of
	 * the use case.
	 * @deprecated use {@link #getInCommBarcode(String)} instead.
	 */
	@Deprecated
	public void getInCommBarcode(final String topUpPaymentMethodId, final UseCaseCallback<InCommBarcode> callback) {
		final GetInCommBarcodePayloadUseCase gicbpuc = serviceLocator.get(GetInCommBarcodePayloadUseCase.class);

		// The payment method id is captured by the lambda and sent only when the executor runs it.
		final UseCase uc = () -> gicbpuc.getInCommBarcodePayload(topUpPaymentMethodId);

		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to execute the specified Top Up request via the given Payment Card Data.
	 * This use case will execute a Purchase request to the payment card specified via the
	 * {@link com.belsavik.talrovo.sdk.models.card.TokenizedPaymentCardData}. The Stored Value
	 * provider will send a response as soon as they receive confirmation of a top up
	 * against the supplied payment card. This response should then be displayed to the user as a
	 * pass/fail screen.
	 * @param paymentCardData contains information about the payment to be taken against the payment card
	 *                        for execution of the Top Up transaction.
	 * @param topUpAmount Top Up amount. This is preferably a value that is part of the available
	 * {@link TopUpAmounts} or {@link TopUpOptions#getMinimumTopUpAmount} returned from the
	 * {@link GetTopUpInfoUseCase}. If the amount is set to a value lower than
	 * {@link TopUpOptions#getMinimumTopUpAmount} an
	 * {@link com.belsavik.talrovo.sdk.error.ValidationStatusError} will be returned.
	 * @return A use case result containing the Top Up Response of the transaction to credit the user.
	 * If a failure occurs the result will contain an Error object.
	 */
	@Deprecated
	public UseCaseResult<TopUpResponse> completeTopUp(PaymentData paymentCardData, long topUpAmount, String top_up_Payment_method_Id, final PurchaseOptions purchaseOptions) {
		// Deprecated overload with the old argument order (payment data first, method id third)
		// and PurchaseOptions instead of TopUpOptions; both forms end in the same use case.
		CompleteTopUpUseCase ctuuc = serviceLocator.get(CompleteTopUpUseCase.class);

		return new UseCaseResult<>(ctuuc.completeTopUp(paymentCardData, topUpAmount, top_up_Payment_method_Id, purchaseOptions));
	}

	/**
	 * Use case to execute the specified Top Up request via the given Payment Card Data.
	 * This use case will execute a Purchase request to the payment card specified via the
	 * {@link com.belsavik.talrovo.sdk.models.card.TokenizedPaymentCardData}. The Stored Value
	 * provider will send a response as soon as they receive confirmation of a top up
	 * against the supplied payment card. This response should then be displayed to the user as a
	 * pass/fail screen.
	 * @param paymentCardData contains information about the payment to be taken against the payment card
	 *                        for execution of the Top Up transaction.
	 * @param topUpAmount    Top Up amount. This is preferably a value that is part of the available
	 * {@link TopUpAmounts} or {@link TopUpOptions#getMinimumTopUpAmount} returned from the
	 * {@link GetTopUpInfoUseCase}. If the amount is set to a value lower than
	 * {@link TopUpOptions#getMinimumTopUpAmount} an
	 * {@link com.belsavik.talrovo.sdk.error.ValidationStatusError} will be returned.
	 * @return A use case result containing the Top Up Response of the transaction to credit the user.
	 * If a failure occurs the result will contain an Error object.
	 */
	public UseCaseResult<TopUpResponse> completeTopUp(String topUpPaymentMethodId, PaymentData paymentCardData, long topUpAmount, TopUpOptions topUpOptions) {
		// Current argument order: payment method id first, then payment data, amount and
		// TopUpOptions.
		CompleteTopUpUseCase ctuuc = serviceLocator.get(CompleteTopUpUseCase.class);

		return new UseCaseResult<>(ctuuc.completeTopUp(topUpPaymentMethodId, paymentCardData, topUpAmount, topUpOptions));
	}

	/**
	 * Use case to execute the specified Top Up request via the given Payment Card Data.
	 * This use case will execute a Purchase request to the payment card specified via the
	 * {@link com.belsavik.talrovo.sdk.models.card.TokenizedPaymentCardData}. The Stored Value
	 * provider will send a response as soon as they receive confirmation of a top up
	 * against the supplied payment card. This response should then be displayed to the user as a
	 * pass/fail screen.
	 * @param paymentCardData contains information about the payment to be taken against the payment card
	 *                        for execution of the Top Up transaction.
	 * @param topUpAmount Top Up amount. This is preferably a value that is part of the available
	 * {@link TopUpAmounts} or {@link TopUpOptions#getMinimumTopUpAmount} returned from the
	 * {@link GetTopUpInfoUseCase}. If the amount is set to a value lower than
	 * {@link TopUpOptions#getMinimumTopUpAmount} an
	 * {@link com.belsavik.talrovo.sdk.error.ValidationStatusError} will be returned.
	 * @param callback will return the Top Up Response of the transaction to credit the user.
	 * If a failure occurs the result will contain an Error object.
	 * @deprecated use {@link #completeTopUp(String, PaymentData, long, TopUpOptions)} instead.
	 */
	@Deprecated
	public void completeTopUp(final PaymentData paymentCardData, final long topUpAmount, String top_up_Payment_method_Id, final PurchaseOptions purchaseOptions, final UseCaseCallback<TopUpResponse> callback) {
		final CompleteTopUpUseCase ctuuc = serviceLocator.get(CompleteTopUpUseCase.class);

		// Uses the deprecated four-argument form of the use case; the callback receives the same
		// result the synchronous overload would return.
		final UseCase uc = () -> ctuuc.completeTopUp(paymentCardData, topUpAmount, top_up_Payment_method_Id, purchaseOptions);

		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to execute the specified Top Up request via the given Payment Card Data.
	 * This use case will execute a Purchase request to the payment card specified via the
	 * {@link PaymentData}.
	 * <p>
	 * If the card requires 3D Secure validation, a
	 * {@link TopUp3DSResponse} will be returned and the
	 * Stored Value provider will provide next steps on how to verify the card for a top up
	 * against the supplied payment card. This response should then be displayed to the user as a
	 * pass/fail screen.
	 * <p>
	 * If not a TopUpResponse object will be returned with the same behaviour as {@link #completeTopUp}
	 * @param paymentCardData contains information about the payment to be taken against the payment card
	 *                        for execution of the Top Up transaction.
	 * @param topUpAmount Top Up amount. This is preferably a value that is part of the available
	 * {@link TopUpAmounts} or {@link TopUpOptions#getMinimumTopUpAmount} returned from the
	 * {@link GetTopUpInfoUseCase}. If the amount is set to a value lower than
	 * {@link TopUpOptions#getMinimumTopUpAmount} an
	 * {@link com.belsavik.talrovo.sdk.error.ValidationStatusError} will be returned.
	 * @return A use case result containing a Top Up Response of the transaction indicating next
	 * steps for 3DS verification of the card prior to top up or an Error if there is a failure.
	 */
	@Deprecated
	public UseCaseResult<TopUp3DSResponse> complete3DSTopUp(PaymentData paymentCardData, long topUpAmount, String top_up_Payment_method_Id, final PurchaseOptions purchaseOptions) {
		// Deprecated form with the old argument order and PurchaseOptions; the 3DS use case's
		// method is also named completeTopUp, so the overload chosen depends on the argument
		// types.
		Complete3DSTopUpUseCase cdstuuc = serviceLocator.get(Complete3DSTopUpUseCase.class);

		return new UseCaseResult<>(cdstuuc.completeTopUp(paymentCardData, topUpAmount, top_up_Payment_method_Id, purchaseOptions));
	}

	/**
	 * Use case to execute the specified Top Up request via the given Payment Card Data.
	 * This use case will execute a Purchase request to the payment card specified via the
	 * {@link PaymentData}.
	 * <p>
	 * If the card requires 3D Secure validation, a
	 * {@link TopUp3DSResponse} will be returned and the
	 * Stored Value provider will provide next steps on how to verify the card for a top up
	 * against the supplied payment card. This response should then be displayed to the user as a
	 * pass/fail screen.
	 * <p>
	 * If not a TopUpResponse object will be returned with the same behaviour as {@link #completeTopUp}
	 * @param paymentCardData contains information about the payment to be taken against the payment card
	 *                        for execution of the Top Up transaction.
	 * @param topUpAmount Top Up amount. This is preferably a value that is part of the available
	 * {@link TopUpAmounts} or {@link TopUpOptions#getMinimumTopUpAmount} returned from the
	 * {@link GetTopUpInfoUseCase}. If the amount is set to a value lower than
	 * {@link TopUpOptions#getMinimumTopUpAmount} an
	 * {@link com.belsavik.talrovo.sdk.error.ValidationStatusError} will be returned.
	 */
	public UseCaseResult<TopUp3DSResponse> complete3DSTopUp(String topUpPaymentMethodId, PaymentData paymentCardData, long topUpAmount, TopUpOptions topUpOptions) {
		// Same argument order as the non-3DS completeTopUp, but the result type is
		// TopUp3DSResponse.
		Complete3DSTopUpUseCase cdstuuc = serviceLocator.get(Complete3DSTopUpUseCase.class);

		return new UseCaseResult<>(cdstuuc.completeTopUp(topUpPaymentMethodId, paymentCardData, topUpAmount, topUpOptions));
	}

	/**
	 * Looks up a single top-up by its id, which differs from getTopUpInfo that takes no arguments.
	 */
	public UseCaseResult<TopUpInfo> getTopUpInfoById(String topUpId) {
		GetTopUpInfoByIdUseCase gtuibiuc = serviceLocator.get(GetTopUpInfoByIdUseCase.class);
		return new UseCaseResult<>(gtuibiuc.getTopUpInfoById(topUpId));
	}

	/**
	 * Passes the method id and amount on to a use case whose name refers to a top-up request id;
	 * the id appears to be made inside that use case.
	 */
	public UseCaseResult<GooglePayPaymentOption> getGooglePayPaymentOptionForTopUp(String topUpPaymentMethodId, long topUpAmount) {
		GetGooglePayPaymentOptionWithTopUpRequestIdUseCase ggppowturiuc = serviceLocator.get(GetGooglePayPaymentOptionWithTopUpRequestIdUseCase.class);
		return new UseCaseResult<>(ggppowturiuc.getGooglePayPaymentOptionForTopUpRequestId(topUpPaymentMethodId, topUpAmount));
	}

	/**
	 * Use case to retrieve the details of the autoload configuration from servers.
	 * @return a use case result containing the Autoload configuration
	 */
	public UseCaseResult<Autoload> getAutoload() {
		GetAutoloadUseCase gauc = serviceLocator.get(GetAutoloadUseCase.class);

		return new UseCaseResult<>(gauc.getAutoload());
	}

	/**
	 * Use case to update the details of the autoload configuration.
	 * @param paymentCardReference reference from {@link TopUpOptionsPaymentMethod#getPaymentMethodId}
	 *                             relating to the card which will be used in the event of an
	 *                             autoload top up transaction. Cannot be empty or null value.
	 * @param topUpAmount amount of each autoload top up which will occur in the event the account
	 *                    is below the threshold amount.
	 * @param threshold amount below which the account balance will be at to initiate an autoload
	 *                  top up of the amount {@code topUpAmount}
	 * @param autoloadStatus status to be updated
	 * @return A use case result containing the Autoload configuration state
	 */
	public UseCaseResult<Autoload> updateAutoload(
			final String paymentCardReference, final long topUpAmount, final long threshold, final AutoloadStatus autoloadStatus
	) {
		// The four values go to the use case unchanged; no check of the reference or the amounts
		// is made here.
		UpdateAutoloadUseCase uauc = serviceLocator.get(UpdateAutoloadUseCase.class);

		return new UseCaseResult<>(uauc.updateAutoload(paymentCardReference, threshold, topUpAmount, autoloadStatus));
	}

	/**
	 * Use case to update the payment method linked with autoload.
	 * @param cardReferenceId reference from {@link StoredValueProductConfig#getStoredValueCardIdInformation} linked to the card.
	 * @param paymentCardId see {@link PaymentCard#paymentCardId}
	 * @param paymentCardData obtained from {@link com.belsavik.talrovo.sdk.models.purchase.PaymentDataBuilder} using
	 *                        {@link StoredValueZeroValueChallenge#stage} as a payment data stage, and
	 *                        {@link StoredValueChallenge#secret} as the challenge.
	 * @return A use case result indicating success or failure.
	 */
	public UseCaseResult<Void> updateAutoloadPaymentCard(String cardReferenceId, String paymentCardId, PaymentData paymentCardData) {
		// The autoload card is changed through the zero value transaction use case, and its
		// Void-returning method is used so that the result has no payload.
		ZeroValueTransactionsUseCase zvtuc = serviceLocator.get(ZeroValueTransactionsUseCase.class);

		return new UseCaseResult<>(
				zvtuc.updateAutoloadPaymentCardVoid(cardReferenceId, paymentCardId, paymentCardData)
		);
	}

	/**
	 * Use case to update the payment method linked with autoload for 3DS cards. 3DS cards may require
	 * an in app code stage, and the PaymentCardData is provided again with the requested
	 * {@link com.belsavik.talrovo.sdk.models.purchase.PaymentStage} and
	 * {@link StoredValueChallenge#secret}
	 * @param cardReferenceId reference from {@link StoredValueProductConfig#getStoredValueCardIdInformation} linked to the card.
	 * @param paymentCardId see {@link PaymentCard#paymentCardId}
	 * @param paymentCardData obtained from {@link com.belsavik.talrovo.sdk.models.purchase.PaymentDataBuilder} using
	 *                        {@link StoredValueZeroValueChallenge#stage} as a payment data stage, and
	 *                        {@link StoredValueChallenge#secret} as the challenge.
	 * @param acceptPayloads termination URLs when CReq has been sent/received
	 * @return A use case result indicating state of 3DS completion for the update action
	 * for activation.
	 */
	public UseCaseResult<Challenge3DSResponse> updateAutoloadPaymentCard3DS(
			String cardReferenceId,
			String paymentCardId,
			PaymentData paymentCardData,
			final List<String> acceptPayloads
	) {
		// The 3DS variant returns a challenge response, so the caller may need to call again with
		// the next stage's payment data.
		ZeroValueTransactions3DSUseCase zvtdsuc = serviceLocator.get(ZeroValueTransactions3DSUseCase.class);

		return new UseCaseResult<>(
				zvtdsuc.updateAutoloadPaymentCardChallenge(cardReferenceId, paymentCardId, paymentCardData, acceptPayloads)
		);
	}

	/**
	 * Use case to delete the autoload configuration from servers
	 * @param threshold amount threshold of the autoload being deleted. If this is not sent
	 *                  correctly the call will fail.
	 * @return a use case result of success or failure
	 */
	public UseCaseResult<Void> deleteAutoload(String threshold) {
		// The threshold goes through as a String here, although updateAutoload takes it as a long.
		DeleteAutoloadUseCase dauc = serviceLocator.get(DeleteAutoloadUseCase.class);

		return new UseCaseResult<>(dauc.deleteAutoload(threshold));
	}

	/**
	 * Passes the top-up id straight to the use case and returns only success or an error.
	 */
	public UseCaseResult<Void> markTopUpAsSuccessful(String topUpId) {
		MarkTopUpAsSuccessfulUseCase mtuasuc = serviceLocator.get(MarkTopUpAsSuccessfulUseCase.class);

		return new UseCaseResult<>(mtuasuc.markTopUpAsSuccessful(topUpId));
	}
}
