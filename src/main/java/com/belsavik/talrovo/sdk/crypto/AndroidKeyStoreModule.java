package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the key generator and the in-memory key store; the storage module, added after this
 * one, needs the generator for its migrations.
 */
public class AndroidKeyStoreModule implements Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // One factory instance is both registered and handed to KeyStorageAES, so later modules
        // and the key store share it.
        final AESKeyGenerator.Factory aesKeyGeneratorFactory = new AESKeyGenerator.Factory();
        serviceLocator.addService(aesKeyGeneratorFactory);
        serviceLocator.addService(new KeyStorageAES(aesKeyGeneratorFactory));
    }
}
