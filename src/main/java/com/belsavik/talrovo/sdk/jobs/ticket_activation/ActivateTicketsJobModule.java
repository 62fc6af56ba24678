/*
 * Builds a single ActivateTicketJob from services that earlier modules registered. The same
 * instance is shared with the implicit-activation factory and with both activation use case
 * factories, so every activation path runs through one job. The two use case factories also get
 * the API entitlements, which they check before activating.
 */
package com.belsavik.talrovo.sdk.jobs.ticket_activation;

import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ConfirmTicketActivationUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.HasRemainingActivationsPredicate;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers ticket activation. It needs the ticket jobs and the sync executor that reports an
 * activation, so it runs after TicketJobsModule and WalletJobsModule.
 */
public class ActivateTicketsJobModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // All seven dependencies are looked up here, so the modules that add them must have
        // populated the locator before this one runs.
        final ActivateTicketJob activateTicketJob = new ActivateTicketJob(
                serviceLocator.get(GetTicketJob.class),
                serviceLocator.get(HasRemainingActivationsPredicate.class),
                serviceLocator.get(TicketActivationRecordStorage.class),
                serviceLocator.get(TicketActivationExtraInfoStorage.class),
                serviceLocator.get(PlatformGeolocationService.class),
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(SyncTicketsJobExecutor.class));
        serviceLocator.addService(activateTicketJob);
        serviceLocator.addService(new GetImplicitlyActivatedTicketUseCase.Factory(
                serviceLocator.get(GetTicketJob.class), activateTicketJob));

        // The entitlements are looked up once and handed to both use case factories, whose use
        // cases check them each time they execute.
        final ApiEntitlements apiEntitlements = serviceLocator.get(ApiEntitlements.class);
        serviceLocator.addService(new ActivateTicketUseCase.Factory(activateTicketJob, apiEntitlements));
        serviceLocator.addService(new ConfirmTicketActivationUseCase.Factory(activateTicketJob, apiEntitlements));
    }
}
