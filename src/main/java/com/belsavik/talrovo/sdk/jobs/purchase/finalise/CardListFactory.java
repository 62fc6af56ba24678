/*
 * Converts internal card records into public Card objects, one per record and in the same order,
 * copying each record's card details and billing address fields across. Every card shares the same
 * required-field list, optional-field list and field map. Each card gets its own missing-field
 * list from its record. The required-field list handed to the cards is a copy of the caller's list
 * with the card number and security code entries taken out, so the caller's list is left
 * unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class CardListFactory {
    @Nonnull
    public List<Card> create(
            @Nonnull List<CardInternal> cardsInternal,
            @Nonnull List<String> requiredFields,
            @Nonnull List<String> optionalFields,
            @Nonnull Map<String, List<String>> fieldsMap) {

        List<Card> cards = new ArrayList<>();

        // Copied so the removals below do not touch the caller's list. List.remove(Object) drops
        // only the first match and does nothing if the entry is absent, so ["cardNumber",
        // "expiryDate", "securityCode"] becomes ["expiryDate"].
        List<String> internalFields = new ArrayList<>(requiredFields);
        internalFields.remove("cardNumber");
        internalFields.remove("securityCode");

        for (CardInternal cardInternal : cardsInternal) {
            // Only the record's own values and missing fields differ between cards. The same
            // internalFields, optionalFields and fieldsMap instances are passed to every card.
            Card card = new Card(
                    cardInternal.getCardType(),
                    cardInternal.getCardholderName(),
                    cardInternal.getExpiryDate(),
                    cardInternal.getLabel(),
                    cardInternal.getFirstSix(),
                    cardInternal.getLastFour(),
                    cardInternal.getSavedToken(),
                    cardInternal.getAddress().getAddressLine1(),
                    cardInternal.getAddress().getCity(),
                    cardInternal.getAddress().getState(),
                    cardInternal.getAddress().getPostCode(),
                    cardInternal.getAddress().getCountryCode(),
                    internalFields,
                    optionalFields,
                    cardInternal.getMissingFields(),
                    fieldsMap,
                    cardInternal.isMitEnabled(),
                    cardInternal.requiresSecurityCode()
            );
            cards.add(card);
        }

        // An empty input list gives an empty result.
        return cards;
    }
}
