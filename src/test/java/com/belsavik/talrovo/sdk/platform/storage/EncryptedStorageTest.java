/*
 * Builds the SDK's encrypted storages from a fresh ServiceLocator for each simulated app start and
 * checks them against the files they leave in the app's directories. newLocator registers the
 * brand prefix, the error logger and the directory path, populates the four crypto and storage
 * modules in list order, and then starts the file migration, so every storage built from it comes
 * after the migration has begun. The name helper at the end recomputes the on-disk names from the
 * same EXAMPLE-UAT prefix the brand function is given. That lets the tests open, alter or plant
 * files directly. The memory storage test covers card numbers tied to a purchase ID.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.AndroidCryptoModule;
import com.belsavik.talrovo.sdk.crypto.AndroidKeyStoreModule;
import com.belsavik.talrovo.sdk.crypto.AndroidObfuscationModule;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.KeyStorageAES;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted storages, built by the platform modules in the order the SDK adds them.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedStorageTest {

    /**
     * 33 bytes of UTF-8 JSON; Adult is the marker the first test looks for in the raw file.
     */
    private static final byte[] TICKET = "{\"ticketId\":\"T-1\",\"fare\":\"Adult\"}".getBytes(StandardCharsets.UTF_8);

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The SDK folder under the no-backup files directory; its path reaches the modules under the
     * PATH_TO_TALROVO_DIRECTORY tag.
     */
    private final File talrovoDirectory = new File(application.getNoBackupFilesDir(), "talrovo");

    @Test
    public void filesAreStoredEncryptedReadAfterRestartAndDeleted() throws Exception {
        assertFalse(newFileStorage(newLocator()).saveFileContents("tickets", "T-1", TICKET).hasFailed());
        final File file = new File(obfuscated(talrovoDirectory, "tickets"), obfuscate("T-1"));
        // ISO-8859-1 maps each byte to one char, so plaintext bytes of Adult anywhere in the file
        // would show up as that substring.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("Adult"));

        // A new locator reads the master key back from its file, as after an app restart.
        final PlatformEncryptedFileStorage restarted = newFileStorage(newLocator());
        assertArrayEquals(TICKET, restarted.getFileContents("tickets", "T-1").getSuccess());

        assertFalse(restarted.deleteFile("tickets", "T-1").hasFailed());
        // After the delete, a read is expected to succeed with a null value rather than fail.
        final Result<byte[]> deleted = restarted.getFileContents("tickets", "T-1");
        assertFalse(deleted.hasFailed());
        assertNull(deleted.getSuccess());
    }

    @Test
    public void aChangedFileFailsToRead() throws Exception {
        final PlatformEncryptedFileStorage storage = newFileStorage(newLocator());
        storage.saveFileContents("tickets", "T-1", TICKET);
        final File file = new File(obfuscated(talrovoDirectory, "tickets"), obfuscate("T-1"));
        final byte[] contents = Files.readAllBytes(file.toPath());
        // Flips the lowest bit of the byte at index length / 2, away from both ends; the read must
        // then fail with CODE_READ_FAILED instead of returning altered bytes.
        contents[contents.length / 2] ^= 1;
        Files.write(file.toPath(), contents);

        final Result<byte[]> result = storage.getFileContents("tickets", "T-1");
        assertTrue(result.hasFailed());
        assertEquals(StorageError.CODE_READ_FAILED, result.getFailure().getCode());
    }

    @Test
    public void anInterruptedGcmMigrationIsCompletedWithTheKeyItMade() throws Exception {
        // Storage version 2: the SDK's folder is still in the files directory, its files AES-CBC
        // encrypted; an earlier run already made the GCM key and re-encrypted T-2.
        talrovoDirectory.mkdirs();
        // The version marker goes in the new directory, while the keys and tickets stay under the
        // old files directory.
        Files.write(new File(talrovoDirectory, obfuscate("storage_version")).toPath(), "2".getBytes(StandardCharsets.UTF_8));
        final File oldDirectory = new File(application.getFilesDir(), "talrovo");
        final File keys = obfuscated(oldDirectory, "keys");
        final File tickets = obfuscated(oldDirectory, "tickets");
        keys.mkdirs();
        tickets.mkdirs();
        // Two random 32-byte AES keys: the old CBC master key and the GCM key the earlier run is
        // taken to have made.
        final SecretKeySpec legacyKey = new SecretKeySpec(new SecureRandom().generateSeed(32), "AES");
        final SecretKeySpec gcmKey = new SecretKeySpec(new SecureRandom().generateSeed(32), "AES");
        Files.write(new File(keys, obfuscate("master_key")).toPath(), legacyKey.getEncoded());
        Files.write(new File(keys, obfuscate("master_key_gcm")).toPath(), gcmKey.getEncoded());
        // Each planted file is the vector followed by the ciphertext. T-1 is 16 zero bytes plus 48
        // bytes of CBC output, because 33 bytes pad up to three 16-byte blocks, 64 in all.
        final byte[] cbcVector = new byte[16];
        final Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cbc.init(Cipher.ENCRYPT_MODE, legacyKey, new IvParameterSpec(cbcVector));
        Files.write(new File(tickets, obfuscate("T-1")).toPath(), concat(cbcVector, cbc.doFinal(TICKET)));
        // T-2 is a 12-byte vector plus 33 bytes of GCM ciphertext and a 128-bit (16-byte) tag, 61
        // in all, under the GCM key rather than the legacy one.
        final byte[] gcmVector = new byte[12];
        final Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, gcmKey, new GCMParameterSpec(128, gcmVector));
        Files.write(new File(tickets, obfuscate("T-2")).toPath(), concat(gcmVector, gcm.doFinal(TICKET)));

        // Building the locator starts the migration; both tickets must then read back as TICKET,
        // whichever scheme each was left in.
        final PlatformEncryptedFileStorage storage = newFileStorage(newLocator());
        assertArrayEquals(TICKET, storage.getFileContents("tickets", "T-1").getSuccess());
        assertArrayEquals(TICKET, storage.getFileContents("tickets", "T-2").getSuccess());
        // The legacy master key must not appear in the new keys folder.
        assertFalse(new File(obfuscated(talrovoDirectory, "keys"), obfuscate("master_key")).exists());
        // File.list returns null when there is no directory, so this expects the old directory to
        // remain but be empty.
        assertEquals(0, oldDirectory.list().length);
    }

    @Test
    public void cardDetailsAreGivenOnlyForTheirPurchaseAndUntilRemoved() {
        final ServiceLocator locator = newLocator();
        // Here the encryptor factory comes before the decryptor factory, the reverse of the file
        // storage constructor below.
        final PlatformEncryptedMemoryStorage storage = new AndroidEncryptedMemoryStorage(
                locator.get(KeyStorageAES.class),
                locator.get(AESBytesEncryptor.Factory.class),
                locator.get(AESBytesDecryptor.Factory.class),
                new ExceptionToErrorConverter(),
                locator.get(InitVectorGenerator.class));
        // The card number is stored tied to purchase-1; a read for purchase-2 must fail with
        // CODE_NO_ITEM_FOR_KEY instead of returning it.
        storage.savePaymentCardNumberForCard1("purchase-1", "4111111111111111");

        assertEquals("4111111111111111", storage.getPaymentCardNumberForCard1("purchase-1").getSuccess());
        assertEquals(StorageError.CODE_NO_ITEM_FOR_KEY,
                storage.getPaymentCardNumberForCard1("purchase-2").getFailure().getCode());
        // After removal, even the matching purchase ID fails.
        storage.removePaymentCardNumberForCard1();
        assertTrue(storage.getPaymentCardNumberForCard1("purchase-1").hasFailed());
    }

    private ServiceLocator newLocator() {
        // A new locator on each call, so two calls act like two app starts that share the files on
        // disk.
        final ServiceLocator locator = new ServiceLocator() {
        };
        locator.addService(new PrependBrandFunction("EXAMPLE", "UAT"));
        locator.addService(new ErrorLogger("localhost", "EXAMPLE", null, null, false));
        // Registered under String.class with the PATH_TO_TALROVO_DIRECTORY tag so that a module
        // can look the path up by that tag.
        locator.addService(talrovoDirectory.getPath(), String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY);
        // Populated in this order, so each module finds what the modules before it registered.
        for (Module module : Arrays.asList(
                new AndroidObfuscationModule(),
                new AndroidKeyStoreModule(),
                new AndroidStorageModule(application),
                new AndroidCryptoModule())) {
            module.populateDependencies(locator);
        }
        // Migration is started before the locator is returned, so every storage built from it runs
        // after migration has begun.
        locator.get(FileStorageMigrationExecutor.class).startAsyncMigration();
        return locator;
    }

    private static PlatformEncryptedFileStorage newFileStorage(final ServiceLocator locator) {
        // Built directly from locator services, with the decryptor factory passed before the
        // encryptor factory.
        return new AndroidEncryptedFileStorage(
                locator.get(BrandedFileStorage.class),
                locator.get(AESBytesDecryptor.Factory.class),
                locator.get(AESBytesEncryptor.Factory.class),
                locator.get(SecretKeyProvider.class),
                new ExceptionToErrorConverter(),
                locator.get(InitVectorGenerator.class));
    }

    private static byte[] concat(final byte[] first, final byte[] second) {
        // copyOf sizes the array and keeps first at the front, and arraycopy then places second at
        // offset first.length; 16 + 48 bytes give 64, with the ciphertext from offset 16.
        final byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    private static File obfuscated(final File parent, final String name) throws Exception {
        return new File(parent, obfuscate(name));
    }

    private static String obfuscate(final String name) throws Exception {
        return new StringObfuscator().obfuscate("EXAMPLE-UAT-" + name);
    }
}
