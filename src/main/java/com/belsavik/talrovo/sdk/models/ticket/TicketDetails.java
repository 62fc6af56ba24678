/*
 * Holds thirty-seven values describing one ticket, set once by the constructor and read back
 * through one getter each. equals and hashCode both cover all thirty-seven fields in the same
 * order, so two instances are equal only when every value matches, including list contents and
 * nested summaries such as UsagePeriodInfo. The date getters are the only members that pass a
 * field through CopyUtils; every other getter returns the field itself.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.helpers.CopyUtils;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Everything an app may show about one ticket in the wallet, in the form the public API gives it.
 * Immutable; date getters hand out copies, lists are returned as stored.
 */
public class TicketDetails {

	/**
	 * Like every field, the id takes part in equality. Two details with the same ticket id but a
	 * different state, price or flag compare unequal, so equals cannot be used to match tickets by
	 * id alone.
	 */
	@Nonnull private final String ticketId;
	/**
	 * Kept as the raw String rather than an enum, so any state value the source supplies is
	 * carried through and compared as text.
	 */
	@Nonnull private final String state;
	@Nonnull private final String productName;
	@Nonnull private final String productDisplayName;
	@Nonnull private final String fareType;
	@Nonnull private final Date validFrom;
	@Nonnull private final Date validTo;
	@Nonnull private final Date purchasedDate;
	@Nonnull private final Date expectedFinalisationDate;
	/**
	 * This is the only nullable date among the five, which is why its getter calls
	 * CopyUtils.nullableCopyOf while the other four use copyOf.
	 */
	@Nullable private final Date finalisationDate;
	@Nonnull private final ActivationSummary activationSummary;
	/**
	 * origin and destination may be null, while viaStations is a non-null list. A journey with no
	 * intermediate stations is therefore given as an empty list.
	 */
	@Nullable private final Station origin;
	@Nonnull private final List<Station> viaStations;
	@Nullable private final Station destination;
	@Nullable private final CompositeProductDetails compositeProduct;
	/**
	 * price and formattedPrice are stored separately, and nothing here derives one from the other.
	 * The caller must supply a formatted text that matches the price.
	 */
	@Nonnull private final Price price;
	@Nonnull private final String formattedPrice;
	@Nonnull private final List<String> requiresFeatures;
	@Nullable private final String ticketStrapline;
	@Nullable private final String regulations;
	@Nullable private final String proofOfEntitlement;
	@Nonnull private final List<PaymentCardInfo> paymentDetails;
	@Nullable private final String subBrandId;
	@Nonnull private final List<String> ticketSymbols;
	@Nonnull private final ValidationMethod defaultValidationMethod;
	@Nullable private final Integer riderType;
	/**
	 * Both mode lists hold Integer codes stored as given, and List equality compares element by
	 * element in order. So [1, 2] and [2, 1] make two otherwise identical details unequal.
	 */
	@Nonnull private final List<Integer> transportModes;
	@Nonnull private final List<Integer> availableTransferModes;
	/**
	 * groupId and groupSortIndex are independent nullable values; nothing here requires a sort
	 * index when a group id is set.
	 */
	@Nullable private final String groupId;
	@Nullable private final Integer groupSortIndex;
	/**
	 * The two flags are primitive booleans, so they have no absent state. equals compares them
	 * with ==, and Objects.hash boxes them.
	 */
	private final boolean selfServiceRefundEnabled;
	@Nonnull private final List<BarcodeSummary> barcodeSummaries;
	private final boolean selectedForValidation;
	/**
	 * Non-null. UsagePeriodInfo compares six values, including its expiry date, so a change in one
	 * of its warning flags alone makes the whole TicketDetails unequal.
	 */
	@Nonnull private final UsagePeriodInfo usagePeriodInfo;
	@Nullable private final String externalTicketReference;
	@Nullable private final String originalTicketId;
	@Nullable private final MultiLegJourneySummary multiLegJourneySummary;

	/**
	 * Arguments are stored as given, with no copies and no null checks.
	 */
	public TicketDetails(
			@Nonnull final String ticketId,
			@Nonnull final String state,
			@Nonnull final String productName,
			@Nonnull final String productDisplayName,
			@Nonnull final String fareType,
			@Nonnull final Date validFrom,
			@Nonnull final Date validTo,
			@Nonnull final Date purchasedDate,
			@Nonnull final Date expectedFinalisationDate,
			@Nullable final Date finalisationDate,
			@Nonnull final ActivationSummary activationSummary,
			@Nullable final Station origin,
			@Nonnull final List<Station> viaStations,
			@Nullable final Station destination,
			@Nullable final CompositeProductDetails compositeProduct,
			@Nonnull final Price price,
			@Nonnull final String formattedPrice,
			@Nonnull final List<String> requiresFeatures,
			@Nullable final String ticketStrapline,
			@Nullable final String regulations,
			@Nullable final String proofOfEntitlement,
			@Nonnull final List<PaymentCardInfo> paymentDetails,
			@Nullable final String subBrandId,
			@Nonnull final List<String> ticketSymbols,
			@Nonnull final ValidationMethod defaultValidationMethod,
			@Nullable final Integer riderType,
			@Nonnull final List<Integer> transportModes,
			@Nonnull final List<Integer> availableTransferModes,
			@Nullable final String groupId,
			@Nullable final Integer groupSortIndex,
			final boolean selfServiceRefundEnabled,
			@Nonnull final List<BarcodeSummary> barcodeSummaries,
			final boolean selectedForValidation,
			@Nonnull final UsagePeriodInfo usagePeriodInfo,
			@Nullable final String externalTicketReference,
			@Nullable final String originalTicketId,
			@Nullable final MultiLegJourneySummary multiLegJourneySummary) {
		// Assigns each parameter to the field of the same name, in declaration order. Many
		// neighbouring parameters share a type, such as the five leading Strings or the two
		// Integer lists transportModes and availableTransferModes. A swapped pair of arguments
		// therefore still compiles and shows up only in the stored data.
		this.ticketId = ticketId;
		this.state = state;
		this.productName = productName;
		this.productDisplayName = productDisplayName;
		this.fareType = fareType;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.purchasedDate = purchasedDate;
		this.expectedFinalisationDate = expectedFinalisationDate;
		this.finalisationDate = finalisationDate;
		this.activationSummary = activationSummary;
		this.origin = origin;
		this.viaStations = viaStations;
		this.destination = destination;
		this.compositeProduct = compositeProduct;
		this.price = price;
		this.formattedPrice = formattedPrice;
		this.requiresFeatures = requiresFeatures;
		this.ticketStrapline = ticketStrapline;
		this.regulations = regulations;
		this.proofOfEntitlement = proofOfEntitlement;
		this.paymentDetails = paymentDetails;
		this.subBrandId = subBrandId;
		this.ticketSymbols = ticketSymbols;
		this.defaultValidationMethod = defaultValidationMethod;
		this.riderType = riderType;
		this.transportModes = transportModes;
		this.availableTransferModes = availableTransferModes;
		this.groupId = groupId;
		this.groupSortIndex = groupSortIndex;
		this.selfServiceRefundEnabled = selfServiceRefundEnabled;
		this.barcodeSummaries = barcodeSummaries;
		this.selectedForValidation = selectedForValidation;
		this.usagePeriodInfo = usagePeriodInfo;
		this.externalTicketReference = externalTicketReference;
		this.originalTicketId = originalTicketId;
		this.multiLegJourneySummary = multiLegJourneySummary;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final TicketDetails that = (TicketDetails) o;
		// Objects.equals handles the nullable fields, counting two nulls as equal. Lists compare
		// by content and order, and Date fields by their millisecond time, so two instances built
		// from distinct but equal Date objects still match.
		return Objects.equals(ticketId, that.ticketId) &&
				Objects.equals(state, that.state) &&
				Objects.equals(productName, that.productName) &&
				Objects.equals(productDisplayName, that.productDisplayName) &&
				Objects.equals(fareType, that.fareType) &&
				Objects.equals(validFrom, that.validFrom) &&
				Objects.equals(validTo, that.validTo) &&
				Objects.equals(purchasedDate, that.purchasedDate) &&
				Objects.equals(expectedFinalisationDate, that.expectedFinalisationDate) &&
				Objects.equals(finalisationDate, that.finalisationDate) &&
				Objects.equals(activationSummary, that.activationSummary) &&
				Objects.equals(origin, that.origin) &&
				Objects.equals(viaStations, that.viaStations) &&
				Objects.equals(destination, that.destination) &&
				Objects.equals(compositeProduct, that.compositeProduct) &&
				Objects.equals(price, that.price) &&
				Objects.equals(formattedPrice, that.formattedPrice) &&
				Objects.equals(requiresFeatures, that.requiresFeatures) &&
				Objects.equals(ticketStrapline, that.ticketStrapline) &&
				Objects.equals(regulations, that.regulations) &&
				Objects.equals(proofOfEntitlement, that.proofOfEntitlement) &&
				Objects.equals(paymentDetails, that.paymentDetails) &&
				Objects.equals(subBrandId, that.subBrandId) &&
				Objects.equals(ticketSymbols, that.ticketSymbols) &&
				Objects.equals(defaultValidationMethod, that.defaultValidationMethod) &&
				Objects.equals(riderType, that.riderType) &&
				Objects.equals(transportModes, that.transportModes) &&
				Objects.equals(availableTransferModes, that.availableTransferModes) &&
				Objects.equals(groupId, that.groupId) &&
				Objects.equals(groupSortIndex, that.groupSortIndex) &&
				selfServiceRefundEnabled == that.selfServiceRefundEnabled &&
				Objects.equals(barcodeSummaries, that.barcodeSummaries) &&
				selectedForValidation == that.selectedForValidation &&
				Objects.equals(usagePeriodInfo, that.usagePeriodInfo) &&
				Objects.equals(externalTicketReference, that.externalTicketReference) &&
				Objects.equals(originalTicketId, that.originalTicketId) &&
				Objects.equals(multiLegJourneySummary, that.multiLegJourneySummary);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields as equals, in the same order. A field added to one method must be
		// added to the other, or equal tickets could land in different hash buckets.
		return Objects.hash(ticketId,
				state,
				productName,
				productDisplayName,
				fareType,
				validFrom,
				validTo,
				purchasedDate,
				expectedFinalisationDate,
				finalisationDate,
				activationSummary,
				origin,
				viaStations,
				destination,
				compositeProduct,
				price,
				formattedPrice,
				requiresFeatures,
				ticketStrapline,
				regulations,
				proofOfEntitlement,
				paymentDetails,
				subBrandId,
				ticketSymbols,
				defaultValidationMethod,
				riderType,
				transportModes,
				availableTransferModes,
				groupId,
				groupSortIndex,
				selfServiceRefundEnabled,
				barcodeSummaries,
				selectedForValidation,
				usagePeriodInfo,
				externalTicketReference,
				originalTicketId,
				multiLegJourneySummary);
	}

	@Nonnull public String getTicketId() {
		return ticketId;
	}

	@Nonnull public String getState() {
		return state;
	}

	@Nonnull public String getProductName() {
		return productName;
	}

	@Nonnull public String getProductDisplayName() {
		return productDisplayName;
	}

	@Nonnull public String getFareType() {
		return fareType;
	}

	/**
	 * Returns what CopyUtils.copyOf yields for the stored field instead of the field itself.
	 * validTo, purchasedDate and expectedFinalisationDate below follow the same pattern.
	 */
	@Nonnull public Date getValidFrom() {
		return CopyUtils.copyOf(validFrom);
	}

	@Nonnull public Date getValidTo() {
		return CopyUtils.copyOf(validTo);
	}

	@Nonnull public Date getPurchasedDate() {
		return CopyUtils.copyOf(purchasedDate);
	}

	@Nonnull public Date getExpectedFinalisationDate() {
		return CopyUtils.copyOf(expectedFinalisationDate);
	}

	@Nullable public Date getFinalisationDate() {
		return CopyUtils.nullableCopyOf(finalisationDate);
	}

	@Nonnull public ActivationSummary getActivationSummary() {
		return activationSummary;
	}

	@Nullable public Station getOrigin() {
		return origin;
	}

	@Nonnull public List<Station> getViaStations() {
		return viaStations;
	}

	@Nullable public Station getDestination() {
		return destination;
	}

	@Nullable public CompositeProductDetails getCompositeProduct() {
		return compositeProduct;
	}

	@Nonnull public Price getPrice() {
		return price;
	}

	@Nonnull public String getFormattedPrice() {
		return formattedPrice;
	}

	@Nonnull public List<String> getRequiresFeatures() {
		return requiresFeatures;
	}

	@Nullable public String getTicketStrapline() {
		return ticketStrapline;
	}

	@Nullable public String getRegulations() {
		return regulations;
	}

	@Nullable public String getProofOfEntitlement() {
		return proofOfEntitlement;
	}

	/**
	 * Returned as stored, like the other lists. Under the non-null annotation, a ticket with no
	 * payment details is represented by an empty list, not null.
	 */
	@Nonnull public List<PaymentCardInfo> getPaymentDetails() {
		return paymentDetails;
	}

	@Nullable public String getSubBrandId() {
		return subBrandId;
	}

	@Nonnull public List<String> getTicketSymbols() {
		return ticketSymbols;
	}

	@Nonnull public ValidationMethod getDefaultValidationMethod() {
		return defaultValidationMethod;
	}

	@Nullable public Integer getRiderType() {
		return riderType;
	}

	@Nonnull public List<Integer> getTransportModes() {
		return transportModes;
	}

	@Nonnull public List<Integer> getAvailableTransferModes() {
		return availableTransferModes;
	}

	@Nullable public String getGroupId() {
		return groupId;
	}

	@Nullable public Integer getGroupSortIndex() {
		return groupSortIndex;
	}

	/**
	 * Returns the primitive flag directly; unlike the boxed riderType or groupSortIndex above, it
	 * can never be null.
	 */
	public boolean isSelfServiceRefundEnabled() {
		return selfServiceRefundEnabled;
	}

	@Nonnull public List<BarcodeSummary> getBarcodeSummaries() {
		return barcodeSummaries;
	}

	public boolean isSelectedForValidation() {
		return selectedForValidation;
	}

	@Nonnull public UsagePeriodInfo getUsagePeriodInfo() {
		return usagePeriodInfo;
	}

	@Nullable public String getExternalTicketReference() {
		return externalTicketReference;
	}

	@Nullable public String getOriginalTicketId() {
		return originalTicketId;
	}

	/**
	 * Returns the stored summary or null; as with the other nested objects, no copy is made here.
	 */
	@Nullable public MultiLegJourneySummary getMultiLegJourneySummary() {
		return multiLegJourneySummary;
	}
}
