/*
 * Immutable pair of optional challenge objects: either, both or neither may be present, and
 * nothing here requires exactly one. Equality and hashing cover both fields, with nulls compared
 * as equal.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class Pay3DSChallengeResponse {
    @Nullable private final ChallengeV1 challengeV1;
    @Nullable private final AuthenticationChallenge authenticationChallenge;

    public Pay3DSChallengeResponse(@Nullable ChallengeV1 challengeV1,
                                   @Nullable AuthenticationChallenge authenticationChallenge) {
        this.challengeV1 = challengeV1;
        this.authenticationChallenge = authenticationChallenge;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass keeps subclass instances from equalling this type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Pay3DSChallengeResponse that = (Pay3DSChallengeResponse) o;
        // Two responses with both fields null are equal to each other.
        return Objects.equals(challengeV1, that.challengeV1)
                && Objects.equals(authenticationChallenge, that.authenticationChallenge);
    }

    @Override
    public int hashCode() {
        return Objects.hash(challengeV1, authenticationChallenge);
    }

    @Nullable public AuthenticationChallenge getAuthenticationChallenge() {
        return authenticationChallenge;
    }

    @Nullable public ChallengeV1 getChallengeV1() {
        return challengeV1;
    }
}
