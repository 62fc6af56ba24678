package com.belsavik.talrovo.sdk.platform.network;

import javax.annotation.Nonnull;

/**
 * Provides network type information.
 */
public interface PlatformNetworkTypeDetector {

    /**
     * Provides the network type.
     * @return the network type.
     */
    @Nonnull
    NetworkType getNetworkType();
}
