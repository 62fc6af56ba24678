package com.belsavik.encryptme;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;

/**
 * Raw RSA on one block with a single key. A public key encrypts, as the SDK does with the key
 * block at the start of a request; the matching private key, on the server's side, decrypts it.
 * The block is as long as the key's modulus and must begin with a zero byte, which keeps its value
 * below the modulus.
 */
public class EncryptMERSA {

    private final Key key;
    private final int cipherMode;
    private final int blockByteCount;

    private EncryptMERSA(@Nonnull final Key key, final int cipherMode) {
        this.key = key;
        this.cipherMode = cipherMode;
        // Bytes, rounded up from the modulus bits: a 2048-bit modulus gives 256.
        this.blockByteCount = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    /**
     * @param keyBytes A DER encoded RSA key: an X.509 SubjectPublicKeyInfo public key, or a PKCS#8
     *                 private key.
     * @throws IllegalArgumentException When the bytes hold neither.
     */
    @Nonnull
    public static EncryptMERSA loadRsaKeyFromByteArray(@Nonnull final byte[] keyBytes) {
        try {
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            try {
                // Parsed as a public key first and, if that spec is refused, as a private key; the
                // key type fixes the mode for every later call.
                return new EncryptMERSA(keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes)), Cipher.ENCRYPT_MODE);
            } catch (InvalidKeySpecException notPublic) {
                return new EncryptMERSA(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes)), Cipher.DECRYPT_MODE);
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not an RSA key", e);
        }
    }

    /**
     * Applies the key to the modulus-sized block of {@code data} at {@code offset}, in place.
     */
    public void rsa(@Nonnull final byte[] data, final int offset) {
        try {
            // No padding is added: any padding has to be inside the block already.
            final Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(cipherMode, key);
            // data must hold blockByteCount bytes from offset.
            final byte[] result = cipher.doFinal(data, offset, blockByteCount);
            // The result is the block's length, with any leading zero bytes kept.
            System.arraycopy(result, 0, data, offset + blockByteCount - result.length, result.length);
            // The result can come back shorter; it is right-aligned and the bytes before it
            // zeroed, so the block keeps its full length.
            for (int i = offset; i < offset + blockByteCount - result.length; i++) {
                data[i] = 0;
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA failed", e);
        }
    }
}
