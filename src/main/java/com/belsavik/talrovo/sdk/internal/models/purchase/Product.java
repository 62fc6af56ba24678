/*
 * Describes one purchasable product as carried in a product lookup response. It holds identifiers,
 * fare and rider data, price and fee, display text, a quantity limit, and lists of station ids,
 * identity requirements, features, symbols and transport modes. Every field is set once in the
 * constructor, and equals and hashCode span all twenty fields, so two products are equal only when
 * each field matches. Only externalProductReference is marked non-null, and only it is compared
 * without a null guard.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class Product {
    /**
     * Boxed, so it can be null. isAccountRequired returns it as is, and unboxing a null into a
     * boolean throws NullPointerException.
     */
    final private Boolean accountRequired;
    final private List<Integer> availableViaStationIds;
    /**
     * equals calls this field's own equals directly, so a null here makes equals throw
     * NullPointerException whenever this instance is the receiver.
     */
    @Nonnull
    final private String externalProductReference;
    final private String fareType;
    final private TextBlock helpText;
    /**
     * id, maxQuantity, riderType, tariffVersion and transactionFee are boxed Integers, so any may
     * be null. Compare them with equals rather than ==, since == on Integer compares references
     * outside the small cached range.
     */
    final private Integer id;
    final private String journeyId;
    final private Integer maxQuantity;
    final private String name;
    final private Price price;
    final private TextBlock purchaseDisclaimer;
    final private List<RequiredIdentityInformation> requiredIdentityInformation;
    final private Integer riderType;
    final private String subBrandId;
    final private Integer tariffVersion;
    final private Integer transactionFee;
    final private List<String> requiresFeature;
    final private String productStrapline;
    final private List<String> ticketSymbols;
    final private List<Integer> transportModes;

    /**
     * Parameter order follows field declaration order, with externalProductReference third.
     * availableViaStationIds and requiredIdentityInformation go through
     * ImmutableLists.nullableCopyOf, while requiresFeature, ticketSymbols and transportModes are
     * stored as the references given.
     */
    public Product(
        Boolean accountRequired,
        List<Integer> availableViaStationIds,
        @Nonnull String externalProductReference,
        String fareType,
        TextBlock helpText,
        Integer id,
        String journeyId,
        Integer maxQuantity,
        String name,
        Price price,
        TextBlock purchaseDisclaimer,
        List<RequiredIdentityInformation> requiredIdentityInformation,
        Integer riderType,
        String subBrandId,
        Integer tariffVersion,
        Integer transactionFee,
        List<String> requiresFeature,
        String productStrapline,
        List<String> ticketSymbols,
        List<Integer> transportModes
    ) {
        this.accountRequired = accountRequired;
        this.availableViaStationIds = ImmutableLists.nullableCopyOf(availableViaStationIds);
        this.fareType = fareType;
        this.helpText = helpText;
        this.id = id;
        this.journeyId = journeyId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        this.requiredIdentityInformation = ImmutableLists.nullableCopyOf(requiredIdentityInformation);
        this.riderType = riderType;
        this.subBrandId = subBrandId;
        this.tariffVersion = tariffVersion;
        this.transactionFee = transactionFee;
        // Assigned after the others, out of parameter order; each assignment is independent, so
        // the placement has no effect.
        this.externalProductReference = externalProductReference;
        this.requiresFeature = requiresFeature;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ticketSymbols;
        this.transportModes = transportModes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Product that = (Product) o;
        // Boxed and list fields go through Objects.equals, so null equals null. Lists compare
        // element by element in order, so the same station ids in a different order make two
        // products unequal.
        return Objects.equals(accountRequired, that.accountRequired)
                && Objects.equals(availableViaStationIds, that.availableViaStationIds)
                && externalProductReference.equals(that.externalProductReference)
                && Objects.equals(fareType, that.fareType)
                && Objects.equals(helpText, that.helpText)
                && Objects.equals(id, that.id)
                && Objects.equals(journeyId, that.journeyId)
                && Objects.equals(maxQuantity, that.maxQuantity)
                && Objects.equals(name, that.name)
                && Objects.equals(price, that.price)
                && Objects.equals(purchaseDisclaimer, that.purchaseDisclaimer)
                && Objects.equals(requiredIdentityInformation, that.requiredIdentityInformation)
                && Objects.equals(riderType, that.riderType)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(tariffVersion, that.tariffVersion)
                && Objects.equals(transactionFee, that.transactionFee)
                && Objects.equals(requiresFeature, that.requiresFeature)
                && Objects.equals(productStrapline, that.productStrapline)
                && Objects.equals(ticketSymbols, that.ticketSymbols)
                && Objects.equals(transportModes, that.transportModes);
    }

    @Override
    public int hashCode() {
        // Covers the same twenty fields as equals, keeping equal products at equal hashes; a field
        // added to one must be added to the other.
        return Objects.hash(
            accountRequired,
            availableViaStationIds,
            externalProductReference,
            fareType,
            helpText,
            id,
            journeyId,
            maxQuantity,
            name,
            price,
            purchaseDisclaimer,
            requiredIdentityInformation,
            riderType,
            subBrandId,
            tariffVersion,
            transactionFee,
            requiresFeature,
            productStrapline,
            ticketSymbols,
            transportModes
        );
    }

    public List<Integer> getAvailableViaStationIds() {
        return availableViaStationIds;
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    public String getFareType() {
        return fareType;
    }

    public TextBlock getHelpText() {
        return helpText;
    }

    public Integer getId() {
        return id;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public String getName() {
        return name;
    }

    public Price getPrice() {
        return price;
    }

    public String getProductStrapline() {
        return productStrapline;
    }

    public TextBlock getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    public List<RequiredIdentityInformation> getRequiredIdentityInformation() {
        return requiredIdentityInformation;
    }

    public List<String> getRequiresFeature() {
        return requiresFeature;
    }

    public Integer getRiderType() {
        return riderType;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public Integer getTariffVersion() {
        return tariffVersion;
    }

    public List<String> getTicketSymbols() {
        return ticketSymbols;
    }

    public Integer getTransactionFee() {
        return transactionFee;
    }

    public List<Integer> getTransportModes() {
        return transportModes;
    }

    public Boolean isAccountRequired() {
        return accountRequired;
    }
}
