package com.belsavik.talrovo.sdk.platform.storage;

import javax.annotation.Nonnull;

/**
 * Holds the card details typed into secure fields, encrypted in memory only, for at most two cards.
 * Each value is tied to the purchase it was entered for and is read back only for that purchase.
 */
public interface PlatformEncryptedMemoryStorage {

    /**
     * Card 1 and card 2 are separate slots, each read back only through the matching card's
     * getter.
     */
    @Nonnull
    Result<Void> savePaymentCardNumberForCard1(@Nonnull String purchaseId, @Nonnull String paymentCardNumber);

    @Nonnull
    Result<Void> savePaymentCardNumberForCard2(@Nonnull String purchaseId, @Nonnull String paymentCardNumber);

    @Nonnull
    Result<Void> saveSecurityCodeForCard1(@Nonnull String purchaseId, @Nonnull String securityCode);

    @Nonnull
    Result<Void> saveSecurityCodeForCard2(@Nonnull String purchaseId, @Nonnull String securityCode);

    @Nonnull
    Result<String> getPaymentCardNumberForCard1(@Nonnull String purchaseId);

    @Nonnull
    Result<String> getPaymentCardNumberForCard2(@Nonnull String purchaseId);

    @Nonnull
    Result<String> getSecurityCodeForCard1(@Nonnull String purchaseId);

    @Nonnull
    Result<String> getSecurityCodeForCard2(@Nonnull String purchaseId);

    /**
     * Removal takes no purchase id, so it clears the slot whatever purchase the value was saved
     * for.
     */
    void removePaymentCardNumberForCard1();

    void removePaymentCardNumberForCard2();

    void removeSecurityCodeForCard1();

    void removeSecurityCodeForCard2();
}
