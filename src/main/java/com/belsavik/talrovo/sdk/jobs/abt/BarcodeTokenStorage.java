/*
 * Reads, saves and deletes the account's barcode token as JSON in a single encrypted file,
 * converting between bytes, text and BarcodeTokenInternal with the JSON converter. The three
 * public methods are synchronized on the instance, so each save, read or delete finishes before
 * the next starts. Save and delete send a BarcodeTokenUpdatedEvent only after the file operation
 * succeeds, carrying the public token or null. Failures come back as AccountBasedTicketingError
 * results whose code tells whether reading, saving or deleting failed.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.Folder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

/**
 * Keeps the logged-in account's barcode token, as the server issued it, in one encrypted file of
 * the account folder. Every save and delete is announced with a {@link BarcodeTokenUpdatedEvent},
 * so that a barcode on screen is redrawn from the new token.
 */
public class BarcodeTokenStorage {

    /**
     * Uses the folder name from Folder.getAccountFolderName; with one fixed file name, only one
     * token is kept at a time.
     */
    static final String FOLDER = Folder.getAccountFolderName();
    static final String FILENAME = "barcode_token.json";

    @Nonnull private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull private final JsonConverter jsonConverter;
    @Nonnull private final BarcodeTokenFactory barcodeTokenFactory;
    @Nonnull private final PlatformEventsNotifier platformEventsNotifier;

    public BarcodeTokenStorage(
            @Nonnull final PlatformEncryptedFileStorage fileStorage,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final BarcodeTokenFactory barcodeTokenFactory,
            @Nonnull final PlatformEventsNotifier platformEventsNotifier) {
        this.fileStorage = fileStorage;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    /**
     * @return the stored token, or a null success when none is stored
     */
    @Nonnull
    public synchronized JobResult<BarcodeTokenInternal> getBarcodeToken() {
        // A missing file arrives as a null success and is passed on as a null success, not as an
        // error.
        final Result<byte[]> result = fileStorage.getFileContents(FOLDER, FILENAME);
        if (result.hasFailed()) {
            return notifyError(AccountBasedTicketingError.CODE_UNABLE_TO_READ, result.getFailure());
        }
        if (result.getSuccess() == null) {
            return new JobResult<>(null, null);
        }
        try {
            // Decoded as UTF-8, the same charset that save uses, then parsed; contents that do not
            // parse fail with CODE_UNABLE_TO_READ.
            return new JobResult<>(jsonConverter.convert(
                    new String(result.getSuccess(), StandardCharsets.UTF_8), BarcodeTokenInternal.class), null);
        } catch (JSONException e) {
            return notifyError(AccountBasedTicketingError.CODE_UNABLE_TO_READ, new JsonError(e.getMessage()));
        }
    }

    /**
     * Stores the token given as the server's JSON, replacing any stored one.
     *
     * @return the token as stored
     */
    @Nonnull
    public synchronized JobResult<BarcodeTokenInternal> saveBarcodeToken(@Nonnull final String barcodeTokenJson) {
        final BarcodeTokenInternal barcodeToken;
        final String json;
        try {
            // Parsing and converting back checks the server's JSON before anything is written, and
            // the file then holds the converter's own form of the token, not the raw input.
            barcodeToken = jsonConverter.convert(barcodeTokenJson, BarcodeTokenInternal.class);
            json = jsonConverter.convert(barcodeToken);
        } catch (JSONException e) {
            return notifyError(AccountBasedTicketingError.CODE_UNABLE_TO_SAVE, new JsonError(e.getMessage()));
        }
        final Result<Void> result = fileStorage.saveFileContents(FOLDER, FILENAME, json.getBytes(StandardCharsets.UTF_8));
        if (result.hasFailed()) {
            return notifyError(AccountBasedTicketingError.CODE_UNABLE_TO_SAVE, result.getFailure());
        }
        // Sent only after the write succeeded; the factory cuts the token down to its public
        // fields for listeners.
        platformEventsNotifier.notify(new BarcodeTokenUpdatedEvent(barcodeTokenFactory.create(barcodeToken)));
        return new JobResult<>(barcodeToken, null);
    }

    /**
     * Deleting when no token is stored succeeds.
     */
    @Nonnull
    public synchronized JobResult<Void> deleteBarcodeToken() {
        final Result<Void> result = fileStorage.deleteFile(FOLDER, FILENAME);
        if (result.hasFailed()) {
            return notifyError(AccountBasedTicketingError.CODE_UNABLE_TO_DELETE, result.getFailure());
        }
        // The event carries null, the same value the factory gives when there is no token.
        platformEventsNotifier.notify(new BarcodeTokenUpdatedEvent(null));
        return new JobResult<>(null, null);
    }

    @Nonnull
    private static <T> JobResult<T> notifyError(
            @Nonnull final Integer code,
            @Nonnull final com.belsavik.talrovo.sdk.error.Error cause) {
        // All failures share one message and differ by code and by the wrapped cause.
        return new JobResult<>(null, new AccountBasedTicketingError(code, "Unexpected error.", cause));
    }
}
