/*
 * Builds the set of purchase-related converters, each created with the one JsonConverterUtils
 * given to this provider. Most converter constructors in this package are package-private, and
 * this provider, which sits in the same package, creates them for code outside it. Every call to
 * provide makes a new list with 50 new instances, so no converter is shared between two calls.
 * Several entries handle types that other entries read by class through JsonConverterUtils.
 * CriteriaConverter handles the lookup request's criteria, and PaymentConverter and
 * UserIdentityConverter handle fields of PurchaseRequestV1.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A converter that is not added in provide is not part of the list this class returns.
 */
public class PurchaseConvertersProvider {

    /**
     * Stored as given and passed to every converter that provide creates.
     */
    private final JsonConverterUtils jsonConverterUtils;

    public PurchaseConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Returns a new mutable ArrayList on every call, in insertion order, so a caller can change
     * its copy without affecting later calls.
     */
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        // Each converter gets the same helper instance. To register a new purchase converter, add
        // a line like this one.
        converters.add(new CriteriaConverter(jsonConverterUtils));
        converters.add(new CriteriaDataConverter(jsonConverterUtils));
        converters.add(new RequiredIdentityInformationConverter(jsonConverterUtils));
        converters.add(new ProductConverter(jsonConverterUtils));
        converters.add(new ProductLookupRequestConverter(jsonConverterUtils));
        converters.add(new ProductLookupResponseConverter(jsonConverterUtils));
        converters.add(new LineItemSummaryConverter(jsonConverterUtils));
        converters.add(new CalculateFeeRequestConverter(jsonConverterUtils));
        converters.add(new CalculateFeeResponseConverter(jsonConverterUtils));
        converters.add(new PaymentInstrumentsResponseConverter(jsonConverterUtils));
        converters.add(new PaymentOptionConverter(jsonConverterUtils));
        converters.add(new PaymentOptionSubitemConverter(jsonConverterUtils));
        converters.add(new AddressConverter(jsonConverterUtils));
        converters.add(new NewCardConverter(jsonConverterUtils));
        converters.add(new NewCardConfirmationConverter(jsonConverterUtils));
        converters.add(new OrderItemConverter(jsonConverterUtils));
        converters.add(new PaymentConverter(jsonConverterUtils));
        converters.add(new PaymentProductsConverter(jsonConverterUtils));
        converters.add(new PaymentReferenceConverter(jsonConverterUtils));
        converters.add(new PurchaseRequestV1Converter(jsonConverterUtils));
        converters.add(new PurchaseResponseV1Converter(jsonConverterUtils));
        converters.add(new SavedCardConfirmationConverter(jsonConverterUtils));
        converters.add(new SavedCardConverter(jsonConverterUtils));
        converters.add(new UserIdentityConverter(jsonConverterUtils));
        converters.add(new PaymentProviderConverter(jsonConverterUtils));
        converters.add(new CardInternalConverter(jsonConverterUtils));
        converters.add(new Auth3DSRequestConverter(jsonConverterUtils));
        converters.add(new Pay3DSChallengeResponseConverter(jsonConverterUtils));
        converters.add(new PaymentTransactionConverter(jsonConverterUtils));
        converters.add(new PurchaseRequestV2Converter(jsonConverterUtils));
        converters.add(new PurchaseResponseV2Converter(jsonConverterUtils));
        converters.add(new ChallengeV1Converter(jsonConverterUtils));
        converters.add(new Auth3DSOptionsConverter(jsonConverterUtils));
        converters.add(new StoredValuePurchaseRequestConverter(jsonConverterUtils));
        converters.add(new StoredValuePurchaseResponseConverter(jsonConverterUtils));
        converters.add(new AuthenticationChallengeConverter(jsonConverterUtils));
        converters.add(new UpdateSavedCardRequestConverter(jsonConverterUtils));
        converters.add(new PaymentOrderConverter(jsonConverterUtils));
        converters.add(new PaymentPassConverter(jsonConverterUtils));
        converters.add(new AuthRequestConverter(jsonConverterUtils));
        converters.add(new RiderConverter(jsonConverterUtils));
        converters.add(new AuthResponseConverter(jsonConverterUtils));
        converters.add(new AuthTransactionConverter(jsonConverterUtils));
        converters.add(new MitAgreementConverter(jsonConverterUtils));
        converters.add(new NewCardResponseConverter(jsonConverterUtils));
        converters.add(new SavedCardResponseConverter(jsonConverterUtils));
        converters.add(new StoredValuePaymentRequestBodyConverter(jsonConverterUtils));
        converters.add(new ExternalPaymentRequestBodyConverter(jsonConverterUtils));
        converters.add(new ExternalOrderRequestConverter(jsonConverterUtils));
        converters.add(new ExternalOrderUserIdentityConverter(jsonConverterUtils));
        return converters;
    }
}
