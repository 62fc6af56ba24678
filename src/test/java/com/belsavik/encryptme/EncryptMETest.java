package com.belsavik.encryptme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.platform.crypto.SecureRandomDataGenerator;
import com.talrovo.android.platform.crypto.EncryptionKeyLoader;
import com.talrovo.android.platform.system.EntropyGatherer;
import com.talrovo.platform.crypto.EncryptionHelper;
import com.talrovo.platform.crypto.EncryptionManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

/**
 * Messages encrypted by the SDK and by the plugin's payment gateway helper, opened and answered
 * the way their servers do it with the private key.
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
        assertArrayEquals(REPLY, manager.aesDecrypt(server.seal(REPLY), encryptME));

        final byte[] tampered = request.clone();
        tampered[tampered.length - 12] ^= 1;
        assertNull(new Server(keyPair.getPrivate().getEncoded()).open(tampered));
    }

    @Test
    public void paymentGatewayRequestUsesTheBrandKeyAssetAndItsReplyDecrypts() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final EncryptionHelper helper = new EncryptionHelper(new EncryptionManagerFactory(
                new EncryptionKeyLoader("EXAMPLE.p.dat", application.getAssets()), new EntropyGatherer()));

        final String request = helper.encrypt(new String(REQUEST, StandardCharsets.UTF_8));
        final Server gateway = new Server(readResource("/com/talrovo/platform/crypto/EXAMPLE.p.pk8"));
        assertArrayEquals(REQUEST, gateway.open(Base64.decode(request, Base64.DEFAULT)));
        final String reply = Base64.encodeToString(gateway.seal(REPLY), Base64.NO_WRAP);
        assertEquals(new String(REPLY, StandardCharsets.UTF_8), helper.decrypt(reply));
    }

    private static byte[] readResource(final String name) throws Exception {
        try (InputStream inputStream = EncryptMETest.class.getResourceAsStream(name)) {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toByteArray();
        }
    }

    /**
     * A request is [0, AES key, AES-CFB with CMAC of (length, message, padding)], its first 128
     * bytes RSA encrypted; the reply is AES-CFB of (length, message) under the request's key.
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
