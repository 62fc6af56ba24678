/*
 * Enumerates the payment endpoints, each as a path template relative to the host, an HTTP method
 * and a flag saying whether its request body should go encrypted. The path has no leading slash
 * because FOrcHttpJob joins it to the host with one. Only the three card purchase constants set
 * the flag; all the others, the GET lookups included, keep it false.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;

import javax.annotation.Nonnull;

/**
 * The payment (FOrc) endpoints: each path, relative to the host, has placeholders that
 * PathBuilder fills ({brandId}, {userId}, {accountId}, {tokenId}, {groupId}, {purchaseId},
 * {requestReference}, {orderId}). The card purchase endpoints carry card details, so their bodies are sent
 * encrypted when the configuration enables encryption.
 */
public enum FOrcEndpoint {

    /**
     * GET lookups send no body, so their encryption flag is false.
     */
    PAYMENT_INSTRUMENTS("edge/forc/v1/{brandId}/users/{userId}/payment-instruments", HttpMethod.GET, false),
    TOP_UP_INSTRUMENTS("edge/forc/v1/{brandId}/accounts/{accountId}/top-up-instruments", HttpMethod.GET, false),
    PURCHASE_WITH_CARD_V1("edge/forc/v1/{brandId}/users/{userId}/purchases/card", HttpMethod.POST, true),
    PASSES_PURCHASE_WITH_CARD("edge/forc/v1/{brandId}/users/{userId}/passes/purchases/card", HttpMethod.POST, true),
    /**
     * Unlike the v1 card purchase, the v2 path has only the {brandId} placeholder.
     */
    PURCHASE_WITH_CARD_V2("edge/forc/v2/{brandId}/purchases/card", HttpMethod.POST, true),
    PURCHASE_WITH_STORED_VALUE("edge/forc/v1/{brandId}/purchases/stored-value", HttpMethod.POST, false),
    PASSES_PURCHASE_WITH_STORED_VALUE("edge/forc/v1/{brandId}/passes/purchases/stored-value", HttpMethod.POST, false),
    AUTH("edge/forc/v1/{brandId}/auth", HttpMethod.POST, false),
    AUTH_3DS("edge/forc/v1/{brandId}/auth/3ds", HttpMethod.POST, false),
    TOP_UP_V1("edge/forc/v1/{brandId}/top-ups", HttpMethod.POST, false),
    TOP_UP_V2("edge/forc/v2/{brandId}/top-ups", HttpMethod.POST, false),
    /**
     * Shares its path with REMOVE_TOKENIZED_CARD; only the method, PUT here and DELETE there,
     * tells the two apart.
     */
    UPDATE_SAVED_CARD("edge/forc/v1/{brandId}/users/{userId}/saved-cards/{tokenId}", HttpMethod.PUT, false),
    REMOVE_TOKENIZED_CARD("edge/forc/v1/{brandId}/users/{userId}/saved-cards/{tokenId}", HttpMethod.DELETE, false),
    TICKET_REFUND_DETAILS("edge/forc/v1/{brandId}/users/{userId}/refunds/{groupId}", HttpMethod.GET, false),
    /**
     * The {requestReference} placeholder puts the caller's reference for each refund request into
     * the URL itself.
     */
    TICKET_REFUND("edge/forc/v1/{brandId}/purchases/{purchaseId}/refunds/{requestReference}", HttpMethod.POST, false),
    COMPLETE_EXTERNAL_PAYMENT_REQUEST("edge/forc/v1/{brandId}/finalisedOrder/paymentRequest/complete", HttpMethod.PUT, false),
    COMPLETE_EXTERNAL_ORDER_REQUEST("edge/forc/v1/{brandId}/order/{orderId}/complete", HttpMethod.PUT, false),
    ;

    @Nonnull
    private final String path;
    @Nonnull
    private final HttpMethod httpMethod;
    /**
     * True only for PURCHASE_WITH_CARD_V1, PASSES_PURCHASE_WITH_CARD and PURCHASE_WITH_CARD_V2.
     */
    private final boolean encryptRequestBody;

    FOrcEndpoint(@Nonnull final String path, @Nonnull final HttpMethod httpMethod,
                 final boolean encryptRequestBody) {
        this.path = path;
        this.httpMethod = httpMethod;
        this.encryptRequestBody = encryptRequestBody;
    }

    @Nonnull
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    @Nonnull
    public String getPath() {
        return path;
    }

    /**
     * Returns the constructor flag as it was set; deciding whether a body is actually encrypted
     * happens where the request is sent.
     */
    public boolean shouldEncryptRequestBody() {
        return encryptRequestBody;
    }
}
