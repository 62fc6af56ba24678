package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.FileStorageException;
import com.belsavik.talrovo.sdk.platform.storage.Filenames;
import com.belsavik.talrovo.sdk.platform.storage.Folder;

import javax.annotation.Nonnull;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides the master key that encrypts the SDK's files. It is kept as a file in the keys folder,
 * inside the app's private no-backup storage, and is made the first time it is needed.
 */
public class SecretKeyProvider {

    private final BrandedFileStorage brandedFileStorage;
    private final AESKeyGenerator.Factory aesKeyGeneratorFactory;
    private SecretKey secretKey;

    public SecretKeyProvider(
            @Nonnull final BrandedFileStorage brandedFileStorage,
            @Nonnull final AESKeyGenerator.Factory aesKeyGeneratorFactory) {
        this.brandedFileStorage = brandedFileStorage;
        this.aesKeyGeneratorFactory = aesKeyGeneratorFactory;
    }

    @Nonnull
    public synchronized SecretKey getSecretKey() throws CryptoException, FileStorageException {
        if (secretKey != null) {
            return secretKey;
        }
        final byte[] storedKey = brandedFileStorage.getFileContents(
                Folder.getKeysFolderName(), Filenames.getMasterKeyFilename());
        // Stored bytes are taken as the raw encoded key, exactly as saveFileContents wrote them
        // below.
        if (storedKey != null) {
            secretKey = new SecretKeySpec(storedKey, "AES");
        } else {
            final SecretKey newKey = aesKeyGeneratorFactory.create().generateKey();
            // The key is saved before it is cached. If saving throws, secretKey stays null and the
            // next call generates another key.
            brandedFileStorage.saveFileContents(
                    Folder.getKeysFolderName(), Filenames.getMasterKeyFilename(), newKey.getEncoded());
            // From here on, the cached key is returned without reading the file again.
            secretKey = newKey;
        }
        return secretKey;
    }
}
