/*
 * Maps a PurchaseResponseV1 to and from JSON that holds three kinds of field. It carries the
 * string fields error, outcome, purchaseId and requestReference, plus a list of PaymentReference
 * and a list of RawTicket. Reading pulls each key through JsonConverterUtils, and lists are mapped
 * element by element by class. Writing puts back every field under the same keys, with no null
 * guards.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicket;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Converter between a JSONObject and a PurchaseResponseV1 model.
 */
public class PurchaseResponseV1Converter extends BaseConverter<PurchaseResponseV1> {

    private static final String ERROR = "error";
    private static final String PURCHASE_ID = "purchaseId";
    private static final String OUTCOME = "outcome";
    private static final String PAYMENT_REFERENCES = "paymentReferences";
    private static final String REQUEST_REFERENCE = "requestReference";
    /**
     * The wire key is all lowercase, "etickets", and the model exposes it through getEtickets.
     */
    private static final String E_TICKETS = "etickets";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseResponseV1Converter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseResponseV1.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseResponseV1 convertJSONObjectToModel(@Nonnull final JSONObject jsonObject)
            throws JSONException {
        // The arguments follow PurchaseResponseV1's constructor order: error, outcome,
        // paymentReferences, purchaseId, requestReference, etickets. This differs from the order
        // the keys are declared in, so a new field must be placed to match the constructor.
        return new PurchaseResponseV1(jsonConverterUtils.getString(jsonObject, ERROR),
                jsonConverterUtils.getString(jsonObject, OUTCOME),
                jsonConverterUtils.getJSONArray(jsonObject, PAYMENT_REFERENCES, PaymentReference.class),
                jsonConverterUtils.getString(jsonObject, PURCHASE_ID),
                jsonConverterUtils.getString(jsonObject, REQUEST_REFERENCE),
                jsonConverterUtils.getJSONArray(jsonObject, E_TICKETS, RawTicket.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseResponseV1 purchaseResponse)
            throws JSONException {
        // Each of the six fields is written unconditionally under the key the reader uses, so any
        // null handling rests with the put helpers.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, ERROR, purchaseResponse.getError());
        jsonConverterUtils.putString(jsonObject, OUTCOME, purchaseResponse.getOutcome());
        jsonConverterUtils.putJSONArray(jsonObject, PAYMENT_REFERENCES, purchaseResponse.getPaymentReferences());
        jsonConverterUtils.putString(jsonObject, PURCHASE_ID, purchaseResponse.getPurchaseId());
        jsonConverterUtils.putString(jsonObject, REQUEST_REFERENCE, purchaseResponse.getRequestReference());
        jsonConverterUtils.putJSONArray(jsonObject, E_TICKETS, purchaseResponse.getEtickets());
        return jsonObject;
    }
}
