package standin;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.encryptme.EncryptMERSA;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The stand-in server's side of the SDK's request encryption (SDKEncryptionManager): a request is
 * [0, AES key, AES-CFB with CMAC(length, message, padding)] whose first 128 bytes are
 * RSA-encrypted with the config's network key, and the reply is AES-CFB(length, message,
 * padding) under the same AES key, going on from the request's ciphertext. The server holds the
 * private half of that key pair (alias "network" in stubs/server/standin.p12).
 */
final class Crypto {

    private static final int RSA_BLOCK = 128;
    private static final int KEY = 32;

    /** A decrypted request: its message, and the EncryptME state that encrypts the reply. */
    static final class Opened {
        final byte[] message;
        private final EncryptME encryptME;

        Opened(byte[] message, EncryptME encryptME) {
            this.message = message;
            this.encryptME = encryptME;
        }

        byte[] seal(byte[] reply) {
            final int length = 4 + reply.length;
            final byte[] sealed = new byte[length + (16 - length % 16) % 16];
            new SecureRandom().nextBytes(sealed);
            sealed[0] = (byte) (reply.length >> 24);
            sealed[1] = (byte) (reply.length >> 16);
            sealed[2] = (byte) (reply.length >> 8);
            sealed[3] = (byte) reply.length;
            System.arraycopy(reply, 0, sealed, 4, reply.length);
            encryptME.aesCFB(true, sealed, 0, sealed.length);
            return sealed;
        }
    }

    private final EncryptMERSA privateKey;

    Crypto(KeyStore keyStore, char[] password) throws Exception {
        privateKey = EncryptMERSA.loadRsaKeyFromByteArray(keyStore.getKey("network", password).getEncoded());
    }

    static KeyStore loadKeyStore(String path, char[] password) throws Exception {
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        return keyStore;
    }

    /**
     * Decrypts a request body, or returns null when it is not one the SDK encrypted with this
     * server's key (the RSA block does not start with the zero byte or the CMAC does not match).
     */
    Opened open(byte[] body) {
        if (body.length < RSA_BLOCK + 1 || (body.length - 1 - KEY) % 16 != 0) {
            return null;
        }
        final byte[] buffer = body.clone();
        try {
            privateKey.rsa(buffer, 0);
        } catch (IllegalStateException notBelowTheModulus) {
            return null;
        }
        if (buffer[0] != 0) {
            return null;
        }
        final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        encryptME.aesInit(Arrays.copyOfRange(buffer, 1, 1 + KEY), null);
        if (!encryptME.aesCFBWithCMAC(false, buffer, 1 + KEY, (buffer.length - 1 - KEY) / 16)) {
            return null;
        }
        final int start = 1 + KEY;
        final int length = ((buffer[start] & 0xff) << 24) | ((buffer[start + 1] & 0xff) << 16)
                | ((buffer[start + 2] & 0xff) << 8) | (buffer[start + 3] & 0xff);
        if (length < 0 || length > buffer.length - start - 4) {
            return null;
        }
        return new Opened(Arrays.copyOfRange(buffer, start + 4, start + 4 + length), encryptME);
    }
}
