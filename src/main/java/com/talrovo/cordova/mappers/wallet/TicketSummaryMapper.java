/*
 * Converts SDK ticket summaries into org.json structures for the Cordova bridge. The list overload
 * calls the single-ticket overload once per element. That overload copies plain fields directly,
 * turns dates into longs through JsonHelper, and hands stations and price to their own mappers. A
 * JSONException from any put or nested mapper is not caught here; it goes to the caller.
 */
package com.talrovo.cordova.mappers.wallet;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.talrovo.cordova.mappers.purchase.PriceMapper;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketSummaryMapper {

    /**
     * A null list gives an empty array rather than null, so callers such as the wallet contents
     * mapper always get an array. Elements are written in list order, and each one goes to the
     * single-ticket overload, which dereferences it, so elements must be non-null.
     */
    public static JSONArray toJson(List<TicketSummary> ticketSummaries) throws JSONException {
        JSONArray array = new JSONArray();
        if (ticketSummaries != null) {
            for (TicketSummary ticketSummary : ticketSummaries) {
                array.put(toJson(ticketSummary));
            }
        }

        return array;
    }

    public static JSONObject toJson(TicketSummary ticketSummary) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("fareType", ticketSummary.getFareType());
        // The finalisation date and the two activation dates are optional: when one is null its
        // key is left out instead of being converted. validFrom, validTo and purchasedDate go to
        // dateToLong without any check.
        if (ticketSummary.getFinalisationDate() != null) {
            json.put("finalisationDate", JsonHelper.dateToLong(ticketSummary.getFinalisationDate()));
        }
        json.put("productName", ticketSummary.getProductName());
        json.put("state", ticketSummary.getState());
        json.put("ticketId", ticketSummary.getTicketId());
        json.put("validFrom", JsonHelper.dateToLong(ticketSummary.getValidFrom()));
        json.put("validTo", JsonHelper.dateToLong(ticketSummary.getValidTo()));
        json.put("productDisplayName", ticketSummary.getProductDisplayName());
        json.put("purchasedDate", JsonHelper.dateToLong(ticketSummary.getPurchasedDate()));
        if (ticketSummary.getActivationStartDate() != null) {
            json.put("activationStartDate", JsonHelper.dateToLong(ticketSummary.getActivationStartDate()));
        }
        if (ticketSummary.getActivationEndDate() != null) {
            json.put("activationEndDate", JsonHelper.dateToLong(ticketSummary.getActivationEndDate()));
        }
        json.put("origin", StationMapper.toJson(ticketSummary.getOrigin()));
        json.put("viaStations", StationMapper.toJson(ticketSummary.getViaStations()));
        json.put("destination", StationMapper.toJson(ticketSummary.getDestination()));
        json.put("compositeFareType", ticketSummary.getCompositeFareType());
        json.put("price", PriceMapper.toJson(ticketSummary.getPrice()));
        json.put("maxActivations", ticketSummary.getMaxActivations());
        json.put("activationsUsed", ticketSummary.getActivationsUsed());
        json.put("ticketStrapline", ticketSummary.getTicketStrapline());

        return json;
    }
}
