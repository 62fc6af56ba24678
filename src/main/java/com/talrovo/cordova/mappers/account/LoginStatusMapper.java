/*
 * Maps a non-null login status to {loggedIn, userAccount}; a null account leaves out the
 * userAccount key, because put with null removes it.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatusMapper {
	public static JSONObject toJson(LoginStatus loginStatus) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("loggedIn",loginStatus.isLoggedIn());
		jsonObject.put("userAccount", UserAccountMapper.toJson(loginStatus.getUserAccount()));
		return jsonObject;
	}
}
