package com.belsavik.talrovo.sdk.jobs.info;

import com.belsavik.talrovo.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.talrovo.sdk.helpers.CurrentDateProvider;
import com.belsavik.talrovo.sdk.helpers.LocaleProvider;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the use case that gathers the local environment info. The helpers, the platform info
 * and the app id job must already be registered.
 */
public class InfoModule implements Module {

    /**
     * Each dependency is fetched from the locator now. A provider registered after this call is
     * never seen by the use case.
     */
    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // The arguments follow the use case's constructor order: calendar, app id job, locale,
        // platform info, date.
        serviceLocator.addService(new GetLocalEnvironmentInfoUseCase(
                serviceLocator.get(CurrentCalendarProvider.class),
                serviceLocator.get(GetAppIdJob.class),
                serviceLocator.get(LocaleProvider.class),
                serviceLocator.get(PlatformInfo.class),
                serviceLocator.get(CurrentDateProvider.class)
        ));
    }
}
