/*
 * Supplies the SDK's universal ticket screen with extra actions built from a JSON configuration
 * array. For each ticket it loads the full ticket details and checks every configured action
 * against the ticket's state, purchase age and property values. Matching entries become
 * UniversalTicketAction objects, with icon and title resources looked up by name. Tapping an
 * action sends that action's JSON back through the stored Cordova callback context and closes the
 * hosting activity. Errors are posted as kept-open error results through the same context, so
 * setCallbackContext has to be called before actions are requested or tapped.
 */
package com.talrovo.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.talrovo.cordova.mappers.ticket.TicketDetailsMapper;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketAction;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureUniversalTicketActions implements UniversalTicketActionsProvider {
    private JSONArray availableActions;
    private Resources resources;
    private String packageName;
    private AndroidTalroVoSdk sdk;
    private CallbackContext callbackContext;

    public ConfigureUniversalTicketActions(AndroidTalroVoSdk sdk, JSONArray availableActions, Resources resources,
            String packageName) {
        this.sdk = sdk;
        this.availableActions = availableActions;
        this.resources = resources;
        this.packageName = packageName;
    }

    @Override
    public List<UniversalTicketAction> getActionsForUniversalTicket(TicketSummary ticketSummary) {
        List<UniversalTicketAction> matchingActions = new ArrayList<UniversalTicketAction>();
        // Details are fetched through the SDK for every summary; a failed lookup leaves
        // loadedTicketDetails null, and the method then returns an empty list, so the ticket shows
        // no extra actions.
        UseCaseResult<TicketDetails> details = this.sdk.getTicketUseCases().getTicketDetails(ticketSummary.getTicketId());
        TicketDetails loadedTicketDetails = null;
        if (!details.hasFailed()) {
            loadedTicketDetails = details.getResponse();
        }
        if (loadedTicketDetails != null) {
            for (int i = 0; i < this.availableActions.length(); i++) {
                // An exception in one entry is reported and the loop moves on, so one bad
                // configuration entry does not hide the others.
                try {
                    JSONObject action = this.availableActions.getJSONObject(i);
                    if (this.isValidActionForTicket(action, loadedTicketDetails)) {
                        UniversalTicketAction ticketAction = this.createTicketAction(action);
                        if (ticketAction != null) {
                            matchingActions.add(ticketAction);
                        }
                    }
                } catch (Exception e) {
                    this.returnErrorToUi(e.getMessage());
                }
            }
        }

        return matchingActions;
    }

    /**
     * Each criterion present on the action adds one boolean, and the action is valid only when
     * none of them is false; an action with no criteria therefore passes for every ticket.
     */
    private boolean isValidActionForTicket(JSONObject action, TicketDetails ticketDetails) {
        List<Boolean> validations = new ArrayList<Boolean>();
        Date now = new Date();
        try {
            // The details are mapped to JSON once, up front, so that propertyFilters can look
            // ticket fields up by name.
            JSONObject parsedTicketDetails = TicketDetailsMapper.toJson(ticketDetails);
            if (action.has("validStates")) {
                String state = ticketDetails != null ? ticketDetails.getState() : "";
                // The match is a substring search in the string form of validStates; for example
                // ["ACTIVE","EXPIRED"] contains "ACTIVE". A state that is only part of a listed
                // entry also counts as found.
                boolean foundState = action.get("validStates").toString().indexOf(state) != -1;
                // Only the refund action on an ACTIVE ticket also requires eligibility for
                // implicit activation; every other action or state relies on the state match
                // alone.
                if ("refund-ticket-action".equals(action.get("id").toString())) {
                    if ("ACTIVE".equals(state)) {
                        boolean validState = ticketDetails.getActivationSummary().isEligibleForImplicitActivation();
                        validations.add(foundState && validState);
                    } else {
                        validations.add(foundState);
                    }
                } else {
                    validations.add(foundState);
                }
            }
            if (action.has("maxTicketAge")) {
                // The age is in milliseconds, because it is subtracted from Date.getTime(); for
                // example 3600000 requires a purchase strictly later than one hour ago. A
                // non-numeric value throws NumberFormatException, which the catch below turns into
                // a failed check.
                Long maxTicketAge = Long.parseLong(action.get("maxTicketAge").toString());
                Date ticketMinAge = new Date(now.getTime() - maxTicketAge);
                validations.add(ticketDetails.getPurchasedDate().after(ticketMinAge));
            }
            if (action.has("minTicketAge")) {
                // With 600000, the ticket must have been purchased at or before ten minutes ago,
                // so it must be at least ten minutes old.
                Long minTicketAge = Long.parseLong(action.get("minTicketAge").toString());
                Date ticketMaxAge = new Date(now.getTime() - minTicketAge);
                validations.add(ticketDetails.getPurchasedDate().compareTo(ticketMaxAge) <= 0);
            }
            if (action.has("propertyFilters")) {
                JSONArray filters = (JSONArray) action.get("propertyFilters");
                boolean result = true;
                for (int j = 0; j < filters.length(); j++) {
                    JSONObject filter = filters.getJSONObject(j);
                    // A filter without both keys is skipped and does not fail the action.
                    if (filter.has("propertyName") && filter.has("propertyValue")) {
                        String name = filter.get("propertyName").toString();
                        Object value = filter.get("propertyValue");
                        // equals compares type as well as value, so the string "3" does not match
                        // the number 3. A propertyName that is absent from the ticket JSON makes
                        // get throw, which fails the action through the catch.
                        if (!value.equals(parsedTicketDetails.get(name))) {
                            // mismatched property
                            result = false;
                            break;
                        }
                    }
                }

                validations.add(result);
            }
        } catch (Exception e) {
            // Any exception fails the action and also posts an error result to JavaScript.
            validations.add(false);
            this.returnErrorToUi(e.getMessage());
        }

        // Returns true only when no recorded check is false.
        return validations.indexOf(false) != -1 ? false : true;
    }

    /**
     * Requires id, titleTranslationKey, titleTranslationDefault, imageName and isImportant; if any
     * is missing or has the wrong type, getString or getBoolean throws JSONException.
     */
    private UniversalTicketAction createTicketAction(JSONObject action) {
        try {
            // "id" is required even though it is not used here
            action.getString("id");
            String titleTranslationKey = action.getString("titleTranslationKey");
            String titleTranslationDefault = action.getString("titleTranslationDefault");
            String imageName = action.getString("imageName");
            Boolean priorityAction = action.getBoolean("isImportant");
            // The icon is resolved as "ic_" plus imageName, so "refund" looks up the drawable
            // ic_refund; getIdentifier returns 0 when no such drawable exists.
            return new UniversalTicketAction(this.getDrawableIdentifier("ic_" + imageName),
                    this.getString(titleTranslationKey, titleTranslationDefault), priorityAction,
                    (context, ticket) -> returnContextToUI(context, action, ticket));
        } catch (JSONException e) {
            this.returnErrorToUi("Invalid config for universal ticket action: " + e.getMessage());
            // The caller skips the null result when the config is invalid.
            return null;
        }
    }

    private int getDrawableIdentifier(String drawableName) {
        return this.resources.getIdentifier(drawableName, "drawable", this.packageName);
    }

    private String getString(String stringName, String defaultValue) {
        int id = this.resources.getIdentifier(stringName, "string", this.packageName);
        // An id of 0 means the package has no string resource with that name, so the configured
        // default text is shown instead.
        return id == 0 ? defaultValue : this.resources.getString(id);
    }

    /**
     * Sends the tapped action's JSON as a kept-open OK result, then casts the context to Activity
     * and finishes it, so the SDK has to pass an Activity here.
     */
    private void returnContextToUI(Context context, JSONObject action, TicketSummary ticket) {
        final PluginResult result = new PluginResult(PluginResult.Status.OK, action);
        result.setKeepCallback(true);
        this.callbackContext.sendPluginResult(result);
        ((Activity) context).finish();
    }

    private void returnErrorToUi(String message) {
        // Error results are also kept open, so one reported problem does not end delivery of later
        // actions or errors.
        final PluginResult result = new PluginResult(PluginResult.Status.ERROR, message);
        result.setKeepCallback(true);
        this.callbackContext.sendPluginResult(result);
    }

    /**
     * Replaces the context that every later action result and error is sent through.
     */
    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }
}
