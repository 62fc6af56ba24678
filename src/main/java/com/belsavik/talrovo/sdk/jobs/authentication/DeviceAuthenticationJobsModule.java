/*
 * Gets the credential storage from the service locator once and builds four device-account jobs
 * over that same storage instance. Getting it first means the storage must be registered by an
 * earlier module before this one populates. The save job is registered through its Factory, while
 * the other three are registered as ready instances.
 */
package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.authentication.delete.DeleteAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the jobs that keep the device account (app id and password) in the credential
 * storage, which must already be registered.
 */
public class DeviceAuthenticationJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // This lookup happens when the module populates, so this module depends on the order in
        // which modules populate.
        final PlatformCredentialStorage credentialStorage =
                serviceLocator.get(PlatformCredentialStorage.class);
        serviceLocator.addService(new GetAppIdJob(credentialStorage));
        serviceLocator.addService(new GetDeviceAccountJob(credentialStorage));
        // Callers get the Factory from the locator and create a save job themselves, not a shared
        // job instance.
        serviceLocator.addService(new SaveAppIdAndPasswordJob.Factory(credentialStorage));
        serviceLocator.addService(new DeleteAppIdAndPasswordJob(credentialStorage));
    }
}
