/*
 * Immutable holder for the token string in a token response, with null-safe value equality on that
 * string.
 */
package com.belsavik.talrovo.sdk.internal.models.token;

public class TokensResponseBody {

    private final String token;

    public TokensResponseBody(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokensResponseBody that = (TokensResponseBody) o;

        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public int hashCode() {
        // A null token hashes to 0, which agrees with equals treating two null tokens as equal.
        return token != null ? token.hashCode() : 0;
    }

}
