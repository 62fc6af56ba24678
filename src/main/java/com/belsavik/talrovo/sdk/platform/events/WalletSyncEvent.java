/*
 * An immutable event that carries a WalletStatus. Two events are equal when their statuses are
 * equal.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import java.util.Objects;

import javax.annotation.Nonnull;

public class WalletSyncEvent implements Event {

    @Nonnull
    private final WalletStatus walletStatus;

    /**
     * The status is not checked for null, and equals calls walletStatus.equals directly.
     */
    public WalletSyncEvent(@Nonnull WalletStatus walletStatus) {
        this.walletStatus = walletStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact runtime-class comparison keeps subclasses from being equal to this class.
        if (o == null || getClass() != o.getClass()) return false;
        WalletSyncEvent that = (WalletSyncEvent) o;
        return walletStatus.equals(that.walletStatus);
    }

    @Override
    public int hashCode() {
        // The hash is consistent with equals because both use only walletStatus: 31 plus the
        // status's hash code.
        return Objects.hash(walletStatus);
    }

    @Nonnull
    public WalletStatus getWalletStatus() {
        return walletStatus;
    }
}
