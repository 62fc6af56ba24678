/*
 * Resolves external product references into Product details for a brand by building a
 * ProductLookupRequest through its factory, running the HTTP job the ProductLookupClient creates
 * for it, and returning the response's lookup data.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProductLookupJob {
    @Nonnull
    private final ProductLookupRequest.Factory productLookupRequestFactory;
    @Nonnull
    private final ProductLookupClient productLookupClient;

    public ProductLookupJob(
            @Nonnull final ProductLookupRequest.Factory productLookupRequestFactory,
            @Nonnull final ProductLookupClient productLookupClient
    ) {
        this.productLookupRequestFactory = productLookupRequestFactory;
        this.productLookupClient = productLookupClient;
    }

    @Nonnull
    public JobResult<List<Product>> execute(
            @Nonnull final List<String> externalProductReferences,
            @Nonnull final String brandId,
            @Nullable final String brandSuffix
    ) {
        final ProductLookupRequest productLookupRequest
                = productLookupRequestFactory.create(externalProductReferences, brandId, brandSuffix);
        // A new HTTP job is obtained for each request, and execute returns its result directly, so
        // the lookup runs on the caller's thread.
        final JobResult<ProductLookupResponse> productLookupResult = productLookupClient.getHttpJob(productLookupRequest).execute();
        if (productLookupResult.hasFailed()) {
            // The client's failure is forwarded unchanged, with no wrapping into a
            // purchase-specific error.
            return new JobResult<>(null, productLookupResult.getFailure());
        }

        // The lookup data is returned as the response holds it, with no filtering or reordering
        // against the requested references.
        final List<Product> lookupData = productLookupResult.getSuccess().getLookupData();

        return new JobResult<>(lookupData, null);
    }
}
