/*
 * Holds a gateway name, a gateway merchant id and two string lists as one value, comparing and
 * hashing all four fields.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class GooglePayPaymentOptionInternal {

    @Nonnull
    private final List<String> networks;

    @Nonnull
    private final String gateway;

    @Nonnull
    private final String gatewayMerchantId;

    @Nonnull
    private final List<String> methods;

    /**
     * The parameter order (gateway, gatewayMerchantId, networks, methods) differs from the field
     * order. Each pair shares a type, so swapped arguments compile unnoticed.
     */
    public GooglePayPaymentOptionInternal(
            @Nonnull final String gateway,
            @Nonnull final String gatewayMerchantId,
            @Nonnull final List<String> networks,
            @Nonnull final List<String> methods
    ) {
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        // Both lists are stored as the caller's objects, not copies, so later changes to them
        // alter the equality and hash of this instance.
        this.networks = networks;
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
        final GooglePayPaymentOptionInternal that = (GooglePayPaymentOptionInternal) o;
        // List equality is element by element in order, so the same networks listed in a different
        // order make two options unequal.
        return networks.equals(that.networks)
                && gateway.equals(that.gateway)
                && gatewayMerchantId.equals(that.gatewayMerchantId)
                && methods.equals(that.methods);
    }

    @Override
    public int hashCode() {
        return Objects.hash(networks, gateway, gatewayMerchantId, methods);
    }

    @Nonnull
    public String getGateway() {
        return gateway;
    }

    @Nonnull
    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    @Nonnull
    public List<String> getMethods() {
        return methods;
    }

    @Nonnull
    public List<String> getNetworks() {
        return networks;
    }
}
