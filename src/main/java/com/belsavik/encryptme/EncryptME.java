package com.belsavik.encryptme;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES engine of the message encryption that the SDK shares with its servers, and a random
 * number generator. Data is encrypted in place with AES in CFB mode; the CMAC variant also writes
 * and checks an 8-byte AES-CMAC (RFC 4493) of the ciphertext, so a changed message is refused.
 * The first call after {@link #aesInit} starts from the vector given to it, and each later call
 * goes on from the last 16 bytes of ciphertext before it, as CFB's register does, so that no two
 * messages under one key share a keystream. A reply thus decrypts with the engine that encrypted
 * its request, as both sides keep one engine per exchange.
 */
public class EncryptME {

    private static final int BLOCK_BYTE_COUNT = 16;
    private static final int CMAC_BYTE_COUNT = 8;
    private static final int RANDOM_KEY_BYTE_COUNT = 32;

    private final SecureRandom random = new SecureRandom();
    @Nullable
    private SecretKeySpec key;
    @Nullable
    private SecretKeySpec macKey;
    @Nonnull
    private byte[] initVector = new byte[BLOCK_BYTE_COUNT];

    EncryptME() {
    }

    /**
     * Sets the AES key (16, 24 or 32 bytes) and the CFB initial vector (16 bytes). A null key
     * gives a random 256-bit one, for an instance used only to make random numbers; a null vector
     * is all zeros.
     */
    public void aesInit(@Nullable final byte[] keyBytes, @Nullable final byte[] iv) {
        final byte[] newKey = keyBytes != null ? keyBytes.clone() : new byte[RANDOM_KEY_BYTE_COUNT];
        if (keyBytes == null) {
            random.nextBytes(newKey);
        }
        key = new SecretKeySpec(newKey, "AES");
        initVector = iv != null ? iv.clone() : new byte[BLOCK_BYTE_COUNT];
        macKey = deriveMacKey(key);
    }

    /**
     * Encrypts or decrypts {@code length} bytes of {@code data} from {@code offset}, in place.
     */
    public void aesCFB(final boolean encrypt, @Nonnull final byte[] data, final int offset, final int length) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, requireKey(), new IvParameterSpec(initVector));
            final byte[] register = Arrays.copyOf(initVector, BLOCK_BYTE_COUNT + length);
            if (!encrypt) {
                System.arraycopy(data, offset, register, BLOCK_BYTE_COUNT, length);
            }
            cipher.doFinal(data, offset, length, data, offset);
            if (encrypt) {
                System.arraycopy(data, offset, register, BLOCK_BYTE_COUNT, length);
            }
            initVector = Arrays.copyOfRange(register, length, register.length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES CFB failed", e);
        }
    }

    /**
     * Works on {@code blockCount} 16-byte blocks of {@code data} from {@code offset}, in place: the
     * last 8 bytes of them hold the CMAC and the bytes before it the message. Encrypting writes the
     * CMAC; decrypting checks it first and leaves the data untouched when it does not match.
     *
     * @return False when decrypting a message whose CMAC does not match; otherwise true.
     */
    public boolean aesCFBWithCMAC(final boolean encrypt, @Nonnull final byte[] data, final int offset, final int blockCount) {
        final int messageLength = blockCount * BLOCK_BYTE_COUNT - CMAC_BYTE_COUNT;
        final int cmacOffset = offset + messageLength;
        if (encrypt) {
            aesCFB(true, data, offset, messageLength);
            System.arraycopy(cmac(data, offset, messageLength), 0, data, cmacOffset, CMAC_BYTE_COUNT);
            return true;
        }
        final byte[] expected = Arrays.copyOf(cmac(data, offset, messageLength), CMAC_BYTE_COUNT);
        final byte[] received = Arrays.copyOfRange(data, cmacOffset, cmacOffset + CMAC_BYTE_COUNT);
        if (!MessageDigest.isEqual(expected, received)) {
            return false;
        }
        aesCFB(false, data, offset, messageLength);
        return true;
    }

    /**
     * Mixes the given bytes into the random number generator's seed; it never replaces the seed.
     */
    public void stirRand(@Nonnull final byte[] entropy) {
        random.setSeed(entropy);
    }

    /**
     * Fills {@code length} bytes of {@code output} from {@code offset} with random bytes.
     */
    public void nextRand(@Nonnull final byte[] output, final int offset, final int length) {
        final byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        System.arraycopy(bytes, 0, output, offset, length);
    }

    @Nonnull
    private SecretKeySpec requireKey() {
        if (key == null) {
            throw new IllegalStateException("aesInit has not been called");
        }
        return key;
    }

    /**
     * The CMAC has its own 256-bit key, the encryption of two constant blocks under the AES key, so
     * that the same key is not used for both jobs.
     */
    @Nonnull
    private static SecretKeySpec deriveMacKey(@Nonnull final SecretKeySpec key) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            final byte[] constants = new byte[2 * BLOCK_BYTE_COUNT];
            Arrays.fill(constants, BLOCK_BYTE_COUNT, constants.length, (byte) 1);
            return new SecretKeySpec(cipher.doFinal(constants), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES key derivation failed", e);
        }
    }

    /**
     * AES-CMAC as in RFC 4493.
     */
    @Nonnull
    private byte[] cmac(@Nonnull final byte[] data, final int offset, final int length) {
        requireKey();
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, macKey);
            final byte[] subkey1 = doubleInField(cipher.doFinal(new byte[BLOCK_BYTE_COUNT]));
            final byte[] subkey2 = doubleInField(subkey1);

            final int blocks = Math.max(1, (length + BLOCK_BYTE_COUNT - 1) / BLOCK_BYTE_COUNT);
            final boolean lastBlockComplete = length > 0 && length % BLOCK_BYTE_COUNT == 0;
            byte[] state = new byte[BLOCK_BYTE_COUNT];
            for (int block = 0; block < blocks - 1; block++) {
                xorInto(state, data, offset + block * BLOCK_BYTE_COUNT);
                state = cipher.doFinal(state);
            }
            final int lastStart = (blocks - 1) * BLOCK_BYTE_COUNT;
            final byte[] last = new byte[BLOCK_BYTE_COUNT];
            System.arraycopy(data, offset + lastStart, last, 0, length - lastStart);
            if (lastBlockComplete) {
                xorInto(last, subkey1, 0);
            } else {
                last[length - lastStart] = (byte) 0x80;
                xorInto(last, subkey2, 0);
            }
            xorInto(state, last, 0);
            return cipher.doFinal(state);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES CMAC failed", e);
        }
    }

    private static byte[] doubleInField(@Nonnull final byte[] block) {
        final byte[] doubled = new byte[BLOCK_BYTE_COUNT];
        for (int i = 0; i < BLOCK_BYTE_COUNT - 1; i++) {
            doubled[i] = (byte) ((block[i] << 1) | ((block[i + 1] & 0xff) >>> 7));
        }
        doubled[BLOCK_BYTE_COUNT - 1] = (byte) (block[BLOCK_BYTE_COUNT - 1] << 1);
        if ((block[0] & 0x80) != 0) {
            doubled[BLOCK_BYTE_COUNT - 1] ^= (byte) 0x87;
        }
        return doubled;
    }

    private static void xorInto(@Nonnull final byte[] target, @Nonnull final byte[] source, final int sourceOffset) {
        for (int i = 0; i < BLOCK_BYTE_COUNT; i++) {
            target[i] ^= source[sourceOffset + i];
        }
    }
}
