package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.logging.LogStorageResponse;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A rotating store of log lines: lines are saved, and the oldest file is taken out to be uploaded,
 * then deleted, put back, or copied into another store.
 */
public interface PlatformLogStorage {

    @Nonnull
    Result<Void> saveLogs(@Nonnull List<String> logs);

    /**
     * Moves the oldest log file to an archive and returns its path and lines; a null success when
     * there are no logs.
     */
    @Nonnull
    Result<LogStorageResponse> takeOldestLogs();

    /**
     * Takes the path that takeOldestLogs returned, once its lines are no longer needed.
     */
    @Nonnull
    Result<Void> deleteLogs(@Nonnull String absolutePathToFile);

    /**
     * Puts an archived file back so that a later takeOldestLogs can return it again.
     */
    @Nonnull
    Result<Void> reinstateLogFile(@Nonnull String absolutePathToArchivedLogFile);

    @Nonnull
    Result<Void> copyLogFile(@Nonnull String absolutePathToArchivedLogFile);
}
