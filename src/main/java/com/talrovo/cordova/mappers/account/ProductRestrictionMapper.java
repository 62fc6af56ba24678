/*
 * Converts product restrictions to JSON for JavaScript, writing the keys that
 * SdkObjectBuilder.buildProductRestriction reads back. The list form maps each element through the
 * single-object form, and a null list gives an empty array rather than null.
 */
package com.talrovo.cordova.mappers.account;

import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestrictionMapper {

	public static JSONArray toJson(List<ProductRestriction> productRestrictions) throws JSONException {
		JSONArray productRestrictionJsonArray = new JSONArray();
		if (productRestrictions != null) {
			for (ProductRestriction productRestriction : productRestrictions) {
				productRestrictionJsonArray.put(toJson(productRestriction));
			}
		}
		return productRestrictionJsonArray;
	}

	public static JSONObject toJson(ProductRestriction productRestriction) throws JSONException {
		// A null input returns null, matching the other account mappers.
		if (productRestriction == null) {
			return null;
		}

		JSONObject productRestrictionJson = new JSONObject();
		// The two flags are always written, while the remaining five keys are written only when
		// non-null. For example, a restriction with no description yields JSON with no
		// productRestrictionDescription key, which the builder then reads back as null.
		productRestrictionJson.put("isSelfServiceSignUpPermitted", productRestriction.isSelfServiceSignUpPermitted());
		productRestrictionJson.put("isProofRequired", productRestriction.isProofRequired());
		if (productRestriction.getProductRestrictionId() != null) {
			productRestrictionJson.put("productRestrictionId", productRestriction.getProductRestrictionId());
		}
		if (productRestriction.getDisplayName() != null) {
			productRestrictionJson.put("displayName", productRestriction.getDisplayName());
		}
		if (productRestriction.getEntitlementDurationDays() != null) {
			productRestrictionJson.put("entitlementDurationDays", productRestriction.getEntitlementDurationDays());
		}
		if (productRestriction.getName() != null) {
			productRestrictionJson.put("name", productRestriction.getName());
		}
		if (productRestriction.getProductRestrictionDescription() != null) {
			productRestrictionJson.put("productRestrictionDescription", productRestriction.getProductRestrictionDescription());
		}
		return productRestrictionJson;
	}
}
