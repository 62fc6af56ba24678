/*
 * Builds the JSON that the plugin hands to JavaScript from SDK models: initialisation migration
 * outcomes, SDK errors, order summaries with their line items, visual validation colours and the
 * SDK environment. Every method builds a fresh JSON value from its argument alone, and the class
 * holds no fields, so one instance can serve every caller. Nested models go through the mapper
 * classes or the private line-item helpers, and lists that may be null become empty arrays.
 */
package com.talrovo.cordova;

import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.talrovo.cordova.mappers.purchase.PriceMapper;
import com.talrovo.cordova.mappers.purchase.ProductSummaryMapper;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Produces {"migration":{"success":false,"error":message}}; org.json drops the "error" key
     * when the exception message is null.
     */
    public JSONObject initialisationWithMigrationErrorToJson(Exception exception) throws JSONException {
        final JSONObject migrationJson = new JSONObject();
        migrationJson.put("success", false);
        migrationJson.put("error", exception.getMessage());

        final JSONObject initalisationJson = new JSONObject();
        initalisationJson.put("migration", migrationJson);
        return initalisationJson;
    }

    /**
     * The success shape always carries appId; accountId is added only when the migration includes
     * a user account.
     */
    public JSONObject initialisationWithMigrationToJson(MigrationData initializationMigrationData) throws JSONException {
        final JSONObject migrationJson = new JSONObject();
        migrationJson.put("success", true);
        migrationJson.put("appId", initializationMigrationData.getDeviceAccount().getAppId());
        final UserAccount userAccount = initializationMigrationData.getUserAccount();
        if (userAccount != null) {
            migrationJson.put("accountId", userAccount.getAccountId());
        }
        final JSONObject initalisationJson = new JSONObject();
        initalisationJson.put("migration", migrationJson);
        return initalisationJson;
    }

    /**
     * Recurses through the underlying-error chain. For A caused by B, A's JSON holds B's JSON
     * under underlyingError, and B's JSON has no such key. The nesting depth equals the chain
     * length.
     */
    public JSONObject errorToJson(com.belsavik.talrovo.sdk.error.Error error) throws JSONException {
        final JSONObject errorJson = new JSONObject();
        errorJson.put("code", error.getCode());
        errorJson.put("description", error.getDescription());
        errorJson.put("domain", error.getDomain());
        errorJson.put("fullDescription", error.getRecursiveErrorDescription());
        errorJson.put("isNetworkConnectivityError", error.isNetworkConnectivityError());
        if (error.getUnderlyingError() != null) {
            errorJson.put("underlyingError", errorToJson(error.getUnderlyingError()));
        }
        return errorJson;
    }

    /**
     * The required fields are always written, while the three optional identifiers below are added
     * only when they are non-null. When a value is null, JavaScript sees the key missing rather
     * than set to null.
     */
    public JSONObject orderSummaryToJson(final OrderSummary orderSummary) throws JSONException {
        final JSONObject orderJson = new JSONObject();

        orderJson.put("orderId", orderSummary.getOrderId());
        orderJson.put("availableProducts", ProductSummaryMapper.toJson(orderSummary.getAvailableProducts()));
        orderJson.put("totalPrice", PriceMapper.toJson(orderSummary.getTotalPrice()));
        orderJson.put("lineItems", lineItemListToJson(orderSummary.getLineItems()));
        orderJson.put("unsupportedProductsCount", orderSummary.getUnsupportedProductsCount());
        orderJson.put("originStation", StationMapper.toJson(orderSummary.getOriginStation()));
        orderJson.put("destinationStation", StationMapper.toJson(orderSummary.getDestinationStation()));
        orderJson.put("mayHaveTransactionFee", orderSummary.mayHaveTransactionFee());

        // Optional Parameters
        if (orderSummary.getMultiLegJourneyId() != null) {
            orderJson.put("multiLegJourneyId", orderSummary.getMultiLegJourneyId());
        }
        if (orderSummary.getPreviousTransferAgencyId() != null) {
            orderJson.put("previousTransferAgencyId", orderSummary.getPreviousTransferAgencyId());
        }
        if (orderSummary.getNextTransferAgencyId() != null) {
            orderJson.put("nextTransferAgencyId", orderSummary.getNextTransferAgencyId());
        }
        return orderJson;
    }

    /**
     * A null list yields an empty array rather than an error; each item keeps its list order.
     */
    private JSONArray lineItemListToJson(List<LineItem> lineItems) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        if (lineItems != null) {
            for (final LineItem lineItem : lineItems) {
                jsonArray.put(lineItemToJson(lineItem));
            }
        }
        return jsonArray;
    }

    private JSONObject lineItemToJson(final LineItem lineItem) throws JSONException {
        final JSONObject lineItemJson = new JSONObject();
        lineItemJson.put("product", ProductSummaryMapper.toJson(lineItem.getProduct()));
        lineItemJson.put("quantity", lineItem.getQuantity());
        lineItemJson.put("subTotal", PriceMapper.toJson(lineItem.getSubTotal()));
        return lineItemJson;
    }

    public JSONArray visualValidationColoursToJson(final List<Integer> colours) {
        final JSONArray coloursArray = new JSONArray();
        if (colours != null) {
            for (final Integer colour : colours) {
                // For example, opaque 0xFF336699 masks to 0x336699 and formats as "#336699". The
                // mask also clears the sign bit, so a negative int still gives six hex digits.
                int clearAlphaByte = colour & 0x00FFFFFF;
                // As color is an int (32 bit) and HTML is all (except in rare exceptions like gif) hex no RGBA, just
				// RGB, we need to make sure we strip the alpha channel or else we'll end up with alpha bits shifted in
				// to the red and green!
                String hexColour = String.format("#%06X", clearAlphaByte);
                coloursArray.put(hexColour);
            }
        }
        return coloursArray;
    }

    /**
     * Each element is converted with toString, so the number 5 becomes "5" and JSON null becomes
     * "null"; a null array gives an empty list.
     */
    public List<String> jsonArrayToList(JSONArray array) throws JSONException {
        final List<String> list = new ArrayList<String>();
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                list.add(array.get(i).toString());
            }
        }
        return list;
    }

    public JSONObject sdkEnvironmentToJson(int environment) throws JSONException {
        final JSONObject sdkEnvironmentDetails = new JSONObject();
        // Each flag is a plain equality test, so an environment value that matches none of the
        // constants reports all three as false.
        sdkEnvironmentDetails.put("isUAT", environment == TalrovoFlags.SDK_ENVIRONMENT_UAT);
        sdkEnvironmentDetails.put("isIntegration", environment == TalrovoFlags.SDK_ENVIRONMENT_INTEGRATION);
        sdkEnvironmentDetails.put("isLive", environment == TalrovoFlags.SDK_ENVIRONMENT_LIVE);
        // Internal distribution is always reported as false.
        sdkEnvironmentDetails.put("isDistributedInternally", false);
        return sdkEnvironmentDetails;
    }

}
