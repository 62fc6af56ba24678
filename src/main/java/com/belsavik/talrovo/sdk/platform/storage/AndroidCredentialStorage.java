/*
 * Maps each credential key to a file in the credentials folder of the encrypted file storage.
 * Values are converted to and from UTF-8 bytes, so a stored string reads back exactly.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Keeps each credential as an encrypted file, named by its key, in the credentials folder.
 */
public class AndroidCredentialStorage implements PlatformCredentialStorage {

    private final PlatformEncryptedFileStorage encryptedFileStorage;

    public AndroidCredentialStorage(@Nonnull final PlatformEncryptedFileStorage encryptedFileStorage) {
        this.encryptedFileStorage = encryptedFileStorage;
    }

    @Nonnull
    @Override
    public Result<Void> saveCredential(@Nonnull final String key, @Nonnull final String value) {
        return encryptedFileStorage.saveFileContents(
                Folder.getCredentialsFolderName(), key, value.getBytes(StandardCharsets.UTF_8));
    }

    @Nonnull
    @Override
    public Result<String> getCredential(@Nonnull final String key) {
        final Result<byte[]> result = encryptedFileStorage.getFileContents(Folder.getCredentialsFolderName(), key);
        // A read failure is passed on with its error; the Result is rebuilt only because its
        // success type changes from bytes to String.
        if (result.hasFailed()) {
            return new Result<>(null, result.getFailure());
        }
        final byte[] value = result.getSuccess();
        // Null contents come back as a null success, which callers get as a null credential rather
        // than as a failure.
        return new Result<>(value == null ? null : new String(value, StandardCharsets.UTF_8), null);
    }

    @Nonnull
    @Override
    public Result<Void> deleteCredential(@Nonnull final String key) {
        return encryptedFileStorage.deleteFile(Folder.getCredentialsFolderName(), key);
    }
}
