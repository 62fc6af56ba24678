package com.belsavik.talrovo.sdk.error.wallet;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors in the "wallet" domain: reading the wallet's tickets, its status or its id failed.
 */
public class WalletError extends Error {
    public static final String DOMAIN_WALLET = "wallet";

    /**
     * The domain is always "wallet". cause keeps the read failure in the chain.
     */
    public WalletError(@Nonnull Integer code,
                       @Nullable String message,
                       @Nullable Error cause) {
        super(DOMAIN_WALLET, code, message, cause);
    }
}
