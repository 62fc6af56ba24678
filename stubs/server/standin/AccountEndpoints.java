package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * User accounts on the broker (a stand-in, not the real user service): accounts are created and
 * kept with their password, a login checks the password and gives the device a session of the
 * account, an account stays assigned to the device it last logged in on and moves only through a
 * login with device change, within the device change policy. Passwords are reset and changed,
 * entitlements to the product restrictions are created, read, updated and cancelled, each account
 * gets one rewards magic link, and what an account does is kept as its history, which the data
 * store host serves.
 */
final class AccountEndpoints {

    static final String USER_SERVICE = "UserServiceError";
    static final int CODE_LOGIN_FAILED = 11;
    static final int CODE_BAD_EMAIL = 12;
    static final int CODE_BAD_PASSWORD = 13;
    static final int CODE_UNAVAILABLE = 14;
    static final int CODE_CHANGE_BAD_PASSWORD = 15;
    static final int CODE_CHANGE_NO_MATCH = 16;

    static final String ENTITLEMENT_SERVICE = "EntitlementError";
    static final int CODE_UNKNOWN_RESTRICTION = 1;
    static final int CODE_PROOF_REQUIRED = 2;
    static final int CODE_SIGN_UP_NOT_PERMITTED = 3;
    static final int CODE_UNKNOWN_ENTITLEMENT = 4;

    /** Device change policy: at most this many changes within the days below. */
    static final int MAXIMUM_DEVICE_CHANGES = 2;
    static final int DAYS_TO_CHECK = 30;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int MINIMUM_PASSWORD_LENGTH = 8;

    /** One account as the user service keeps it. */
    static final class Account {
        final String accountId;
        final String username;
        volatile String password;
        volatile String appId;
        volatile String deviceName;
        final List<Long> deviceChanges = Collections.synchronizedList(new ArrayList<>());
        final List<JSONObject> entitlements = Collections.synchronizedList(new ArrayList<>());
        final List<JSONObject> history = Collections.synchronizedList(new ArrayList<>());
        volatile String magicLinkToken;
        volatile int passwordResets;

        Account(String accountId, String username, String password) {
            this.accountId = accountId;
            this.username = username;
            this.password = password;
        }

        void record(String type, JSONObject doc) throws Exception {
            history.add(new JSONObject().put("type", type)
                    .put("doc", doc.put("serverTimestamp", System.currentTimeMillis())));
        }
    }

    private AccountEndpoints() {
    }

    /** Accounts by lower-case username. */
    static Map<String, Account> accounts(State state) {
        return state.area("accounts", ConcurrentHashMap::new);
    }

    /** The product restrictions an entitlement can be made to, by id. */
    static Map<Integer, JSONObject> restrictions(State state) {
        return state.area("accounts.restrictions", () -> {
            final Map<Integer, JSONObject> restrictions = new ConcurrentHashMap<>();
            try {
                restrictions.put(1, new JSONObject().put("id", 1).put("name", "senior")
                        .put("displayName", "Senior").put("description", "Riders aged 65 or over")
                        .put("entitlementDurationDays", 365).put("proofRequired", true)
                        .put("selfServiceSignUpPermitted", true));
                restrictions.put(2, new JSONObject().put("id", 2).put("name", "student")
                        .put("displayName", "Student").put("description", "Full-time students")
                        .put("entitlementDurationDays", 180).put("proofRequired", false)
                        .put("selfServiceSignUpPermitted", true));
                restrictions.put(3, new JSONObject().put("id", 3).put("name", "staff")
                        .put("displayName", "Staff").put("description", "Transit staff, set up by the office")
                        .put("entitlementDurationDays", 365).put("proofRequired", true)
                        .put("selfServiceSignUpPermitted", false));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return restrictions;
        });
    }

    static void register(Router router, State state) {
        final Map<String, Account> accounts = accounts(state);
        final AtomicInteger entitlementIds = state.area("accounts.entitlementIds", AtomicInteger::new);

        router.broker("POST", "account/create", call -> {
            final State.Session session = call.requireSession();
            final String username = call.json.optString("username", "");
            final String password = call.json.optString("password", "");
            if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new BrokerCall.Failure(USER_SERVICE, CODE_BAD_EMAIL, "Not a valid email address");
            }
            if (password.length() < MINIMUM_PASSWORD_LENGTH) {
                throw new BrokerCall.Failure(USER_SERVICE, CODE_BAD_PASSWORD, "Password too simple");
            }
            final Account account = new Account(state.newId(), username, password);
            if (accounts.putIfAbsent(username.toLowerCase(), account) != null) {
                throw new BrokerCall.Failure(USER_SERVICE, CODE_UNAVAILABLE, "Username unavailable");
            }
            account.appId = session.appId;
            account.deviceName = call.header().optString("deviceModel", null);
            account.record("retail.account_actions", new JSONObject().put("action", "ACCOUNT_CREATED"));
            call.session = state.newSession(session.appId, account.accountId);
            return accountJson(account);
        });

        router.broker("POST", "account/login", call -> login(call, accounts, false));
        router.broker("POST", "account/login/device-change", call -> login(call, accounts, true));

        router.broker("POST", "account/logout", call -> {
            final Account account = loggedIn(call, accounts);
            account.record("retail.account_actions", new JSONObject().put("action", "LOGOUT"));
            state.sessions.remove(call.session.token);
            call.session = null;
            return new JSONObject();
        });

        router.broker("POST", "account/password/reset", call -> {
            call.requireSession();
            // An unknown username is answered the same way, so the reply tells nobody which
            // usernames exist.
            final Account account = accounts.get(call.json.optString("username", "").toLowerCase());
            if (account != null) {
                account.passwordResets++;
                account.record("retail.account_actions", new JSONObject().put("action", "PASSWORD_RESET"));
            }
            return new JSONObject();
        });

        router.broker("POST", "account/password/change", call -> {
            final Account account = loggedIn(call, accounts);
            if (!account.password.equals(call.json.optString("oldPassword", null))) {
                throw new BrokerCall.Failure(USER_SERVICE, CODE_CHANGE_NO_MATCH, "Old password does not match");
            }
            final String newPassword = call.json.optString("newPassword", "");
            if (newPassword.length() < MINIMUM_PASSWORD_LENGTH) {
                throw new BrokerCall.Failure(USER_SERVICE, CODE_CHANGE_BAD_PASSWORD, "Password too simple");
            }
            account.password = newPassword;
            account.record("retail.account_actions", new JSONObject().put("action", "PASSWORD_CHANGED"));
            return new JSONObject();
        });

        router.broker("*", "account/product-restrictions", call -> {
            call.requireSession();
            final JSONArray list = new JSONArray();
            for (JSONObject restriction : restrictions(state).values()) {
                list.put(new JSONObject(restriction.toString()));
            }
            return new JSONObject().put("restrictions", list);
        });

        router.broker("*", "account/entitlements", call -> {
            final Account account = loggedIn(call, accounts);
            final JSONArray list = new JSONArray();
            synchronized (account.entitlements) {
                for (JSONObject entitlement : account.entitlements) {
                    list.put(current(entitlement));
                }
            }
            return new JSONObject().put("entitlements", list);
        });

        router.broker("POST", "account/entitlements/create", call -> {
            final Account account = loggedIn(call, accounts);
            final JSONObject details = call.json.optJSONObject("details");
            final JSONObject restriction = details == null ? null
                    : restrictions(state).get(details.optInt("productRestrictionId", -1));
            if (restriction == null) {
                throw new BrokerCall.Failure(ENTITLEMENT_SERVICE, CODE_UNKNOWN_RESTRICTION, "Unknown product restriction");
            }
            if (!restriction.getBoolean("selfServiceSignUpPermitted")) {
                throw new BrokerCall.Failure(ENTITLEMENT_SERVICE, CODE_SIGN_UP_NOT_PERMITTED,
                        "This restriction cannot be signed up for by the rider");
            }
            final String proofId = details.isNull("proofId") ? null : details.getString("proofId");
            final boolean proofRequired = restriction.getBoolean("proofRequired");
            if (proofRequired && proofId == null) {
                throw new BrokerCall.Failure(ENTITLEMENT_SERVICE, CODE_PROOF_REQUIRED, "A proof id is required");
            }
            final long now = System.currentTimeMillis();
            final JSONObject entitlement = new JSONObject()
                    .put("id", entitlementIds.incrementAndGet())
                    .put("proofId", proofId == null ? JSONObject.NULL : proofId)
                    .put("creationDate", now)
                    .put("expirationDate", now + restriction.getInt("entitlementDurationDays") * DAY_MILLIS)
                    .put("enabled", true)
                    .put("productRestrictionName", restriction.getString("name"))
                    .put("productRestrictionId", restriction.getInt("id"))
                    .put("displayName", restriction.getString("displayName"))
                    // A proof is checked by the office before the entitlement is active.
                    .put("status", proofRequired ? "PENDING" : "ACTIVE")
                    .put("displayStyle", JSONObject.NULL)
                    .put("tokenId", details.isNull("tokenId") ? JSONObject.NULL : details.getString("tokenId"));
            account.entitlements.add(entitlement);
            account.record("retail.account_actions", new JSONObject().put("action", "ENTITLEMENT_CREATED")
                    .put("entitlementId", entitlement.getInt("id")));
            return new JSONObject().put("entitlement", current(entitlement));
        });

        router.broker("POST", "account/entitlements/update", call -> {
            final Account account = loggedIn(call, accounts);
            final JSONObject details = call.json.optJSONObject("details");
            final JSONObject entitlement = details == null ? null
                    : find(account, details.optInt("entitlementId", -1));
            if (entitlement == null) {
                throw new BrokerCall.Failure(ENTITLEMENT_SERVICE, CODE_UNKNOWN_ENTITLEMENT, "Unknown entitlement");
            }
            final String action;
            if (!details.isNull("enabled") && !details.getBoolean("enabled")) {
                entitlement.put("enabled", false).put("status", "CANCELLED");
                action = "ENTITLEMENT_CANCELLED";
            } else {
                // A new proof has to be checked again before the entitlement is active.
                entitlement.put("proofId", details.isNull("proofId") ? JSONObject.NULL : details.getString("proofId"))
                        .put("status", "PENDING");
                action = "ENTITLEMENT_UPDATED";
            }
            account.record("retail.account_actions", new JSONObject().put("action", action)
                    .put("entitlementId", entitlement.getInt("id")));
            return new JSONObject().put("entitlement", current(entitlement));
        });

        router.broker("*", "account/rewards/magic-link", call -> {
            final Account account = loggedIn(call, accounts);
            synchronized (account) {
                if (account.magicLinkToken == null) {
                    account.magicLinkToken = state.newId();
                }
            }
            return new JSONObject().put("magicLink",
                    "https://localhost:" + StandInServer.PORT + "/rewards/login/" + account.magicLinkToken);
        });

        // Login with a token of the brand's sign-in service: an HS256 JWT, signed with
        // EXTERNAL_ISSUER_SECRET, whose "username" claim names the user. The user's account is
        // made on its first login; it has no password.
        router.on("POST", "/edge/auth/{version}/{brandId}/external-login", request -> {
            final JSONObject body = request.json();
            final State.Session session = state.session(body.optString("sessionToken", null));
            if (session == null || !session.appId.equals(body.optString("appId"))) {
                return externalError(401, "BAD_SESSION_TOKEN", null);
            }
            final String[] parts = body.optString("authToken", "").split("\\.");
            if (parts.length != 3) {
                return externalError(400, "INVALID_TOKEN_FORMAT", null);
            }
            final JSONObject claims;
            try {
                claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                return externalError(400, "CANNOT_PARSE_TOKEN", null);
            }
            if (!sign(parts[0] + "." + parts[1]).equals(parts[2])) {
                return externalError(401, "FAILED_VERIFYING_SIGNATURE", null);
            }
            if (claims.optLong("exp") * 1000 < System.currentTimeMillis()) {
                return externalError(401, "TOKEN_EXPIRED", null);
            }
            final String username = claims.optString("username", "");
            if (username.isEmpty()) {
                return externalError(400, "FAILED_EXTRACTING_USERNAME", null);
            }
            final Account account = accounts.computeIfAbsent(username.toLowerCase(),
                    key -> new Account(state.newId(), username, null));
            final JSONObject refusal = moveToDevice(account, session.appId,
                    body.optBoolean("riderAcceptsDeviceSwitch"));
            if (refusal != null) {
                return externalError(409, "ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE", refusal);
            }
            account.deviceName = request.header("JR-DeviceModel");
            account.record("retail.account_actions", new JSONObject().put("action", "EXTERNAL_LOGIN"));
            final State.Session accountSession = state.newSession(session.appId, account.accountId);
            return Response.json(200, accountJson(account)
                    .put("sessionToken", accountSession.token)
                    .put("sessionTokenExpiry", accountSession.expiry));
        });

        // The data store serves an account's history to the bearer of a data token for it: the
        // events of the account, filtered by type and time, newest first, a page at a time.
        router.on("GET", "/edge/data/{version}/{brandId}/accounts/{accountId}/history", request -> {
            final String accountId = TokenEndpoints.bearer(request, "data");
            if (accountId == null) {
                return Response.json(401, new JSONObject().put("message", "Not a data token of this account"));
            }
            Account account = null;
            for (Account candidate : accounts.values()) {
                if (candidate.accountId.equals(accountId)) {
                    account = candidate;
                }
            }
            if (account == null) {
                return Response.json(404, new JSONObject().put("message", "Unknown account"));
            }
            final String type = request.query.get("type");
            final long start = Long.parseLong(request.query.getOrDefault("startDate", "0"));
            final long end = Long.parseLong(request.query.getOrDefault("endDate", String.valueOf(Long.MAX_VALUE)));
            final List<JSONObject> hits = new ArrayList<>();
            synchronized (account.history) {
                for (JSONObject hit : account.history) {
                    final long time = hit.getJSONObject("doc").getLong("serverTimestamp");
                    if ((type == null || type.equals(hit.getString("type"))) && time >= start && time <= end) {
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

    /** The key the brand's sign-in service signs its tokens with (HMAC-SHA256). */
    static final String EXTERNAL_ISSUER_SECRET = "stand-in sign-in service";

    /** The base64url HMAC-SHA256 of the text under EXTERNAL_ISSUER_SECRET. */
    static String sign(String text) throws Exception {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(
                EXTERNAL_ISSUER_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static Response externalError(int status, String errorCode, JSONObject additionalInfo)
            throws Exception {
        final JSONObject body = new JSONObject().put("errorCode", errorCode).put("message", errorCode);
        return Response.json(status, additionalInfo == null ? body : body.put("additionalInfo", additionalInfo));
    }


    private static JSONObject login(BrokerCall call, Map<String, Account> accounts, boolean changeDevice)
            throws Exception {
        final State.Session session = call.requireSession();
        final Account account = accounts.get(call.json.optString("username", "").toLowerCase());
        if (account == null || account.password == null
                || !account.password.equals(call.json.optString("password", null))) {
            throw new BrokerCall.Failure(USER_SERVICE, CODE_LOGIN_FAILED, "Login failed");
        }
        final JSONObject refusal = moveToDevice(account, session.appId, changeDevice);
        if (refusal != null) {
            return accountJson(account).put("loginResult", new JSONObject()
                    .put("reason", "FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE").put("additionalInfo", refusal));
        }
        account.deviceName = call.header().optString("deviceModel", null);
        account.record("retail.account_actions", new JSONObject().put("action", "LOGIN"));
        call.session = call.state.newSession(session.appId, account.accountId);
        return accountJson(account).put("loginResult", new JSONObject().put("reason", "SUCCESS"));
    }

    /**
     * Assigns the account to the device of the app id. An account assigned to another device
     * moves only when the rider accepts the change and the policy leaves a change; otherwise the
     * account stays and the device assignment details are returned.
     */
    private static JSONObject moveToDevice(Account account, String appId, boolean changeDevice)
            throws Exception {
        if (account.appId != null && !account.appId.equals(appId)) {
            final long now = System.currentTimeMillis();
            final List<Long> recent = new ArrayList<>();
            synchronized (account.deviceChanges) {
                for (long change : account.deviceChanges) {
                    if (change > now - DAYS_TO_CHECK * DAY_MILLIS) {
                        recent.add(change);
                    }
                }
            }
            final int remaining = MAXIMUM_DEVICE_CHANGES - recent.size();
            if (!changeDevice || remaining <= 0) {
                final long nextChange = recent.isEmpty() ? now
                        : Collections.min(recent) + DAYS_TO_CHECK * DAY_MILLIS;
                return new JSONObject()
                        .put("assignedDeviceName", account.deviceName == null ? JSONObject.NULL : account.deviceName)
                        .put("assignedDeviceAppId", account.appId)
                        .put("remainingChanges", Math.max(remaining, 0))
                        .put("nextChangeAvailableInDays",
                                remaining > 0 ? 0 : (int) ((nextChange - now + DAY_MILLIS - 1) / DAY_MILLIS))
                        .put("policy", new JSONObject().put("daysToCheck", DAYS_TO_CHECK)
                                .put("maximumTimes", MAXIMUM_DEVICE_CHANGES));
            }
            account.deviceChanges.add(now);
            account.record("retail.account_actions", new JSONObject().put("action", "DEVICE_CHANGED"));
        }
        account.appId = appId;
        return null;
    }

    /** The account the call's session is logged in to; a device-only session is refused. */
    static Account loggedIn(BrokerCall call, Map<String, Account> accounts) throws BrokerCall.Failure {
        final State.Session session = call.requireSession();
        if (session.accountId != null) {
            for (Account account : accounts.values()) {
                if (account.accountId.equals(session.accountId)) {
                    return account;
                }
            }
        }
        throw new BrokerCall.Failure(USER_SERVICE, BrokerEndpoints.CODE_SESSION_EXPIRED, "No account is logged in");
    }

    private static JSONObject find(Account account, int entitlementId) {
        synchronized (account.entitlements) {
            for (JSONObject entitlement : account.entitlements) {
                if (entitlement.optInt("id") == entitlementId) {
                    return entitlement;
                }
            }
        }
        return null;
    }

    /** A copy of the entitlement as it stands now: one past its expiration date has expired. */
    private static JSONObject current(JSONObject entitlement) throws Exception {
        final JSONObject copy = new JSONObject(entitlement.toString());
        if (copy.getLong("expirationDate") < System.currentTimeMillis() && copy.getBoolean("enabled")) {
            copy.put("status", "EXPIRED");
        }
        return copy;
    }

    private static JSONObject accountJson(Account account) throws Exception {
        return new JSONObject().put("username", account.username).put("accountId", account.accountId)
                .put("emailAddress", account.username);
    }
}
