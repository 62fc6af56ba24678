package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * One entry per broker client: the path, relative to the brand's broker base URL that
 * BrokerUrlBuilder builds, and the HTTP method. Every broker call is a POST, because the request
 * header and the (possibly encrypted) body always travel in the request body.
 */
public enum BrokerEndpoint {

    /**
     * Paths carry no leading slash; each is relative to the broker base URL.
     */
    DEVICE_INSTALL("device/install", HttpMethod.POST),
    DEVICE_LOGIN("device/login", HttpMethod.POST),
    ACCOUNT_LOGIN("account/login", HttpMethod.POST),
    ACCOUNT_LOGIN_WITH_DEVICE_CHANGE("account/login/device-change", HttpMethod.POST),
    ACCOUNT_LOGOUT("account/logout", HttpMethod.POST),
    ACCOUNT_PASSWORD_CHANGE("account/password/change", HttpMethod.POST),
    ACCOUNT_PASSWORD_RESET("account/password/reset", HttpMethod.POST),
    CREATE_USER_ACCOUNT("account/create", HttpMethod.POST),
    ENTITLEMENTS("account/entitlements", HttpMethod.POST),
    CREATE_ENTITLEMENT("account/entitlements/create", HttpMethod.POST),
    UPDATE_ENTITLEMENT("account/entitlements/update", HttpMethod.POST),
    PRODUCT_RESTRICTIONS("account/product-restrictions", HttpMethod.POST),
    REWARDS_MAGIC_LINK("account/rewards/magic-link", HttpMethod.POST),
    CALCULATE_FEE("fee/calculate", HttpMethod.POST),
    PRODUCT_LOOKUP("product/lookup", HttpMethod.POST),
    RESEND_RECEIPT("ticket/receipt/resend", HttpMethod.POST),
    TICKET_SYNC("ticket/sync", HttpMethod.POST),
    TOKENS("tokens", HttpMethod.POST),
    ;

    @Nonnull
    private final String path;
    @Nonnull
    private final HttpMethod httpMethod;

    BrokerEndpoint(@Nonnull final String path, @Nonnull final HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * Both typed broker jobs send with this method and this path. BrokerHttpUseCase does not use
     * this enum; its caller gives the method and path as text.
     */
    @Nonnull
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Nonnull
    public String getPath() {
        return path;
    }
}
