package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.purchase.UpdateCardDataMapper;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usecase to update a saved card.
 */
public class UpdateSavedCardUseCase implements BaseUseCase {

    /**
     * An executor to do talroVo use cases.
     */
    protected UseCaseExecutor useCaseExecutor;
    /**
     * A Just Ride SDK.
     */
    protected AndroidTalroVoSdk sdkInstance;
    /**
     * The callback context in Cordova.
     */
    protected CallbackContext callbackContext;
    /**
     * A JsonConverter instance to convert json object.
     */
    protected JsonConverter jsonConverter;
    /**
     * The arguments of the cordova callback.
     */
    private final JSONArray args;

    /**
     * Constructor.
     *
     * @param useCaseExecutor An executor to do talroVo use cases.
     * @param sdkInstance     A Just Ride SDK.
     * @param callbackContext The callback context in Cordova.
     * @param jsonConverter   A JsonConverter instance to convert json object.
     * @param args            The arguments of the cordova callback.
     */
    public UpdateSavedCardUseCase(final UseCaseExecutor useCaseExecutor,
                                  final AndroidTalroVoSdk sdkInstance,
                                  final CallbackContext callbackContext,
                                  final JsonConverter jsonConverter,
                                  final JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    /**
     * Reads the first argument, finds the matching card in ObjectStorage.savedCards and hands the
     * SDK update to the executor. Any missing or mistyped key ("savedToken", "updateCardData")
     * ends in one JSON read error, and no SDK call is made.
     */
    public void execute() {
        try {
            final JSONObject jsonObject = args.getJSONObject(0);
            final String token = jsonObject.getString("savedToken");

            // The card must already be held in ObjectStorage.savedCards, so the saved cards have
            // to be loaded and stored before this call. The token alone is not enough for the SDK.
            final Card preSelectedCard = selectCardByToken(token, ObjectStorage.savedCards);

            // The mapping runs before the card check, so a bad "updateCardData" reports a JSON
            // read error even when the token matches no card.
            final UpdateCardData updateCardData = UpdateCardDataMapper.fromJson(jsonObject
                    .getJSONObject("updateCardData"));

            if (preSelectedCard != null) {
                useCaseExecutor.execute(
                        () -> sdkInstance.getPurchaseUseCases().updateSavedCard(
                                preSelectedCard,
                                updateCardData),
                        new UpdateSavedCardUseCaseCallback(callbackContext, jsonConverter));
            } else {
                // The token is echoed back so the caller can see which lookup failed. Nothing
                // reaches the SDK in this branch.
                callbackContext.error("Cannot update the card. No card found with token: "
                        + token);
            }

        } catch (final JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Get a saved card by the token.
     *
     * @param savedToken The saved card token.
     * @param cards      List of available savedCards.
     * @return Saved card or null if not found.
     */
    private Card selectCardByToken(final String savedToken, final List<Card> cards) {
        // This is a linear scan that returns the first match. If two cards share a token, the
        // earlier one in the list wins.
        for (Card card : cards) {
            // Called on the card's token, not the argument, so a card with a null saved token
            // throws here. A null argument simply matches nothing.
            if (card.getSavedToken().equals(savedToken)) {
                return card;
            }
        }
        // A null return tells execute() to report "no card found" instead of calling the SDK.
        return null;
    }
}
