/*
 * Turns a ticket-details result into the Cordova reply: a failed result is sent as mapped error
 * JSON, a successful one as the JSON produced by the ticket-details mapper. If either mapper
 * throws JSONException, the reply becomes the fixed JSON-creation error constant instead, so the
 * caller still gets a single reply.
 */
package com.talrovo.cordova.usecases.ticket;

import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.mappers.error.ErrorMapper;
import com.talrovo.cordova.mappers.ticket.TicketDetailsMapper;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTicketDetailsUseCaseCallback implements UseCaseExecutor.Callback<TicketDetails> {

    protected CallbackContext callbackContext;

    public GetTicketDetailsUseCaseCallback(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public void execute(UseCaseResult<TicketDetails> result) {
        try {
            if (result.hasFailed()) {
                JSONObject error = ErrorMapper.toJson(result.getError());
                callbackContext.error(error);
            } else {
                TicketDetails ticketDetails = result.getResponse();
                // A JSONException here skips the success call below and lands in the catch.
                JSONObject ticketDetailsJson = TicketDetailsMapper.toJson(ticketDetails);
                callbackContext.success(ticketDetailsJson);
            }
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_CREATING_JSON);
        }
    }

}
