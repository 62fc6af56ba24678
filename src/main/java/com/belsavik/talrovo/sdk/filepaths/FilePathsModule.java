package com.belsavik.talrovo.sdk.filepaths;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the {@link FilePaths} of the configured SDK instance.
 */
public class FilePathsModule implements Module {

    /**
     * No path depends on the configuration yet, so it is not kept.
     */
    public FilePathsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
    }

    /**
     * Adds a new FilePaths on each call, so call this only once per service locator.
     */
    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        // Needs no configuration, because the constructor keeps none.
        serviceLocator.addService(new FilePaths());
    }
}
