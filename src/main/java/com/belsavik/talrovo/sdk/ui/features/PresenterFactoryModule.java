/*
 * Builds the factories for the two universal ticket presenters from services already in the
 * locator and adds those factories back to it. populateDependencies reads every dependency with
 * get, so it relies on other modules having already registered the jobs, the error logger, the
 * file paths, the time provider and the platform job executor. The UI configuration is the one
 * input that does not come from the locator. It is kept from construction and handed only to the
 * universal ticket presenter's factory.
 */
package com.belsavik.talrovo.sdk.ui.features;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.filepaths.FilePaths;
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob;
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.sdk.ui.features.universalticket.UniversalTicketPresenter;
import com.belsavik.talrovo.sdk.ui.features.universalticket.main.MainTicketPresenter;

/**
 * Registers the presenter factories of the SDK's screens, which the screens get through
 * {@link com.belsavik.talrovo.sdk.ui.UiElements#getPresenterFactory(Class)}.
 */
public class PresenterFactoryModule implements Module {

    /**
     * Passed unchanged into the universal ticket presenter's factory; the main ticket presenter's
     * factory does not receive it.
     */
    @NonNull
    private final UiConfiguration uiConfiguration;

    public PresenterFactoryModule(@NonNull final UiConfiguration uiConfiguration) {
        this.uiConfiguration = uiConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The platform module registers its executor under the platform interface; on Android it
        // is always the Android one, which the ticket screen needs.
        final AndroidJobExecutor jobExecutor =
                (AndroidJobExecutor) serviceLocator.get(PlatformJobExecutor.class);

        // The executor cast above goes in as the job executor that the universal ticket fragment
        // later uses, through its presenter, to run loads and activations off the main thread.
        serviceLocator.addService(new UniversalTicketPresenter.Factory(
                serviceLocator.get(ActivateTicketJob.class),
                serviceLocator.get(GetTicketDisplayBundleJob.class),
                serviceLocator.get(ErrorLogger.class),
                jobExecutor,
                uiConfiguration,
                serviceLocator.get(FilePaths.class)
        ));

        serviceLocator.addService(new MainTicketPresenter.Factory(
                serviceLocator.get(IsTicketRecentlyActivatedPredicate.class),
                serviceLocator.get(CurrentTimeProvider.class)
        ));
    }
}
