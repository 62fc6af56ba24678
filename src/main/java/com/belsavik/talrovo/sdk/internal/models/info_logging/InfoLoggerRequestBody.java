package com.belsavik.talrovo.sdk.internal.models.info_logging;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The body of one logging upload: the InfoForLogging entries sent under "info". The list is
 * copied, and may be null when read from JSON that lacks the key.
 */
public class InfoLoggerRequestBody {

    @Nullable
    private final List<InfoForLogging> info;

    public InfoLoggerRequestBody(@Nullable final List<InfoForLogging> info) {
        this.info = ImmutableLists.nullableCopyOf(info);
    }

    /**
     * Null when no list was given, so check before iterating. Otherwise it is the copy made at
     * construction.
     */
    @Nullable
    public List<InfoForLogging> getInfoList() {
        return info;
    }
}
