package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the file encryption services. Runs after the storage module, whose branded storage
 * keeps the master key.
 */
public class AndroidCryptoModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        serviceLocator.addService(new AESBytesEncryptor.Factory());
        serviceLocator.addService(new AESBytesDecryptor.Factory());
        // Both get calls need services that are already registered. The storage module and
        // AndroidKeyStoreModule must therefore run before this module.
        serviceLocator.addService(new SecretKeyProvider(
                serviceLocator.get(BrandedFileStorage.class),
                serviceLocator.get(AESKeyGenerator.Factory.class)));
    }
}
