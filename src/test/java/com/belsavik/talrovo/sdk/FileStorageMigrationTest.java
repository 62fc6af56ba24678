/*
 * Builds data in the oldest storage layout by hand, starts the SDK over it, and checks that the
 * data ends up in the talrovo folder under the no-backup files directory and can still be read in
 * plain form. The legacy file is written as IV followed by AES-CBC ciphertext, and the raw key is
 * saved beside the folder. The SDK is then built from the example configuration. Only build and
 * one getData call happen before the checks, so the migration must be complete by the time getData
 * returns.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.talrovo.sdk.crypto.StringObfuscator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Data stored by the oldest storage layout: folders and the master key directly in the app's
 * files directory, files encrypted with AES-CBC.
 */
@RunWith(RobolectricTestRunner.class)
public class FileStorageMigrationTest {

    @Test
    public void oldStorageIsMigratedWhenTheSdkStartsAndStaysReadable() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        final byte[] notes = "kept by the old SDK".getBytes(StandardCharsets.UTF_8);
        // A 32-byte key selects AES-256, and CBC needs a 16-byte IV, which is one AES block. Both
        // are random on each run.
        final byte[] legacyKey = new byte[32];
        final byte[] initVector = new byte[16];
        new SecureRandom().nextBytes(legacyKey);
        new SecureRandom().nextBytes(initVector);
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(legacyKey, "AES"), new IvParameterSpec(initVector));
        // The legacy file holds the 16 IV bytes and then the ciphertext. The 19-byte notes text
        // pads under PKCS5 to 32 bytes of ciphertext, so the file is 48 bytes in all.
        final ByteArrayOutputStream legacyFile = new ByteArrayOutputStream();
        legacyFile.write(initVector);
        legacyFile.write(cipher.doFinal(notes));

        // Folder and file names go through the helper at the end of the class with the
        // EXAMPLE-UAT- prefix. The master key file sits directly in the files directory, not
        // inside the folder.
        final File oldGuestFolder = new File(application.getFilesDir(), obfuscate("guest_storage"));
        oldGuestFolder.mkdirs();
        Files.write(new File(oldGuestFolder, obfuscate("notes")).toPath(), legacyFile.toByteArray());
        Files.write(new File(application.getFilesDir(), obfuscate("master_key")).toPath(), legacyKey);

        // The SDK is built from the example configuration asset, and this is the only SDK setup
        // step before the data is read back.
        final StorageUseCases storage = new AndroidTalroVoSdkBuilder(false)
                .application(application)
                .configuration(application.getAssets()
                        .open("public/assets/configuration/uat.EXAMPLE.config.justrideconfig"))
                .build()
                .getStorageUseCases();

        // Reading by the plain key "notes" shows that the SDK maps it to the stored file name and
        // decrypts with the old key. The two folder checks then show that the data was moved
        // rather than copied.
        assertArrayEquals(notes, storage.getData("notes").getResponse());
        assertFalse(oldGuestFolder.exists());
        assertTrue(new File(new File(application.getNoBackupFilesDir(), "talrovo"), obfuscate("guest_storage")).isDirectory());
    }

    private static String obfuscate(final String name) throws Exception {
        return new StringObfuscator().obfuscate("EXAMPLE-UAT-" + name);
    }
}
