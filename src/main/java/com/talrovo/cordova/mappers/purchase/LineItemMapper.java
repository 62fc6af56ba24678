/*
 * Maps order line items to a JSON array of objects that hold the product summary, the quantity and
 * the subtotal price.
 */
package com.talrovo.cordova.mappers.purchase;

import com.belsavik.talrovo.sdk.models.purchase.LineItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineItemMapper {

    public static JSONArray toJson(List<LineItem> lineItems) throws JSONException {
        final JSONArray jLineItems = new JSONArray();
        // The list must be non-null, because it is iterated without a check.
        for (LineItem lineItem : lineItems) {
            final JSONObject json = new JSONObject();
            json.put("product", ProductSummaryMapper.toJson(lineItem.getProduct()));
            json.put("quantity", lineItem.getQuantity());
            // A null subtotal leaves subTotal out, since PriceMapper returns null and org.json
            // drops null values.
            json.put("subTotal", PriceMapper.toJson(lineItem.getSubTotal()));
            jLineItems.put(json);
        }
        return jLineItems;
    }

}
