/*
 * Converts one payment option from the payment instruments reply between JSON and the
 * PaymentOption model. Reading fills a seventeen-argument constructor in a fixed order and builds
 * the country-to-states map in a private helper. Writing walks the model's getters in the same
 * order and rebuilds that map by hand as a nested object of string arrays.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionSubitem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentProvider;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.StoredValuePots;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a PaymentOption of the payment instruments reply to and from JSON. Missing lists read as
 * empty lists; the countries requiring a state are an object of country code to state codes.
 */
public class PaymentOptionConverter extends BaseConverter<PaymentOption> {

    /**
     * Each key is used once when reading and once when writing. For countriesRequiringState, the
     * read happens inside the helper and the write happens directly after the loop in the writer.
     */
    private static final String KEY_ABLE_TO_SAVE = "ableToSave";
    private static final String KEY_SUPPORTS_3DS = "supports3ds";
    private static final String KEY_CARDS = "cards";
    private static final String KEY_COUNTRIES_REQUIRING_STATE = "countriesRequiringState";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_PROVIDERS = "providers";
    private static final String KEY_REQUIRED_FIELDS = "requiredFields";
    private static final String KEY_EDITABLE_FIELDS = "editableFields";
    private static final String KEY_TYPE = "type";
    private static final String KEY_POTS = "pots";
    private static final String KEY_HEALTH_STATUS = "healthStatus";
    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    private static final String KEY_MIN_SPLIT_AMOUNT = "minSplitAmount";
    private static final String KEY_NETWORKS = "networks";
    private static final String KEY_GATEWAY = "gateway";
    private static final String KEY_GATEWAY_MERCHANT_ID = "gatewayMerchantId";
    private static final String KEY_METHODS = "methods";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PaymentOptionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PaymentOption.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Both boolean flags use Boolean.TRUE.equals, so a null from getBoolean, or any value other
     * than true, gives false; the constructor never receives null for them. type is the one field
     * read with the plain org.json getter, so a JSON object without it fails with JSONException
     * instead of producing an option. Several neighbouring arguments share a type, for example
     * required fields then editable fields, so their order must keep matching the constructor.
     */
    @Nonnull
    @Override
    protected PaymentOption convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        return new PaymentOption(
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, KEY_ABLE_TO_SAVE)),
                Boolean.TRUE.equals(jsonConverterUtils.getBoolean(json, KEY_SUPPORTS_3DS)),
                jsonConverterUtils.getJSONArray(json, KEY_CARDS, CardInternal.class, Collections.emptyList()),
                getCountriesRequiringState(json),
                jsonConverterUtils.getJSONArray(json, KEY_ITEMS, PaymentOptionSubitem.class, Collections.emptyList()),
                jsonConverterUtils.getJSONArray(json, KEY_PROVIDERS, PaymentProvider.class, Collections.emptyList()),
                jsonConverterUtils.getJSONArray(json, KEY_REQUIRED_FIELDS, String.class, Collections.emptyList()),
                jsonConverterUtils.getJSONArray(json, KEY_EDITABLE_FIELDS, String.class, Collections.emptyList()),
                json.getString(KEY_TYPE),
                jsonConverterUtils.getJSONObject(json, KEY_POTS, StoredValuePots.class),
                jsonConverterUtils.getString(json, KEY_HEALTH_STATUS),
                jsonConverterUtils.getString(json, KEY_LEDGER_POSITION),
                jsonConverterUtils.getLong(json, KEY_MIN_SPLIT_AMOUNT),
                jsonConverterUtils.getJSONArray(json, KEY_NETWORKS, String.class, Collections.emptyList()),
                jsonConverterUtils.getString(json, KEY_GATEWAY),
                jsonConverterUtils.getString(json, KEY_GATEWAY_MERCHANT_ID),
                jsonConverterUtils.getJSONArray(json, KEY_METHODS, String.class, Collections.emptyList())
        );
    }

    /**
     * The model's names differ from the JSON keys in three places. supports3ds() fills
     * supports3ds, getStoredValuePots fills pots, and getStoredValueHealthStatus fills
     * healthStatus. Keep these pairings when adding or renaming fields.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PaymentOption model) throws JSONException {
        final JSONObject json = new JSONObject();
        jsonConverterUtils.putBoolean(json, KEY_ABLE_TO_SAVE, model.isAbleToSave());
        jsonConverterUtils.putBoolean(json, KEY_SUPPORTS_3DS, model.supports3ds());
        jsonConverterUtils.putJSONArray(json, KEY_CARDS, model.getCards());
        // The country map is written by hand. Each entry becomes a string array under its country
        // code inside a new object; for example, a map {A=[x, y]} gives {"A":["x","y"]}. An empty
        // map still writes an empty object under the key, because the put after the loop always
        // runs.
        final JSONObject countries = new JSONObject();
        for (final Map.Entry<String, List<String>> entry : model.getCountriesRequiringState().entrySet()) {
            jsonConverterUtils.putJSONArray(countries, entry.getKey(), entry.getValue());
        }
        json.put(KEY_COUNTRIES_REQUIRING_STATE, countries);
        jsonConverterUtils.putJSONArray(json, KEY_ITEMS, model.getItems());
        jsonConverterUtils.putJSONArray(json, KEY_PROVIDERS, model.getProviders());
        jsonConverterUtils.putJSONArray(json, KEY_REQUIRED_FIELDS, model.getRequiredFields());
        jsonConverterUtils.putJSONArray(json, KEY_EDITABLE_FIELDS, model.getEditableFields());
        jsonConverterUtils.putString(json, KEY_TYPE, model.getType());
        jsonConverterUtils.putJSONObject(json, KEY_POTS, model.getStoredValuePots());
        jsonConverterUtils.putString(json, KEY_HEALTH_STATUS, model.getStoredValueHealthStatus());
        jsonConverterUtils.putString(json, KEY_LEDGER_POSITION, model.getLedgerPosition());
        jsonConverterUtils.putLong(json, KEY_MIN_SPLIT_AMOUNT, model.getMinSplitAmount());
        jsonConverterUtils.putJSONArray(json, KEY_NETWORKS, model.getNetworks());
        jsonConverterUtils.putString(json, KEY_GATEWAY, model.getGateway());
        jsonConverterUtils.putString(json, KEY_GATEWAY_MERCHANT_ID, model.getGatewayMerchantId());
        jsonConverterUtils.putJSONArray(json, KEY_METHODS, model.getMethods());
        return json;
    }

    /**
     * Returns a HashMap, so the order of countries in the JSON is not kept. optJSONObject returns
     * null when the key is absent or its value is not an object; in that case the map stays empty
     * and the read does not fail. Each country's list is read through getJSONArray without the
     * empty-list default that the top-level lists pass.
     */
    @Nonnull
    private Map<String, List<String>> getCountriesRequiringState(@Nonnull final JSONObject json)
            throws JSONException {
        final Map<String, List<String>> countries = new HashMap<>();
        final JSONObject countriesJson = json.optJSONObject(KEY_COUNTRIES_REQUIRING_STATE);
        if (countriesJson != null) {
            final Iterator<String> keys = countriesJson.keys();
            while (keys.hasNext()) {
                final String country = keys.next();
                countries.put(country, jsonConverterUtils.getJSONArray(countriesJson, country, String.class));
            }
        }
        return countries;
    }
}
