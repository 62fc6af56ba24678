/*
 * Maps a user account to {accountId, username, emailAddress}, returning null for a null account.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountMapper {

	public static JSONObject toJson(UserAccount userAccount) throws JSONException {
		if (userAccount == null) {
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("accountId", userAccount.getAccountId());
		jsonObject.put("username", userAccount.getUsername());
		// Without an email address, the username stands in, so an account with username rider1 and
		// no email gives emailAddress rider1.
		if (userAccount.getEmailAddress() == null) {
			jsonObject.put("emailAddress", userAccount.getUsername());
		} else {
			jsonObject.put("emailAddress", userAccount.getEmailAddress());
		}

		return jsonObject;
	}
}
