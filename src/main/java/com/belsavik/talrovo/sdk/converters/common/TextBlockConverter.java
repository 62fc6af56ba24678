/*
 * Converts a TextBlock model to and from a JSON object with a body string and a title string, each
 * read or written through the injected helper.
 */
package com.belsavik.talrovo.sdk.converters.common;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.common.TextBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class TextBlockConverter extends BaseConverter<TextBlock> {

    /**
     * These keys are package-private rather than private, so other classes in this package can use
     * the same key names.
     */
    static final String KEY_BODY = "body";
    static final String KEY_TITLE = "title";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    TextBlockConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(TextBlock.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Override
    @Nonnull
    protected TextBlock convertJSONObjectToModel(@Nonnull final JSONObject jsonData) throws JSONException {
        // Body comes before title here. Both are strings, so reversing them would compile but swap
        // the two texts.
        return new TextBlock(
                jsonConverterUtils.getString(jsonData, KEY_BODY),
                jsonConverterUtils.getString(jsonData, KEY_TITLE));
    }

    @Override
    @Nonnull
    protected JSONObject convertModelToJSONObject(@Nonnull final TextBlock textBlock) throws JSONException {
        // A new object on each call keeps conversions independent of one another.
        final JSONObject jsonData = new JSONObject();
        jsonConverterUtils.putString(jsonData, KEY_BODY, textBlock.getBody());
        jsonConverterUtils.putString(jsonData, KEY_TITLE, textBlock.getTitle());
        return jsonData;
    }
}
