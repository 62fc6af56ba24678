package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The selection keys a product lookup asks for: the product codes themselves, the flat fare key
 * (with any product codes the caller names), or the key of a journey between two stations.
 */
public class SelectionKeysQueryProvider {

    static final String FLAT_FARE_KEY = "FLAT_FARE";

    @Nonnull
    List<String> forProducts(@Nonnull final List<String> productCodes) {
        // A copy, so later changes to the caller's list do not reach the order's selection keys.
        return new ArrayList<>(productCodes);
    }

    @Nonnull
    List<String> forFlatFare(@Nullable final List<String> productCodes) {
        // The flat fare key always comes first. A null list gives just that key.
        final List<String> keys = new ArrayList<>(Collections.singletonList(FLAT_FARE_KEY));
        if (productCodes != null) {
            keys.addAll(productCodes);
        }
        return keys;
    }

    @Nonnull
    List<String> forJourney(@Nonnull final Station origin, @Nonnull final Station destination) {
        // A single key, e.g. origin 12 and destination 34 give "JOURNEY:12:34".
        return Collections.singletonList("JOURNEY:" + origin.getStationId() + ":" + destination.getStationId());
    }
}
