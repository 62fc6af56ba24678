/*
 * Sends each blocked event from the SDK to JS as an OK plugin result, with the event's error
 * turned into JSON by the shared converter.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards blocked events as {type: "blocked", data: error} on a callback that stays open.
 */
public class BlockedEventCallback implements EventCallback<BlockedEvent> {

	private CallbackContext callbackContext;
	private JsonConverter jsonConverter;

	public BlockedEventCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
		this.callbackContext = callbackContext;
		this.jsonConverter = jsonConverter;
	}

	@Override
	public void onEvent(BlockedEvent blockedEvent) {
		try {
			JSONObject object = new JSONObject();
			object.put("type", "blocked");
			object.put("data", jsonConverter.errorToJson(blockedEvent.getError()));

			PluginResult result = new PluginResult(PluginResult.Status.OK, object);
			// Without keepCallback Cordova would drop the callback after this result, and later
			// blocked events would have nowhere to go.
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
		} catch (JSONException e) {
			// The error result does not keep the callback, so after a JSON failure no further
			// events reach JS.
			callbackContext.error("BlockedEventCallback: Error creating JSON:" + e.getMessage());
		}
	}
}
