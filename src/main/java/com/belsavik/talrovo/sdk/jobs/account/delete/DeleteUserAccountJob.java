/*
 * Deletes the user's local data in a fixed sequence and reports the outcome as a JobResult<Void>:
 * the tickets, the barcode token, the authentication token, the autoloads cache and then the
 * account file. Each step's result is checked before the next step runs, so a failing step leaves
 * every later item in place. The account file is removed only after every other step has
 * succeeded.
 */
package com.belsavik.talrovo.sdk.jobs.account.delete;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.talrovo.sdk.jobs.account.UserAccountFile;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.storedvalue.GetAutoloadsResponseCache;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Removes the logged-in user's data from the device: the tickets, the barcode token, the
 * authentication token, the cached autoloads and, last, the saved account. The first failure
 * stops the deletion and is returned.
 */
public class DeleteUserAccountJob {

    @Nonnull
    private final PlatformEncryptedFileStorage fileStorage;
    @Nonnull
    private final DeleteAllTicketsJob deleteAllTicketsJob;
    @Nonnull
    private final BarcodeTokenStorage barcodeTokenStorage;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final GetAutoloadsResponseCache getAutoloadsResponseCache;

    public DeleteUserAccountJob(@Nonnull final PlatformEncryptedFileStorage fileStorage,
                                @Nonnull final DeleteAllTicketsJob deleteAllTicketsJob,
                                @Nonnull final BarcodeTokenStorage barcodeTokenStorage,
                                @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                                @Nonnull final GetAutoloadsResponseCache getAutoloadsResponseCache) {
        this.fileStorage = fileStorage;
        this.deleteAllTicketsJob = deleteAllTicketsJob;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getAutoloadsResponseCache = getAutoloadsResponseCache;
    }

    @Nonnull
    public JobResult<Void> deleteUserAccount() {
        // Tickets go first, so a ticket failure leaves every token and the saved account as they
        // were.
        final JobResult<Void> deleteTicketsResult = deleteAllTicketsJob.execute();
        if (deleteTicketsResult.hasFailed()) {
            return deleteTicketsResult;
        }

        final JobResult<Void> deleteBarcodeTokenResult = barcodeTokenStorage.deleteBarcodeToken();
        if (deleteBarcodeTokenResult.hasFailed()) {
            return deleteBarcodeTokenResult;
        }

        // The lock is held for the whole token delete, so the delete cannot interleave with any
        // other block synchronized on the same lock object. The early return releases the lock as
        // the block exits.
        synchronized (authenticationTokenRepository.getLock()) {
            final JobResult<Void> deleteTokenResult = authenticationTokenRepository.deleteToken();
            if (deleteTokenResult.hasFailed()) {
                return deleteTokenResult;
            }
        }

        // This call returns nothing to check, so it cannot stop the job. It runs whenever the
        // token delete has succeeded.
        getAutoloadsResponseCache.invalidateCache();

        // Unlike the steps above, storage answers with a Result, not a JobResult, so its failure
        // cannot be returned as it stands and is wrapped below.
        final Result<Void> deleteAccountResult =
                fileStorage.deleteFile(UserAccountFile.FOLDER, UserAccountFile.FILENAME);
        if (deleteAccountResult.hasFailed()) {
            // The storage failure is kept as the cause of a StorageError that carries the
            // delete-data code and description.
            return new JobResult<>(null, new StorageError(StorageError.CODE_DELETE_DATA_FAILED,
                    StorageError.DESCRIPTION_DELETE_DATA_FAILED, deleteAccountResult.getFailure()));
        }
        // Success carries no value: both the success and the failure are null.
        return new JobResult<>(null, null);
    }
}
