/*
 * Sits between callers and BrandedFileStorage. A save encrypts the contents under the key from
 * SecretKeyProvider with a newly generated vector and writes the vector plus the ciphertext; a
 * read splits that layout back apart and decrypts it; deletes pass straight through. Every
 * operation returns a Result instead of throwing, turning crypto or file errors into a
 * StorageError whose description names the file and folder and whose cause is the converted
 * exception. Absent contents are a success with a null value, not an error.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import java.util.Arrays;

import javax.annotation.Nonnull;

/**
 * Encrypts each file with AES-GCM under the master key, with a fresh initial vector stored in
 * front of the ciphertext: {@code <12-byte vector><ciphertext and tag>}.
 */
public class AndroidEncryptedFileStorage implements PlatformEncryptedFileStorage {

    private final BrandedFileStorage brandedFileStorage;
    private final AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private final AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private final SecretKeyProvider secretKeyProvider;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final InitVectorGenerator initVectorGenerator;

    public AndroidEncryptedFileStorage(
            @Nonnull final BrandedFileStorage brandedFileStorage,
            @Nonnull final AESBytesDecryptor.Factory aesBytesDecryptorFactory,
            @Nonnull final AESBytesEncryptor.Factory aesBytesEncryptorFactory,
            @Nonnull final SecretKeyProvider secretKeyProvider,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final InitVectorGenerator initVectorGenerator) {
        this.brandedFileStorage = brandedFileStorage;
        this.aesBytesDecryptorFactory = aesBytesDecryptorFactory;
        this.aesBytesEncryptorFactory = aesBytesEncryptorFactory;
        this.secretKeyProvider = secretKeyProvider;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.initVectorGenerator = initVectorGenerator;
    }

    @Nonnull
    @Override
    public Result<Void> saveFileContents(@Nonnull final String folder, @Nonnull final String filename, @Nonnull final byte[] contents) {
        try {
            // A vector is generated for every save rather than kept, since AES-GCM must not repeat
            // a vector under one key.
            final byte[] initVector = initVectorGenerator.generateInitVector();
            final byte[] encrypted = aesBytesEncryptorFactory
                    .create(secretKeyProvider.getSecretKey(), initVector)
                    .encrypt(contents);
            // copyOf makes the full-length array with the vector at the front and zeros behind it,
            // which arraycopy then overwrites: a 12-byte vector and 30 bytes of ciphertext give a
            // 42-byte file with the ciphertext at offsets 12 to 41.
            final byte[] fileContents = Arrays.copyOf(initVector, initVector.length + encrypted.length);
            System.arraycopy(encrypted, 0, fileContents, initVector.length, encrypted.length);
            brandedFileStorage.saveFileContents(folder, filename, fileContents);
            return new Result<>(null, null);
        } catch (CryptoException | FileStorageException e) {
            return failure(StorageError.CODE_WRITE_FAILED, StorageError.PARTIAL_DESCRIPTION_WRITE_FAILED, filename, folder, e);
        }
    }

    @Nonnull
    @Override
    public Result<byte[]> getFileContents(@Nonnull final String folder, @Nonnull final String filename) {
        try {
            final byte[] fileContents = brandedFileStorage.getFileContents(folder, filename);
            // Nothing stored is reported as a null success, so callers can tell an absent file
            // from a failed read.
            if (fileContents == null) {
                return new Result<>(null, null);
            }
            final int initVectorLength = InitVectorGenerator.INIT_VECTOR_BYTE_COUNT;
            // A file shorter than the vector cannot hold one, so it fails as a read error instead
            // of letting copyOf pad it with zeros.
            if (fileContents.length < initVectorLength) {
                throw new CryptoException("Encrypted file too short");
            }
            // The first INIT_VECTOR_BYTE_COUNT bytes rebuild the decryptor and the rest is
            // decrypted; with a 12-byte vector, a 42-byte file yields 30 bytes of ciphertext and
            // tag. A file exactly as long as the vector passes an empty ciphertext to decrypt.
            final byte[] decrypted = aesBytesDecryptorFactory
                    .create(secretKeyProvider.getSecretKey(), Arrays.copyOf(fileContents, initVectorLength))
                    .decrypt(Arrays.copyOfRange(fileContents, initVectorLength, fileContents.length));
            return new Result<>(decrypted, null);
        } catch (CryptoException | FileStorageException e) {
            return failure(StorageError.CODE_READ_FAILED, StorageError.PARTIAL_DESCRIPTION_READ_FAILED, filename, folder, e);
        }
    }

    @Nonnull
    @Override
    public Result<Void> deleteFile(@Nonnull final String folder, @Nonnull final String filename) {
        try {
            brandedFileStorage.deleteFile(folder, filename);
            return new Result<>(null, null);
        } catch (CryptoException | FileStorageException e) {
            return failure(StorageError.CODE_DELETE_FAILED, StorageError.PARTIAL_DESCRIPTION_DELETE_FAILED, filename, folder, e);
        }
    }

    @Nonnull
    @Override
    public Result<Void> deleteFolder(@Nonnull final String folder) {
        try {
            brandedFileStorage.deleteFolder(folder);
            return new Result<>(null, null);
        } catch (CryptoException | FileStorageException e) {
            // Built inline because the folder description is formatted with the folder alone, not
            // with a filename.
            return new Result<>(null, new StorageError(
                    StorageError.CODE_DELETE_FOLDER_FAILED,
                    String.format(StorageError.PARTIAL_DESCRIPTION_DELETE_FOLDER_FAILED, folder),
                    exceptionToErrorConverter.convertExceptionToError(e)));
        }
    }

    @Nonnull
    private <S> Result<S> failure(
            final int code,
            @Nonnull final String descriptionFormat,
            @Nonnull final String filename,
            @Nonnull final String folder,
            @Nonnull final Exception exception) {
        // The format receives the filename first and then the folder, so each description format
        // must take them in that order.
        return new Result<>(null, new StorageError(
                code,
                String.format(descriptionFormat, filename, folder),
                exceptionToErrorConverter.convertExceptionToError(exception)));
    }
}
