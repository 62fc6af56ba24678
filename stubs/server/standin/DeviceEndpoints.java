package standin;

import org.json.JSONObject;

/**
 * Device authentication on the broker: install registers the password the SDK generated and
 * gives the device a new app id; login checks an app id and password pair. Both open a session
 * whose token the reply header carries.
 */
final class DeviceEndpoints {

    private DeviceEndpoints() {
    }

    static void register(Router router, State state) {
        router.broker("POST", "device/install", call -> {
            final String password = call.json.optString("password", "");
            if (password.isEmpty()) {
                throw new BrokerCall.Failure("UserServiceError", BrokerEndpoints.CODE_INVALID_APP_ID,
                        "A password is required");
            }
            final String appId = state.newId();
            state.devices.put(appId, password);
            call.session = state.newSession(appId, null);
            return new JSONObject().put("appId", appId);
        });
        router.broker("POST", "device/login", call -> {
            final String appId = call.json.optString("appId", "");
            if (!call.json.optString("password", "").equals(state.devices.get(appId))) {
                throw new BrokerCall.Failure("UserServiceError", BrokerEndpoints.CODE_INVALID_APP_ID,
                        "Unknown app id or wrong password");
            }
            call.session = state.newSession(appId, null);
            return new JSONObject().put("appId", appId);
        });
    }
}
