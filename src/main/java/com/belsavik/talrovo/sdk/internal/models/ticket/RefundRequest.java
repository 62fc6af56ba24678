/*
 * Immutable set of values sent for a refund of one group: group id, partner, amount, reason, an
 * svaId and the user's identity. The nested Factory builds one from a RefundPreview, taking the
 * group id, partner and amount from the preview and the rest from the caller. Equality is
 * null-safe over all six fields.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import java.util.Objects;

public class RefundRequest {

    private final String groupId;
    private final String partner;
    private final Price refundAmount;
    private final String refundReason;
    private final String svaId;
    private final UserIdentity userIdentity;

    /**
     * No null checks; any argument may be null, and equals still works through Objects.equals.
     */
    public RefundRequest(final String groupId,
                         final String partner,
                         final Price refundAmount,
                         final String refundReason,
                         final String svaId,
                         final UserIdentity userIdentity) {

        this.groupId = groupId;
        this.partner = partner;
        this.refundAmount = refundAmount;
        this.refundReason = refundReason;
        this.svaId = svaId;
        this.userIdentity = userIdentity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RefundRequest that = (RefundRequest) o;
        return Objects.equals(groupId, that.groupId) &&
            Objects.equals(partner, that.partner) &&
            Objects.equals(refundAmount, that.refundAmount) &&
            Objects.equals(refundReason, that.refundReason) &&
            Objects.equals(svaId, that.svaId) &&
            Objects.equals(userIdentity, that.userIdentity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId, partner, refundAmount, refundReason, svaId, userIdentity);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPartner() {
        return partner;
    }

    public Price getRefundAmount() {
        return refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getSvaId() {
        return svaId;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    /**
     * Holds no state, so one instance can serve any number of create calls.
     */
    public static class Factory {

        /**
         * Reads three values from the preview, so a null preview throws NullPointerException;
         * refundReason, svaId and userIdentity pass straight through.
         */
        public RefundRequest create(final RefundPreview preview,
                                    final String refundReason,
                                    final String svaId,
                                    final UserIdentity userIdentity) {
            // The request's partner field comes from the preview's purchase partner, not from a
            // separate argument, and the amount is the preview's refund amount as is, with no
            // adjustment applied here.
            return new RefundRequest(
                preview.getGroupId(),
                preview.getPurchasePartner(),
                preview.getRefundAmount(),
                refundReason,
                svaId,
                userIdentity);
        }
    }
}
