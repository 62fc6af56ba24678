/*
 * Maps a brand's ticket configuration JSON object to a UniversalTicketBrandConfiguration and back,
 * through the two BaseConverter hooks. Each scalar field is read and written by a
 * JsonConverterUtils getter or putter under one key constant, so both directions share the same
 * key names. The two nested maps, ticket face heights and secondary barcode names, are walked
 * entry by entry through the private keys helper, which turns a missing object into an empty loop.
 * On read, a missing map becomes null on the model; on write, a null map is written as JSON null
 * rather than left out.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the brand's universal ticket configuration file into a UniversalTicketBrandConfiguration
 * and back. Every key may be missing; colours stay as the brand wrote them, e.g. "#FF0000".
 */
public class UniversalTicketBrandConfigurationConverter
        extends BaseConverter<UniversalTicketBrandConfiguration> {

    /**
     * The key names used for both reading and writing, so renaming a constant changes the JSON
     * keys in both directions at once.
     */
    private static final String KEY_TICKET_FACE_HEIGHTS = "ticketFaceHeights";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT = "visualValidationDateTimeFormat";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1 = "visualValidationDateTimeFormatLine1";
    private static final String KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2 = "visualValidationDateTimeFormatLine2";
    private static final String KEY_PRODUCT_NAME_BACKGROUND_COLOUR = "productNameBackgroundColour";
    private static final String KEY_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR = "recentActivationIndicatorBackgroundColour";
    private static final String KEY_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS = "recentActivationIndicatorDurationInSeconds";
    private static final String KEY_SELECTED_FOR_VALIDATION_CONFIG = "selectedForValidationConfig";
    private static final String KEY_SECONDARY_BARCODE_NAMES = "secondaryBarcodeNames";
    private static final String KEY_DEFAULT_LAYOUT_PRESET = "defaultLayoutPreset";
    private static final String KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR = "activateTicketButtonBackgroundColour";
    private static final String KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS = "activateTicketButtonCornerRadius";
    private static final String KEY_FULL_SCREEN_BACKGROUND_COLOUR = "fullScreenBackgroundColour";
    private static final String KEY_NAVIGATION_BUTTONS_TINT_COLOUR = "navigationButtonsTintColour";
    private static final String KEY_DISMISS_BUTTON_TINT_COLOUR = "dismissButtonTintColour";
    private static final String KEY_HIDE_TICKET_PRICE = "hideTicketPrice";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Passes the model class up to BaseConverter; the constructor is package-private, so instances
     * are made from within this package.
     */
    UniversalTicketBrandConfigurationConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(UniversalTicketBrandConfiguration.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected UniversalTicketBrandConfiguration convertJSONObjectToModel(@Nonnull final JSONObject json)
            throws JSONException {
        // Filled even when the nested object is missing, but only handed to the model when it was
        // present. For example, {"ticketFaceHeights": {"small": 120}} gives a map holding small →
        // 120. getInt throws JSONException when a value cannot be read as an int, which aborts the
        // whole conversion.
        final Map<String, Integer> ticketFaceHeights = new HashMap<>();
        // optJSONObject gives null both when the key is missing and when its value is not an
        // object, so a string or number here is treated as absent.
        final JSONObject heights = json.optJSONObject(KEY_TICKET_FACE_HEIGHTS);
        for (final String key : keys(heights)) {
            ticketFaceHeights.put(key, heights.getInt(key));
        }
        // Built the same way as the heights map, with each value read by getString.
        final Map<String, String> secondaryBarcodeNames = new HashMap<>();
        final JSONObject names = json.optJSONObject(KEY_SECONDARY_BARCODE_NAMES);
        for (final String key : keys(names)) {
            secondaryBarcodeNames.put(key, names.getString(key));
        }

        // The two ternaries tell "absent" apart from "empty": a missing map gives null, while {}
        // gives an empty map. Arguments are matched to the model constructor by position only, so
        // swapping two String arguments still compiles but puts values in the wrong fields.
        return new UniversalTicketBrandConfiguration(
                heights == null ? null : ticketFaceHeights,
                jsonConverterUtils.getString(json, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT),
                jsonConverterUtils.getString(json, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1),
                jsonConverterUtils.getString(json, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2),
                jsonConverterUtils.getString(json, KEY_PRODUCT_NAME_BACKGROUND_COLOUR),
                jsonConverterUtils.getString(json, KEY_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR),
                jsonConverterUtils.getLong(json, KEY_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS),
                jsonConverterUtils.getJSONObject(json, KEY_SELECTED_FOR_VALIDATION_CONFIG,
                        SelectedForValidationBrandConfiguration.class),
                names == null ? null : secondaryBarcodeNames,
                jsonConverterUtils.getString(json, KEY_DEFAULT_LAYOUT_PRESET),
                jsonConverterUtils.getString(json, KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR),
                jsonConverterUtils.getDouble(json, KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS),
                jsonConverterUtils.getString(json, KEY_FULL_SCREEN_BACKGROUND_COLOUR),
                jsonConverterUtils.getString(json, KEY_NAVIGATION_BUTTONS_TINT_COLOUR),
                jsonConverterUtils.getString(json, KEY_DISMISS_BUTTON_TINT_COLOUR),
                jsonConverterUtils.getBoolean(json, KEY_HIDE_TICKET_PRICE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final UniversalTicketBrandConfiguration model)
            throws JSONException {
        final JSONObject json = new JSONObject();
        // A null map is written as JSONObject.NULL, so the key is still present. On read,
        // optJSONObject returns null for it, so the model gets null back. A non-null map becomes a
        // nested object with one entry per map entry.
        json.put(KEY_TICKET_FACE_HEIGHTS, model.getTicketFaceHeights() == null
                ? JSONObject.NULL : new JSONObject(model.getTicketFaceHeights()));
        jsonConverterUtils.putString(json, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT, model.getVisualValidationDateTimeFormat());
        jsonConverterUtils.putString(json, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_1, model.getVisualValidationDateTimeFormatLine1());
        jsonConverterUtils.putString(json, KEY_VISUAL_VALIDATION_DATE_TIME_FORMAT_LINE_2, model.getVisualValidationDateTimeFormatLine2());
        jsonConverterUtils.putString(json, KEY_PRODUCT_NAME_BACKGROUND_COLOUR, model.getProductNameBackgroundColour());
        jsonConverterUtils.putString(json, KEY_RECENT_ACTIVATION_INDICATOR_BACKGROUND_COLOUR, model.getRecentActivationIndicatorBackgroundColour());
        jsonConverterUtils.putLong(json, KEY_RECENT_ACTIVATION_INDICATOR_DURATION_IN_SECONDS, model.getRecentActivationIndicatorDurationInSeconds());
        jsonConverterUtils.putJSONObject(json, KEY_SELECTED_FOR_VALIDATION_CONFIG, model.getSelectedForValidationConfig());
        // Same null handling as the heights map, so a null names map also comes back as null on
        // read.
        json.put(KEY_SECONDARY_BARCODE_NAMES, model.getSecondaryBarcodeNames() == null
                ? JSONObject.NULL : new JSONObject(model.getSecondaryBarcodeNames()));
        jsonConverterUtils.putString(json, KEY_DEFAULT_LAYOUT_PRESET, model.getDefaultLayoutPreset());
        jsonConverterUtils.putString(json, KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR, model.getActivateTicketButtonBackgroundColour());
        jsonConverterUtils.putDouble(json, KEY_ACTIVATE_TICKET_BUTTON_CORNER_RADIUS, model.getActivateTicketButtonCornerRadius());
        jsonConverterUtils.putString(json, KEY_FULL_SCREEN_BACKGROUND_COLOUR, model.getFullScreenBackgroundColour());
        jsonConverterUtils.putString(json, KEY_NAVIGATION_BUTTONS_TINT_COLOUR, model.getNavigationButtonsTintColour());
        jsonConverterUtils.putString(json, KEY_DISMISS_BUTTON_TINT_COLOUR, model.getDismissButtonTintColour());
        jsonConverterUtils.putBoolean(json, KEY_HIDE_TICKET_PRICE, model.getHideTicketPrice());
        return json;
    }

    /**
     * The keys of a nested object; a missing object has none.
     */
    @Nonnull
    private static Iterable<String> keys(@Nullable final JSONObject json) {
        // The method reference is evaluated as Iterable.iterator(), so each for-each loop calls
        // json.keys() afresh. Passing a missing object gives an empty list, which lets callers
        // loop without a null check.
        return json == null ? Collections.<String>emptyList() : json::keys;
    }
}
