/*
 * Holds the result of finalising an order: its id, line items, three prices, payment options,
 * optional stations and several optional id strings, all set once in the constructor. Equality and
 * hashing cover all thirteen fields, so two instances match only when every field does. The five
 * fields marked non-null are compared with their own equals. The eight nullable fields go through
 * Objects.equals, where two nulls count as equal.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FinalisedOrderInternal {

    @Nonnull
    private final String finalisedOrderId;

    /**
     * The caller's list object is kept as is, without a copy, so later changes to it are seen by
     * getLineItems, equals and hashCode.
     */
    @Nonnull
    private final List<LineItem> lineItems;

    @Nonnull
    private final Price paymentDue;

    @Nonnull
    private final PaymentOptionsInternal paymentOptions;

    @Nonnull
    private final Price totalPrice;

    /**
     * Nullable, unlike paymentDue and totalPrice, and equals and hashCode accept a null here.
     */
    @Nullable
    private final Price transactionFee;

    /**
     * Origin and destination are independent: either may be null without the other.
     */
    @Nullable
    private final Station originStation;

    @Nullable
    private final Station destinationStation;

    @Nullable
    private final String storedValueLedgerPosition;

    @Nullable
    private final String multiLegJourneyId;

    @Nullable
    private final String previousTransferAgencyId;

    @Nullable
    private final String nextTransferAgencyId;

    @Nullable
    private final String abtTravelTokenId;

    /**
     * Three parameters are Price and the last five are String, so passing two of the same type in
     * swapped order compiles. Among the Station pair, origin comes before destination.
     */
    public FinalisedOrderInternal(
            @Nonnull final String finalisedOrderId,
            @Nonnull final List<LineItem> lineItems,
            @Nonnull final Price paymentDue,
            @Nonnull final PaymentOptionsInternal paymentOptions,
            @Nonnull final Price totalPrice,
            @Nullable final Price transactionFee,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            @Nullable final String storedValueLedgerPosition,
            @Nullable final String multiLegJourneyId,
            @Nullable final String previousTransferAgencyId,
            @Nullable final String nextTransferAgencyId,
            @Nullable final String abtTravelTokenId
    ) {
        this.finalisedOrderId = finalisedOrderId;
        this.lineItems = lineItems;
        this.paymentDue = paymentDue;
        this.paymentOptions = paymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.storedValueLedgerPosition = storedValueLedgerPosition;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
        this.abtTravelTokenId = abtTravelTokenId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FinalisedOrderInternal that = (FinalisedOrderInternal) o;
        // The non-null fields are checked first with direct equals calls, so a null stored in one
        // of them on this instance throws NullPointerException. The nullable fields follow through
        // Objects.equals.
        return finalisedOrderId.equals(that.finalisedOrderId)
                && lineItems.equals(that.lineItems)
                && paymentDue.equals(that.paymentDue)
                && paymentOptions.equals(that.paymentOptions)
                && totalPrice.equals(that.totalPrice)
                && Objects.equals(transactionFee, that.transactionFee)
                && Objects.equals(originStation, that.originStation)
                && Objects.equals(destinationStation, that.destinationStation)
                && Objects.equals(storedValueLedgerPosition, that.storedValueLedgerPosition)
                && Objects.equals(multiLegJourneyId, that.multiLegJourneyId)
                && Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId)
                && Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId)
                && Objects.equals(abtTravelTokenId, that.abtTravelTokenId);
    }

    @Override
    public int hashCode() {
        // Lists the same thirteen fields as equals. Objects.hash starts at 1 and multiplies by 31
        // before adding each element's hash, using 0 for a null, so field order changes the
        // result.
        return Objects.hash(
                finalisedOrderId,
                lineItems,
                paymentDue,
                paymentOptions,
                totalPrice,
                transactionFee,
                originStation,
                destinationStation,
                storedValueLedgerPosition,
                multiLegJourneyId,
                previousTransferAgencyId,
                nextTransferAgencyId,
                abtTravelTokenId
        );
    }

    @Nullable
    public String getAbtTravelTokenId() {
        return abtTravelTokenId;
    }

    @Nullable
    public Station getDestinationStation() {
        return destinationStation;
    }

    @Nonnull
    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    @Nonnull
    public List<LineItem> getLineItems() {
        return lineItems;
    }

    @Nullable
    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    @Nullable
    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    @Nullable
    public Station getOriginStation() {
        return originStation;
    }

    @Nonnull
    public Price getPaymentDue() {
        return paymentDue;
    }

    @Nonnull
    public PaymentOptionsInternal getPaymentOptions() {
        return paymentOptions;
    }

    @Nullable
    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    @Nullable
    public String getStoredValueLedgerPosition() {
        return storedValueLedgerPosition;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }

    @Nullable
    public Price getTransactionFee() {
        return transactionFee;
    }
}
