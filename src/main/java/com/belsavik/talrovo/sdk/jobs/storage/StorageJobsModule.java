package com.belsavik.talrovo.sdk.jobs.storage;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenFactory;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * The shared code's place for storage jobs. Its one job, {@link DeleteOldCachedFilesJob}, needs
 * the platform's cache folder, so the platform storage module builds and registers it. The
 * account's barcode token storage is registered here, ahead of the authentication and account
 * based ticketing modules that look it up.
 */
public class StorageJobsModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // The same factory instance is registered and also handed to the storage, so both share
        // it. The three services looked up here must be registered before this module runs.
        final BarcodeTokenFactory barcodeTokenFactory = new BarcodeTokenFactory();
        serviceLocator.addService(barcodeTokenFactory);
        serviceLocator.addService(new BarcodeTokenStorage(
                serviceLocator.get(PlatformEncryptedFileStorage.class),
                serviceLocator.get(JsonConverter.class),
                barcodeTokenFactory,
                serviceLocator.get(PlatformEventsNotifier.class)));
    }
}
