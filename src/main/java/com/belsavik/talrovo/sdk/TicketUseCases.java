package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.receipt.ResendReceiptUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ConfirmTicketActivationUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.RequestTicketActivationPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursUseCase;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Provides access to all of the Sdk's ticket-related use cases
 * <p>
 * Use the use case package to handle and gather information for the app developer.
 * The Sdk has an internal list of 'ticket' use cases that is created on initialisation.
 * From the {@link com.belsavik.talrovo.sdk.UseCaseExecutor UseCaseExecutor} you can use the
 * TicketUseCases. This allows for a consistent call and threading method, making all of the
 * use cases easier to implement.
 * <p>
 * To use the {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails Ticket Details}
 * use
 *
 * <pre>
 * UseCaseResult&lt;TicketDetails&gt; result = ticketUseCases.getTicketDetails("ticketId");
 * if (!result.hasFailed()) {
 *     TicketDetails details = result.getResponse();
 * }
 * </pre>
 **/
public class TicketUseCases {

	private final ServiceLocator serviceLocator;
	private final UseCaseExecutor useCaseExecutor;

	/**
	 * Package-private; the locator supplies the use cases and the executor runs the deprecated
	 * callback forms.
	 */
	TicketUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
		this.serviceLocator = serviceLocator;
		this.useCaseExecutor = useCaseExecutor;
	}

	/**
	 * Use case to request a receipt of a ticket. Requires a ticket ID {@link String} to indicate
	 * which ticket to request a receipt for.
	 * <p>
	 * If the use case is successful a void response will be returned, if a failure occurs the result
	 * will contain an Error object.
	 * @param ticketID {@link String}
	 * @param callback will return a success/fail receipt of the ticket.
	 * @deprecated use {@link #requestTicketReceipt(String)} instead.
	 */
	@Deprecated
	public void requestTicketReceipt(String ticketID, UseCaseCallback<Void> callback) {
		ResendReceiptUseCase.Factory factory = serviceLocator.get(
				ResendReceiptUseCase.Factory.class
		);

		// The factory makes a use case bound to this ticket id, and the executor runs it and
		// reports to the callback.
		useCaseExecutor.execute(factory.create(ticketID), callback);
	}

	/**
	 * Use case to request a receipt of a ticket. Requires a ticket ID {@link String} to indicate
	 * which ticket to request a receipt for.
	 * <p>
	 * If the use case is successful a void response will be returned, if a failure occurs the result
	 * will contain an Error object.
	 * @param ticketID {@link String}
	 * @return a use case result containing a success/fail receipt of the ticket, or an error
	 * if it failed.
	 */
	public UseCaseResult<Void> requestTicketReceipt(String ticketID) {
		ResendReceiptUseCase rruc = serviceLocator.get(
				ResendReceiptUseCase.Factory.class
		).create(ticketID);

		// Runs on the calling thread and blocks until the receipt request is done.
		return new UseCaseResult<>(rruc.execute());
	}

	/**
	 * Use case to request a refund preview based on the ticket ID.
	 * @param ticketId {@link String} indicating which ticket you are requesting
	 * {@link RefundPreview} for.
	 * @param callback will return a Refund Preview Object or an Error object if failure occurs
	 * @deprecated use {@link #requestTicketRefundPreview(String)} instead.
	 */
	@Deprecated
	public void requestTicketRefundPreview(String ticketId, UseCaseCallback<RefundPreview> callback) {
		final RefundPreviewUseCase rpuc = serviceLocator.get(RefundPreviewUseCase.class);

		// The refund preview use case is shared and takes the ticket id per call, so the id is
		// captured in the lambda.
		final UseCase uc = () -> rpuc.getRefundPreview(ticketId);

		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to request a refund preview based on the ticket ID.
	 * @param ticketId {@link String} indicating which ticket you are requesting
	 * {@link RefundPreview} for.
	 * @return a use case result contain a Refund Preview Object or an Error object if the call fails.
	 */
	public UseCaseResult<RefundPreview> requestTicketRefundPreview(String ticketId) {
		RefundPreviewUseCase rpuc = serviceLocator.get(RefundPreviewUseCase.class);
		return new UseCaseResult<>(rpuc.getRefundPreview(ticketId));
	}

	/**
	 * Use case to confirm acceptance of a refund preview. If successful the ticket will be deleted
	 * from Sdk and then no longer be valid for use.
	 * @param refundPreview {@link RefundPreview}
	 * @param callback will be notified on success. Upon failure, an Error object
	 * will be returned.
	 * @deprecated use {@link #confirmTicketRefund(RefundPreview)} instead.
	 */
	@Deprecated
	public void confirmTicketRefund(RefundPreview refundPreview, UseCaseCallback<Void> callback) {
		final RefundUseCase ruc = serviceLocator.get(RefundUseCase.class);

		// The preview object is captured and sent only when the executor runs the lambda.
		UseCase uc = () -> ruc.refund(refundPreview);

		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to confirm acceptance of a refund preview. If successful the ticket will be deleted
	 * from Sdk and then no longer be valid for use.
	 * @param refundPreview {@link RefundPreview}
	 * @return a use case result that is empty on success or contains an Error object if unsuccessful
	 */
	public UseCaseResult<Void> confirmTicketRefund(RefundPreview refundPreview) {
		RefundUseCase ruc = serviceLocator.get(RefundUseCase.class);
		// Blocks until the refund completes; on success the ticket can no longer be used.
		return new UseCaseResult<>(ruc.refund(refundPreview));
	}

	/**
	 * Use case to activate a ticket according to the ticket id.
	 * <p>
	 * If the use case is successful a void will be returned, if something fails, the use case will
	 * contain an Error object.
	 * @param ticketId {@link String} to indicate which ticket to activate
	 * @param callback a success or fail will be returned
	 * @deprecated use {@link #activateTicket(String)} instead.
	 */
	@Deprecated
	public void activateTicket(String ticketId, UseCaseCallback<Void> callback) {
		ActivateTicketUseCase.Factory factory = serviceLocator.get(
				ActivateTicketUseCase.Factory.class
		);

		// Activation uses a factory, so each call gets a use case bound to its own ticket id.
		useCaseExecutor.execute(factory.create(ticketId), callback);
	}

	/**
	 * Use case to activate a ticket according to the ticket id.
	 * <p>
	 * If the use case is successful a void will be returned, if something fails, the use case will
	 * contain an Error object.
	 * @param ticketId {@link String} to indicate which ticket to activate
	 * @return a use case result that is empty on success or contains an Error object if there is a failure.
	 */
	public UseCaseResult<Void> activateTicket(String ticketId) {
		ActivateTicketUseCase atuc = serviceLocator.get(
				ActivateTicketUseCase.Factory.class
		).create(ticketId);

		return new UseCaseResult<>(atuc.execute());
	}

	/**
	 * Use case to get the {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails}
	 * from the Sdk.
	 * <p>
	 * If the use case is successful it will return a
	 * {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails}, if something fails, the use case
	 * will return an Error object.
	 * @param ticketId {@link String} id of the ticket to retrieve details about
	 * @param callback will return a
	 *                 {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails} object or an
	 *                 Error object if the details cannot be found.
	 * @deprecated use {@link #getTicketDetails(String)} instead.
	 */
	@Deprecated
	public void getTicketDetails(String ticketId, UseCaseCallback<TicketDetails> callback) {
		final GetTicketDetailsUseCase gtduc = serviceLocator.get(GetTicketDetailsUseCase.class);
		// The lambda wraps the shared details use case so the executor can run it with the
		// captured ticket id.
		final UseCase uc = () -> gtduc.execute(ticketId);

		useCaseExecutor.execute(uc, callback);
	}

	/**
	 * Use case to get the {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails}
	 * from the Sdk.
	 * <p>
	 * If the use case is successful it will return a
	 * {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails}, if something fails, the use case
	 * will return an Error object.
	 * @param ticketId {@link String} id of the ticket to retrieve details about
	 * @return a use case result with a {@link com.belsavik.talrovo.sdk.models.ticket.TicketDetails}
	 * object or an Error object if there is a failure.
	 */
	public UseCaseResult<TicketDetails> getTicketDetails(String ticketId) {
		// Looks up the use case and runs it in one chain on the calling thread.
		final JobResult<TicketDetails> result = serviceLocator
			.get(GetTicketDetailsUseCase.class)
			.execute(ticketId);

		return new UseCaseResult<>(result);
	}

	/**
	 * Use case to request retrieval of the {@link BarcodeGenerator} responsible for
	 * displaying the barcode for the ticket.
	 * <p>
	 * If this call is successful a {@link BarcodeGenerator} object is returned if failure occurs
	 * an Error object will be returned.
	 * <p>
	 * Upon requesting the {@link BarcodeGenerator} the generation will begin. Manilla does not
	 * know how long each token is valid for so will keep generating tokens until the
	 * {@link BarcodeGenerator barcode generator} is stopped.
	 * For more information on how to use the {@link BarcodeGenerator} view
	 * {@link BarcodeGeneratorStateListener} and {@link BarcodeGeneratorErrorListener}
	 * @param ticketID {@link String} used to identify which ticket to create the barcode for.
	 * @param callback use a {@link BarcodeGeneratorStateListener} to return a failure or success
	 * of the use case {@link BarcodeState barcode state}. Use a {@link BarcodeGeneratorErrorListener}
	 * or {@link BarcodeGeneratorStateListener} to handle barcode failure or success.
	 * @deprecated use {@link #getBarcodeGenerator(String)} instead.
	 */
	@Deprecated
	public void getBarcodeGenerator(String ticketID, final UseCaseCallback<BarcodeGenerator> callback) {
		final GetBarcodeGeneratorUseCase.Factory factory = serviceLocator.get(
				GetBarcodeGeneratorUseCase.Factory.class
		);

		// The generator in the result keeps producing tokens after this returns, until the caller
		// stops it.
		useCaseExecutor.execute(factory.create(ticketID), callback);
	}

	/**
	 * Use case to request retrieval of the {@link BarcodeGenerator} responsible for
	 * displaying the barcode for the ticket.
	 * <p>
	 * If this call is successful a {@link BarcodeGenerator} object is returned if failure occurs
	 * an Error object will be returned.
	 * <p>
	 * Upon requesting the {@link BarcodeGenerator} the generation will begin. Manilla does not
	 * know how long each token is valid for so will keep generating tokens until the
	 * {@link BarcodeGenerator barcode generator} is stopped.
	 * For more information on how to use the {@link BarcodeGenerator} view
	 * {@link BarcodeGeneratorStateListener} and {@link BarcodeGeneratorErrorListener}
	 * @param ticketID identifies which ticket the barcode is for
	 * @return Use a {@link BarcodeGeneratorStateListener} to return a failure or success
	 * of the use case {@link BarcodeState barcode state}. Use a {@link BarcodeGeneratorErrorListener}
	 * or {@link BarcodeGeneratorStateListener} to handle barcode failure or success. If the use case
	 * fails an Error object will be returned.
	 */
	public UseCaseResult<BarcodeGenerator> getBarcodeGenerator(String ticketID) {
		final GetBarcodeGeneratorUseCase.Factory factory = serviceLocator.get(
				GetBarcodeGeneratorUseCase.Factory.class
		);

		// A new use case is made for each call and run at once on the caller's thread.
		return new UseCaseResult<>(factory.create(ticketID).execute());
	}

	/**
	 * Use case to request retrieval of a {@link VisualValidationColoursGenerator} responsible
	 * for the creation and timeframe of the ticket colours.
	 * @param ticketId identifies which ticket the colours are for
	 * @param visualValidation indicates which type of visual validation is available for the ticket
	 *                         {@link com.belsavik.talrovo.sdk.models.wallet.Capabilities#VISUAL_VALIDATION_CODE}
	 *                         returns {@link VisualValidationColourType#CODE}, returns
	 *                         {@link VisualValidationColourType#BAR} for
	 *                         {@link com.belsavik.talrovo.sdk.models.wallet.Capabilities#VISUAL_VALIDATION_BAR}
	 * @param callback returns a generator which allows a user to provide further information to the developer about
	 * when new colours will be required for the visual validation.
	 * @deprecated use {@link #getVisualValidationColoursGenerator(String, boolean)} instead.
	 */
	@Deprecated
	public void getVisualValidationColoursGenerator(String ticketId, boolean visualValidation,
	                                                final UseCaseCallback<VisualValidationColoursGenerator> callback) {
		final GetVisualValidationColoursUseCase.Factory factory = serviceLocator.get(
				GetVisualValidationColoursUseCase.Factory.class
		);

		// The boolean is bound into the use case at creation together with the ticket id.
		useCaseExecutor.execute(factory.create(ticketId, visualValidation), callback);
	}

	/**
	 * Use case to request retrieval of a {@link VisualValidationColoursGenerator} responsible
	 * for the creation and timeframe of the ticket colours.
	 * @param ticketId identifies which ticket the colours are for
	 * @param visualValidation indicates which type of visual validation is available for the ticket
	 *                         {@link com.belsavik.talrovo.sdk.models.wallet.Capabilities#VISUAL_VALIDATION_CODE}
	 *                         returns {@link VisualValidationColourType#CODE}, returns
	 *                         {@link VisualValidationColourType#BAR} for
	 *                         {@link com.belsavik.talrovo.sdk.models.wallet.Capabilities#VISUAL_VALIDATION_BAR}
	 * @return returns a generator which allows a user to provide further information to the developer about
	 * when new colours will be required for the visual validation.
	 */
	public UseCaseResult<VisualValidationColoursGenerator> getVisualValidationColoursGenerator(String ticketId, boolean visualValidation) {
		GetVisualValidationColoursUseCase.Factory factory = serviceLocator.get(
				GetVisualValidationColoursUseCase.Factory.class
		);

		return new UseCaseResult<>(factory.create(ticketId, visualValidation).execute());
	}

	/**
	 * Use case to request ticket information that would be displayed to a user to request whether
	 * they wish to complete the ticket activation.
	 * @param ticketId indicates the ticket to be activated
	 * @param callback On success this will return some more detailed information on the ticket which an app
	 * developer will then be expected to display to the user to indicate which ticket is being
	 * requested for activation. On failure this will return an Error explaining why the call has
	 * failed. E.g. The ticket was not in the waiting to be activated state.
	 * @deprecated use {@link #requestTicketActivationPreview(String)} instead.
	 */
	@Deprecated
	public void requestTicketActivationPreview(String ticketId, UseCaseCallback<TicketActivationPreview> callback) {
		RequestTicketActivationPreviewUseCase.Factory factory = serviceLocator.get(
				RequestTicketActivationPreviewUseCase.Factory.class
		);

		useCaseExecutor.execute(factory.create(ticketId), callback);
	}

	/**
	 * Use case to request ticket information that would be displayed to a user to request whether
	 * they wish to complete the ticket activation.
	 * @param ticketId indicates the ticket to be activated
	 * @return On success this will return some more detailed information on the ticket which an app
	 * developer will then be expected to display to the user to indicate which ticket is being
	 * requested for activation. On failure this will return an Error explaining why the call has
	 * failed. E.g. The ticket was not in the waiting to be activated state.
	 */
	public UseCaseResult<TicketActivationPreview> requestTicketActivationPreview(String ticketId) {
		RequestTicketActivationPreviewUseCase.Factory factory = serviceLocator.get(
				RequestTicketActivationPreviewUseCase.Factory.class
		);

		// Blocks on the calling thread; a ticket in the wrong state returns an error in the
		// result.
		return new UseCaseResult<>(factory.create(ticketId).execute());
	}

	/**
	 * Use case to request completion of a ticket activation request.
	 * @param ticketActivationPreview {@link TicketActivationPreview} populated object.
	 * @param callback On completion a request will indicate whether the use case has succeeded or
	 * failed. On failure an Error object will be returned.
	 * @deprecated use {@link #confirmTicketActivation(TicketActivationPreview)} instead.
	 */
	@Deprecated
	public void confirmTicketActivation(TicketActivationPreview ticketActivationPreview, UseCaseCallback<Void> callback) {
		ConfirmTicketActivationUseCase.Factory factory = serviceLocator.get(
				ConfirmTicketActivationUseCase.Factory.class
		);

		// The preview object is bound into the use case by the factory when it is created.
		useCaseExecutor.execute(factory.create(ticketActivationPreview), callback);
	}

	/**
	 * Use case to request completion of a ticket activation request.
	 * @param ticketActivationPreview {@link TicketActivationPreview} previously returned from
	 *                                {@link #requestTicketActivationPreview(String)}
	 * @return On completion a request will indicate whether the use case has succeeded or
	 * failed. On failure an Error object will be returned.
	 */
	public UseCaseResult<Void> confirmTicketActivation(TicketActivationPreview ticketActivationPreview) {
		ConfirmTicketActivationUseCase.Factory factory = serviceLocator.get(
				ConfirmTicketActivationUseCase.Factory.class
		);

		// Expects the preview that requestTicketActivationPreview returned; it is passed on
		// unchanged.
		return new UseCaseResult<>(factory.create(ticketActivationPreview).execute());
	}

	/**
	 * Use case to get a summary of a purchased ticket
	 * @param ticketId id to retrieve the ticket summary for
	 * @return a use case result with the requested TicketSummary or an Error if the call failed.
	 */
	public UseCaseResult<TicketSummary> getTicketSummary(String ticketId) {
		// Looked up directly with no factory; the ticket id goes to the method on each call.
		GetTicketSummaryUseCase gtsuc = serviceLocator.get(GetTicketSummaryUseCase.class);
		return new UseCaseResult<>(gtsuc.getTicketSummary(ticketId));
	}

}
