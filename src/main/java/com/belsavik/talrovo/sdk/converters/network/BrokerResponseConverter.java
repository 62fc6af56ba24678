package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is base converter to Broker responses. It is responsible for converting json object to model
 * and vice versa
 * It can not be instantiated, instead you should extend it and implement the convertBody abstract methods
 * With these methods you should implement code that is responsible for putting and getting values to
 * and from JSONObject.
 *
 * You should also create converter for every model extending BrokerResponse and put it in
 * NetworkConvertersProvider
 *
 * @param <T> type of the broker response
 */
public abstract class BrokerResponseConverter<T extends BrokerResponse> extends BaseConverter<T> {

    /**
     * These keys are reserved for the shared response envelope. A subclass body must not use them,
     * because they are written after the body and would overwrite it.
     */
    private static final String HEADER = "header";
    private static final String ERROR_LIST = "errorList";
    private static final String STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Create a BrokerResponseConverter
     *
     * @param jsonConverterUtils Utils for converters
     */
    protected BrokerResponseConverter(final JsonConverterUtils jsonConverterUtils, final Class<T> clazz) {
        super(clazz);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * The body is built first, then the header, error list and status are set on the model. The
     * subclass body conversion therefore cannot rely on those fields.
     */
    @Nonnull
    @Override
    public T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        T response = convertBody(jsonObject);
        response.setHeader(jsonConverterUtils.getJSONObject(jsonObject, HEADER, ResponseHeader.class));
        // Each error in the list is converted by the BrokerError converter, so that converter must
        // be registered.
        response.setErrorList(jsonConverterUtils.getJSONArray(jsonObject, ERROR_LIST, BrokerError.class));
        response.setStatus(jsonConverterUtils.getString(jsonObject, STATUS));
        return response;
    }

    @Nonnull
    @Override
    public JSONObject convertModelToJSONObject(@Nonnull final T response) throws JSONException {
        final JSONObject jsonObject = convertBody(response);
        jsonConverterUtils.putJSONObject(jsonObject, HEADER, response.getHeader());
        jsonConverterUtils.putJSONArray(jsonObject, ERROR_LIST, response.getErrorList());
        jsonConverterUtils.putString(jsonObject, STATUS, response.getStatus());
        return jsonObject;
    }

    protected abstract T convertBody(final JSONObject jsonObject) throws JSONException;

    protected abstract JSONObject convertBody(final T response) throws JSONException;

}
