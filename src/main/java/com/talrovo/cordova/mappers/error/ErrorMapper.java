package com.talrovo.cordova.mappers.error;

import com.belsavik.talrovo.sdk.error.Error;
import com.talrovo.cordova.JsonConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps an SDK error to the JSON that JS receives, in the same shape as
 * {@link JsonConverter#errorToJson(Error)}.
 */
public class ErrorMapper {

    public static JSONObject toJson(Error error) throws JSONException {
        // A fresh converter is built on each call, so the JSON has the same shape the use case
        // callbacks send on failure.
        return new JsonConverter().errorToJson(error);
    }
}
