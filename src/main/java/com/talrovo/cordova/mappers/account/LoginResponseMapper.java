/*
 * Builds the JSON login reply from a login response and hands the nested device-switch and account
 * parts to their own mappers. Either part being null leaves its key out, because org.json's put
 * removes a key given null.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.LoginResponse;
import com.belsavik.talrovo.sdk.models.account.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseMapper {

	public static JSONObject toJson(LoginResponse loginResponse) throws JSONException {

		JSONObject object = new JSONObject();
		object.put("loginResult", loginResultToString(loginResponse.getLoginResult()));
		object.put("deviceSwitchInformation",DeviceSwitchInformationMapper.toJson(loginResponse.getDeviceSwitchInformation()));
		object.put("userAccount", UserAccountMapper.toJson(loginResponse.getUserAccount()));

		return object;
	}

	private static String loginResultToString(LoginResult loginResult) {
		// Only two results keep their own name; any other value is reported as FAILED.
		switch (loginResult) {
			case SUCCESS:
				return "SUCCESS";
			case FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE:
				return "FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE";
			default:
				return "FAILED";
		}
	}
}
