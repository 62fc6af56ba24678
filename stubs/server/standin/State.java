package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Everything the stand-in server remembers, in memory only. Device and session state is kept
 * here; each area keeps its own records under its own name through {@link #area}.
 */
public final class State {

    /** How long a broker session token lives, in milliseconds. */
    public static final long SESSION_MILLIS = 30 * 60 * 1000;

    /** A device session: the app id it was issued to and the account logged in on it, if any. */
    public static final class Session {
        public final String token;
        public final String appId;
        public volatile String accountId;
        public volatile long expiry;

        Session(String token, String appId, String accountId, long expiry) {
            this.token = token;
            this.appId = appId;
            this.accountId = accountId;
            this.expiry = expiry;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** App id to device password. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /**
     * Lines received by the log sinks, by key (log token, session id or logging path), and under
     * "requests" a line for each request the server received.
     */
    public final Map<String, List<String>> logs = new ConcurrentHashMap<>();
    private final Map<String, Object> areas = new ConcurrentHashMap<>();

    public String newId() {
        final byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** Issues a new session token for an app id, replacing none of the others. */
    public Session newSession(String appId, String accountId) {
        final Session session = new Session(newId(), appId, accountId,
                System.currentTimeMillis() + SESSION_MILLIS);
        sessions.put(session.token, session);
        return session;
    }

    /** The live session of a token, or null when the token is unknown or has expired. */
    public Session session(String token) {
        final Session session = token == null ? null : sessions.get(token);
        return session == null || session.expiry < System.currentTimeMillis() ? null : session;
    }

    public void log(String key, String line) {
        logs.computeIfAbsent(key, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(line);
    }

    public List<String> logLines(String key) {
        return logs.getOrDefault(key, List.of());
    }

    /** The record store of one area, made on first use, e.g. area("wallets", ConcurrentHashMap::new). */
    @SuppressWarnings("unchecked")
    public <T> T area(String name, Supplier<T> create) {
        return (T) areas.computeIfAbsent(name, k -> create.get());
    }
}
