package standin;

import com.sun.net.httpserver.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request as the stand-in server received it, with the path parameters of the route that
 * matched it ({name} segments, and "*" for the rest of the path after a trailing *).
 */
public final class Request {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Headers headers;
    /** The body, decrypted when the SDK sent it encrypted. */
    public final byte[] body;
    /** Whether the body came encrypted; the reply is then encrypted back. */
    public final boolean encrypted;
    final Map<String, String> params = new HashMap<>();

    Request(String method, String path, Map<String, String> query, Headers headers, byte[] body,
            boolean encrypted) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        this.encrypted = encrypted;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty body gives an empty object. */
    public JSONObject json() throws JSONException {
        return body.length == 0 ? new JSONObject() : new JSONObject(text());
    }
}
