package com.belsavik.encryptme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.platform.crypto.SecureRandomDataGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

/**
 * Messages encrypted by the SDK, opened and answered the way its server does it with the private
 * key.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptMETest {

    private static final byte[] REQUEST = "{\"amount\":250}".getBytes(StandardCharsets.UTF_8);
    private static final byte[] REPLY = "{\"status\":\"APPROVED\"}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void sdkRequestOpensWithPrivateKeyAndReplyDecryptsUnlessTampered() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        final KeyPair keyPair = generator.generateKeyPair();
        final SDKEncryptionManager manager = new SDKEncryptionManager.Factory(
                keyPair.getPublic().getEncoded(), new SecureRandomDataGenerator()).create();
        final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);

        final byte[] request = manager.rsaAndAesEncrypt(REQUEST, encryptME);
        final Server server = new Server(keyPair.getPrivate().getEncoded());
        assertArrayEquals(REQUEST, server.open(request));
        final byte[] reply = server.seal(REPLY);
        assertArrayEquals(REPLY, manager.aesDecrypt(reply.clone(), encryptME));
        // Each message under the key goes on from the one before, so no two share a keystream.
        assertFalse(Arrays.equals(reply, server.seal(REPLY)));

        final byte[] tampered = request.clone();
        tampered[tampered.length - 12] ^= 1;
        assertNull(new Server(keyPair.getPrivate().getEncoded()).open(tampered));
    }

    /**
     * A request is [0, AES key, AES-CFB with CMAC of (length, message, padding)], its first 128
     * bytes RSA encrypted; the reply is AES-CFB of (length, message) under the request's key,
     * going on from the request's ciphertext.
     */
    private static final class Server {
        private static final int KEY_END = 33;
        private final EncryptMERSA privateKey;
        private final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);

        Server(final byte[] privateKeyBytes) {
            privateKey = EncryptMERSA.loadRsaKeyFromByteArray(privateKeyBytes);
        }

        byte[] open(final byte[] request) {
            final byte[] buffer = request.clone();
            privateKey.rsa(buffer, 0);
            encryptME.aesInit(Arrays.copyOfRange(buffer, 1, KEY_END), null);
            if (!encryptME.aesCFBWithCMAC(false, buffer, KEY_END, (buffer.length - KEY_END) / 16)) {
                return null;
            }
            final int length = ByteBuffer.wrap(buffer, KEY_END, 4).getInt();
            return Arrays.copyOfRange(buffer, KEY_END + 4, KEY_END + 4 + length);
        }

        byte[] seal(final byte[] reply) {
            final byte[] sealed = ByteBuffer.allocate(4 + reply.length).putInt(reply.length).put(reply).array();
            encryptME.aesCFB(true, sealed, 0, sealed.length);
            return sealed;
        }
    }
}
