/*
 * Builds the SDK's service locator by registering modules in a fixed order, all from the
 * constructor: shared modules, the caller's platform modules, and then the job modules listed from
 * the configuration. Once every module is added, the constructor can also set up the error and
 * info loggers. It does so by looking up their collaborators in the same locator, so those steps
 * depend on registration being complete. One sdkConfiguration object is handed to the config, file
 * path, logging, network and broker network modules, and to the job module list.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.api.broker.BrokerClientsModule;
import com.belsavik.talrovo.sdk.converters.ConvertersModule;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.filepaths.FilePathsModule;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.HelperModule;
import com.belsavik.talrovo.sdk.helpers.comparators.ComparatorsModule;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.JobModules;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenJobsModule;
import com.belsavik.talrovo.sdk.jobs.authentication.DeviceAuthenticationJobsModule;
import com.belsavik.talrovo.sdk.jobs.config.ConfigModule;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLoggingModule;
import com.belsavik.talrovo.sdk.jobs.info.InfoModule;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLoggingModule;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.NetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.broker.BrokerNetworkJobsModule;
import com.belsavik.talrovo.sdk.jobs.storage.StorageJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.LocalTicketsMetadataJobsModule;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.platform.PlatformModule2;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.observability.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.StateModule;

import java.util.List;

import javax.annotation.Nonnull;

public final class SharedCodeServiceLocator extends ServiceLocator {

    /**
     * The two platform modules and the platform-specific list come from the caller. The two flags
     * only decide whether logger set-up runs; InfoLoggingModule and ErrorLoggingModule are
     * registered either way.
     */
    public SharedCodeServiceLocator(@Nonnull final SdkConfiguration sdkConfiguration,
                                    @Nonnull final PlatformModule1 platformModule1,
                                    @Nonnull final List<com.belsavik.talrovo.sdk.service_locator.Module> platformSpecificModules,
                                    @Nonnull final PlatformModule2 platformModule2,
                                    final boolean isErrorLoggingEnabled,
                                    final boolean isInfoLoggingEnabled) throws TalroVoSdkException {

        // platformModule1 is the first module registered, ahead of even the configuration module.
        addModule(platformModule1);
        addModule(new ConfigModule(sdkConfiguration));
        addModule(new FilePathsModule(sdkConfiguration));
        addModule(new HelperModule());

        addModule(new InfoLoggingModule(sdkConfiguration));
        addModule(new ErrorLoggingModule(sdkConfiguration));

        // The caller's platform-specific modules go in after the logging modules and before
        // platformModule2.
        addModules(platformSpecificModules);
        addModule(platformModule2);
        addModule(new ConvertersModule());
        addModule(new StorageJobsModule());
        addModule(new LocalTicketsMetadataJobsModule());
        addModule(new DeviceAuthenticationJobsModule());
        addModule(new AuthenticationTokenJobsModule());
        addModule(new InfoModule());
        addModule(new NetworkJobsModule(sdkConfiguration));
        addModule(new BrokerNetworkJobsModule(sdkConfiguration));
        addModule(new BrokerClientsModule());
        addModule(new StateModule());
        addModule(new ComparatorsModule());
        // The job modules come from a list built from sdkConfiguration and are added in one call,
        // after every fixed module.
        addModules(JobModules.getModules(sdkConfiguration));

        // Logger set-up happens only after all addModule calls because each set-up method resolves
        // its collaborators with get(). When a flag is false, that logger's setUp is never called
        // here.
        if (isErrorLoggingEnabled) {
            setUpErrorLogger();
        }
        if (isInfoLoggingEnabled) {
            setUpInfoLogger();
        }
    }

    /**
     * Gives the ErrorLogger eleven collaborators. Three are PlatformLogStorage instances fetched
     * by name, so the locator can hand back distinct storages of one type. Since those three share
     * a type, their argument order must match the parameters of setUp.
     */
    private void setUpErrorLogger() {
        get(ErrorLogger.class).setUp(
                get(PlatformJobExecutor.class),
                get(CommonHeadersProvider.class),
                get(GetLocalEnvironmentInfoUseCase.class),
                get(JsonConverter.class),
                get(EncryptMeHttpJob.class),
                get(ExceptionToErrorConverter.class),
                get(PlatformUUIDGenerator.class),
                get(PlatformLogStorage.class, "platformErrorLogStorage"),
                get(PlatformLogForwarder.class),
                get(PlatformLogStorage.class, "kibanaPlatformErrorLogStorage"),
                get(PlatformLogStorage.class, "grafanaPlatformErrorLogStorage")
        );
    }

    /**
     * Follows the same pattern for the InfoLogger with nine collaborators. Unlike the error
     * logger, it gets no exception converter or UUID generator, and its three storages are looked
     * up under info-specific names.
     */
    private void setUpInfoLogger() {
        get(InfoLogger.class).setUp(
                get(PlatformJobExecutor.class),
                get(CommonHeadersProvider.class),
                get(GetLocalEnvironmentInfoUseCase.class),
                get(JsonConverter.class),
                get(EncryptMeHttpJob.class),
                get(PlatformLogStorage.class, "platformInfoLogStorage"),
                get(PlatformLogForwarder.class),
                get(PlatformLogStorage.class, "kibanaPlatformInfoLogStorage"),
                get(PlatformLogStorage.class, "grafanaPlatformInfoLogStorage")
        );
    }
}
