/*
 * Immutable description of one group in a refund and the element type of the refundGroups list in
 * RefundDetails: a group id, its list of RefundTicket entries, the price paid, the refundable
 * value, an external product reference and numeric product id, plus nullable adjustments,
 * sub-brand id, channel and partner. Six fields are required and four may be null. Equality and
 * hashing cover all ten, and both lists are compared element by element in order.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundAdjustment;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RefundGroup {
    @Nonnull
    private final String groupId;
    /**
     * Stored as the caller's reference, so later changes to the list show through getTickets and
     * change equals and hashCode.
     */
    @Nonnull
    private final List<RefundTicket> tickets;
    @Nonnull
    private final Price purchasePrice;
    @Nullable
    private final List<RefundAdjustment> adjustments;
    /**
     * Separate from purchasePrice; the two are kept and compared independently, and no link
     * between them is enforced here.
     */
    @Nonnull
    private final Price refundableValue;
    @Nullable
    private final String subBrandId;
    @Nonnull
    private final String externalProductReference;
    /**
     * Boxed Integer compared by value through equals, not by reference.
     */
    @Nonnull
    private final Integer productId;
    @Nullable
    private final String purchaseChannel;
    @Nullable
    private final String purchasePartner;

    /**
     * Ten positional arguments, with several String and Price parameters next to each other, so
     * swapped arguments of the same type compile without error.
     */
    public RefundGroup(@Nonnull final String groupId,
                       @Nonnull final List<RefundTicket> tickets,
                       @Nonnull final Price purchasePrice,
                       @Nullable final List<RefundAdjustment> adjustments,
                       @Nonnull final Price refundableValue,
                       @Nullable final String subBrandId,
                       @Nonnull final String externalProductReference,
                       @Nonnull final Integer productId,
                       @Nullable final String purchaseChannel,
                       @Nullable final String purchasePartner) {
        this.groupId = groupId;
        this.tickets = tickets;
        this.purchasePrice = purchasePrice;
        this.adjustments = adjustments;
        this.refundableValue = refundableValue;
        this.subBrandId = subBrandId;
        this.externalProductReference = externalProductReference;
        this.productId = productId;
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
        RefundGroup that = (RefundGroup) o;
        // Required fields use direct .equals and throw NullPointerException if null on this side;
        // the four optional fields use Objects.equals, which treats null as equal only to null.
        return groupId.equals(that.groupId) &&
            tickets.equals(that.tickets) &&
            purchasePrice.equals(that.purchasePrice) &&
            Objects.equals(adjustments, that.adjustments) &&
            refundableValue.equals(that.refundableValue) &&
            Objects.equals(subBrandId, that.subBrandId) &&
            externalProductReference.equals(that.externalProductReference) &&
            productId.equals(that.productId) &&
            Objects.equals(purchaseChannel, that.purchaseChannel) &&
            Objects.equals(purchasePartner, that.purchasePartner);
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, in declaration order.
        return Objects.hash(groupId, tickets, purchasePrice, adjustments, refundableValue, subBrandId, externalProductReference, productId, purchaseChannel, purchasePartner);
    }

    @Nullable
    public List<RefundAdjustment> getAdjustments() {
        return adjustments;
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    @Nonnull
    public String getGroupId() {
        return groupId;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nullable
    public String getPurchaseChannel() {
        return purchaseChannel;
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
    public Price getRefundableValue() {
        return refundableValue;
    }

    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nonnull
    public List<RefundTicket> getTickets() {
        return tickets;
    }
}
