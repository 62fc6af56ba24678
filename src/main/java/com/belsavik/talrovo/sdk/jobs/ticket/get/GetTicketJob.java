/*
 * Loads one ticket by id and assembles it for the caller. It reads the stored ticket and checks
 * that the current account id or the app id matches its owner. It then merges critical details and
 * activation records into the ticket's activation details. Usage period expiry, activation end,
 * state, finalization timestamps, route and next state change timestamp follow in a fixed order,
 * and each step reads values that earlier steps wrote into the same Ticket. Failures inside the
 * try block travel as the private GetTicketJobException, and processException turns them into a
 * failed JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.ticket.TicketAccessError;
import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetails;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateNextTicketStateChangeTimestampFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.CalculateTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.get.GetTicketActivationsJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTicketJob {

	@Nonnull
	private final UsagePeriodProcessorJob usagePeriodProcessorJob;
	@Nonnull
	private final ReadTicketJob readTicketJob;
	@Nonnull
	private final CalculateTicketStateFunction calculateTicketStateFunction;
	@Nonnull
	private final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory;
	@Nonnull
	private final GetTicketActivationsJob getTicketActivationsJob;
	@Nonnull
	private final ActivationEndTimestampUpdater activationEndTimestampUpdater;
	@Nonnull
	private final ActivationsCountIncrementer activationsCountIncrementer;
	@Nonnull
	private final ActivationsCountUpdater activationsCountUpdater;
	@Nonnull
	private final ActivationStartTimestampUpdater activationStartTimestampUpdater;
	@Nonnull
	private final FirstActivationTimestampUpdater firstActivationTimestampUpdater;
	@Nonnull
	private final FinalizationTimestampUpdater finalizationTimestampUpdater;
	@Nonnull
	private final ExpectedFinalizationTimestampUpdater expectedFinalizationTimestampUpdater;
	@Nonnull
	private final RouteUpdater routeUpdater;
	@Nonnull
	private final GetUserAccountJob getUserAccountJob;
	@Nonnull
	private final GetAppIdJob getAppIdJob;
	@Nonnull
	private final CalculateNextTicketStateChangeTimestampFunction calculateNextTicketStateChangeTimestampFunction;

	/**
	 * Each collaborator is only stored here; none is called until execute runs.
	 */
	public GetTicketJob(
		@Nonnull final UsagePeriodProcessorJob usagePeriodProcessorJob,
		@Nonnull final ReadTicketJob readTicketJob,
		@Nonnull final CalculateTicketStateFunction calculateTicketStateFunction,
		@Nonnull final GetCriticalTicketDetailsJob.Factory getCriticalTicketDetailsJobFactory,
		@Nonnull final GetTicketActivationsJob getTicketActivationsJob,
		@Nonnull final ActivationEndTimestampUpdater activationEndTimestampUpdater,
		@Nonnull final ActivationsCountIncrementer activationsCountIncrementer,
		@Nonnull final ActivationsCountUpdater activationsCountUpdater,
		@Nonnull final ActivationStartTimestampUpdater activationStartTimestampUpdater,
		@Nonnull final FirstActivationTimestampUpdater firstActivationTimestampUpdater,
		@Nonnull final FinalizationTimestampUpdater finalizationTimestampUpdater,
		@Nonnull final ExpectedFinalizationTimestampUpdater expectedFinalizationTimestampUpdater,
		@Nonnull final RouteUpdater routeUpdater,
		@Nonnull final GetUserAccountJob getUserAccountJob,
		@Nonnull final GetAppIdJob getAppIdJob,
		@Nonnull final CalculateNextTicketStateChangeTimestampFunction
		calculateNextTicketStateChangeTimestampFunction) {
		this.usagePeriodProcessorJob = usagePeriodProcessorJob;
		this.readTicketJob = readTicketJob;
		this.calculateTicketStateFunction = calculateTicketStateFunction;
		this.getCriticalTicketDetailsJobFactory = getCriticalTicketDetailsJobFactory;
		this.getTicketActivationsJob = getTicketActivationsJob;
		this.activationEndTimestampUpdater = activationEndTimestampUpdater;
		this.activationsCountIncrementer = activationsCountIncrementer;
		this.activationsCountUpdater = activationsCountUpdater;
		this.activationStartTimestampUpdater = activationStartTimestampUpdater;
		this.firstActivationTimestampUpdater = firstActivationTimestampUpdater;
		this.finalizationTimestampUpdater = finalizationTimestampUpdater;
		this.expectedFinalizationTimestampUpdater = expectedFinalizationTimestampUpdater;
		this.routeUpdater = routeUpdater;
		this.getUserAccountJob = getUserAccountJob;
		this.getAppIdJob = getAppIdJob;
		this.calculateNextTicketStateChangeTimestampFunction = calculateNextTicketStateChangeTimestampFunction;
	}

	/**
	 * Returns either the assembled ticket with a null failure, or a null ticket with an Error;
	 * GetTicketJobException never escapes to the caller.
	 */
	@Nonnull
	public JobResult<Ticket> execute(@Nonnull final String ticketId) {
		Ticket ticket;

		try {
			ticket = getTicket(ticketId);
			final CriticalTicketDetails ticketDetails = getCriticalTicketDetails(ticketId);
			final List<TicketActivationRecord> ticketActivationRecords = getTicketActivationRecords(ticketId);

			// The flag is true only when at least one activation record came back; a null list and
			// an empty list both set it to false.
			ticket.hasUnsyncedActivations(!CollectionUtils.isNullOrEmpty(ticketActivationRecords));

			// Critical details are applied first and the activation records second, so record
			// timestamps reach the start and first-activation updaters last, and the incrementer
			// runs after the count updater has set the count.
			updateActivationDetails(ticket.getActivationDetails(), ticketDetails);
			updateActivationDetails(ticket.getActivationDetails(), ticketActivationRecords);

			// Runs after the activation details have been updated.
			updateUsagePeriodExpiry(ticket);
		} catch (final GetTicketJobException e) {
			// Only the steps inside the try block can fail this way; the updaters called below it
			// report no failure to this method.
			return processException(e);
		}

		// This runs after the usage period step, so for a usage period ticket the activation end
		// is given the expiry that was just written into the validity period.
		activationEndTimestampUpdater.accept(ticket.getActivationDetails(), ticket.getValidityPeriod().getValidToTimestamp());
		// State is calculated after the activation end is set and before either finalization
		// timestamp is updated.
		updateTicketState(ticket);
		finalizationTimestampUpdater.accept(ticket);
		expectedFinalizationTimestampUpdater.accept(ticket);
		routeUpdater.accept(ticket.getRoute());

		// A ticket without an expected finalization timestamp is not returned at all; the caller
		// gets error 111 with the diagnostic message instead.
		if (ticket.getExpectedFinalizationTimestamp() == null) {
			return notifyExpectedFinalisationTimestampMissingError(ticket);
		}

		// Only reached once an expected finalization timestamp exists.
		updateTicketChangeStateTimestamp(ticket);

		return new JobResult<>(ticket, null);
	}

	private void updateUsagePeriodExpiry(@Nonnull final Ticket ticket) throws GetTicketJobException {
		// Tickets with zero or a negative activation count skip the usage period job and keep
		// their stored validity end.
		if (ticket.getActivationDetails().getActivations() <= 0) {
			return;
		}

		final JobResult<UsagePeriodInfo> usagePeriodResult = usagePeriodProcessorJob.execute(ticket);
		// The job's own failure becomes the cause of a TicketAccessError, so the error carries the
		// usage period code and the underlying reason.
		if (usagePeriodResult.hasFailed()) {
			final TicketAccessError ticketAccessError = new TicketAccessError(
				TicketAccessError.CODE_UNABLE_TO_PROCESS_USAGE_PERIOD,
				usagePeriodResult.getFailure()
			);
			throw new GetTicketJobException(ticketAccessError);
		}

		final UsagePeriodInfo usagePeriodInfo = usagePeriodResult.getSuccess();
		if (usagePeriodInfo.isUsagePeriodTicket()) {
			// The usage period expiry and the validity end both become the expiry date in epoch
			// milliseconds; for example, an expiry Date whose getTime() returns 5000 sets both
			// values to 5000.
			final Long expiryTimestamp = usagePeriodInfo.getExpiryDate().getTime();
			ticket.setUsagePeriodExpiry(expiryTimestamp);
			ticket.getValidityPeriod().setValidToTimestamp(expiryTimestamp);
		}
	}

	@Nonnull
	private JobResult<Ticket> processException(@Nonnull final GetTicketJobException e) {
		final Error error = e.getError();

		// Errors whose domain is "ticket.access" are returned unchanged; an error from any other
		// domain becomes the cause of a new code 900 error.
		if ("ticket.access".equals(error.getDomain())) {
			return new JobResult<>(null, error);
		} else {
			return notifyError(
				900,
				"Unexpected error.",
				error
			);
		}
	}

	@Nonnull
	private JobResult<Ticket> notifyError(
		@Nonnull final Integer errorCode,
		@Nonnull final String message,
		@Nullable final Error cause) {
		// The ticket in the returned result is always null, so callers must read the failure.
		final TicketAccessError ticketAccessError = new TicketAccessError(errorCode, message, cause);
		return new JobResult<>(null, ticketAccessError);
	}

	@Nonnull
	private JobResult<Ticket> notifyExpectedFinalisationTimestampMissingError(@Nonnull final Ticket ticket) {
		// The abbreviated keys map in order to id, state broker name, finalization timestamp,
		// validity end, activations, max activations and activation end.
		final String message = String.format(
			"id = %s; s = %s; f = %s; ve = %s; a = %s; ma = %s; ae = %s",
			ticket.getId(),
			ticket.getState().getBrokerName(),
			ticket.getFinalizationTimestamp(),
			ticket.getValidityPeriod().getValidToTimestamp(),
			ticket.getActivationDetails().getActivations(),
			ticket.getActivationDetails().getMaxActivations(),
			ticket.getActivationDetails().getActivationEndTimestamp()
		);

		// Code 111 carries no cause; the message alone describes the ticket.
		return notifyError(111, message, null);
	}

	private Ticket getTicket(final String ticketId) throws GetTicketJobException {
		// Failures from the read, account and app id jobs are rethrown with their own Error, so
		// processException decides from that error's domain whether to wrap it.
		final JobResult<Ticket> result = readTicketJob.readTicket(ticketId);
		if (result.hasFailed()) {
			throw new GetTicketJobException(result.getFailure());
		}

		final JobResult<UserAccount> userAccountResult = getUserAccountJob.execute();
		if (userAccountResult.hasFailed()) {
			throw new GetTicketJobException(userAccountResult.getFailure());
		}

		// A successful but null account leaves accountId null, and a null id never matches the
		// owner.
		String accountId = null;
		if (userAccountResult.getSuccess() != null) {
			accountId = userAccountResult.getSuccess().getAccountId();
		}

		final JobResult<String> appIdResult = getAppIdJob.execute();
		if (appIdResult.hasFailed()) {
			throw new GetTicketJobException(appIdResult.getFailure());
		}

		final String appId = appIdResult.getSuccess();

		final Ticket ticket = result.getSuccess();

		// The ticket must be owned either by the current account or by this app.
		if ((accountId == null || !accountId.equals(ticket.getOwnerId()))
			&& (appId == null || !appId.equals(ticket.getOwnerId()))) {
			final TicketAccessError error = new TicketAccessError(
				110,
				"The ticket does not belong to this device/account"
			);

			throw new GetTicketJobException(error);
		}

		return result.getSuccess();
	}

	@Nonnull
	private CriticalTicketDetails getCriticalTicketDetails(final String ticketId) throws GetTicketJobException {
		// The factory builds a new job for each ticket id rather than reusing one.
		final JobResult<CriticalTicketDetails> result = getCriticalTicketDetailsJobFactory.create(ticketId).execute();
		if (result.hasFailed()) {
			throw new GetTicketJobException(result.getFailure());
		}

		return result.getSuccess();
	}

	@Nonnull
	private List<TicketActivationRecord> getTicketActivationRecords(final String ticketId) throws GetTicketJobException {
		final JobResult<List<TicketActivationRecord>> result = getTicketActivationsJob.execute(ticketId);
		if (result.hasFailed()) {
			throw new GetTicketJobException(result.getFailure());
		}

		return result.getSuccess();
	}

	private void updateActivationDetails(
		@Nonnull final ActivationDetails activationDetails,
		@Nonnull final CriticalTicketDetails criticalTicketDetails
	) {
		// Each updater receives the shared activation details object together with one value taken
		// from the critical details.
		activationStartTimestampUpdater.accept(activationDetails, criticalTicketDetails.getActivationStartTimestamp());
		firstActivationTimestampUpdater.accept(activationDetails, criticalTicketDetails.getFirstActivationTimestamp());
		activationsCountUpdater.accept(activationDetails, criticalTicketDetails.getActivationsCount());
	}

	private void updateActivationDetails(
		@Nonnull final ActivationDetails activationDetails,
		@Nonnull final List<TicketActivationRecord> ticketActivationRecords
	) {
		// Every record's timestamp is passed to both the start and the first-activation updaters,
		// in list order.
		for (final TicketActivationRecord activationRecord : ticketActivationRecords) {
			activationStartTimestampUpdater.accept(activationDetails, activationRecord.getTimestamp());
			firstActivationTimestampUpdater.accept(activationDetails, activationRecord.getTimestamp());
		}

		// This call also runs for an empty list, in which case it passes zero.
		activationsCountIncrementer.accept(activationDetails, ticketActivationRecords.size());
	}

	private void updateTicketState(@Nonnull final Ticket ticket) {
		ticket.setState(calculateTicketStateFunction.apply(ticket));
	}

	private void updateTicketChangeStateTimestamp(@Nonnull final Ticket ticket) {
		ticket.setNextStateChangeTimestamp(calculateNextTicketStateChangeTimestampFunction.apply(ticket));
	}

	/**
	 * Carries an Error through the private steps; its message is the error's recursive
	 * description, and the catch in execute reads only getError.
	 */
	private static class GetTicketJobException extends Exception {

		@Nonnull
		private final Error error;

		GetTicketJobException(@Nonnull final Error error) {
			super(error.getRecursiveErrorDescription());
			this.error = error;
		}

		@Nonnull
		public Error getError() {
			return error;
		}
	}
}
