/*
 * Copies an UpdateCardData field for field into an UpdateSavedCardRequest, with no checks or
 * defaults, so whatever each getter returns goes into the request unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.UpdateSavedCardRequest;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import javax.annotation.Nonnull;

/**
 * Builds the saved card update request from the fields the user changed, the address fields
 * grouped into one address.
 */
public class UpdateSavedCardRequestFactory {

    @Nonnull
    public UpdateSavedCardRequest create(@Nonnull final UpdateCardData updateCardData) {
        return new UpdateSavedCardRequest(
                updateCardData.getCardholderName(),
                updateCardData.getFirstName(),
                updateCardData.getLastName(),
                new Address(
                        updateCardData.getAddressLine1(),
                        updateCardData.getCity(),
                        updateCardData.getState(),
                        updateCardData.getPostCode(),
                        updateCardData.getCountryCode()),
                updateCardData.getExpiryDate());
    }
}
