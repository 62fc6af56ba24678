/*
 * Wraps a list of CriteriaData, passed through ImmutableLists.nullableCopyOf, and compares and
 * hashes instances by that list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

public class Criteria {
    private final List<CriteriaData> data;

    public Criteria(final List<CriteriaData> data) {
        this.data = ImmutableLists.nullableCopyOf(data);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Criteria criteria = (Criteria) o;
        // The list may be null: two instances with null lists are equal, and a null list hashes to
        // 0 in hashCode.
        return data != null ? data.equals(criteria.data) : criteria.data == null;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public List<CriteriaData> getData() {
        return data;
    }
}
