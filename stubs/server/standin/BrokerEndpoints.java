package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The broker host: every request under /edge/broker/enc/rest/V3.5/{brandId}/ is answered by the
 * broker route that matches its path and wrapped in the broker envelope (header with the session
 * token and its expiry, status, error list). A path no route claims is a resource kept as sent
 * (this is what executeBrokerRequest reaches): PUT replaces it with the body, POST and PATCH merge
 * the body's fields into it, GET returns it and DELETE removes it; each answers with the resource
 * as it then stands. Broker bodies travel in the request body, so the SDK sends a GET as a POST
 * that names GET in X-HTTP-Method-Override, which the server takes as the request's method.
 */
final class BrokerEndpoints {

    static final int CODE_INVALID_APP_ID = 1;
    static final int CODE_SESSION_EXPIRED = 18;

    private BrokerEndpoints() {
    }

    static void register(Router router, State state) {
        final Map<String, JSONObject> resources = state.area("broker.resources", ConcurrentHashMap::new);
        router.on("*", "/edge/broker/enc/rest/V3.5/{brandId}/*", request -> {
            final JSONObject json = request.json();
            final JSONObject requestHeader = json.optJSONObject("header");
            final State.Session session = state.session(
                    requestHeader == null ? null : requestHeader.optString("sessionToken", null));
            final String path = request.param("*");
            final Map<String, String> params = new HashMap<>();
            final BrokerCall call = new BrokerCall(request.method, path, json, state, session);

            JSONObject reply;
            try {
                final Router.BrokerHandler handler = find(router, request.method, path, params);
                reply = handler != null ? handler.handle(call) : resource(call, resources);
                reply = (reply == null ? new JSONObject() : reply)
                        .put("status", "SUCCESS").put("errorList", new JSONArray());
            } catch (BrokerCall.Failure failure) {
                reply = new JSONObject().put("status", "FAILURE").put("errorList", new JSONArray().put(
                        new JSONObject().put("module", failure.module)
                                .put("code", String.valueOf(failure.code))
                                .put("description", failure.getMessage())));
            }
            return Response.json(200, reply.put("header", header(call, request.param("brandId"))));
        });
    }

    private static Router.BrokerHandler find(Router router, String method, String path,
                                             Map<String, String> params) {
        for (Router.Route<Router.BrokerHandler> route : router.brokerRoutes) {
            params.clear();
            if (route.matches(method, path, params)) {
                return route.handler;
            }
        }
        return null;
    }

    private static JSONObject resource(BrokerCall call, Map<String, JSONObject> resources)
            throws Exception {
        call.requireSession();
        final JSONObject body = new JSONObject(call.json.toString());
        body.remove("header");
        final JSONObject stored = resources.get(call.path);
        switch (call.method.toUpperCase()) {
            case "PUT":
                resources.put(call.path, body);
                return new JSONObject(body.toString());
            case "POST":
            case "PATCH":
                final JSONObject merged = stored == null ? new JSONObject() : new JSONObject(stored.toString());
                for (String key : body.keySet()) {
                    merged.put(key, body.get(key));
                }
                resources.put(call.path, merged);
                return new JSONObject(merged.toString());
            case "DELETE":
                resources.remove(call.path);
                return new JSONObject();
            default:
                if (stored == null) {
                    throw new BrokerCall.Failure("Broker", 404, "Nothing stored at " + call.path);
                }
                return new JSONObject(stored.toString());
        }
    }

    /** The reply header; a live session's expiry is moved on by each call it makes. */
    private static JSONObject header(BrokerCall call, String brandId) throws Exception {
        final JSONObject header = new JSONObject()
                .put("brandId", brandId)
                .put("timestamp", System.currentTimeMillis());
        final State.Session session = call.session;
        if (session != null && call.state.session(session.token) != null) {
            session.expiry = System.currentTimeMillis() + State.SESSION_MILLIS;
            header.put("appId", session.appId)
                    .put("sessionToken", session.token)
                    .put("sessionTokenExpiry", session.expiry);
        }
        return header;
    }
}
