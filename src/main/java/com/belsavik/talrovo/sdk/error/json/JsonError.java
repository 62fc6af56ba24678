package com.belsavik.talrovo.sdk.error.json;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * A JSON text that could not be read into, or written from, a model. The domain is "json", which
 * the loggers compare against to drop batches that can never be serialised.
 */
public class JsonError extends Error {

    public static final String DOMAIN = "json";

    public JsonError(@Nullable String message) {
        // Every JSON error uses code 900, so the "json" domain alone tells them apart from other
        // errors.
        super(DOMAIN, 900, message);
    }
}
