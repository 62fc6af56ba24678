package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's route table. A pattern is a path whose "{name}" segments match any one
 * segment and whose trailing "*" matches the rest; the method "*" matches any method. The first
 * route that matches, in registration order, answers.
 */
public final class Router {

    /** Answers a plain HTTP request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /**
     * Answers a broker call with the body fields of its reply; the broker envelope (header,
     * status, error list, encryption) is added by {@link BrokerEndpoints}. Throw
     * {@link BrokerCall.Failure} to answer with a broker error instead.
     */
    public interface BrokerHandler {
        JSONObject handle(BrokerCall call) throws Exception;
    }

    static final class Route<H> {
        final String method;
        final String[] pattern;
        final H handler;

        Route(String method, String pattern, H handler) {
            this.method = method;
            this.pattern = split(pattern);
            this.handler = handler;
        }

        boolean matches(String requestMethod, String path, Map<String, String> params) {
            if (!method.equals("*") && !method.equalsIgnoreCase(requestMethod)) {
                return false;
            }
            final String[] segments = split(path);
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("*") && i == pattern.length - 1) {
                    params.put("*", String.join("/", List.of(segments).subList(i, segments.length)));
                    return true;
                }
                if (i >= segments.length) {
                    return false;
                }
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else if (!pattern[i].equals(segments[i])) {
                    return false;
                }
            }
            return segments.length == pattern.length;
        }

        private static String[] split(String path) {
            final String trimmed = path.replaceAll("^/+|/+$", "");
            return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
        }
    }

    final List<Route<Handler>> routes = new ArrayList<>();
    final List<Route<BrokerHandler>> brokerRoutes = new ArrayList<>();

    /** Adds an HTTP route, e.g. on("GET", "/edge/v4/{brandId}/autoloads/{id}", handler). */
    public void on(String method, String pattern, Handler handler) {
        routes.add(new Route<>(method, pattern, handler));
    }

    /**
     * Adds a broker route; the path is the part after "/edge/broker/enc/rest/V3.5/{brandId}/",
     * as the SDK's BrokerEndpoint names it, e.g. broker("POST", "account/login", handler).
     */
    public void broker(String method, String path, BrokerHandler handler) {
        brokerRoutes.add(new Route<>(method, path, handler));
    }
}
