package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Purchases (a stand-in, not the real product, fee and payment services): the broker's product
 * lookup answers from the products it holds, each with the selection keys (product codes,
 * FLAT_FARE, JOURNEY:origin:destination) it is sold under, and its fee calculation charges the
 * highest transaction fee of the selected products once. The FOrc host offers each user its
 * payment instruments, takes purchases with a card (v1, passes, and v2 with 3-D Secure) and with
 * stored value, and keeps the cards users save (with v1 or 3-D Secure payments); a payment with a
 * saved card that is not one of the payer's is refused as the saved-card endpoints refuse it. Card
 * and Google Pay payments go to a billing stand-in that declines them unless a test sets
 * {@link #setCardOutcome}; a paid purchase issues one ticket per unit to the buyer through
 * {@link TicketEndpoints#issue}. A purchase whose amount is not what the server prices its
 * products at is refused.
 */
public final class PurchaseEndpoints {

    /** Card outcomes a test can set: declined, paid, or paid after a 3-D Secure challenge. */
    public static final String DECLINED = "DECLINED";
    public static final String PAID = "PAID";
    public static final String CHALLENGE = "CHALLENGE";

    static final String FORC = "/edge/forc/v1/{brandId}";

    private PurchaseEndpoints() {
    }

    /** The products the stand-in sells, by id; tests may add their own. */
    public static Map<Integer, JSONObject> products(State state) {
        return state.area("purchase.products", () -> {
            final Map<Integer, JSONObject> products = new ConcurrentHashMap<>();
            try {
                products.put(1, product(1, "SINGLE", "Single ride", 250, null, "FLAT_FARE", "JOURNEY:1:2"));
                products.put(2, product(2, "DAY", "Day pass", 600, 30, "FLAT_FARE"));
                products.put(3, product(3, "AIRPORT", "Airport single", 900, null, "JOURNEY:1:3"));
                products.put(4, product(4, "ABT", "Account based fare", 250, null));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return products;
        });
    }

    /** A product as the lookup sends it, with the keys it is selected by and no fee when fee is null. */
    public static JSONObject product(int id, String reference, String name, int price, Integer fee,
                                     String... selectionKeys) throws Exception {
        final JSONArray keys = new JSONArray().put(reference);
        for (String key : selectionKeys) {
            keys.put(key);
        }
        return new JSONObject().put("id", id).put("externalProductReference", reference).put("name", name)
                .put("fareType", "Adult").put("journeyId", "journey-" + id).put("maxQuantity", 10)
                .put("accountRequired", false).put("price", money(price))
                .put("transactionFee", fee == null ? JSONObject.NULL : fee)
                .put("requiresFeature", new JSONArray()).put("ticketSymbols", new JSONArray())
                .put("transportModes", new JSONArray()).put("selectionKeys", keys);
    }

    /** Sets how the billing stand-in answers card and Google Pay payments from now on. */
    public static void setCardOutcome(State state, String outcome) {
        billing(state).put("card", outcome);
    }

    static String cardOutcome(State state) {
        return billing(state).getOrDefault("card", DECLINED);
    }

    private static Map<String, String> billing(State state) {
        return state.area("purchase.billing", ConcurrentHashMap::new);
    }

    /** Saved cards by user id, then by token. */
    static Map<String, Map<String, JSONObject>> savedCards(State state) {
        return state.area("purchase.savedCards", ConcurrentHashMap::new);
    }

    /** Purchases waiting for their 3-D Secure challenge, by purchase id: what paying them does. */
    static Map<String, Runnable> challenges(State state) {
        return state.area("purchase.challenges", ConcurrentHashMap::new);
    }

    static void register(Router router, State state) {
        final Map<Integer, JSONObject> products = products(state);

        router.broker("POST", "product/lookup", call -> {
            call.requireSession();
            final Set<String> keys = new HashSet<>();
            final JSONArray criteria = call.json.getJSONObject("criteria").getJSONArray("data");
            for (int i = 0; i < criteria.length(); i++) {
                final JSONObject step = criteria.getJSONObject(i);
                if ("selectionKeys".equals(step.optString("stepId"))) {
                    final JSONArray values = step.getJSONArray("value");
                    for (int j = 0; j < values.length(); j++) {
                        keys.add(values.getString(j));
                    }
                }
            }
            final JSONArray found = new JSONArray();
            for (JSONObject product : products.values()) {
                final JSONArray productKeys = product.getJSONArray("selectionKeys");
                for (int i = 0; i < productKeys.length(); i++) {
                    if (keys.contains(productKeys.getString(i))) {
                        found.put(product);
                        break;
                    }
                }
            }
            return new JSONObject().put("lookupData", found);
        });

        router.broker("POST", "fee/calculate", call -> {
            call.requireSession();
            final JSONArray items = call.json.getJSONArray("products");
            int fee = 0;
            for (int i = 0; i < items.length(); i++) {
                final JSONObject product = products.get(items.getJSONObject(i).getInt("productId"));
                if (product != null && !product.isNull("transactionFee")) {
                    fee = Math.max(fee, product.getInt("transactionFee"));
                }
            }
            return new JSONObject().put("transactionFee", money(fee));
        });

        router.on("GET", FORC + "/users/{userId}/payment-instruments", request -> {
            if (request.header("Authorization") == null) {
                return Response.text(401, "Not authorized");
            }
            final String userId = request.param("userId");
            final JSONArray items = new JSONArray()
                    .put(newCardsOption())
                    .put(new JSONObject().put("type", "SPLIT_PAYMENT").put("minSplitAmount", 100))
                    .put(googlePayOption());
            final List<JSONObject> cards = new ArrayList<>(savedCards(state)
                    .getOrDefault(userId, Map.of()).values());
            if (!cards.isEmpty()) {
                items.put(new JSONObject().put("type", "TOKENIZED_CARDS").put("cards", new JSONArray(cards))
                        .put("editableFields", new JSONArray().put("cardholderName").put("expiryDate")
                                .put("addressLine1").put("city").put("postCode")));
            }
            if (StoredValueEndpoints.isAccount(state, userId)) {
                items.put(StoredValueEndpoints.storedValueOption(state, userId));
            }
            return Response.json(200, new JSONObject().put("items", items));
        });

        router.on("POST", FORC + "/users/{userId}/purchases/card", request -> cardPurchaseV1(state, request));
        router.on("POST", FORC + "/users/{userId}/passes/purchases/card", request -> cardPurchaseV1(state, request));

        router.on("POST", "/edge/forc/v2/{brandId}/purchases/card", request -> {
            if (request.header("Authorization") == null) {
                return Response.text(401, "Not authorized");
            }
            final JSONObject body = request.json();
            final JSONObject auth = body.getJSONObject("auth3dsRequest");
            final Response unknownCard = unknownSavedCard(state, auth, "transactions");
            if (unknownCard != null) {
                return unknownCard;
            }
            final JSONObject reply = new JSONObject().put("requestReference", auth.optString("requestReference"));
            final String refusal = refusal(products, auth.getJSONObject("amount").getInt("amount"),
                    auth.getJSONArray("transactions"), body.optJSONObject("products"));
            final String outcome = cardOutcome(state);
            if (refusal != null || DECLINED.equals(outcome)) {
                return Response.json(200, reply.put("error", refusal != null ? refusal : DECLINED));
            }
            final String purchaseId = state.newId();
            final JSONObject identity = auth.getJSONObject("userIdentity");
            final Runnable pay = () -> {
                issue(state, products, identity, purchaseId, body.optJSONObject("products"), null);
                saveNewCards(state, auth, "transactions");
            };
            reply.put("purchaseId", purchaseId);
            if (CHALLENGE.equals(outcome)) {
                challenges(state).put(purchaseId, pay);
                return Response.json(200, reply.put("outcome", "ACTION_REQUIRED").put("transactions", new JSONArray()
                        .put(challengeTransaction(state, request, purchaseId))));
            }
            pay.run();
            return Response.json(200, reply.put("outcome", "SUCCESS").put("transactions", new JSONArray()
                    .put(new JSONObject().put("status", PAID).put("merchantReference", purchaseId)
                            .put("amount", auth.getJSONObject("amount")))));
        });

        // The card issuer's 3-D Secure page: posting to it is the rider passing the challenge.
        router.on("POST", FORC + "/3ds/{purchaseId}", request -> {
            final Runnable pay = challenges(state).remove(request.param("purchaseId"));
            if (pay == null) {
                return Response.text(404, "No challenge for " + request.param("purchaseId"));
            }
            pay.run();
            return new Response(200, "text/html; charset=utf-8", "<html><body>Authenticated</body></html>"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // External payment and order requests, given back by the SDK once the app or the
        // provisioning partner is through: accepted for the bearer's own identity and products sold
        // here (a payment at their price with the fee), when the billing stand-in has them paid, once
        // per order, then their tickets are issued.
        router.on("PUT", FORC + "/finalisedOrder/paymentRequest/complete", request -> {
            final JSONObject body = request.json();
            final JSONObject rider = TokenEndpoints.claims(request, "mpg");
            final JSONObject items = body.optJSONObject("products");
            final boolean issued = rider != null && owner(rider).equals(owner(body.getJSONObject("userIdentity")))
                    && (items == null ? body.optJSONObject("order") != null
                    : price(products, items) == body.getJSONObject("amount").getInt("amount"));
            return completeExternalRequest(state, issued, body.getString("requestReference"), rider, items,
                    body.optJSONObject("order"));
        });
        router.on("PUT", FORC + "/order/{orderId}/complete", request -> {
            final JSONObject body = request.json();
            final JSONObject rider = TokenEndpoints.claims(request, "mpg");
            final JSONObject identity = body.getJSONObject("userIdentity");
            final boolean issued = rider != null && owner(rider).equals(identity.getString("id"))
                    && identity.getString("type").equals(rider.isNull("accountId") ? "APPLICATION" : "ACCOUNT")
                    && price(products, body) > 0;
            return completeExternalRequest(state, issued, request.param("orderId"), rider, body, null);
        });

        router.on("POST", FORC + "/purchases/stored-value", request -> storedValuePurchase(state, request));
        router.on("POST", FORC + "/passes/purchases/stored-value", request -> storedValuePurchase(state, request));

        router.on("PUT", FORC + "/users/{userId}/saved-cards/{tokenId}", request -> {
            final JSONObject card = savedCards(state).getOrDefault(request.param("userId"), Map.of())
                    .get(request.param("tokenId"));
            if (request.header("Authorization") == null || card == null) {
                return Response.text(card == null ? 404 : 401, "No saved card " + request.param("tokenId"));
            }
            final JSONObject update = request.json();
            for (String key : new String[]{"cardholderName", "expiryDate", "address"}) {
                if (!update.isNull(key)) {
                    card.put(key, update.get(key));
                }
            }
            return Response.json(200, card);
        });

        router.on("DELETE", FORC + "/users/{userId}/saved-cards/{tokenId}", request -> {
            final JSONObject removed = savedCards(state).getOrDefault(request.param("userId"), Map.of())
                    .remove(request.param("tokenId"));
            return removed == null ? Response.text(404, "No saved card " + request.param("tokenId"))
                    : Response.json(200, new JSONObject());
        });
    }

    private static Response cardPurchaseV1(State state, Request request) throws Exception {
        if (request.header("Authorization") == null) {
            return Response.text(401, "Not authorized");
        }
        final JSONObject body = request.json();
        final Response unknownCard = unknownSavedCard(state, body, "payments");
        if (unknownCard != null) {
            return unknownCard;
        }
        final JSONObject reply = new JSONObject().put("requestReference", body.optString("requestReference"));
        final String refusal = refusal(products(state), body.getJSONObject("amount").getInt("amount"),
                body.getJSONArray("payments"), body.optJSONObject("products"));
        if (refusal != null || !PAID.equals(cardOutcome(state))) {
            return Response.json(200, reply.put("error", refusal != null ? refusal : DECLINED));
        }
        final String purchaseId = state.newId();
        final JSONArray tickets = issue(state, products(state), body.getJSONObject("userIdentity"), purchaseId,
                body.optJSONObject("products"), body.optJSONObject("order"));
        saveNewCards(state, body, "payments");
        return Response.json(200, reply.put("purchaseId", purchaseId).put("outcome", "SUCCESS")
                .put("paymentReferences", new JSONArray().put(new JSONObject()
                        .put("merchantReference", purchaseId).put("status", PAID)
                        .put("amount", body.getJSONObject("amount"))))
                .put("etickets", tickets));
    }

    private static Response storedValuePurchase(State state, Request request) throws Exception {
        if (request.header("Authorization") == null) {
            return Response.text(401, "Not authorized");
        }
        final JSONObject body = request.json();
        final JSONObject payment = body.optJSONObject("svaPaymentRequest") != null
                ? body.getJSONObject("svaPaymentRequest") : body;
        final int amount = payment.getJSONObject("price").getInt("amount");
        final JSONObject items = body.optJSONObject("productItems");
        if (items != null && amount != price(products(state), items)) {
            return StoredValueEndpoints.error(400, "AMOUNT_MISMATCH");
        }
        final Response refused = StoredValueEndpoints.spend(state, payment.getString("svaId"),
                payment.optString("ledgerPosition"), amount);
        if (refused != null) {
            return refused;
        }
        final String purchaseId = state.newId();
        issue(state, products(state), payment.getJSONObject("userIdentity"), purchaseId, items,
                body.optJSONObject("order"));
        return Response.json(200, new JSONObject().put("svaPurchaseId", purchaseId));
    }

    /**
     * Completes an external request that the SDK issued, if paid, for an order not completed
     * before, issuing its tickets to the rider; refuses any other.
     */
    private static Response completeExternalRequest(State state, boolean issued, String orderId, JSONObject rider,
                                                    JSONObject items, JSONObject order) throws Exception {
        final Set<String> completed = state.area("purchase.completedOrders", ConcurrentHashMap::newKeySet);
        if (!issued) {
            return StoredValueEndpoints.error(400, "REQUEST_NOT_ISSUED");
        }
        if (!PAID.equals(cardOutcome(state))) {
            return StoredValueEndpoints.error(402, DECLINED);
        }
        if (!completed.add(orderId)) {
            return StoredValueEndpoints.error(409, "ORDER_ALREADY_COMPLETED");
        }
        issue(state, products(state), rider, state.newId(), items, order);
        return Response.json(200, new JSONObject());
    }

    /**
     * Why a card purchase is refused, or null: the payments must add up to the amount, which must
     * be what the products cost with their fee.
     */
    private static String refusal(Map<Integer, JSONObject> products, int amount, JSONArray payments,
                                  JSONObject items) throws Exception {
        int paid = 0;
        for (int i = 0; i < payments.length(); i++) {
            paid += payments.getJSONObject(i).getInt("amount");
        }
        return paid != amount || (items != null && amount != price(products, items)) ? "AMOUNT_MISMATCH" : null;
    }

    /** What the order items cost at the server's prices, with the transaction fee. */
    private static int price(Map<Integer, JSONObject> products, JSONObject items) throws Exception {
        int total = 0;
        int fee = 0;
        final JSONArray orderItems = items.getJSONArray("orderItems");
        for (int i = 0; i < orderItems.length(); i++) {
            final JSONObject item = orderItems.getJSONObject(i);
            final JSONObject product = byReference(products, item.getString("productRef"));
            if (product == null) {
                return -1;
            }
            total += product.getJSONObject("price").getInt("amount") * item.getInt("quantity");
            fee = product.isNull("transactionFee") ? fee : Math.max(fee, product.getInt("transactionFee"));
        }
        return total + fee;
    }

    /** Issues one ticket per unit bought, to the account or else the app, and returns them. */
    private static JSONArray issue(State state, Map<Integer, JSONObject> products, JSONObject identity,
                                   String purchaseId, JSONObject items, JSONObject order) {
        final JSONArray tickets = new JSONArray();
        try {
            final String owner = owner(identity);
            final List<String> references = new ArrayList<>();
            if (items != null) {
                final JSONArray orderItems = items.getJSONArray("orderItems");
                for (int i = 0; i < orderItems.length(); i++) {
                    for (int n = 0; n < orderItems.getJSONObject(i).getInt("quantity"); n++) {
                        references.add(orderItems.getJSONObject(i).getString("productRef"));
                    }
                }
            }
            final JSONArray passes = order == null ? new JSONArray() : order.optJSONArray("passes");
            for (int i = 0; passes != null && i < passes.length(); i++) {
                references.add(passes.getJSONObject(i).getString("productRef"));
            }
            for (String reference : references) {
                final JSONObject product = byReference(products, reference);
                tickets.put(TicketEndpoints.issue(state, owner, purchaseId, new JSONObject()
                        .put("productId", product.getInt("id")).put("productName", product.getString("name"))
                        .put("fareType", product.getString("fareType")).put("price", product.get("price"))));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return tickets;
    }

    /**
     * Keeps the new cards that the rider asked to save of a paid request, whose payments (v1) or
     * transactions (v2 with 3-D Secure) are under paymentsKey.
     */
    static void saveNewCards(State state, JSONObject request, String paymentsKey) {
        try {
            final String owner = owner(request.getJSONObject("userIdentity"));
            final JSONArray payments = request.getJSONArray(paymentsKey);
            for (int i = 0; i < payments.length(); i++) {
                final JSONObject card = payments.getJSONObject(i).optJSONObject("card");
                if (card != null && card.optBoolean("shouldSave")) {
                    final String number = card.getString("cardNumber");
                    final String token = state.newId();
                    savedCards(state).computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).put(token, new JSONObject()
                            .put("savedToken", token).put("cardType", "VISA").put("label", "Visa")
                            .put("cardholderName", card.optString("cardholderName"))
                            .put("expiryDate", card.optString("expiryDate"))
                            .put("firstSix", number.substring(0, 6)).put("lastFour", number.substring(number.length() - 4))
                            .put("address", card.opt("address")).put("missingFields", new JSONArray())
                            .put("mitEnabled", card.optBoolean("enableMit")).put("requiresSecurityCode", true));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The refusal of a request that pays with a saved card the payer has not saved, as the
     * saved-card endpoints refuse an unknown card, or null when it names none. Google Pay and
     * Apple Pay payments come as a saved card whose token is their payment data, a JSON object.
     */
    static Response unknownSavedCard(State state, JSONObject request, String paymentsKey) throws Exception {
        final Map<String, JSONObject> cards = savedCards(state)
                .getOrDefault(owner(request.getJSONObject("userIdentity")), Map.of());
        final JSONArray payments = request.getJSONArray(paymentsKey);
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject card = payments.getJSONObject(i).optJSONObject("savedCard");
            final String token = card == null ? "{" : card.getString("token");
            if (!token.startsWith("{") && !cards.containsKey(token)) {
                return Response.text(404, "No saved card " + token);
            }
        }
        return null;
    }

    /** Whose a request is: the account it names, or else the app. */
    static String owner(JSONObject identity) throws Exception {
        return identity.isNull("accountId") ? identity.getString("appId") : identity.getString("accountId");
    }

    /** A transaction that waits for the rider to pass the issuer's 3-D Secure page. */
    static JSONObject challengeTransaction(State state, Request request, String purchaseId) throws Exception {
        final String url = "https://" + request.header("Host") + "/edge/forc/v1/"
                + request.param("brandId") + "/3ds/" + purchaseId;
        return new JSONObject().put("status", CHALLENGE).put("merchantReference", purchaseId)
                .put("pay3DSChallengeResponse", new JSONObject().put("challengeType", "V1")
                        .put("challengeV1", new JSONObject().put("version", "1").put("url", url)
                                .put("md", purchaseId).put("paReq", state.newId()).put("termUrl", url)));
    }

    private static JSONObject byReference(Map<Integer, JSONObject> products, String reference) {
        for (JSONObject product : products.values()) {
            if (reference.equals(product.optString("externalProductReference"))) {
                return product;
            }
        }
        return null;
    }

    static JSONObject newCardsOption() throws Exception {
        return new JSONObject().put("type", "NEW_CARDS").put("ableToSave", true).put("supports3ds", true)
                .put("requiredFields", new JSONArray().put("cardholderName").put("cardNumber")
                        .put("expiryDate").put("securityCode").put("postCode"))
                .put("countriesRequiringState", new JSONObject());
    }

    static JSONObject googlePayOption() throws Exception {
        return new JSONObject().put("type", "GOOGLE_PAY").put("gateway", "standin")
                .put("gatewayMerchantId", "standin-merchant")
                .put("networks", new JSONArray().put("VISA").put("MASTERCARD"))
                .put("methods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"));
    }

    static JSONObject money(int amount) throws Exception {
        return new JSONObject().put("amount", amount).put("currencyCode", "USD");
    }
}
