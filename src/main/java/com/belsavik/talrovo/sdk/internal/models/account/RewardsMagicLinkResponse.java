package com.belsavik.talrovo.sdk.internal.models.account;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * Broker response holding a one-time link that signs the logged-in user in to the rewards page.
 */
public class RewardsMagicLinkResponse extends BrokerResponse {

    /**
     * Final and set once at construction. The link takes part in equals, so two responses with
     * different links are unequal even when their headers match.
     */
    private final String magicLink;

    public RewardsMagicLinkResponse(final String magicLink) {
        this.magicLink = magicLink;
    }

    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(magicLink, ((RewardsMagicLinkResponse) o).magicLink);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), magicLink);
    }

    public String getMagicLink() {
        return magicLink;
    }
}
