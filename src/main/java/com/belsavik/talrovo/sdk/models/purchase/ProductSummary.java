/*
 * Presents a purchasable product as a flat, immutable summary, and provides a Factory that builds
 * summaries from Product records. The Factory resolves each via-station id through
 * StationsRepository.getStationInstantly. Any id whose lookup fails is dropped. The Factory also
 * works out whether a transaction fee may apply from the product's fee value. The summary keeps
 * every constructor argument in a final field, and its three lists pass through
 * ImmutableLists.copyOf. Equality and hashing cover all sixteen fields.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Summary of a Product available to purchase.
 */
public class ProductSummary {

    private final boolean accountRequired;

    @Nonnull
    private final String fareType;

    @Nullable
    private final TextBlock helpText;

    @Nonnull
    private final Integer productId;

    @Nonnull
    private final Integer maxQuantity;

    @Nonnull
    private final String name;

    @Nonnull
    private final Price price;

    @Nullable
    private final TextBlock purchaseDisclaimer;

    @Nonnull
    private final String externalProductReference;

    @Nonnull
    private final String journeyId;

    /**
     * Holds only the stations that resolved when the summary was built. An id whose lookup failed
     * has no entry here.
     */
    @Nonnull
    private final List<Station> availableViaStations;

    @Nullable
    private final String subBrandId;

    @Nullable
    private final String productStrapline;

    @Nonnull
    private final List<String> ticketSymbols;

    @Nonnull
    private final List<Integer> transportModes;

    /**
     * Set by the Factory from the product's transaction fee, not from the price.
     */
    private final boolean mayHaveTransactionFee;

    public ProductSummary(final boolean accountRequired,
                          @Nonnull final String fareType,
                          @Nullable final TextBlock helpText,
                          @Nonnull final Integer productId,
                          @Nonnull final Integer maxQuantity,
                          @Nonnull final String name,
                          @Nonnull final Price price,
                          @Nullable final TextBlock purchaseDisclaimer,
                          @Nonnull final String externalProductReference,
                          @Nonnull final String journeyId,
                          @Nonnull final List<Station> availableViaStations,
                          @Nullable final String subBrandId,
                          @Nullable final String productStrapline,
                          @Nonnull final List<String> ticketSymbols,
                          @Nonnull final List<Integer> transportModes,
                          boolean mayHaveTransactionFee) {
        this.accountRequired = accountRequired;
        this.fareType = fareType;
        this.helpText = helpText;
        this.productId = productId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        this.externalProductReference = externalProductReference;
        this.journeyId = journeyId;
        // The three list arguments go through ImmutableLists.copyOf at construction. The
        // TextBlock, Price and string arguments are stored as given.
        this.availableViaStations = ImmutableLists.copyOf(availableViaStations);
        this.subBrandId = subBrandId;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ImmutableLists.copyOf(ticketSymbols);
        this.transportModes = ImmutableLists.copyOf(transportModes);
        this.mayHaveTransactionFee = mayHaveTransactionFee;
    }

    @Nonnull
    public List<Station> getAvailableViaStations() {
        // Unlike getTicketSymbols, this getter calls ImmutableLists.copyOf again on every call
        // rather than returning the stored field.
        return ImmutableLists.copyOf(availableViaStations);
    }

    @Nonnull
    public List<Integer> getTransportModes() {
        // Like the stations getter, this passes the stored list through ImmutableLists.copyOf on
        // each call.
        return ImmutableLists.copyOf(transportModes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProductSummary that = (ProductSummary) o;
        // The boolean flags are compared first, then the non-null fields with direct equals calls.
        // Fields marked nullable use Objects.equals, so two null values count as equal.
        return accountRequired == that.accountRequired
                && mayHaveTransactionFee == that.mayHaveTransactionFee
                && fareType.equals(that.fareType)
                && Objects.equals(helpText, that.helpText)
                && productId.equals(that.productId)
                && maxQuantity.equals(that.maxQuantity)
                && name.equals(that.name)
                && price.equals(that.price)
                && Objects.equals(purchaseDisclaimer, that.purchaseDisclaimer)
                && externalProductReference.equals(that.externalProductReference)
                && journeyId.equals(that.journeyId)
                && availableViaStations.equals(that.availableViaStations)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(productStrapline, that.productStrapline)
                && ticketSymbols.equals(that.ticketSymbols)
                && transportModes.equals(that.transportModes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                accountRequired,
                fareType,
                helpText,
                productId,
                maxQuantity,
                name,
                price,
                purchaseDisclaimer,
                externalProductReference,
                journeyId,
                availableViaStations,
                subBrandId,
                productStrapline,
                ticketSymbols,
                transportModes,
                mayHaveTransactionFee
        );
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nullable
    public TextBlock getHelpText() {
        return helpText;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nonnull
    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nullable
    public String getProductStrapline() {
        return productStrapline;
    }

    @Nullable
    public TextBlock getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nonnull
    public List<String> getTicketSymbols() {
        // Returns the stored list directly, with no further copyOf call, unlike the via-stations
        // and transport-modes getters.
        return ticketSymbols;
    }

    public boolean isAccountRequired() {
        return accountRequired;
    }

    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }

    /**
     * Provides a convenient way for other classes to instantiate these models.
     */
    public static class Factory {
        /**
         * The repository used to turn via-station ids into Station models. It is set once and used
         * only by convertStationList.
         */
        private StationsRepository stationsRepository;
        public Factory(StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        @Nonnull
        public ProductSummary create(@Nonnull Product product) {
            // The flag is true only for a non-null fee above zero. For example, a fee of null
            // gives false, 0 gives false, and 25 gives true.
            boolean mayHaveTransactionFee = product.getTransactionFee() != null && product.getTransactionFee() > 0;

            // Arguments are passed in constructor order. A null transport-mode list becomes empty
            // through CollectionUtils.emptyIfNull, while ticket symbols are passed on unchanged.
            return new ProductSummary(
                    product.isAccountRequired(),
                    product.getFareType(),
                    product.getHelpText(),
                    product.getId(),
                    product.getMaxQuantity(),
                    product.getName(),
                    product.getPrice(),
                    product.getPurchaseDisclaimer(),
                    product.getExternalProductReference(),
                    product.getJourneyId(),
                    convertStationList(product.getAvailableViaStationIds()),
                    product.getSubBrandId(),
                    product.getProductStrapline(),
                    product.getTicketSymbols(),
                    CollectionUtils.emptyIfNull(product.getTransportModes()),
                    mayHaveTransactionFee
            );
        }

        @Nonnull
        public List<ProductSummary> create(@Nonnull Collection<Product> products) {
            // Builds one summary per product in the collection's iteration order. An empty
            // collection yields an empty list. The returned ArrayList is not passed through
            // ImmutableLists.
            List<ProductSummary> summaries = new ArrayList<>(products.size());
            for (Product product : products) {
                summaries.add(create(product));
            }
            return summaries;
        }

        /**
         * Resolves each id in order and keeps only the successful lookups. For example, ids [3, 7,
         * 9] where the lookup for 7 fails yield the stations for 3 and 9, in that order.
         */
        private List<Station> convertStationList(List<Integer> stationsIds) {
            List<Station> availableViaStations = new ArrayList<>();

            // a missing via stations list is treated as empty
            for (Integer stationId : CollectionUtils.emptyIfNull(stationsIds)) {
                // Makes one repository lookup per id, including duplicate ids, so a repeated id
                // yields a repeated station.
                final JobResult<StationInternal> jobResult = stationsRepository.getStationInstantly(stationId);

                // A lookup is skipped both when it reports failure and when it reports success
                // with no value, so neither case adds null to the list.
                if(!jobResult.hasFailed() && jobResult.getSuccess() != null) {
                    availableViaStations.add(jobResult.getSuccess().getStation());
                }
            }

            return availableViaStations;
        }
    }

}
