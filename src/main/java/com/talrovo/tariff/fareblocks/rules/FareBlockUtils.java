package com.talrovo.tariff.fareblocks.rules;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Immutable copies for the fare block model, which keeps everything it holds immutable.
 */
public final class FareBlockUtils {

    private FareBlockUtils() {
    }

    /**
     * Copies the elements into an unmodifiable set in their iteration order. Null gives an empty
     * set, so a condition that was never given reads as empty.
     */
    public static <T> Set<T> immutableSet(Collection<? extends T> elements) {
        // Empty input also returns the shared empty set, so no copy is made.
        if (elements == null || elements.isEmpty()) {
            return Collections.emptySet();
        }
        // LinkedHashSet keeps first-seen order and drops duplicates, e.g. [3, 1, 3] gives [3, 1].
        return Collections.unmodifiableSet(new LinkedHashSet<T>(elements));
    }

    /**
     * Puts the entries of both maps into one unmodifiable map. Where both hold a key, the value of
     * the second map wins. Either map may be null.
     */
    public static <K, V> Map<K, V> mergeIntoImmutableMap(Map<K, V> first, Map<K, V> second) {
        // A HashMap, so the merged map has no defined iteration order.
        Map<K, V> merged = new HashMap<K, V>();
        if (first != null) {
            merged.putAll(first);
        }
        if (second != null) {
            merged.putAll(second);
        }
        return Collections.unmodifiableMap(merged);
    }
}
