/*
 * Forwards each logout event to JavaScript as a {type: "logout", data: loginStatus} object,
 * keeping the Cordova callback registered so later logout events reach the same listener.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.account.LoginStatusMapper;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutEventCallback implements EventCallback<LogoutEvent> {

	private CallbackContext callbackContext;

	public LogoutEventCallback(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public void onEvent(LogoutEvent logoutEvent) {
		try {

			JSONObject loginStatusJson = LoginStatusMapper.toJson(logoutEvent.getLoginStatus());

			JSONObject object = new JSONObject();
			object.put("type", "logout");
			object.put("data", loginStatusJson);

			PluginResult result = new PluginResult(PluginResult.Status.OK, object);
			// Without keep-callback, Cordova would release the JS callback after this first
			// result, and later logout events would go nowhere.
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
		} catch (JSONException e) {
			// This error result does not set keep-callback, unlike the success path.
			callbackContext.error("LogoutEventCallback: Error creating JSON:" + e.getMessage());
		}
	}
}
