/*
 * Builds a JSON array of saved payment cards. Each card becomes one object with display fields,
 * the saved token and the MIT flag. It also carries three field-name arrays converted by
 * JsonHelper.arrayToJsonArray.
 */
package com.talrovo.cordova.mappers.purchase;

import com.talrovo.cordova.JsonHelper;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardMapper {

    /**
     * Maps the given cards to a JSON array.
     *
     * @param cards not null list
     */
    public static JSONArray toJson(List<Card> cards) throws JSONException {
        final JSONArray jCards = new JSONArray();
        // There is no null check: a null list throws NullPointerException here, matching the
        // Javadoc's non-null rule, and a null element throws on its first getter.
        for (Card card : cards) {
            // A fresh object per card keeps the entries independent; the array keeps the input
            // order.
            final JSONObject jCard = new JSONObject();
            jCard.put("cardType", card.getCardType());
            jCard.put("expiryDate", card.getExpiryDate());
            jCard.put("label", card.getLabel());
            jCard.put("lastFour", card.getLastFour());
            jCard.put("savedToken", card.getSavedToken());
            jCard.put("mitEnabled", card.isMitEnabled());
            jCard.put("editableFields", JsonHelper.arrayToJsonArray(card.getEditableFields()));
            jCard.put("missingFields", JsonHelper.arrayToJsonArray(card.getMissingFields()));
            jCard.put("requiredFields", JsonHelper.arrayToJsonArray(card.getRequiredFields()));
            jCards.put(jCard);
        }
        return jCards;
    }

}
