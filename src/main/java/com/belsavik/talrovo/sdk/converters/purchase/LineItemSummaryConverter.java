/*
 * Maps a LineItemSummary, a product id and a quantity, to and from a flat JSON object with two
 * integer fields. Both fields are read and written through the shared JsonConverterUtils under the
 * same key constants.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.LineItemSummary;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for {@link LineItemSummary}.
 */
public class LineItemSummaryConverter extends BaseConverter<LineItemSummary> {

    /**
     * Each key serves both reading and writing, so renaming one changes the JSON in both
     * directions.
     */
    private static final String PRODUCT_ID = "productId";
    private static final String QUANTITY = "quantity";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;


    /**
     * Instantiates a new converter for {@link LineItemSummary}.
     */
    public LineItemSummaryConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // This constructor is public, unlike the package-private ones in the other converters
        // here, so code outside this package can build the converter directly.
        super(LineItemSummary.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected LineItemSummary convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // The product id is read before the quantity to match the LineItemSummary constructor's
        // argument order. Both values are integers, so swapping them would compile and silently
        // exchange the two.
        return new LineItemSummary(
                jsonConverterUtils.getInteger(json, PRODUCT_ID),
                jsonConverterUtils.getInteger(json, QUANTITY)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final LineItemSummary lineItemSummary)
            throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putInteger(json, PRODUCT_ID, lineItemSummary.getProductId());
        // Writes quantity under the same key used on read, keeping the two directions in step.
        jsonConverterUtils.putInteger(json, QUANTITY, lineItemSummary.getQuantity());
        return json;
    }
}
