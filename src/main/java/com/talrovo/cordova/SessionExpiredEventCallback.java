/*
 * Turns each session-expired event into a {type: "sessionexpired", data: userAccount} object and
 * sends it to JavaScript through a Cordova callback that stays registered for later events.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.account.UserAccountMapper;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionExpiredEventCallback implements EventCallback<SessionExpiredEvent> {
	private CallbackContext callbackContext;

	public SessionExpiredEventCallback(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public void onEvent(SessionExpiredEvent sessionExpiredEvent) {
		try {
			// UserAccountMapper returns null for a null account, and putting that null below drops
			// the data key rather than storing a JSON null.
			JSONObject userAccountJson = UserAccountMapper.toJson(sessionExpiredEvent.getUserAccount());

			JSONObject object = new JSONObject();
			object.put("type", "sessionexpired");
			object.put("data", userAccountJson);

			PluginResult result = new PluginResult(PluginResult.Status.OK, object);
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
		} catch (JSONException e) {
			// This error result does not set keep-callback, unlike the success path.
			callbackContext.error("SessionExpiredEventCallback: Error creating JSON:" + e.getMessage());
		}
	}
}
