/*
 * Turns the wallet's ticket-details list into the Cordova reply: on success the whole list is
 * converted by the ticket-details mapper into a JSON array; on failure the error is mapped to a
 * JSON object. A JSONException from either mapper replaces the reply with the fixed JSON-creation
 * error.
 */
package com.talrovo.cordova.usecases.wallet;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.ticket.TicketDetailsMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTicketDetailsListUseCaseCallback implements UseCaseExecutor.Callback<List<TicketDetails>> {

    protected CallbackContext callbackContext;

    public GetTicketDetailsListUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<List<TicketDetails>> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                List<TicketDetails> ticketDetails = result.getResponse();
                // Uses the list overload of the mapper, so the reply is sent through the array
                // form of success rather than as an object.
                JSONArray ticketDetailsJson = TicketDetailsMapper.toJson(ticketDetails);
                callbackContext.success(ticketDetailsJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
