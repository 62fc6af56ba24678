/*
 * Adds a product to the order kept in ObjectStorage. execute reads a product id and quantity from
 * the first Cordova argument and looks the product up among the stored order's available products.
 * It then hands the SDK call to the executor with an AddProductToOrderUseCaseCallback, which
 * replaces the stored order with the one the SDK returns. ObjectStorage.orderSummary must already
 * hold an order before this runs.
 */
package com.talrovo.cordova.usecases.purchase;

import com.talrovo.cordova.JsonConverter;
import com.talrovo.cordova.ObjectStorage;
import com.talrovo.cordova.UseCaseExecutor;
import com.talrovo.cordova.usecases.BaseUseCase;
import com.talrovo.cordova.usecases.Constants;
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProductToOrderUseCase implements BaseUseCase {

    protected UseCaseExecutor useCaseExecutor;
    protected AndroidTalroVoSdk sdkInstance;
    protected CallbackContext callbackContext;
    protected JsonConverter jsonConverter;
    /**
     * Raw Cordova arguments; only element 0 is read, as an object holding productId and quantity.
     */
    private JSONArray args;

    public AddProductToOrderUseCase(UseCaseExecutor useCaseExecutor,
                                    AndroidTalroVoSdk sdkInstance,
                                    CallbackContext callbackContext,
                                    JsonConverter jsonConverter,
                                    JSONArray args) {
        this.useCaseExecutor = useCaseExecutor;
        this.sdkInstance = sdkInstance;
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.args = args;
    }

    @Override
    public void execute() {
        try {
            JSONObject argsObject = args.getJSONObject(0);
            // getInt throws JSONException when the key is missing or not a number, which ends in
            // the ERROR_READING_JSON reply before any SDK call.
            final int productId = argsObject.getInt("productId");
            final int quantity = argsObject.getInt("quantity");
            final OrderSummary orderSummary = ObjectStorage.orderSummary;
            final List<ProductSummary> products = orderSummary.getAvailableProducts();
            // Null when no available product has this id, which is answered as the SDK's
            // no-product error.
            final ProductSummary product = selectProductById(productId, products);
            if (product == null) {
                callbackContext.error(jsonConverter.errorToJson(
                        new PurchaseError(PurchaseError.CODE_NO_PRODUCT_FOUND_WITH_GIVEN_ID)));
                // Returning here means the executor is never called for an unknown id.
                return;
            }
            // The lambda captures the order read above, so the SDK gets that order even if
            // ObjectStorage.orderSummary changes before the executor runs it.
            useCaseExecutor.execute(
                    () -> sdkInstance.getPurchaseUseCases().addProductToOrder(orderSummary, product, quantity),
                    new AddProductToOrderUseCaseCallback(callbackContext, jsonConverter));
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_READING_JSON);
        }
    }

    /**
     * Linear scan that returns the first product whose id equals productId, or null for an empty
     * list or no match; with ids [3, 7, 7] and productId 7 it returns the second element.
     */
    private ProductSummary selectProductById(Integer productId, List<ProductSummary> availableProducts) {
        for (ProductSummary productSummary : availableProducts) {
            if (productSummary.getProductId().equals(productId)) {
                return productSummary;
            }
        }
        return null;
    }

}
