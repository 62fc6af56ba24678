package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Edge service tokens and account tokens (a stand-in, not the real token services). The broker's
 * "tokens" path gives a device a signed token for one edge service, naming its app id and the
 * account logged in on it. With an ETA token of the account, the ETA rider host keeps the
 * account's tokens: one barcode token, enrolled under a label and issued again (a new issue
 * version) when its label changes, and the smart cards associated with it, each a card the
 * operator issued (see {@link #cards}) and on one account at most. Token labels are unique per
 * account; a token lists the account's entitlements made for it. What happens to a token is its
 * history, which the data store host serves to the bearer of a data token of the account.
 */
final class TokenEndpoints {

    private static final String SECRET = "stand-in edge tokens";
    private static final long TOKEN_SECONDS = 60 * 60;
    static final int MAXIMUM_SECONDARY_TOKENS = 3;
    private static final String ETA = "/edge/eta/{version}/rider/{brandId}/account/{accountId}";

    /** The tokens of one account. */
    static final class AccountTokens {
        final List<JSONObject> tokens = new ArrayList<>();
        final List<JSONObject> history = new ArrayList<>();

        JSONObject barcode() throws Exception {
            for (JSONObject token : tokens) {
                if (token.getString("mediaType").equals("BARCODE")) {
                    return token;
                }
            }
            return null;
        }

        JSONObject find(String tokenId) throws Exception {
            for (JSONObject token : tokens) {
                if (token.getString("tokenId").equals(tokenId)) {
                    return token;
                }
            }
            return null;
        }

        void record(JSONObject token, String action) throws Exception {
            history.add(new JSONObject().put("type", "abt.token_events").put("doc", new JSONObject()
                    .put("tokenId", token.getString("tokenId")).put("action", action)
                    .put("label", token.opt("label")).put("serverTimestamp", System.currentTimeMillis())));
        }
    }

    private TokenEndpoints() {
    }

    /** The smart cards the operator has issued: inventory control number to verification code. */
    static Map<String, String> cards(State state) {
        return state.area("tokens.cards", () -> {
            final Map<String, String> cards = new ConcurrentHashMap<>();
            cards.put("6301000000000001", "4321");
            cards.put("6301000000000002", "8765");
            cards.put("6301000000000003", "1357");
            return cards;
        });
    }

    static void register(Router router, State state) {
        final Map<String, AccountTokens> accounts = state.area("tokens", ConcurrentHashMap::new);
        // Inventory control number to the id of the account the card is on.
        final Map<String, String> associated = state.area("tokens.associated", ConcurrentHashMap::new);
        final SecureRandom random = new SecureRandom();

        router.broker("POST", "tokens", call -> {
            final State.Session session = call.requireSession();
            final JSONObject body = call.json.optJSONObject("body");
            final String service = body == null ? "" : body.optString("service", "");
            if (service.isEmpty()) {
                throw new BrokerCall.Failure("TokenService", 1, "No service named");
            }
            final JSONObject claims = new JSONObject().put("service", service).put("appId", session.appId)
                    .put("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
            if (session.accountId != null) {
                claims.put("accountId", session.accountId);
            }
            return new JSONObject().put("body", new JSONObject().put("token", jwt(claims)));
        });

        router.on("GET", ETA + "/tokens", request -> {
            final String accountId = bearer(request, "eta");
            if (accountId == null) {
                return unauthorised();
            }
            final AccountTokens tokens = accounts.computeIfAbsent(accountId, k -> new AccountTokens());
            synchronized (tokens) {
                return Response.json(200, tokensJson(state, accountId, tokens));
            }
        });

        router.on("POST", ETA + "/barcode", request -> {
            final String accountId = bearer(request, "eta");
            if (accountId == null) {
                return unauthorised();
            }
            final AccountTokens tokens = accounts.computeIfAbsent(accountId, k -> new AccountTokens());
            synchronized (tokens) {
                if (tokens.barcode() != null) {
                    return error(409, "ALREADY_ENROLLED");
                }
                final JSONObject body = request.json();
                final String label = body.isNull("label") ? null : body.getString("label");
                if (label != null && labelTaken(tokens, label, null)) {
                    return error(409, "DUPLICATE_LABEL");
                }
                final byte[] payload = new byte[16];
                random.nextBytes(payload);
                final JSONObject token = newToken(state, tokens, "BARCODE", label, null, true)
                        .put("issueVersion", 1L)
                        .put("payloadData", Base64.getEncoder().encodeToString(payload));
                tokens.record(token, "BARCODE_ENROLLED");
                return Response.json(200, barcodeJson(token));
            }
        });

        // Answers "not modified" while the issue version the device holds is the current one.
        router.on("GET", ETA + "/barcode", request -> {
            final String accountId = bearer(request, "eta");
            if (accountId == null) {
                return unauthorised();
            }
            final AccountTokens tokens = accounts.computeIfAbsent(accountId, k -> new AccountTokens());
            synchronized (tokens) {
                final JSONObject barcode = tokens.barcode();
                if (barcode == null) {
                    return error(404, "NO_BARCODE_TOKEN");
                }
                if (String.valueOf(barcode.getLong("issueVersion")).equals(request.query.get("issueVersion"))) {
                    return Response.text(304, "");
                }
                return Response.json(200, barcodeJson(barcode));
            }
        });

        router.on("PUT", ETA + "/token/{tokenId}/label", request -> {
            final String accountId = bearer(request, "eta");
            if (accountId == null) {
                return unauthorised();
            }
            final AccountTokens tokens = accounts.computeIfAbsent(accountId, k -> new AccountTokens());
            synchronized (tokens) {
                final JSONObject token = tokens.find(request.param("tokenId"));
                if (token == null) {
                    return error(404, "TOKEN_NOT_FOUND");
                }
                final JSONObject body = request.json();
                final String label = body.isNull("label") ? null : body.getString("label");
                if (label != null && labelTaken(tokens, label, token)) {
                    return error(409, "DUPLICATE_LABEL");
                }
                token.put("label", label);
                if (token.has("issueVersion")) {
                    token.put("issueVersion", token.getLong("issueVersion") + 1);
                }
                tokens.record(token, "LABEL_UPDATED");
                return Response.json(200, new JSONObject());
            }
        });

        router.on("PUT", ETA + "/associatesmartcard", request -> {
            final String accountId = bearer(request, "eta");
            if (accountId == null) {
                return unauthorised();
            }
            final JSONObject body = request.json();
            final String number = body.optString("inventoryControlNumber", "");
            final String code = cards(state).get(number);
            if (code == null) {
                return error(404, "SMART_CARD_NOT_FOUND");
            }
            if (!code.equals(body.optString("verificationCode", null))) {
                return error(404, "VERIFICATION_CODE_MISMATCH");
            }
            final AccountTokens tokens = accounts.computeIfAbsent(accountId, k -> new AccountTokens());
            synchronized (tokens) {
                final String label = body.isNull("label") ? null : body.getString("label");
                if (label != null && labelTaken(tokens, label, null)) {
                    return error(409, "DUPLICATE_LABEL");
                }
                if (associated.putIfAbsent(number, accountId) != null) {
                    return error(409, "SMART_CARD_ALREADY_ASSOCIATED");
                }
                final boolean primary = "PRIMARY".equals(body.optString("hierarchy", null));
                if (primary) {
                    // The card takes the primary place; the token that held it becomes secondary.
                    for (JSONObject token : tokens.tokens) {
                        token.put("hierarchy", "SECONDARY");
                    }
                }
                final JSONObject token = newToken(state, tokens, "SMART_CARD", label, number, primary);
                tokens.record(token, "SMART_CARD_ASSOCIATED");
                return Response.json(200, tokensJson(state, accountId, tokens));
            }
        });

        router.on("GET", "/edge/data/{version}/{brandId}/accounts/{accountId}/tokens/{tokenId}/history", request -> {
            final String accountId = bearer(request, "data");
            if (accountId == null) {
                return unauthorised();
            }
            final AccountTokens tokens = accounts.computeIfAbsent(accountId, k -> new AccountTokens());
            final List<JSONObject> hits = new ArrayList<>();
            synchronized (tokens) {
                final String tokenId = request.param("tokenId");
                if (tokens.find(tokenId) == null) {
                    return error(404, "TOKEN_NOT_FOUND");
                }
                final String type = request.query.get("type");
                final long start = Long.parseLong(request.query.getOrDefault("startDate", "0"));
                final long end = Long.parseLong(request.query.getOrDefault("endDate", String.valueOf(Long.MAX_VALUE)));
                for (JSONObject hit : tokens.history) {
                    final JSONObject doc = hit.getJSONObject("doc");
                    final long time = doc.getLong("serverTimestamp");
                    if (doc.getString("tokenId").equals(tokenId) && time >= start && time <= end
                            && (type == null || type.equals(hit.getString("type")))) {
                        hits.add(0, new JSONObject(hit.toString()));
                    }
                }
            }
            final int from = Integer.parseInt(request.query.getOrDefault("pageId", "0"));
            final int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
            final int to = Math.min(hits.size(), from + limit);
            final JSONObject page = new JSONObject().put("hits", new JSONArray(hits.subList(Math.min(from, to), to)));
            if (to < hits.size()) {
                page.put("nextPageId", String.valueOf(to));
            }
            return Response.json(200, page);
        });
    }

    /** Adds a token; it is the primary one when asked to be or when the account has none yet. */
    private static JSONObject newToken(State state, AccountTokens tokens, String mediaType, String label,
                                       String inventoryControlNumber, boolean primary) throws Exception {
        boolean hasPrimary = false;
        for (JSONObject token : tokens.tokens) {
            hasPrimary |= token.getString("hierarchy").equals("PRIMARY");
        }
        final JSONObject token = new JSONObject().put("tokenId", state.newId())
                .put("mediaType", mediaType)
                .put("travelEligibility", "ELIGIBLE")
                .put("inventoryControlNumber", inventoryControlNumber)
                .put("svaLinked", mediaType.equals("BARCODE"))
                .put("hierarchy", primary || !hasPrimary ? "PRIMARY" : "SECONDARY")
                .put("label", label);
        tokens.tokens.add(token);
        return token;
    }

    private static boolean labelTaken(AccountTokens tokens, String label, JSONObject except) throws Exception {
        for (JSONObject token : tokens.tokens) {
            if (token != except && label.equals(token.optString("label", null))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject barcodeJson(JSONObject token) throws Exception {
        final JSONObject json = new JSONObject();
        for (String key : new String[] {"tokenId", "issueVersion", "travelEligibility", "label", "hierarchy", "payloadData"}) {
            json.put(key, token.opt(key));
        }
        return json;
    }

    private static JSONObject tokensJson(State state, String accountId, AccountTokens tokens) throws Exception {
        final JSONArray list = new JSONArray();
        final JSONArray usedLabels = new JSONArray();
        JSONObject primary = null;
        int secondary = 0;
        for (JSONObject token : tokens.tokens) {
            final JSONObject json = new JSONObject(token.toString());
            json.remove("issueVersion");
            json.remove("payloadData");
            json.put("passes", new JSONArray()).put("entitlements", entitlements(state, accountId, token));
            list.put(json);
            if (token.has("label")) {
                usedLabels.put(token.getString("label"));
            }
            if (token.getString("hierarchy").equals("PRIMARY")) {
                primary = json;
            } else {
                secondary++;
            }
        }
        return new JSONObject()
                .put("accountStatus", new JSONObject()
                        .put("availableHierarchyTypes", new JSONArray().put("PRIMARY").put("SECONDARY"))
                        .put("usedLabels", usedLabels)
                        .put("canEnrolBarcode", tokens.barcode() == null)
                        .put("isLabelRequired", false)
                        .put("remainingSecondaryTokens", Math.max(0, MAXIMUM_SECONDARY_TOKENS - secondary))
                        .put("maximumSecondaryTokens", MAXIMUM_SECONDARY_TOKENS))
                .put("primaryTapAndRideToken", primary)
                .put("tokens", list);
    }

    /** The account's entitlements made for the token, as the broker keeps them. */
    private static JSONArray entitlements(State state, String accountId, JSONObject token) throws Exception {
        final JSONArray list = new JSONArray();
        for (AccountEndpoints.Account account : AccountEndpoints.accounts(state).values()) {
            if (account.accountId.equals(accountId)) {
                synchronized (account.entitlements) {
                    for (JSONObject entitlement : account.entitlements) {
                        if (token.getString("tokenId").equals(entitlement.optString("tokenId", null))) {
                            list.put(new JSONObject(entitlement.toString()));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * The account id of the request's bearer token, when it is a live token of this stand-in for
     * the service, issued for the account the path names; otherwise null.
     */
    static String bearer(Request request, String service) throws Exception {
        final JSONObject claims = claims(request, service);
        final String accountId = request.param("accountId");
        return claims != null && accountId.equals(claims.optString("accountId")) ? accountId : null;
    }

    /**
     * The claims (app id, and account id when an account is logged in) of the request's bearer
     * token, when it is a live token of this stand-in for the service; otherwise null.
     */
    static JSONObject claims(Request request, String service) throws Exception {
        final String authorization = request.header("Authorization");
        final String[] parts = authorization == null || !authorization.startsWith("Bearer ")
                ? new String[0] : authorization.substring(7).split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) {
            return null;
        }
        final JSONObject claims = new JSONObject(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        return service.equals(claims.optString("service"))
                && claims.optLong("exp") * 1000 >= System.currentTimeMillis() ? claims : null;
    }

    private static String jwt(JSONObject claims) throws Exception {
        final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        final String unsigned = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + sign(unsigned);
    }

    private static String sign(String text) throws Exception {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Response unauthorised() throws Exception {
        return error(401, "NOT_AN_ACCOUNT_TOKEN");
    }

    private static Response error(int status, String errorCode) throws Exception {
        return Response.json(status, new JSONObject().put("errorCode", errorCode).put("message", errorCode));
    }
}
