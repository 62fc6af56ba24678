/*
 * Reads and writes one fare block rule as a JSON object, field by field, in the order of the
 * FareBlock constructor's parameters. Reading takes id and name with the org.json getters, so a
 * missing or wrongly typed value raises JSONException. All other fields go through
 * JsonConverterUtils. Writing mirrors reading key for key, including the nested list of fare block
 * ids.
 */
package com.belsavik.talrovo.sdk.converters.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one fare block rule. Its keys are those of the tariff's rule definitions; every list is
 * optional, and "fareBlocks" is an array of arrays of fare block ids.
 */
public class FareBlockConverter extends BaseConverter<FareBlock> {

    /**
     * Each key is used once when reading and once when writing. The two uses must stay in step, or
     * a saved rule would no longer read back into the same fields.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EXTERNAL_ID = "externalId";
    private static final String KEY_INVERT = "invert";
    private static final String KEY_LINES = "lines";
    private static final String KEY_DIRECTIONS = "directions";
    private static final String KEY_STATIONS = "stations";
    private static final String KEY_SUB_BRANDS = "subBrands";
    private static final String KEY_DATE_RANGES = "dateRanges";
    private static final String KEY_DAYS_OF_WEEK = "daysOfWeek";
    private static final String KEY_TIME_RANGES = "timeRanges";
    private static final String KEY_FARE_BLOCKS = "fareBlocks";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * This constructor is public, unlike those of LineConverter and the header and purchase
     * converters, so code outside the package can create it directly.
     */
    public FareBlockConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(FareBlock.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The arguments are positional. The seven string lists come in the order lines, directions,
     * stations, sub brands, date ranges, days of week, time ranges. They all share one type, so
     * swapping two would still compile and would quietly put one list into the other's field. The
     * last argument reads an array of arrays: for example [[1,2],[3]] gives two inner lists of
     * Integer.
     */
    @Nonnull
    @Override
    protected FareBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // id and name are required; a missing invert flag reads as false.
        return new FareBlock(
                jsonObject.getInt(KEY_ID),
                jsonObject.getString(KEY_NAME),
                jsonConverterUtils.getString(jsonObject, KEY_EXTERNAL_ID),
                jsonObject.optBoolean(KEY_INVERT, false),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_LINES, String.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_DIRECTIONS, String.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_STATIONS, String.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_SUB_BRANDS, String.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_DATE_RANGES, String.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_DAYS_OF_WEEK, String.class),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_TIME_RANGES, String.class),
                jsonConverterUtils.getNestedJSONArray(jsonObject, KEY_FARE_BLOCKS, Integer.class));
    }

    /**
     * Invert is written through putBoolean and read back with optBoolean, which gives false when
     * the key is absent. So a false flag reads back the same whether or not the key was written.
     */
    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final FareBlock fareBlock) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_ID, fareBlock.getId());
        jsonConverterUtils.putString(jsonObject, KEY_NAME, fareBlock.getName());
        jsonConverterUtils.putString(jsonObject, KEY_EXTERNAL_ID, fareBlock.getExternalId());
        jsonConverterUtils.putBoolean(jsonObject, KEY_INVERT, fareBlock.isInvert());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_LINES, fareBlock.getLines());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_DIRECTIONS, fareBlock.getDirections());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_STATIONS, fareBlock.getStations());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_SUB_BRANDS, fareBlock.getSubBrands());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_DATE_RANGES, fareBlock.getDateRanges());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_DAYS_OF_WEEK, fareBlock.getDaysOfWeek());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_TIME_RANGES, fareBlock.getTimeRanges());
        // Uses the nested helper, which is the write-side counterpart of getNestedJSONArray on the
        // read side.
        jsonConverterUtils.putNestedJSONArray(jsonObject, KEY_FARE_BLOCKS, fareBlock.getFareBlocks());
        return jsonObject;
    }
}
