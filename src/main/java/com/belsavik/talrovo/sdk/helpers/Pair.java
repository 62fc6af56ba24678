/*
 * Immutable holder of two values of any types, either of which may be null, compared by value.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Objects;

/**
 * Two values returned together.
 */
public class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(final F first, final S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Pair, even with equal values.
        if (o == null || getClass() != o.getClass()) return false;
        final Pair<?, ?> pair = (Pair<?, ?>) o;
        return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal pairs hash alike, including when either value is null.
        return Objects.hash(first, second);
    }
}
