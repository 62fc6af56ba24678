/*
 * Registers time helpers and two directory paths into a ServiceLocator, taking each from an
 * abstract getter that a platform subclass fills in. The time provider and the timestamp converter
 * are each added twice, once under their interface class and once through the one-argument
 * addService. The paths are plain Strings, so they go in under String.class with a name to tell
 * them apart.
 */
package com.belsavik.talrovo.sdk.platform;

import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public abstract class PlatformModule1 implements com.belsavik.talrovo.sdk.service_locator.Module {

    /**
     * Registration names for the two path Strings; AndroidPlatformModule2 reads them back to place
     * its log storages.
     */
    public static final String PATH_TO_TALROVO_DIRECTORY = "pathToTalrovoDirectory";
    public static final String PATH_TO_TALROVO_CACHE_DIRECTORY = "pathToTalrovoCacheDirectory";

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        CurrentTimeProvider currentTimeProvider = getCurrentTimeProvider();
        serviceLocator.addService(currentTimeProvider, CurrentTimeProvider.class);
        serviceLocator.addService(currentTimeProvider);

        TimestampConverter timestampConverter = getTimestampConverter();
        serviceLocator.addService(timestampConverter, TimestampConverter.class);
        serviceLocator.addService(timestampConverter);

        // Talrovo directories, registered by name for later lookup
        String pathToTalrovoDirectory = getPathToTalrovoDirectory();
        serviceLocator.addService(pathToTalrovoDirectory, String.class, PATH_TO_TALROVO_DIRECTORY);

        // In the Android subclass, this getter also creates the cache folder before returning its
        // path.
        String pathToTalrovoCacheDirectory = getPathToTalrovoCacheDirectory();
        serviceLocator.addService(pathToTalrovoCacheDirectory, String.class, PATH_TO_TALROVO_CACHE_DIRECTORY);
    }

    protected abstract String getPathToTalrovoDirectory();

    protected abstract String getPathToTalrovoCacheDirectory();

    protected abstract CurrentTimeProvider getCurrentTimeProvider();

    protected abstract TimestampConverter getTimestampConverter();
}
