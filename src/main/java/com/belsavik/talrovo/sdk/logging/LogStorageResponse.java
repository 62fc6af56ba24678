/*
 * Holds a file path and a list of log lines as final fields, with value equality over both.
 */
package com.belsavik.talrovo.sdk.logging;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class LogStorageResponse {
    @Nonnull
    private final String absoluteFilePath;

    @Nonnull
    private final List<String> logs;

    public LogStorageResponse(
            @Nonnull final String absoluteFilePath,
            @Nonnull final List<String> logs
    ) {
        this.absoluteFilePath = absoluteFilePath;
        // The list is stored as passed, so if the caller later changes that list, equality and the
        // hash code change with it.
        this.logs = logs;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LogStorageResponse that = (LogStorageResponse) o;
        // Two responses are equal only when their paths are equal and their lists hold equal lines
        // in the same order.
        return logs.equals(that.logs) &&
                absoluteFilePath.equals(that.absoluteFilePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(absoluteFilePath, logs);
    }

    @Nonnull
    public String getAbsoluteFilePath() {
        return absoluteFilePath;
    }

    @Nonnull
    public List<String> getLogs() {
        return logs;
    }
}
