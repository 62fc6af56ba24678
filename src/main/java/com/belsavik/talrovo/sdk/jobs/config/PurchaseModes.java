/*
 * Reports which purchase modes are available by exact string lookup in a list given to a
 * package-private constructor, so only classes in this package can create one. Each check is
 * independent, and an empty list makes all three return false.
 */
package com.belsavik.talrovo.sdk.jobs.config;

import java.util.List;

import javax.annotation.Nonnull;

public class PurchaseModes {

    @Nonnull
    private final List<String> availablePurchaseModes;

    PurchaseModes(@Nonnull List<String> availablePurchaseModes) {
        this.availablePurchaseModes = availablePurchaseModes;
    }

    public boolean isSDKPurchaseModeAvailable() {
        return availablePurchaseModes.contains("SDK");
    }

    public boolean isExternalMPGPurchaseModeAvailable() {
        return availablePurchaseModes.contains("EXTERNAL_MPG");
    }

    public boolean isExternalProvisioningPurchaseModeAvailable() {
        return availablePurchaseModes.contains("EXTERNAL_PROVISIONING");
    }
}
