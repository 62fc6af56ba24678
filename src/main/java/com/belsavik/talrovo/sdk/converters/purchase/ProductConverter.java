/*
 * Converts a purchasable product between its model and JSON, handling four kinds of value:
 * booleans and integers, strings, nested objects, and typed arrays whose element class is passed
 * to the helper. Reading builds the Product in a single positional constructor call, and writing
 * walks the same twenty keys through the model getters. Every key but one is read through
 * JsonConverterUtils. The external product reference is read directly from the JSONObject, which
 * makes it the one key whose absence stops the read.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.RequiredIdentityInformation;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a Product of a product lookup to and from JSON; the price and the text blocks are nested
 * objects, the station ids, features, symbols and transport modes plain arrays.
 */
public class ProductConverter extends BaseConverter<Product> {

    /**
     * Declared in the same order as the Product constructor arguments and the write calls, so a
     * key added in one place can be checked against the other two by position.
     */
    private static final String KEY_ACCOUNT_REQUIRED = "accountRequired";
    private static final String KEY_AVAILABLE_VIA_STATION_IDS = "availableViaStationIds";
    private static final String KEY_EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_HELP_TEXT = "helpText";
    private static final String KEY_ID = "id";
    private static final String KEY_JOURNEY_ID = "journeyId";
    private static final String KEY_MAX_QUANTITY = "maxQuantity";
    private static final String KEY_NAME = "name";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PURCHASE_DISCLAIMER = "purchaseDisclaimer";
    private static final String KEY_REQUIRED_IDENTITY_INFORMATION = "requiredIdentityInformation";
    private static final String KEY_RIDER_TYPE = "riderType";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_TARIFF_VERSION = "tariffVersion";
    private static final String KEY_TRANSACTION_FEE = "transactionFee";
    private static final String KEY_REQUIRES_FEATURE = "requiresFeature";
    private static final String KEY_PRODUCT_STRAPLINE = "productStrapline";
    private static final String KEY_TICKET_SYMBOLS = "ticketSymbols";
    private static final String KEY_TRANSPORT_MODES = "transportModes";

    /**
     * Shared helper used for all reads and writes apart from the direct external product reference
     * read.
     */
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private constructor; the helper is the only dependency.
     */
    ProductConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Product.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Product convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // The call is positional, and runs of same-typed arguments would compile if reordered: id,
        // maxQuantity, riderType, tariffVersion and transactionFee are all getInteger results.
        // Station ids and transport modes come in as Integer arrays, and required identity
        // information as an array typed by RequiredIdentityInformation.class. The external product
        // reference uses org.json's JSONObject.getString, which throws JSONException when the key
        // is missing, so such JSON fails the whole conversion instead of giving a null field.
        return new Product(
                jsonConverterUtils.getBoolean(json, KEY_ACCOUNT_REQUIRED),
                jsonConverterUtils.getJSONArray(json, KEY_AVAILABLE_VIA_STATION_IDS, Integer.class),
                json.getString(KEY_EXTERNAL_PRODUCT_REFERENCE),
                jsonConverterUtils.getString(json, KEY_FARE_TYPE),
                jsonConverterUtils.getJSONObject(json, KEY_HELP_TEXT, TextBlock.class),
                jsonConverterUtils.getInteger(json, KEY_ID),
                jsonConverterUtils.getString(json, KEY_JOURNEY_ID),
                jsonConverterUtils.getInteger(json, KEY_MAX_QUANTITY),
                jsonConverterUtils.getString(json, KEY_NAME),
                jsonConverterUtils.getJSONObject(json, KEY_PRICE, Price.class),
                jsonConverterUtils.getJSONObject(json, KEY_PURCHASE_DISCLAIMER, TextBlock.class),
                jsonConverterUtils.getJSONArray(json, KEY_REQUIRED_IDENTITY_INFORMATION,
                        RequiredIdentityInformation.class),
                jsonConverterUtils.getInteger(json, KEY_RIDER_TYPE),
                jsonConverterUtils.getString(json, KEY_SUB_BRAND_ID),
                jsonConverterUtils.getInteger(json, KEY_TARIFF_VERSION),
                jsonConverterUtils.getInteger(json, KEY_TRANSACTION_FEE),
                jsonConverterUtils.getJSONArray(json, KEY_REQUIRES_FEATURE, String.class),
                jsonConverterUtils.getString(json, KEY_PRODUCT_STRAPLINE),
                jsonConverterUtils.getJSONArray(json, KEY_TICKET_SYMBOLS, String.class),
                jsonConverterUtils.getJSONArray(json, KEY_TRANSPORT_MODES, Integer.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Product model) throws JSONException {
        // Starts from an empty object and adds one key per model property, in the same order the
        // constructor takes them.
        final JSONObject json = new JSONObject();
        // accountRequired is read back through getBoolean and written from isAccountRequired.
        jsonConverterUtils.putBoolean(json, KEY_ACCOUNT_REQUIRED, model.isAccountRequired());
        // Lists are passed to putJSONArray without an element class; only reading needs the class
        // to rebuild typed elements.
        jsonConverterUtils.putJSONArray(json, KEY_AVAILABLE_VIA_STATION_IDS, model.getAvailableViaStationIds());
        // Written through the helper like the other strings, whereas reading requires this key to
        // be present.
        jsonConverterUtils.putString(json, KEY_EXTERNAL_PRODUCT_REFERENCE, model.getExternalProductReference());
        jsonConverterUtils.putString(json, KEY_FARE_TYPE, model.getFareType());
        // helpText and purchaseDisclaimer are TextBlock objects and price is a Price, and each is
        // nested as its own JSON object.
        jsonConverterUtils.putJSONObject(json, KEY_HELP_TEXT, model.getHelpText());
        jsonConverterUtils.putInteger(json, KEY_ID, model.getId());
        jsonConverterUtils.putString(json, KEY_JOURNEY_ID, model.getJourneyId());
        jsonConverterUtils.putInteger(json, KEY_MAX_QUANTITY, model.getMaxQuantity());
        jsonConverterUtils.putString(json, KEY_NAME, model.getName());
        jsonConverterUtils.putJSONObject(json, KEY_PRICE, model.getPrice());
        jsonConverterUtils.putJSONObject(json, KEY_PURCHASE_DISCLAIMER, model.getPurchaseDisclaimer());
        // Required identity information goes out as an array of objects, matching the
        // RequiredIdentityInformation.class read above.
        jsonConverterUtils.putJSONArray(json, KEY_REQUIRED_IDENTITY_INFORMATION, model.getRequiredIdentityInformation());
        jsonConverterUtils.putInteger(json, KEY_RIDER_TYPE, model.getRiderType());
        jsonConverterUtils.putString(json, KEY_SUB_BRAND_ID, model.getSubBrandId());
        jsonConverterUtils.putInteger(json, KEY_TARIFF_VERSION, model.getTariffVersion());
        jsonConverterUtils.putInteger(json, KEY_TRANSACTION_FEE, model.getTransactionFee());
        // requiresFeature and ticketSymbols are string lists, while transport modes further down
        // are integers, matching the element classes used on reading.
        jsonConverterUtils.putJSONArray(json, KEY_REQUIRES_FEATURE, model.getRequiresFeature());
        jsonConverterUtils.putString(json, KEY_PRODUCT_STRAPLINE, model.getProductStrapline());
        jsonConverterUtils.putJSONArray(json, KEY_TICKET_SYMBOLS, model.getTicketSymbols());
        jsonConverterUtils.putJSONArray(json, KEY_TRANSPORT_MODES, model.getTransportModes());
        return json;
    }
}
