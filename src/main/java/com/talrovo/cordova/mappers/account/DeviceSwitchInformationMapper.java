/*
 * Converts device switch information to JSON for JavaScript, returning null for a null input so
 * callers can pass an absent value straight through.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.DeviceSwitchInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSwitchInformationMapper {

	public static JSONObject toJson(DeviceSwitchInformation deviceSwitchInformation) throws JSONException {
		if (deviceSwitchInformation == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("remainingChanges", deviceSwitchInformation.getRemainingChanges());
		// JavaScript reads the assigned device name under the key assignDeviceName.
		jsonObject.put("assignDeviceName", deviceSwitchInformation.getAssignedDeviceName());
		jsonObject.put("nextChangeAvailableInDays", deviceSwitchInformation.getNextChangeAvailableInDays());
		return jsonObject;
	}


}
