/*
 * Holds two card numbers and two security codes in a concurrent map keyed by a fixed slot name.
 * Each value is stored as ciphertext together with its init vector and the purchase id it was
 * saved for. The public save methods all go through save, which gets the key, draws a fresh init
 * vector, encrypts the UTF-8 bytes and replaces whatever the slot held. The get methods go through
 * get, which refuses a slot saved for another purchase before decrypting. Crypto failures come
 * back as a Result carrying a StorageError rather than being thrown.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.KeyStorageAES;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.crypto.SecretKey;

/**
 * Keeps card numbers and security codes in memory only, each encrypted with AES-GCM under the
 * process-lifetime key of {@link KeyStorageAES} and tied to the purchase it was entered for.
 */
public class AndroidEncryptedMemoryStorage implements PlatformEncryptedMemoryStorage {

    /**
     * Slot names are the keys of entries. Each slot holds at most one value, so a second save to
     * the same slot replaces the first, even when it is for another purchase.
     */
    private static final String PAYMENT_CARD_NUMBER_1 = "paymentCardNumber1";
    private static final String PAYMENT_CARD_NUMBER_2 = "paymentCardNumber2";
    private static final String SECURITY_CODE_1 = "securityCode1";
    private static final String SECURITY_CODE_2 = "securityCode2";

    private final KeyStorageAES keyStorageAES;
    private final AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private final AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final InitVectorGenerator initVectorGenerator;
    /**
     * The concurrent map lets saves, reads and removes on different threads go ahead without
     * outside locking. A put replaces the slot's entry whole.
     */
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public AndroidEncryptedMemoryStorage(
            @Nonnull final KeyStorageAES keyStorageAES,
            @Nonnull final AESBytesEncryptor.Factory aesBytesEncryptorFactory,
            @Nonnull final AESBytesDecryptor.Factory aesBytesDecryptorFactory,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
            @Nonnull final InitVectorGenerator initVectorGenerator) {
        this.keyStorageAES = keyStorageAES;
        this.aesBytesEncryptorFactory = aesBytesEncryptorFactory;
        this.aesBytesDecryptorFactory = aesBytesDecryptorFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.initVectorGenerator = initVectorGenerator;
    }

    @Nonnull
    @Override
    public Result<Void> savePaymentCardNumberForCard1(@Nonnull final String purchaseId, @Nonnull final String paymentCardNumber) {
        // Card 1 and card 2 share the same error code and differ only in their slot. Security
        // codes below work the same way.
        return save(PAYMENT_CARD_NUMBER_1, purchaseId, paymentCardNumber, StorageError.CODE_ENCRYPTION_PAN_FAILED);
    }

    @Nonnull
    @Override
    public Result<Void> savePaymentCardNumberForCard2(@Nonnull final String purchaseId, @Nonnull final String paymentCardNumber) {
        return save(PAYMENT_CARD_NUMBER_2, purchaseId, paymentCardNumber, StorageError.CODE_ENCRYPTION_PAN_FAILED);
    }

    @Nonnull
    @Override
    public Result<Void> saveSecurityCodeForCard1(@Nonnull final String purchaseId, @Nonnull final String securityCode) {
        return save(SECURITY_CODE_1, purchaseId, securityCode, StorageError.CODE_ENCRYPTION_CVV_FAILED);
    }

    @Nonnull
    @Override
    public Result<Void> saveSecurityCodeForCard2(@Nonnull final String purchaseId, @Nonnull final String securityCode) {
        return save(SECURITY_CODE_2, purchaseId, securityCode, StorageError.CODE_ENCRYPTION_CVV_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getPaymentCardNumberForCard1(@Nonnull final String purchaseId) {
        // A purchase id other than the one given when saving yields a missing-item error, not the
        // stored number.
        return get(PAYMENT_CARD_NUMBER_1, purchaseId, StorageError.CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getPaymentCardNumberForCard2(@Nonnull final String purchaseId) {
        return get(PAYMENT_CARD_NUMBER_2, purchaseId, StorageError.CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getSecurityCodeForCard1(@Nonnull final String purchaseId) {
        return get(SECURITY_CODE_1, purchaseId, StorageError.CODE_SECURITY_CODE_DECRYPTION_FAILED);
    }

    @Nonnull
    @Override
    public Result<String> getSecurityCodeForCard2(@Nonnull final String purchaseId) {
        return get(SECURITY_CODE_2, purchaseId, StorageError.CODE_SECURITY_CODE_DECRYPTION_FAILED);
    }

    /**
     * Removal ignores the purchase id and does nothing when the slot is empty.
     */
    @Override
    public void removePaymentCardNumberForCard1() {
        entries.remove(PAYMENT_CARD_NUMBER_1);
    }

    @Override
    public void removePaymentCardNumberForCard2() {
        entries.remove(PAYMENT_CARD_NUMBER_2);
    }

    @Override
    public void removeSecurityCodeForCard1() {
        entries.remove(SECURITY_CODE_1);
    }

    @Override
    public void removeSecurityCodeForCard2() {
        entries.remove(SECURITY_CODE_2);
    }

    @Nonnull
    private Result<Void> save(
            @Nonnull final String slot,
            @Nonnull final String purchaseId,
            @Nonnull final String value,
            final int encryptionFailedCode) {
        final SecretKey key;
        try {
            // A key that cannot be read gets its own error code, so callers can tell a missing key
            // from a failed encryption.
            key = keyStorageAES.getKey();
        } catch (CryptoException e) {
            return failure(StorageError.CODE_CANNOT_READ_KEY, StorageError.DESCRIPTION_CANNOT_READ_KEY, e);
        }
        try {
            // GCM must never reuse an init vector under one key, so every save draws a new one.
            // The vector is kept with the ciphertext because decryption needs it.
            final byte[] initVector = initVectorGenerator.generateInitVector();
            final byte[] encrypted = aesBytesEncryptorFactory.create(key, initVector)
                    .encrypt(value.getBytes(StandardCharsets.UTF_8));
            // The entry is put only after encryption succeeds, so a failed save leaves the slot's
            // earlier value in place.
            entries.put(slot, new Entry(purchaseId, initVector, encrypted));
            return new Result<>(null, null);
        } catch (CryptoException e) {
            return failure(encryptionFailedCode, StorageError.DESCRIPTION_ENCRYPTION_FAILED, e);
        }
    }

    /**
     * Fails when nothing is stored in the slot, or when it was stored for another purchase.
     */
    @Nonnull
    private Result<String> get(@Nonnull final String slot, @Nonnull final String purchaseId, final int decryptionFailedCode) {
        final Entry entry = entries.get(slot);
        // Both cases give the same error. For example, a value saved for purchase "A" and asked
        // for with "B" reads as not stored.
        if (entry == null || !entry.purchaseId.equals(purchaseId)) {
            return new Result<>(null, new StorageError(StorageError.CODE_NO_ITEM_FOR_KEY, StorageError.DESCRIPTION_NO_ITEM_FOR_KEY));
        }
        try {
            // Here a failure to read the key is reported under the decryption-failed code, unlike
            // in save.
            final byte[] decrypted = aesBytesDecryptorFactory.create(keyStorageAES.getKey(), entry.initVector)
                    .decrypt(entry.encryptedValue);
            // Decodes as UTF-8, matching how save encoded the string.
            return new Result<>(new String(decrypted, StandardCharsets.UTF_8), null);
        } catch (CryptoException e) {
            return failure(decryptionFailedCode, StorageError.DESCRIPTION_DECRYPTION_FAILED, e);
        }
    }

    @Nonnull
    private <S> Result<S> failure(final int code, @Nonnull final String description, @Nonnull final Exception exception) {
        return new Result<>(null, new StorageError(code, description, exceptionToErrorConverter.convertExceptionToError(exception)));
    }

    /**
     * An immutable record of one saved value. The arrays are kept as passed in, and the purchase
     * id binds the value to the purchase it was entered for.
     */
    private static final class Entry {
        private final String purchaseId;
        private final byte[] initVector;
        private final byte[] encryptedValue;

        private Entry(final String purchaseId, final byte[] initVector, final byte[] encryptedValue) {
            this.purchaseId = purchaseId;
            this.initVector = initVector;
            this.encryptedValue = encryptedValue;
        }
    }
}
