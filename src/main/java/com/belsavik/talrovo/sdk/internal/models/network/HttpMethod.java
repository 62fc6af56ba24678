package com.belsavik.talrovo.sdk.internal.models.network;

/**
 * The HTTP methods the SDK's network jobs send.
 */
public enum HttpMethod {
    /**
     * Only these five methods exist, so HEAD and OPTIONS cannot be requested.
     */
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
