/*
 * Forwards each barcode token update from the SDK to the JavaScript side of a Cordova plugin as a
 * JSON object whose single key "barcodeToken" holds the mapped token. Success results keep the
 * callback open, so one callback context receives every later update. A JSON mapping failure is
 * reported through the same context as an error.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.accountbasedticketing.BarcodeTokenMapper;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeTokenUpdatedEventCallback implements EventCallback<BarcodeTokenUpdatedEvent> {
    private CallbackContext callbackContext;

    public BarcodeTokenUpdatedEventCallback(final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public void onEvent(BarcodeTokenUpdatedEvent barcodeTokenEvent) {
        try {
            final JSONObject barcodeTokenJson = BarcodeTokenMapper.toJson(barcodeTokenEvent.getBarcodeToken());

            final JSONObject response = new JSONObject();
            response.put("barcodeToken", barcodeTokenJson);

            final PluginResult result = new PluginResult(PluginResult.Status.OK, response);
            // Keeps the Cordova callback registered, so the next token update can still be
            // delivered through this context after this result.
            result.setKeepCallback(true);

            callbackContext.sendPluginResult(result);

        } catch (JSONException e) {
            callbackContext.error("BarcodeTokenUpdatedCallback: Error creating JSON:" + e.getMessage());
        }
    }
}
