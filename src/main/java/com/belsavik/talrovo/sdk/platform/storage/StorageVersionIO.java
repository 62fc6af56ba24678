package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Reads and writes the storage version: the number of the last storage migration that has run, kept
 * as decimal text in the version file of the SDK's folder. Without the file the version is 0.
 */
public class StorageVersionIO {

    private final String pathToTalrovoDirectory;
    private final FullyAtomicFile.Factory fileFactory;
    private final PrependBrandFunction prependBrandFunction;
    private final StringObfuscator stringObfuscator;

    public StorageVersionIO(
            @Nonnull final String pathToTalrovoDirectory,
            @Nonnull final FullyAtomicFile.Factory fileFactory,
            @Nonnull final PrependBrandFunction prependBrandFunction,
            @Nonnull final StringObfuscator stringObfuscator) {
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
        this.fileFactory = fileFactory;
        this.prependBrandFunction = prependBrandFunction;
        this.stringObfuscator = stringObfuscator;
    }

    public int getVersionNumber() throws FileStorageException, CryptoException {
        try {
            final byte[] contents = getVersionFile().readFully();
            // readFully gives null for a missing file, which reads as version 0. Otherwise the
            // text is trimmed first, so "3\n" parses as 3. Text that is not a number throws rather
            // than falling back to 0.
            return contents == null ? 0 : Integer.parseInt(new String(contents, StandardCharsets.UTF_8).trim());
        } catch (IOException | SecurityException | NumberFormatException e) {
            throw new FileStorageException("Failed reading the storage version", e);
        }
    }

    public void setVersionNumber(final int versionNumber) throws FileStorageException, CryptoException {
        try {
            // Stores the number as decimal text, so 4 is written as "4" and replaces the whole
            // file.
            getVersionFile().writeFully(Integer.toString(versionNumber).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | SecurityException e) {
            throw new FileStorageException("Failed writing the storage version", e);
        }
    }

    public boolean isVersionNumberEqualOrAbove(final int versionNumber) throws FileStorageException, CryptoException {
        // Example: a stored 3 passes for 2 and 3 but not for 4. With no file the version is 0.
        return getVersionNumber() >= versionNumber;
    }

    @Nonnull
    private FullyAtomicFile getVersionFile() throws CryptoException {
        // A CryptoException from building the name is passed on unwrapped, unlike the I/O failures
        // above.
        final String filename = stringObfuscator.obfuscate(prependBrandFunction.apply(Filenames.getVersionFilename()));
        return fileFactory.create(new File(pathToTalrovoDirectory, filename));
    }
}
