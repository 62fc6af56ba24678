/*
 * Serialises ticket details, one at a time or as a list, into a JSONObject per ticket. Most fields
 * are copied directly; dates go through JsonHelper.dateToLong, arrays through
 * JsonHelper.arrayToJsonArray, and nested values through the station, price, activation, composite
 * product, payment card, barcode summary and usage period mappers. Within the single-ticket
 * method, only finalisationDate is guarded by a null check. The validation method is reduced to
 * one of two strings, and a __hash string is derived from the object's hashCode.
 */
package com.talrovo.cordova.mappers.ticket;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.talrovo.cordova.mappers.purchase.PriceMapper;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.ValidationMethod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailsMapper {

	/**
	 * A null list gives an empty array, and items keep their list order.
	 */
	public static JSONArray toJson(List<TicketDetails> list) throws JSONException {

		JSONArray array = new JSONArray();

		if (list != null) {
			for (TicketDetails item : list) {
				array.put(toJson(item));
			}
		}

		return array;
	}

	public static JSONObject toJson(TicketDetails ticketDetails) throws JSONException {

		JSONObject json = new JSONObject();

		json.put("fareType", ticketDetails.getFareType());
		// finalisationDate is left out when null, unlike the other dates, which are passed to
		// dateToLong without a check.
		if (ticketDetails.getFinalisationDate() != null)
			json.put("finalisationDate", JsonHelper.dateToLong(ticketDetails.getFinalisationDate()));
		json.put("productName", ticketDetails.getProductName());
		json.put("state", ticketDetails.getState());
		json.put("ticketId", ticketDetails.getTicketId());
		json.put("validFrom", JsonHelper.dateToLong(ticketDetails.getValidFrom()));
		json.put("validTo", JsonHelper.dateToLong(ticketDetails.getValidTo()));
		json.put("expectedFinalisationDate", JsonHelper.dateToLong(ticketDetails.getExpectedFinalisationDate()));
		json.put("productDisplayName", ticketDetails.getProductDisplayName());
		json.put("purchasedDate", JsonHelper.dateToLong(ticketDetails.getPurchasedDate()));
		// ActivationSummaryMapper and CompositeProductDetailsMapper return null for a null input,
		// so those keys are dropped rather than written as empty objects.
		json.put("activationSummary", ActivationSummaryMapper.toJson(ticketDetails.getActivationSummary()));
		json.put("origin", StationMapper.toJson(ticketDetails.getOrigin()));
		json.put("viaStations", StationMapper.toJson(ticketDetails.getViaStations()));
		json.put("destination", StationMapper.toJson(ticketDetails.getDestination()));
		json.put("compositeProduct", CompositeProductDetailsMapper.toJson(ticketDetails.getCompositeProduct()));
		json.put("price", PriceMapper.toJson(ticketDetails.getPrice()));
		json.put("formattedPrice", ticketDetails.getFormattedPrice());
		json.put("requiresFeatures", JsonHelper.arrayToJsonArray(ticketDetails.getRequiresFeatures()));
		json.put("ticketStrapline", ticketDetails.getTicketStrapline());
		json.put("regulations", ticketDetails.getRegulations());
		json.put("proofOfEntitlement", ticketDetails.getProofOfEntitlement());
		// PaymentCardInfoMapper and BarcodeSummaryMapper turn a null list into an empty array, so
		// the paymentDetails and barcodeSummaries keys are always present.
		json.put("paymentDetails", PaymentCardInfoMapper.toJson(ticketDetails.getPaymentDetails()));
		json.put("subBrandId", ticketDetails.getSubBrandId());
		json.put("ticketSymbols", JsonHelper.arrayToJsonArray(ticketDetails.getTicketSymbols()));
		json.put("defaultValidationMethod", defaultValidationMethodToString(ticketDetails.getDefaultValidationMethod()));
		json.put("riderType", ticketDetails.getRiderType());
		json.put("transportModes", JsonHelper.arrayToJsonArray(ticketDetails.getTransportModes()));
		json.put("availableTransferModes", JsonHelper.arrayToJsonArray(ticketDetails.getAvailableTransferModes()));
		json.put("groupId", ticketDetails.getGroupId());
		json.put("groupSortIndex", ticketDetails.getGroupSortIndex());
		json.put("selfServiceRefundEnabled", ticketDetails.isSelfServiceRefundEnabled());
		json.put("barcodeSummaries", BarcodeSummaryMapper.toJson(ticketDetails.getBarcodeSummaries()));
		json.put("isSelectedForValidation", ticketDetails.isSelectedForValidation());
		// Stores the decimal string of hashCode(), so tickets with equal hash codes get the same
		// __hash; for example, a hashCode of -42 is written as "-42".
		json.put("__hash", Integer.toString(ticketDetails.hashCode()));
		// UsagePeriodInfoMapper has no null guard, so getUsagePeriodInfo must return a non-null
		// value.
		json.put("usagePeriodInfo", UsagePeriodInfoMapper.toJson(ticketDetails.getUsagePeriodInfo()));

		return json;
	}
	
	/**
	 * Only BARCODE gives "BARCODE", and every other value, null included, gives "VISUAL". The ==
	 * comparison does not throw on null.
	 */
	private static String defaultValidationMethodToString(ValidationMethod defaultValidationMethod) {
		if(defaultValidationMethod == ValidationMethod.BARCODE) {
			return "BARCODE";
		}
		
		return "VISUAL";
	}
}
