/*
 * Base class for converting BrokerRequest subclasses. A subclass converts only its own body
 * through the two convertBody overloads, and this class adds the shared header object under the
 * header key in both directions.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrokerRequestConverter<T extends BrokerRequest> extends BaseConverter<T> {

    /**
     * This constant is public. A body field stored under this key would clash with the header,
     * which is written after the body.
     */
    public static final String HEADER = "header";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    protected BrokerRequestConverter(final JsonConverterUtils jsonConverterUtils, final Class<T> clazz) {
        super(clazz);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    public T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The body must be converted first because convertBody creates the request instance. The
        // header is then set on that same object before it is returned.
        T request = convertBody(jsonObject);
        request.setHeader(jsonConverterUtils.getJSONObject(jsonObject, HEADER, RequestHeader.class));
        return request;
    }

    @Nonnull
    @Override
    public JSONObject convertModelToJSONObject(@Nonnull final T requestToConvert) throws JSONException {
        final JSONObject jsonObject = convertBody(requestToConvert);
        jsonConverterUtils.putJSONObject(jsonObject, HEADER, requestToConvert.getHeader());
        return jsonObject;
    }

    protected abstract T convertBody(final JSONObject jsonObject) throws JSONException;

    protected abstract JSONObject convertBody(final T requestToConvert) throws JSONException;

}
