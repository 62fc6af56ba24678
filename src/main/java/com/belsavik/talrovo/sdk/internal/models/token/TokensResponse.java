/*
 * Holds the body of a token reply on top of the fields inherited from BrokerResponse; the body may
 * be null.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import java.util.Objects;

/**
 * The broker's reply to a {@link TokensRequest}; its body, when present, holds the token.
 */
public class TokensResponse extends BrokerResponse {

    private final TokensResponseBody body;

    public TokensResponse(TokensResponseBody body) {
        this.body = body;
    }

    public TokensResponseBody getBody() {
        return body;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return Objects.equals(body, ((TokensResponse) o).body);
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with the body's using 31 as multiplier. Objects.hashCode gives
        // 0 for a null body, which matches equals treating two null bodies as equal.
        return 31 * super.hashCode() + Objects.hashCode(body);
    }
}
