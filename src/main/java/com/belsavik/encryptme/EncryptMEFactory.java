package com.belsavik.encryptme;

import javax.annotation.Nonnull;

/**
 * Hands out {@link EncryptME} engines.
 */
public final class EncryptMEFactory {

    /**
     * Created with the class; it has no key until some caller runs aesInit on it.
     */
    private static final EncryptME SHARED = new EncryptME();

    private EncryptMEFactory() {
    }

    /**
     * @param shared True gives the one engine shared by every such caller; false, as the SDK asks,
     *               a new engine whose key no other caller can change.
     */
    @Nonnull
    public static EncryptME getEncryptME(final boolean shared) {
        return shared ? SHARED : new EncryptME();
    }
}
