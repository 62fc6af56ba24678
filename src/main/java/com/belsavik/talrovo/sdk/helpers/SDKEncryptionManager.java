package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.encryptme.EncryptMERSA;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

import java.util.Vector;

/**
 * Handle encryption and decryption operations wholly within this class, in order to maintain
 * encapsulation: do not allow the crypto primitives to 'leak out' and become a 'feature'
 * of the code.
 */
public class SDKEncryptionManager {
    private static final int CMAC_SIZE = 8;
    // 256-bit key.
    private static final int AES_KEY_BYTE_COUNT = 32;
    private static final int MESSAGE_LENGTH_BYTE_COUNT = 4;
    // 1024-bit RSA key.
    private static final int RSA_BLOCK_BYTE_COUNT = 128;
    private static final int AES_BLOCK_BYTE_COUNT = 16;
    /**
     * Offset of the AES-encrypted part within the output of aesEncryptAndPrependKey: 4 + 32 + 1 =
     * 37.
     */
    static final int AES_DATA_START_INDEX_WITH_PREPENDED_KEY =
            MESSAGE_LENGTH_BYTE_COUNT + AES_KEY_BYTE_COUNT + 1;
    private static final String AES_DECRYPTION_FAILED_MESSAGE
            = "Incorrectly decrypted msgLength";

    private final EntropyGatherer entropyGatherer;
    private final EncryptMERSA RNGRSA;
    private final EncryptME RNG;

    /**
     * Instantiate an encryption manager that can be used for symmetric and asymmetric encryption
     * operations.
     *
     * @param rsaPublicKey, the RSA public key that is used to encrypt messages.
     * @param entropyGatherer the entropy gatherer used to seed the AES PRNG.
     */
    SDKEncryptionManager(byte[] rsaPublicKey, EntropyGatherer entropyGatherer) {
        this.entropyGatherer = entropyGatherer;

        // Only this RSA key is applied, in rsaAndAesEncrypt; the RNG below is used only to make
        // AES keys.
        RNGRSA = EncryptMERSA.loadRsaKeyFromByteArray(rsaPublicKey);

        // Create the random number generator
        RNG = EncryptMEFactory.getEncryptME(false);
        // Now initialise the random number generator
        RNG.aesInit(null, null);
    }

    /**
     * Wrapper for encrypting data using specific E.ME instance.
     *
     * @param bytes   the data to encrypt.
     * @param encryptME   the E.ME instance.
     * @return the encrypted ciphertext message.
     */
    public byte[] rsaAndAesEncrypt(byte[] bytes, EncryptME encryptME) {
        // A fresh AES key is made for every message and embedded in the output.
        byte[] aesEncryptedData = aesEncryptAndPrependKey(generateRandomAESKey(), bytes, encryptME);
        // RSA-encrypt in place, starting at the beginning of the buffer.
        RNGRSA.rsa(aesEncryptedData, 0);
        return aesEncryptedData;
    }

    final byte[] generateRandomAESKey() {
        // Get entropy from different available sources of
        // entropy and stir into encryptME's RNG before generating the new key
        Vector entropyVector = entropyGatherer.getEntropyVector();
        // The entropy vector must hold only byte[] elements; anything else fails the cast.
        for (int i = 0; i < entropyVector.size(); i++) {
            RNG.stirRand((byte[]) entropyVector.elementAt(i));
        }
        // Generate AES key
        byte[] aesKey = new byte[AES_KEY_BYTE_COUNT];
        RNG.nextRand(aesKey, 0, AES_KEY_BYTE_COUNT);
        // Ensure key is not too 'small': the leading three bytes must not all be zero.
        while (aesKey[0] == 0 && aesKey[1] == 0 && aesKey[2] == 0) {
            RNG.nextRand(aesKey, 0, 3);
        }
        return aesKey;
    }

    final byte[] aesEncryptAndPrependKey(byte[] aesKey, byte[] bytes, EncryptME encryptME) {
        final int messageLength = bytes.length;
        final int startOfRandomPadding = AES_KEY_BYTE_COUNT + MESSAGE_LENGTH_BYTE_COUNT
                + messageLength;
        final int unpaddedLength = startOfRandomPadding + CMAC_SIZE;
        final int extraBytesNeeded;
        // Short messages are padded up to one RSA block; longer ones are padded to a multiple of
        // 16. For example 10 bytes give 32+4+10+8 = 54, padded to 128.
        if (unpaddedLength < RSA_BLOCK_BYTE_COUNT) {
            extraBytesNeeded = RSA_BLOCK_BYTE_COUNT - unpaddedLength;
        } else {
            // When the length is already a multiple of 16, a whole extra 16-byte block is added
            // rather than none.
            extraBytesNeeded = AES_BLOCK_BYTE_COUNT - (unpaddedLength % AES_BLOCK_BYTE_COUNT);
        }
        final int originalContentLength = unpaddedLength + extraBytesNeeded;
        // Allocate the message buffer
        final byte[] originalContent = new byte[originalContentLength];
        // Start the assembly of the message using arraycopy
        System.arraycopy(aesKey, 0, originalContent, 0, AES_KEY_BYTE_COUNT);
        // The length is stored big-endian so that aesDecrypt can read it back with
        // integerFromByteArray.
        System.arraycopy(byteArrayFromInteger(messageLength), 0, originalContent,
                AES_KEY_BYTE_COUNT, 4);
        System.arraycopy(bytes, 0, originalContent, AES_KEY_BYTE_COUNT
                + MESSAGE_LENGTH_BYTE_COUNT, messageLength);
        // Add random extra bytesNeeded to be encrypted
        byte[] randomPad = entropyGatherer.getRandomBytes(extraBytesNeeded);
        System.arraycopy(randomPad, 0, originalContent, startOfRandomPadding, extraBytesNeeded);
        // Initialise the AES content encryption key
        encryptME.aesInit(aesKey, null);
        // Encrypt in place (message length, message and padding) in 16-byte blocks
        final int dataSizeForECBmode =
                (originalContentLength - AES_KEY_BYTE_COUNT) >> 4;
        encryptME.aesCFBWithCMAC(true, originalContent, AES_KEY_BYTE_COUNT,
                dataSizeForECBmode);
        // Create the ciphertext
        final byte[] ciphertext = new byte[originalContentLength + 1];
        // Leading marker byte, followed by the assembled message.
        ciphertext[0] = 0;
        System.arraycopy(originalContent, 0, ciphertext, 1, originalContentLength);
        return ciphertext;
    }

    public byte[] aesDecrypt(byte[] bytes, EncryptME encryptME) throws Exception {
        final int plaintextLength = aesDecryptInPlaceAndGetLength(bytes, 0, bytes.length, encryptME);
        // Check the message length is as expected before interpreting string
        int maxLen = bytes.length - MESSAGE_LENGTH_BYTE_COUNT;
        if (plaintextLength < 1 || plaintextLength > maxLen) {
            throw new Exception(AES_DECRYPTION_FAILED_MESSAGE
                    + "(" + plaintextLength + ")");
        }
        final byte[] plaintext = new byte[plaintextLength];
        System.arraycopy(bytes, MESSAGE_LENGTH_BYTE_COUNT, plaintext, 0, plaintextLength);
        return plaintext;
    }

    private int aesDecryptInPlaceAndGetLength(byte[] bytes, int offset, int length, EncryptME encryptME) {
        // Decrypt in place
        encryptME.aesCFB(false, bytes, offset, length);
        // Retrieve message length
        return integerFromByteArray(bytes, offset);
    }

    /**
     * Returns the decrypted length field; the plaintext stays in place in the buffer, starting 4
     * bytes after the key.
     */
    final int aesDecryptInPlaceWithPrependedKey(byte[] aesEncryptedData) throws Exception {
        final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        encryptME.aesInit(extractPrependedAesKey(aesEncryptedData), null);
        // Encrypted part starts right after the marker byte and the key.
        return aesDecryptInPlaceAndGetLength(aesEncryptedData,
                AES_KEY_BYTE_COUNT + 1,
                aesEncryptedData.length - (AES_KEY_BYTE_COUNT + 1),
                encryptME);
    }

    private byte[] extractPrependedAesKey(byte[] aesEncryptedData) {
        final byte[] aesKey = new byte[AES_KEY_BYTE_COUNT];
        System.arraycopy(aesEncryptedData, 1, aesKey, 0, AES_KEY_BYTE_COUNT);
        return aesKey;
    }

    int integerFromByteArray(byte[] bytes, int offset) {
        int n = 0;
        // Reads 4 bytes as a big-endian int; masking with 0xff stops sign extension of negative
        // bytes.
        for (int i = 0; i < 4; i++) {
            int n2 = bytes[offset + i] & 0xff;
            n2 <<= (3 - i) * 8;
            n |= n2;
        }
        return n;
    }

    byte[] byteArrayFromInteger(int n) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Writes n as big-endian; for example 300 gives 00 00 01 2C.
            bytes[i] = (byte) (n >> (3 - i) * 8 & 0xff);
        }
        return bytes;
    }

    public static class Factory {
        private final byte[] key;
        private final PlatformSecureRandomDataGenerator platformRandomDataGenerator;

        public Factory(byte[] key, PlatformSecureRandomDataGenerator platformRandomDataGenerator) {
            this.key = key;
            this.platformRandomDataGenerator = platformRandomDataGenerator;
        }

        /**
         * Each manager gets its own EntropyGatherer built on the shared platform generator.
         */
        public SDKEncryptionManager create() {
            return new SDKEncryptionManager(
                    key,
                    new EntropyGatherer(platformRandomDataGenerator)
            );
        }
    }
}
