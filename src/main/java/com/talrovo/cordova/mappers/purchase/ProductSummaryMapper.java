/*
 * Converts product summaries, singly or as a list, into JSON objects. Each object carries
 * identity, fare, price, quantity limits, optional help and disclaimer text, ticket symbols,
 * via-stations and transport modes. Nested values go through PriceMapper, TextBlockMapper,
 * StationMapper and JsonHelper.arrayToJsonArray. The list form returns an empty array for a null
 * list, but the single form has no null guard.
 */
package com.talrovo.cordova.mappers.purchase;

import com.talrovo.cordova.JsonHelper;
import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.talrovo.cordova.mappers.common.TextBlockMapper;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSummaryMapper {

    public static JSONArray toJson(List<ProductSummary> products) throws JSONException {
        JSONArray jProducts = new JSONArray();
        if (products != null) {
            for (ProductSummary product : products) {
                // Each element goes to the single-product overload, which dereferences it at once,
                // so a null element in the list throws.
                jProducts.put(toJson(product));
            }
        }
        return jProducts;
    }

    public static JSONObject toJson(ProductSummary product) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("productId", product.getProductId());
        obj.put("name", product.getName());
        obj.put("fareType", product.getFareType());
        obj.put("price", PriceMapper.toJson(product.getPrice()));
        obj.put("maxQuantity", product.getMaxQuantity());
        obj.put("accountRequired", product.isAccountRequired());
        // TextBlockMapper has no null check, so help text and disclaimer must be tested here;
        // absent ones leave their keys out.
        if (product.getHelpText() != null) {
            obj.put("helpText", TextBlockMapper.toJson(product.getHelpText()));
        }
        if (product.getPurchaseDisclaimer() != null) {
            obj.put("purchaseDisclaimer", TextBlockMapper.toJson(product.getPurchaseDisclaimer()));
        }
        obj.put("journeyId", product.getJourneyId());
        obj.put("externalProductReference", product.getExternalProductReference());
        obj.put("subBrandId", product.getSubBrandId());
        if (product.getProductStrapline() != null) {
            obj.put("productStrapline", product.getProductStrapline());
        }
        obj.put("ticketSymbols", JsonHelper.arrayToJsonArray(product.getTicketSymbols()));
        // A null via-station list yields an empty array rather than a missing key, because
        // StationMapper returns an empty JSONArray for null.
        obj.put("availableViaStations", StationMapper.toJson(product.getAvailableViaStations()));
        obj.put("transportModes", JsonHelper.arrayToJsonArray(product.getTransportModes()));
        obj.put("mayHaveTransactionFee", product.mayHaveTransactionFee());
        return obj;
    }

}
