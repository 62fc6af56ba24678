/*
 * Collects the two parts of a TopUpStoredValueRequestV2, an auth request and a top-up request,
 * through chained setters and combines them in build. The setters can be called in any order, and
 * calling one again replaces its earlier part. build does not check completeness, so a part that
 * was never set is passed as null.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRequest;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpRequestMetadata;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpStoredValueRequestV2;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TopUpStoredValueRequestV2Builder {

    @Nullable private Auth3DSRequest auth3DSRequest;
    @Nullable private TopUpRequest topUpRequest;

    @Nonnull
     TopUpStoredValueRequestV2Builder setAuthRequest(@Nonnull final Price price,
             @Nonnull final Payment payment,
             @Nonnull final String requestReference,
             @Nonnull final String identityId,
             @Nonnull final String applicationName) {
        // The single payment is wrapped in a one-element list, and the identity id and application
        // name are combined into one UserIdentity.
        auth3DSRequest = new Auth3DSRequest(price,
                Collections.singletonList(payment),
                requestReference,
                new UserIdentity(identityId, applicationName));
        return this;
    }

    @Nonnull
     TopUpStoredValueRequestV2Builder setTopUpRequest(@Nonnull final String autoloadId,
             @Nonnull final String walletId,
             @Nonnull final String paymentId,
             final boolean promotionApplied) {
        // Metadata exists only when a promotion applies; for false it is null rather than a
        // metadata object holding false.
        TopUpRequestMetadata topUpRequestMetadata = promotionApplied
                ? new TopUpRequestMetadata(promotionApplied) : null;
        topUpRequest = new TopUpRequest(autoloadId, walletId, topUpRequestMetadata, paymentId);
        return this;
    }

    @Nonnull
     TopUpStoredValueRequestV2 build() {
        // Can be called more than once, each time creating a new request from the parts currently
        // set.
        return new TopUpStoredValueRequestV2(auth3DSRequest, topUpRequest);
    }
}
