package standin;

import org.json.JSONObject;

/**
 * One broker request, decrypted: its method and path, the JSON it carried
 * (the "header" object and the body fields side by side), and the session its header's
 * sessionToken names (null when there is none or it has expired).
 */
public final class BrokerCall {

    /** A broker error to answer with, e.g. new Failure("UserServiceError", 11, "Login failed"). */
    public static final class Failure extends Exception {
        public final String module;
        public final int code;

        public Failure(String module, int code, String description) {
            super(description);
            this.module = module;
            this.code = code;
        }
    }

    public final String method;
    public final String path;
    public final JSONObject json;
    public final State state;
    /** Set by a handler that logs a device or account in, so the reply carries its token. */
    public State.Session session;

    BrokerCall(String method, String path, JSONObject json, State state, State.Session session) {
        this.method = method;
        this.path = path;
        this.json = json;
        this.state = state;
        this.session = session;
    }

    public JSONObject header() {
        final JSONObject header = json.optJSONObject("header");
        return header == null ? new JSONObject() : header;
    }

    /** The session, or the broker's session-expired error when the call carries no live one. */
    public State.Session requireSession() throws Failure {
        if (session == null) {
            throw new Failure("UserServiceError", BrokerEndpoints.CODE_SESSION_EXPIRED, "Session expired");
        }
        return session;
    }
}
