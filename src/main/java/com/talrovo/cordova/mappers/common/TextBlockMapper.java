/*
 * Copies a text block's title and body into a two-key JSON object. The block must be non-null;
 * ProductSummaryMapper checks for null before calling.
 */
package com.talrovo.cordova.mappers.common;

import com.belsavik.talrovo.sdk.models.common.TextBlock;

import org.json.JSONException;
import org.json.JSONObject;

public class TextBlockMapper {

    public static JSONObject toJson(TextBlock textBlock) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("title", textBlock.getTitle());
        json.put("body", textBlock.getBody());
        return json;
    }

}
