/*
 * Sends each wallet sync event to JavaScript as a {type: "walletsync", data: walletStatus} object,
 * keeping the Cordova callback registered so every later sync reaches the same listener.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.wallet.WalletStatusMapper;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletSyncEventCallback implements EventCallback<WalletSyncEvent> {

	private CallbackContext callbackContext;

	public WalletSyncEventCallback(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public void onEvent(WalletSyncEvent walletSyncEvent) {
		try {
			JSONObject walletStatusJson = WalletStatusMapper.toJson(walletSyncEvent.getWalletStatus());

			JSONObject object = new JSONObject();
			object.put("type", "walletsync");
			object.put("data", walletStatusJson);

			PluginResult result = new PluginResult(PluginResult.Status.OK, object);
			// Without keep-callback, Cordova would release the JS callback after one result and
			// drop later syncs.
			result.setKeepCallback(true);
			callbackContext.sendPluginResult(result);
		} catch (JSONException e) {
			// JSON failures produce an error result without keep-callback.
			callbackContext.error("WalletSyncCallback: Error creating JSON:" + e.getMessage());
		}
	}
}
