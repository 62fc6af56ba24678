/*
 * Holds an order record: its id, line items, the payment due, the available payment options, the
 * total price and transaction fee, origin and destination stations, a multi-leg journey id, and
 * previous and next transfer agency ids. No field is annotated, but equals sets the nullability
 * rules: the id, line items, payment due, payment options and total price are compared with direct
 * equals calls and must be non-null. The fee, both stations and the three trailing ids are
 * compared with Objects.equals and may be null. All fields are final and there are only getters.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

public class FinalisedOrder {
    private final String finalisedOrderId;
    private final List<LineItem> lineItems;
    private final Price paymentDue;
    private final PaymentOptions availablePaymentOptions;
    private final Price totalPrice;
    private final Price transactionFee;
    private final Station originStation;
    private final Station destinationStation;
    private final String multiLegJourneyId;
    private final String previousTransferAgencyId;
    private final String nextTransferAgencyId;

    public FinalisedOrder(
            final String finalisedOrderId,
            final List<LineItem> lineItems,
            final Price paymentDue,
            final PaymentOptions availablePaymentOptions,
            final Price totalPrice,
            final Price transactionFee,
            final Station originStation,
            final Station destinationStation,
            final String multiLegJourneyId,
            final String previousTransferAgencyId,
            final String nextTransferAgencyId) {
        this.finalisedOrderId = finalisedOrderId;
        // The line items are stored as returned by ImmutableLists.copyOf(lineItems), and
        // getLineItems, equals and hashCode use that stored list.
        this.lineItems = ImmutableLists.copyOf(lineItems);
        this.paymentDue = paymentDue;
        this.availablePaymentOptions = availablePaymentOptions;
        this.totalPrice = totalPrice;
        this.transactionFee = transactionFee;
        this.originStation = originStation;
        this.destinationStation = destinationStation;
        this.multiLegJourneyId = multiLegJourneyId;
        this.previousTransferAgencyId = previousTransferAgencyId;
        this.nextTransferAgencyId = nextTransferAgencyId;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final FinalisedOrder that = (FinalisedOrder) object;
        // Line items compare element by element in order, so the same items listed in a different
        // order make two orders unequal. Objects.equals on the trailing fields treats two nulls as
        // equal; for example, two orders that both have no transaction fee match on that field.
        return finalisedOrderId.equals(that.finalisedOrderId) &&
                lineItems.equals(that.lineItems) &&
                availablePaymentOptions.equals(that.availablePaymentOptions) &&
                paymentDue.equals(that.paymentDue) &&
                totalPrice.equals(that.totalPrice) &&
                Objects.equals(transactionFee, that.transactionFee) &&
                Objects.equals(originStation, that.originStation) &&
                Objects.equals(destinationStation, that.destinationStation) &&
                Objects.equals(multiLegJourneyId, that.multiLegJourneyId) &&
                Objects.equals(previousTransferAgencyId, that.previousTransferAgencyId) &&
                Objects.equals(nextTransferAgencyId, that.nextTransferAgencyId);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares. The argument order differs from the
        // order in equals, but both instances are hashed in the same order, so equal orders still
        // get equal hash codes.
        return Objects.hash(finalisedOrderId, lineItems, availablePaymentOptions, paymentDue,
                totalPrice, transactionFee, originStation, destinationStation, multiLegJourneyId,
                previousTransferAgencyId, nextTransferAgencyId);
    }

    public PaymentOptions getAvailablePaymentOptions() {
        return availablePaymentOptions;
    }

    public Station getDestinationStation() {
        return destinationStation;
    }

    public String getFinalisedOrderId() {
        return finalisedOrderId;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public String getMultiLegJourneyId() {
        return multiLegJourneyId;
    }

    public String getNextTransferAgencyId() {
        return nextTransferAgencyId;
    }

    public Station getOriginStation() {
        return originStation;
    }

    public Price getPaymentDue() {
        return paymentDue;
    }

    public String getPreviousTransferAgencyId() {
        return previousTransferAgencyId;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }

    public Price getTransactionFee() {
        return transactionFee;
    }

}
