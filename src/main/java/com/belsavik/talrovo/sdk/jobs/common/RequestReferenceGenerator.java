/*
 * Builds request references as name-based (type 5) UUIDs under one fixed namespace. The name is
 * the brand id joined by "-" to a hash of the payment inputs. The same brand and the same hash
 * always produce the same reference string. Every public overload reduces its inputs to one int
 * hash and calls the private generator.
 */
package com.belsavik.talrovo.sdk.jobs.common;

import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.util.Objects;

import javax.annotation.Nonnull;

public class RequestReferenceGenerator {

    /**
     * Fixed namespace for every reference; changing it would change all generated values.
     */
    @SuppressWarnings("AbbreviationAsWordInName")
    private static final String REQUEST_REFERENCE_NAMESPACE_UUID = "1c556193-6e13-519f-aaf8-c0ad83f228fe";

    @Nonnull
    private final PlatformUUIDGenerator uuidGenerator;

    RequestReferenceGenerator(
            @Nonnull final PlatformUUIDGenerator uuidGenerator
    ) {
        this.uuidGenerator = uuidGenerator;
    }

    @Nonnull
    public Result<String> generateRequestReference(
            @Nonnull final String brandId,
            @Nonnull final PaymentData paymentData,
            @Nonnull final PurchaseOptions purchaseOptions
    ) {
        // Objects.hash combines the hash codes of both arguments in order. Inputs with equal hash
        // codes therefore give the same reference on every call.
        return generateRequestReference(brandId, Objects.hash(paymentData, purchaseOptions));
    }

    @Nonnull
    public Result<String> generateRequestReference(
            @Nonnull final String brandId,
            @Nonnull final PaymentData threeDSPaymentData,
            @Nonnull final PaymentData purchasePaymentData,
            @Nonnull final PurchaseOptions purchaseOptions
    ) {
        // Argument order matters: swapping the two PaymentData values generally yields a different
        // hash and so a different reference.
        return generateRequestReference(
                brandId,
                Objects.hash(threeDSPaymentData, purchasePaymentData, purchaseOptions)
        );
    }

    @Nonnull
    public Result<String> generateRequestReference(
            @Nonnull final String brandId,
            @Nonnull final Payment payment
    ) {
        // Uses only Payment's own hashCode.
        return generateRequestReference(brandId, payment.hashCode());
    }

    /**
     * Example: brandId "b" and hash 42 produce the name "b-42". Inputs whose hashes match under
     * the same brand share a reference.
     */
    @Nonnull
    private Result<String> generateRequestReference(
            @Nonnull final String brandId,
            final int hashCode
    ) {
        // Returns the generator's Result directly, so a failure to create the UUID reaches the
        // caller unchanged.
        return uuidGenerator.createType5UUID(
                REQUEST_REFERENCE_NAMESPACE_UUID,
                brandId + "-" + hashCode
        );
    }

}
