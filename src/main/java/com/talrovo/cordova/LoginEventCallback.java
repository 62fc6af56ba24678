/*
 * Forwards login events from the SDK to the JavaScript side as Cordova plugin results. The event's
 * login status is mapped to JSON and wrapped as {"type":"login","data":...}. A JSON failure ends
 * the callback with an error string instead.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.account.LoginStatusMapper;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;
import com.belsavik.talrovo.sdk.platform.events.LoginEvent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventCallback implements EventCallback<LoginEvent> {
    private CallbackContext callbackContext;

    public LoginEventCallback(CallbackContext callbackContext){
        this.callbackContext = callbackContext;
    }

    @Override
    public void onEvent(LoginEvent loginEvent) {
        try {
            JSONObject loginStatusJson = LoginStatusMapper.toJson(loginEvent.getLoginStatus());
            JSONObject data = new JSONObject();
            data.put("type", "login");
            data.put("data", loginStatusJson);

            PluginResult result = new PluginResult(PluginResult.Status.OK, data);
            // Without keepCallback, Cordova would drop the JS callback after the first result, and
            // later login events from this subscription would have nowhere to go.
            result.setKeepCallback(true);
            this.callbackContext.sendPluginResult(result);
        } catch (JSONException e) {
            this.callbackContext.error("LoginEventCallback: Error creating JSON:" + e.getMessage());
        }
    }
}
