/*
 * Keeps one pot (balance and ledger position) per account id in the State areas and registers the
 * routes that read it, top it up or spend it; change() adds the amount and advances the position
 * under the pot's lock, so callers must echo back the ledgerPosition string of the last reply, and
 * refuseTopUp() and spend() answer 409 SVA_ALTERED when it differs. For example, a new pot is 0 at
 * position 0; a top-up of 500 sent with "0" leaves 500 at position 1, and a later request still
 * sending "0" is refused. A top-up must be at least 500, and the balance plus the amount may not
 * pass 20000. The card outcome from PurchaseEndpoints then declines the payment, pays at once, or,
 * for a 3-D Secure challenge, stores the pay step under the purchase id so that it runs later.
 * Autoloads are kept as JSON objects per account and autoload id, and each barcode is the given
 * UPC followed by an eight-digit count of the barcodes issued so far.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stored value (a stand-in, not the real stored value, top-up, autoload and InComm services):
 * each account has one stored value pot, empty at first, with a ledger position that moves on
 * with every change, so a request made against an older position is refused as altered. The ETA
 * host reads the balance; the FOrc host offers the top-up instruments and limits (at least
 * {@link #MINIMUM_TOP_UP}, up to {@link #MAXIMUM_BALANCE} in the pot) and takes top-ups (v1, and
 * v2 with 3-D Secure), paid by the billing stand-in of {@link PurchaseEndpoints} and raising the
 * balance, and zero value card checks (auth); purchases spend the balance and are refused beyond
 * it. The AEG host keeps each account's autoloads, the brand data host publishes the brand's
 * autoload limits (made on first use), and the InComm host issues cash top-up barcodes.
 */
public final class StoredValueEndpoints {

    public static final int MINIMUM_TOP_UP = 500;
    public static final int MAXIMUM_BALANCE = 20000;
    private static final long BARCODE_MILLIS = 24L * 60 * 60 * 1000;

    /** One account's stored value. */
    public static final class Pot {
        public volatile int balance;
        public volatile int ledgerPosition;
    }

    private StoredValueEndpoints() {
    }

    /** The pot of an account, made empty on first use. */
    public static Pot pot(State state, String accountId) {
        final Map<String, Pot> pots = state.area("storedValue.pots", ConcurrentHashMap::new);
        return pots.computeIfAbsent(accountId, id -> new Pot());
    }

    /** Autoloads by account id, then by autoload id. */
    public static Map<String, Map<String, JSONObject>> autoloads(State state) {
        return state.area("storedValue.autoloads", ConcurrentHashMap::new);
    }

    static boolean isAccount(State state, String userId) {
        for (AccountEndpoints.Account account : AccountEndpoints.accounts(state).values()) {
            if (account.accountId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static void register(Router router, State state) {
        router.on("GET", "/edge/eta/v1/rider/{brandId}/sva/{svaId}/balance", request -> {
            if (request.header("Authorization") == null || !isAccount(state, request.param("svaId"))) {
                return Response.text(request.header("Authorization") == null ? 401 : 404, "No such account");
            }
            return Response.json(200, balance(pot(state, request.param("svaId"))));
        });

        router.on("GET", PurchaseEndpoints.FORC + "/accounts/{accountId}/top-up-instruments", request -> {
            final String accountId = request.param("accountId");
            if (request.header("Authorization") == null || !isAccount(state, accountId)) {
                return Response.text(request.header("Authorization") == null ? 401 : 404, "No such account");
            }
            BrandDataEndpoints.brand(state, request.param("brandId")).documents
                    .putIfAbsent("autoload-config", autoloadConfig());
            final Pot pot = pot(state, accountId);
            final String incommUrl = "https://" + request.header("Host") + "/edge/incomm/"
                    + request.param("brandId") + "/barcodes";
            final JSONArray items = new JSONArray().put(PurchaseEndpoints.newCardsOption())
                    .put(PurchaseEndpoints.googlePayOption())
                    .put(new JSONObject().put("type", "CASH").put("items", new JSONArray().put(new JSONObject()
                            .put("type", "INCOMM").put("url", incommUrl).put("billerId", "standin-biller")
                            .put("upc", "799366289999").put("lowerLimit", 1000).put("upperLimit", 10000))));
            final Map<String, JSONObject> cards = PurchaseEndpoints.savedCards(state).get(accountId);
            if (cards != null && !cards.isEmpty()) {
                items.put(new JSONObject().put("type", "TOKENIZED_CARDS")
                        .put("cards", new JSONArray(cards.values())).put("editableFields", new JSONArray()));
            }
            return Response.json(200, new JSONObject().put("items", items).put("topupInfo", balance(pot)));
        });

        router.on("POST", PurchaseEndpoints.FORC + "/top-ups", request -> {
            if (request.header("Authorization") == null) {
                return Response.text(401, "Not authorized");
            }
            final JSONObject body = request.json();
            final int amount = body.getJSONObject("amount").getInt("amount");
            final JSONObject reply = new JSONObject().put("requestReference", body.optString("requestReference"));
            final Pot pot = pot(state, body.getString("svaId"));
            final Response unknownCard = PurchaseEndpoints.unknownSavedCard(state, body, "payments");
            final Response refused = unknownCard != null ? unknownCard
                    : refuseTopUp(pot, body.optString("ledgerPosition"), amount);
            if (refused != null) {
                return refused;
            }
            if (!PurchaseEndpoints.PAID.equals(PurchaseEndpoints.cardOutcome(state))) {
                return Response.json(200, reply.put("error", PurchaseEndpoints.DECLINED));
            }
            final String purchaseId = state.newId();
            change(pot, amount);
            PurchaseEndpoints.saveNewCards(state, body, "payments");
            return Response.json(200, reply.put("outcome", "SUCCESS").put("purchaseId", purchaseId)
                    .put("balance", pot.balance).put("currencyCode", "USD")
                    .put("paymentReferences", new JSONArray().put(new JSONObject()
                            .put("merchantReference", purchaseId).put("status", PurchaseEndpoints.PAID)
                            .put("amount", body.getJSONObject("amount")))));
        });

        router.on("POST", "/edge/forc/v2/{brandId}/top-ups", request -> {
            if (request.header("Authorization") == null) {
                return Response.text(401, "Not authorized");
            }
            final JSONObject body = request.json();
            final JSONObject auth = body.getJSONObject("auth3dsRequest");
            final JSONObject topUp = body.getJSONObject("topUpRequest");
            final int amount = auth.getJSONObject("amount").getInt("amount");
            final Pot pot = pot(state, topUp.getString("svaId"));
            final Response unknownCard = PurchaseEndpoints.unknownSavedCard(state, auth, "transactions");
            final Response refused = unknownCard != null ? unknownCard
                    : refuseTopUp(pot, topUp.optString("ledgerPosition"), amount);
            return refused != null ? refused : pay3ds(state, request, auth, () -> {
                change(pot, amount);
                PurchaseEndpoints.saveNewCards(state, auth, "transactions");
            });
        });

        router.on("POST", PurchaseEndpoints.FORC + "/auth", request -> {
            final JSONObject body = request.json();
            final JSONObject reply = new JSONObject().put("requestReference", body.optString("requestReference"));
            if (!PurchaseEndpoints.PAID.equals(PurchaseEndpoints.cardOutcome(state))) {
                return Response.json(200, reply.put("error", PurchaseEndpoints.DECLINED));
            }
            return Response.json(200, reply.put("outcome", "SUCCESS").put("purchaseId", state.newId())
                    .put("transactions", new JSONArray().put(new JSONObject().put("status", PurchaseEndpoints.PAID)
                            .put("amount", body.opt("amount")))));
        });

        router.on("POST", PurchaseEndpoints.FORC + "/auth/3ds", request ->
                pay3ds(state, request, request.json(), () -> { }));

        final String autoloadsPath = "/edge/v4/{brandId}/accounts/{accountId}/autoloads";
        router.on("GET", autoloadsPath, request -> Response.json(200, new JSONObject().put("autoloads",
                new JSONArray(autoloads(state).getOrDefault(request.param("accountId"), Map.of()).values()))));
        router.on("POST", autoloadsPath, request -> {
            final JSONObject body = request.json();
            final String id = state.newId();
            final String now = timestamp(System.currentTimeMillis());
            autoloads(state).computeIfAbsent(request.param("accountId"), k -> new ConcurrentHashMap<>())
                    .put(id, new JSONObject().put("svaAutoloadId", id).put("threshold", body.get("threshold"))
                            .put("amount", body.get("amount")).put("status", "ACTIVE")
                            .put("createdAt", now).put("updatedAt", now));
            return Response.json(201, new JSONObject());
        });
        router.on("PATCH", autoloadsPath + "/{autoloadId}", request -> {
            final JSONObject autoload = autoloads(state).getOrDefault(request.param("accountId"), Map.of())
                    .get(request.param("autoloadId"));
            if (autoload == null) {
                return Response.text(404, "No autoload " + request.param("autoloadId"));
            }
            final JSONObject body = request.json();
            autoload.put("threshold", body.get("threshold")).put("amount", body.get("amount"))
                    .put("status", body.getString("status")).put("updatedAt", timestamp(System.currentTimeMillis()));
            if ("INACTIVE".equals(body.getString("status"))) {
                autoload.put("deactivatedAt", autoload.get("updatedAt"))
                        .put("deactivationReason", "RIDER_INITIATED_DEACTIVATION");
            }
            return Response.json(200, autoload);
        });
        router.on("DELETE", autoloadsPath + "/{autoloadId}", request -> {
            final JSONObject removed = autoloads(state).getOrDefault(request.param("accountId"), Map.of())
                    .remove(request.param("autoloadId"));
            return removed == null ? Response.text(404, "No autoload") : new Response(204, "application/json", new byte[0]);
        });

        router.on("POST", "/edge/incomm/{brandId}/barcodes", request -> {
            final JSONObject body = request.json();
            final JSONObject restrictions = body.getJSONObject("restrictions");
            if (!isAccount(state, body.getJSONObject("userIdentity").optString("accountId"))
                    || restrictions.getLong("lowerLimit") > restrictions.getLong("upperLimit")) {
                return error(400, "INVALID_BARCODE_REQUEST");
            }
            final Map<String, JSONObject> barcodes = state.area("storedValue.barcodes", ConcurrentHashMap::new);
            final String barcode = body.getString("upc") + String.format("%08d", barcodes.size() + 1);
            final JSONObject issued = new JSONObject().put("barcode", barcode)
                    .put("expirationDate", System.currentTimeMillis() + BARCODE_MILLIS);
            barcodes.put(barcode, new JSONObject(body.toString()).put("issued", issued));
            return Response.json(200, issued);
        });
    }

    /**
     * Spends stored value for a purchase; gives the refusal, or null when spent: the ledger
     * position must be the current one and the balance must cover the amount.
     */
    static Response spend(State state, String accountId, String ledgerPosition, int amount) throws Exception {
        final Pot pot = pot(state, accountId);
        synchronized (pot) {
            if (!String.valueOf(pot.ledgerPosition).equals(ledgerPosition)) {
                return error(409, "SVA_ALTERED");
            }
            if (amount > pot.balance) {
                return error(402, "SVA_INSUFFICIENT_FUNDS");
            }
            change(pot, -amount);
            return null;
        }
    }

    /** The SVA payment option of an account, with its balance. */
    static JSONObject storedValueOption(State state, String accountId) throws Exception {
        final JSONObject balance = balance(pot(state, accountId));
        return new JSONObject().put("type", "SVA").put("pots", balance.get("pots"))
                .put("healthStatus", balance.get("healthStatus")).put("ledgerPosition", balance.get("ledgerPosition"));
    }

    static Response error(int status, String code) throws Exception {
        return Response.json(status, new JSONObject().put("errorCode", code).put("message", code));
    }

    private static Response refuseTopUp(Pot pot, String ledgerPosition, int amount) throws Exception {
        if (!String.valueOf(pot.ledgerPosition).equals(ledgerPosition)) {
            return error(409, "SVA_ALTERED");
        }
        if (amount < MINIMUM_TOP_UP || pot.balance + amount > MAXIMUM_BALANCE) {
            return error(400, "TOP_UP_AMOUNT_OUT_OF_RANGE");
        }
        return null;
    }

    /** A 3-D Secure card payment: declined, paid at once, or paid once the rider passes the challenge. */
    private static Response pay3ds(State state, Request request, JSONObject auth, Runnable pay) throws Exception {
        final JSONObject reply = new JSONObject().put("requestReference", auth.optString("requestReference"));
        final String outcome = PurchaseEndpoints.cardOutcome(state);
        if (PurchaseEndpoints.DECLINED.equals(outcome)) {
            return Response.json(200, reply.put("error", PurchaseEndpoints.DECLINED));
        }
        final String purchaseId = state.newId();
        reply.put("purchaseId", purchaseId);
        if (PurchaseEndpoints.CHALLENGE.equals(outcome)) {
            PurchaseEndpoints.challenges(state).put(purchaseId, pay);
            return Response.json(200, reply.put("outcome", "ACTION_REQUIRED").put("transactions",
                    new JSONArray().put(PurchaseEndpoints.challengeTransaction(state, request, purchaseId))));
        }
        pay.run();
        return Response.json(200, reply.put("outcome", "SUCCESS").put("transactions", new JSONArray()
                .put(new JSONObject().put("status", PurchaseEndpoints.PAID).put("merchantReference", purchaseId))));
    }

    private static void change(Pot pot, int amount) {
        synchronized (pot) {
            pot.balance += amount;
            pot.ledgerPosition++;
        }
    }

    private static JSONObject balance(Pot pot) throws Exception {
        return new JSONObject()
                .put("pots", new JSONObject().put("primary", new JSONObject().put("amount", pot.balance)
                        .put("currencyCode", "USD").put("topupRestrictions", new JSONObject()
                                .put("min", MINIMUM_TOP_UP).put("max", MAXIMUM_BALANCE - pot.balance))))
                .put("ledgerPosition", String.valueOf(pot.ledgerPosition))
                .put("healthStatus", "HEALTHY").put("status", "ACTIVE");
    }

    /** The brand's autoload limits: the balance that triggers a load and the amount loaded. */
    private static JSONObject autoloadConfig() {
        try {
            return new JSONObject().put("primary", new JSONObject()
                    .put("thresholds", new JSONObject().put("minBalance", 500).put("maxBalance", 5000))
                    .put("limits", new JSONObject().put("minAmount", 1000).put("maxAmount", 10000))
                    .put("autoloadIncrements", new JSONArray().put(1000).put(2000).put(5000)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String timestamp(long millis) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
