/*
 * Answers feature checks from a list of entitlement strings given at construction plus two boolean
 * flags. Most checks pass when the list holds either "all" or the feature's own string.
 * hasAccountBasedTicketing and hasGeolocation follow different rules.
 */
package com.belsavik.talrovo.sdk.jobs.config;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Checks the active API entitlements.
 */
public class ApiEntitlements {

    /**
     * Strings are matched with exact, case-sensitive List.contains, and each check scans the list.
     * The list is stored as given, not copied, so later changes to it by the caller change the
     * answers.
     */
    @Nonnull
    private final List<String> apiEntitlements;
    /**
     * Lets account based ticketing be turned on without its entitlement string.
     */
    private final boolean accountBasedTicketingEnabled;
    private final boolean geolocationEnabled;

    public ApiEntitlements(
            @Nonnull List<String> apiEntitlements,
            boolean accountBasedTicketingEnabled,
            boolean geolocationEnabled) {
        this.apiEntitlements = apiEntitlements;
        this.accountBasedTicketingEnabled = accountBasedTicketingEnabled;
        this.geolocationEnabled = geolocationEnabled;
    }

    public boolean hasTicketActivation() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("ticket-activation");
    }

    public boolean hasTicketDetails() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("ticket-details");
    }

    public boolean hasTicketValidation() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("ticket-validation");
    }

    public boolean hasDataMigration() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("data-migration");
    }

    public boolean hasDeviceReset() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("device-reset");
    }

    public boolean hasEffectivePurchaseDate() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("effective-purchase-date");
    }

    public boolean hasRetailAccess() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("retail-access");
    }

    public boolean hasExternalAuthentication() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("external-authentication");
    }

    public boolean hasUniversalTicket() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("universal-ticket");
    }

    public boolean hasStoredValueAccount() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("stored-value");
    }

    /**
     * Unlike the other checks, "all" does not grant this one; only the exact
     * "account-based-ticketing" string or the flag does. Example: ["all"] with the flag false
     * returns false.
     */
    public boolean hasAccountBasedTicketing() {
        return apiEntitlements.contains("account-based-ticketing") || accountBasedTicketingEnabled;
    }

    public boolean isSoleSalesChannel() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("sole-sales-channel");
    }

    public boolean hasVelociaAccess() {
        return apiEntitlements.contains("all") || apiEntitlements.contains("velocia-access");
    }

    /**
     * Depends only on the constructor flag; the entitlement list is not consulted, so even "all"
     * does not enable it.
     */
    public boolean hasGeolocation() {
        return geolocationEnabled;
    }
}
