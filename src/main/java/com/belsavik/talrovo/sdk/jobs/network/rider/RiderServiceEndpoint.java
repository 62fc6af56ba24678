/*
 * Lists the rider service calls the SDK can make. Each constant pairs a relative path template,
 * which holds a {brandId} placeholder, with its HTTP method. The one constant here is the login
 * that uses an external token.
 */
package com.belsavik.talrovo.sdk.jobs.network.rider;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

public enum RiderServiceEndpoint {

    EXTERNAL_AUTHENTICATION(
            "edge/rider/api/v1/{brandId}/mobile/account/loginWithExternalToken",
            HttpMethod.POST
    ),
    ;

    private final String path;
    private final HttpMethod httpMethod;

    RiderServiceEndpoint(final String path, final HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getPath() {
        return path;
    }
}
