package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Facade over the wallet use cases. Each operation has a deprecated callback form run through the
 * UseCaseExecutor and a blocking form that runs on the calling thread and wraps the outcome in a
 * UseCaseResult.
 */
public class WalletUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private so that only code in this package builds the facade. Both collaborators are
     * kept for its whole life.
     */
    WalletUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Returns the wallet Id.
     *
     * @param callback will be notified of the wallet Id or any corresponding failure reason.
     *
     * @see #getWalletId()
     */
    @Deprecated
    public void getWalletId(final UseCaseCallback<String> callback) {
        // The use case is looked up on every call rather than held in a field, so whatever the
        // locator holds at call time is used.
        final GetWalletIdUseCase gwiuc = serviceLocator.get(GetWalletIdUseCase.class);
        // The method reference lets the executor choose the thread and pass the result or failure
        // to the callback.
        this.useCaseExecutor.execute(gwiuc::execute, callback);
    }

    /**
     * Returns the wallet Id.
     *
     * @see #getWalletId(UseCaseCallback)
     */
    public UseCaseResult<String> getWalletId() {
        // This runs synchronously on the calling thread, so calling it from a thread that must not
        // block will stall that thread.
        final GetWalletIdUseCase gwiuc = serviceLocator.get(GetWalletIdUseCase.class);
        return new UseCaseResult<>(gwiuc.execute());
    }

    /**
     * Synchronizes tickets from the backend.
     *
     * @param callback will be notified once the sync is complete or on any corresponding failure
     *
     * @see #syncWallet()
     */
    @Deprecated
    public void syncWallet(final UseCaseCallback<WalletStatus> callback) {
        // The sync is the job executor itself rather than a use case, so it is fetched by its own
        // class.
        final SyncTicketsJobExecutor executor = serviceLocator.get(SyncTicketsJobExecutor.class);

        this.useCaseExecutor.execute(executor::execute, callback);
    }

    /**
     * Synchronizes tickets from the backend.
     *
     * @see #syncWallet(UseCaseCallback)
     */
    public UseCaseResult<WalletStatus> syncWallet() {
        final SyncTicketsJobExecutor executor = serviceLocator.get(SyncTicketsJobExecutor.class);

        return new UseCaseResult<>(executor.execute());
    }

    /**
     * Returns the {@link WalletStatus} of the user.
     *
     * @param callback will be notified of the WalletStatus
     *
     * @see #getWalletStatus()
     */
    @Deprecated
    public void getWalletStatus(final UseCaseCallback<WalletStatus> callback) {
        // Unlike getWalletId, this passes the class and leaves the executor to obtain the
        // instance.
        useCaseExecutor.execute(GetWalletStatusUseCase.class, callback);
    }

    /**
     * Returns the {@link WalletStatus} of the user.
     *
     * @see #getWalletStatus(UseCaseCallback)
     */
    public UseCaseResult<WalletStatus> getWalletStatus() {
        // The blocking form fetches the instance directly because it bypasses the executor.
        final GetWalletStatusUseCase gwsuc = serviceLocator.get(GetWalletStatusUseCase.class);
        return new UseCaseResult<>(gwsuc.execute());
    }

    /**
     * Retrieve the wallet contents.
     *
     * @param callback will be notified of {@link WalletContents}
     *
     * @see #getWalletContents()
     */
    @Deprecated
    public void getWalletContents(final UseCaseCallback<WalletContents> callback) {
        useCaseExecutor.execute(GetWalletContentsUseCase.class, callback);
    }

    /**
     * Retrieve the wallet contents.
     *
     * @see #getWalletContents(UseCaseCallback)
     */
    public UseCaseResult<WalletContents> getWalletContents() {
        final GetWalletContentsUseCase gwcuc = serviceLocator.get(GetWalletContentsUseCase.class);
        return new UseCaseResult<>(gwcuc.execute());
    }

    /**
     * Retrieves a list of tickets that are currently available to the user.
     *
     * @param sortOrder the {@link AvailableTicketsSortOrder} that should be applied to the
     *                  results.
     * @param callback  will be notified of the available tickets or any corresponding failure
     *                  reason.
     *
     * @see #getAvailableTickets(AvailableTicketsSortOrder)
     */
    @Deprecated
    public void getAvailableTickets(final AvailableTicketsSortOrder sortOrder,
                                    final UseCaseCallback<List<TicketSummary>> callback) {
        // The sort order is given to the factory, so each call builds a fresh use case for that
        // order rather than sharing one instance.
        GetAvailableTicketsUseCase gatuc = serviceLocator
                .get(GetAvailableTicketsUseCase.Factory.class)
                .create(sortOrder);
        // The built instance is handed over here, not a class, because it carries the sort order.
        useCaseExecutor.execute(gatuc, callback);
    }


    /**
     * Retrieves a list of tickets that are currently available to the user.
     *
     * @param sortOrder the {@link AvailableTicketsSortOrder} that should be applied to the
     *                  results.
     *
     * @see #getAvailableTickets(AvailableTicketsSortOrder, UseCaseCallback)
     */
    public UseCaseResult<List<TicketSummary>> getAvailableTickets(
            final AvailableTicketsSortOrder sortOrder) {
        // The same factory path as the callback form, so both forms apply the sort order in the
        // same way.
        GetAvailableTicketsUseCase gatuc = serviceLocator
                .get(GetAvailableTicketsUseCase.Factory.class)
                .create(sortOrder);

        return new UseCaseResult<>(gatuc.execute());
    }

    /**
     * Retrieve the list of historical tickets.
     *
     * @param callback will be notified of the historical tickets or any corresponding failure
     *                 reason.
     *
     * @see #getHistoricalTickets()
     */
    @Deprecated
    public void getHistoricalTickets(final UseCaseCallback<List<TicketSummary>> callback) {
        // Historical tickets take no parameters, so the executor can resolve the use case from its
        // class.
        this.useCaseExecutor.execute(GetHistoricalTicketsUseCase.class, callback);
    }

    /**
     * Retrieve the list of historical tickets.
     *
     * @see #getHistoricalTickets(UseCaseCallback)
     */
    public UseCaseResult<List<TicketSummary>> getHistoricalTickets() {
        GetHistoricalTicketsUseCase ghtuc = serviceLocator
                .get(GetHistoricalTicketsUseCase.class);

        return new UseCaseResult<>(ghtuc.execute());
    }

    /**
     * Retrieve the details about every ticket in the wallet.
     *
     * Methods like {@link #getAvailableTickets(AvailableTicketsSortOrder, UseCaseCallback)} or
     * {@link #getHistoricalTickets(UseCaseCallback)} return a list of {@link TicketSummary} instead.
     *
     * @param callback UseCaseCallback which delivers the {@link TicketDetails} instances
     *
     * @see #getAllTicketDetails()
     */
    @Deprecated
    public void getAllTicketDetails(final UseCaseCallback<List<TicketDetails>> callback) {
        // The instance is fetched first and then given to the executor, unlike the class-based
        // calls above.
        GetAllTicketDetailsUseCase gatduc = serviceLocator.get(GetAllTicketDetailsUseCase.class);
        useCaseExecutor.execute(gatduc, callback);
    }

    /**
     * Retrieve the details about every ticket in the wallet.
     *
     * Methods like {@link #getAvailableTickets(AvailableTicketsSortOrder)} or
     * {@link #getHistoricalTickets()} return a list of {@link TicketSummary} instead.
     *
     * @see #getAllTicketDetails(UseCaseCallback)
     */
    public UseCaseResult<List<TicketDetails>> getAllTicketDetails() {
        GetAllTicketDetailsUseCase gatduc = serviceLocator.get(GetAllTicketDetailsUseCase.class);
        return new UseCaseResult<>(gatduc.execute());
    }

}
