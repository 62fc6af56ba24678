package com.belsavik.talrovo.sdk.jobs.guest_storage;

import com.belsavik.talrovo.sdk.jobs.guest_storage.delete.DeleteGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.get.GetGuestDataUseCase;
import com.belsavik.talrovo.sdk.jobs.guest_storage.save.SaveGuestDataUseCase;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the factories of the guest data use cases that StorageUseCases runs. They keep the
 * app's data encrypted in their own folder, one file per key.
 */
public class GuestStorageJobsModule implements Module {

    /**
     * The folder of the guest data files.
     */
    public static final String FOLDER = "guest_storage";

    /**
     * PlainhEncrypted file storage must already be registered.
     */
    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // All three factories share this one storage instance. Save, get and delete therefore work
        // on the same files under FOLDER.
        final PlatformEncryptedFileStorage fileStorage = serviceLocator.get(PlatformEncryptedFileStorage.class);
        serviceLocator.addService(new SaveGuestDataUseCase.Factory(fileStorage));
        serviceLocator.addService(new GetGuestDataUseCase.Factory(fileStorage));
        serviceLocator.addService(new DeleteGuestDataUseCase.Factory(fileStorage));
    }
}
