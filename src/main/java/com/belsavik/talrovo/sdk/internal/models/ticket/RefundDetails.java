/*
 * Immutable description of a refund for one purchase: the purchase id, the price paid and the
 * refund amount, plus optional full-refund status, user, refund groups, adjustments, channel and
 * partner. Three values are required and the other six may be null. Instances hold what the
 * constructor receives and return it from the getters, and equality and hashing cover all nine
 * fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundDetails {

    @Nonnull
    private final String purchaseId;
    @Nonnull
    private final Price purchasePrice;
    @Nonnull
    private final Price refundAmount;
    /**
     * Boxed so it can be null as well as true or false; its getter is getFullRefunded, without the
     * is prefix.
     */
    @Nullable
    private final Boolean isFullRefunded;
    @Nullable
    private final String userId;
    /**
     * Both lists are stored as the references passed in, so changes the caller makes to them
     * afterwards show through the getters and alter equals and hashCode.
     */
    @Nullable
    private final List<RefundGroup> refundGroups;
    @Nullable
    private final List<RefundAdjustment> adjustments;
    @Nullable
    private final String purchaseChannel;
    @Nullable
    private final String purchasePartner;

    /**
     * No checks are made; a null in any of the first three arguments is stored and only surfaces
     * when equals dereferences it.
     */
    public RefundDetails(@Nonnull final String purchaseId,
                         @Nonnull final Price purchasePrice,
                         @Nonnull final Price refundAmount,
                         @Nullable final Boolean isFullRefunded,
                         @Nullable final String userId,
                         @Nullable final List<RefundGroup> refundGroups,
                         @Nullable final List<RefundAdjustment> adjustments,
                         @Nullable final String purchaseChannel,
                         @Nullable final String purchasePartner) {
        this.purchaseId = purchaseId;
        this.purchasePrice = purchasePrice;
        this.refundAmount = refundAmount;
        this.isFullRefunded = isFullRefunded;
        this.userId = userId;
        this.refundGroups = refundGroups;
        this.adjustments = adjustments;
        this.purchaseChannel = purchaseChannel;
        this.purchasePartner = purchasePartner;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundDetails that = (RefundDetails) o;
        // The three required fields are compared with direct .equals calls and the six optional
        // ones through Objects.equals, so two instances with a null refundGroups list are equal,
        // while a null list and an empty list are not.
        return purchaseId.equals(that.purchaseId) &&
            purchasePrice.equals(that.purchasePrice) &&
            refundAmount.equals(that.refundAmount) &&
            Objects.equals(isFullRefunded, that.isFullRefunded) &&
            Objects.equals(userId, that.userId) &&
            Objects.equals(refundGroups, that.refundGroups) &&
            Objects.equals(adjustments, that.adjustments) &&
            Objects.equals(purchaseChannel, that.purchaseChannel) &&
            Objects.equals(purchasePartner, that.purchasePartner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(purchaseId, purchasePrice, refundAmount, isFullRefunded, userId, refundGroups, adjustments, purchaseChannel, purchasePartner);
    }

    @Nullable
    public List<RefundAdjustment> getAdjustments() {
        return adjustments;
    }

    @Nullable
    public Boolean getFullRefunded() {
        return isFullRefunded;
    }

    @Nullable
    public String getPurchaseChannel() {
        return purchaseChannel;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nullable
    public String getPurchasePartner() {
        return purchasePartner;
    }

    @Nonnull
    public Price getPurchasePrice() {
        return purchasePrice;
    }

    @Nonnull
    public Price getRefundAmount() {
        return refundAmount;
    }

    @Nullable
    public List<RefundGroup> getRefundGroups() {
        return refundGroups;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }
}
