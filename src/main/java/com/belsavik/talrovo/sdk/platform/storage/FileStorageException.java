package com.belsavik.talrovo.sdk.platform.storage;

/**
 * A stored file or folder could not be written, read, moved or deleted.
 */
public class FileStorageException extends Exception {

    public FileStorageException(final String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure, such as an IOException, as the cause.
     */
    public FileStorageException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
