/*
 * Broker request that carries a token body. The nested Factory wraps a raw token string in a
 * TokensRequestBody and then in a request. Equality combines BrokerRequest's own equality with the
 * body's.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.Objects;

import javax.annotation.Nonnull;

public class TokensRequest extends BrokerRequest {

    private final TokensRequestBody body;

    public TokensRequest(TokensRequestBody body) {
        this.body = body;
    }

    public TokensRequestBody getBody() {
        return body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Delegating to BrokerRequest first means two requests with equal bodies still differ if
        // their inherited state differs.
        if (!super.equals(o)) return false;
        TokensRequest that = (TokensRequest) o;
        return Objects.equals(body, that.body);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the inherited hash with the body's using the multiplier 31; a null body
        // contributes 0, matching the null-safe comparison in equals.
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    public static class Factory {

        @Nonnull
        public TokensRequest create(@Nonnull final String token) {
            return new TokensRequest(new TokensRequestBody(token));
        }

    }

}
