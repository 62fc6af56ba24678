/*
 * Immutable pair of nullable strings, a gender and a proof id, with null-safe value equality over
 * both.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import java.util.Objects;

public class IdentityInformation {

    private final String proofId;
    private final String gender;

    /**
     * Takes gender first although proofId is declared first; two string arguments swapped at a
     * call site compile without any error.
     */
    public IdentityInformation(final String gender, final String proofId) {
        this.proofId = proofId;
        this.gender = gender;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IdentityInformation that = (IdentityInformation) o;
        // Two instances with both fields null are equal.
        return Objects.equals(gender, that.gender) && Objects.equals(proofId, that.proofId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gender, proofId);
    }

    public String getGender() {
        return gender;
    }

    public String getProofId() {
        return proofId;
    }

}
