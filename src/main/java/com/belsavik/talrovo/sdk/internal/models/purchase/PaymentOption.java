/*
 * Immutable description of one way to pay. It carries its type, the cards, sub-items and providers
 * offered under it, which form fields are required or editable, and per-country state
 * requirements. It also holds optional stored-value and split-payment details, plus network,
 * gateway and method data. The constructor stores every argument as given, and the getters hand
 * back those same references. Equality and hashing span all seventeen fields, so two options are
 * equal only when every list, map and flag matches.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValuePots;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PaymentOption {
    @Nonnull private final List<CardInternal> cards;
    @Nonnull private final Map<String, List<String>> countriesRequiringState;
    @Nonnull private final List<PaymentOptionSubitem> items;
    @Nonnull private final List<PaymentProvider> providers;
    @Nonnull private final List<String> requiredFields;
    @Nonnull private final List<String> editableFields;
    @Nonnull private final String type;
    @Nullable private final StoredValuePots storedValuePots;
    @Nullable private final String storedValueHealthStatus;
    @Nullable private final String ledgerPosition;
    /**
     * Boxed so that an absent value stays null and is distinct from a minimum of zero.
     */
    @Nullable private final Long minSplitAmount;
    /**
     * The two primitive flags are required constructor arguments and always hold a value; equals
     * compares them first with ==.
     */
    private final boolean ableToSave;
    private final boolean supports3ds;

    @Nonnull private final List<String> networks;
    @Nullable private final String gateway;
    @Nullable private final String gatewayMerchantId;

    @Nonnull private final List<String> methods;

    /**
     * The two boolean flags come first here, not in field order. No null checks are made, so the
     * non-null fields rely on callers honouring the annotations; equals calls equals directly on
     * most of them and would throw on a null.
     */
    public PaymentOption(boolean ableToSave,
                         boolean supports3ds,
                         @Nonnull List<CardInternal> cards,
                         @Nonnull Map<String, List<String>> countriesRequiringState,
                         @Nonnull List<PaymentOptionSubitem> items,
                         @Nonnull List<PaymentProvider> providers,
                         @Nonnull List<String> requiredFields,
                         @Nonnull List<String> editableFields,
                         @Nonnull String type,
                         @Nullable StoredValuePots storedValuePots,
                         @Nullable String storedValueHealthStatus,
                         @Nullable String ledgerPosition,
                         @Nullable Long minSplitAmount,
                         @Nonnull List<String> networks,
                         @Nullable String gateway,
                         @Nullable String gatewayMerchantId,
                         @Nonnull List<String> methods) {
        this.ableToSave = ableToSave;
        this.supports3ds = supports3ds;
        this.cards = cards;
        this.countriesRequiringState = countriesRequiringState;
        this.items = items;
        this.providers = providers;
        this.requiredFields = requiredFields;
        this.editableFields = editableFields;
        this.type = type;
        this.storedValuePots = storedValuePots;
        this.storedValueHealthStatus = storedValueHealthStatus;
        this.ledgerPosition = ledgerPosition;
        this.minSplitAmount = minSplitAmount;
        this.networks = networks;
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        this.methods = methods;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentOption that = (PaymentOption) o;
        // Lists compare by List.equals, so the same elements in a different order make two options
        // unequal. The map compares by entries regardless of order.
        return ableToSave == that.ableToSave &&
                supports3ds == that.supports3ds &&
                cards.equals(that.cards) &&
                countriesRequiringState.equals(that.countriesRequiringState) &&
                items.equals(that.items) &&
                providers.equals(that.providers) &&
                requiredFields.equals(that.requiredFields) &&
                Objects.equals(editableFields, that.editableFields) &&
                type.equals(that.type) &&
                Objects.equals(storedValuePots, that.storedValuePots) &&
                Objects.equals(minSplitAmount, that.minSplitAmount) &&
                Objects.equals(storedValueHealthStatus, that.storedValueHealthStatus) &&
                Objects.equals(ledgerPosition, that.ledgerPosition) &&
                networks.equals(that.networks) &&
                Objects.equals(gateway, that.gateway) &&
                Objects.equals(gatewayMerchantId, that.gatewayMerchantId) &&
                methods.equals(that.methods);
    }

    @Override
    public int hashCode() {
        // Covers the same seventeen fields as equals, listed in a different order, which still
        // gives equal options equal hashes.
        return Objects.hash(ableToSave,
                supports3ds,
                cards,
                countriesRequiringState,
                items,
                providers,
                requiredFields,
                editableFields,
                type,
                storedValuePots,
                minSplitAmount,
                storedValueHealthStatus,
                ledgerPosition,
                networks,
                gateway,
                gatewayMerchantId,
                methods);
    }

    @Nonnull public List<CardInternal> getCards() {
        return cards;
    }

    @Nonnull public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    @Nonnull public List<String> getEditableFields() {
        return editableFields;
    }

    @Nullable public String getGateway() {
        return gateway;
    }

    @Nullable public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    @Nonnull public List<PaymentOptionSubitem> getItems() {
        return items;
    }

    @Nullable public String getLedgerPosition() {
        return ledgerPosition;
    }

    @Nonnull public List<String> getMethods() {
        return methods;
    }

    @Nullable public Long getMinSplitAmount() {
        return minSplitAmount;
    }

    @Nonnull public List<String> getNetworks() {
        return networks;
    }

    @Nonnull public List<PaymentProvider> getProviders() {
        return providers;
    }

    @Nonnull public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Nullable public String getStoredValueHealthStatus() {
        return storedValueHealthStatus;
    }

    @Nullable public StoredValuePots getStoredValuePots() {
        return storedValuePots;
    }

    @Nonnull public String getType() {
        return type;
    }

    public boolean isAbleToSave() {
        return ableToSave;
    }

    /**
     * Reports only the flag given to this option's constructor; the flag of the same name on each
     * PaymentOptionSubitem is separate and is not consulted here.
     */
    public boolean supports3ds() {
        return supports3ds;
    }
}
