package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tickets (a stand-in, not the real ticketing service): one in-memory store of the tickets that
 * purchases, top-ups and entitlements issued, each owned by an account id or, for a device
 * without an account, its app id. Other areas add to it with {@link #issue}. The broker's ticket
 * sync takes the device's report of its activations and answers with the caller's tickets and the
 * ids it reported that are not its own; the receipt resend is remembered per ticket; the FOrc
 * refund endpoints preview and carry out the refund of a purchase group, where only tickets that
 * were never activated and are still valid can be refunded.
 */
public final class TicketEndpoints {

    static final String TICKET_SERVICE = "TicketError";
    static final int CODE_UNKNOWN_TICKET = 1;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private TicketEndpoints() {
    }

    /** Ticket JSON by ticket id, as the sync sends it. */
    public static Map<String, JSONObject> tickets(State state) {
        return state.area("tickets", ConcurrentHashMap::new);
    }

    /** Ticket ids whose receipt was sent again, one entry per request. */
    public static List<String> resentReceipts(State state) {
        return state.area("tickets.resentReceipts", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * Issues a ticket to an owner (the account id, or the app id of a device without an account)
     * and returns its JSON. The fields given override the defaults: productName, fareType,
     * price ({amount, currencyCode}), validityPeriod ({validFromTimestamp, validToTimestamp}),
     * activationDetails ({activationDurationMinutes, maxActivations, ...}), groupId, productId and
     * any other ticket field. A ticket is valid from now for 30 days, allows one activation of 90
     * minutes and is in the group of its purchase unless the fields say otherwise.
     */
    public static synchronized JSONObject issue(State state, String ownerId, String purchaseId, JSONObject fields)
            throws Exception {
        final long now = System.currentTimeMillis();
        final String id = state.newId();
        final JSONArray seed = new JSONArray();
        for (int i = 0; i < 16; i++) {
            seed.put(RANDOM.nextInt(256));
        }
        final JSONObject ticket = new JSONObject()
                .put("id", id)
                .put("apiVersion", "1")
                .put("ownerId", ownerId)
                .put("purchaseId", purchaseId)
                .put("groupId", purchaseId)
                .put("groupSortIndex", 0)
                .put("productId", 1)
                .put("productName", "Single ride")
                .put("fareType", "Adult")
                .put("state", "LIVE")
                .put("price", new JSONObject().put("amount", 250).put("currencyCode", "USD"))
                .put("purchasedTimestamp", now)
                .put("validityPeriod", new JSONObject()
                        .put("validFromTimestamp", now).put("validToTimestamp", now + 30 * DAY_MILLIS))
                .put("activationDetails", new JSONObject()
                        .put("activationDurationMinutes", 90).put("activations", 0).put("maxActivations", 1))
                .put("selfServiceRefundEnabled", true)
                .put("defaultValidationMethod", "BARCODE")
                .put("ticketSymbolIds", new JSONArray())
                .put("requiresFeature", new JSONArray())
                .put("visVal", new JSONArray().put(new JSONObject().put("seed", seed).put("starts", now / 1000)))
                .put("payloads", new JSONArray().put(new JSONObject()
                        .put("payload", "TICKET:" + id).put("encodingType", "TEXT").put("encodingFormat", "TEXT")
                        .put("symbology", "QR").put("primary", true).put("dynamic", false).put("name", "primary")));
        for (String key : fields.keySet()) {
            ticket.put(key, fields.get(key));
        }
        tickets(state).put(id, ticket);
        return new JSONObject(ticket.toString());
    }

    static void register(Router router, State state) {
        final Map<String, JSONObject> tickets = tickets(state);
        final Map<String, JSONObject> refunds = state.area("tickets.refunds", ConcurrentHashMap::new);

        router.broker("POST", "ticket/sync", call -> {
            final State.Session session = call.requireSession();
            final JSONObject body = call.json.optJSONObject("body");
            final JSONArray reported = body == null ? null : body.optJSONArray("ticketSyncData");
            final JSONArray deletedIds = new JSONArray();
            synchronized (TicketEndpoints.class) {
                for (int i = 0; reported != null && i < reported.length(); i++) {
                    final JSONObject syncData = reported.getJSONObject(i);
                    final String ticketId = syncData.optString("eTicketNumber");
                    final JSONObject ticket = tickets.get(ticketId);
                    if (ticket == null || !ownedBy(ticket, session)) {
                        deletedIds.put(ticketId);
                    } else {
                        recordActivations(ticket, syncData.optJSONArray("activationStarts"));
                    }
                }
            }
            final JSONArray ticketList = new JSONArray();
            for (JSONObject ticket : tickets.values()) {
                if (ownedBy(ticket, session)) {
                    ticketList.put(new JSONObject(ticket.toString()));
                }
            }
            return new JSONObject().put("body", new JSONObject()
                    .put("ticketList", ticketList)
                    .put("ticketToDeletedIds", deletedIds)
                    .put("status", "OK"));
        });

        router.broker("POST", "ticket/receipt/resend", call -> {
            final State.Session session = call.requireSession();
            final String ticketId = call.json.optString("eTicketNumber");
            final JSONObject ticket = tickets.get(ticketId);
            if (ticket == null || !ownedBy(ticket, session)) {
                throw new BrokerCall.Failure(TICKET_SERVICE, CODE_UNKNOWN_TICKET, "Unknown ticket " + ticketId);
            }
            resentReceipts(state).add(ticketId);
            return new JSONObject();
        });

        router.on("GET", "/edge/forc/v1/{brandId}/users/{userId}/refunds/{groupId}", request -> {
            if (request.header("Authorization") == null) {
                return Response.text(401, "Not authorized");
            }
            final List<JSONObject> group = group(tickets, request.param("groupId"), null);
            if (group.isEmpty() || !request.param("userId").equals(group.get(0).optString("ownerId"))) {
                return Response.text(404, "No refund group " + request.param("groupId"));
            }
            return Response.json(200, refundDetails(group, request.param("userId")));
        });

        router.on("POST", "/edge/forc/v1/{brandId}/purchases/{purchaseId}/refunds/{requestReference}", request -> {
            if (request.header("Authorization") == null) {
                return Response.text(401, "Not authorized");
            }
            final String reference = request.param("purchaseId") + "/" + request.param("requestReference");
            synchronized (TicketEndpoints.class) {
                final JSONObject done = refunds.get(reference);
                if (done != null) {
                    return Response.json(200, done);
                }
                final JSONObject refundRequest = request.json();
                final JSONObject identity = refundRequest.optJSONObject("userIdentity");
                final List<JSONObject> group = group(tickets, refundRequest.optString("groupId"),
                        request.param("purchaseId"));
                if (group.isEmpty() || identity == null || !ownedBy(group.get(0),
                        identity.optString("accountId", null), identity.optString("appId", null))) {
                    return Response.text(404, "No purchase " + request.param("purchaseId"));
                }
                final JSONArray refunded = new JSONArray();
                for (JSONObject ticket : group) {
                    if (refundable(ticket)) {
                        ticket.put("state", "REFUNDED").put("finalizationTimestamp", System.currentTimeMillis());
                        refunded.put(new JSONObject(ticket.toString()));
                    }
                }
                if (refunded.length() == 0) {
                    return Response.text(409, "Nothing left to refund in purchase " + request.param("purchaseId"));
                }
                final JSONObject reply = new JSONObject().put("refundedTickets", refunded);
                refunds.put(reference, reply);
                return Response.json(200, reply);
            }
        });
    }

    /** Whether the ticket is the session's: its account's, or its device's. */
    private static boolean ownedBy(JSONObject ticket, State.Session session) {
        return ownedBy(ticket, session.accountId, session.appId);
    }

    private static boolean ownedBy(JSONObject ticket, String accountId, String appId) {
        final String owner = ticket.optString("ownerId", null);
        return owner != null && (owner.equals(accountId) || owner.equals(appId));
    }

    /** Counts each activation start the device reports for the first time. */
    private static void recordActivations(JSONObject ticket, JSONArray starts) throws Exception {
        final JSONObject details = ticket.getJSONObject("activationDetails");
        final JSONArray known = details.optJSONArray("activationStarts") == null
                ? new JSONArray() : details.getJSONArray("activationStarts");
        for (int i = 0; starts != null && i < starts.length(); i++) {
            final long start = starts.getLong(i);
            if (contains(known, start)) {
                continue;
            }
            known.put(start);
            details.put("activations", details.optInt("activations") + 1);
            if (details.isNull("activationStartTimestamp") || details.getLong("activationStartTimestamp") < start) {
                details.put("activationStartTimestamp", start);
            }
            if (details.isNull("firstActivationTimestamp") || details.getLong("firstActivationTimestamp") > start) {
                details.put("firstActivationTimestamp", start);
            }
        }
        details.put("activationStarts", known);
    }

    private static boolean contains(JSONArray longs, long value) throws Exception {
        for (int i = 0; i < longs.length(); i++) {
            if (longs.getLong(i) == value) {
                return true;
            }
        }
        return false;
    }

    /** The tickets of a group, of the given purchase when one is given. */
    private static List<JSONObject> group(Map<String, JSONObject> tickets, String groupId, String purchaseId) {
        final List<JSONObject> group = new ArrayList<>();
        for (JSONObject ticket : tickets.values()) {
            if (groupId.equals(ticket.optString("groupId"))
                    && (purchaseId == null || purchaseId.equals(ticket.optString("purchaseId")))) {
                group.add(ticket);
            }
        }
        return group;
    }

    /** A ticket can be refunded while it is live or not yet valid, was never activated and is still valid. */
    private static boolean refundable(JSONObject ticket) throws Exception {
        final String state = ticket.optString("state");
        return ("LIVE".equals(state) || "BEFORE_VP".equals(state))
                && ticket.getJSONObject("activationDetails").optInt("activations") == 0
                && ticket.getJSONObject("validityPeriod").getLong("validToTimestamp") > System.currentTimeMillis();
    }

    private static JSONObject refundDetails(List<JSONObject> group, String userId) throws Exception {
        int purchased = 0;
        int refundable = 0;
        final JSONArray refundTickets = new JSONArray();
        final JSONObject first = group.get(0);
        final String currency = first.getJSONObject("price").getString("currencyCode");
        for (JSONObject ticket : group) {
            final int amount = ticket.getJSONObject("price").getInt("amount");
            final boolean canRefund = refundable(ticket);
            purchased += amount;
            refundable += canRefund ? amount : 0;
            refundTickets.put(new JSONObject()
                    .put("id", ticket.getString("id"))
                    .put("ticketState", ticket.optString("state"))
                    .put("refundable", canRefund)
                    .put("description", ticket.optString("productName"))
                    .put("price", ticket.getJSONObject("price")));
        }
        final JSONObject refundGroup = new JSONObject()
                .put("groupId", first.getString("groupId"))
                .put("tickets", refundTickets)
                .put("purchasePrice", price(purchased, currency))
                .put("adjustments", new JSONArray())
                .put("refundableValue", price(refundable, currency))
                .put("externalProductReference", String.valueOf(first.optInt("productId")))
                .put("productId", first.optInt("productId"))
                .put("purchaseChannel", "APP")
                .put("purchasePartner", "standin");
        return new JSONObject()
                .put("purchaseId", first.getString("purchaseId"))
                .put("purchasePrice", price(purchased, currency))
                .put("refundAmount", price(refundable, currency))
                .put("isFullRefunded", false)
                .put("userId", userId)
                .put("refundGroups", new JSONArray().put(refundGroup))
                .put("adjustments", new JSONArray())
                .put("purchaseChannel", "APP")
                .put("purchasePartner", "standin");
    }

    private static JSONObject price(int amount, String currencyCode) throws Exception {
        return new JSONObject().put("amount", amount).put("currencyCode", currencyCode);
    }
}
