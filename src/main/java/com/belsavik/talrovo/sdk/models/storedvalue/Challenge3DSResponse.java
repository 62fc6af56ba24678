/*
 * Holds 3-D Secure challenge data as a ThreeDS1Challenge, a ThreeDSBrowserChallenge, both, or
 * neither. Each is nullable, so callers test each getter for null to see which kind is present.
 * Equality delegates to the two challenge classes' own equals.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

import com.belsavik.talrovo.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.talrovo.sdk.models.purchase.ThreeDSBrowserChallenge;

import java.util.Objects;

import javax.annotation.Nullable;

public class Challenge3DSResponse {

    @Nullable
    private final ThreeDS1Challenge threeDS1Challenge;
    @Nullable
    private final ThreeDSBrowserChallenge threeDSBrowserChallenge;

    /**
     * Nothing here requires exactly one argument to be non-null. Passing two nulls gives a
     * response that equals any other response holding two nulls.
     */
    public Challenge3DSResponse(
            @Nullable final ThreeDS1Challenge threeDS1Challenge,
            @Nullable final ThreeDSBrowserChallenge threeDSBrowserChallenge
    ) {

        this.threeDS1Challenge = threeDS1Challenge;
        this.threeDSBrowserChallenge = threeDSBrowserChallenge;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Challenge3DSResponse that = (Challenge3DSResponse) o;
        return Objects.equals(threeDS1Challenge, that.threeDS1Challenge) &&
                Objects.equals(threeDSBrowserChallenge, that.threeDSBrowserChallenge);
    }

    @Override
    public int hashCode() {
        return Objects.hash(threeDS1Challenge, threeDSBrowserChallenge);
    }

    @Nullable
    public ThreeDS1Challenge getThreeDS1Challenge() {
        return threeDS1Challenge;
    }

    @Nullable
    public ThreeDSBrowserChallenge getThreeDSBrowserChallenge() {
        return threeDSBrowserChallenge;
    }
}
