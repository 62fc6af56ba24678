/*
 * Produces UUID strings: a random one, and a name-based type 5 one wrapped in a Result.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

public interface PlatformUUIDGenerator {

    @Nonnull
    String randomUUID();

    @Nonnull
    Result<String> createType5UUID(@Nonnull String namespace, @Nonnull String name);
}
