/*
 * A product with an empty list of required features always passes, because containsAll of an empty
 * collection is true. Survivors go into a new list, so the input list is not changed.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.filter;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Keeps the products whose every required feature this SDK supports, in their order.
 */
public class FilterSupportedProductsFunction implements Function<List<Product>, List<Product>> {

    /**
     * Features are matched by string equality through containsAll; a feature a product lists twice
     * needs only one match.
     */
    @Nonnull
    private final List<String> supportedFeatures;

    public FilterSupportedProductsFunction(@Nonnull final List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    @Nonnull
    @Override
    public List<Product> apply(@Nonnull final List<Product> products) {
        final List<Product> supportedProducts = new ArrayList<>();
        for (final Product product : products) {
            // emptyIfNull keeps containsAll from receiving a null requirement list.
            if (supportedFeatures.containsAll(CollectionUtils.emptyIfNull(product.getRequiresFeature()))) {
                supportedProducts.add(product);
            }
        }
        return supportedProducts;
    }
}
