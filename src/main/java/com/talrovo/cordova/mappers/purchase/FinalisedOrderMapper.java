/*
 * Converts a finalised order into JSON by handing each nested part to its own mapper: prices to
 * PriceMapper, payment options to PaymentOptionsMapper, stations to StationMapper and line items
 * to LineItemMapper.
 */
package com.talrovo.cordova.mappers.purchase;

import com.talrovo.cordova.mappers.branddata.StationMapper;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class FinalisedOrderMapper {

    public static JSONObject toJson(FinalisedOrder result) throws JSONException {
        // The order must be non-null. The payment options and line-item list must also be present,
        // since their mappers dereference them, whereas a null price or station only leaves its
        // key out.
        final JSONObject json = new JSONObject();
        json.put("finalisedOrderId", result.getFinalisedOrderId());
        json.put("paymentDue", PriceMapper.toJson(result.getPaymentDue()));
        json.put("totalPrice", PriceMapper.toJson(result.getTotalPrice()));
        json.put("transactionFee", PriceMapper.toJson(result.getTransactionFee()));
        json.put("availablePaymentOptions", PaymentOptionsMapper.toJson(result.getAvailablePaymentOptions()));
        json.put("destinationStation", StationMapper.toJson(result.getDestinationStation()));
        json.put("originStation", StationMapper.toJson(result.getOriginStation()));
        json.put("lineItems", LineItemMapper.toJson(result.getLineItems()));
        return json;
    }

}
