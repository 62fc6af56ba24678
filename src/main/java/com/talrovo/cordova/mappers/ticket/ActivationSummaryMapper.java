/*
 * Converts a ticket's activation summary into a JSONObject. The activation counts, the duration
 * and the implicit-activation flag are always written, while the first-activation time, the
 * activation window and the disclaimer appear only when set. Dates become numbers via
 * JsonHelper.dateToLong, and the disclaimer text block goes through TextBlockMapper.
 */
package com.talrovo.cordova.mappers.ticket;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.mappers.common.TextBlockMapper;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationSummaryMapper {
	public static JSONObject toJson(ActivationSummary activationSummary) throws JSONException {
		// A null summary yields null, which TicketDetailsMapper passes straight to put, so the
		// activationSummary key is left out there.
		if (activationSummary == null) return null;

		JSONObject json = new JSONObject();

		json.put("activationsUsed", activationSummary.getActivationsUsed());
		json.put("maxActivations", activationSummary.getMaxActivations());
		json.put("activationDuration", activationSummary.getActivationDuration());
		json.put("isEligibleForImplicitActivation", activationSummary.isEligibleForImplicitActivation());

		if (activationSummary.getFirstActivated() != null) {
			json.put("firstActivated", JsonHelper.dateToLong(activationSummary.getFirstActivated()));
		}

		if (activationSummary.getActivationStart() != null) {
			json.put("activationStart", JsonHelper.dateToLong(activationSummary.getActivationStart()));
		}

		if (activationSummary.getActivationEnd() != null) {
			json.put("activationEnd", JsonHelper.dateToLong(activationSummary.getActivationEnd()));
		}

		if (activationSummary.getActivationDisclaimer() != null) {
			// The key is named disclaimer, not activationDisclaimer as the getter is.
			json.put("disclaimer", TextBlockMapper.toJson(activationSummary.getActivationDisclaimer()));
		}

		return json;
	}
}
